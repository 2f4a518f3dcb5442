/*
 * A GridView subclass that provides the four standard view constructors, so it can be built from
 * code or inflated from XML with or without style attributes.
 */
package com.brivavan.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridWithSquareItem extends GridView {
    public GridWithSquareItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public GridWithSquareItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GridWithSquareItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridWithSquareItem(Context context) {
        super(context);
    }
    /**
     * Only delegates to GridView, so measurement is exactly the same as a plain GridView.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
