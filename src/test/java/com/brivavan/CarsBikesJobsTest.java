/*
 * Drives the Cars & Bikes screens under Robolectric against one backend server shared by the
 * class, and gives each test new image-loading and database state. carsAndBikes reaches the CARS
 * tab from the News home. filter opens a FilterActivity from a tile, runs a pick on it, and passes
 * its result back to the tab by hand, because Robolectric does not deliver it. results then
 * applies the filters and opens the result screen, while vehicle opens a vehicle page directly
 * with a URL from the loaded menu. Two tests hold NetworkTask's lock to stall requests while a
 * screen shows kept lists or is destroyed.
 */
package com.brivavan;

import static com.brivavan.AppTestSupport.closeCategoryPanel;
import static com.brivavan.AppTestSupport.dialog;
import static com.brivavan.AppTestSupport.dismissHints;
import static com.brivavan.AppTestSupport.find;
import static com.brivavan.AppTestSupport.newsHome;
import static com.brivavan.AppTestSupport.nextStartedActivity;
import static com.brivavan.AppTestSupport.open;
import static com.brivavan.AppTestSupport.pref;
import static com.brivavan.AppTestSupport.tap;
import static com.brivavan.AppTestSupport.type;
import static com.brivavan.AppTestSupport.visibleTexts;
import static com.brivavan.AppTestSupport.waitFor;
import static com.brivavan.AppTestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivavan.adapters.SelectFuelAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.fragments.LoginFragment;
import com.brivavan.fragments.OnRoadDialogFragment;
import com.brivavan.fragments.ReviewDialogFragment;
import com.brivavan.fragments.SelectCityDialogFragment;
import com.brivavan.model.CompareResultItemModel;
import com.brivavan.model.SubMenuModel;
import com.brivavan.network.NetworkTask;
import com.brivavan.stubserver.BackendServerRule;
import com.edmodo.rangebar.RangeBar;
import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The Cars & Bikes jobs: the CARS tab lists, the filters, the filtered results and the vehicle page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CarsBikesJobsTest {

    /**
     * As a static class rule it is applied once around all tests of the class, so they share one
     * server.
     */
    @ClassRule
    public static final BackendServerRule SERVER = new BackendServerRule();

    @Before
    public void createProviders() {
        // Picasso needs this provider registered before any tile or list loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Kept lists from other tests must not appear in this one, so each test starts on a new
        // database.
        AppTestSupport.newDatabase();
    }

    /** Splash, the News home, then the Cars & Bikes tile of the category panel that covers it at the start. */
    static CarsAndBikesActivity carsAndBikes() throws Exception {
        final NewsActivity news = newsHome();
        // Hints are cleared first so the tap below reaches the Cars & Bikes tile.
        dismissHints(news, "Cars & Bikes");
        tap(news, "Cars & Bikes");
        // The started tab screen is opened and its category panel, which covers it at first, is
        // closed.
        final CarsAndBikesActivity cars = closeCategoryPanel(AppTestSupport.next(CarsAndBikesActivity.class));
        dismissHints(cars, "Hyundai Creta E");
        return cars;
    }

    /** Taps a filter tile of the CARS tab, lets the filter screen load, picks, and hands its result back. */
    static FilterActivity filter(CarsAndBikesActivity cars, int tile, java.util.function.Consumer<FilterActivity> pick) throws Exception {
        cars.findViewById(tile).performClick();
        // Tiles start the filter with startActivityForResult, so the intent is read from the
        // result-request queue and not from nextStartedActivity.
        Intent started = shadowOf(cars).getNextStartedActivityForResult().intent;
        assertEquals(FilterActivity.class.getName(), started.getComponent().getClassName());
        final FilterActivity f = open(started);
        // The filter screen fills its grid or bar after loading, and its progress bar leaving
        // VISIBLE marks that point.
        waitFor(() -> f.findViewById(R.id.progressbar).getVisibility() != View.VISIBLE);
        // An always-true wait lets queued work run once more, so the grid's child views exist
        // before pick touches them.
        waitFor(() -> true);
        pick.accept(f);
        waitFor(() -> true);
        // Only a pick that finishes the filter screen has a result, which receiveResult delivers
        // to the tab with the filter's code and intent. A pick that leaves the screen open, such
        // as Done with nothing picked, passes nothing back.
        if (f.isFinishing()) shadowOf(cars).receiveResult(started, shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        return f;
    }

    static void tapCell(FilterActivity f, String text) {
        // Only children already laid out are searched, and the child index doubles as the adapter
        // position, which holds while the grid is not scrolled.
        GridView grid = (GridView) f.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (find(grid.getChildAt(i), text) != null) grid.performItemClick(grid.getChildAt(i), i, i);
        }
    }

    /** The texts of every row of a list's adapter. */
    static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView gets no convertView, so every row is inflated anew, including rows the
            // ListView has not laid out; the texts of all rows are added in order.
            View row = list.getAdapter().getView(i, null, list);
            texts.addAll(textsOf(row));
        }
        return texts;
    }

    static List<String> textsOf(View v) {
        List<String> out = new ArrayList<>();
        // The walk is depth first, and each text is trimmed; buttons and edit texts, as TextView
        // subclasses, are included too.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(textsOf(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    static CarsBikesFilterResultActivity results(CarsAndBikesActivity cars) throws Exception {
        // applyImg starts the result screen with a plain startActivity.
        cars.findViewById(R.id.applyImg).performClick();
        Intent next = nextStartedActivity();
        assertEquals(CarsBikesFilterResultActivity.class.getName(), next.getComponent().getClassName());
        final CarsBikesFilterResultActivity r = open(next);
        // The result screen is ready once its progress view is no longer VISIBLE, whether it
        // becomes GONE or INVISIBLE.
        waitFor(() -> r.findViewById(R.id.progress).getVisibility() != View.VISIBLE);
        return r;
    }

    static String shown(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void carsTabListsJustLaunchedAndPopularAndOpensTheVehiclePage() throws Exception {
        final CarsAndBikesActivity cars = carsAndBikes();
        ListView list = (ListView) cars.findViewById(R.id.compareList);
        // rowTexts inflates every adapter row, so popular rows that are off screen are included.
        List<String> rows = rowTexts(list);
        // just launched: the four newest models, newest first; then the popular models two a row
        assertTrue(rows.toString(), rows.indexOf("Hyundai Creta E") < rows.indexOf("Tata Nexon EV Creative 45"));
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Maruti Suzuki Swift LXi", "Mahindra Thar AX Diesel 4x4", "Maruti Suzuki Brezza LXi")));
        // The just-launched list is also kept in the database under its type key, which the
        // offline part below depends on.
        assertTrue(DatabaseHandler.getSingleTon(cars).isCarsBikesExists("CARSJUST LAUNCHED"));
        assertTrue(visibleTexts(cars).containsAll(Arrays.asList("Price", "Brand", "Body type", "Fuel type")));

        // The tile in the second laid-out row opens the vehicle page, and id 2011 comes from that
        // row's model.
        list.getChildAt(1).findViewById(R.id.imgAdapterNormal).performClick();
        Intent next = nextStartedActivity();
        assertEquals(CarsAndBikesResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2011", next.getStringExtra("carsBikesResultId"));
        final CarsAndBikesResultActivity vehicle = open(next);
        waitFor(() -> visibleTexts(vehicle).contains("Hyundai Creta"));
        assertTrue(visibleTexts(vehicle).containsAll(Arrays.asList("Expert rating: 8.0/10", "Rs. 11,00,000", "SX(O) Diesel", "Marina Hyundai, Guindy")));

        // Offline, the tile's screen builds both lists from the copies kept per type.
        AppTestSupport.setOnline(false);
        final CarsAndBikesActivity offline = closeCategoryPanel(AppTestSupport.<CarsAndBikesActivity>open(new Intent(cars, CarsAndBikesActivity.class)));
        final ListView kept = (ListView) offline.findViewById(R.id.compareList);
        // The new tab screen is built while offline, so its rows come only from the kept copies;
        // the wait first needs an adapter, so an empty list is not read.
        waitFor(() -> kept.getAdapter() != null && rowTexts(kept).containsAll(Arrays.asList("Hyundai Creta E", "Maruti Suzuki Swift LXi")));
    }

    /**
     * While the test holds NetworkTask's lock, its requests (synchronized on it) wait, so a screen
     * can show its kept lists or be left before any answer comes.
     */
    @Test
    public void aKeptJustLaunchedListGetsThePopularOnesThatWereNotKept() throws Exception {
        final NewsActivity news = newsHome();
        dismissHints(news, "Cars & Bikes");
        // Only the just-launched list is kept before the tab opens, fetched straight from the
        // server with NetworkTask; the popular list is not kept.
        DatabaseHandler.getSingleTon(news).insertDataInCarsBikesTable("CARSJUST LAUNCHED",
                NetworkTask.getInstance().getResponseFromUrl(AppTestSupport.base() + "api/vehicles/list?type=cars&list=launched"));
        final ListView list;
        // While the test holds NetworkTask's monitor the tab's own requests block, so the adapter
        // seen inside this block is built from the kept list alone.
        synchronized (NetworkTask.getInstance()) {
            tap(news, "Cars & Bikes");
            list = (ListView) AppTestSupport.next(CarsAndBikesActivity.class).findViewById(R.id.compareList);
            waitFor(() -> list.getAdapter() != null);
        }
        // Once the lock is released the popular request completes, and its rows join the kept list
        // in the same adapter.
        waitFor(() -> rowTexts(list).contains("Maruti Suzuki Brezza LXi"));
    }

    @Test
    public void theTabLeftBeforeItsListsArriveDoesNotFail() throws Exception {
        final NewsActivity news = newsHome();
        dismissHints(news, "Cars & Bikes");
        tap(news, "Cars & Bikes");
        synchronized (NetworkTask.getInstance()) {
            // The activity is created and destroyed while its requests are blocked, so their
            // answers arrive after the screen is gone.
            Robolectric.buildActivity(CarsAndBikesActivity.class, nextStartedActivity()).setup().destroy();
        }
        final DatabaseHandler db = DatabaseHandler.getSingleTon(news);
        // Both lists are still saved once the requests finish, even though the screen that asked
        // for them no longer exists.
        waitFor(() -> db.isCarsBikesExists("CARSJUST LAUNCHED") && db.isCarsBikesExists("POPULAR CARS"));
        // One more always-true wait lets any remaining queued work run, so an exception from it
        // would fail this test.
        waitFor(() -> true);
    }

    @Test
    public void filtersBuildTheResultScreenWithItsLetterStrip() throws Exception {
        final CarsAndBikesActivity cars = carsAndBikes();
        // relativeLayout1 is the price tile; the bar's thumbs are set to indices 1 and 3.
        filter(cars, R.id.relativeLayout1, f -> {
            assertTrue(visibleTexts(f).containsAll(Arrays.asList("1L", "5L", "10L", "50L")));
            ((RangeBar) f.findViewById(R.id.rangebar)).setThumbIndices(1, 3);
            f.findViewById(R.id.priceDone).performClick();
        });
        // relativeLayout3 is the body-type tile; SUV is tapped, and Done closes the screen with
        // that pick.
        filter(cars, R.id.relativeLayout3, f -> {
            tapCell(f, "SUV");
            waitFor(() -> true);
            f.findViewById(R.id.done).performClick();
        });
        // The tab shows the picked body type once the result has been received.
        assertTrue(visibleTexts(cars).toString(), visibleTexts(cars).contains("SUV"));
        // the price range is kept for CARS: the bar opens at the same thumbs, and Done returns them
        FilterActivity again = filter(cars, R.id.relativeLayout1, f -> f.findViewById(R.id.priceDone).performClick());
        assertTrue(visibleTexts(cars).toString(), visibleTexts(cars).contains("Rs 500,000 - 1,500,000"));
        assertEquals(1, ((RangeBar) again.findViewById(R.id.rangebar)).getLeftIndex());
        assertEquals(3, ((RangeBar) again.findViewById(R.id.rangebar)).getRightIndex());

        final CarsBikesFilterResultActivity r = results(cars);
        ListView list = (ListView) r.findViewById(R.id.filterViewPagerList);
        // The four SUVs in the range are listed in name order.
        assertEquals(Arrays.asList("Hyundai Creta", "Mahindra Thar", "Maruti Suzuki Brezza", "Tata Nexon EV"), names(list));
        // The letter strip has All plus one entry per first letter among the names: H, M and T.
        assertTrue(visibleTexts(r).containsAll(Arrays.asList("All", "H", "M", "T")));
        tap(r, "M");
        // Tapping M keeps only the names starting with M.
        waitFor(() -> names(list).equals(Arrays.asList("Mahindra Thar", "Maruti Suzuki Brezza")));
        // a variant of a result row opens its vehicle page
        waitFor(() -> list.getChildCount() > 1);
        // getHeaderViewsCount skips the header to reach the first result row. Its pager holds the
        // variants, and the first variant's image opens vehicle id 4011.
        View row = list.getChildAt(list.getHeaderViewsCount());
        ((ViewGroup) row.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.variantImage).performClick();
        Intent next = nextStartedActivity();
        assertEquals(CarsAndBikesResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4011", next.getStringExtra("carsBikesResultId"));
    }

    /** The model names of the result rows (adapter rows only, not the header and footer). */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Precondition: the list has a header or footer, so its adapter is a HeaderViewListAdapter
        // whose items are CompareResultItemModel.
        android.widget.Adapter a = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < a.getCount(); i++) names.add(((CompareResultItemModel) a.getItem(i)).getName());
        return names;
    }

    @Test
    public void fuelFilterPagesWithLoadMoreAndANarrowFilterSaysNothingFound() throws Exception {
        final CarsAndBikesActivity cars = carsAndBikes();
        // relativeLayout4 is the fuel tile.
        filter(cars, R.id.relativeLayout4, f -> {
            f.findViewById(R.id.done).performClick();          // nothing picked: Done does nothing
            assertTrue(!f.isFinishing());
            // Petrol is the first fuel cell, which is index 0 of the adapter's boolean array
            // checked further down.
            tapCell(f, "Petrol");
            waitFor(() -> true);
            f.findViewById(R.id.done).performClick();
        });
        final CarsBikesFilterResultActivity r = results(cars);
        ListView list = (ListView) r.findViewById(R.id.filterViewPagerList);
        // The first page holds four petrol models.
        assertEquals(4, names(list).size());
        // A second list on the result screen, compareResultList, shows the popular models.
        List<String> popular = rowTexts((ListView) r.findViewById(R.id.compareResultList));
        assertTrue(popular.toString(), popular.contains("Hyundai Creta E"));
        r.findViewById(R.id.loadMoreLayout).performClick();
        // Load more adds a fifth model, and since nothing remains after it, the load-more view
        // hides.
        waitFor(() -> names(list).size() == 5);
        assertEquals("Tata Tigor", names(list).get(4));
        assertEquals(View.GONE, r.findViewById(R.id.loadMoreLayout).getVisibility());

        // the fuel grid remembers its pick; with a brand that has no petrol car nothing is found
        filter(cars, R.id.relativeLayout4, f -> assertTrue(((SelectFuelAdapter) ((GridView) f.findViewById(R.id.gridView)).getAdapter()).getBooleanArray()[0]));
        // relativeLayout2 is the brand tile, and its cells show logos without text, so the cell is
        // clicked by position.
        filter(cars, R.id.relativeLayout2, f -> {
            GridView grid = (GridView) f.findViewById(R.id.gridView);   // logos only: Mahindra is the fourth make
            grid.performItemClick(grid.getChildAt(3), 3, 3);
            waitFor(() -> true);
            f.findViewById(R.id.done).performClick();
        });
        final CarsBikesFilterResultActivity none = results(cars);
        // The brand combined with the kept petrol and other picks matches nothing, so the empty
        // layout shows with its message.
        waitFor(() -> none.findViewById(R.id.emptyListLayout).getVisibility() == View.VISIBLE);
        assertEquals("No result found", shown(none, R.id.emptyText));
    }

    /** The vehicle page as CarsBikesAdapter starts it, after the menu has loaded. */
    static CarsAndBikesResultActivity vehicle(String type, String id) throws Exception {
        // The vehicle page's API URL is read from the loaded menu, so the splash is first run
        // until its menu is in.
        final SplashActivity splash = AppTestSupport.splashWithMenu();
        GlobalApplication app = (GlobalApplication) splash.getApplication();
        SubMenuModel section = app.getSubMenuModelByName(app.getMenuItemModelByName("CARS & BIKES").getSubMenu(), type);
        Intent intent = new Intent(splash, CarsAndBikesResultActivity.class);
        // The type's submenu, CARS or BIKES, holds a CAR CONSUMPTION or BIKE CONSUMPTION entry,
        // and the page fetches that entry's URL.
        intent.putExtra("carsBikesResult", app.getSubMenuModelByName(section.getSubMenu(), type.equals("CARS") ? "CAR CONSUMPTION" : "BIKE CONSUMPTION").getApiUrl());
        intent.putExtra("carsBikesResultId", id);
        intent.putExtra("compareSectionType", type);
        final CarsAndBikesResultActivity v = open(intent);
        // resultContent becomes visible once the page's data is shown.
        waitFor(() -> v.findViewById(R.id.resultContent).getVisibility() == View.VISIBLE);
        return v;
    }

    static void pickCity(CarsAndBikesResultActivity v, String city) {
        // Both the city's text view and its parent are clicked, so the pick lands on whichever of
        // them handles clicks.
        View items = dialog(v, SelectCityDialogFragment.class).getView().findViewById(R.id.cityItems);
        find(items, city).performClick();
        ((View) find(items, city).getParent()).performClick();
        waitFor(() -> true);
    }

    @Test
    public void vehiclePageShowsPricesByCityGalleryAndComparesAVariant() throws Exception {
        final CarsAndBikesResultActivity v = vehicle("BIKES", "13012");
        assertEquals("Royal Enfield Classic 350", shown(v, R.id.txtVehicleName));
        assertEquals("2 PHOTOS", shown(v, R.id.txtGalleryCount));
        assertEquals("Rs. 2,30,000", shown(v, R.id.txtShowroomPriceMain));   // the variant asked for comes first
        // Picking Mumbai in the showroom city dialog changes both the city and the main price.
        v.findViewById(R.id.showroomLayout).performClick();
        pickCity(v, "Mumbai");
        assertEquals("Mumbai", shown(v, R.id.txtShowroomCity));
        assertEquals("Rs. 2,34,600", shown(v, R.id.txtShowroomPriceMain));

        // On-road price asks for a city first, then shows the price in its own dialog.
        v.findViewById(R.id.btnOnRoadPrice).performClick();
        pickCity(v, "Chennai");
        View onRoad = dialog(v, OnRoadDialogFragment.class).getView();
        assertEquals("On-Road price for Classic 350 Chrome for Chennai is Rs. 2,60,200", ((TextView) onRoad.findViewById(R.id.roadPrice)).getText().toString());

        // indexMapForView holds the variant pages by index. Page 1 is the Redditch variant, which
        // keeps its own city and price.
        View page = v.indexMapForView.get(1);
        assertEquals("Redditch", ((TextView) page.findViewById(R.id.txtVriantName)).getText().toString());
        page.findViewById(R.id.locationLayout).performClick();
        pickCity(v, "Kolkata");
        assertEquals("Kolkata", ((TextView) v.indexMapForView.get(1).findViewById(R.id.cityName)).getText().toString());
        assertEquals("Rs. 1,93,000", ((TextView) v.indexMapForView.get(1).findViewById(R.id.txtShowroomPriceValue)).getText().toString());
        // visibleTexts covers the spec sections and the dealer, as well as the prices.
        assertTrue(visibleTexts(v).toString(), visibleTexts(v).containsAll(Arrays.asList("General", "Features", "349 cc", "Thiruvottiyur Enfield")));

        // Tapping the vehicle image opens the gallery preview with both photos in the GALLERY
        // extra.
        v.findViewById(R.id.imgVehicle).performClick();
        Intent gallery = nextStartedActivity();
        assertEquals(CarsBikesGalleryPreviewActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(2, ((ArrayList<?>) gallery.getSerializableExtra("GALLERY")).size());

        // Compare on variant 1 stores that variant, id 13011, as the first bike to compare in the
        // application object.
        v.indexMapForView.get(1).findViewById(R.id.compareLayout).performClick();
        Intent compare = nextStartedActivity();
        assertEquals(CompareActivity.class.getName(), compare.getComponent().getClassName());
        assertEquals("13011", ((GlobalApplication) v.getApplication()).getBikeCompareItemModel1().getID());
    }

    @Test
    public void writingAReviewNeedsALoginAndARating() throws Exception {
        final CarsAndBikesResultActivity v = vehicle("CARS", "3011");
        // Writing a review while logged out opens the login dialog first.
        v.findViewById(R.id.btnWriteReview).performClick();
        LoginFragment login = dialog(v, LoginFragment.class);
        type(login.getView(), R.id.usernameEditText, "demo");
        type(login.getView(), R.id.passwordEditText, "Demo1234");
        login.getView().findViewById(R.id.loginBtn).performClick();
        // Login has completed when the login preference turns to yes.
        waitFor(() -> "yes".equals(pref("login")));

        v.findViewById(R.id.btnWriteReview).performClick();
        ReviewDialogFragment review = dialog(v, ReviewDialogFragment.class);
        review.getView().findViewById(R.id.submitBtn).performClick();       // no rating moved yet
        waitToast("Rating should be between 1 to 10");
        ((SeekBar) review.getView().findViewById(R.id.seekbar)).setProgress(97);
        type(review.getView(), R.id.reviewEditText, "Quiet and quick");
        review.getView().findViewById(R.id.submitBtn).performClick();
        // The review dialog closes after a successful submit.
        waitFor(() -> !review.isAdded());
        // the stand-in keeps the rating: (8.0 + 10) / 2
        String detail = NetworkTask.getInstance().getResponseFromUrl(v.getString(R.string.base_url) + "api/vehicles/detail?type=cars&id=3011");
        assertTrue(detail, detail.contains("\"user_rating\":\"9.0\""));

        // With an access token the server rejects, submit shows the login message, closes the
        // review dialog and opens the login dialog again.
        SharedPreference.saveData(v, "access_token", "expired");
        v.findViewById(R.id.btnWriteReview).performClick();
        ReviewDialogFragment again = dialog(v, ReviewDialogFragment.class);
        ((SeekBar) again.getView().findViewById(R.id.seekbar)).setProgress(55);
        again.getView().findViewById(R.id.submitBtn).performClick();
        waitToast("Please login again");
        assertTrue(!again.isAdded());
        assertTrue(dialog(v, LoginFragment.class).isAdded());
    }
}
