package com.brivavan;

import static com.brivavan.AppTestSupport.nextStartedActivity;
import static com.brivavan.AppTestSupport.open;
import static com.brivavan.AppTestSupport.setOnline;
import static com.brivavan.AppTestSupport.visibleTexts;
import static com.brivavan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.VideoView;

import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.stubserver.BackendServerRule;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @ClassRule
    public static final BackendServerRule SERVER = new BackendServerRule();

    /** The app's database helper is a static singleton: a new test's app gets a new database. */
    @Before
    public void newDatabase() {
        if (DatabaseHandler.singleTon != null) {
            DatabaseHandler.singleTon.resetInstance();
        }
    }

    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    @Test
    public void startsOnlineAndReachesTheNewsHome() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
        waitFor(() -> ((com.brivavan.application.GlobalApplication) splash.getApplication()).getMenuModel() != null);
        VideoView video = (VideoView) splash.findViewById(R.id.videoView);
        shadowOf(video).getOnCompletionListener().onCompletion(new android.media.MediaPlayer());

        Intent next = nextStartedActivity();
        assertEquals(NewsActivity.class.getName(), next.getComponent().getClassName());
        final NewsActivity news = open(next);
        List<String> texts = closeCategoryPanel(news);
        assertTrue(texts.containsAll(Arrays.asList("Latest", "Car News", "Bike News", "Opinion")));
        assertTrue(texts.toString(), texts.contains("New compact hatchback launched with a bigger boot"));
        System.out.println("News home shows: " + texts);
        System.out.println("Screenshot: " + AppTestSupport.screenshot(news, "news_home").getAbsolutePath());
    }

    /** The category panel opens over the news at the start; its handle closes it. */
    static List<String> closeCategoryPanel(final NewsActivity news) {
        news.findViewById(R.id.slidePanel).performClick();
        AppTestSupport.waitDrawing(news, () -> ((SlidingUpPanelLayout) news.findViewById(R.id.sliding_layout)).getPanelState() == PanelState.COLLAPSED);
        waitFor(() -> visibleTexts(news).contains("Latest"));
        return visibleTexts(news);
    }

    private static SplashActivity startSplash() {
        return Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
    }

    private static void endVideo(SplashActivity splash) {
        VideoView video = (VideoView) splash.findViewById(R.id.videoView);
        shadowOf(video).getOnCompletionListener().onCompletion(new android.media.MediaPlayer());
    }

    @Test
    public void startsOfflineFromTheCachedMenu() throws Exception {
        final SplashActivity online = startSplash();
        waitFor(() -> DatabaseHandler.getSingleTon(online).getResponseFromMasterTable() != null);
        ((GlobalApplication) online.getApplication()).setMenuModel(null);

        setOnline(false);
        SplashActivity offline = startSplash();
        assertNotNull(((GlobalApplication) offline.getApplication()).getMenuModel());
        endVideo(offline);
        Intent next = nextStartedActivity();
        while (next != null && !next.getComponent().getClassName().equals(NewsActivity.class.getName())) {
            next = nextStartedActivity();
        }
        assertNotNull(next);
        NewsActivity news = open(next);
        assertTrue(closeCategoryPanel(news).contains("Car News"));
    }

    @Test
    public void offlineWithNothingCachedOffersTryAgainThenRetries() throws Exception {
        setOnline(false);
        final SplashActivity splash = startSplash();
        endVideo(splash);
        View tryAgain = splash.findViewById(R.id.tryagain);
        assertEquals(View.VISIBLE, tryAgain.getVisibility());

        splash.findViewById(R.id.retryButton).performClick();
        assertEquals(View.VISIBLE, tryAgain.getVisibility());

        setOnline(true);
        splash.findViewById(R.id.retryButton).performClick();
        waitFor(() -> splash.isFinishing());
        assertEquals(NewsActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
