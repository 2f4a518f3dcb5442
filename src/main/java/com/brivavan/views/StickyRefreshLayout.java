package com.brivavan.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh layout around a list (the layouts' direct child), as SwipeRefreshLayout does it.
 */
public class StickyRefreshLayout extends SwipeRefreshLayout {

    public StickyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
