/*
 * Robolectric tests that drive the settings screen and the notification hub against the class-wide
 * BackendServerRule server, asserting on started intents, toasts, shared preferences, database
 * state and visible texts. The helpers chain the recurring steps: page reads the HTML handed to an
 * info page's WebView; hub opens the hub from Settings; rows waits until the hub's adapter holds
 * an exact row count; and tap binds one row into a fresh holder and taps it. Tests share state
 * through SharedPreference, the network switch flipped by setOnline and the hub's offline cache in
 * DatabaseHandler, so each test sets up what it reads before asserting.
 */
package com.brivavan;

import static com.brivavan.AppTestSupport.nextStartedActivity;
import static com.brivavan.AppTestSupport.open;
import static com.brivavan.AppTestSupport.setOnline;
import static com.brivavan.AppTestSupport.settings;
import static com.brivavan.AppTestSupport.visibleTexts;
import static com.brivavan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.fragments.LoginFragment;
import com.brivavan.stubserver.BackendServerRule;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Settings (from the action bar) and the notification hub. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsHubJobsTest {

    /**
     * Started once for the whole class, so every test talks to the same server; the row counts
     * asserted below (four on the first hub page, seven after the second) depend on what it
     * serves.
     */
    @ClassRule
    public static final BackendServerRule SERVER = new BackendServerRule();

    @Before
    public void createProviders() {
        // Runs before each test so that Picasso's content provider exists before any screen that
        // loads images is created.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Polls until the WebView's shadow has recorded a loadDataWithBaseURL call, then returns the
     * HTML data of the latest one. Each info page is a new AboutUsActivity with its own WebView,
     * so the text always belongs to the page just opened.
     */
    static String page(AboutUsActivity about) {
        WebView web = (WebView) about.findViewById(R.id.WebView1);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void aboutTermsAndPrivacyShowTheirTexts() throws Exception {
        SettingActivity settings = settings().get();
        settings.findViewById(R.id.aboutUs).performClick();
        AboutUsActivity about = open(nextStartedActivity());
        // The page HTML is the failure message, so a failed match shows what was actually loaded.
        assertTrue(page(about), page(about).contains("We write about cars and bikes"));
        assertTrue(visibleTexts(about).contains(about.getString(R.string.Aboutus_text)));

        // "term" reads the "terms" key, "privacy" the "privacy" key.
        settings.findViewById(R.id.terms).performClick();
        // Each tap starts a new AboutUsActivity, and nextStartedActivity takes the next pending
        // intent, so each open sees the page just requested.
        about = open(nextStartedActivity());
        assertTrue(page(about).contains("for personal reading only"));
        assertTrue(visibleTexts(about).contains("Terms & Conditions"));
        settings.findViewById(R.id.privacy).performClick();
        about = open(nextStartedActivity());
        assertTrue(page(about).contains("never sell them"));
        assertTrue(visibleTexts(about).contains("Privacy Policy"));
    }

    @Test
    public void infoPagesNeedTheNetwork() throws Exception {
        SettingActivity settings = settings().get();
        // The network is switched off only after Settings has been built, so only the tap runs
        // offline; it must start nothing and show the connection toast instead.
        setOnline(false);
        settings.findViewById(R.id.aboutUs).performClick();
        assertNull(nextStartedActivity());
        assertEquals(settings.getString(R.string.please_check_internet_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginThroughTheDialogRefreshesTheButtonThenLogsOut() throws Exception {
        final SettingActivity settings = settings().get();
        final TextView login = (TextView) settings.findViewById(R.id.loginsignuptext);
        assertEquals("Login/Signup", login.getText().toString());
        login.performClick();
        // The login dialog is a LoginFragment shown by Settings, found through the test support
        // helper.
        DialogFragment dialog = AppTestSupport.dialog(settings, LoginFragment.class);
        ((TextView) dialog.getDialog().findViewById(R.id.usernameEditText)).setText("demo");
        ((TextView) dialog.getDialog().findViewById(R.id.passwordEditText)).setText("Demo1234");
        dialog.getDialog().findViewById(R.id.loginBtn).performClick();
        // Login finishes asynchronously, so the test polls for the label to change instead of
        // asserting at once.
        waitFor(() -> login.getText().toString().equals("Logout"));
        assertEquals("yes", SharedPreference.getData(settings, "login"));

        // The preferences are checked straight after the second tap, before any waiting, so
        // logging out must clear them synchronously; only the label refresh is awaited.
        login.performClick();
        assertEquals("no", SharedPreference.getData(settings, "login"));
        assertEquals("", SharedPreference.getData(settings, "access_token"));
        waitFor(() -> login.getText().toString().equals("Login/Signup"));
        assertEquals("Logout Successfully", ShadowToast.getTextOfLatestToast());
    }

    /** CHECK TOKEN when Settings opens logged in: a token the server no longer knows logs the user out. */
    @Test
    public void anExpiredTokenLogsOutWhenSettingsOpens() throws Exception {
        SettingActivity settings = settings().get();
        // The login state is written after the first Settings exists, so only a newly built
        // Settings reads it when it opens. The server does not know this token, so the new
        // instance should log the user out.
        SharedPreference.saveData(settings, "login", "yes");
        SharedPreference.saveData(settings, "userid", "1");
        SharedPreference.saveData(settings, "access_token", "stale-token");
        // A second activity is needed because the token check runs when Settings opens, not when
        // preferences change.
        final SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitFor(() -> ((TextView) again.findViewById(R.id.loginsignuptext)).getText().toString().equals("Login/Signup"));
        assertEquals("no", SharedPreference.getData(again, "login"));
    }

    @Test
    public void notificationSwitchIsSavedAndShownAgain() throws Exception {
        SettingActivity settings = settings().get();
        ToggleButton toggle = (ToggleButton) settings.findViewById(R.id.toggle);
        // With no status saved yet, the switch starts checked; one tap turns it off and saves
        // "off".
        assertTrue(toggle.isChecked());
        toggle.performClick();
        assertEquals("off", SharedPreference.getData(settings, "notificationstatus"));
        assertEquals("Notification OFF", ShadowToast.getTextOfLatestToast());

        // A new Settings reads the saved "off" and shows the switch unchecked; tapping it saves
        // "on", read here through the first activity because both share the same preference store.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ToggleButton shown = (ToggleButton) again.findViewById(R.id.toggle);
        assertFalse(shown.isChecked());
        shown.performClick();
        assertEquals("on", SharedPreference.getData(settings, "notificationstatus"));
    }

    @Test
    public void feedbackMailsAndRateOpensTheMarketOrTheWeb() throws Exception {
        SettingActivity settings = settings().get();
        settings.findViewById(R.id.feedback).performClick();
        Intent chooser = nextStartedActivity();
        // Feedback wraps the mail intent in a chooser, so the SENDTO intent is taken from the
        // chooser's EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@mail.example", mail.getDataString());

        settings.findViewById(R.id.rateapp).performClick();
        // By default Robolectric starts an intent without checking that any activity resolves it,
        // so the market link is started as it is.
        assertEquals("market://details?id=com.brivavan", nextStartedActivity().getDataString());
        // No store app: the store's web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.brivavan")), browser);
        settings.findViewById(R.id.rateapp).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.brivavan", nextStartedActivity().getDataString());
    }

    @Test
    public void replayTutorialClearsTheHintsAndRestartsNews() throws Exception {
        SettingActivity settings = settings().get();
        String key = settings.getString(R.string.showcase_news);
        // Marks the news hint as already shown; the help entry must reset it to an empty string
        // and restart NewsActivity.
        SharedPreference.saveData(settings, key, "shown");
        settings.findViewById(R.id.help).performClick();
        assertEquals("", SharedPreference.getData(settings, key));
        Intent news = nextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        // Exact equality: the restart intent must carry both task flags and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, news.getFlags());
    }

    /** Settings' notification hub entry; Settings closes behind it. */
    static NotificationHubActivity hub() throws Exception {
        // Tapping the hub entry finishes Settings (asserted), then the started hub activity is
        // opened.
        SettingActivity settings = settings().get();
        settings.findViewById(R.id.notificationhub).performClick();
        assertTrue(settings.isFinishing());
        return open(nextStartedActivity());
    }

    /**
     * Waits until the adapter is attached and holds exactly count rows, then returns it so that
     * tap can bind rows that are not laid out on screen.
     */
    static RecyclerView.Adapter<?> rows(NotificationHubActivity hub, int count) {
        final RecyclerView list = (RecyclerView) hub.findViewById(R.id.list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list.getAdapter();
    }

    @Test
    public void notificationHubPagesAndOpensAStory() throws Exception {
        final NotificationHubActivity hub = hub();
        // The first page holds four rows.
        rows(hub, 4);
        List<String> texts = visibleTexts(hub);
        assertTrue(texts.toString(), texts.contains("New compact hatchback launched with a bigger boot"));
        assertTrue(texts.containsAll(java.util.Arrays.asList("Notifications", "15 Dec 2026, 09:30", "Read more")));
        AppTestSupport.screenshot(hub, "notification_hub");

        // Scrolling to the last row loads page 2.
        final RecyclerView list = (RecyclerView) hub.findViewById(R.id.list_view);
        // Scrolling to the last of the four rows triggers the next page; the count going from 4 to
        // 7 means page 2 adds three rows.
        list.smoothScrollToPosition(3);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        list.smoothScrollToPosition(6);
        waitFor(() -> visibleTexts(hub).contains("Happy holidays from the team"));

        // Returns to the top and waits until row 0 has a laid-out holder before tapping it.
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.newsItem).performClick();
        Intent next = nextStartedActivity();
        assertEquals(NewsConsumptionActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row's story address is read from the first item of GlobalApplication's news
        // item list, so tapping puts that row's item there.
        String url = ((GlobalApplication) hub.getApplication()).getNewsItemList().get(0).getStoryUrl();
        assertTrue(url, url.endsWith("api/story?id=101"));
        NewsConsumptionActivity story = open(next);
        waitFor(() -> visibleTexts(story).contains("New compact hatchback launched with a bigger boot"));
    }

    /** Row n of the hub, bound by its adapter, tapped; the screen it starts. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Intent tap(NotificationHubActivity hub, RecyclerView.Adapter adapter, int n) {
        // Creates a holder of view type 0 and binds row n into it directly, so a row can be tapped
        // without being scrolled into view. The tap's result is whatever activity it started, or
        // null if none, which the last check below relies on.
        RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) hub.findViewById(R.id.list_view), 0);
        adapter.bindViewHolder(holder, n);
        holder.itemView.findViewById(R.id.newsItem).performClick();
        return nextStartedActivity();
    }

    @Test
    public void aTapOpensTheScreenOfItsPostTypeAndCategory() throws Exception {
        NotificationHubActivity hub = hub();
        RecyclerView.Adapter<?> adapter = rows(hub, 4);
        // Row 1 is a review: it opens the story screen with type "review" and places the review's
        // story address first in the application's news list.
        Intent review = tap(hub, adapter, 1);
        assertEquals(NewsConsumptionActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("review", review.getStringExtra("type"));
        assertTrue(((GlobalApplication) hub.getApplication()).getNewsItemList().get(0).getStoryUrl().endsWith("api/reviews/story?id=501"));

        Intent compare = tap(hub, adapter, 2);
        assertEquals(CompareResultActivity.class.getName(), compare.getComponent().getClassName());
        assertTrue(compare.getStringExtra("compareResult").endsWith("api/compare/result?type=cars&ids=2011,1021"));
        assertEquals("CARS", compare.getStringExtra("compareSectionType"));

        Intent vehicle = tap(hub, adapter, 3);
        assertEquals(CarsAndBikesResultActivity.class.getName(), vehicle.getComponent().getClassName());
        assertTrue(vehicle.getStringExtra("carsBikesResult").endsWith("api/vehicles/detail?type=cars&id="));
        assertEquals("201", vehicle.getStringExtra("carsBikesResultId"));

        final RecyclerView list = (RecyclerView) hub.findViewById(R.id.list_view);
        // Rows 4 to 6 exist only after page 2 has loaded, so the list is scrolled to the last
        // first-page row and the test waits for seven rows before tapping them through the same
        // adapter.
        list.smoothScrollToPosition(3);
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        Intent photo = tap(hub, adapter, 4);
        assertEquals(PhotoVideoConsActivity.class.getName(), photo.getComponent().getClassName());
        assertTrue(photo.getStringExtra("PHOTO_URL").endsWith("api/photo?id=201"));
        Intent video = tap(hub, adapter, 5);
        assertEquals(YouTubeVideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertTrue(video.getStringExtra("VIDEO_URL").endsWith("api/video?id=301"));
        // A notice with no post (STATUS 0) offers no "Read more" and opens nothing.
        assertNull(tap(hub, adapter, 6));
    }

    @Test
    public void hubShowsItsCachedFirstPageOffline() throws Exception {
        SettingActivity settings = settings().get();
        // Opened with no network, the hub shows the try-again view, and retrying while still
        // offline only repeats the connection toast.
        setOnline(false);
        settings.findViewById(R.id.notificationhub).performClick();
        NotificationHubActivity hub = open(nextStartedActivity());
        assertEquals(View.VISIBLE, hub.findViewById(R.id.tryagain).getVisibility());
        hub.findViewById(R.id.retryButton).performClick();
        assertEquals(hub.getString(R.string.please_check_internet_connection), ShadowToast.getTextOfLatestToast());

        setOnline(true);
        // Once online, retry loads the four first-page rows and caches them under the
        // "Notification Hub" slug; the cache is polled separately because writing it may finish
        // after the rows appear.
        hub.findViewById(R.id.retryButton).performClick();
        rows(hub, 4);
        waitFor(() -> DatabaseHandler.getSingleTon(hub).isNotificationHubOfflineTableHasValueForSlug("Notification Hub"));

        setOnline(false);
        // A new hub opened offline must fill its four rows from that cache alone.
        NotificationHubActivity offline = open(new Intent(hub, NotificationHubActivity.class));
        rows(offline, 4);
        assertTrue(visibleTexts(offline).contains("New compact hatchback launched with a bigger boot"));
    }
}
