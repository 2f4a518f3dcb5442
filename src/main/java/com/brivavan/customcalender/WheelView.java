/*
 * Draws a vertical picker from a WheelViewAdapter's item views and turns drags and flings into
 * changes of the current item. Touch events feed a GestureDetector: drags call doScroll directly,
 * and flings drive a Scroller whose steps computeScroll passes to doScroll. scrollingOffset holds
 * the part-row shift, and each time it passes a whole item height, doScroll moves currentItem and
 * notifies the listeners. When motion stops, justify picks the nearest item and settle animates
 * the offset back to zero. The justifying flag tells computeScroll to move only the picture, not
 * the item.
 */
package com.brivavan.customcalender;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical, non-cyclic picker wheel. It shows VISIBLE_ITEMS item views from a WheelViewAdapter
 * with the current item in the middle. Dragging or flinging moves the current item (within
 * 0..getItemsCount()-1), and the wheel then settles on the nearest item. Changing listeners hear
 * every change of the current item.
 */
public class WheelView extends View {

    /**
     * Rows drawn around the centre; the view's height is this many item heights plus padding.
     */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Milliseconds for the snap back to the centred position.
     */
    private static final int SETTLE_DURATION = 300;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /** Pixel shift of the items from their rest position; positive moves them down. */
    private int scrollingOffset = 0;
    /**
     * Height of one row in pixels, measured from one item view and cached; 0 means not yet
     * measured.
     */
    private int itemHeight = 0;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private int lastScrollY;
    /**
     * Set once a drag or fling starts, so that computeScroll knows to justify when motion ends;
     * finishScrolling clears it.
     */
    private boolean scrollingPerformed;
    /**
     * True while the scroller runs a settle animation, whose steps only move the offset and do not
     * go through doScroll.
     */
    private boolean justifying;

