/*
 * Supplies the pages of an audio-guide ViewPager, each showing one image. Each time a page is
 * created, GeoMobileApplication's isKorean chooses between the Korean and the non-Korean drawable
 * array. The page count comes from the Korean array, so both arrays must stay the same length.
 * Pages are inflated without a parent, added to the container, and removed again in destroyItem.
 */
package kr.or.alnoza.geomobile.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import kr.or.alnoza.geomobile.GeoMobileApplication;
import kr.or.alnoza.geomobile.R;

@SuppressLint("InflateParams")
public class AudioGuideAdapter extends PagerAdapter {

    private Context context;

    private int[] drawables = {R.drawable.v3_guide_trail};
    private int[] drawablesEtc = {R.drawable.v3_guide_trail_en};

    public AudioGuideAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return drawables.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity comparison is
        // enough.
        return (view == object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_guide, null);

        if(GeoMobileApplication.getInstance().isKorean()) {
            ((ImageView) itemView.findViewById(R.id.guideImage)).setImageResource(drawables[position]);
        }
        else {
            ((ImageView) itemView.findViewById(R.id.guideImage)).setImageResource(drawablesEtc[position]);
        }
        container.addView(itemView);

        return itemView;
    }
}
