package com.brivavan;

import static com.brivavan.AppTestSupport.nextStartedActivity;
import static com.brivavan.AppTestSupport.open;
import static com.brivavan.AppTestSupport.visibleTexts;
import static com.brivavan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.stubserver.BackendServerRule;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The News section's jobs: an article, the Opinion tab, and the news list's paging and offline copy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsJobsTest {

    @ClassRule
    public static final BackendServerRule SERVER = new BackendServerRule();

    static final String STORY = "New compact hatchback launched with a bigger boot";

    /** Splash, then the News home with the category panel closed. */
    static NewsActivity newsHome() throws Exception {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, AppStartTest.launcher()).setup().get();
        waitFor(() -> ((com.brivavan.application.GlobalApplication) splash.getApplication()).getMenuModel() != null);
        shadowOf((VideoView) splash.findViewById(R.id.videoView)).getOnCompletionListener().onCompletion(new android.media.MediaPlayer());
        final NewsActivity news = open(nextStartedActivity());
        news.findViewById(R.id.slidePanel).performClick();
        AppTestSupport.waitDrawing(news, () -> ((SlidingUpPanelLayout) news.findViewById(R.id.sliding_layout)).getPanelState() == PanelState.COLLAPSED);
        return news;
    }

    /** The visible TextView showing exactly this text, or null. */
    static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the nearest clickable view that holds the text. */
    static void tap(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void aNewsItemOpensItsArticleWithLikesAndBookmark() throws Exception {
        final NewsActivity news = newsHome();
        waitFor(() -> visibleTexts(news).contains(STORY));
        tap(news, STORY);
        Intent next = nextStartedActivity();
        assertEquals(NewsConsumptionActivity.class.getName(), next.getComponent().getClassName());
        final NewsConsumptionActivity article = open(next);
        waitFor(() -> visibleTexts(article).contains(STORY));
        assertTrue(visibleTexts(article).toString(), visibleTexts(article).contains("Staff Writer"));
        // The story's HTML, inside the asset template, went into the WebView.
        WebView web = (WebView) find(article.getWindow().getDecorView(), STORY).getRootView().findViewById(R.id.news_detail_webview);
        String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("six airbags on every version") && !page.contains("<%= content %>"));
        // The story is kept for offline reading.
        assertTrue(DatabaseHandler.getSingleTon(article).isConsumptionExists("101"));

        article.findViewById(R.id.imgLike).performClick();
        // The counts of the story's web page (post_name), from the Facebook XML and the Twitter JSON answers.
        waitFor(() -> "42".equals(((TextView) article.findViewById(R.id.fbCount)).getText().toString())
                && "7".equals(((TextView) article.findViewById(R.id.twitterCount)).getText().toString()));

        article.findViewById(R.id.action_download).performClick();
        waitFor(() -> DatabaseHandler.getSingleTon(article).isNewsDetailTableHasValueForNewsID("101"));
    }
}