    /** Unattached parent handed to the adapter when it builds item views. */
    private final FrameLayout itemParent;
    /**
     * Item views drawn in the last onDraw, keyed by adapter index, for the next draw to reuse.
     */
    private SparseArray<View> itemViews = new SparseArray<View>();
    private final Paint centerPaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemParent = new FrameLayout(context);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous position minus the new one, so negating it makes a
                // downward drag positive and moves the items down.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                // The fling starts at 0, so lastScrollY is reset for computeScroll to measure its
                // deltas from there.
                lastScrollY = 0;
                justifying = false;
                // The bounds are effectively unlimited; doScroll stops the fling once the wheel
                // reaches the first or last item.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                invalidate();
                return true;
            }
        });
        centerPaint.setColor(0x33000000);
        centerPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** Sets the items; the current index is kept as it is. */
    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        // The cached views and height belong to the old adapter, so both are dropped and
        // recomputed at the next measure and draw.
        itemViews.clear();
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes index the current item; an index outside the adapter's range is ignored. With
     * animated, the items slide from the old position to the new one.
     */
    public void setCurrentItem(int index, boolean animated) {
        // Setting the index that is already current does nothing, so listeners hear nothing.
        if (!isValidItemIndex(index) || index == currentItem) {
            return;
        }
        int old = currentItem;
        scroller.forceFinished(true);
        justifying = false;
        // Animation needs a known row height; before the first measure the change is immediate.
        if (animated && itemHeight > 0) {
            // Keep the picture where it was, then slide the new item into the middle.
            scrollingOffset = (index - old) * itemHeight;
            changeCurrentItem(index);
            settle();
        } else {
            scrollingOffset = 0;
            changeCurrentItem(index);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private boolean isValidItemIndex(int index) {
        return viewAdapter != null && index >= 0 && index < viewAdapter.getItemsCount();
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        // Listeners are called on a copy, so one of them may add a listener during the call
        // without breaking the loop.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void startScrolling() {
        scrollingPerformed = true;
    }

    private void finishScrolling() {
        scrollingPerformed = false;
        invalidate();
    }

    /** Moves the items by delta pixels, changing the current item for each whole item passed. */
    private void doScroll(int delta) {
        if (viewAdapter == null || itemHeight <= 0 || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        scrollingOffset += delta;
        // Integer division truncates toward zero. With itemHeight 40, currentItem 3 and offset 90,
        // passed is 2, the item becomes 1 and 10 pixels remain; an offset of -90 gives passed -2,
        // item 5 and -10 left.
        int passed = scrollingOffset / itemHeight;
        int pos = currentItem - passed;
        // Past either end the move is cut at the edge: from item 1 with offset 90 only one item is
        // passed, so pos is 0 and an offset of 50 remains before the edge check.
        if (pos < 0) {
            passed = currentItem;
            pos = 0;
        } else if (pos >= count) {
            passed = currentItem - count + 1;
            pos = count - 1;
        }
        scrollingOffset -= passed * itemHeight;
        if (pos != currentItem) {
            changeCurrentItem(pos);
        }
        // Pulling beyond the first or last item is not allowed: the leftover offset is dropped and
        // a running fling is stopped, so the 50 in the edge example becomes 0.
        boolean atEdge = (pos == 0 && scrollingOffset > 0) || (pos == count - 1 && scrollingOffset < 0);
        if (atEdge) {
            scrollingOffset = 0;
            scroller.forceFinished(true);
        }
        invalidate();
    }

    /** Makes the nearest item current and slides it into the middle. */
    private void justify() {
        // Beyond half a row, the neighbour the items moved toward becomes current: with itemHeight
        // 40 and offset 25, currentItem - 1 becomes current with offset -15, which settle then
        // slides to 0.
        if (itemHeight > 0 && Math.abs(scrollingOffset) > itemHeight / 2) {
            int next = currentItem + (scrollingOffset > 0 ? -1 : 1);
            // At the first or last item there is no neighbour, so the same item is settled back
            // into place.
            if (isValidItemIndex(next)) {
                scrollingOffset += scrollingOffset > 0 ? -itemHeight : itemHeight;
                changeCurrentItem(next);
            }
        }
        settle();
    }

    /** Animates scrollingOffset to 0 without changing the current item. */
    private void settle() {
        if (scrollingOffset == 0) {
            justifying = false;
            finishScrolling();
            return;
        }
        justifying = true;
        lastScrollY = 0;
        // The scroller runs from 0 to -scrollingOffset, and computeScroll adds each step to the
        // offset, so the offset ends at about zero.
        scroller.startScroll(0, 0, 0, -scrollingOffset, SETTLE_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Scroller positions count from its start, so only the change since the last frame
            // moves the wheel.
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                if (justifying) {
                    scrollingOffset += delta;
                    invalidate();
                } else {
                    doScroll(delta);
                }
            }
            if (!scroller.isFinished()) {
                // While the scroller runs, another frame is requested so that computeScroll runs
                // again.
                postInvalidateOnAnimation();
                return;
            }
        }
        // Nothing is finished while a finger is down, because the touch-up handler justifies then.
        // The end of a settle forces the offset to exactly 0 and ends scrolling; the end of a
        // fling starts justify.
        if (!isTouching && scroller.isFinished()) {
            if (justifying) {
                justifying = false;
                scrollingOffset = 0;
                finishScrolling();
            } else if (scrollingPerformed) {
                justify();
            }
        }
    }

    /**
     * True between ACTION_DOWN and ACTION_UP or ACTION_CANCEL.
     */
    private boolean isTouching;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            // Events are still consumed while the wheel is disabled or has no adapter, so no other
            // view handles them.
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            isTouching = true;
            // A new touch stops any fling or settle at once.
            scroller.forceFinished(true);
            if (justifying) {
                // A touch stops a settle where it is; the offset must stay within one item.
                justifying = false;
                scrollingOffset = 0;
                invalidate();
            }
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isTouching = false;
            // With no fling running, the wheel snaps now; a fling that is still running justifies
            // from computeScroll when it ends.
            if (scroller.isFinished()) {
                justify();
            }
            invalidate();
        }
        return true;
    }

    private View getItemView(int index, SparseArray<View> reuse) {
        // Reuses the view from the last draw if there is one; otherwise the adapter builds a new
        // view. Each view found goes into reuse, which becomes the cache for the next draw.
        View view = itemViews.get(index);
        if (view == null) {
            view = viewAdapter.getItem(index, null, itemParent);
        }
        if (view != null) {
            reuse.put(index, view);
        }
        return view;
    }

    private void measureItem(View view, int width) {
        // Width 0 lets the view take its natural width, which sets the wheel's own width; a
        // positive width fixes it for drawing.
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    private int computeItemHeight() {
        if (itemHeight <= 0 && viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            // setViewAdapter keeps the old index, which may be out of range for the new adapter,
            // and in that case item 0 is measured.
            int index = isValidItemIndex(currentItem) ? currentItem : 0;
            View view = viewAdapter.getItem(index, null, itemParent);
            if (view != null) {
                measureItem(view, 0);
                itemHeight = view.getMeasuredHeight();
            }
        }
        if (itemHeight <= 0) {
            // Without items or a measurable view, a 40dp row is used and nothing is cached, so a
            // later call tries again.
            return (int) (40 * getResources().getDisplayMetrics().density);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 40-pixel rows give 200 pixels plus padding.
        int height = computeItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        int width = getSuggestedMinimumWidth();
        if (viewAdapter != null && isValidItemIndex(currentItem)) {
            View view = viewAdapter.getItem(currentItem, null, itemParent);
            if (view != null) {
                measureItem(view, 0);
                // The width is the current item's natural width plus horizontal padding, or the
                // minimum width if that is larger.
                width = Math.max(width, view.getMeasuredWidth() + getPaddingLeft() + getPaddingRight());
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int h = computeItemHeight();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int centerY = getHeight() / 2;
        // One extra row above and below the five visible ones fills the gap while the items are
        // shifted by part of a row.
        int half = VISIBLE_ITEMS / 2 + 1;
        // After an animated setCurrentItem the offset can span several rows, so the drawn range
        // moves with it: offset 120 over 40-pixel rows gives shift 3 and i from -6 to 0, where the
        // old item still sits at the centre.
        int shift = scrollingOffset / h;
        SparseArray<View> shown = new SparseArray<View>();
        for (int i = -half - shift; i <= half - shift; i++) {
            int index = currentItem + i;
            if (!isValidItemIndex(index)) {
                continue;
            }
            View view = getItemView(index, shown);
            if (view == null) {
                continue;
            }
            measureItem(view, width);
            view.layout(0, 0, width, h);
            canvas.save();
            // Row i is drawn i rows from the centre row and moved by the offset.
            canvas.translate(getPaddingLeft(), centerY - h / 2f + i * h + scrollingOffset);
            canvas.clipRect(0, 0, width, h);
            view.draw(canvas);
            canvas.restore();
        }
        // Views not drawn this time are dropped from the cache.
        itemViews = shown;
        // Lines above and below the selected row.
        float top = centerY - h / 2f;
        canvas.drawLine(0, top, getWidth(), top, centerPaint);
        canvas.drawLine(0, top + h, getWidth(), top + h, centerPaint);
    }
}
