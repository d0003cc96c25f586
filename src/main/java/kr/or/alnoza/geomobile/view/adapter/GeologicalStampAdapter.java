/*
 * Fills list rows for stamp points with one line of text that joins the point title and its trail
 * name.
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
import kr.or.alnoza.geomobile.item.EtcPOI;

public class GeologicalStampAdapter extends ArrayAdapter<EtcPOI> {

    private int resource;

    public GeologicalStampAdapter(Context context, int resource, List<EtcPOI> objects) {
        super(context, resource, objects);

        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(this.resource, parent, false);
        }

        EtcPOI item = getItem(position);

        TextView geologicalPointTitle = (TextView) convertView.findViewById(R.id.geologicalPointTitle);

        // Shows the title, then the trail name in parentheses, so title A and name B read as A
        // (B). The layout must contain geologicalPointTitle.
        geologicalPointTitle.setText(item.epiTitle + " (" + item.gtpNm + ")");

        return convertView;
    }

}
