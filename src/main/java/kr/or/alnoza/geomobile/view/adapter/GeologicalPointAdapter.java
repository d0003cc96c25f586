/*
 * Fills list rows for geological points with a title, a description and an optional small
 * thumbnail loaded by Glide.
 */
package kr.or.alnoza.geomobile.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.common.ParserUtil;
import kr.or.alnoza.geomobile.common.URLGenerator;
import kr.or.alnoza.geomobile.item.EtcPOI;
import kr.or.alnoza.geomobile.view.RoundedImageView;

public class GeologicalPointAdapter extends ArrayAdapter<EtcPOI> {

    private int resource;

    public GeologicalPointAdapter(Context context, int resource, List<EtcPOI> objects) {
        super(context, resource, objects);

        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(this.resource, parent, false);
        }

        EtcPOI item = getItem(position);

        // Both text views must exist in the layout, since they are used without a null check.
        TextView geologicalPointTitle = (TextView) convertView.findViewById(R.id.geologicalPointTitle);
        TextView geologicalPointDesc = (TextView) convertView.findViewById(R.id.geologicalPointDesc);

        geologicalPointTitle.setText(item.epiTitle);
        geologicalPointDesc.setText(item.epiDc);

        String thumb = item.thumbnail;

        // Visibility is set in both branches because rows are recycled. A row that hid its
        // thumbnail for one point must show it again for the next point that has one.
        if (ParserUtil.empty(thumb)) {

            convertView.findViewById(R.id.geologicalPointThumb).setVisibility(View.GONE);

        } else {

            RoundedImageView geologicalPointThumb = (RoundedImageView) convertView.findViewById(R.id.geologicalPointThumb);

            geologicalPointThumb.setVisibility(View.VISIBLE);

            // Glide binds the request to the image view, so a new load replaces one still pending
            // from the row's previous point.
            Glide.with(convertView.getContext())
                    .load(URLGenerator.thumbnailSmaill(thumb))
                    .into(geologicalPointThumb);

        }
        return convertView;
    }

}
