/*
 * Draws a trail course on a map: its paths as coloured polylines, its points of interest and brand
 * sites as markers, plus a row of toggle buttons, one per path. onMapReady starts three
 * independent server loads (paths, POIs, brands). Each POI or brand handler copies the item into
 * scratch fields and then calls setGoogleMap with a type string, and that method reads those
 * fields back, so a call must directly follow its field writes. Every marker is added hidden.
 * showPOI reveals markers from the selected path buttons (selectGtpSeqs) and the categories
 * checked in the dialog (pointWhichs). enterGeofence reveals the markers for geofences that fired
 * and shows a snackbar.
 */
package kr.or.alnoza.geomobile.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import kr.or.alnoza.geomobile.GeoMobileApplication;
import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.api.ApiServiceImpl;
import kr.or.alnoza.geomobile.common.Extras.MapPointType;
import kr.or.alnoza.geomobile.common.GeoTrailPathCourseComparator;
import kr.or.alnoza.geomobile.common.ResourceUtil;
import kr.or.alnoza.geomobile.common.pref.SettingPref;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.item.GeoBrand;
import kr.or.alnoza.geomobile.item.GeoTrailCourse;
import kr.or.alnoza.geomobile.item.GeoTrailPath;
import kr.or.alnoza.geomobile.ui.activity.GeoBrandDetailActivity;
import kr.or.alnoza.geomobile.ui.activity.GeoTrailActivity;
import kr.or.alnoza.geomobile.ui.activity.GeoTrailPOIDetailActivity;
import kr.or.alnoza.geomobile.view.PopupManager;
import kr.or.alnoza.geomobile.view.adapter.GeoMapInfoWindowAdapter;

import org.apache.commons.lang3.math.NumberUtils;

