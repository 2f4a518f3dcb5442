/*
 * Robolectric tests for TouchImageView's touch gestures. Setup gives the view a 200 by 100 bitmap
 * and lays it out at 400 by 400. It then records the image matrix's x scale as the fitted scale.
 * The tests feed hand-built MotionEvents straight into onTouchEvent and measure zoom as the
 * current x scale divided by that fitted scale.
 */
package com.brivavan.views;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TouchImageViewTest {

    private TouchImageView view;
    private float fitted;
    /**
     * Down time shared by every event; each event is placed a given number of milliseconds after
     * it.
     */
    private long t;

    @Before
    public void showPicture() {
        Application app = RuntimeEnvironment.getApplication();
        view = new TouchImageView(app, null);
        view.setImageDrawable(new BitmapDrawable(app.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        view.layout(0, 0, 400, 400);
        fitted = scale();
        t = SystemClock.uptimeMillis();
    }

    /** How much the drawn picture is zoomed against its fitted size. */
    private float zoom() {
        return scale() / fitted;
    }

    private float scale() {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        // MSCALE_X is the x scale entry of the 3 by 3 matrix.
        return values[Matrix.MSCALE_X];
    }

    private void touch(int action, long at, float... xy) {
        // The xy values come in x, y pairs, one pair per pointer, and the pointer ids are 0, 1 and
        // so on.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The remaining arguments are meta state 0, button state 0, x and y precision 1, device id
        // 0, edge flags 0, source 0 and flags 0.
        view.onTouchEvent(MotionEvent.obtain(t, t + at, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void doubleTapZoomsInAndASecondDoubleTapFitsThePictureAgain() {
        for (int round = 0; round < 2; round++) {
            // The two rounds are a second apart, so the second round's taps are not paired with
            // the first round's. Within a round, the second down comes 150 ms after the first,
            // inside Android's default double-tap timeout of 300 ms.
            long at = round * 1000;
            touch(MotionEvent.ACTION_DOWN, at, 200, 200);
            touch(MotionEvent.ACTION_UP, at + 50, 200, 200);
            touch(MotionEvent.ACTION_DOWN, at + 150, 200, 200);
            touch(MotionEvent.ACTION_UP, at + 200, 200, 200);
            // Round 0 must zoom to 2 times; round 1 must return to the fitted size.
            assertEquals(round == 0 ? 2f : 1f, zoom(), 0.01f);
        }
    }

    @Test
    public void pinchZoomStopsAtThreeTimesAndAtTheFittedSize() {
        touch(MotionEvent.ACTION_DOWN, 0, 180, 200);
        // The pointer index 1 is shifted into the action, so this event reports the second finger
        // going down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 180, 200, 220, 200);
        // The span grows from 40 to 200, or 5 times, then to 1200. Zoom must nevertheless stop at
        // 3.
        touch(MotionEvent.ACTION_MOVE, 20, 100, 200, 300, 200);
        touch(MotionEvent.ACTION_MOVE, 30, -400, 200, 800, 200);
        assertEquals(3f, zoom(), 0.01f);

        // A span of 300 is a quarter of the last one, which would take 3 times down to 0.75. The
        // test expects zoom to stop at the fitted size instead.
        touch(MotionEvent.ACTION_MOVE, 40, 50, 200, 350, 200);
        assertEquals(1f, zoom(), 0.01f);
    }
}
