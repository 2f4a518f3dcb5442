/*
 * Lays out a vertical stack of buttons centred on a main button at the bottom, and animates them
 * in and out. The constructor creates the main button and adds it as the first child, so children
 * declared in the layout follow it, and onFinishInflate hides those. expand and collapse flip the
 * expanded flag, rotate the main button's plus, and slide each other child between the main
 * button's position and its own before telling the listener. onMeasure and onLayout count every
 * child that isn't GONE, so hidden buttons keep their place.
 */
package com.brivavan.floatingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;


/**
 * A column of action buttons over a main "+" button that it adds itself. The buttons declared
 * inside it (in layout order, the last one just above the main button) are hidden while the menu
 * is collapsed; a tap on the main button, expand() or toggle() shows them with a slide and fade,
 * and collapse() hides them again. The listener hears each change.
 */
public class FloatingActionsMenu extends ViewGroup {

    private static final int ANIMATION_DURATION = 200;

    private final FloatingActionButton addButton;
    /**
     * Gap in pixels between stacked buttons, 12dp.
     */
    private final int spacing;
    private boolean expanded;
    private OnFloatingActionsMenuUpdateListener listener;

    public FloatingActionsMenu(Context context) {
        this(context, null);
    }

    public FloatingActionsMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (12 * context.getResources().getDisplayMetrics().density);
        addButton = new FloatingActionButton(context);
        addButton.setImageDrawable(new PlusDrawable((int) (2 * context.getResources().getDisplayMetrics().density)));
        addButton.setContentDescription("Menu");
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        // Added before inflation adds the declared children, so it comes first among them.
        addView(addButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != addButton) {
                // INVISIBLE rather than GONE keeps each button measured and laid out, so its top
                // is known when expand animates it.
                child.setVisibility(expanded ? VISIBLE : INVISIBLE);
            }
        }
    }

    public void setOnFloatingActionsMenuUpdateListener(OnFloatingActionsMenuUpdateListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        if (expanded) {
            return;
        }
        // The flag changes at once, so a second call during the animation is ignored, and
        // collapse's end actions can tell that the menu was reopened.
        expanded = true;
        // Rotating the plus by 45 degrees turns it into an x while the menu is open.
        addButton.animate().rotation(45f).setDuration(ANIMATION_DURATION);
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child == addButton) {
                continue;
            }
            // Stops any animation still running on the child, such as an unfinished collapse.
            child.animate().cancel();
            child.setVisibility(VISIBLE);
            child.setAlpha(0f);
            // The child starts drawn over the main button: tops of 400 and 250 give a shift of 150
            // pixels down, which is animated back to 0.
            child.setTranslationY(addButton.getTop() - child.getTop());
            child.animate().alpha(1f).translationY(0f).setDuration(ANIMATION_DURATION);
        }
        if (listener != null) {
            listener.onMenuExpanded();
        }
    }

    public void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        addButton.animate().rotation(0f).setDuration(ANIMATION_DURATION);
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child == addButton) {
                continue;
            }
            child.animate().cancel();
            child.animate().alpha(0f).translationY(addButton.getTop() - child.getTop())
                    .setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            // If the menu was expanded again before this animation ends, the child
                            // stays visible.
                            if (!expanded) {
                                child.setVisibility(INVISIBLE);
                            }
                        }
                    });
        }
        if (listener != null) {
            listener.onMenuCollapsed();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int shown = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // INVISIBLE children are counted too, so the size is the same whether the menu is
            // collapsed or expanded.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height += child.getMeasuredHeight();
            shown++;
        }
        if (shown > 1) {
            // For example, three 56dp buttons with 12dp gaps need 168 + 24 = 192dp of height.
            height += spacing * (shown - 1);
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are centred horizontally within the padding.
        int centerX = getPaddingLeft() + (r - l - getPaddingLeft() - getPaddingRight()) / 2;
        int bottom = b - t - getPaddingBottom();
        // The main button sits at the bottom; the others stack above it, the last added nearest.
        bottom = place(addButton, centerX, bottom);
        // Walking from the last child backwards and skipping the main button places the last
        // declared button directly above the main one and the first declared at the top.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != addButton && child.getVisibility() != GONE) {
                bottom = place(child, centerX, bottom);
            }
        }
    }

    private int place(View child, int centerX, int bottom) {
        int w = child.getMeasuredWidth();
        int h = child.getMeasuredHeight();
        child.layout(centerX - w / 2, bottom - h, centerX - w / 2 + w, bottom);
        // Returns the bottom edge for the next button up: this button's top minus the spacing.
        return bottom - h - spacing;
    }

    /** White "+" drawn with two strokes, the main button's icon. */
    private static class PlusDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int size;

        PlusDrawable(int strokeWidth) {
            paint.setColor(0xFFFFFFFF);
            paint.setStrokeWidth(strokeWidth);
            // The plus is eight strokes wide, e.g. 32 pixels for a 4-pixel stroke.
            size = strokeWidth * 8;
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void draw(Canvas canvas) {
            float cx = getBounds().exactCenterX();
            float cy = getBounds().exactCenterY();
            // Both strokes are size long and cross at the centre of the bounds.
            float half = size / 2f;
            canvas.drawLine(cx - half, cy, cx + half, cy, paint);
            canvas.drawLine(cx, cy - half, cx, cy + half, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // The plus covers only part of its bounds, so the drawable reports itself as
            // translucent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
