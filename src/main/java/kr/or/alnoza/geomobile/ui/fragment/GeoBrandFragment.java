/*
 * Shows the items of one brand in a parallax list: the pager position from the arguments selects a
 * brand id from the geoBrandId array, which picks the header artwork and is sent with the
 * geoBrandList request. The list starts empty and is filled when that request answers, and tapping
 * a row opens the detail screen for that item's gbdSeq. Which header layout is used depends on the
 * application's isKorean check.
 */
package kr.or.alnoza.geomobile.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nirhart.parallaxscroll.views.ParallaxListView;

import java.util.ArrayList;
import java.util.List;

import kr.or.alnoza.geomobile.GeoMobileApplication;
import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.api.ApiServiceImpl;
import kr.or.alnoza.geomobile.api.ApiServiceImpl.ResponseListener;
import kr.or.alnoza.geomobile.common.ResourceUtil;
import kr.or.alnoza.geomobile.item.GeoBrand;
import kr.or.alnoza.geomobile.ui.activity.GeoBrandDetailActivity;
import kr.or.alnoza.geomobile.view.adapter.GeoBrandAdapter;

public class GeoBrandFragment extends BaseFragment {

	private String TAG = GeoBrandFragment.class.getSimpleName();

	private ParallaxListView listView;
	private GeoBrandAdapter adapter;
	private View logoView;

	public static GeoBrandFragment newInstance(int geoBrandMenuSelectPosition) {
		GeoBrandFragment fragment = new GeoBrandFragment();
		Bundle args = new Bundle();
		args.putInt("GEO_BRAND_MENU_SELECT_POSITION", geoBrandMenuSelectPosition);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_geobrand, container, false);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle args = getArguments();
		final int geoBrandMenuSelectPosition = args.getInt("GEO_BRAND_MENU_SELECT_POSITION");
		// The position indexes both geoBrandId here and geoBrandSummary below, so both arrays need
		// an entry for every pager position.
		final int geoBrandId = getResources().getIntArray(R.array.geoBrandId)[geoBrandMenuSelectPosition];

		listView = (ParallaxListView) view.findViewById(R.id.geoBrandListView);
		// Empty backing list; rows arrive only through the request at the end of this method.
		adapter = new GeoBrandAdapter(getApplicationContext(), R.layout.item_geobrand, new ArrayList<GeoBrand>());
		listView.setAdapter(adapter);
		// The value is in pixels, not density-independent units.
		listView.setDividerHeight(20);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A negative id means the parallax header was clicked
				if (id >= 0) {
					GeoBrand geoBrand = (GeoBrand) parent.getItemAtPosition(position);

					Intent geoBrandDetailActivity = new Intent(getApplicationContext(), GeoBrandDetailActivity.class);
					geoBrandDetailActivity.putExtra("gbdSeq", geoBrand.gbdSeq);
					startActivity(geoBrandDetailActivity);
				}
			}
		});

		if (GeoMobileApplication.getInstance().isKorean()) {
			// Inflated with no parent because the list attaches the header itself; the lint
			// warning this raises is silenced by the annotation on the method. This header also
			// carries the summary text for this position.
			logoView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_geo_brand_summary, null);
			logoView.findViewById(R.id.geoBrandLogoBg).setBackgroundResource(ResourceUtil.geoBrandLogoBg(geoBrandId));
			((ImageView) logoView.findViewById(R.id.geoBrandLogo)).setImageResource(ResourceUtil.geoBrandLogoSmall(geoBrandId));
			((TextView) logoView.findViewById(R.id.geoBrandSummary)).setText(getResources().getStringArray(R.array.geoBrandSummary)[geoBrandMenuSelectPosition]);
			listView.addParallaxedHeaderView(logoView);
		} else {
			logoView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_geo_brand_logo, null);
			// Each view is checked before use, so a logo layout lacking the background or the
			// image view is still accepted.
			if (logoView.findViewById(R.id.geoBrandLogoBg) != null) {
				logoView.findViewById(R.id.geoBrandLogoBg).setBackgroundResource(ResourceUtil.geoBrandLogoBg(geoBrandId));
			}
			if ((ImageView) logoView.findViewById(R.id.geoBrandLogo) != null) {
				((ImageView) logoView.findViewById(R.id.geoBrandLogo)).setImageResource(ResourceUtil.geoBrandLogo(geoBrandId));
			}
			listView.addParallaxedHeaderView(logoView);
		}

		// Results are appended in the order returned; on failure nothing is added and the list
		// shows only the header.
		ApiServiceImpl.getInstance().geoBrandList(geoBrandId, new ResponseListener<List<GeoBrand>>() {
			@Override
			public void onSuccess(List<GeoBrand> result) {
				for (GeoBrand geoBrand : result) {
					adapter.add(geoBrand);
				}
			}

			@Override
			public void onFail(String message) {
			}
		});
	}
}
