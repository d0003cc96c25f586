/*
 * Shows one image full-screen in a zoomable TouchImageView. It takes the image URL from the
 * "photo" extra and an optional title from the "name" extra, and loads the image with Glide as a
 * Bitmap.
 */
package kr.or.alnoza.geomobile.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ortiz.touch.TouchImageView;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.common.ParserUtil;

public class ImageViewDetailActivity extends BaseActivity {

    private TouchImageView touchImageView;
    private Bitmap bitmap;
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_touchimageview);

        imageUrl = getIntent().getStringExtra("photo");
        String name = getIntent().getStringExtra("name");
        // When the name is not present according to ParserUtil.exist, the action bar keeps its
        // default title.
        if (ParserUtil.exist(name)) {
            getSupportActionBar().setTitle(name);
        }
        touchImageView = (TouchImageView) findViewById(R.id.img);


        // Glide.with(this) ties the request to this activity's lifecycle, and asBitmap with a
        // CustomTarget hands over the decoded bitmap, which TouchImageView takes through
        // setImageBitmap.
        Glide.with(this).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                touchImageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });
    }
}
