/*
 * Fills list rows for trail paths with the course name, total distance and time taken. Each child
 * view is looked up on every call, and any view the layout lacks is skipped.
 */
package kr.or.alnoza.geomobile.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.item.GeoTrailPath;

public class GeologicalPathAdapter extends ArrayAdapter<GeoTrailPath> {

    /**
     * Used only to read the label strings.
     */
    private Context context;
    private int resource;

    public GeologicalPathAdapter(Context context, int resource, List<GeoTrailPath> objects) {
        super(context, resource, objects);

        this.context = context;
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(this.resource, parent, false);
        }

        // getItem reads from the list handed to the superclass.
        GeoTrailPath item = getItem(position);

        if (convertView.findViewById(R.id.geologicalPathTitle) != null) {
            ((TextView) convertView.findViewById(R.id.geologicalPathTitle)).setText(item.courseName);
        }

        // The distance is placed after the total label and a space and is followed by km, so 3.5
        // shows as the label, then 3.5km.
        if (convertView.findViewById(R.id.geologicalPathDistance) != null) {
            ((TextView) convertView.findViewById(R.id.geologicalPathDistance)).setText(context.getResources().getString(R.string.title_total) + " " + String.valueOf(item.courseDistance) + "km");
        }

        // useTime is shown as given, after the cost-time label and a colon, with no conversion.
        if (convertView.findViewById(R.id.geologicalPathCostTime) != null) {
            ((TextView) convertView.findViewById(R.id.geologicalPathCostTime)).setText(context.getResources().getString(R.string.title_cost_time) + " : " + item.useTime);
        }

        return convertView;
    }

    private String setCostTime(double min) {

        double doubleHour = min/4;

        int intHour = (int) doubleHour;

        int intMin = (int) Math.round((doubleHour - intHour) * 60);

        return String.valueOf(intHour) + "시간 " + String.valueOf(intMin) + "분";

    }

}
