/*
 * Fills ListView rows for geo-brand entries using either the item_geobrand or the
 * item_geobrand_favorite layout. The resource id passed in decides which fields are bound. Every
 * row gets a title, a trail name, a brand-specific thumbnail background and a small thumbnail
 * loaded by Glide. Product brands also show their description. The favorite layout adds a category
 * label with a background chosen per brand.
 */
package kr.or.alnoza.geomobile.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.common.Extras;
import kr.or.alnoza.geomobile.common.ResourceUtil;
import kr.or.alnoza.geomobile.common.URLGenerator;
import kr.or.alnoza.geomobile.item.GeoBrand;
import kr.or.alnoza.geomobile.view.EmptyTextView;

public class GeoBrandAdapter extends ArrayAdapter<GeoBrand> {

    private String TAG = GeoBrandAdapter.class.getSimpleName();

    private int resource;

    public GeoBrandAdapter(Context context, int resource, List<GeoBrand> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }

        GeoBrand geoBrand = getItem(position);

        TextView tvGeoBrandTitle = (TextView) convertView.findViewById(R.id.geoBrandTitle);
        tvGeoBrandTitle.setText(geoBrand.gbdTitle);

        // This is the same view as the first-info TextView fetched next. It is made VISIBLE on
        // every bind.
        View view = convertView.findViewById(R.id.geoBrandFirstInfo);
        view.setVisibility(View.VISIBLE);

        TextView tvGeoBrandFirstInfo = (TextView) convertView.findViewById(R.id.geoBrandFirstInfo);
        tvGeoBrandFirstInfo.setText(geoBrand.gtNm);

        // The view is cast to EmptyTextView, so the layout must declare it as one or the cast
        // throws ClassCastException.
        TextView tvGeoBrandThirdInfo = (EmptyTextView) convertView.findViewById(R.id.geoBrandThirdInfo);
        // Only products show the description. Other rows set it to GONE, which also clears the
        // visibility left by a recycled product row.
        if (isProduct(geoBrand.gbSeq)) {
            tvGeoBrandThirdInfo.setText(geoBrand.gbdDc);
            tvGeoBrandThirdInfo.setVisibility(View.VISIBLE);
        } else {
            tvGeoBrandThirdInfo.setVisibility(View.GONE);
        }

        TextView tvGeoBrandSecondInfo = (EmptyTextView) convertView.findViewById(R.id.geoBrandSecondInfo);

        // In the plain list layout, the phone line is hidden when either coordinate string is
        // empty. A null coordinate does not equal "", so it still shows the phone.
        if (resource == R.layout.item_geobrand) {
            if ("".equals(geoBrand.gbdPoiX) || "".equals(geoBrand.gbdPoiY)) {
                tvGeoBrandSecondInfo.setVisibility(View.GONE);
            } else {
                tvGeoBrandSecondInfo.setText(geoBrand.gbdPhone);
            }
        } else if (resource == R.layout.item_geobrand_favorite) {
            tvGeoBrandSecondInfo.setText(geoBrand.gbdPhone);

            TextView tvGeoBrandCategory = (TextView) convertView.findViewById(R.id.geoBrandCategory);
            tvGeoBrandCategory.setText(geoBrand.gbNm);

            tvGeoBrandCategory.setBackgroundResource(ResourceUtil.geoBrandLogoFavoriteBg(geoBrand.gbSeq));
        }

        ImageView ivGeoBrandThumb = (ImageView) convertView.findViewById(R.id.geoBrandThumb);
        ivGeoBrandThumb.setBackgroundResource(ResourceUtil.geoBrandThumbBg(geoBrand.gbSeq));

        // Glide's into cancels any earlier load on a recycled ImageView, so a late image from
        // another row does not land here.
        Glide.with(getContext()).load(URLGenerator.thumbnailSmaill(geoBrand.thumbnail)).into(ivGeoBrandThumb);

        return convertView;
    }

    // gbSeq 4 는 상품 분류
    private boolean isProduct(int gbSeq) {
        return gbSeq == Extras.GIFT;
    }

}
