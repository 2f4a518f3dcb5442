/*
 * Drives the app's search and favourites screens under Robolectric against a backend server rule
 * shared by the whole class, checking what each screen shows and which screen it starts next.
 * Every test starts from the News home built by the shared support helpers, after a fresh database
 * and Picasso's provider are set up. Helpers chain the steps: searchScreen feeds search, and
 * favorites saves items through saveFavorites before it taps the Favorite tile. Navigation is
 * followed by taking the next started intent and opening it as its own activity, so intents must
 * be consumed in the order the screens start them. waitFor polls until background work shows up in
 * the views or the database.
 */
package com.brivavan;

import static com.brivavan.AppTestSupport.STORY;
import static com.brivavan.AppTestSupport.closeCategoryPanel;
import static com.brivavan.AppTestSupport.newsHome;
import static com.brivavan.AppTestSupport.nextStartedActivity;
import static com.brivavan.AppTestSupport.open;
import static com.brivavan.AppTestSupport.tap;
import static com.brivavan.AppTestSupport.visibleTexts;
import static com.brivavan.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.network.NetworkTask;
import com.brivavan.stubserver.BackendServerRule;
import com.brivavan.utils.DownloadHelper;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Search (popular tags, typed text, the result tabs) and Favorites (saved stories, photos and videos). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchFavoritesJobsTest {

    /**
     * As a static class rule it starts once before the first test and stops after the last, so all
     * tests of the class share one server.
     */
    @ClassRule
    public static final BackendServerRule SERVER = new BackendServerRule();

    /** Picasso's provider, as Android would create it; and the database of this test, not the one the static handler kept. */
    @Before
    public void setUp() {
        // Picasso's shared instance takes its context from this provider, and Robolectric creates
        // no content providers on its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // It runs before each test, so favourites saved in one test never appear in another test's
        // lists.
        AppTestSupport.newDatabase();
    }

    /** The News home's action bar search button opens the search screen. */
    static SearchActivity searchScreen() throws Exception {
        NewsActivity news = closeCategoryPanel(newsHome());
        news.getSupportActionBar().getCustomView().findViewById(R.id.actionSearch_news).performClick();
        // Robolectric records a started activity without launching it, so the intent is taken here
        // and opened by hand.
        Intent next = nextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    @Test
    public void popularTagOpensResultsWithTheStoriesFound() throws Exception {
        final SearchActivity search = searchScreen();
        // The popular tags come from the server, so the test waits until the first tag is drawn.
        waitFor(() -> visibleTexts(search).contains("Hatchback"));
        // The most searched terms from the stand-in, most searched first, capitalised.
        List<String> texts = visibleTexts(search);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Popular searches", "Hatchback", "Electric scooter", "Compact suv")));
        // visibleTexts lists texts in layout order, so a lower index means the tag is shown higher
        // in the list.
        assertTrue(texts.indexOf("Hatchback") < texts.indexOf("Electric scooter"));
        System.out.println("Search shows: " + texts);
        AppTestSupport.screenshot(search, "search");

        tap(search, "Hatchback");
        Intent next = nextStartedActivity();
        // The tag is shown capitalised, but its lower-case form is what the results screen
        // receives, so "Hatchback" is sent as "hatchback".
        assertEquals("hatchback", next.getStringExtra("QUERY_STRING"));
        final SearchResultActivity results = open(next);
        closeCategoryPanel(results);
        waitFor(() -> visibleTexts(results).contains(STORY));
        System.out.println("Search results show: " + visibleTexts(results));
        AppTestSupport.screenshot(results, "search_results");
    }

    /** Types a query into the search screen and sends it with the keyboard's search key; the results screen, panel closed. */
    static SearchResultActivity search(SearchActivity search, String query) throws Exception {
        EditText field = (EditText) search.findViewById(R.id.searchBar);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = nextStartedActivity();
        // The query is passed on exactly as typed, and that includes the empty query used in a
        // later test.
        assertEquals(query, next.getStringExtra("QUERY_STRING"));
        SearchResultActivity results = open(next);
        closeCategoryPanel(results);
        return results;
    }

    @Test
    public void typedQueryIsSearchedInStoriesPhotosVideosAndVehicles() throws Exception {
        final SearchResultActivity results = search(searchScreen(), "electric");
        // The four tab titles are shown before any results load, so no wait is needed here.
        assertTrue(visibleTexts(results).containsAll(Arrays.asList("Stories", "Photos", "Videos", "Vehicles")));
        // The first row of the stories and photos found.
        waitFor(() -> visibleTexts(results).containsAll(Arrays.asList("Electric scooter gets a longer range battery", "Electric SUV at the charger")));
        // The shared story is absent from the results for "electric", which shows that the typed
        // text filters the stories.
        assertTrue(!visibleTexts(results).contains(STORY));
        tap(results, "Videos");
        waitFor(() -> visibleTexts(results).contains("Electric SUV charging test"));
        tap(results, "Vehicles");
        // Cars and bikes: the model and its first variant with its price.
        waitFor(() -> visibleTexts(results).containsAll(Arrays.asList("Tata Nexon EV", "Creative 45 (Price: Rs. 13,99,000)")));
        // Both types: the electric car and the electric scooter.
        ListView vehicles = (ListView) results.adapter.getItem(3).getView().findViewById(R.id.filterViewPagerList);
        // The two rows are the electric car and the electric scooter, one for each vehicle type.
        assertEquals(2, vehicles.getAdapter().getCount());
        // Page n of the pager sits at n times (width plus page margin); a 480 px pager with no
        // margin, for example, settles on Vehicles at scrollX 1440.
        waitFor(() -> results.pager.getScrollX() == 3 * (results.pager.getWidth() + results.pager.getPageMargin()));
        System.out.println("Vehicle search shows: " + visibleTexts(results));
        AppTestSupport.screenshot(results, "search_vehicles");
    }

    /** The Vehicles page's request waits while the test holds NetworkTask's lock, so its answer comes after the screen is gone. */
    @Test
    public void resultsLeftBeforeTheirVehiclesArriveDoNotFail() throws Exception {
        EditText field = (EditText) searchScreen().findViewById(R.id.searchBar);
        field.setText("electric");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A controller is kept here instead of calling open, so the test can destroy the screen
        // itself later.
        ActivityController<SearchResultActivity> c = Robolectric.buildActivity(SearchResultActivity.class, nextStartedActivity()).setup().visible();
        final SearchResultActivity results = closeCategoryPanel(c.get());
        tap(results, "Photos");
        // Ten idle rounds let the Photos page's request finish before the lock is taken.
        for (int i = 0; i < 10; i++) waitFor(() -> true);
        // The tap and the destroy happen inside one block, so the Videos request cannot complete
        // between them and its answer reaches a screen that is already destroyed.
        synchronized (NetworkTask.getInstance()) {
            tap(results, "Videos");
            c.destroy();
        }
        // Once the lock is released, these rounds deliver the delayed answer; the test passes as
        // long as nothing throws.
        for (int i = 0; i < 10; i++) waitFor(() -> true);
    }

    @Test
    public void aSearchWithNoMatchSaysSoAndAnEmptyOneListsEverything() throws Exception {
        SearchActivity screen = searchScreen();
        // The same search screen is reused for both queries, because starting the results screen
        // leaves it in place.
        final SearchResultActivity none = search(screen, "zeppelin");
        waitFor(() -> visibleTexts(none).contains("No result found"));
        tap(none, "Vehicles");
        // The count of four means Stories, Photos, Videos and Vehicles each show the message, and
        // the Vehicles tab is only reached after the tap above.
        waitFor(() -> java.util.Collections.frequency(visibleTexts(none), "No result found") == 4);

        // The code sends an empty query as it is: every story, without the search heading.
        final SearchResultActivity all = search(screen, "");
        waitFor(() -> visibleTexts(all).contains(STORY));
        // The check runs on the whole joined text, so any visible view containing "search result"
        // fails it.
        assertTrue(visibleTexts(all).toString(), !visibleTexts(all).toString().contains("search result"));
    }

    static final String SCOOTER = "Electric scooter gets a longer range battery";

    /** Saves two stories, a photo gallery and a video with the app's DownloadHelper, as their bookmark buttons do. */
    static void saveFavorites(Activity screen) {
        final DatabaseHandler db = DatabaseHandler.getSingleTon(screen);
        ImageView icon = new ImageView(screen);
        View progress = new View(screen);
        String base = screen.getString(R.string.base_url);
        // Every URL is built on the app's base_url string, so the saved copies are fetched from
        // the same base the screens use.
        DownloadHelper.getInstance().downloadNewsData(icon, false, screen, "101", "post", "0", STORY, "", "Car News",
                "2024-05-12 09:30:00", "2024-05-12 09:30:00", base + "img/c0392b.png", base + "img/c0392b.png", base + "api/story?id=101", "Staff Writer", progress);
        // Story 101 must be stored before story 102 is saved, which makes 102 the newer one; the
        // favourites test relies on this to see SCOOTER first.
        waitFor(() -> db.isNewsDetailTableHasValueForNewsID("101"));
        DownloadHelper.getInstance().downloadNewsData(icon, false, screen, "102", "post", "0", SCOOTER, "", "Bike News",
                "2024-05-11 18:00:00", "2024-05-11 18:00:00", base + "img/2980b9.png", base + "img/2980b9.png", base + "api/story?id=102", "Staff Writer", progress);
        // The photo and the video are saved without a wait between them, and the single wait below
        // covers both, along with story 102.
        DownloadHelper.getInstance().downloadPhotoData(icon, screen, "204", "Electric SUV at the charger", "2", "electric,suv",
                base + "img/27ae60.png", base + "api/photo?id=204", progress);
        DownloadHelper.getInstance().downloadVideoData(icon, screen, "304", "Electric SUV charging test", base + "img/9b59b6.png",
                "2024-05-09 09:20:00", "Staff Writer", base + "api/video?id=304", progress);
        waitFor(() -> db.isNewsDetailTableHasValueForNewsID("102") && db.isPhotoDetailTableHasValueForGalleryID("204")
                && db.isVideoDetailTableHasValueForVideoID("304"));
    }

    /** The Favorite tile of the category panel opens the favourites, panel closed. */
    static FavoriteActivity favorites() throws Exception {
        NewsActivity news = closeCategoryPanel(newsHome());
        // The items are saved before the tile is tapped, so the favourites screen finds them as
        // soon as it opens.
        saveFavorites(news);
        tap(news, "Favorite");
        Intent next = nextStartedActivity();
        assertEquals(FavoriteActivity.class.getName(), next.getComponent().getClassName());
        FavoriteActivity favorites = open(next);
        closeCategoryPanel(favorites);
        return favorites;
    }

    @Test
    public void favoritesShowSavedItemsNewestFirstAndOpenAStoryOffline() throws Exception {
        final FavoriteActivity favorites = favorites();
        waitFor(() -> visibleTexts(favorites).containsAll(Arrays.asList("STORIES", "PHOTOS", "VIDEOS", "Electric SUV at the charger")));
        // The story saved last comes first.
        RecyclerView stories = (RecyclerView) favorites.adapter.getItem(0).getView().findViewById(R.id.list_view);
        assertEquals(2, stories.getAdapter().getItemCount());
        // The top row is story 102, saved after 101, which confirms the newest-first order.
        assertEquals(SCOOTER, ((TextView) stories.getChildAt(0).findViewById(R.id.txtTitleChild)).getText().toString());
        tap(favorites, "VIDEOS");
        waitFor(() -> visibleTexts(favorites).contains("Electric SUV charging test"));
        // VIDEOS is page 2 of the pager, so the wait ends once the pager has scrolled two page
        // widths plus two margins.
        waitFor(() -> favorites.pager.getScrollX() == 2 * (favorites.pager.getWidth() + favorites.pager.getPageMargin()));
        System.out.println("Favorites show: " + visibleTexts(favorites));
        AppTestSupport.screenshot(favorites, "favorites");

        // Offline, a saved story opens from its saved copy.
        AppTestSupport.setOnline(false);
        // The network is switched off before the tap, so the article can only come from the copy
        // saved by saveFavorites.
        tap(favorites, SCOOTER);
        Intent next = nextStartedActivity();
        assertTrue(next.getBooleanExtra("IS_FROM_FAV", false));
        final NewsConsumptionActivity article = open(next);
        waitFor(() -> visibleTexts(article).contains(SCOOTER));
        WebView web = (WebView) article.findViewById(R.id.news_detail_webview);
        // This sentence belongs to story 102's saved body, which the article hands to the WebView
        // through loadDataWithBaseURL.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("raising the claimed range to 150 km"));
    }

    @Test
    public void editMarksAllAndDeletesSavedStoriesButDeletesNothingUnmarked() throws Exception {
        final FavoriteActivity favorites = favorites();
        final View stories = favorites.adapter.getItem(0).getView();
        waitFor(() -> visibleTexts(favorites).contains(SCOOTER));
        stories.findViewById(R.id.edit).performClick();
        assertEquals(View.VISIBLE, stories.findViewById(R.id.deleteLayout).getVisibility());
        // With nothing marked, delete only shows a toast, and both saved stories stay in the
        // database.
        stories.findViewById(R.id.delete).performClick();
        assertEquals("No item selected.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, DatabaseHandler.getSingleTon(favorites).getDataFromNewsDetailTable().getNewsItemList().size());

        // Mark All, then untick the first: only the other is deleted, and the next Edit starts from "Mark All" again.
        stories.findViewById(R.id.edit).performClick();
        stories.findViewById(R.id.markAll).performClick();
        final RecyclerView list = (RecyclerView) stories.findViewById(R.id.list_view);
        // The checkboxes appear only after Mark All lays the rows out again, so the test waits for
        // them before clicking one.
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.checkbox).isShown());
        // Row 0 is story 102, so unticking it leaves 101 as the only marked story; the delete
        // removes 101 and keeps 102.
        list.getChildAt(0).findViewById(R.id.checkbox).performClick();
        stories.findViewById(R.id.delete).performClick();
        DatabaseHandler db = DatabaseHandler.getSingleTon(favorites);
        assertTrue(db.isNewsDetailTableHasValueForNewsID("102") && !db.isNewsDetailTableHasValueForNewsID("101"));

        stories.findViewById(R.id.edit).performClick();
        // Edit resets the label, and marking all switches it to "Unmark All" until the next Edit.
        assertEquals("Mark All", ((TextView) stories.findViewById(R.id.markAll)).getText().toString());
        stories.findViewById(R.id.markAll).performClick();
        assertEquals("Unmark All", ((TextView) stories.findViewById(R.id.markAll)).getText().toString());
        stories.findViewById(R.id.delete).performClick();
        waitFor(() -> visibleTexts(favorites).contains("No Bookmark(s) added."));
        // Deleting the last marked story empties the news table and shows the empty-list text.
        assertEquals(0, db.getDataFromNewsDetailTable().getNewsItemList().size());

        // The photos tab deletes the same way; the saved video stays.
        View photos = favorites.adapter.getItem(1).getView();
        photos.findViewById(R.id.edit).performClick();
        photos.findViewById(R.id.markAll).performClick();
        photos.findViewById(R.id.delete).performClick();
        // The photo delete removes gallery 204 but does not touch the video table.
        assertTrue(!db.isPhotoDetailTableHasValueForGalleryID("204") && db.isVideoDetailTableHasValueForVideoID("304"));
        // Two empty messages means Stories and Photos are now empty, while Videos still holds
        // video 304.
        assertTrue(visibleTexts(favorites).toString(), java.util.Collections.frequency(visibleTexts(favorites), "No Bookmark(s) added.") == 2);
    }
}
