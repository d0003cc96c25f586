/*
 * Pages through popup images, one per list entry, each loaded by Glide straight from the entry's
 * url.
 */
package kr.or.alnoza.geomobile.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import kr.or.alnoza.geomobile.R;
import kr.or.alnoza.geomobile.item.GeoPopupList;

@SuppressLint("InflateParams")
public class PopupAdapter extends PagerAdapter {

    private Context context;
    /**
     * Must be non-null, because getCount reads its size directly and each position indexes it.
     */
    private List<GeoPopupList> list;

    public PopupAdapter(Context context, List<GeoPopupList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    /**
     * @see PagerAdapter#destroyItem(ViewGroup, int, Object)
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }

    /**
     * @see PagerAdapter#instantiateItem(ViewGroup, int)
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The url goes to Glide as is, without passing through URLGenerator the way the other
        // adapters' thumbnails do.
        GeoPopupList item = this.list.get(position);

        View view = LayoutInflater.from(this.context).inflate(R.layout.item_popup, null);

        ImageView popupImage = (ImageView) view.findViewById(R.id.popupImage);
        Glide.with(this.context)
                .load(item.url)
                .into(popupImage);

        // Adding the view here and returning it as the key pairs with destroyItem removing it and
        // with isViewFromObject comparing by identity.
        container.addView(view);

        return view;
    }

    /**
     * @see PagerAdapter#isViewFromObject(View, Object)
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
