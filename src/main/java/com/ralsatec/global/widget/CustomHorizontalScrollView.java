/*
 * Extends HorizontalScrollView only to forward scroll changes. onScrollChanged keeps the base
 * behaviour, then, when a listener is set, works out the largest offset as the first child's width
 * minus the view's width and passes it along with the new offset.
 */
package com.ralsatec.global.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports each scroll with the current and the largest scroll offset,
 * e.g. to move a scroll-bar thumb.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

    public interface OnScrollListener {
        void onScroll(int scrollX, int maxScrollX);
    }

    private OnScrollListener onScrollListener;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // The content can only scroll when it is wider than the view, so this is above 0 here.
            int maxScrollX = getChildAt(0).getWidth() - getWidth();
            // For a 1500 px child in a 1000 px view the maximum is 500, so scrollX / maxScrollX
            // gives the fraction scrolled.
            onScrollListener.onScroll(l, maxScrollX);
        }
    }
}
