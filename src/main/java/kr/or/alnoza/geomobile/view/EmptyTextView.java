/*
 * Text view that hides itself when it holds no text: each setText shows it for non-empty text and
 * sets it GONE when ParserUtil.empty judges the text empty, or when the text is null.
 */
package kr.or.alnoza.geomobile.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import kr.or.alnoza.geomobile.common.ParserUtil;

public class EmptyTextView extends AppCompatTextView {

    public EmptyTextView(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);
    }

    public EmptyTextView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public EmptyTextView(Context context) {
        super(context);
    }


    /**
     * TextView's other setText overloads route through this one, so every way of setting text
     * applies the visibility rule.
     */
    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        if(!(text == null || ParserUtil.empty(text.toString()))) {
            setVisibility(VISIBLE);
            invalidate();
        } else {
            setVisibility(GONE);
            invalidate();
        }
    }

    /**
     * Formats the string resource with title as its argument; a null or empty title hides the view
     * and leaves its old text. For example, a resource "Title: %s" with "Park" shows "Title:
     * Park".
     */
    public void setTextWithTitle(int titleId, String title) {
        if(TextUtils.isEmpty(title)){
            setVisibility(GONE);
            invalidate();
            return;
        }
        setText(getResources().getString(titleId, title));
        setVisibility(VISIBLE);
        invalidate();
    }
}
