/*
 * ImageView that clips all of its drawing to a rounded rectangle of 8 dp. The path is rebuilt
 * whenever the size changes. draw is overridden rather than onDraw, so the background is clipped
 * along with the picture.
 */
package kr.or.alnoza.geomobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture and background are clipped to rounded corners.
 */
public class RoundedImageView extends ImageView {

    private static final float RADIUS_DP = 8;
    private final Path clip = new Path();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // dp converted to pixels: at a density of 2, the radius is 16 px.
        float radius = RADIUS_DP * getResources().getDisplayMetrics().density;
        // reset drops the outline of the old size before the new one is added.
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep the clip from applying to anything drawn on the canvas after this
        // view.
        canvas.save();
        canvas.clipPath(clip);
        super.draw(canvas);
        canvas.restore();
    }
}
