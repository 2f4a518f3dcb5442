package com.brivavan;

import static com.brivavan.AppTestSupport.newDatabase;
import static com.brivavan.AppTestSupport.base;
import static com.brivavan.AppTestSupport.closeCategoryPanel;
import static com.brivavan.AppTestSupport.dismissHints;
import static com.brivavan.AppTestSupport.find;
import static com.brivavan.AppTestSupport.newsHome;
import static com.brivavan.AppTestSupport.nextStartedActivity;
import static com.brivavan.AppTestSupport.open;
import static com.brivavan.AppTestSupport.setOnline;
import static com.brivavan.AppTestSupport.tap;
import static com.brivavan.AppTestSupport.visibleTexts;
import static com.brivavan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.brivavan.adapters.ReviewPagerAdapter;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.stubserver.BackendServerRule;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The Reviews section's jobs: the CARS and BIKES tabs, a kind's "See all" list, and a review's article. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewJobsTest {

    @ClassRule
    public static final BackendServerRule SERVER = new BackendServerRule();

    static final String ROAD_TEST = "Midsize SUV road test: roomy and frugal";

    @Before
    public void createProviders() {
        newDatabase();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Splash, the News home, then the Reviews tile of the category panel that covers it at the start. */
    static ReviewActivity reviewsFromTheCategoryPanel() throws Exception {
        return reviewsFromTheCategoryPanel(true);
    }

    static ReviewActivity reviewsFromTheCategoryPanel(boolean onlineAtTheTile) throws Exception {
        final NewsActivity news = newsHome();
        dismissHints(news, "Reviews");
        setOnline(onlineAtTheTile);
        tap(news, "Reviews");
        return closeCategoryPanel(AppTestSupport.next(ReviewActivity.class));
    }

    /** The reviews list of a tab (0 CARS, 1 BIKES). */
    static ListView list(ReviewActivity reviews, int tab) {
        ViewPager pager = (ViewPager) reviews.findViewById(R.id.pager);
        return (ListView) ((ReviewPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.compareList);
    }

    /** The row types of a list: 0 road test, 1 two first drives, 2 comparo, 3 ad. */
    static List<Integer> rowTypes(ListView list) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) types.add(list.getAdapter().getItemViewType(i));
        return types;
    }

    /** A finger drag over a view, by dy pixels (negative: up, scrolling the content on). */
    static void drag(Activity activity, View view, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + (dy < 0 ? view.getHeight() * 0.8f : 20);
        long t = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The screens started since the last call, by class name. */
    static Intent started(String className) {
        for (Intent i = nextStartedActivity(); i != null; i = nextStartedActivity()) {
            if (i.getComponent().getClassName().equals(className)) return i;
        }
        return null;
    }

    @Test
    public void theReviewsTileShowsCarAndBikeReviewsKeptPerTypeForOffline() throws Exception {
        final ReviewActivity reviews = reviewsFromTheCategoryPanel();
        waitFor(() -> list(reviews, 0).getAdapter() != null);
        assertTrue(visibleTexts(reviews).containsAll(Arrays.asList("CARS", "BIKES", "ROAD TEST", ROAD_TEST)));
        // Three road tests, the config's ad as the third row, two rows of paired first drives (the fifth is left out), two comparos.
        assertEquals(Arrays.asList(0, 0, 3, 0, 1, 1, 2, 2), rowTypes(list(reviews, 0)));
        scrollTo(list(reviews, 0), 4);
        assertTrue(visibleTexts(reviews).toString(), visibleTexts(reviews).containsAll(Arrays.asList("FIRST DRIVE",
                "First drive: new turbo hatchback", "First drive: facelifted compact SUV")));
        System.out.println("Reviews shows: " + visibleTexts(reviews));
        System.out.println("Screenshot: " + AppTestSupport.screenshot(reviews, "reviews_cars").getAbsolutePath());
        scrollTo(list(reviews, 0), 6);
        assertTrue(visibleTexts(reviews).containsAll(Arrays.asList("COMPARO", "Comparo: two compact SUVs head to head")));

        tap(reviews, "BIKES");
        waitFor(() -> visibleTexts(reviews).contains("Commuter bike road test: 60 km a litre"));
        assertEquals(Arrays.asList(0, 0, 3, 1, 2), rowTypes(list(reviews, 1)));
        // The one row of bike first drives is the last of its kind: its "See all" opens the bike first drives.
        scrollTo(list(reviews, 1), 3);
        View seeAll = list(reviews, 1).getChildAt(3 - list(reviews, 1).getFirstVisiblePosition()).findViewById(R.id.seeAll);
        assertEquals(View.VISIBLE, seeAll.getVisibility());
        seeAll.performClick();
        assertEquals(base() + "api/reviews/list?type=bikes&p=1&kind=first_drive",
                started(ReviewItemActivity.class.getName()).getStringExtra("API_URL"));
        final DatabaseHandler db = DatabaseHandler.getSingleTon(reviews);
        waitFor(() -> db.isReviewExists("CARS") && db.isReviewExists("BIKES"));

        // Offline, the same tile opens both tabs from the copies kept per type.
        setOnline(false);
        final ReviewActivity offline = closeCategoryPanel(AppTestSupport.<ReviewActivity>open(new Intent(reviews, ReviewActivity.class)));
        waitFor(() -> list(offline, 0).getAdapter() != null && list(offline, 1).getAdapter() != null);
        assertEquals(8, list(offline, 0).getAdapter().getCount());
        assertTrue(visibleTexts(offline).contains(ROAD_TEST));
        assertEquals(View.GONE, list(offline, 0).getRootView().findViewById(R.id.tryagain).getVisibility());
    }

    @Test
    public void seeAllOpensAPagedListWithAdRowsThatRefreshes() throws Exception {
        final ReviewActivity reviews = reviewsFromTheCategoryPanel();
        waitFor(() -> list(reviews, 0).getAdapter() != null);
        scrollTo(list(reviews, 0), 3);
        tap(reviews, "See all");
        Intent next = started(ReviewItemActivity.class.getName());
        assertEquals(base() + "api/reviews/list?type=cars&p=1&kind=road_test", next.getStringExtra("API_URL"));
        final ReviewItemActivity all = open(next);
        final RecyclerView rows = (RecyclerView) all.findViewById(R.id.list_view);
        waitFor(() -> rows.getAdapter() != null && visibleTexts(all).contains("ROAD TEST"));
        // One page of five, with the config's ad (position 3) as the third row.
        assertEquals(6, rows.getAdapter().getItemCount());
        assertEquals(2, rows.getAdapter().getItemViewType(2));
        assertTrue(visibleTexts(all).toString(), visibleTexts(all).contains(ROAD_TEST));

        // At the end of the list the second page follows; the ad repeats five rows on (at 8).
        scrollTo(rows, 5);
        drag(all, rows, -300);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        assertEquals(Arrays.asList(2, 8), adRows(rows));
        scrollTo(rows, 9);
        assertTrue(visibleTexts(all).contains("Pickup road test: work and weekend"));
        System.out.println("See all shows: " + visibleTexts(all));
        System.out.println("Screenshot: " + AppTestSupport.screenshot(all, "reviews_see_all").getAbsolutePath());

        // There is no third page: scrolling on asks for nothing more.
        drag(all, rows, -300);
        waitFor(() -> true);
        assertEquals(10, rows.getAdapter().getItemCount());

        // Pulling down at the top reloads the first page only.
        scrollTo(rows, 0);
        SwipeRefreshLayout pull = (SwipeRefreshLayout) all.findViewById(R.id.main_menu_swipe_refresh_layout);
        drag(all, pull, 600);
        assertTrue(pull.isRefreshing());
        // The spinner hands on to the screen's listener at the end of its animation, which drawing here does not finish.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitFor(() -> rows.getAdapter().getItemCount() == 6 && !pull.isRefreshing());
        assertEquals(Arrays.asList(2), adRows(rows));
    }

    /** Scrolls a list so that its row at position shows. */
    static void scrollTo(final View list, final int position) {
        if (list instanceof ListView) ((ListView) list).setSelection(position);
        else ((RecyclerView) list).scrollToPosition(position);
        waitFor(() -> list instanceof ListView ? ((ListView) list).getFirstVisiblePosition() <= position
                && ((ListView) list).getLastVisiblePosition() >= position
                : ((androidx.recyclerview.widget.LinearLayoutManager) ((RecyclerView) list).getLayoutManager()).findLastVisibleItemPosition() >= position
                && ((androidx.recyclerview.widget.LinearLayoutManager) ((RecyclerView) list).getLayoutManager()).findFirstVisibleItemPosition() <= position);
    }

    @Test
    public void aReviewOpensAsAnArticleUnderReviewsAndIsBookmarkedFromTheList() throws Exception {
        final ReviewActivity reviews = reviewsFromTheCategoryPanel();
        waitFor(() -> list(reviews, 0).getAdapter() != null);
        scrollTo(list(reviews, 0), 4);
        final String title = "First drive: facelifted compact SUV";
        View row = find(reviews.getWindow().getDecorView(), title);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        // The second review of a first-drive pair is kept for offline reading.
        row.findViewById(R.id.bookmark2).performClick();
        final DatabaseHandler db = DatabaseHandler.getSingleTon(reviews);
        waitFor(() -> db.isNewsDetailTableHasValueForNewsID("510"));

        tap(reviews, title);
        Intent next = started(NewsConsumptionActivity.class.getName());
        assertEquals("REVIEWS", next.getStringExtra("CONS_HEADER_TEXT"));
        final NewsConsumptionActivity article = open(next);
        // The article pager holds the first drives, at the one tapped.
        assertEquals(1, ((ViewPager) article.findViewById(R.id.articledetail_pager)).getCurrentItem());
        waitFor(() -> visibleTexts(article).contains(title));
        assertTrue(visibleTexts(article).toString(), visibleTexts(article).containsAll(Arrays.asList("REVIEWS", "Road Test Team")));
        android.webkit.WebView web = (android.webkit.WebView) find(article.getWindow().getDecorView(), title)
                .getRootView().findViewById(R.id.news_detail_webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("New lights, a bigger screen and the same good ride."));
        System.out.println("Review article shows: " + visibleTexts(article));
        System.out.println("Screenshot: " + AppTestSupport.screenshot(article, "review_article").getAbsolutePath());
    }

    @Test
    public void offlineWithNothingKeptOffersRetryAndSeeAllWantsTheNetwork() throws Exception {
        final ReviewActivity reviews = reviewsFromTheCategoryPanel(false);
        final View cars = ((ReviewPagerAdapter) ((ViewPager) reviews.findViewById(R.id.pager)).getAdapter()).getItem(0).getView();
        assertEquals(View.VISIBLE, cars.findViewById(R.id.tryagain).getVisibility());
        cars.findViewById(R.id.retryButton).performClick();
        assertEquals(View.VISIBLE, cars.findViewById(R.id.tryagain).getVisibility());

        setOnline(true);
        cars.findViewById(R.id.retryButton).performClick();
        waitFor(() -> list(reviews, 0).getAdapter() != null && list(reviews, 0).getAdapter().getCount() > 0);
        assertEquals(View.GONE, cars.findViewById(R.id.tryagain).getVisibility());

        setOnline(false);
        scrollTo(list(reviews, 0), 3);
        tap(reviews, "See all");
        assertNull(started(ReviewItemActivity.class.getName()));
        assertEquals(reviews.getString(R.string.alert_need_internet_connection), ShadowToast.getTextOfLatestToast());

        // A kind that has no reviews (misspelt) gets the server's message in place of a list.
        setOnline(true);
        final ReviewItemActivity none = open(new Intent(reviews, ReviewItemActivity.class)
                .putExtra("API_URL", base() + "api/reviews/list?type=bikes&p=1&kind=road_tests").putExtra("name", "ROAD TESTS"));
        waitFor(() -> none.findViewById(R.id.emptyListLayout).getVisibility() == View.VISIBLE);
        assertEquals("No result found", ((android.widget.TextView) none.findViewById(R.id.emptyText)).getText().toString());
    }

    static List<Integer> adRows(RecyclerView rows) {
        List<Integer> ads = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) if (rows.getAdapter().getItemViewType(i) == 2) ads.add(i);
        return ads;
    }
}
