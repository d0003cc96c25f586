/*
 * Hosts a pager with one GeoBrandFragment page per entry of the geoBrand array, opening on the
 * position passed to newInstance. pageIndex follows the visible page so setActionBarLogo can show
 * that brand's icon in the action bar, and the options menu adds an info dialog. Arguments must be
 * set, since onViewCreated reads them without a check.
 */
package kr.or.alnoza.geomobile.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.common.ResourceUtil;

public class GeoBrandCategoryFragment extends BaseFragment {

	private Activity activity;
	private ViewPager viewPager;
	private int pageIndex;

	/**
	 * Both positions travel as Bundle arguments so they survive the system recreating the
	 * fragment; onViewCreated reads them back under the same keys.
	 */
	public static GeoBrandCategoryFragment newInstance(int menuSelectPosition, int geoBrandMenuSelectPosition) {
		GeoBrandCategoryFragment fragment = new GeoBrandCategoryFragment();
		Bundle args = new Bundle();
		args.putInt("MENU_SELECT_POSITION", menuSelectPosition);
		args.putInt("GEO_BRAND_MENU_SELECT_POSITION", geoBrandMenuSelectPosition);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, the options menu callbacks below are never called for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_geobrand_category, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Bundle args = getArguments();
		int menuSelectPosition = args.getInt("MENU_SELECT_POSITION");
		int geoBrandMenuSelectPosition = args.getInt("GEO_BRAND_MENU_SELECT_POSITION");

		pageIndex = geoBrandMenuSelectPosition;
		// The first page is set before the page listener is added, so the listener never reports
		// it; this call is what shows that page's logo, and it runs only when the outer menu
		// position is 1.
		if (menuSelectPosition == 1) {
			setActionBarLogo();
		}

		viewPager = (ViewPager) view.findViewById(R.id.geoBrandPager);
		SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(sectionsPagerAdapter);
		viewPager.setCurrentItem(geoBrandMenuSelectPosition);
		// A limit equal to the page count creates every brand page up front and keeps all of them
		// alive instead of rebuilding them on swipe.
		viewPager.setOffscreenPageLimit(sectionsPagerAdapter.getCount());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				pageIndex = position;
				setActionBarLogo();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_geobrand, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_info_geobrand:
				// After the dialog is shown the call still falls through to super, whose result is
				// returned.
				new MaterialDialog.Builder(getActivity())
						.title(R.string.title_info_geobrand)
						.titleColorRes(R.color.textWhite)
						.customView(R.layout.view_information_brand, true)
						.positiveText(R.string.title_close)
						.positiveColor(Color.WHITE)
						.backgroundColorRes(R.color.bgPhoto)
						.show();

				break;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Empties the title so only the icon chosen by pageIndex shows; the host must be an
	 * AppCompatActivity with a support action bar, or the cast or the bar lookup fails.
	 */
	public void setActionBarLogo() {
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("");
		((AppCompatActivity) getActivity()).getSupportActionBar().setIcon(ResourceUtil.geoBrandActionBarLogo(pageIndex));
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Fixes the page count and titles; it is read from the outer fragment's resources, so the
		 * adapter must be built while attached, and GeoBrandFragment indexes geoBrandId with the
		 * same positions.
		 */
		private String[] brands = getResources().getStringArray(R.array.geoBrand);

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return GeoBrandFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			return brands.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return brands[position];
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
	}
}
