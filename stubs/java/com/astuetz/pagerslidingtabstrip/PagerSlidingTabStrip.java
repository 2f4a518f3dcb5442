// Stand-in for com.astuetz.pagerslidingtabstrip.PagerSlidingTabStrip over androidx ViewPager (the
// served library takes the old support ViewPager). A working tab strip written from the app's
// calls: one TextView tab per adapter page title, a tap selects that page, an indicator line
// follows the pager, and page changes are forwarded to the listener the app sets.
package com.astuetz.pagerslidingtabstrip;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint();
    private final PageListener pageListener = new PageListener();
    /**
     * This stub rebuilds the tabs whenever the adapter reports a change. The library does not
     * watch the adapter, and the app must call its notifyDataSetChanged() instead.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildTabs();
        }
    };

    private ViewPager pager;
    private PagerAdapter adapter;
    private ViewPager.OnPageChangeListener delegatePageListener;

    private int currentPosition;
    private float currentOffset;
    private int indicatorColor = 0xFF666666;
    private int indicatorHeight;
    private int tabPadding;
    private int textColor = 0xFF666666;
    private Typeface typeface;
    private int typefaceStyle = Typeface.BOLD;
    private boolean shouldExpand;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        tabPadding = (int) (20 * density);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorPaint.setStyle(Paint.Style.FILL);
    }

    /** Builds one tab per page of the pager's adapter and follows the pager from now on. */
    public void setViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        if (adapter != null) {
            adapter.unregisterDataSetObserver(adapterObserver);
        }
        pager = viewPager;
        adapter = viewPager.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have an adapter.");
        }
        adapter.registerDataSetObserver(adapterObserver);
        pager.addOnPageChangeListener(pageListener);
        currentPosition = pager.getCurrentItem();
        currentOffset = 0f;
        buildTabs();
    }

    /** Page changes of the pager are passed on to this listener. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        styleTabs();
    }

    public void setTypeface(Typeface typeface, int style) {
        this.typeface = typeface;
        typefaceStyle = style;
        styleTabs();
    }

    /** When true the tabs share the strip's width equally. */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        if (adapter != null) {
            buildTabs();
        }
    }

    /**
     * The stub builds text-only tabs, while the library can also show icon tabs for adapters that
     * provide icons.
     */
    private void buildTabs() {
        tabsContainer.removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setFocusable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        if (currentPosition >= count) {
            currentPosition = Math.max(0, count - 1);
        }
        styleTabs();
        invalidate();
    }

    private void styleTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextColor(textColor);
            tab.setTypeface(typeface, typefaceStyle);
            boolean selected = i == currentPosition;
            tab.setSelected(selected);
            // The selected tab is drawn in full; the others are dimmed.
            tab.setAlpha(selected ? 1f : 0.6f);
        }
    }

    /**
     * The stub centres the tab in the strip, while the library scrolls the tab's left edge to a
     * fixed offset from the strip's start.
     */
    private void scrollToTab(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, x), 0);
    }

    /**
     * The stub draws only the indicator, while the library also draws an underline across the
     * strip and dividers between tabs.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabsContainer.getChildAt(currentPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        if (next != null && currentOffset > 0f) {
            left = left + currentOffset * (next.getLeft() - left);
            right = right + currentOffset * (next.getRight() - right);
        }
        indicatorPaint.setColor(indicatorColor);
        int height = getHeight();
        canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentPosition = position;
            currentOffset = positionOffset;
            scrollToTab(position, positionOffset);
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            currentOffset = 0f;
            styleTabs();
            scrollToTab(position, 0f);
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                currentPosition = pager.getCurrentItem();
                currentOffset = 0f;
                styleTabs();
                invalidate();
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
