/*
 * Drives the Auto Expo screens under Robolectric against one backend server shared by the class,
 * and gives each test new image-loading and database state. Each test reaches the feed through the
 * Gallery's action bar with autoExpo. It then reads the RecyclerView with list, card and titles,
 * and follows a card to the activity it starts with tapCard. The tests cover paging, filtering by
 * section, pull-to-refresh, and the news, photo and video screens with their bookmark, share, back
 * and retry behaviour, plus the feed's retry when offline.
 */
package com.brivavan;

import static com.brivavan.AppTestSupport.assertPhotoGalleryJobs;
import static com.brivavan.AppTestSupport.assertSharedLinkTo;
import static com.brivavan.AppTestSupport.base;
import static com.brivavan.AppTestSupport.closeCategoryPanel;
import static com.brivavan.AppTestSupport.nextStartedActivity;
import static com.brivavan.AppTestSupport.open;
import static com.brivavan.AppTestSupport.rows;
import static com.brivavan.AppTestSupport.setOnline;
import static com.brivavan.AppTestSupport.shareByMail;
import static com.brivavan.AppTestSupport.visibleTexts;
import static com.brivavan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.model.VideoItemModel;
import com.brivavan.stubserver.BackendServerRule;
import com.google.android.youtube.player.YouTubePlayerView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Auto Expo jobs: the feed with its sections, and its news, photo and video items. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoExpoJobsTest {

    /**
     * As a static class rule it is applied once around all tests of the class, so every test talks
     * to the same server.
     */
    @ClassRule
    public static final BackendServerRule SERVER = new BackendServerRule();

    /** The feed, newest first, four a page (autoexpo.json). */
    static final List<String> FEED = Arrays.asList("Compact hatchback video review", "Compact hatchback launch in pictures",
            "First drive: hybrid sedan", "New compact hatchback launched with a bigger boot",
            "Electric scooter gets a longer range battery", "Adventure tourer off-road test", "Adventure tourer on the trail",
            "Mid-size SUV diesel returns with an automatic gearbox", "Electric SUV at the charger", "Electric SUV charging test",
            "Electric SUV prices announced");

    @Before
    public void newApp() {
        // Picasso gets its context from this provider, so it is registered before any screen loads
        // images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Each test works on a new database, so counts such as the single saved video row start
        // from empty.
        AppTestSupport.newDatabase();
    }

    /** The Gallery, its action bar's Auto Expo button, and the feed with its category panel closed. */
    static AutoExpoActivity autoExpo() throws Exception {
        GalleryActivity gallery = AppTestSupport.gallery();
        // The Auto Expo button lives in the action bar's custom view, so it is looked up there
        // rather than in the activity's layout.
        gallery.getSupportActionBar().getCustomView().findViewById(R.id.actionExpo_base).performClick();
        // Under Robolectric the click only records the started intent; open then builds the next
        // activity from it.
        Intent next = nextStartedActivity();
        assertEquals(AutoExpoActivity.class.getName(), next.getComponent().getClassName());
        // The category panel covers the feed when the screen opens, so it is closed before any
        // card is touched.
        return closeCategoryPanel(AppTestSupport.<AutoExpoActivity>open(next));
    }

    /**
     * Every helper below reads the feed through this RecyclerView.
     */
    static RecyclerView list(AutoExpoActivity expo) {
        return (RecyclerView) expo.findViewById(R.id.list_view);
    }

    /** The card at a position of the feed, scrolled into view. */
    static View card(AutoExpoActivity expo, final int position) {
        final RecyclerView list = list(expo);
        // Only cards near the viewport have view holders, so the list is scrolled first, and
        // waitFor lets the layout pass create the holder.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        // Callers look up txtTitle, newsItem or viewicon inside this itemView.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The titles of the feed's cards, in order. */
    static List<String> titles(AutoExpoActivity expo) {
        List<String> titles = new ArrayList<String>();
        // Each index goes through card, which scrolls it into view, so the titles of off-screen
        // cards are read too; with 11 rows that is 11 scrolls.
        for (int i = 0; i < rows(list(expo)); i++) {
            titles.add(((TextView) card(expo, i).findViewById(R.id.txtTitle)).getText().toString());
        }
        return titles;
    }

    /** Taps a card of the feed and returns the screen it starts, or null. */
    static Intent tapCard(AutoExpoActivity expo, int position) {
        // The click goes to the card's newsItem view, not to the card's root view.
        card(expo, position).findViewById(R.id.newsItem).performClick();
        // This is null when the tap started nothing, as for the status-0 story in the last test.
        return nextStartedActivity();
    }

    @Test
    public void theFeedFromTheActionBarPagesFiltersBySectionAndRefreshes() throws Exception {
        final AutoExpoActivity expo = autoExpo();
        final RecyclerView list = list(expo);
        // The first page holds four cards.
        waitFor(() -> rows(list) == 4);
        // These lines only print texts and a screenshot path for inspection; nothing is asserted
        // on them.
        System.out.println("AUTO EXPO: " + visibleTexts(expo));
        System.out.println("Screenshot: " + AppTestSupport.screenshot(expo, "autoexpo").getAbsolutePath());
        assertTrue(visibleTexts(expo).containsAll(Arrays.asList(FEED.get(0), "2024-05-12 12:00:00")));
        // The end of the list brings the next page, until the last.
        list.smoothScrollToPosition(3);
        // Position 3 is the last card of page 1, so reaching it loads page 2 (rows 4 to 7).
        // Position 7 then loads page 3, which has only the last 3 items, for 11 in all.
        waitFor(() -> rows(list) == 8);
        list.smoothScrollToPosition(7);
        waitFor(() -> rows(list) == 11);
        // titles scrolls through every card, so this also checks the order across all three pages.
        assertEquals(FEED, titles(expo));

        // A card's type icon shows that section alone; the next tap on an icon shows all again.
        card(expo, 1).findViewById(R.id.viewicon).performClick();
        // Card 1 is the photo item, and its section has three entries in FEED, at positions 1, 6
        // and 8.
        waitFor(() -> rows(list) == 3);
        assertEquals(Arrays.asList(FEED.get(1), FEED.get(6), FEED.get(8)), titles(expo));
        // An icon tapped while a section is shown brings back the full feed, first page only.
        card(expo, 0).findViewById(R.id.viewicon).performClick();
        waitFor(() -> rows(list) == 4);
        card(expo, 2).findViewById(R.id.viewicon).performClick();
        // The section of card 2 in the full feed holds a single item, so only one row remains.
        waitFor(() -> rows(list) == 1);
        assertEquals(Arrays.asList("First drive: hybrid sedan"), titles(expo));
        // Back leaves the section before it leaves the screen.
        expo.onBackPressed();
        // Back while a section is shown restores the four-card first page, and the activity keeps
        // running.
        waitFor(() -> rows(list) == 4);
        assertFalse(expo.isFinishing());

        // Pulling down starts the whole feed again from page 1, whatever section was shown.
        card(expo, 0).findViewById(R.id.viewicon).performClick();
        // The video card's section also shows three rows, so the refresh below starts from inside
        // a section.
        waitFor(() -> rows(list) == 3);
        // SwipeRefreshLayout has no public getter for its listener, so the private mListener field
        // is read by reflection, and onRefresh is called on it as a pull-down would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(expo.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        // The wait needs both the refreshed first page and the activity's section flag cleared, so
        // the titles below come from the whole feed and not from a section.
        waitFor(() -> rows(list) == 4 && !expo.isHitparticularSection);
        assertEquals(FEED.subList(0, 4), titles(expo));
    }

    @Test
    public void aNewsCardOpensItsStory() throws Exception {
        AutoExpoActivity expo = autoExpo();
        waitFor(() -> rows(list(expo)) == 4);
        // Card 3 is a news item, the fourth title in FEED.
        Intent next = tapCard(expo, 3);
        assertEquals(NewsConsumptionActivity.class.getName(), next.getComponent().getClassName());
        final NewsConsumptionActivity story = open(next);
        // The story screen fills in its content after it opens, so the test waits for the title
        // instead of checking at once.
        waitFor(() -> visibleTexts(story).contains(FEED.get(3)));
        System.out.println("AUTO EXPO STORY: " + visibleTexts(story));
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone's height, for the pictures under the pager
    public void aPhotoCardOpensItsGalleryWhichTogglesCaptionsAndIsCachedBookmarkedAndShared() throws Exception {
        AutoExpoActivity expo = autoExpo();
        waitFor(() -> rows(list(expo)) == 4);
        // Card 1 is the photo item, and its intent carries the gallery's API URL for item id 201.
        Intent next = tapCard(expo, 1);
        assertEquals(PhotoConsumptionAutoExpo.class.getName(), next.getComponent().getClassName());
        assertEquals(base() + "api/photo?id=201", next.getStringExtra("PHOTO_URL"));
        final PhotoConsumptionAutoExpo screen = open(next);
        waitFor(() -> visibleTexts(screen).contains(FEED.get(1)));
        System.out.println("AUTO EXPO GALLERY: " + visibleTexts(screen));
        System.out.println("Screenshot: " + AppTestSupport.screenshot(screen, "autoexpo_gallery").getAbsolutePath());
        // The opened gallery and its expected title are handed to the shared gallery checks in
        // AppTestSupport.
        assertPhotoGalleryJobs(screen, FEED.get(1));
    }

    @Test
    public void aVideoCardCuesItsVideoWhichIsBookmarkedAndShared() throws Exception {
        AutoExpoActivity expo = autoExpo();
        waitFor(() -> rows(list(expo)) == 4);
        // Card 0, the newest, is the video item, and its intent carries the video API URL for id
        // 301.
        Intent next = tapCard(expo, 0);
        assertEquals(YouTubeVideoPlayerAutoExpoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(base() + "api/video?id=301", next.getStringExtra("VIDEO_URL"));
        final YouTubeVideoPlayerAutoExpoActivity screen = open(next);
        final YouTubePlayerView player = (YouTubePlayerView) screen.findViewById(R.id.player);
        // The player is cued only after the screen has fetched the item, so the test polls the
        // view's video id.
        waitFor(() -> "hatch0301".equals(player.getVideoId()));
        System.out.println("AUTO EXPO VIDEO: " + visibleTexts(screen));
        System.out.println("Screenshot: " + AppTestSupport.screenshot(screen, "autoexpo_video").getAbsolutePath());
        assertTrue(visibleTexts(screen).containsAll(Arrays.asList(FEED.get(0), "We drive the new hatchback in the city and on the highway.")));


        // The video is saved under its own id, once: a second tap adds no row, and it opens again as saved.
        assertEquals(R.drawable.bookmark_icon, bookmarkIcon(screen));
        // The first tap saves the video. The wait needs both the row for hatch0301 and the
        // progress view hidden, so the save has ended before the second tap.
        screen.findViewById(R.id.bookmark).performClick();
        final DatabaseHandler db = DatabaseHandler.getSingleTon(screen);
        final View progress = screen.findViewById(R.id.progress);
        waitFor(() -> db.isVideoDetailTableHasValueForVideoID("hatch0301") && progress.getVisibility() == View.GONE);
        // The second tap on the same video is checked only after its progress view hides again.
        screen.findViewById(R.id.bookmark).performClick();
        waitFor(() -> progress.getVisibility() == View.GONE);
        // getNode lists the saved rows; the database starts empty for this test, so any count
        // above one would come from the second tap.
        assertEquals(1, db.getDataFromVideoDetailTable().getNode().size());
        // A new screen opened from the same card checks that the saved state reaches a new
        // instance, shown by the hover icon.
        final YouTubeVideoPlayerAutoExpoActivity again = open(tapCard(expo, 0));
        waitFor(() -> visibleTexts(again).contains(FEED.get(0)));
        assertEquals(R.drawable.bookmark_icon_hover, bookmarkIcon(again));
        // The mail share from the first screen must carry the title and the watch URL built from
        // the video id.
        assertSharedLinkTo(FEED.get(0), "https://www.youtube.com/watch?v=hatch0301", shareByMail(screen));
    }

    static int bookmarkIcon(Activity screen) {
        // Robolectric's shadow reports the resource the bookmark drawable was created from, so
        // tests compare resource ids rather than Drawable objects.
        return shadowOf(((ImageView) screen.findViewById(R.id.bookmark)).getDrawable()).getCreatedFromResId();
    }

    /** The player's launch intent from a notification (Back leaves full screen first), and one with a video the server does not have. */
    @Test
    public void theVideoPlayerGoesBackToTheGalleryAfterANotificationAndOffersTryAgainForAMissingVideo() throws Exception {
        // The model passed in VIDEO_PHOTO_CONS has only its id set; the title shown later is the
        // sixth item of FEED, loaded from the URL.
        VideoItemModel video = new VideoItemModel();
        video.setVideoId("302");
        // fromnotification set to yes is what sends Back to the Gallery below; the second launch
        // removes this extra.
        Intent push = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), YouTubeVideoPlayerAutoExpoActivity.class)
                .putExtra("VIDEO_URL", base() + "api/video?id=302").putExtra("VIDEO_PHOTO_CONS", video)
                .putExtra("fromnotification", "yes").putExtra("type", "video");
        final YouTubeVideoPlayerAutoExpoActivity screen = open(push);
        waitFor(() -> visibleTexts(screen).contains("Adventure tourer off-road test"));
        // Back in full screen only leaves full screen: the title shows again and the screen stays.
        screen.onFullscreen(true);
        assertFalse(visibleTexts(screen).contains("Adventure tourer off-road test"));
        screen.onBackPressed();
        assertTrue(visibleTexts(screen).toString(), visibleTexts(screen).contains("Adventure tourer off-road test"));
        // A null intent shows that the first Back started no activity.
        assertNull(nextStartedActivity());
        assertFalse(screen.isFinishing());
        // The second Back, now out of full screen, starts the Gallery.
        screen.onBackPressed();
        Intent back = nextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), back.getComponent().getClassName());
        // This checks equality, not single bits: the Gallery starts in a new, cleared task, and no
        // other flag may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());

        // Copying push keeps the model and type extras; only the URL changes, to id 399, which the
        // server does not have.
        Intent wrong = new Intent(push).putExtra("VIDEO_URL", base() + "api/video?id=399");
        wrong.removeExtra("fromnotification");
        final YouTubeVideoPlayerAutoExpoActivity missing = open(wrong);
        // The failed load shows the try-again view.
        waitFor(() -> missing.findViewById(R.id.tryagain).getVisibility() == View.VISIBLE);
        // With nothing loaded, the bookmark saves nothing.
        missing.findViewById(R.id.bookmark).performClick();
        // The table is empty because this test started on a new database and saved nothing before
        // this tap.
        assertTrue(DatabaseHandler.getSingleTon(missing).getDataFromVideoDetailTable().getNode().isEmpty());
    }

    @Test
    public void aCardThatIsNotOpenYetStaysAndOfflineTheFeedOffersTryAgain() throws Exception {
        final AutoExpoActivity expo = autoExpo();
        final RecyclerView list = list(expo);
        waitFor(() -> rows(list) == 4);
        list.smoothScrollToPosition(3);
        // Page 2 is loaded so that card 7 exists.
        waitFor(() -> rows(list) == 8);
        // Status 0: the story is listed but does not open.
        assertNull(tapCard(expo, 7));

        // While the connection is reported as down, a newly built feed screen shows its try-again
        // view instead of cards.
        setOnline(false);
        // setup().visible() runs the lifecycle to resume and attaches the window, so the
        // visibility checks on the views are meaningful.
        final AutoExpoActivity offline = closeCategoryPanel(Robolectric.buildActivity(AutoExpoActivity.class).setup().visible().get());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.tryagain).getVisibility());
        // Retry while still offline only shows the connection toast.
        offline.findViewById(R.id.retryButton).performClick();
        assertEquals(offline.getString(R.string.please_check_internet_connection), ShadowToast.getTextOfLatestToast());
        setOnline(true);
        // Once back online, retry loads the four-card first page and hides the try-again view.
        offline.findViewById(R.id.retryButton).performClick();
        waitFor(() -> rows(list(offline)) == 4 && offline.findViewById(R.id.tryagain).getVisibility() == View.GONE);
    }
}
