/*
 * Fills list rows for reviews with a category label, name, description, date, and either a
 * thumbnail or a placeholder image.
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
import kr.or.alnoza.geomobile.item.Review;
import kr.or.alnoza.geomobile.view.RoundedImageView;

public class ReviewAdapter extends ArrayAdapter<Review> {

    private int resource;

    public ReviewAdapter(Context context, int resource, List<Review> objects) {
        super(context, resource, objects);

        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(this.resource, parent, false);
        }

        // Every text view and the thumbnail view are used without null checks, so the row layout
        // must contain all of them.
        Review item = getItem(position);

        // afTp is an index into the reviewType string array, so 0 picks its first label. A value
        // outside the array's range throws ArrayIndexOutOfBoundsException.
        String afType = getContext().getResources().getStringArray(R.array.reviewType)[item.afTp];

        ((TextView) convertView.findViewById(R.id.reviewCategory)).setText(afType);
        ((TextView) convertView.findViewById(R.id.reviewName)).setText(item.afNm);
        ((TextView) convertView.findViewById(R.id.reviewDesc)).setText(item.afDc);
        ((TextView) convertView.findViewById(R.id.reviewDate)).setText(item.regDt);

        String thumb = item.thumbnail;

        // With no thumbnail, the image slot stays visible and shows a placeholder. Setting it also
        // replaces an image left by a recycled row, once that row's pending load is cancelled.
        if (ParserUtil.empty(thumb)) {
            Glide.with(convertView.getContext()).clear((View) convertView.findViewById(R.id.reviewThumb));
            ((RoundedImageView) convertView.findViewById(R.id.reviewThumb)).setImageResource(R.drawable.main4_list_noimage_icon);
        } else {
            // Glide binds the request to the image view, so the loaded thumbnail replaces the
            // placeholder or an image left from an earlier row.
            Glide.with(convertView.getContext())
                    .load(URLGenerator.thumbnailSmaill(thumb))
                    .into((RoundedImageView) convertView.findViewById(R.id.reviewThumb));
        }

        return convertView;
    }

}
