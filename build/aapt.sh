#!/usr/bin/env bash
# Unpacks the Android libraries (AARs, the apklib) that Maven copied to target/aar, puts their
# classes into target/classes, and runs aapt over the app's and the libraries' resources: R
# sources for the app and each library package, and the resource APK that Robolectric loads.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/unpacked"
res=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/unpacked/$name"
    if [ ! -d "$dir" ]; then
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
        done
    fi
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
for apklib in "$target"/aar/*.apklib; do
    [ -d "$target/apklib" ] || unzip -q -o "$apklib" -d "$target/apklib"
    res+=(-S "$target/apklib/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$target/apklib/AndroidManifest.xml" | head -n 1)")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
