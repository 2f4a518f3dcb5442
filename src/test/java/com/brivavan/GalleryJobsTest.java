package com.brivavan;

import static com.brivavan.AppTestSupport.nextStartedActivity;
import static com.brivavan.AppTestSupport.open;
import static com.brivavan.AppTestSupport.visibleTexts;
import static com.brivavan.AppTestSupport.waitDrawing;
import static com.brivavan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brivavan.adapters.GalleryPagerAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.stubserver.BackendServerRule;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.google.android.youtube.player.YouTubePlayerView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/** The Gallery's jobs: the photo and video lists, a photo gallery, a video, and back from a notification. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryJobsTest {

    @ClassRule
    public static final BackendServerRule SERVER = new BackendServerRule();

    @Before
    public void createProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Splash with the menu loaded, to the end of its video, then the News home. */
    static NewsActivity newsHome() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, AppStartTest.launcher()).setup().get();
        waitFor(() -> ((GlobalApplication) splash.getApplication()).getMenuModel() != null);
        shadowOf((VideoView) splash.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(new android.media.MediaPlayer());
        return open(nextStartedActivity());
    }

    /** The News home, then the Gallery tile of its category panel. */
    static GalleryActivity gallery() throws Exception {
        final NewsActivity news = newsHome();
        if (!visibleTexts(news).contains("Gallery")) {
            news.findViewById(R.id.slidePanel).performClick(); // the panel gets its tiles when it first moves
        }
        waitDrawing(news, () -> visibleTexts(news).contains("Gallery"));
        NewsJobsTest.tap(news, "Gallery");
        Intent next = nextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
        final GalleryActivity gallery = open(next);
        gallery.findViewById(R.id.slidePanel).performClick();
        waitDrawing(gallery, () -> ((SlidingUpPanelLayout) gallery.findViewById(R.id.sliding_layout)).getPanelState() == PanelState.COLLAPSED);
        return gallery;
    }

    /** The list of a gallery tab (0 Photos, 1 Popular Photos, 2 Videos). */
    static RecyclerView list(GalleryActivity gallery, int tab) {
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        Fragment page = ((GalleryPagerAdapter) pager.getAdapter()).getItem(tab);
        return (RecyclerView) page.getView().findViewById(tab == 2 ? R.id.videoList : R.id.photoList);
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Taps the picture of a list's first row, which opens the item. */
    static Intent openFirst(GalleryActivity gallery, int tab) {
        final RecyclerView list = list(gallery, tab);
        waitDrawing(gallery, () -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.imgAdapterNormal).performClick();
        return nextStartedActivity();
    }

    /** Lets a mail app take the share, taps Mail in the share dialog and returns the text it was handed. */
    static String shareByMail(Activity screen) {
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "org.example.mail";
        mail.activityInfo.name = "org.example.mail.Compose";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "org.example.mail";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        final Dialog[] share = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.mail) != null) share[0] = d;
            return share[0] != null;
        });
        share[0].findViewById(R.id.mail).performClick();
        Intent sent = nextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        return sent.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The shared text is the title and a short link (from the stand-in's shortener) that leads to the page. */
    static void assertSharedLinkTo(String title, String page, String shared) throws Exception {
        String[] lines = shared.split("\n");
        assertEquals(title, lines[0]);
        assertTrue(shared, lines[1].matches(java.util.regex.Pattern.quote(base() + "s/") + "\\d+"));
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(lines[1]).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("url=" + page + "\""));
        }
    }

    static String base() {
        return RuntimeEnvironment.getApplication().getString(R.string.base_url);
    }

    @Test
    public void theTabsListPhotosAndVideosWithPagingRefreshAndACopyPerType() throws Exception {
        final GalleryActivity gallery = gallery();
        assertTrue(visibleTexts(gallery).containsAll(Arrays.asList("Photos", "Popular Photos", "Videos")));
        final RecyclerView photos = list(gallery, 0);
        waitDrawing(gallery, () -> rows(photos) == 3);
        System.out.println("GALLERY: " + visibleTexts(gallery));
        System.out.println("Screenshot: " + AppTestSupport.screenshot(gallery, "gallery").getAbsolutePath());
        // Newest first, three a page; the end of the list brings the next page.
        photos.smoothScrollToPosition(2);
        waitDrawing(gallery, () -> rows(photos) > 3);
        // The fifth gallery, and the list's ad row (a stand-in) after the second.
        assertEquals(6, rows(photos));
        photos.scrollToPosition(5);
        waitDrawing(gallery, () -> visibleTexts(gallery).contains("Electric scooter colours"));
        // Most viewed first in Popular Photos; the videos with their date and author.
        NewsJobsTest.tap(gallery, "Popular Photos");
        final RecyclerView popular = list(gallery, 1);
        waitDrawing(gallery, () -> popular.getChildCount() > 0);
        assertEquals("Adventure tourer on the trail", ((TextView) popular.getChildAt(0).findViewById(R.id.txtAdapterHeadline)).getText().toString());
        NewsJobsTest.tap(gallery, "Videos");
        waitDrawing(gallery, () -> visibleTexts(gallery).contains("May 12, 2024 / By Arun Desai"));
        assertTrue(visibleTexts(gallery).contains("Compact hatchback video review"));
        // Each type's first page is kept for offline use.
        DatabaseHandler db = DatabaseHandler.getSingleTon(gallery);
        waitFor(() -> db.isPhotoDetailOfflineTableHasValueForSlug("PHOTOS") && db.isPhotoDetailOfflineTableHasValueForSlug("POPULAR PHOTOS")
                && db.isVideoDetailOfflineTableHasValueForSlug("VIDEOS"));
        assertEquals("Adventure tourer on the trail", db.getDataFromPhotoDetailOfflineTable("POPULAR PHOTOS").getPhotoItemList().get(0).getGalleryTitle());

        // Pulling the photo list down starts it again from page 1.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        View refresh = ((View) photos.getParent());
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> rows(photos) == 3);
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp") // a phone's height, for the pictures under the pager
    public void aPhotoGalleryListsItsPicturesTogglesCaptionsAndIsBookmarkedAndShared() throws Exception {
        Intent next = openFirst(gallery(), 0);
        assertEquals(PhotoVideoConsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(base() + "api/photo?id=201", next.getStringExtra("PHOTO_URL"));
        final PhotoVideoConsActivity screen = open(next);
        waitDrawing(screen, () -> visibleTexts(screen).contains("COMPACT HATCHBACK LAUNCH IN PICTURES"));
        // Each picture with its caption and its place in the gallery.
        List<String> texts = visibleTexts(screen);
        System.out.println("PHOTO GALLERY: " + texts);
        System.out.println("Screenshot: " + AppTestSupport.screenshot(screen, "photo_gallery").getAbsolutePath());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Front three-quarter", "1/", "The 320-litre boot", "2/", "3")));
        // The gallery is kept for offline reading.
        final DatabaseHandler db = DatabaseHandler.getSingleTon(screen);
        waitFor(() -> db.isPhotoConsumptionExists("201"));

        // A tap on a picture hides the title and captions; the next shows them again.
        final TextView title = (TextView) screen.findViewById(R.id.title);
        View picture = ((ViewPager) screen.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.imageView);
        picture.performClick();
        waitDrawing(screen, () -> title.getVisibility() == View.INVISIBLE);
        picture.performClick();
        waitDrawing(screen, () -> title.getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.bookmark).performClick();
        waitFor(() -> db.isPhotoDetailTableHasValueForGalleryID("201"));

        screen.findViewById(R.id.share).performClick();
        assertSharedLinkTo("Compact hatchback launch in pictures", base() + "gallery/201", shareByMail(screen));
    }

    @Test
    public void aVideoIsCuedInThePlayerAndIsBookmarkedAndShared() throws Exception {
        final GalleryActivity gallery = gallery();
        NewsJobsTest.tap(gallery, "Videos");
        Intent next = openFirst(gallery, 2);
        assertEquals(YouTubeVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        final PhotoVideoConsActivity screen = open(next);
        waitDrawing(screen, () -> visibleTexts(screen).contains("Compact hatchback video review"));
        System.out.println("VIDEO: " + visibleTexts(screen));
        System.out.println("Screenshot: " + AppTestSupport.screenshot(screen, "video").getAbsolutePath());
        assertTrue(visibleTexts(screen).contains("We drive the new hatchback in the city and on the highway."));
        YouTubePlayerView player = (YouTubePlayerView) screen.findViewById(R.id.webView);
        assertEquals("hatch0301", player.getVideoId());

        screen.findViewById(R.id.bookmark).performClick();
        final DatabaseHandler db = DatabaseHandler.getSingleTon(screen);
        waitFor(() -> db.isVideoDetailTableHasValueForVideoID("hatch0301"));

        // The watch URL, shortened.
        screen.findViewById(R.id.share).performClick();
        assertSharedLinkTo("Compact hatchback video review", "https://www.youtube.com/watch?v=hatch0301", shareByMail(screen));
    }

    @Test
    public void offlineEachTabShowsItsOwnCopyOrOffersTryAgain() throws Exception {
        final GalleryActivity online = gallery();
        final DatabaseHandler db = DatabaseHandler.getSingleTon(online);
        waitFor(() -> db.isPhotoDetailOfflineTableHasValueForSlug("PHOTOS") && db.isVideoDetailOfflineTableHasValueForSlug("VIDEOS"));
        db.deleteDataFromVideoDetailOfflineTable("VIDEOS");

        ConnectivityManager manager = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        final GalleryActivity offline = open(new Intent(online, GalleryActivity.class));
        final RecyclerView photos = list(offline, 0);
        waitDrawing(offline, () -> rows(photos) == 3);
        assertEquals("Compact hatchback launch in pictures",
                ((TextView) photos.getChildAt(0).findViewById(R.id.txtAdapterHeadline)).getText().toString());
        // No copy of the videos: the tab offers to try again.
        final View videosPage = ((GalleryPagerAdapter) ((ViewPager) offline.findViewById(R.id.pager)).getAdapter()).getItem(2).getView();
        assertEquals(View.VISIBLE, videosPage.findViewById(R.id.tryagain).getVisibility());
        // Trying again while still offline only says so; once online it loads the videos.
        videosPage.findViewById(R.id.retryButton).performClick();
        assertEquals(offline.getString(R.string.please_check_internet_connection), ShadowToast.getTextOfLatestToast());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        videosPage.findViewById(R.id.retryButton).performClick();
        waitDrawing(offline, () -> videosPage.findViewById(R.id.tryagain).getVisibility() == View.GONE && rows(list(offline, 2)) > 0);
    }

    @Test
    public void backFromAGalleryOpenedByANotificationGoesToTheGallery() throws Exception {
        Intent push = AppStartTest.launcher().putExtra("fromnotification", "yes").putExtra("type", "photo")
                .putExtra("storyid", "202").putExtra("rssurl", base() + "api/photo?id=202");
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        waitFor(() -> ((GlobalApplication) splash.getApplication()).getMenuModel() != null);
        // A notification's launch skips the splash video.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStartedActivity()) != null);
        final PhotoVideoConsActivity screen = open(next[0]);
        waitDrawing(screen, () -> visibleTexts(screen).contains("ADVENTURE TOURER ON THE TRAIL"));
        screen.onBackPressed();
        Intent back = nextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
    }
}
