/*
 * Fills list rows for geological trail courses, showing a thumbnail, the name, course info and,
 * when present, weather. The list is kept in objects and read directly by getCount and getView.
 * Each row's child views are looked up once and cached in a ViewHolder stored as the row's tag.
 */
package kr.or.alnoza.geomobile.view.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.common.URLGenerator;
import kr.or.alnoza.geomobile.common.WeatherUtil;
import kr.or.alnoza.geomobile.item.GeoTrailCourse;
import kr.or.alnoza.geomobile.view.RoundedImageView;

public class GeologicalCourseAdapter extends ArrayAdapter<GeoTrailCourse> {

    private final String TAG = GeologicalCourseAdapter.class.getSimpleName();

    private Context context;
    private int resource;
    /**
     * The same list is also handed to the superclass; keeping it here lets getCount report zero
     * for a null list.
     */
    private List<GeoTrailCourse> objects;

    public GeologicalCourseAdapter(Context context, int resource, List<GeoTrailCourse> objects) {
        super(context, resource, objects);

        this.context = context;
        this.resource = resource;
        this.objects = objects;
    }

    @Override
    public int getCount() {
        Log.d(TAG, "getCount: " + (objects != null ? objects.size() : 0));
        return objects != null ? objects.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Reads from objects rather than getItem; position must be below getCount.
        GeoTrailCourse item = objects.get(position);

        Log.d(TAG, "getView: item : " + item);

        ViewHolder holder;

        // Inflates only when there is no row to recycle, because a recycled row already carries
        // its holder as its tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(getContext()).inflate(this.resource, parent, false);

            // ViewHolder 생성
            holder = new ViewHolder(convertView);

            holder.geoTrailBg = (RoundedImageView) convertView.findViewById(R.id.geoTrailBg);
            holder.geoTrailTitle = (TextView) convertView.findViewById(R.id.geoTrailTitle);
            holder.geoTrailCourseInfo = (TextView) convertView.findViewById(R.id.geoTrailCourseInfo);
            holder.geoTrailWeather = (TextView) convertView.findViewById(R.id.geoTrailWeather);

            // Storing the holder lets later calls with this row skip every findViewById.
            convertView.setTag(holder);
        } else {
            // ViewHolder 재사용
            holder = (ViewHolder) convertView.getTag();
        }

        // Each view is checked for null, so the layout resource may omit any of the four. Glide
        // binds the load to the view, so it replaces whatever load a recycled row had started
        // before.
        if(holder.geoTrailBg != null) {

            Glide.with(context)
                    .load(URLGenerator.thumbnail(item.thumbnail))
                    .into(holder.geoTrailBg);

        }

        if(holder.geoTrailTitle != null) {

            holder.geoTrailTitle.setText(item.gtNm);
            // Selecting the title lets it scroll when the layout gives it marquee ellipsizing,
            // which runs only on a selected TextView.
            holder.geoTrailTitle.setSelected(true);
        }
        if(holder.geoTrailCourseInfo != null) {

            holder.geoTrailCourseInfo.setText(item.courseInfo);
        }

        // The weather text and icon are set when the course carries weather data, and cleared when
        // it does not, so a recycled row keeps no other course's weather.
        if(item.weather != null) {

            if(holder.geoTrailWeather != null) {

                // Shows the three-hour temperature, a space and ℃. The icon that WeatherUtil picks
                // from sky and rain type sits to the left of the text.
                holder.geoTrailWeather.setText(String.valueOf(item.weather.temp_3h) + " ℃");
                holder.geoTrailWeather.setCompoundDrawablesWithIntrinsicBounds(
                        WeatherUtil.weatherTypeImgRes(item.weather.sky, item.weather.raintype), 0, 0, 0);
            }
        } else if(holder.geoTrailWeather != null) {

            holder.geoTrailWeather.setText("");
            holder.geoTrailWeather.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        return convertView;
    }

    /**
     * Holds the four child views found once, when the row is inflated.
     */
    private class ViewHolder {

        RoundedImageView geoTrailBg;
        TextView geoTrailTitle;
        TextView geoTrailCourseInfo;
        TextView geoTrailWeather;

        ViewHolder(View v) {

            geoTrailBg = (RoundedImageView) v.findViewById(R.id.geoTrailBg);
            geoTrailTitle = (TextView) v.findViewById(R.id.geoTrailTitle);
            geoTrailCourseInfo = (TextView) v.findViewById(R.id.geoTrailCourseInfo);
            geoTrailWeather = (TextView) v.findViewById(R.id.geoTrailWeather);
        }
    }
}
