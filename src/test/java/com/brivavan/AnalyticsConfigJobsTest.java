/*
 * Drives the app from its launch under Robolectric and checks the jobs that the fetched app config
 * feeds: saved preferences, Google Analytics and comScore page views, banner, sticky and
 * interstitial ad placeholders, the tracking call, crash-log uploads and the rate, share and
 * update prompts. Before each test, newProcess swaps in a new database and clears AnalyticsTrack's
 * static track field. Most tests then go through startWithConfig or newsHome, which pump the main
 * looper via AppTestSupport.waitFor until the config or the next screen is in. What the app sent
 * is read back from listing routes at base() through recorded and find. The last tests pin the
 * rules beneath: the tracking switch and url, crash-handler chaining and the version-based
 * clearing of prompt counters.
 */
package com.brivavan;

import static com.brivavan.AppTestSupport.base;
import static com.brivavan.AppTestSupport.nextStartedActivity;
import static com.brivavan.AppTestSupport.open;
import static com.brivavan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavan.application.GlobalApplication;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.network.NetworkTask;
import com.brivavan.stubserver.BackendServerRule;
import com.brivavan.utils.AnalyticsTrack;
import com.brivavan.utils.CustomExceptionHandler;
import com.brivavan.utils.Utils;
import com.comscore.analytics.comScore;
import com.google.android.gms.analytics.Tracker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Page views, the app config, ads, crash logs and the tracking call, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalyticsConfigJobsTest {

    /**
     * One server serves the whole class, so all tests send to the same base() address. find
     * therefore searches from the newest record and matches on a value unique to the test.
     */
    @ClassRule
    public static final BackendServerRule SERVER = new BackendServerRule();

    /**
     * The Robolectric application, set again by newProcess before each test; its preferences are
     * what most assertions read.
     */
    private GlobalApplication app;

    /** Each test's app is a new process: a new database and no tracker kept from an earlier app. */
    @Before
    public void newProcess() throws Exception {
        AppTestSupport.newDatabase();
        // The field is private, hence setAccessible; set(null, null) addresses it as a static
        // field, with no instance, and clears it.
        java.lang.reflect.Field track = AnalyticsTrack.class.getDeclaredField("track");
        track.setAccessible(true);
        track.set(null, null);
        app = (GlobalApplication) RuntimeEnvironment.getApplication();
    }

    /** Starts the app from the launcher and waits until the splash has fetched the APP CONFIG FILE. */
    private SplashActivity startWithConfig() {
        SplashActivity splash = AppTestSupport.startSplash();
        // DFP_BANNER stays empty until the config response is saved, so its becoming non-empty
        // marks the fetch as done. The wait only ends if the config carries a banner code.
        waitFor(() -> !SharedPreference.getData(app, SharedPreference.DFP_BANNER).isEmpty());
        return splash;
    }

    /** The News home that the splash opens once its video ends. */
    private NewsActivity newsHome() throws Exception {
        // Ending the video is what lets the splash start its next screen. The intent is checked to
        // name NewsActivity before open builds it.
        AppTestSupport.endVideo(startWithConfig());
        Intent next = nextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /** What the stand-in recorded at a listing route (api/tracks, api/crash_logs), once it holds text. */
    private JSONArray recorded(String route, final String text) throws Exception {
        // Polls the route through the app's own NetworkTask until the body holds text.
        // String.valueOf turns a null response into "null", so contains cannot throw. The route is
        // then fetched once more and parsed as a whole array.
        waitFor(() -> String.valueOf(NetworkTask.getInstance().getResponseFromUrl(base() + route)).contains(text));
        return new JSONArray(NetworkTask.getInstance().getResponseFromUrl(base() + route));
    }

    /**
     * Scans from the last record back, so when several match, the most recent wins. Matching is by
     * substring. It returns null when nothing matches, and a record lacking the key makes
     * getString throw JSONException rather than being skipped.
     */
    private static JSONObject find(JSONArray records, String key, String value) throws Exception {
        for (int i = records.length() - 1; i >= 0; i--) {
            if (records.getJSONObject(i).getString(key).contains(value)) return records.getJSONObject(i);
        }
        return null;
    }

    // ---- the jobs, from their start

    @Test
    public void appConfigFetchedAtStartLandsInThePreferencesTheCodeReads() {
        startWithConfig();
        assertEquals("/0000/standin/banner/news/latest", SharedPreference.getData(app, SharedPreference.DFP_BANNER));
        assertEquals("/0000/standin/interstitial", SharedPreference.getData(app, SharedPreference.DFP_INTERSTITIAL));
        // These two preference keys come from string resources rather than SharedPreference
        // constants, yet must hold values from the same response.
        assertEquals("1000001", SharedPreference.getData(app, app.getString(R.string.comscore_c2)));
        assertEquals("UA-0000000-2", SharedPreference.getData(app, app.getString(R.string.ga_tracking_id)));
        // Reads the title through the config model rather than a raw preference, so the saved JSON
        // must also parse.
        assertEquals("Please rate the app", Utils.getInstance().getConfigResponseModel(app).getRateApp().getTitle());
    }

    @Test
    public void newsHomePageViewReachesGoogleAnalyticsWithItsScreenName() throws Exception {
        newsHome();
        Tracker tracker = app.getTracker(GlobalApplication.TrackerName.APP_TRACKER);
        assertEquals("UA-0000000-2", tracker.getTrackingId()); // the config's id, saved before the first view
        List<Map<String, String>> hits = tracker.getHits();
        // The last hit is the latest view; its screen name is the string resource prefixed with
        // /V1.0/.
        assertEquals("/V1.0/" + app.getString(R.string.GA_NewsView), hits.get(hits.size() - 1).get(Tracker.SCREEN_NAME));
        // The comScore view's name has no /V1.0/ prefix, unlike the GA screen name.
        Map<String, String> view = comScore.getViews().get(comScore.getViews().size() - 1);
        assertEquals(app.getString(R.string.GA_NewsView), view.get("name"));
    }

    @Test
    public void comScoreStartsOnlyOnceTheConfigSavedItsC2() {
        assertNotSame(app, comScore.getAppContext()); // this first start has no C2 saved
        startWithConfig();
        app.onCreate(); // the next start of the app
        // Only after the second onCreate, with C2 in preferences, does comScore get the
        // application context, the C2 and the secret.
        assertSame(app, comScore.getAppContext());
        assertEquals("1000001", comScore.getCustomerC2());
        assertEquals("standin-secret", comScore.getPublisherSecret());
    }

    @Test
    public void newsHomeShowsTheBannerPlaceholderTheConfigPlaces() throws Exception {
        final NewsActivity news = newsHome();
        // The category panel covers the screen when News opens, so it is closed before the banner
        // is checked.
        AppTestSupport.closeCategoryPanel(news);
        final RelativeLayout banner = (RelativeLayout) news.findViewById(R.id.base_detail_admobi_root);
        // The container fills asynchronously. Its single child is the placeholder, whose tag is
        // the config's ad code and whose text is Ad.
        waitFor(() -> banner.getChildCount() == 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("/0000/standin/banner/news/latest", banner.getChildAt(0).getTag());
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        assertTrue(AppTestSupport.visibleTexts(news).contains("Ad"));
    }

    @Test
    public void newsHomeTrackingCallReachesTheStandIn() throws Exception {
        newsHome();
        JSONObject call = find(recorded("api/tracks", "newslisting"), "event", "newslisting");
        assertEquals("Latest", call.getString("category"));
        // Section and id arrive as empty strings rather than being left out of the record.
        assertEquals("", call.getString("section"));
        assertEquals("", call.getString("id"));
    }

    @Test
    public void crashOnAnyThreadUploadsItsReportToTheStandIn() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler);
        // The message holds this test instance's hashCode, a text no other crash report shares,
        // which recorded then waits for.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("engine stalled " + hashCode());
        });
        crashing.start();
        // join returns once the thread has died and the default handler has run; recorded then
        // polls until the report appears.
        crashing.join();
        JSONObject report = find(recorded("api/crash_logs", "engine stalled " + hashCode()), "stacktrace", "engine stalled " + hashCode());
        // The pattern accepts overdrive_ followed by two digits, two digits and four digits joined
        // by dashes, then .log.
        assertTrue(report.getString("filename").matches("overdrive_\\d\\d-\\d\\d-\\d{4}\\.log"));
        assertTrue(report.getString("stacktrace").contains("IllegalStateException"));
    }

    @Test
    public void newsTabChangesBringTheRateShareAndUpdatePromptsAndTheirButtonsAct() throws Exception {
        final NewsActivity news = AppTestSupport.closeCategoryPanel(newsHome());
        // Saved after News is open, so the following tab turns read these thresholds: PV 1 for
        // rate, 2 for share, 3 for update. Tabs 1, 2 and 3 line up with them in turn.
        AppTestSupport.saveConfig("{'rateApp':{'status':1,'title':'Rate us','PV':1,'rateurl':'market://details?id=com.brivavan'},"
                + "'shareApp':{'status':1,'title':'Share us','PV':2,'shareurl':'" + base() + "app'},"
                + "'updateVersion':{'title':'Update','message':'New version','PV':3,'stopRemindAfterCancel':1,"
                + "'currentVersion':2.0,'updateurl':'market://details?id=com.brivavan.v2'}}");
        AlertDialog rate = promptAfterTab(news, 1);
        assertEquals("Rate us", shadowOf(rate).getTitle().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Rate Now
        assertEquals("market://details?id=com.brivavan", nextStartedActivity().getDataString());

        AlertDialog share = promptAfterTab(news, 2);
        assertEquals("Share us", shadowOf(share).getTitle().toString());
        share.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // Share Now
        // Share Now starts a chooser, so the SEND intent sits inside it as EXTRA_INTENT.
        Intent send = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(base() + "app", send.getStringExtra(Intent.EXTRA_TEXT));

        AlertDialog update = promptAfterTab(news, 3);
        assertEquals("Update", shadowOf(update).getTitle().toString());
        assertEquals("New version", shadowOf(update).getMessage().toString());
        update.getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Later
        // Runs the Later click's queued work on the main looper before the counter is read.
        shadowOf(Looper.getMainLooper()).idle();
        // One cancel makes the count 1. The two flags below were set by the earlier Rate Now and
        // Share Now clicks.
        assertEquals("1", SharedPreference.getData(app, "updatealertcancelcount"));
        assertEquals("yes", SharedPreference.getData(app, "ratecliked"));
        assertEquals("yes", SharedPreference.getData(app, "sharecliked"));
    }

    @Test
    public void newsListShowsTheMiddleStickyAdRowTheConfigPlaces() throws Exception {
        SplashActivity splash = startWithConfig();
        // Saved after the splash fetched its own config but before the video ends, so the list
        // built on the News home reads this sticky entry.
        AppTestSupport.saveConfig("{'dfp_middle_sticky':{'News':[{'adcode_section':'LATEST','position':'2','adcode':'/ad/news/sticky',"
                + "'ad_repeat_multiplyer':'5','active_flag':'1'}]}}");
        AppTestSupport.endVideo(splash);
        final NewsActivity news = AppTestSupport.closeCategoryPanel((NewsActivity) open(nextStartedActivity()));
        final RecyclerView list = (RecyclerView) news.findViewById(R.id.list_view);
        // Page 1's three rows, with the ad row at the config's position 2.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        list.scrollToPosition(1); // the screen shows one row at a time
        waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The ad row keeps its placeholder in base_detail_admobi_root_sticky, whose first child
        // carries the ad code as its tag, as the banner does.
        RelativeLayout row = (RelativeLayout) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.base_detail_admobi_root_sticky);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals("/ad/news/sticky", row.getChildAt(0).getTag());
        assertEquals("Ad", ((TextView) row.getChildAt(0)).getText().toString());
    }

    @Test
    public void articleShowsTheConsumptionTopAndBottomAdPlaceholders() throws Exception {
        startWithConfig();
        // Opens the consumption screen for story 101 directly, with the item list set up by
        // article, not through the News list.
        final NewsConsumptionActivity article = AppTestSupport.article("101");
        final List<Object> codes = new java.util.ArrayList<Object>();
        waitFor(() -> {
            // The list is cleared on each poll so the count reflects the view tree as it stands.
            // Once both slots are filled, their codes are checked in either order.
            codes.clear();
            adCodes(article.getWindow().getDecorView(), codes);
            return codes.size() == 2;
        });
        assertTrue(codes.toString(), codes.contains("/0000/standin/consumption/top"));
        assertTrue(codes.toString(), codes.contains("/0000/standin/consumption/bottom"));
    }

    @Test
    public void interstitialShowsOnTheNewsHomeAtItsPageViewCount() throws Exception {
        final NewsActivity news = AppTestSupport.closeCategoryPanel(newsHome());
        AppTestSupport.saveConfig("{'dfp_interstitial':{'PV':2,'active_flag':'1','adcode':'/ad/inter','ad_repeat_multiplyer':'5'}}");
        // Counting from the total of shown dialogs taken here keeps dialogs shown earlier out of
        // the check.
        int before = ShadowDialog.getShownDialogs().size();
        turnTab(news, 1);
        // After the first turn, the PV 2 interstitial has not yet shown; the second turn brings
        // it.
        assertEquals(before, ShadowDialog.getShownDialogs().size());
        turnTab(news, 2);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertEquals(before + 1, ShadowDialog.getShownDialogs().size());
        TextView shown = (TextView) ad.getWindow().getDecorView().findViewWithTag("/ad/inter");
        assertEquals("Ad (tap to close)", shown.getText().toString());
        // Tapping the placeholder closes the interstitial dialog.
        shown.performClick();
        assertTrue(!ad.isShowing());
    }

    // ---- the rules they rest on

    @Test
    public void trackingIsSentOnlyWhenActiveWithAUrlAndKeepsItsValuesWhole() throws Exception {
        Utils utils = Utils.getInstance();
        // Three configs in turn: switched off, active with an empty url, then active with a url
        // that already holds a query. Only the third call is expected in api/tracks.
        AppTestSupport.saveConfig("{'arjun_tracking':{'url':'" + base() + "api/track','active_flag':'0'}}");
        utils.callArjunApi("switched-off", "News", "", "", app);
        AppTestSupport.saveConfig("{'arjun_tracking':{'url':'','active_flag':'1'}}");
        utils.callArjunApi("no-url", "News", "", "", app);
        AppTestSupport.saveConfig("{'arjun_tracking':{'url':'" + base() + "api/track?app=od','active_flag':'1'}}");
        // The category holds & and the id a space. The checks below confirm both arrive whole,
        // even though the url already carries a query.
        utils.callArjunApi("news_consumption", "Cars & Bikes", "Photo", "42 a", app);

        JSONArray calls = recorded("api/tracks", "Cars & Bikes");
        JSONObject call = find(calls, "category", "Cars & Bikes");
        assertEquals("news_consumption", call.getString("event"));
        assertEquals("Photo", call.getString("section"));
        assertEquals("42 a", call.getString("id"));
        // find returns null for both earlier events, showing those calls were not recorded.
        assertEquals(null, find(calls, "event", "switched-off"));
        assertEquals(null, find(calls, "event", "no-url"));
    }

    @Test
    public void crashHandlerPassesTheCrashOnToTheHandlerBeforeIt() throws Exception {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        final Throwable[] passedOn = new Throwable[1];
        try {
            // This handler takes the place of the one set before CustomExceptionHandler is built,
            // which it must pass the crash to. The array lets the lambda store what it receives.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> passedOn[0] = e);
            RuntimeException crash = new RuntimeException("passed on " + hashCode());
            // Called directly on the current thread, so no thread dies.
            new CustomExceptionHandler().uncaughtException(Thread.currentThread(), crash);
            assertSame(crash, passedOn[0]);
        } finally {
            // Restoring the installed handler keeps later tests' crash uploads working.
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
    }

    @Test
    public void newVersionStartClearsThePromptCountersButTheSameVersionKeepsThem() {
        SharedPreference.saveData(app, "versioncode", "0"); // the version the counters were kept under
        SharedPreference.saveData(app, "rateitcancelcount", "3");
        SharedPreference.saveData(app, "sharecliked", "yes");
        // This start finds versioncode 0, clears the prompt preferences to empty and saves 1.
        startWithConfig();
        assertEquals("", SharedPreference.getData(app, "rateitcancelcount"));
        assertEquals("", SharedPreference.getData(app, "sharecliked"));
        assertEquals("1", SharedPreference.getData(app, "versioncode"));

        // The second start finds versioncode already 1, so this count survives at 2.
        SharedPreference.saveData(app, "updatealertcancelcount", "2");
        startWithConfig();
        assertEquals("2", SharedPreference.getData(app, "updatealertcancelcount"));
    }

    /** Selects a tab of the News home and runs its delayed page view. */
    private static void turnTab(NewsActivity news, int tab) {
        ((ViewPager) news.findViewById(R.id.pager)).setCurrentItem(tab);
        // 400 ms of looper time runs the page-view task posted after the tab change without
        // waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
    }

    private static AlertDialog promptAfterTab(NewsActivity news, int tab) {
        turnTab(news, tab);
        // The latest alert dialog can be one shown before, so it must also still be showing to
        // count as this tab's prompt.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no prompt after tab " + tab, dialog != null && dialog.isShowing());
        return dialog;
    }

    /** The ad codes of the placeholders in the consumption ad slots under a view. */
    private static void adCodes(View view, List<Object> codes) {
        // A consumption slot counts only once filled, and the first child's tag is its ad code.
        // Other groups are searched recursively, while a filled slot's children are not.
        if (view.getId() == R.id.cons_admobi_root && ((ViewGroup) view).getChildCount() > 0) {
            codes.add(((ViewGroup) view).getChildAt(0).getTag());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) adCodes(((ViewGroup) view).getChildAt(i), codes);
        }
    }
}
