/*
 * A LinearLayout that adds the selected state to its own drawable state, so selector backgrounds
 * react to setSelected. setSelected records the flag and, when it changes, redraws and rebuilds
 * the drawable state. Rebuilding calls onCreateDrawableState, which merges the selected state in.
 */
package kr.or.alnoza.geomobile.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 선택을 재구현한 리니어 레이아웃
 */
public class SelectableLinearLayout extends LinearLayout {

    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};

    private boolean mIsSelected = false;

    public SelectableLinearLayout(Context context) {

        super(context);

    }

    public SelectableLinearLayout(Context context, AttributeSet attributes) {

        super(context, attributes);

    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {

        // One extra slot is reserved so that mergeDrawableStates has room for the selected state.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

        if (mIsSelected) {

            mergeDrawableStates(drawableState, STATE_SELECTED);

        }

        return drawableState;

    }

    @Override
    public void setSelected(boolean selected) {

        super.setSelected(selected);

        // Skips the redraw and state rebuild when the value did not change.
        if (mIsSelected != selected) {

            mIsSelected = selected;
            invalidate();
            refreshDrawableState();

        }

    }

}