public class GeoTrailMapFragment extends BaseFragment implements
		GoogleMap.OnMyLocationClickListener, OnMapReadyCallback {
	private Context context;
	private String TAG = GeoTrailMapFragment.class.getSimpleName();

	private String coordinates;
	private String title;
	private String gtpSeq;
	private String epiType;
	private String type;
	private Location myLocation;
	private GeoTrailCourse course;
	private ArrayList<GeoTrailPath> geologicalPathList;
	private EtcPOI poiItem;
	private GeoBrand geoItem;
	private Activity activity;
	private LinearLayout lyMapButton;
	private GeoMobileApplication app;
	/**
	 * Indices of the category items checked in the dialog. It starts empty, so until a category is
	 * confirmed only BASE-typed markers can be shown.
	 */
	private Integer[] pointWhichs = {};
	/**
	 * Scratch coordinates written just before each setGoogleMap call. poix is passed as the
	 * latitude and poiy as the longitude, and the 2 pair is the second point used for arrow
	 * headings.
	 */
	private double poix;
	private double poiy;
	private double poix2;
	private double poiy2;
	private int gbSeq;
	/**
	 * Bearing in degrees from the first point to the second, recomputed for each arrow marker.
	 */
	private double heading;
	/**
	 * gtpSeq strings of the path buttons currently switched on. loadMapBtn fills it with every
	 * path, and the button clicks and showPOI read it.
	 */
	private ArrayList<String> selectGtpSeqs = new ArrayList<String>();
	private Snackbar snackbar;

	/**
	 * Polyline per path, keyed by the gtpSeq string, so a button's tag can find its line.
	 */
	private HashMap<String, Polyline> polylineMap = new LinkedHashMap<String, Polyline>();
	/**
	 * Every marker added by setGoogleMap, mapped to its EtcPOI or GeoBrand; showPOI and
	 * enterGeofence walk it to set visibility.
	 */
	private HashMap<Marker, Object> markerMap = new LinkedHashMap<Marker, Object>();
	/**
	 * Markers revealed through a category match, mapped to their item. The info window adapter and
	 * the info-window click listener look items up here. Nothing in this class removes entries.
	 */
	private HashMap<Marker, Object> infoMarkerMap = new LinkedHashMap<Marker, Object>();
	/**
	 * POIs keyed by the epiSeq string, filled in loadPOI as geofences are registered, and handed
	 * to the snackbar in enterGeofence.
	 */
	private HashMap<String, EtcPOI> localPushMap = new LinkedHashMap<String, EtcPOI>();
	private HashMap<String, EtcPOI> localStampMap = new LinkedHashMap<String, EtcPOI>();
	private HashMap<String, EtcPOI> localArrivalMap = new LinkedHashMap<String, EtcPOI>();

	private static final float DEFAULT_ZOOM_LEVEL = 13;
	/**
	 * Gathers every coordinate of every downloaded path, so the camera can fit all lines at once;
	 * onMapReady creates it before any load starts.
	 */
	private LatLngBounds.Builder builder;
	private GoogleMap googleMap;
	/**
	 * Markers revealed by the latest geofence entry; showPOI hides them and clears the list.
	 */
	ArrayList<Marker> localPushMarkerList = new ArrayList<Marker>();

	public GeoTrailMapFragment() {
	}

	/**
	 * Puts the course under "geoTrailCourse", the key onViewCreated reads back.
	 */
	public static GeoTrailMapFragment newInstance(GeoTrailCourse geoTrailCourse) {
		GeoTrailMapFragment fragment = new GeoTrailMapFragment();
		Bundle args = new Bundle();
		args.putParcelable("geoTrailCourse", geoTrailCourse);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this flag onCreateOptionsMenu is not called for a fragment.
		setHasOptionsMenu(true);
		// Network access on the main thread is only logged by this policy, not stopped.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.detectNetwork().penaltyLog().build();
		StrictMode.setThreadPolicy(policy);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Application context, used to build the path buttons in loadMapBtn.
		context = getActivity().getApplicationContext();
		return inflater.inflate(R.layout.fragment_geotrail_map, container, false);
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// menuCategory needs this Activity for the dialog and its resources; onAttach runs before
		// onViewCreated, so it is set by then.
		if (context instanceof Activity) {
			this.activity = (Activity) context;
		}
	}

	public void onViewCreated(View view, Bundle savedInatanceState) {
		super.onViewCreated(view, savedInatanceState);

		// The application object carries localArrivalMap on to the rest of the app in
		// enterGeofence.
		app = (GeoMobileApplication) getActivity().getApplication();
		course = getArguments().getParcelable("geoTrailCourse");
		lyMapButton = (LinearLayout) view.findViewById(R.id.ly_map_button);

		TransparentSupportMapFragment mapFragment = (TransparentSupportMapFragment) getChildFragmentManager()
				.findFragmentById(R.id.google_map_fragment);
		// The loads start in onMapReady, once there is a map to draw on.
		mapFragment.getMapAsync(this);

		// The category dialog opens each time the view is created, while the map and data are
		// still loading.
		menuCategory();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Keeps only the last location the user tapped; see onMyLocationClick.
		saveLastLocation();

		// Matches the two settings under which loadPOI registers geofences and connects.
		if (!SettingPref.isPushOff(getApplicationContext())
				|| SettingPref.isArrivalPush(getApplicationContext()))
			((GeoTrailActivity) getActivity()).disconnect();

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_geotrail_map, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only the category item is handled here; every item still goes on to the superclass.
		switch (item.getItemId()) {
		case R.id.menu_geotrail_category:
			menuCategory();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds a multi-choice dialog from the geoTrailPoint array, with all items unchecked each
	 * time it opens. Checks are recorded into whichMap by index, and the confirm button turns the
	 * checked indices into pointWhichs. Because whichMap is a TreeMap, they come out in ascending
	 * order. For example, with four items and items 3 and 1 checked, pointWhichs becomes {1, 3}.
	 * Closing the dialog any other way leaves pointWhichs as it was.
	 */
	private void menuCategory() {
		String[] point = activity.getResources().getStringArray(R.array.geoTrailPoint);
		boolean[] given = new boolean[point.length];
		final Map<Integer, Boolean> whichMap = new TreeMap<Integer, Boolean>();
		int index = 0;
		// given serves only for its length here, giving one false entry per item.
		for (boolean b : given) {
			whichMap.put(index++, false);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.title_geotrail_category);
		builder.setMultiChoiceItems(point, given,
				new DialogInterface.OnMultiChoiceClickListener() {

					@Override
					public void onClick(DialogInterface diaInterface, int which,
							boolean isChecked) {
						whichMap.put(which, isChecked);
					}
				});

		builder.setPositiveButton(R.string.title_check,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						List<Integer> cPoint = new ArrayList<Integer>();

						Iterator<Entry<Integer, Boolean>> it = whichMap.entrySet()
								.iterator();
						while (it.hasNext()) {
							Map.Entry<Integer, Boolean> entry = (Map.Entry<Integer, Boolean>) it
									.next();
							if (entry.getValue()) {
								cPoint.add(entry.getKey());
							}
						}

						// Replaces the whole selection rather than adding to it, so unchecked
						// categories drop out.
						pointWhichs = cPoint.toArray(new Integer[cPoint.size()]);

						showPOI();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Joins the course description and each path description, in the sorted path order, with a
	 * blank line between them. For example, "A " with paths "B" and "C" gives "A\n\nB\n\nC".
	 * geologicalPathList must already be assigned.
	 */
	private String genrateInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append(course.gtDc.trim());

		for (GeoTrailPath gtPath : geologicalPathList) {
			sb.append("\n\n");
			sb.append(gtPath.gtpDc.trim());
		}

		return sb.toString().trim();
	}

	/**
	 * Returns false when it has just dismissed a visible snackbar, so that press was used for the
	 * dismissal; otherwise it returns true.
	 */
	public boolean allowBackPressed() {
		if (snackbar != null && snackbar.isShown()) {
			snackbar.dismiss();
			snackbar = null;
			return false;
		} else
			return true;
	}

	// ==================================================================================================================
	// moveToLastLocation, saveLastLocation
	private void moveToLastLocation() {

		// Only a stored latitude above zero counts as a saved location.
		if (SettingPref.lastMyLocation(getApplicationContext()).getLatitude() > 0) {

			Location location = SettingPref.lastMyLocation(getApplicationContext());

			// onMapReady calls this after storing the map, so the check only matters for other
			// callers.
			if (googleMap != null) {
				googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location
						.getLatitude(), location.getLongitude()), DEFAULT_ZOOM_LEVEL));
			}
		}
	}

	/**
	 * myLocation is set only by onMyLocationClick, so nothing is saved unless the user tapped the
	 * my-location dot.
	 */
	private void saveLastLocation() {

		if (this.myLocation != null) {
			SettingPref.lastMyLocation(getApplicationContext(), this.myLocation);
		}

	}

	// ==================================================================================================================
	// loadGeologicalPath
	private void loadGeologicalPath() {
		ApiServiceImpl.getInstance().geologicalPath(course.gtSeq,
				new ApiServiceImpl.ResponseListener<List<GeoTrailPath>>() {
					@Override
					public void onSuccess(List<GeoTrailPath> list) {
						// A screen recreated meanwhile has left this fragment, and its new one loads
						// again.
						if (getActivity() == null) {
							return;
						}

						// The result is copied into a new list and sorted with
						// GeoTrailPathCourseComparator, and the info text, polylines and buttons
						// all use that order.
						int size = list.size();

						geologicalPathList = new ArrayList<GeoTrailPath>(size);
						for (int i = 0; i < size; i++) {
							geologicalPathList.add(list.get(i));
						}
						Collections.sort(geologicalPathList,
								new GeoTrailPathCourseComparator());
						((GeoTrailActivity)getActivity()).trailInfo = genrateInfo();
						// loadKML and loadMapBtn both iterate geologicalPathList, so they must
						// come after it is assigned.
						loadKML();
						loadMapBtn();
						// Asks the Activity to rebuild its options menu now that the path data has
						// arrived.
						getActivity().invalidateOptionsMenu();
					}

					@Override
					public void onFail(String message) {
					}
				});
	}

	/**
	 * Adds one TextView button per path to lyMapButton, all starting selected, white and in the on
	 * background. Each button's tag holds the gtpSeq, and every path's seq is added to
	 * selectGtpSeqs. Margins and padding are raw pixels. The text size comes from a dimension
	 * resource applied as pixels.
	 */
	private void loadMapBtn() {

		for (final GeoTrailPath geoTrailPath : geologicalPathList) {
			TextView button = new TextView(context);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, 20, 0);

			button.setLayoutParams(params);
			button.setBackgroundResource(R.drawable.bg_map_button_on);
			button.setPadding(26, 16, 26, 16);
			button.setText(geoTrailPath.courseName);
			button.setTextColor(getResources().getColor(R.color.white));
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimension(R.dimen.text_s));
			button.setTag(geoTrailPath.gtpSeq);
			button.setSelected(true);
			selectGtpSeqs.add(String.valueOf(geoTrailPath.gtpSeq));
			lyMapButton.addView(button);

			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					String seq = view.getTag().toString();

					// The polyline is non-null only once that path's KML download has succeeded; a
					// line drawn later follows the button's state.
					Polyline polyline = polylineMap.get(seq);
					if (view.isSelected()) {
						view.setSelected(false);
						view.setBackgroundResource(R.drawable.bg_map_button_off);
						((TextView) view).setTextColor(getResources().getColor(
								R.color.gray));
						if (polyline != null) polyline.setVisible(false);
						ArrayList<String> removeList = new ArrayList<String>();
						removeList.add(seq);
						// removeAll drops every copy of seq, even if the same seq was added more
						// than once.
						selectGtpSeqs.removeAll(removeList);
					} else {
						view.setSelected(true);
						view.setBackgroundResource(R.drawable.bg_map_button_on);
						((TextView) view).setTextColor(getResources().getColor(
								R.color.white));
						if (polyline != null) polyline.setVisible(true);
						selectGtpSeqs.add(seq);
					}
					// Recomputes all marker visibility for the new set of paths.
					showPOI();
				}
			});
		}
	}

	// ==================================================================================================================
	// loadKML, showPOI, loadPOI, pointType
	private void loadKML() {
		// The type field is overwritten by each later loader call; here it only routes this one
		// call.
		type = "loadKML";
		setGoogleMap(googleMap, type);
	}

	/**
	 * Hides every marker, plus those the last geofence entry revealed, then re-shows markers from
	 * their snippets. "12,BASE" shows whenever "12" is selected, whatever the categories.
	 * "12,STAMP" shows only if a checked index i has MapPointType.typeName(i) equal to "STAMP". An
	 * "ALL,..." marker still needs at least one selected path, because the match sits inside the
	 * loop over selectGtpSeqs.
	 */
	private void showPOI() {
		for (Marker marker : markerMap.keySet()) {
			marker.setVisible(false);
		}

		for (Marker marker : localPushMarkerList) {
			marker.setVisible(false);
		}
		localPushMarkerList.clear();

		for (Marker marker : markerMap.keySet()) {
			// The snippet is "gtpSeq,TYPE". Index 0 must match a path toggled on in selectGtpSeqs,
			// or be ALL (brands, which belong to no path), and index 1 is either BASE or a
			// category name.
			String[] snippetArr = marker.getSnippet().split(",");

			for (String seq : selectGtpSeqs) {
				if (seq.equals(snippetArr[0]) || "ALL".equals(snippetArr[0])) {

					if (snippetArr[1].equals("BASE"))
						marker.setVisible(true);

					for (Integer i : pointWhichs) {
						if (MapPointType.typeName(i).equals(snippetArr[1])) {
							marker.setVisible(true);
							// BASE markers are not added here, so the info-window click listener
							// finds no item for them.
							infoMarkerMap.put(marker, markerMap.get(marker));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Sorts each POI by epiType into one marker kind. ETC_02 and ETC_16 share one branch, ETC_03
	 * and ETC_17 become arrows rotated toward the second coordinate, and any other code uses a
	 * category snippet. A stamp point also gets a second, STAMP marker. Geofences are registered
	 * afterwards: kind 0 for ETC_01 or stamp POIs when proximity push is on, and kind 1 for every
	 * POI when arrival push is on. A POI can therefore register more than once.
	 */
	private void loadPOI() {
		ApiServiceImpl.getInstance().etcPOI(course.gtSeq,
				new ApiServiceImpl.ResponseListener<List<EtcPOI>>() {
					@Override
					public void onSuccess(List<EtcPOI> list) {
						if (getActivity() == null) {
							return;
						}
						int size = list.size();
						for (int i = 0; i < size; i++) {
							EtcPOI etcPoi = list.get(i);

							String gtpSeq = String.valueOf(etcPoi.gtpSeq);

							if ("ETC_16".equalsIgnoreCase(etcPoi.epiType)
									|| "ETC_02".equalsIgnoreCase(etcPoi.epiType)) {
								type = "ETC_02_16";
								poix = NumberUtils.toDouble(etcPoi.epiPoiX, 0);
								poiy = NumberUtils.toDouble(etcPoi.epiPoiY, 0);
								title = etcPoi.epiTitle;
								epiType = etcPoi.epiType;
								GeoTrailMapFragment.this.gtpSeq = gtpSeq;
								poiItem = etcPoi;
								setGoogleMap(googleMap, type);
								
							} else if ("ETC_03".equalsIgnoreCase(etcPoi.epiType)){
								
								// The arrow branches leave epiType untouched, because their icon
								// is a fixed drawable.
								type = "ETC_03";
								
								poix = NumberUtils.toDouble(etcPoi.epiPoiX, 0);
								poiy = NumberUtils.toDouble(etcPoi.epiPoiY, 0);
								
								poix2 = NumberUtils.toDouble(etcPoi.epiPoiX2, 0);
								poiy2 = NumberUtils.toDouble(etcPoi.epiPoiY2, 0);
								
								title = etcPoi.epiTitle;
								GeoTrailMapFragment.this.gtpSeq = gtpSeq;
								poiItem = etcPoi;
								setGoogleMap(googleMap, type);
								
							} else if ("ETC_17".equalsIgnoreCase(etcPoi.epiType)){
								
								type = "ETC_17";
								
								poix = NumberUtils.toDouble(etcPoi.epiPoiX, 0);
								poiy = NumberUtils.toDouble(etcPoi.epiPoiY, 0);
								
								poix2 = NumberUtils.toDouble(etcPoi.epiPoiX2, 0);
								poiy2 = NumberUtils.toDouble(etcPoi.epiPoiY2, 0);
								
								title = etcPoi.epiTitle;
								GeoTrailMapFragment.this.gtpSeq = gtpSeq;
								poiItem = etcPoi;
								setGoogleMap(googleMap, type);
								
							} else {
								type = "ETC_ELSE";
								poix = NumberUtils.toDouble(etcPoi.epiPoiX, 0);
								poiy = NumberUtils.toDouble(etcPoi.epiPoiY, 0);
								title = etcPoi.epiTitle;
								epiType = etcPoi.epiType;
								GeoTrailMapFragment.this.gtpSeq = gtpSeq;
								poiItem = etcPoi;
								setGoogleMap(googleMap, type);
							}
							
							//스탬프 포인트일경우 ,  스탬프 마커 표시
							if ("Y".equalsIgnoreCase(etcPoi.stampPointYn)) {
								// Rewrites the scratch fields, so this call places a second marker
								// at the same point with a STAMP snippet.
								type = "STAMP";
								poix = NumberUtils.toDouble(etcPoi.epiPoiX, 0);
								poiy = NumberUtils.toDouble(etcPoi.epiPoiY, 0);
								title = etcPoi.epiTitle;
								GeoTrailMapFragment.this.gtpSeq = gtpSeq;
								poiItem = etcPoi;
								setGoogleMap(googleMap, type);
							}
					

							// 근접알림 설정시 Geofence등록
							if (!SettingPref.isPushOff(getApplicationContext())) {
								// Tracks the POI in localPushMap so the snackbar can resolve it by
								// epiSeq when its geofence fires.
								if ("ETC_01".equalsIgnoreCase(etcPoi.epiType)) {
									((GeoTrailActivity) getActivity()).createGeofence(etcPoi, 0);
									localPushMap.put(String.valueOf(etcPoi.epiSeq), etcPoi);

									((GeoTrailActivity) getActivity()).connect();
								}

								if ("Y".equalsIgnoreCase(etcPoi.stampPointYn)) {
									((GeoTrailActivity) getActivity()).createGeofence(etcPoi, 0);
									localStampMap.put(String.valueOf(etcPoi.epiSeq), etcPoi);
									((GeoTrailActivity) getActivity()).connect();
								}
							}

							// 도착알림 설정시 Geofence등록
							if (SettingPref.isArrivalPush(getApplicationContext())) {
								((GeoTrailActivity) getActivity()).createGeofence(etcPoi, 1);
								// Every POI is tracked for arrival, whatever its type.
								localArrivalMap.put(String.valueOf(etcPoi.epiSeq), etcPoi);
								((GeoTrailActivity) getActivity()).connect();
							}
							
						}
					}

					@Override
					public void onFail(String message) {
					}
				});
	}

	/**
	 * Maps six ETC codes to GEOTRAIL and every other code to ETC. The result becomes the snippet
	 * category that showPOI compares with MapPointType.typeName. Only the ETC_ELSE branch calls
	 * it, so ETC_02 and ETC_03 never reach it from this class.
	 */
	private String pointType(String epiType) {
		
		if ( "ETC_01".equalsIgnoreCase(epiType)
				|| "ETC_02".equalsIgnoreCase(epiType)
				|| "ETC_03".equalsIgnoreCase(epiType)
				|| "ETC_07".equalsIgnoreCase(epiType)
				|| "ETC_08".equalsIgnoreCase(epiType)
				|| "ETC_09".equalsIgnoreCase(epiType)) {
			return MapPointType.GEOTRAIL.name();
		}
		
		return MapPointType.ETC.name();
	}
	
	
	
	
	
	// ==================================================================================================================
	// loadGeoBrandPOI
	private void loadGeoBrandPOI() {
		// Adds a hidden brand marker for each brand whose coordinates are not empty strings. A
		// null coordinate passes that test and converts to 0. This callback does not check
		// getActivity before using the fragment.
		ApiServiceImpl.getInstance().geoBrandPOI(course.gtSeq,
				new ApiServiceImpl.ResponseListener<List<GeoBrand>>() {
					@Override
					public void onSuccess(List<GeoBrand> list) {
						int size = list.size();
						for (int i = 0; i < size; i++) {
							GeoBrand geoBrand = list.get(i);

							if (!"".equals(geoBrand.gbdPoiX) && !"".equals(geoBrand.gbdPoiY)) {
								poix = NumberUtils.toDouble(geoBrand.gbdPoiX, 0);
								poiy = NumberUtils.toDouble(geoBrand.gbdPoiY, 0);
								title = geoBrand.gbdTitle;
								gbSeq = geoBrand.gbSeq;
								geoItem = geoBrand;
								setGoogleMap(googleMap, "loadGeoBrandPOI");
							}
						}

					}

					@Override
					public void onFail(String message) {
					}
				});
	}

	// ==================================================================================================================
	// 근접 알림시 실행되는 콜백함수
	public void enterGeofence(ArrayList<String> poiPushSeqList, ArrayList<String> arrivalPoiPushSeqList) {

		// The ids are epiSeq strings of POIs whose geofences fired. The markers of matching EtcPOI
		// items are revealed and recorded, so the next showPOI hides them again.
		localPushMarkerList.clear();

		// Vibration and sound depend only on the proximity list, so arrival-only entries give
		// neither.
		if (poiPushSeqList.size() != 0) {

			if (SettingPref.vibrate(getApplicationContext())) {
				vibrate();
			}

			if (SettingPref.sound(getApplicationContext())) {
				sound();
			}

			// 마커표시

			for (Marker marker : markerMap.keySet()) {
				Object item = markerMap.get(marker);
				if (item instanceof EtcPOI) {
					String localEpiSeq = String.valueOf(((EtcPOI) item).epiSeq);

					for (String id : poiPushSeqList) {
						if (localEpiSeq.equals(id)) {
							marker.setVisible(true);
							localPushMarkerList.add(marker);
						}
					}
				}
			}

		}
                
                app.localArrivalMap = localArrivalMap;
                
		// The snackbar is built even for an empty poiPushSeqList. app.localArrivalMap now refers to
		// this fragment's map instance.
		snackbar = new PopupManager(getActivity()).popupSnackbar(poiPushSeqList, arrivalPoiPushSeqList,
				localPushMap, localStampMap, app.localArrivalMap);
		
		// popupSnackbar may return null, and then nothing is shown and the field stays null.
		if (snackbar != null) {
			SnackbarManager.show(snackbar);
		}

	}

	/**
	 * One 500 ms vibration.
	 */
	private void vibrate() {
		Vibrator vibrator = (Vibrator) getApplicationContext().getSystemService(
				Context.VIBRATOR_SERVICE);
		vibrator.vibrate(500);
	}

	/**
	 * Plays the default notification sound. Any exception, including a null ringtone, is caught so
	 * the geofence handling carries on.
	 */
	private void sound() {
		try {
			Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), alert);
			r.play();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Branches on type; map must be non-null. Each marker branch animates the camera to the point,
	 * adds the marker hidden with a "gtpSeq,TYPE" snippet and records its item in markerMap, so
	 * the last marker placed decides the camera until a KML fit runs. The loadKML branch instead
	 * starts one download per path.
	 */
	public void setGoogleMap(final GoogleMap map, String type) {

		if ("loadGeoBrandPOI".equals(type)) {
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(poix, poiy),
					DEFAULT_ZOOM_LEVEL));
			Marker marker = map.addMarker(new MarkerOptions()
					.position(new LatLng(poix, poiy))
					.title(title)
					.snippet("ALL," + MapPointType.GEOBRAND.name())
					.icon(BitmapDescriptorFactory
							.fromResource(ResourceUtil.geoBrandMarker(gbSeq))));
			marker.setVisible(false);
			markerMap.put(marker, geoItem);
		} else if ("ETC_02_16".equals(type)) {
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(poix, poiy),
					DEFAULT_ZOOM_LEVEL));
			Marker marker = map.addMarker(new MarkerOptions()
					.position(new LatLng(poix, poiy))
					.title(title)
					.snippet(gtpSeq + ",BASE")
					.icon(BitmapDescriptorFactory
							.fromResource(ResourceUtil.geoPOIMarker(epiType))));
			marker.setVisible(false);
			markerMap.put(marker, poiItem);
		} else if("ETC_03".equals(type)){
			
			LatLng latlng = new LatLng(poix, poiy);
			// computeHeading gives degrees clockwise from north, from -180 up to 180. A second
			// point due east gives 90, which turns the arrow icon to the east.
			heading = SphericalUtil.computeHeading(latlng, new LatLng (poix2, poiy2));
			
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(poix, poiy),
					DEFAULT_ZOOM_LEVEL));
			
			Marker marker = map.addMarker(new MarkerOptions()
					.position(latlng)
					.title(title)
					.snippet(gtpSeq + ",BASE")
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.main1_map_arrow)));
		
			marker.setRotation((float)heading);
			marker.setVisible(false);
			markerMap.put(marker, poiItem);
			
		}else if("ETC_17".equals(type)){
			
			LatLng latlng = new LatLng(poix, poiy);
			heading = SphericalUtil.computeHeading(latlng, new LatLng (poix2, poiy2));
			
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(poix, poiy),
					DEFAULT_ZOOM_LEVEL));
			
			Marker marker = map.addMarker(new MarkerOptions()
					.position(latlng)
					.title(title)
					.snippet(gtpSeq + ",BASE")
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.main1_map_arrow_blue)));
		
			marker.setRotation((float)heading);
			marker.setVisible(false);
			markerMap.put(marker, poiItem);
			
		} else if ("ETC_ELSE".equals(type)) {
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(poix, poiy),
					DEFAULT_ZOOM_LEVEL));
			Marker marker = map.addMarker(new MarkerOptions()
					.position(new LatLng(poix, poiy))
					.title(title)
					.snippet(gtpSeq + "," + pointType(epiType))
					.icon(BitmapDescriptorFactory
							.fromResource(ResourceUtil.geoPOIMarker(epiType))));
			marker.setVisible(false);
			markerMap.put(marker, poiItem);
		} else if ("STAMP".equals(type)) {
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(poix, poiy),
					DEFAULT_ZOOM_LEVEL));
			Marker marker = map.addMarker(new MarkerOptions()
					.position(new LatLng(poix, poiy))
					.title(title)
					.snippet(gtpSeq + "," + MapPointType.STAMP.name())
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.map_pin_stamp)));
			marker.setVisible(false);
			markerMap.put(marker, poiItem);
		} else if ("loadKML".equals(type)) {
			// Color.parseColor throws IllegalArgumentException for an unrecognised colour string.
			// Each download is independent, and its success draws that path's line.
			for (final GeoTrailPath geoTrailPath : geologicalPathList) {

				final PolylineOptions polylineOptions = new PolylineOptions();
				polylineOptions.width(5).color(Color.parseColor(geoTrailPath.color))
						.geodesic(true);

				ApiServiceImpl.getInstance().downloadKML(geoTrailPath.atchFileId,
						geoTrailPath.fileSn,
						new ApiServiceImpl.ResponseListener<List<String>>() {
							@Override
							public void onSuccess(List<String> coordinates) {
								for (String coordinate : coordinates) {
									// coordinate: "longitude,latitude,..."
									String[] xy = coordinate.split(",");
									// Coordinates come as "longitude,latitude[,altitude]", so
									// "127.1,37.5,0" becomes LatLng(37.5, 127.1).
									LatLng position = new LatLng(Double.parseDouble(xy[1]),
											Double.parseDouble(xy[0]));
									builder.include(position);
									polylineOptions.add(position);
								}
								Polyline polyLine = map.addPolyline(polylineOptions);
								// The line starts visible only if its button is still switched on.
								polyLine.setVisible(selectGtpSeqs.contains(String.valueOf(geoTrailPath.gtpSeq)));
								polylineMap.put(String.valueOf(geoTrailPath.gtpSeq),
										polyLine);

								final Runnable moveToMyLocation = new Runnable() {
									@Override
									public void run() {

										// Fits all path points gathered so far with 50 px padding.
										// Each finished download schedules this, so the last one
										// to finish frames every line.
										map.animateCamera(CameraUpdateFactory
												.newLatLngBounds(builder.build(), 50));
									}
								};
								// The Handler binds to the looper of the thread running this
								// callback, and the fit runs one second later.
								Handler mHandler = new Handler();
								mHandler.postDelayed(moveToMyLocation, 1000);
							}

							public void onFail(String message) {
							}
						});

			}
		}
	}

	@Override
	public void onMyLocationClick(@NonNull Location myLoc) {
		// Kept only for saveLastLocation in onDestroy.
		this.myLocation = myLoc;
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// The listeners, the info window adapter and builder are set here, before the loads that
		// depend on them.
		this.googleMap = googleMap;

		this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng arg0) {

				// Tapping the map closes any open snackbar.
				if (snackbar != null) {
					snackbar.dismiss();
					snackbar = null;
				}
			}
		});

		this.googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {

				if (snackbar != null) {
					snackbar.dismiss();
					snackbar = null;
				}
				// Returning false keeps the map's default marker handling, such as opening the
				// info window.
				return false;
			}
		});

		this.googleMap.setInfoWindowAdapter(new GeoMapInfoWindowAdapter(
				getApplicationContext(), infoMarkerMap));

		try {
			// Without location permission this throws SecurityException; catching it lets the map
			// and its data load without the blue dot.
			this.googleMap.setMyLocationEnabled(true);
			this.googleMap.setOnMyLocationClickListener(this);
		} catch (SecurityException e) {
			e.printStackTrace();
		}

		this.googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
			@Override
			public void onInfoWindowClick(Marker marker) {
				marker.hideInfoWindow();

				// Only markers revealed through a category are in infoMarkerMap. Any other marker
				// yields null and opens nothing.
				Object markerItem = infoMarkerMap.get(marker);
				if (markerItem instanceof EtcPOI) {
					EtcPOI item = (EtcPOI) markerItem;
					Intent intent = new Intent(getApplicationContext(),
							GeoTrailPOIDetailActivity.class);
					intent.putExtra("etcPOI", item);
					// The POI detail screen also receives the course name.
					intent.putExtra("gtNm", course.gtNm);
					startActivity(intent);
				} else if (markerItem instanceof GeoBrand) {
					GeoBrand item = (GeoBrand) markerItem;
					Intent intent = new Intent(getApplicationContext(),
							GeoBrandDetailActivity.class);
					intent.putExtra("gbdSeq", item.gbdSeq);
					startActivity(intent);
				}
			}
		});

		// Assigned before the loads, because the loadKML branch reads builder inside its download
		// callbacks.
		builder = new LatLngBounds.Builder();

		// The camera first jumps to the saved location. The three loads then run independently,
		// and their marker and KML camera moves replace this view.
		moveToLastLocation();
		loadGeologicalPath();
		loadPOI();
		loadGeoBrandPOI();
	}

	private void initGoogleMap() {
	}



}
