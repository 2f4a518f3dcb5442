/*
 * Draws an image button on an oval background that is red, or a darker red while pressed, and
 * measures itself as a 56dp square when the parent allows it.
 */
package com.brivavan.floatingmenu;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Round action button: a red circle (darker while pressed) with its icon (android:src) in the
 * middle.
 */
public class FloatingActionButton extends ImageButton {

    private static final int COLOR_NORMAL = 0xFFD32F2F;
    private static final int COLOR_PRESSED = 0xFF9A0007;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable uses the first matching state set, so the pressed entry must come
        // before the empty set, which matches every state.
        background.addState(new int[]{android.R.attr.state_pressed}, circle(COLOR_PRESSED));
        background.addState(new int[]{}, circle(COLOR_NORMAL));
        setBackgroundDrawable(background);
        // The icon is shown at its own size, not scaled to fit the button.
        setScaleType(ScaleType.CENTER);
    }

    private static ShapeDrawable circle(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        return drawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At density 2 this is 112 pixels; resolveSize lets an exact or smaller limit from the
        // parent win.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }
}
