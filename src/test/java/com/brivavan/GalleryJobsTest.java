/*
 * Drives the gallery under Robolectric against a backend that a class-wide rule serves, using
 * AppTestSupport helpers that open screens, find each tab's list, tap texts and poll with waitFor
 * until a condition holds. Most tests start at the gallery, read what its three tabs show, and
 * follow the intent a row starts into the photo or video screen. They also check the copies kept
 * in the database's offline tables. Tests that change connectivity call setOnline before opening a
 * fresh screen, and one test fires the photo list's refresh through SwipeRefreshLayout's private
 * listener instead of a gesture.
 */
package com.brivavan;

import static com.brivavan.AppTestSupport.assertPhotoGalleryJobs;
import static com.brivavan.AppTestSupport.assertSharedLinkTo;
import static com.brivavan.AppTestSupport.base;
import static com.brivavan.AppTestSupport.gallery;
import static com.brivavan.AppTestSupport.launcher;
import static com.brivavan.AppTestSupport.list;
import static com.brivavan.AppTestSupport.nextStartedActivity;
import static com.brivavan.AppTestSupport.open;
import static com.brivavan.AppTestSupport.openFirst;
import static com.brivavan.AppTestSupport.rows;
import static com.brivavan.AppTestSupport.setOnline;
import static com.brivavan.AppTestSupport.shareByMail;
import static com.brivavan.AppTestSupport.tap;
import static com.brivavan.AppTestSupport.visibleTexts;
import static com.brivavan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brivavan.adapters.GalleryPagerAdapter;
import com.brivavan.data.database.DatabaseHandler;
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
import java.util.Arrays;
import java.util.List;

