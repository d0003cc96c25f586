/*
 * Pages through eight fixed guide images. Each time a page is created it picks the Korean or the
 * English image, based on the application's language setting, so a change applies to pages created
 * after it.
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
public class GuideAdapter extends PagerAdapter {

    private Context context;

    /**
     * Both arrays list eight drawables in the same page order, so any position valid for drawables
     * is valid for drawablesEtc.
     */
    private int[] drawables = {R.drawable.v3_page1, R.drawable.v3_page2, R.drawable.v3_page3, R.drawable.v3_page4
            , R.drawable.v3_page5, R.drawable.v3_page6, R.drawable.v3_page7, R.drawable.v3_page8};
    private int[] drawablesEtc = {R.drawable.v3_page1_en, R.drawable.v3_page2_en, R.drawable.v3_page3_en, R.drawable.v3_page4_en
            , R.drawable.v3_page5_en, R.drawable.v3_page6_en, R.drawable.v3_page7_en, R.drawable.v3_page8_en};

    public GuideAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The page count comes from the Korean array alone and relies on both arrays having the
        // same length.
        return this.drawables.length;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * The inflated page is added to the container and returned as its own key. That is why
     * isViewFromObject compares by identity and destroyItem can cast the key back to a View.
     */
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(this.context).inflate(R.layout.item_guide, null);

        if(GeoMobileApplication.getInstance().isKorean()) {
            ((ImageView) view.findViewById(R.id.guideImage)).setImageResource(drawables[position]);
        }else{
            ((ImageView) view.findViewById(R.id.guideImage)).setImageResource(drawablesEtc[position]);
        }

        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
