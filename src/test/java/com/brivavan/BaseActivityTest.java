/*
 * Checks two shared screen behaviours on activities built through Robolectric: which action bar
 * buttons the settings screen keeps, and what AutoLogin does when login is marked yes but no
 * credentials were saved.
 */
package com.brivavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brivavan.data.preference.SharedPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void settingsScreenKeepsOnlyTheAutoExpoButton() {
        // setup() runs create, start and resume, so the custom action bar view exists before its
        // buttons are checked.
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View bar = screen.getSupportActionBar().getCustomView();
        assertEquals(View.GONE, bar.findViewById(R.id.actionSearch_news).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.actionSetting_base).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.actionExpo_base).getVisibility());
    }

    @Test
    public void autoLoginWithoutSavedCredentialsLogsOutAndFreesTheButton() {
        FavoriteActivity screen = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // Marks the user as logged in without storing any credentials, which is the case AutoLogin
        // is given here.
        SharedPreference.saveData(screen, "login", "yes");
        Button retry = new Button(screen);
        RelativeLayout progress = new RelativeLayout(screen);
        progress.setVisibility(View.GONE);

        new AutoLogin(screen, retry, progress);
        // Running the main looper's queue before the checks lets any work AutoLogin posted there
        // finish.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("no", SharedPreference.getData(screen, "login"));
        // The retry button must end up enabled and the progress view hidden, as they were set
        // before.
        assertTrue(retry.isEnabled());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("Please login again", ShadowToast.getTextOfLatestToast());
    }
}