/** The Gallery's jobs: the photo and video lists, a photo gallery, a video, and back from a notification. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryJobsTest {

    /**
     * A class rule, so one server answers every test in the class; JUnit requires the field to be
     * public and static.
     */
    @ClassRule
    public static final BackendServerRule SERVER = new BackendServerRule();

    @Before
    public void createProviders() {
        // Robolectric does not create the providers the manifest declares, so Picasso's is set up
        // again before each test.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void theTabsListPhotosAndVideosWithPagingRefreshAndACopyPerType() throws Exception {
        final GalleryActivity gallery = gallery();
        // All three tab titles must be on screen before any list is read.
        assertTrue(visibleTexts(gallery).containsAll(Arrays.asList("Photos", "Popular Photos", "Videos")));
        // Tab index 0 is Photos; later calls use 1 for Popular Photos and 2 for Videos, in the
        // order of the titles.
        final RecyclerView photos = list(gallery, 0);
        // The first page is exactly three rows, and scrolling before it arrives would find an
        // empty list.
        waitFor(() -> rows(photos) == 3);
        System.out.println("GALLERY: " + visibleTexts(gallery));
        // Printed for inspection only; no assertion rests on the text or the screenshot.
        System.out.println("Screenshot: " + AppTestSupport.screenshot(gallery, "gallery").getAbsolutePath());
        // Newest first, three a page; the end of the list brings the next page.
        photos.smoothScrollToPosition(2);
        // Reaching the third row asks for page 2, which arrives asynchronously, so the test polls
        // until the row count grows.
        waitFor(() -> rows(photos) > 3);
        // The fifth gallery, and the list's ad row (a stand-in) after the second.
        assertEquals(6, rows(photos));
        // Row index 5 is the last of six, so scrolling there lays out the fifth gallery and its
        // title becomes visible text.
        photos.scrollToPosition(5);
        waitFor(() -> visibleTexts(gallery).contains("Electric scooter colours"));
        // Most viewed first in Popular Photos; the videos with their date and author.
        tap(gallery, "Popular Photos");
        final RecyclerView popular = list(gallery, 1);
        waitFor(() -> popular.getChildCount() > 0);
        // The first child of the Popular list must be the most viewed gallery.
        assertEquals("Adventure tourer on the trail", ((TextView) popular.getChildAt(0).findViewById(R.id.txtAdapterHeadline)).getText().toString());
        tap(gallery, "Videos");
        // The date and author line only appears on video rows, so waiting for it shows that the
        // Videos tab has loaded.
        waitFor(() -> visibleTexts(gallery).contains("May 12, 2024 / By Arun Desai"));
        assertTrue(visibleTexts(gallery).contains("Compact hatchback video review"));
        // Each type's first page is kept for offline use.
        DatabaseHandler db = DatabaseHandler.getSingleTon(gallery);
        // The offline copies are written asynchronously, so all three are polled together; each is
        // keyed by its tab title in capitals.
        waitFor(() -> db.isPhotoDetailOfflineTableHasValueForSlug("PHOTOS") && db.isPhotoDetailOfflineTableHasValueForSlug("POPULAR PHOTOS")
                && db.isVideoDetailOfflineTableHasValueForSlug("VIDEOS"));
        // The stored Popular copy keeps the list's order, most viewed first.
        assertEquals("Adventure tourer on the trail", db.getDataFromPhotoDetailOfflineTable("POPULAR PHOTOS").getPhotoItemList().get(0).getGalleryTitle());

        // Pulling the photo list down starts it again from page 1.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private in SwipeRefreshLayout, so reflection reads the listener the screen
        // registered and onRefresh is called directly.
        listener.setAccessible(true);
        // The photo list's parent is taken to be its SwipeRefreshLayout; the cast below fails if
        // the layout nests it differently.
        View refresh = ((View) photos.getParent());
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Going back to three rows shows that the list was cleared and only page 1 was loaded
        // again.
        waitFor(() -> rows(photos) == 3);
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone's height, for the pictures under the pager
    public void aPhotoGalleryListsItsPicturesTogglesCaptionsAndIsBookmarkedAndShared() throws Exception {
        Intent next = openFirst(gallery(), 0);
        assertEquals(PhotoVideoConsActivity.class.getName(), next.getComponent().getClassName());
        // The photo screen gets the gallery's feed address: the server base followed by the path
        // and the first gallery's id.
        assertEquals(base() + "api/photo?id=201", next.getStringExtra("PHOTO_URL"));
        final PhotoVideoConsActivity screen = open(next);
        // The heading shows the title in capitals, so the wait uses that form, while
        // assertPhotoGalleryJobs gets the mixed-case title.
        waitFor(() -> visibleTexts(screen).contains("COMPACT HATCHBACK LAUNCH IN PICTURES"));
        // Each picture with its caption and its place in the gallery.
        List<String> texts = visibleTexts(screen);
        System.out.println("PHOTO GALLERY: " + texts);
        System.out.println("Screenshot: " + AppTestSupport.screenshot(screen, "photo_gallery").getAbsolutePath());
        // The message lists every visible text, so a missing caption or counter piece can be seen
        // in the failure.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Front three-quarter", "1/", "The 320-litre boot", "2/", "3")));
        assertPhotoGalleryJobs(screen, "Compact hatchback launch in pictures");
    }

    @Test
    public void aVideoIsCuedInThePlayerAndIsBookmarkedAndShared() throws Exception {
        final GalleryActivity gallery = gallery();
        tap(gallery, "Videos");
        // Tab index 2 is Videos; its first row must start the player screen, not the photo screen.
        Intent next = openFirst(gallery, 2);
        assertEquals(YouTubeVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        final PhotoVideoConsActivity screen = open(next);
        waitFor(() -> visibleTexts(screen).contains("Compact hatchback video review"));
        System.out.println("VIDEO: " + visibleTexts(screen));
        System.out.println("Screenshot: " + AppTestSupport.screenshot(screen, "video").getAbsolutePath());
        assertTrue(visibleTexts(screen).contains("We drive the new hatchback in the city and on the highway."));
        YouTubePlayerView player = (YouTubePlayerView) screen.findViewById(R.id.webView);
        // The player view carries the id webView; the id checked here is the one cued for the
        // first video.
        assertEquals("hatch0301", player.getVideoId());

        screen.findViewById(R.id.bookmark).performClick();
        final DatabaseHandler db = DatabaseHandler.getSingleTon(screen);
        // Bookmarking stores the video under its video id asynchronously, so the test polls the
        // table.
        waitFor(() -> db.isVideoDetailTableHasValueForVideoID("hatch0301"));

        // The watch URL, shortened.
        assertSharedLinkTo("Compact hatchback video review", "https://www.youtube.com/watch?v=hatch0301", shareByMail(screen));
    }

    @Test
    public void offlineEachTabShowsItsOwnCopyOrOffersTryAgain() throws Exception {
        final GalleryActivity online = gallery();
        final DatabaseHandler db = DatabaseHandler.getSingleTon(online);
        // Both copies from the online run must exist before the videos copy is deleted, leaving
        // photos stored and videos not.
        waitFor(() -> db.isPhotoDetailOfflineTableHasValueForSlug("PHOTOS") && db.isVideoDetailOfflineTableHasValueForSlug("VIDEOS"));
        db.deleteDataFromVideoDetailOfflineTable("VIDEOS");

        setOnline(false);
        // A new screen is opened after going offline, so it can only fill its tabs from stored
        // copies.
        final GalleryActivity offline = open(new Intent(online, GalleryActivity.class));
        final RecyclerView photos = list(offline, 0);
        // These three rows come from the stored first photo page.
        waitFor(() -> rows(photos) == 3);
        assertEquals("Compact hatchback launch in pictures",
                ((TextView) photos.getChildAt(0).findViewById(R.id.txtAdapterHeadline)).getText().toString());
        // No copy of the videos: the tab offers to try again.
        final View videosPage = ((GalleryPagerAdapter) ((ViewPager) offline.findViewById(R.id.pager)).getAdapter()).getItem(2).getView();
        assertEquals(View.VISIBLE, videosPage.findViewById(R.id.tryagain).getVisibility());
        // Trying again while still offline only says so; once online it loads the videos.
        videosPage.findViewById(R.id.retryButton).performClick();
        // The first retry happens while still offline, so it must only show the connection toast.
        assertEquals(offline.getString(R.string.please_check_internet_connection), ShadowToast.getTextOfLatestToast());
        setOnline(true);
        videosPage.findViewById(R.id.retryButton).performClick();
        // Online again, the retry must hide the try-again view and fill the Videos list.
        waitFor(() -> videosPage.findViewById(R.id.tryagain).getVisibility() == View.GONE && rows(list(offline, 2)) > 0);
    }

    @Test
    public void backFromAGalleryOpenedByANotificationGoesToTheGallery() throws Exception {
        // These extras are what a tapped notification carries: the flag, the item type, its id and
        // its feed address.
        Intent push = launcher().putExtra("fromnotification", "yes").putExtra("type", "photo")
                .putExtra("storyid", "202").putExtra("rssurl", base() + "api/photo?id=202");
        // A notification's launch skips the splash video.
        final PhotoVideoConsActivity screen = open(AppTestSupport.routeFromSplash(push));
        // The heading shows the gallery title in capitals.
        waitFor(() -> visibleTexts(screen).contains("ADVENTURE TOURER ON THE TRAIL"));
        screen.onBackPressed();
        Intent back = nextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), back.getComponent().getClassName());
        // The flags are compared exactly, so the gallery must start as a new task with the old
        // task cleared and no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
    }
}
