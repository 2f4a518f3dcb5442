package com.brivavan.floatingmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.brivavan.R;

/**
 * Round action button: a filled circle (app:fab_colorNormal, darker app:fab_colorPressed while
 * pressed) with its icon (android:src) in the middle.
 */
public class FloatingActionButton extends ImageButton {

    static final int DEFAULT_COLOR_NORMAL = 0xFFD32F2F;
    static final int DEFAULT_COLOR_PRESSED = 0xFF9A0007;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int normal = DEFAULT_COLOR_NORMAL;
        int pressed = DEFAULT_COLOR_PRESSED;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionButton);
            normal = a.getColor(R.styleable.FloatingActionButton_fab_colorNormal, normal);
            pressed = a.getColor(R.styleable.FloatingActionButton_fab_colorPressed, pressed);
            a.recycle();
        }
        setColors(normal, pressed);
        setScaleType(ScaleType.CENTER);
    }

    public void setColors(int normal, int pressed) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, circle(pressed));
        background.addState(new int[]{}, circle(normal));
        setBackgroundDrawable(background);
    }

    private static ShapeDrawable circle(int color) {
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        return drawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }
}
