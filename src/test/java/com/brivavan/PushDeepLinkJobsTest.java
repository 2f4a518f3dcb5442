/*
 * Tests push handling under Robolectric. A data message is fed straight to FirebaseMessageService,
 * the posted notification is read back from the NotificationManager shadow, and its content intent
 * is routed through SplashActivity to the screen that the message type names. Other tests cover
 * the GCM receiver's ordered-broadcast result, the sending of push tokens to the backend's token
 * list, and app links opened through AppIndexingActivity. Each test gets a fresh database and the
 * app from setUp. A JVM-wide content handler, installed once per class, lets notification images
 * load as streams.
 */
package com.brivavan;

import static com.brivavan.AppTestSupport.base;
import static com.brivavan.AppTestSupport.STORY;
import static com.brivavan.AppTestSupport.closeCategoryPanel;
import static com.brivavan.AppTestSupport.launcher;
import static com.brivavan.AppTestSupport.nextStartedActivity;
import static com.brivavan.AppTestSupport.open;
import static com.brivavan.AppTestSupport.visibleTexts;
import static com.brivavan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivavan.application.AppConstants;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.fcm.FirebaseMessageService;
import com.brivavan.network.NetworkTask;
import com.brivavan.stubserver.BackendServerRule;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** Push messages (FCM and the old GCM receiver), their Save and Share actions, token registration, deep links. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushDeepLinkJobsTest {

    /**
     * One server for the whole class; JUnit requires a public static field for a class rule.
     */
    @ClassRule
    public static final BackendServerRule SERVER = new BackendServerRule();

    /**
     * Set in setUp before each test and used by every helper below.
     */
    private Application app;

    /**
     * The host's difference from Android: the JVM's URL.getContent() turns an image into an
     * ImageProducer, where Android answers the stream that the notification code decodes.
     */
    @BeforeClass
    public static void imagesAsStreams() {
        // URLConnection.setContentHandlerFactory may be set only once per JVM; a second call
        // throws an Error, which the catch below absorbs.
        try {
            // Only image types get the stream handler; returning null for other types leaves the
            // JVM's own handlers in place.
            java.net.URLConnection.setContentHandlerFactory(type -> type.startsWith("image/") ? new java.net.ContentHandler() {
                @Override
                public Object getContent(java.net.URLConnection connection) throws java.io.IOException {
                    return connection.getInputStream();
                }
            } : null);
        } catch (Error alreadySet) {
            // set by an earlier test class in this JVM
        }
    }

    @Before
    public void setUp() {
        // A fresh database each test, so stored favourites or stories from earlier tests cannot
        // satisfy later waits.
        AppTestSupport.newDatabase();
        app = RuntimeEnvironment.getApplication();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** A data message as the push server sends it: the JSON payload under "message". */
    private Notification push(String type, String category, String feed, String id) throws Exception {
        // RssUrl is a feed prefix ending in "id=": for "api/story?id=" and id 101, the tap
        // intent's rssurl becomes the base plus "api/story?id=101". save_opt is set, and the first
        // test finds the Save button visible.
        JSONObject payload = new JSONObject().put("message", STORY).put("articleid", id).put("post_type", type)
                .put("category", category).put("save_opt", "1").put("RssUrl", base() + feed)
                .put("image_big_URL", base() + "img/c0392b.png?w=640&h=360").put("SharingUrl", base() + "news/" + id);
        FirebaseMessageService service = Robolectric.setupService(FirebaseMessageService.class);
        // The whole JSON payload goes in as one string under the "message" key.
        service.onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com").addData("message", payload.toString()).build());
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        // Taking the last notification keeps the helper right when a test pushes twice, as the
        // Save and Share test does.
        return posted.get(posted.size() - 1);
    }

    private static Intent contentIntent(Notification n) {
        // A PendingIntent may hold several intents; the last is the one for the screen that opens
        // on top.
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @Test
    public void dataMessagePostsANotificationThatOpensTheStory() throws Exception {
        Notification n = push("news", "news", "api/story?id=", "101");
        // apply inflates the expanded RemoteViews into real views so their children can be
        // checked.
        View expanded = n.bigContentView.apply(app, new FrameLayout(app));
        assertEquals(STORY, ((TextView) expanded.findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, expanded.findViewById(R.id.bigImage).getVisibility());
        assertEquals(View.VISIBLE, expanded.findViewById(R.id.saveButton).getVisibility());
        assertEquals(View.VISIBLE, expanded.findViewById(R.id.shareButton).getVisibility());

        Intent tap = contentIntent(n);
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("yes", tap.getStringExtra("fromnotification"));
        assertEquals("news", tap.getStringExtra("type"));
        assertEquals("101", tap.getStringExtra("storyid"));
        assertEquals(base() + "api/story?id=101", tap.getStringExtra("rssurl"));

        // The tap goes to the splash screen, which must pass straight on to the article.
        Intent next = AppTestSupport.routeFromSplash(tap);
        assertEquals(NewsConsumptionActivity.class.getName(), next.getComponent().getClassName());
        final NewsConsumptionActivity article = open(next);
        waitFor(() -> visibleTexts(article).contains(STORY));
        System.out.println("Article from the notification shows: " + visibleTexts(article));
    }

    /** A car push: its vehicle page asks the feed for the pushed id once and shows that vehicle. */
    @Test
    public void vehiclePushOpensThatVehiclesPage() throws Exception {
        // The vehicle feed also ends in "id=", so the service appends 302 to make the address that
        // the vehicle page fetches.
        Intent next = AppTestSupport.routeFromSplash(contentIntent(push("cars", "vehicle", "api/vehicles/detail?type=cars&id=", "302")));
        assertEquals(CarsAndBikesResultActivity.class.getName(), next.getComponent().getClassName());
        final CarsAndBikesResultActivity vehicle = open(next);
        // The progress view going away marks the end of the feed request; only then is the
        // vehicle's name checked.
        waitFor(() -> vehicle.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        assertTrue(visibleTexts(vehicle).toString(), visibleTexts(vehicle).contains("Tata Tigor"));
    }

    @Test
    public void splashRoutesEachNotificationTypeToItsScreen() {
        // Columns: push type, category, feed path and expected screen class.
        String[][] cases = {
                {"review", "", "api/reviews/story?id=501", NewsConsumptionActivity.class.getName()},
                {"videos", "", "api/video?id=301", YouTubeVideoPlayerActivity.class.getName()},
                {"cars", "compare", "api/compare/result?type=cars&ids=", CompareResultActivity.class.getName()},
                {"favorite", "", "api/story?id=101", FavoriteActivity.class.getName()},
                {"poll", "", "api/story?id=101", NotificationHubActivity.class.getName()},
                // a car push without a category
                {"cars", null, "api/vehicles/detail?type=cars&id=", NotificationHubActivity.class.getName()},
                // the harmless mistake: a message without its feed URL goes to the notification hub
                {"news", "", "", NotificationHubActivity.class.getName()}};
        for (String[] c : cases) {
            // An empty feed path gives an empty rssurl rather than the base alone, so the last
            // case carries no feed address at all; every case uses story id 201.
            Intent tap = new Intent(app, SplashActivity.class).putExtra("fromnotification", "yes").putExtra("type", c[0])
                    .putExtra("category", c[1]).putExtra("storyid", "201").putExtra("rssurl", c[2].isEmpty() ? "" : base() + c[2]);
            Intent next = AppTestSupport.routeFromSplash(tap);
            assertNotNull(c[0] + " started nothing", next);
            // The message joins type and category, so a failing row can be identified.
            assertEquals(c[0] + "/" + c[1], c[3], next.getComponent().getClassName());
        }
    }

    @Test
    public void saveActionStoresTheStoryInFavoritesAndShareOpensTheChooser() throws Exception {
        Notification n = push("news", "news", "api/story?id=", "101");
        View expanded = n.bigContentView.apply(app, new FrameLayout(app));
        expanded.findViewById(R.id.saveButton).performClick();
        // Idling the main looper runs the work the click posted before the database is polled.
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> DatabaseHandler.getSingleTon(app).isNewsDetailTableHasValueForNewsID("101"));
        waitFor(() -> {
            // peek leaves the intent in place, so nextStartedActivity below takes this same
            // favorite intent.
            Intent next = shadowOf(app).peekNextStartedActivity();
            return next != null && "favorite".equals(next.getStringExtra("type"));
        });
        assertEquals(STORY, DatabaseHandler.getSingleTon(app).getDataFromNewsDetailTable().getNewsItemList().get(0).getPostTitle());
        // The intent goes through the splash screen, which must route it to FavoriteActivity.
        Intent favorites = AppTestSupport.routeFromSplash(nextStartedActivity());
        assertEquals(FavoriteActivity.class.getName(), favorites.getComponent().getClassName());
        final FavoriteActivity saved = open(favorites);
        closeCategoryPanel(saved);
        waitFor(() -> visibleTexts(saved).contains(STORY));
        System.out.println("Favorites after Save show: " + visibleTexts(saved));

        // A second push gives a fresh notification for the Share check.
        n = push("news", "news", "api/story?id=", "101");
        expanded = n.bigContentView.apply(app, new FrameLayout(app));
        expanded.findViewById(R.id.shareButton).performClick();
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which carries the sharing URL as text and the story
        // title as subject.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(base() + "news/101", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(STORY, share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** The old GCM receiver parses its message and acknowledges it, unless notifications are switched off. */
    @Test
    public void gcmReceiverHonoursTheNotificationSwitch() throws Exception {
        // A message without category or image fields.
        String message = new JSONObject().put("message", STORY).put("articleid", "101").put("RssUrl", base() + "api/story?id=")
                .put("post_type", "news").toString();
        assertEquals(Activity.RESULT_OK, deliverGcm(message));
        // the harmless mistake: a message that is not JSON is still acknowledged
        assertEquals(Activity.RESULT_OK, deliverGcm("not json"));

        // With notifications switched off, the receiver must leave the result cancelled; the empty
        // check also shows that the first two acknowledged messages posted nothing.
        SharedPreference.saveData(app, "notificationstatus", "off");
        assertEquals(Activity.RESULT_CANCELED, deliverGcm(message));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    private int deliverGcm(String message) {
        // MIN_VALUE means the final receiver never ran; it differs from both RESULT_OK (-1) and
        // RESULT_CANCELED (0).
        final int[] result = {Integer.MIN_VALUE};
        // The app's own package is both category and target, so only the app's receivers get the
        // broadcast.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("message", message);
        // The broadcast starts with RESULT_CANCELED; the final receiver runs last and reads the
        // code the app's receiver left, so RESULT_OK means that receiver set it.
        app.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                result[0] = getResultCode();
            }
        }, null, Activity.RESULT_CANCELED, null, null);
        // Idling delivers the broadcast; without it the result would stay MIN_VALUE.
        shadowOf(Looper.getMainLooper()).idle();
        return result[0];
    }

    /**
     * The Firebase token comes from Google's servers, which can't be reached here: the test puts a
     * token into Firebase's own token store, as a finished registration would have left it.
     */
    private String storeFirebaseToken() throws Exception {
        // nanoTime makes each token unique, so registered() cannot match a token from an earlier
        // call.
        String token = "test-token-" + System.nanoTime();
        long version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // The key joins the sender id from resources with a wildcard scope; the value holds the
        // token, the app's versionCode and the time. commit writes synchronously, so the entry is
        // there before the service reads it.
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
                .putString("|T|" + app.getString(R.string.gcm_defaultSenderId) + "|*", new JSONObject().put("token", token)
                        .put("appVersion", String.valueOf(version)).put("timestamp", System.currentTimeMillis()).toString())
                .commit();
        return token;
    }

    private JSONObject registered(final String token) throws Exception {
        // Polls the backend's token list until the token appears, then reads it again and returns
        // that token's record, or null if it is gone by then.
        waitFor(() -> NetworkTask.getInstance().getResponseFromUrl(base() + "api/tokens").contains(token));
        org.json.JSONArray all = new org.json.JSONArray(NetworkTask.getInstance().getResponseFromUrl(base() + "api/tokens"));
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("dt").equals(token)) return all.getJSONObject(i);
        }
        return null;
    }

    @Test
    public void newTokenAndSplashRegisterThePushTokenWithTheBackend() throws Exception {
        // The default FirebaseApp exists only for this test; the finally block deletes it even
        // when an assertion fails.
        FirebaseApp.initializeApp(app);
        try {
            // A token refresh: FirebaseRegistration sends it (once per process) and marks the app registered.
            String token = storeFirebaseToken();
            Robolectric.setupService(FirebaseMessageService.class).onNewToken(token);
            JSONObject record = registered(token);
            assertEquals("AndroidPhone", record.getString("dtype"));
            assertEquals("OD", record.getString("app"));
            // Sending the token must also set the registration flag in appdata.
            assertTrue(app.getSharedPreferences("appdata", Context.MODE_PRIVATE).getBoolean(AppConstants.APP_REGISTRATION_CALLED, false));

            // Splash's request (Utils.sendPushRegistrationRequest) sends the token while the app is not marked registered.
            app.getSharedPreferences("appdata", Context.MODE_PRIVATE).edit().putBoolean(AppConstants.APP_REGISTRATION_CALLED, false).commit();
            // A second, distinct token, so registered() can only succeed through the splash
            // screen's request.
            String second = storeFirebaseToken();
            // Starting the splash screen runs its start-up, which sends the token because the flag
            // was cleared just before.
            Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
            assertEquals("OD", registered(second).getString("app"));
            waitFor(() -> app.getSharedPreferences("appdata", Context.MODE_PRIVATE).getBoolean(AppConstants.APP_REGISTRATION_CALLED, false));
        } finally {
            FirebaseApp.getInstance().delete();
        }
    }

    @Test
    public void appLinkOpensTheStoryItsPathNames() throws Exception {
        // The last path segment ends in the story's id, 101, and the article must show that story.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.brivavan.example/news/new-compact-hatchback-101"));
        Intent next = openLink(link);
        assertEquals(NewsConsumptionActivity.class.getName(), next.getComponent().getClassName());
        final NewsConsumptionActivity article = open(next);
        waitFor(() -> visibleTexts(article).contains(STORY));
        System.out.println("Deep link shows: " + visibleTexts(article));
    }

    /** Offline with no stored menu, the link still asks for the menu: the loader ends (here the stand-in answers). */
    @Test
    public void linkOpenedOfflineWithNothingCachedEndsItsLoader() {
        // Offline, with the menu model cleared, the link screen has no stored menu to use.
        AppTestSupport.setOnline(false);
        ((GlobalApplication) app).setMenuModel(null);
        final Activity screen = Robolectric.buildActivity(AppIndexingActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.brivavan.example/news/new-compact-hatchback-101"))).setup().get();
        waitFor(() -> screen.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        // Either ending is accepted: the screen finishes, or it shows its try-again view.
        assertTrue(screen.isFinishing() || screen.findViewById(R.id.tryagain).getVisibility() == View.VISIBLE);
    }

    private Intent openLink(Intent link) {
        ((GlobalApplication) app).setMenuModel(null);
        final Activity screen = Robolectric.buildActivity(AppIndexingActivity.class, link).setup().get();
        // The link screen finishes after starting its target, so the next started intent is the
        // screen the link chose.
        waitFor(() -> screen.isFinishing());
        return nextStartedActivity();
    }

    @Test
    public void linkPathPicksTheScreenAndTheFeedAnswersForIt() throws Exception {
        // Columns: link path and expected screen; an unknown path and an empty path both open
        // NewsActivity.
        String[][] cases = {
                {"reviews/midsize-suv-road-test-501", NewsConsumptionActivity.class.getName()},
                {"car-overview/creta-201", CarsAndBikesResultActivity.class.getName()},
                {"car-album/hatchback-launch-201", PhotoVideoConsActivity.class.getName()},
                {"about-us", NewsActivity.class.getName()},
                {"", NewsActivity.class.getName()}};
        for (String[] c : cases) {
            Intent next = openLink(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.brivavan.example/" + c[0])));
            assertNotNull("/" + c[0] + " opened nothing", next);
            // The path is the failure message, so a wrong row can be identified.
            assertEquals(c[0], c[1], next.getComponent().getClassName());
        }
        Intent vehicle = openLink(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.brivavan.example/car-overview/creta-201")));
        // A vehicle link marks the cars section and carries a feed address, which must answer
        // without an "error" field.
        assertEquals("CARS", vehicle.getStringExtra("compareSectionType"));
        String answer = NetworkTask.getInstance().getResponseFromUrl(vehicle.getStringExtra("carsBikesResult"));
        assertTrue(answer, !answer.contains("\"error\""));
        // a slug with '&' reaches the feed whole
        openLink(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.brivavan.example/news/q&a-new-compact-hatchback-101")));
        // The link sets the app's news list; fetching its first story URL must return the story,
        // so the "&" stayed in the slug sent to the feed.
        String story = NetworkTask.getInstance().getResponseFromUrl(((GlobalApplication) app).getNewsItemList().get(0).getStoryUrl());
        assertTrue(story, story.contains(STORY));
        // the harmless mistake: a link with no item id opens the article screen, whose feed answers an error
        openLink(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.brivavan.example/news/latest")));
        // A slug with no trailing id still opens the article screen, and its feed answers with the
        // no-content message.
        String none = NetworkTask.getInstance().getResponseFromUrl(((GlobalApplication) app).getNewsItemList().get(0).getStoryUrl());
        assertTrue(none, none.contains("No content for this link"));
    }
}
