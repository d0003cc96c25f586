/*
 * Frame layout that inflates a fixed icon layout and fills its background and logo image views
 * from three resource ids. The ids come from XML attributes or from a call to setMainIconView. For
 * any background other than main_btn_img_1, it waits for the first layout pass and then enlarges
 * both background and logo to 1.1 times the background's measured size, centred.
 */
package kr.or.alnoza.geomobile.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kr.or.alnoza.geomobile.R;

public class MainIconView extends FrameLayout {

    public MainIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public MainIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MainIconView(Context context) {
        super(context);
        // No attributes are available here, so the images stay unset until setMainIconView is
        // called.
        init();
    }

    private void init(final AttributeSet attrs) {
        init();

        // Attributes are read by their index in the styleable array, and an absent attribute
        // yields resource id 0.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MainIconView);
        int mainIconBg = typedArray.getResourceId(1, 0);
        int mainIconLogo = typedArray.getResourceId(2, 0);
        int mainIconLogoBg = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        setMainIconView(mainIconBg, mainIconLogo, mainIconLogoBg);
    }

    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.view_main_icon, null));
    }

    public void setMainIconView(int mainIconBg, int mainIconLogo, int mainIconLogoBg) {
        ((ImageView)findViewById(R.id.mainIconViewBg)).setImageResource(mainIconBg);
        ((ImageView)findViewById(R.id.mainIconViewLogo)).setImageResource(mainIconLogo);
        ((ImageView)findViewById(R.id.mainIconViewLogo)).setBackgroundResource(mainIconLogoBg);

        // This background keeps its laid-out size; every other background gets the scaling below.
        if(mainIconBg == R.drawable.main_btn_img_1) {
            return;
        }
        final ImageView logo = ((ImageView)findViewById(R.id.mainIconViewLogo));
        final ImageView bg = ((ImageView)findViewById(R.id.mainIconViewBg));
        // Sizes are only known after layout, so scaling waits for a global layout callback that
        // removes itself so it runs once.
        bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private static final float WEIGHT = 1.1f;
            @Override
            public void onGlobalLayout() {
                // Below API 16 the body is skipped and the icon keeps its laid-out size.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    bg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int width  = bg.getWidth();
                    int height = bg.getHeight();

                    // Example: a 100 by 80 background becomes 110 by 88. Both views share one
                    // params object, so the gravity set after it is assigned to bg still centres
                    // both.
                    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int)(width*WEIGHT), (int)(height*WEIGHT));
                    bg.setLayoutParams(param);
                    param.gravity = Gravity.CENTER;
                    logo.setLayoutParams(param);
                }
            }
        });
    }
}
