/*
 * Checks the app's start from the launcher under Robolectric in three cases. Online, the start
 * runs through the splash video to the News home. Offline, it starts from the menu kept in the
 * database. Offline with nothing kept, a retry button holds the splash until the network is back.
 * Each test starts with a new database, and one class-wide BackendServerRule answers the network
 * requests.
 */
package com.brivavan;

import static com.brivavan.AppTestSupport.closeCategoryPanel;
import static com.brivavan.AppTestSupport.endVideo;
import static com.brivavan.AppTestSupport.nextStartedActivity;
import static com.brivavan.AppTestSupport.open;
import static com.brivavan.AppTestSupport.setOnline;
import static com.brivavan.AppTestSupport.startSplash;
import static com.brivavan.AppTestSupport.visibleTexts;
import static com.brivavan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.stubserver.BackendServerRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @ClassRule
    public static final BackendServerRule SERVER = new BackendServerRule();

    @Before
    public void newDatabase() {
        AppTestSupport.newDatabase();
    }

    @Test
    public void startsOnlineAndReachesTheNewsHome() throws Exception {
        SplashActivity splash = AppTestSupport.splashWithMenu();
        // The splash plays its own video: the address it plays opens the raw splash_video, as a player would open it.
        VideoView video = (VideoView) splash.findViewById(R.id.videoView);
        // The video URI's last segment is a raw resource id. Mapping it back to its entry name
        // checks which file plays, and reading one byte checks that the resource opens.
        Uri played = Uri.parse(shadowOf(video).getVideoURIString());
        assertEquals("splash_video", splash.getResources().getResourceEntryName(Integer.parseInt(played.getLastPathSegment())));
        try (java.io.InputStream in = splash.getContentResolver().openInputStream(played)) {
            assertTrue(in.read() != -1);
        }
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        endVideo(splash);

        Intent next = nextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        final NewsActivity news = open(next);
        closeCategoryPanel(news);
        waitFor(() -> visibleTexts(news).contains("Latest"));
        List<String> texts = visibleTexts(news);
        assertTrue(texts.containsAll(Arrays.asList("Latest", "Car News", "Bike News", "Opinion")));
        assertTrue(texts.toString(), texts.contains("New compact hatchback launched with a bigger boot"));
        // Prints the visible texts and the path of a PNG under target/screens, for inspection.
        System.out.println("News home shows: " + texts);
        System.out.println("Screenshot: " + AppTestSupport.screenshot(news, "news_home").getAbsolutePath());
    }

    @Test
    public void startsOfflineFromTheCachedMenu() throws Exception {
        final SplashActivity online = startSplash();
        // Waiting until the master table holds a response means the menu is cached before the
        // app's in-memory copy is cleared.
        waitFor(() -> DatabaseHandler.getSingleTon(online).getResponseFromMasterTable() != null);
        ((GlobalApplication) online.getApplication()).setMenuModel(null);

        setOnline(false);
        SplashActivity offline = startSplash();
        // With no network and the in-memory menu cleared, this menu can only come from that
        // database row.
        assertNotNull(((GlobalApplication) offline.getApplication()).getMenuModel());
        endVideo(offline);
        // next skips any other started screens and opens the first NewsActivity, whose category
        // panel is then closed.
        final NewsActivity news = closeCategoryPanel(AppTestSupport.next(NewsActivity.class));
        waitFor(() -> visibleTexts(news).contains("Latest"));
        assertTrue(visibleTexts(news).contains("Car News"));
    }

    @Test
    public void offlineWithNothingCachedOffersTryAgainThenRetries() throws Exception {
        setOnline(false);
        final SplashActivity splash = startSplash();
        endVideo(splash);
        View tryAgain = splash.findViewById(R.id.tryagain);
        assertEquals(View.VISIBLE, tryAgain.getVisibility());

        // Still offline, a retry leaves the try-again view up.
        splash.findViewById(R.id.retryButton).performClick();
        assertEquals(View.VISIBLE, tryAgain.getVisibility());

        setOnline(true);
        // Back online, the retry goes through, and the splash finishes after starting
        // NewsActivity.
        splash.findViewById(R.id.retryButton).performClick();
        waitFor(() -> splash.isFinishing());
        assertEquals(NewsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
