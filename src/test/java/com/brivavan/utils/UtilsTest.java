package com.brivavan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivavan.R;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.model.DfpMiddleStickyNode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Utils utils = Utils.getInstance();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        setInstalledVersion("1.0");
    }

    @Test
    public void serverDatesAndPostContentAreFormattedForDisplay() {
        assertEquals("May 02, 2024", utils.parseDate("2024-05-02 09:30:00"));
        assertEquals("May 02, 2024", utils.parseDate("2024-05-02"));
        assertEquals("", utils.parseDate(null));
        assertEquals("yesterday", utils.parseDate("yesterday"));
        assertEquals("one<br/>two<br/>three", utils.getFormattedString("one\r\ntwo\nthree"));
    }

    @Test
    public void middleStickyAdIsPickedByPageThenSectionFromTheSavedConfig() {
        saveConfig("{'dfp_middle_sticky':{'News':["
                + "{'adcode_section':'LATEST','position':'3','adcode':'/ad/latest','ad_repeat_multiplyer':'5','active_flag':'1'},"
                + "{'adcode_section':'NEWS','position':'4','adcode':'/ad/news','ad_repeat_multiplyer':'6','active_flag':'1'},"
                + "{'adcode_section':'OPINION','position':'2','adcode':'/ad/opinion','ad_repeat_multiplyer':'4','active_flag':'0'}]}}");
        DfpMiddleStickyNode latest = utils.getDfpMiddleSticky("News", "LATEST", activity);
        assertEquals("3", latest.getPosition());
        assertEquals("5", latest.getAdRepeatMultiplyer());
        assertEquals("/ad/news", utils.getDfpMiddleSticky("News", "CAR NEWS", activity).getAdcode());
        assertNull(utils.getDfpMiddleSticky("Gallery", "PHOTOS", activity));

        RelativeLayout row = new RelativeLayout(activity);
        utils.setDfpMiddleStickyAds(latest, row, activity);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("/ad/latest", row.getChildAt(0).getTag());
        utils.setDfpMiddleStickyAds(utils.getDfpMiddleSticky("News", "OPINION", activity), row, activity);
        assertEquals(View.GONE, row.getVisibility());

        // A newer config, saved by the next fetch, is the one used.
        saveConfig("{'dfp_middle_sticky':{'News':[{'adcode_section':'LATEST','position':'7','active_flag':'1'}]}}");
        assertEquals("7", utils.getDfpMiddleSticky("News", "LATEST", activity).getPosition());
    }

    @Test
    public void interstitialShowsAtItsPageViewCountThenEveryRepeatOnce() {
        saveConfig("{'dfp_interstitial':{'PV':2,'active_flag':'1','adcode':'/ad/inter','ad_repeat_multiplyer':'3'}}");
        StringBuilder shownAt = new StringBuilder();
        for (int view = 1; view <= 6; view++) {
            int before = ShadowDialog.getShownDialogs().size();
            utils.doInterstitialSetup(activity);
            utils.showInterstitialAd(activity); // a screen asking again on the same count
            shownAt.append(ShadowDialog.getShownDialogs().size() - before);
        }
        assertEquals("010010", shownAt.toString());
    }

    @Test
    public void ratePromptComesAtItsCountThenAtRemindCountUntilCancelledEnough() {
        saveConfig("{'rateApp':{'status':1,'title':'Rate us','PV':3,'currentVersion':1.0,'remindAfter':2,"
                + "'stopRemindAfterCancel':2,'rateurl':'market://details?id=com.brivavan'}}");
        Runnable view = () -> utils.increasePVCounterForRateAlert(activity);
        assertEquals(3, viewsUntilPrompt(view));
        assertEquals("Rate us", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(DialogInterface.BUTTON_NEUTRAL); // Remind Me Later
        assertEquals(2, viewsUntilPrompt(view));
        click(DialogInterface.BUTTON_NEGATIVE); // No, Thanks
        assertEquals(2, viewsUntilPrompt(view));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, viewsUntilPrompt(view));
    }

    @Test
    public void acceptedRateAndSharePromptsOpenTheirTargetAndNeverReturn() {
        saveConfig("{'rateApp':{'status':1,'title':'Rate us','PV':1,'rateurl':'market://details?id=com.brivavan'}}");
        Runnable rate = () -> utils.increasePVCounterForRateAlert(activity);
        assertEquals(1, viewsUntilPrompt(rate));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.brivavan", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(0, viewsUntilPrompt(rate));

        saveConfig("{'shareApp':{'status':1,'title':'Share us','PV':2,'shareurl':'http://app.example/get'}}");
        Runnable share = () -> utils.increasePVCounterForShareAlert(activity);
        assertEquals(2, viewsUntilPrompt(share));
        click(DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://app.example/get", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(0, viewsUntilPrompt(share));
    }

    @Test
    public void updatePromptOnlyBelowCurrentVersionAndCriticalOneCannotBePutOff() {
        saveConfig("{'updateVersion':{'title':'Update','message':'New version','PV':2,'remindAfter':3,"
                + "'stopRemindAfterCancel':1,'currentVersion':2.0,'update_critical':0}}");
        Runnable view = () -> utils.increasePVCounterForUpdateApp(activity);
        setInstalledVersion("2.0");
        assertEquals(0, viewsUntilPrompt(view));
        setInstalledVersion("1.0");
        assertEquals(2, viewsUntilPrompt(view));
        click(DialogInterface.BUTTON_NEGATIVE); // Later, once: the limit
        assertEquals(0, viewsUntilPrompt(view));

        saveConfig("{'updateVersion':{'title':'Update','PV':5,'stopRemindAfterCancel':1,'currentVersion':2.0,'update_critical':1}}");
        assertEquals(1, viewsUntilPrompt(view));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(shadowOf(dialog).isCancelable());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility() != View.VISIBLE);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, viewsUntilPrompt(view));
    }

    @Test
    public void tutorialHintCountsAsShownOnceItsFlagIsSaved() {
        String hint = activity.getString(R.string.showcase_app_invite);
        assertFalse(utils.isAlreadyShown(hint, activity));
        SharedPreference.saveData(activity, hint, "yes");
        assertTrue(utils.isAlreadyShown(hint, activity));
    }

    @Test
    public void shareSendsTheStoryToEachTargetAppOrSaysItIsMissing() throws Exception {
        Map<ShareType, String> apps = new LinkedHashMap<ShareType, String>();
        apps.put(ShareType.FACEBOOK, "com.facebook.katana");
        apps.put(ShareType.TWITTER, "com.twitter.android");
        apps.put(ShareType.WHATSAPP, "com.whatsapp");
        apps.put(ShareType.FB_MESSENGER, "com.facebook.orca");
        apps.put(ShareType.GOOGLE_PLUS, "com.google.android.apps.plus");
        apps.put(ShareType.HANGOUT, "com.google.android.talk");
        apps.put(ShareType.EMAIL, "com.example.mail");
        for (Map.Entry<ShareType, String> app : apps.entrySet()) {
            boolean mail = app.getKey() == ShareType.EMAIL;
            utils.share(activity, app.getKey(), "http://s.example/1", "Story");
            assertNull(app.getKey().name(), shadowOf(activity).getNextStartedActivity());
            assertTrue(ShadowToast.getTextOfLatestToast().endsWith("is not installed"));

            IntentFilter filter = new IntentFilter(mail ? Intent.ACTION_SENDTO : Intent.ACTION_SEND);
            if (mail) {
                filter.addDataScheme("mailto");
            } else {
                filter.addDataType("text/plain");
            }
            install(app.getValue(), filter);
            utils.share(activity, app.getKey(), "http://s.example/1", "Story");
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(mail ? null : app.getValue(), sent.getPackage());
            assertEquals("Story\nhttp://s.example/1", sent.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    /** Saves a config as Utils.fetchConfigData does: the server's JSON under "app_config". */
    private void saveConfig(String json) {
        SharedPreference.saveData(activity, "app_config", json.replace('\'', '"'));
    }

    private void setInstalledVersion(String versionName) {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).versionName = versionName;
    }

    /** Page views until a prompt is up (1-based), or 0 when none comes in 10 views. */
    private static int viewsUntilPrompt(Runnable pageView) {
        for (int n = 1; n <= 10; n++) {
            pageView.run();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                return n;
            }
        }
        return 0;
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void install(String packageName, IntentFilter filter) throws Exception {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        ComponentName component = new ComponentName(packageName, packageName + ".ShareActivity");
        packages.addActivityIfNotPresent(component);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(component, filter);
    }
}
