/*
 * A LinearLayout wrapping one centred TextView. The constructor copies the layout's android:text
 * and android:textColor into that TextView, and setText replaces the label later. The layout's own
 * states reach the label through duplicate-parent-state.
 */
package com.ralsatec.global.widget.fancybuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A button drawn by its background (android:background) with a centred label; the label is
 * android:text of the layout or setText, in android:textColor.
 */
public class FancyButton extends LinearLayout {

    /**
     * The TypedArray indices follow this order: 0 is the text, 1 is the text colour.
     */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.textColor};

    private final TextView textView;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // This lets a colour state list in android:textColor follow the button's pressed or
        // enabled state, since the TextView takes its state from the parent.
        textView.setDuplicateParentStateEnabled(true);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        textView.setText(a.getText(0));
        if (a.hasValue(1)) {
            textView.setTextColor(a.getColorStateList(1));
        }
        // The TypedArray must be recycled after its last read.
        a.recycle();
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
