/*
 * A Robolectric test that inflates the garage layout into a bare activity and drives its floating
 * actions menu in two ways: by clicking the first child and by calling expand() and collapse(). It
 * checks the add-expense child's visibility after each change. It also checks the order of the
 * listener callbacks the menu reports, which the test records as strings.
 */
package com.brivavan.floatingmenu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import com.brivavan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FloatingActionsMenuTest {

    @Test
    public void mainButtonOpensAndClosesTheMenuAndTheListenerHearsEachRealChangeOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The layout is inflated with no parent, then set as the content view, so the menu is
        // attached to the activity's window before it is used.
        View garage = LayoutInflater.from(activity).inflate(R.layout.mygarage_fragment, null);
        activity.setContentView(garage);
        FloatingActionsMenu menu = (FloatingActionsMenu) garage.findViewById(R.id.mainFloatingMenu);
        View addExpense = menu.findViewById(R.id.menu_add_expense);
        final List<String> heard = new ArrayList<String>();
        menu.setOnFloatingActionsMenuUpdateListener(new OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                heard.add("expanded");
            }

            @Override
            public void onMenuCollapsed() {
                heard.add("collapsed");
            }
        });
        // The test uses child 0 as the main button, whose clicks are expected to toggle the menu.
        View mainButton = menu.getChildAt(0);
        assertEquals(View.INVISIBLE, addExpense.getVisibility());

        // The click opens the menu, then expand() is called on the already open menu. The final
        // assertion allows only one "expanded", so this second expand must not notify the
        // listener.
        mainButton.performClick();
        menu.expand();
        assertEquals(View.VISIBLE, addExpense.getVisibility());

        mainButton.performClick();
        // Idling the main looper for one second runs any work the collapse has posted or delayed
        // before visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, addExpense.getVisibility());
        // The menu is already collapsed here, so this call must add no second "collapsed" to the
        // list.
        menu.collapse();
        assertEquals("[expanded, collapsed]", heard.toString());
    }
}
