/*
 * Robolectric tests for the rate-app and update-app prompts of the Utils singleton. Each test
 * saves a JSON config through AppTestSupport and sets the installed version name through the
 * shadow package manager. It then calls a page-view counter method until an alert dialog shows, up
 * to ten calls. Dialog buttons are clicked between counts to check how later prompts are spaced,
 * stopped or kept.
 */
package com.brivavan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.brivavan.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Utils utils = Utils.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each test starts with version 1.0 installed, and the update test changes it as it goes.
        setInstalledVersion("1.0");
    }

    @Test
    public void ratePromptComesAtItsCountThenAtRemindCountUntilCancelledEnough() {
        // In this config PV is 3, remindAfter is 2 and stopRemindAfterCancel is 2.
        AppTestSupport.saveConfig("{'rateApp':{'status':1,'title':'Rate us','PV':3,'currentVersion':1.0,'remindAfter':2,"
                + "'stopRemindAfterCancel':2,'rateurl':'market://details?id=com.brivavan'}}");
        Runnable view = () -> utils.increasePVCounterForRateAlert(activity);
        // The first prompt comes on the third view, matching PV.
        assertEquals(3, viewsUntilPrompt(view));
        assertEquals("Rate us", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(DialogInterface.BUTTON_NEUTRAL); // Remind Me Later
        // After "Remind Me Later", and again after the first "No, Thanks", the next prompt comes 2
        // views later, matching remindAfter.
        assertEquals(2, viewsUntilPrompt(view));
        click(DialogInterface.BUTTON_NEGATIVE); // No, Thanks
        assertEquals(2, viewsUntilPrompt(view));
        click(DialogInterface.BUTTON_NEGATIVE);
        // The second "No, Thanks" reaches stopRemindAfterCancel of 2, so no prompt comes within
        // ten views.
        assertEquals(0, viewsUntilPrompt(view));
    }

    @Test
    public void updatePromptOnlyBelowCurrentVersionAndCriticalOneCannotBePutOff() {
        // In this config PV is 2, remindAfter is 3, stopRemindAfterCancel is 1 and currentVersion
        // is 2.0, and the update is not critical.
        AppTestSupport.saveConfig("{'updateVersion':{'title':'Update','message':'New version','PV':2,'remindAfter':3,"
                + "'stopRemindAfterCancel':1,'currentVersion':2.0,'update_critical':0}}");
        Runnable view = () -> utils.increasePVCounterForUpdateApp(activity);
        // With version 2.0 installed, equal to currentVersion, no prompt comes. With 1.0
        // installed, one comes after 2 views.
        setInstalledVersion("2.0");
        assertEquals(0, viewsUntilPrompt(view));
        setInstalledVersion("1.0");
        assertEquals(2, viewsUntilPrompt(view));
        // One "Later" already reaches stopRemindAfterCancel of 1, so prompting stops.
        click(DialogInterface.BUTTON_NEGATIVE); // Later, once: the limit
        assertEquals(0, viewsUntilPrompt(view));

        // With update_critical set to 1, the test expects a prompt on the very next view even
        // though PV is 5.
        AppTestSupport.saveConfig("{'updateVersion':{'title':'Update','PV':5,'stopRemindAfterCancel':1,'currentVersion':2.0,'update_critical':1}}");
        assertEquals(1, viewsUntilPrompt(view));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The critical dialog cannot be cancelled, and its negative button is not shown.
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
        // Pressing the positive button does not stop prompting: the next view brings the dialog
        // back.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, viewsUntilPrompt(view));
    }

    private void setInstalledVersion(String versionName) {
        // The version name is changed in place on the package info that the shadow package manager
        // hands out.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = versionName;
    }

    /** Page views until a prompt is up (1-based), or 0 when none comes in 10 views. */
    private static int viewsUntilPrompt(Runnable pageView) {
        for (int n = 1; n <= 10; n++) {
            pageView.run();
            // The latest dialog may be an older one that was already dismissed, so it must also be
            // showing to count.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                return n;
            }
        }
        return 0;
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling runs any work the click posts to the main thread before the next views are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
