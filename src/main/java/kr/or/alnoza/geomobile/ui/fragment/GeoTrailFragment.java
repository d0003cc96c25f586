/*
 * Lists the geological trail courses and enriches each one after it loads. loadCourseInfo shows a
 * progress view, requests the course list, then binds it to the shared adapter field and, for each
 * course, fires two more requests whose callbacks write path text and weather into that course
 * object and refresh the adapter. The shared Gson instance parses those two raw JSON answers.
 * Tapping a row opens the trail screen with the course, and the options menu offers an info dialog
 * and a tide link.
 */
package kr.or.alnoza.geomobile.ui.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.api.ApiServiceImpl;
import kr.or.alnoza.geomobile.api.ApiServiceImpl.ResponseListener;
import kr.or.alnoza.geomobile.common.pref.SettingPref;
import kr.or.alnoza.geomobile.item.GeoTrailCourse;
import kr.or.alnoza.geomobile.item.GeoTrailPath;
import kr.or.alnoza.geomobile.item.Weather;
import kr.or.alnoza.geomobile.ui.activity.AudioGuideActivity;
import kr.or.alnoza.geomobile.ui.activity.GeoTrailActivity;
import kr.or.alnoza.geomobile.view.adapter.GeologicalCourseAdapter;

 public class GeoTrailFragment extends BaseFragment {

     private String TAG = getClass().getSimpleName();

     /**
      * One parser reused by every path and weather callback.
      */
     private final Gson gson = new Gson();
     private GeologicalCourseAdapter adapter;

     public static GeoTrailFragment newInstance() {
         GeoTrailFragment fragment = new GeoTrailFragment();
         return fragment;
     }

     @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setHasOptionsMenu(true);
     }

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         return inflater.inflate(R.layout.fragment_geotrail, container, false);
     }

     @Override
     public void onViewCreated(View view, Bundle savedInstanceState) {
         super.onViewCreated(view, savedInstanceState);

         ListView listView = (ListView) view.findViewById(R.id.geoTrailListView);
         // Empty, non-selectable header and footer views pad the list ends; the list then wraps
         // the adapter, so getItemAtPosition in the click handler still maps positions past the
         // header to the right course, and the padding views are not clickable.
         listView.addHeaderView(new View(getApplicationContext()), null, false);
         listView.addFooterView(new View(getApplicationContext()), null, false);
         listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 GeoTrailCourse item = (GeoTrailCourse) parent.getItemAtPosition(position);
                 Intent geoTrailActivity = new Intent(getApplicationContext(), GeoTrailActivity.class);
                 // The course is passed whole as a Parcelable extra.
                 geoTrailActivity.putExtra("geoTrailCourse", item);
                 startActivity(geoTrailActivity);
             }
         });
         listView.setDivider(getResources().getDrawable(R.drawable.transperentColor));

         loadCourseInfo(view);
     }

     @Override
     public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
         super.onCreateOptionsMenu(menu, inflater);
         inflater.inflate(R.menu.menu_geotrail, menu);

         // Starts the audio guide each time the menu is built while the stored version setting
         // differs from the audioGuide setting; nothing in this fragment changes either value.
         if (!SettingPref.version(getApplicationContext()).equals(SettingPref.audioGuide(getApplicationContext()))) {
             Intent audioGuide = new Intent(getApplicationContext(), AudioGuideActivity.class);
             startActivity(audioGuide);
         }
     }

     @Override
     public boolean onOptionsItemSelected(MenuItem item) {
         switch (item.getItemId()) {
             case R.id.menu_geotrail: {
                 new MaterialDialog.Builder(getActivity())
                         .title(R.string.title_info_geotrail)
                         .titleColorRes(R.color.textWhite)
                         .customView(R.layout.view_information_geotrail, true)
                         .positiveText(R.string.title_close)
                         .positiveColor(Color.WHITE)
                         .backgroundColorRes(R.color.bgPhoto)
                         .show();

                 break;
             }

             case R.id.menu_geotrail_tide: {
                 // Launch the tide app if installed, otherwise open the tide web page
                 try {
                     // getLaunchIntentForPackage returns null when no launchable app with that
                     // package is installed; the setAction call then throws NullPointerException,
                     // and the catch block opens the web page instead.
                     PackageManager manager = getActivity().getPackageManager();
                     Intent i = manager.getLaunchIntentForPackage("kr.co.kesti.tide");
                     i.setAction(Intent.ACTION_MAIN);
                     i.addCategory(Intent.CATEGORY_LAUNCHER);
                     getActivity().startActivity(i);
                 } catch (NullPointerException e) {
                     Uri marketLaunch = Uri.parse("http://www.khoa.go.kr/swtc/mobile.do");
                     Intent intent = new Intent(Intent.ACTION_VIEW, marketLaunch);
                     startActivity(intent);
                 }

                 break;
             }
         }

         // Both menu actions fall through to super, whose result is returned.
         return super.onOptionsItemSelected(item);
     }

     private void loadCourseInfo(final View view) {

         // Progress stays visible and the list hidden until the course list arrives; onFail
         // changes neither, so a failed request leaves the progress view showing.
         view.findViewById(R.id.geoTrailProgress).setVisibility(View.VISIBLE);
         view.findViewById(R.id.geoTrailListView).setVisibility(View.GONE);

         ApiServiceImpl.getInstance().geologicalCourse(new ResponseListener<List<GeoTrailCourse>>() {
             @Override
             public void onSuccess(List<GeoTrailCourse> result) {
                 // The adapter field is set before the per-course requests start, so their
                 // callbacks have an adapter to notify.
                 adapter = new GeologicalCourseAdapter(getApplicationContext(), R.layout.item_geotrail, result);
                 ((ListView) view.findViewById(R.id.geoTrailListView)).setAdapter(adapter);
                 for (GeoTrailCourse geologicalCourse : result) {
                     loadGeologicalPath(geologicalCourse);
                     loadWeather(geologicalCourse);
                 }

                 // The list is revealed as soon as the courses are bound, before any path or
                 // weather answer; those fill in later through notifyDataSetChanged.
                 view.findViewById(R.id.geoTrailProgress).setVisibility(View.GONE);
                 view.findViewById(R.id.geoTrailListView).setVisibility(View.VISIBLE);
             }

             private void loadGeologicalPath(final GeoTrailCourse geologicalCourse) {
                 ApiServiceImpl.getInstance().jijilPathList(new ResponseListener<String>() {
                     @Override
                     public void onSuccess(String result) {
                         // The anonymous TypeToken subclass keeps the generic Map-of-lists type so
                         // Gson builds GeoTrailPath objects rather than plain maps.
                         Type type = new TypeToken<Map<String, List<GeoTrailPath>>>() {
                         }.getType();
                         Map<String, List<GeoTrailPath>> geologicalPaths = gson.fromJson(result, type);
                         // A null parse, a missing resultList key or a null value leaves
                         // courseInfo and the adapter untouched.
                         if (geologicalPaths != null && geologicalPaths.containsKey("resultList") && geologicalPaths.get("resultList") != null) {
                             List<GeoTrailPath> paths = geologicalPaths.get("resultList");
                             String courseInfo = "";
                             for (GeoTrailPath path : paths) {
                                 // Each path becomes one line: a path named A with distance 3.5
                                 // adds "A 3.5km" and a newline, so two paths give two lines
                                 // ending in a newline.
                                 courseInfo += path.courseName + " " + path.courseDistance + "km" + "\n";
                             }
                             geologicalCourse.courseInfo = courseInfo;
                             adapter.notifyDataSetChanged();
                         }
                     }

                     @Override
                     public void onFail(String message) {
                     }
                 }, geologicalCourse.gtSeq);
             }

             private void loadWeather(final GeoTrailCourse geologicalCourse) {
                 ApiServiceImpl.getInstance().loadWeather(new ResponseListener<String>() {
                     @Override
                     public void onSuccess(String result) {
                         Type type = new TypeToken<Map<String, List<Weather>>>() {
                         }.getType();
                         Map<String, List<Weather>> weathers = gson.fromJson(result, type);
                         if (weathers != null && weathers.containsKey("resultList") && weathers.get("resultList") != null) {
                             List<Weather> weatherList = weathers.get("resultList");
                             // Each entry overwrites the previous one, so the course keeps only
                             // the last weather in resultList; an empty list leaves it unchanged.
                             for (Weather weather : weatherList) {
                                 geologicalCourse.weather = weather;
                             }
                         }
                         // Unlike the path callback, the refresh runs even when no weather was
                         // parsed.
                         adapter.notifyDataSetChanged();
                     }

                     @Override
                     public void onFail(String message) {
                     }
                 }, geologicalCourse.weatherCode);
             }

             @Override
             public void onFail(String message) {
             }
         });
     }
 }
