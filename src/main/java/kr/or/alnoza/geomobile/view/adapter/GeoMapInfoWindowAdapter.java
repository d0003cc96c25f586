/*
 * Builds the whole info window for map markers from the object each marker maps to: a geological
 * point (EtcPOI), a brand (GeoBrand), or nothing, in which case only the marker's title shows.
 * getInfoWindow fills a freshly inflated layout and, when the item has a thumbnail, starts a Glide
 * bitmap load. The map draws the returned view as a still image, so the load callback stores the
 * bitmap in loadedThumbnail and loadedBitmap and then calls getInfoContents to hide and reshow the
 * window. The map then calls getInfoWindow again, which finds the stored bitmap and returns
 * without loading.
 */
package kr.or.alnoza.geomobile.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.common.ParserUtil;
import kr.or.alnoza.geomobile.common.URLGenerator;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.item.GeoBrand;
import kr.or.alnoza.geomobile.view.RoundedImageView;

/**
 * 마커 인포 윈도우 어답터 클래스
 */
public class GeoMapInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /** 컨텍스트 */
    private Context context;

    /** 마커-객체 저장맵 */
    private HashMap<Marker, Object> markerMap;

    /** 썸네일 */
    private String thumbnail;

    /** 마지막으로 불러온 썸네일과 그 이미지 (다시 그릴 때 새로 불러오지 않음) */
    private String loadedThumbnail;
    private Bitmap loadedBitmap;

    /**
     * markerMap is kept by reference, so getInfoWindow also finds markers the caller adds to it
     * later.
     */
    public GeoMapInfoWindowAdapter(Context context, HashMap<Marker, Object> markerMap) {
        this.context = context;
        this.markerMap = markerMap;
    }

    /**
     * Used here only as the redraw step after a thumbnail loads; it returns null and builds no
     * view. The map never needs it for content, because getInfoWindow returns a view on every
     * path. If the user closed the window before the load finished, isInfoWindowShown is false and
     * nothing is reopened.
     */
    @Override
    public View getInfoContents(Marker marker) {

        if (marker != null && marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
            marker.showInfoWindow();
        }

        return null;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getInfoWindow(final Marker marker) {

        View view = LayoutInflater.from(this.context).inflate(R.layout.item_map_info_window, null);

        // The marker must carry a non-null title; it is the only text shown when no data object
        // matches.
        String title = marker.getTitle().trim();
        String snippet = marker.getSnippet();

        // Reset on each call so the thumbnail from the previously shown marker does not carry over
        // to the current one.
        thumbnail = null;

        // A marker missing from the map gives null, which falls through to the title-only branch
        // below.
        Object data = markerMap.get(marker);

        // Defaults for the POI layout. The brand branch reopens the address, and the last branch
        // swaps the arrow and title for the sub title.
        view.findViewById(R.id.infoWindowArrowImg).setVisibility(View.VISIBLE);
        view.findViewById(R.id.infoWindowAddress).setVisibility(View.GONE);
        view.findViewById(R.id.infoWindowTitleSub).setVisibility(View.GONE);

        if (data instanceof EtcPOI) { // 기타관광점

            EtcPOI etcPOI = (EtcPOI) data;

            // For type ETC_01, matched without regard to case, the title is formatted from the
            // point number and title through a string resource; any other type shows the title as
            // is.
            title = "ETC_01".equalsIgnoreCase(etcPOI.epiType) ? this.context.getString(R.string.title_geopoint_number, etcPOI.epiPointNo, etcPOI.epiTitle) : etcPOI.epiTitle;

            snippet = etcPOI.epiDc;
            thumbnail = etcPOI.thumbnail;

            TextView infoWindowTitle = (TextView) view.findViewById(R.id.infoWindowTitle);
            infoWindowTitle.setGravity(Gravity.LEFT);
            infoWindowTitle.setText(title);
            infoWindowTitle.setVisibility(View.VISIBLE);

            ((TextView) view.findViewById(R.id.infoWindowDesc)).setText(snippet);

        } else if (data instanceof GeoBrand) { // 지오브랜드

            GeoBrand geoBrand = (GeoBrand) data;

            title = geoBrand.gbdTitle;
            snippet = geoBrand.gbdPhone;
            thumbnail = geoBrand.thumbnail;

            TextView infoWindowTitle = (TextView) view.findViewById(R.id.infoWindowTitle);
            infoWindowTitle.setGravity(Gravity.LEFT);
            infoWindowTitle.setText(title);
            infoWindowTitle.setVisibility(View.VISIBLE);

            TextView infoWindowAddr = (TextView) view.findViewById(R.id.infoWindowAddress);
            infoWindowAddr.setText(geoBrand.gbdAdd1);
            infoWindowAddr.setVisibility(View.VISIBLE);

            ((TextView) view.findViewById(R.id.infoWindowDesc)).setText(snippet);

        } else {

            view.findViewById(R.id.infoWindowArrowImg).setVisibility(View.GONE);
            view.findViewById(R.id.infoWindowTitle).setVisibility(View.GONE);

            TextView infoWindowTitleSub = (TextView) view.findViewById(R.id.infoWindowTitleSub);
            infoWindowTitleSub.setText(title);
            infoWindowTitleSub.setVisibility(View.VISIBLE);

        }

        if (ParserUtil.empty(thumbnail)) {
            view.findViewById(R.id.infoWindowThumb).setVisibility(View.GONE);
        } else {

            view.findViewById(R.id.infoWindowThumb).setVisibility(View.VISIBLE);

            final RoundedImageView roundedImageView = (RoundedImageView) view.findViewById(R.id.infoWindowThumb);
            // Copied to a final local because the anonymous callback captures it, while thumbnail
            // is overwritten on the next call.
            final String loading = thumbnail;

            // The redraw after a load finds its bitmap here, so it starts no new load.
            if (loading.equals(loadedThumbnail)) {
                roundedImageView.setImageBitmap(loadedBitmap);
                return view;
            }

            // Loads the small thumbnail as a Bitmap into a CustomTarget rather than straight into
            // the view, so the callback can store the bitmap and trigger the redraw.
            Glide.with(this.context)
                    .asBitmap()
                    .load(URLGenerator.thumbnailSmaill(thumbnail))
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Only one thumbnail and bitmap pair is kept. Opening a marker with a
                            // different thumbnail starts a new load, and its result replaces this
                            // pair.
                            loadedThumbnail = loading;
                            loadedBitmap = resource;
                            roundedImageView.setImageBitmap(resource);
                            // 이미지 로드 후 인포 윈도우를 다시 그림
                            GeoMapInfoWindowAdapter.this.getInfoContents(marker);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });

        }

        return view;
    }
}
