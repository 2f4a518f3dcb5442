package com.brivavan;

import static com.brivavan.AppTestSupport.STORY;
import static com.brivavan.AppTestSupport.article;
import static com.brivavan.AppTestSupport.closeCategoryPanel;
import static com.brivavan.AppTestSupport.find;
import static com.brivavan.AppTestSupport.newsHome;
import static com.brivavan.AppTestSupport.nextStartedActivity;
import static com.brivavan.AppTestSupport.open;
import static com.brivavan.AppTestSupport.setOnline;
import static com.brivavan.AppTestSupport.tap;
import static com.brivavan.AppTestSupport.visibleTexts;
import static com.brivavan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.fragments.NewsConsumptionFragment;
import com.brivavan.model.ESpeakPostModel;
import com.brivavan.stubserver.BackendServerRule;
import com.brivavan.utils.Utils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Collections;

/** The News section's jobs: an article, the Opinion tab, and the news list's paging and offline copy. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsJobsTest {

    @ClassRule
    public static final BackendServerRule SERVER = new BackendServerRule();

    /** Android creates the content providers that the manifest declares; Robolectric leaves that to the test. */
    @Before
    public void newApp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        AppTestSupport.newDatabase();
    }

    @Test
    public void aNewsItemOpensItsArticleWithLikesAndBookmark() throws Exception {
        final NewsActivity news = closeCategoryPanel(newsHome());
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

    /**
     * Back over the News home's first hint skips its tour: none of its later hints come up, the panel closes and
     * the category panel's first hint shows; the bar's menu button skips that one and opens the panel, with no next hint.
     */
    @Test
    public void skippingAHintEndsItsTour() throws Exception {
        final NewsActivity news = newsHome();
        final SlidingUpPanelLayout panel = (SlidingUpPanelLayout) news.findViewById(R.id.sliding_layout);
        waitFor(() -> visibleTexts(news).contains("OK"));
        news.onBackPressed();
        waitFor(() -> panel.getPanelState() == PanelState.COLLAPSED && visibleTexts(news).contains("OK"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(visibleTexts(news).toString(), 1, Collections.frequency(visibleTexts(news), "OK"));

        news.getSupportActionBar().getCustomView().findViewById(R.id.img_collapseView).performClick();
        waitFor(() -> panel.getPanelState() == PanelState.EXPANDED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(visibleTexts(news).toString(), !visibleTexts(news).contains("OK"));
    }

    /**
     * The category panel's tour goes on where it was left: the app closed over its first hint shows the second on the
     * next start (a hint draws its text, so its seen flag tells which is up). After the last hint opens the panel,
     * closing the panel leaves it closed.
     */
    @Test
    public void theCategoryHintsResumeAndOnceAllAreSeenThePanelStaysClosed() throws Exception {
        final NewsActivity first = newsHome();
        final Utils seen = Utils.getInstance();
        waitFor(() -> {
            TextView ok = find(first.getWindow().getDecorView(), "OK");
            if (ok != null && !seen.isAlreadyShown(first.getString(R.string.showcase_news), first)) ok.performClick();
            return ok != null && seen.isAlreadyShown(first.getString(R.string.showcase_news), first);
        });

        final NewsActivity news = closeCategoryPanel(newsHome());
        final SlidingUpPanelLayout panel = (SlidingUpPanelLayout) news.findViewById(R.id.sliding_layout);
        waitFor(() -> find(news.getWindow().getDecorView(), "OK") != null
                && seen.isAlreadyShown(news.getString(R.string.showcase_carsaandbikes), news));
        waitFor(() -> {
            TextView ok = find(news.getWindow().getDecorView(), "OK");
            if (ok != null) ok.performClick();
            return ok == null && panel.getPanelState() == PanelState.EXPANDED;
        });
        closeCategoryPanel(news);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> true);
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
    }

    @Test
    public void theOpinionTabListsAuthorsAndPagesAnAuthorsPosts() throws Exception {
        final NewsActivity news = closeCategoryPanel(newsHome());
        final SlidingUpPanelLayout panel = (SlidingUpPanelLayout) news.findViewById(R.id.sliding_layout);
        tap(news, "Opinion");
        // Changing tabs opens the category panel again (NewsActivity's page listener); its handle closes it.
        waitFor(() -> panel.getPanelState() == PanelState.EXPANDED);
        news.findViewById(R.id.slidePanel).performClick();
        waitFor(() -> panel.getPanelState() == PanelState.COLLAPSED && visibleTexts(news).contains("Meera"));
        // Each author's row shows the newest post; the list is kept for offline use.
        assertTrue(visibleTexts(news).toString(), visibleTexts(news).contains("Six airbags should be the floor, not the ceiling"));
        assertEquals(3, DatabaseHandler.getSingleTon(news).getDataFromOpinionAuthorAndAuthorPostTable().geteSpeakItemList().size());

        // The author's photo opens the author's posts, three a page; the next page comes at the end of the list.
        View row = find(news.getWindow().getDecorView(), "Meera");
        while (((View) row.getParent()).getId() != R.id.espeakList) row = (View) row.getParent();
        row.findViewById(R.id.roundedImage).performClick();
        waitFor(() -> visibleTexts(news).contains("Executive Editor"));
        assertTrue(visibleTexts(news).toString(), visibleTexts(news).contains("Meera Kulkarni"));
        final ListView posts = (ListView) news.findViewById(R.id.authorPostsList);
        assertEquals(1 + 3, posts.getCount());
        posts.setSelection(posts.getCount() - 1);
        waitFor(() -> posts.getCount() > 1 + 3);
        // Each post once, in order, between the ad rows that the config places.
        java.util.List<String> titles = new java.util.ArrayList<String>();
        for (int i = 1; i < posts.getCount(); i++) {
            ESpeakPostModel post = (ESpeakPostModel) posts.getItemAtPosition(i);
            if (!"MIDDLE STICKY".equals(post.getStoryType())) titles.add(post.getPostTitle());
        }
        assertEquals(java.util.Arrays.asList("Six airbags should be the floor, not the ceiling", "Charging at home is the real range",
                "Why small cars look better in bright colours", "Speed humps need paint"), titles);
    }

    @Test
    public void theNewsListPagesAndShowsItsCachedPageOffline() throws Exception {
        final NewsActivity news = closeCategoryPanel(newsHome());
        final RecyclerView list = (RecyclerView) news.findViewById(R.id.list_view);
        // Five stories a page, in rows of one, two and two.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        waitFor(() -> DatabaseHandler.getSingleTon(news).isNewsDetailOfflineTableHasValueForSlug("LATEST"));
        // Scrolling to the last row appends page 2: three more rows and the config's ad row at position 3.
        ReviewJobsTest.drag(news, list, -list.getHeight() * 3 / 4f);
        list.smoothScrollToPosition(2);
        waitFor(() -> list.getAdapter().getItemCount() == 7);

        // Offline, a new News screen shows the cached page 1.
        setOnline(false);
        final NewsActivity offline = closeCategoryPanel(Robolectric.buildActivity(NewsActivity.class).setup().visible().get());
        waitFor(() -> visibleTexts(offline).contains(STORY));
    }

    @Test
    public void anArticleThatCannotBeHadOffersTryAgain() throws Exception {
        // A story id the server does not have (a slip in the link): the answer is an error, not a story.
        final NewsConsumptionActivity missing = article("9999");
        waitFor(() -> missing.findViewById(R.id.tryagain).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, missing.findViewById(R.id.scrollView).getVisibility());

        // Offline, a story that was never read has no cached copy.
        setOnline(false);
        final NewsConsumptionActivity offline = article("102");
        waitFor(() -> offline.findViewById(R.id.tryagain).getVisibility() == View.VISIBLE);
        assertTrue(!DatabaseHandler.getSingleTon(offline).isConsumptionExists("102"));
    }

    @Test
    public void theCommentsButtonOpensTheStorysCommentsPage() throws Exception {
        final NewsConsumptionActivity article = article("101");
        // The button shows a moment after the story; it hands the story's address, title, id and tags on.
        waitFor(() -> article.findViewById(R.id.commentsBtn).getVisibility() == View.VISIBLE);
        article.findViewById(R.id.commentsBtn).performClick();
        Intent next = nextStartedActivity();
        assertEquals(VukkleComments.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("Storyid"));
        assertEquals("hatchback,launch", next.getStringExtra("Tag"));
        VukkleComments comments = open(next);
        assertTrue(visibleTexts(comments).contains(STORY));
        String url = shadowOf((WebView) comments.findViewById(R.id.vukkle_webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(AppTestSupport.base() + "comments?url=" + java.net.URLEncoder.encode(AppTestSupport.base() + "news/101", "UTF-8")));
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            String page = in.useDelimiter("\\A").next();
            assertTrue(page, page.contains("<h1>" + STORY + "</h1>") && page.contains("2 comments") && page.contains("The bigger boot was overdue."));
        }
    }

    @Test
    public void theInviteButtonStartsAnAppInvitation() throws Exception {
        final NewsConsumptionActivity article = article("101");
        waitFor(() -> visibleTexts(article).contains(STORY));
        // Share opens the share panel and fetches the short link; the invite button is in that panel.
        article.findViewById(R.id.action_share).performClick();
        final NewsConsumptionFragment page = (NewsConsumptionFragment) article.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> page.getEntity() != null);
        article.findViewById(R.id.invite).performClick();
        Intent invite = nextStartedActivity();
        while (invite != null && !"com.google.android.gms.appinvite.ACTION_APP_INVITE".equals(invite.getAction())) invite = nextStartedActivity();
        assertTrue("no invitation started", invite != null);
        assertEquals(STORY + "\nDownload the Roadline app to know more", invite.getStringExtra("com.google.android.gms.appinvite.MESSAGE"));
        assertEquals(View.GONE, article.findViewById(R.id.shareRL).getVisibility());
    }

    @Test
    public void theTextSizeControlResizesTheStory() throws Exception {
        final NewsConsumptionActivity article = article("101");
        waitFor(() -> visibleTexts(article).contains(STORY));
        article.findViewById(R.id.action_text_size).performClick();
        assertEquals(View.VISIBLE, article.findViewById(R.id.resizeLayout).getVisibility());
        // Dragging the slider past three quarters snaps it to the largest size and closes the control.
        SeekBar bar = (SeekBar) article.findViewById(R.id.SeekBar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        listener.onProgressChanged(bar, 90, true);
        listener.onStopTrackingTouch(bar);
        WebView web = (WebView) article.findViewById(R.id.news_detail_webview);
        assertEquals(112, web.getSettings().getTextZoom());
        assertEquals(100, bar.getProgress());
        assertEquals(View.GONE, article.findViewById(R.id.resizeLayout).getVisibility());
        article.findViewById(R.id.action_text_size).performClick();
        listener.onStartTrackingTouch(bar);
        listener.onProgressChanged(bar, 10, true);
        listener.onStopTrackingTouch(bar);
        assertEquals(88, web.getSettings().getTextZoom());
        assertEquals(20f, ((TextView) article.findViewById(R.id.txtTitle)).getTextSize() / article.getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }

    @Test
    public void swipingTheArticlePagerShowsTheNextStory() throws Exception {
        final NewsActivity news = closeCategoryPanel(newsHome());
        waitFor(() -> visibleTexts(news).contains(STORY));
        tap(news, STORY);
        final NewsConsumptionActivity article = open(nextStartedActivity());
        final String second = ((com.brivavan.application.GlobalApplication) article.getApplication()).getNewsItemList().get(1).getPostTitle();
        final ViewPager pager = (ViewPager) article.findViewById(R.id.articledetail_pager);
        waitFor(() -> visibleTexts(article).contains(STORY));
        swipeLeft(pager);
        waitFor(() -> pager.getCurrentItem() == 1 && pager.getScrollX() == pager.getWidth());
        waitFor(() -> {
            TextView title = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View c = pager.getChildAt(i);
                if (c.getLeft() == pager.getScrollX()) title = (TextView) c.findViewById(R.id.txtTitle);
            }
            return title != null && second.equals(title.getText().toString());
        });
    }

    /** A finger swipe from right to left across the view. */
    static void swipeLeft(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f, x = view.getWidth() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - (view.getWidth() - 20) * i / 10f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, y, 0));
    }
}
