package com.brivavan.customcalender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<String>();

    private WheelView wheelOfYears() {
        WheelView wheel = new WheelView(context);
        wheel.setViewAdapter(new NumericWheelAdapter(context, 2020, 2024));
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                events.add(oldValue + ">" + newValue);
            }
        });
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView w) {
                events.add("started");
            }

            @Override
            public void onScrollingFinished(WheelView w) {
                events.add("finished");
            }
        });
        return wheel;
    }

    @Test
    public void setCurrentItemKeepsToTheAdapterRangeAndTellsEachChangeOnce() {
        WheelView wheel = wheelOfYears();
        wheel.setCurrentItem(3);
        wheel.setCurrentItem(3);
        wheel.setCurrentItem(5);
        wheel.setCurrentItem(-1);

        assertEquals(3, wheel.getCurrentItem());
        assertEquals("[0>3]", events.toString());
        FrameLayout parent = new FrameLayout(context);
        assertEquals("2023", ((TextView) wheel.getViewAdapter().getItem(3, null, parent)).getText().toString());
        assertNull(wheel.getViewAdapter().getItem(5, null, parent));
    }

    @Test
    public void draggingMovesOneItemPerItemHeightAndStopsAtTheLastItem() {
        WheelView wheel = wheelOfYears();
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        int itemHeight = wheel.getMeasuredHeight() / 5;
        float y = wheel.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();

        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, y, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 150, y - 2.2f * itemHeight, 0));
        assertEquals(2, wheel.getCurrentItem());
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 150, y - 10f * itemHeight, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 150, y - 10f * itemHeight, 0));
        for (int frame = 0; frame < 100; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            wheel.computeScroll();
        }

        assertEquals(4, wheel.getCurrentItem());
        assertEquals("[started, 0>2, 2>4, finished]", events.toString());
    }
}
