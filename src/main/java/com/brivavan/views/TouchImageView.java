package com.brivavan.views;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its picture to the view, zooms by pinch (between MIN_ZOOM and MAX_ZOOM
 * times the fitted size) or by double tap (to DOUBLE_TAP_ZOOM, or back to fitted), and pans while
 * zoomed, never past the picture's edges. A single tap is a click.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 3f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final Matrix imageMatrix = new Matrix();
    private final float[] values = new float[9];
    /** Zoom relative to the fitted size; 1 is fitted. */
    private float currentZoom = 1f;

    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float target = currentZoom > MIN_ZOOM ? MIN_ZOOM : DOUBLE_TAP_ZOOM;
                zoomBy(target / currentZoom, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (currentZoom > MIN_ZOOM && !scaleDetector.isInProgress()) {
                    imageMatrix.postTranslate(-distanceX, -distanceY);
                    fixTranslation();
                }
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The matrix does the fitting; other scale types are not used.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private float drawableWidth() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicWidth();
    }

    private float drawableHeight() {
        Drawable d = getDrawable();
        return d == null ? 0 : d.getIntrinsicHeight();
    }

    private void fitImage() {
        if (imageMatrix == null) {
            return; // called from ImageView's constructor, before this class is set up
        }
        currentZoom = 1f;
        imageMatrix.reset();
        float dw = drawableWidth();
        float dh = drawableHeight();
        float vw = getWidth();
        float vh = getHeight();
        if (dw > 0 && dh > 0 && vw > 0 && vh > 0) {
            float scale = Math.min(vw / dw, vh / dh);
            imageMatrix.setScale(scale, scale);
            imageMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
        }
        setImageMatrix(imageMatrix);
    }

    /** Scales by factor around (focusX, focusY), keeping the zoom within its limits. */
    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, currentZoom * factor));
        factor = target / currentZoom;
        currentZoom = target;
        imageMatrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
    }

    /** Centres the picture on an axis where it is smaller than the view, else keeps it covering the view. */
    private void fixTranslation() {
        imageMatrix.getValues(values);
        float imageWidth = drawableWidth() * values[Matrix.MSCALE_X];
        float imageHeight = drawableHeight() * values[Matrix.MSCALE_Y];
        float dx = correction(values[Matrix.MTRANS_X], getWidth(), imageWidth);
        float dy = correction(values[Matrix.MTRANS_Y], getHeight(), imageHeight);
        imageMatrix.postTranslate(dx, dy);
        setImageMatrix(imageMatrix);
    }

    private static float correction(float trans, float viewSize, float imageSize) {
        if (imageSize <= viewSize) {
            return (viewSize - imageSize) / 2f - trans;
        }
        if (trans > 0) {
            return -trans;
        }
        if (trans < viewSize - imageSize) {
            return viewSize - imageSize - trans;
        }
        return 0;
    }

    /** True while zoomed and the picture still has hidden parts in that direction. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        imageMatrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        float imageWidth = drawableWidth() * values[Matrix.MSCALE_X];
        if (currentZoom <= MIN_ZOOM || imageWidth <= getWidth() + 1) {
            return false;
        }
        if (direction < 0) {
            return x < -1f;
        }
        return x + imageWidth > getWidth() + 1f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (getParent() != null && event.getPointerCount() > 1) {
            // A pinch must not turn the page. A one-finger drag of a zoomed picture is left to
            // ExtendedViewPager, which pages only at the picture's edge (canScrollHorizontally).
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
