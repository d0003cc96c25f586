/*
 * Extends the map fragment so that a transparent, full-size FrameLayout is added on top of the map
 * view that the superclass creates.
 */
package kr.or.alnoza.geomobile.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class TransparentSupportMapFragment extends SupportMapFragment {

    @Override
    public View onCreateView(final LayoutInflater layoutInflater,
                             final ViewGroup viewGroup, final Bundle bundle) {
        // The cast requires the superclass view to be a ViewGroup. The overlay is added as the
        // last child, so it is drawn above the map's other children and matches the parent's size.
        View mapView = super.onCreateView(layoutInflater, viewGroup, bundle);
        FrameLayout transparentView = new FrameLayout(getActivity());
        transparentView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) mapView).addView(transparentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mapView;
    }
}
