/*
 * Robolectric tests that drive the Compare flow against a stub backend by tapping views and
 * reading the texts on screen. Each test starts from the news home and opens CompareActivity with
 * its category panel closed. It then fills vehicle slots, either by tapping a popular pair or by
 * walking the make, model and variant pickers. The chosen vehicles live in GlobalApplication, so
 * assertions read the slot IDs from the application object. Compare now then starts
 * CompareResultActivity with the result URL as an intent extra. Loads are asynchronous, so most
 * steps wait for a condition before asserting.
 */
package com.brivavan;

import static com.brivavan.AppTestSupport.closeCategoryPanel;
import static com.brivavan.AppTestSupport.find;
import static com.brivavan.AppTestSupport.newsHome;
import static com.brivavan.AppTestSupport.nextStartedActivity;
import static com.brivavan.AppTestSupport.open;
import static com.brivavan.AppTestSupport.visibleTexts;
import static com.brivavan.AppTestSupport.waitFor;
import static com.brivavan.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivavan.adapters.ComparePagerAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.stubserver.BackendServerRule;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Compare: popular pairs, the make / model / variant pickers, and the comparison of two vehicles.
 * A tall screen shows a whole comparison (header, spec rows and related articles) without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1400dp")
public class CompareJobsTest {

    /**
     * One stub server serves every test in the class; the IDs, names, prices and article titles
     * asserted below are what its responses are expected to carry.
     */
    @ClassRule
    public static final BackendServerRule SERVER = new BackendServerRule();

    /**
     * The label of a popular car pair, used both as the sign that the pairs have loaded and as the
     * tap that fills both car slots.
     */
    static final String CRETA_E = "Hyundai Creta E";

    @Before
    public void createProviders() {
        // Robolectric does not start manifest content providers by itself, so Picasso's provider
        // is set up before each test, before any screen loads images.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    private static GlobalApplication app() {
        // Slot selections, menu models and the news list are read through this cast of the test
        // application.
        return (GlobalApplication) RuntimeEnvironment.getApplication();
    }

    /** The Compare screen as CategoryFragment starts it, kept under its controller (the pickers return to it). */
    private static ActivityController<CompareActivity> compareScreen() throws Exception {
        // The news home runs first, before CompareActivity is built directly from a plain intent.
        newsHome();
        // setup() takes the activity through create, start and resume, and visible() attaches its
        // window so views lay out and can be found by their text.
        ActivityController<CompareActivity> c = Robolectric.buildActivity(CompareActivity.class,
                new Intent(app(), CompareActivity.class)).setup().visible();
        // Waiting for the pairs here lets callers tap a pair right away.
        closePanel(c.get());
        return c;
    }

    /** The category panel covers the screen at the start; its handle closes it over the loaded pairs. */
    private static void closePanel(final CompareActivity compare) {
        closeCategoryPanel(compare);
        waitFor(() -> visibleTexts(compare).contains(CRETA_E));
    }

    /** The view with this id in the header of tab N's list (the header is the list's first row). */
    private static View header(CompareActivity compare, int tab, int id) {
        // Tab 0 is cars and tab 1 is bikes; the tab's fragment must already have its view, or
        // getView() returns null.
        ViewPager pager = (ViewPager) compare.findViewById(R.id.pager);
        return ((ComparePagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(id);
    }

    /** The make, model and variant pickers, started by tapping a slot, down to the variant. */
    private static void pick(int makeRow, String model, String variant) throws Exception {
        // The slot tap must already have started the makes picker; its intent is checked before it
        // is opened.
        Intent next = nextStartedActivity();
        assertEquals(SelectCarActivity.class.getName(), next.getComponent().getClassName());
        final SelectCarActivity makes = open(next);
        final RecyclerView grid = (RecyclerView) makes.findViewById(R.id.selectCarGrid);
        // makeRow is an adapter position that exists only once the makes list arrives, so the test
        // waits for its view holder. Row 1 is used for the car make with the i20 and row 0 for the
        // bike make with the Xpulse 210.
        waitFor(() -> grid.findViewHolderForAdapterPosition(makeRow) != null);
        grid.findViewHolderForAdapterPosition(makeRow).itemView.findViewById(R.id.itemLayout).performClick();
        final SelectCarModelActivity models = open(nextStartedActivity());
        waitFor(() -> visibleTexts(models).contains(model));
        tap(models, model);
        final SelectCarVariantActivity variants = open(nextStartedActivity());
        waitFor(() -> visibleTexts(variants).contains(variant));
        tap(variants, variant);
        // Choosing a variant must finish the whole picker chain and return to the Compare screen.
        // Callers then pause and resume it before reading the slots.
        assertTrue(makes.isFinishing() && models.isFinishing() && variants.isFinishing());
    }

    @Test
    public void theCompareTileShowsCarAndBikeTabsWhosePopularPairsFillBothSlots() throws Exception {
        final NewsActivity news = newsHome();
        news.findViewById(R.id.slidePanel).performClick(); // the panel gets its tiles when it first moves
        waitFor(() -> visibleTexts(news).contains("Compare"));
        tap(news, "Compare");
        Intent next = nextStartedActivity();
        assertEquals(CompareActivity.class.getName(), next.getComponent().getClassName());
        final CompareActivity compare = open(next);
        closePanel(compare);
        List<String> texts = visibleTexts(compare);
        // Before any pick, both slots show the "Car 1" and "Car 2" placeholders next to the
        // popular pairs.
        assertTrue(texts.toString(), texts.contains("COMPARE CARS") && texts.contains("COMPARE BIKES")
                && texts.contains("Car 1") && texts.contains("Car 2") && texts.contains("Maruti Suzuki Swift LXi"));
        // Compare now stays disabled while the slots are empty.
        assertFalse(header(compare, 0, R.id.compareNowBtn).isEnabled());

        // A pair fills both car slots (in GlobalApplication) and the header shows them.
        tap(compare, CRETA_E);
        // The Creta E pair puts 2011 in slot 1 and 1021 in slot 2, and the second vehicle's name
        // replaces the placeholder.
        assertEquals("2011", app().getCarCompareItemModel1().getID());
        assertEquals("1021", app().getCarCompareItemModel2().getID());
        texts = visibleTexts(compare);
        assertTrue(texts.toString(), texts.contains("Maruti Suzuki Brezza LXi") && !texts.contains("Car 1"));
        assertTrue(header(compare, 0, R.id.compareNowBtn).isEnabled());

        // The bike tab has its own pairs and its own slots.
        tap(compare, "COMPARE BIKES");
        waitFor(() -> visibleTexts(compare).contains("Bike 1"));
        tap(compare, "Bajaj Pulsar NS200 ABS");
        assertEquals("13011", app().getBikeCompareItemModel2().getID());
        // Car slot 2 still holds 1021 after a bike pair is chosen, which shows that the tabs keep
        // separate slots.
        assertEquals("1021", app().getCarCompareItemModel2().getID());
        waitFor(() -> header(compare, 1, R.id.title2).getHeight() > 0); // lays out the new slot titles
        // The texts and the screenshot are saved for inspection only; nothing is asserted on them.
        System.out.println("Compare shows: " + visibleTexts(compare));
        AppTestSupport.screenshot(compare, "compare_popular");
    }

    /** Compare on tab N: the same vehicle twice shows the dialog instead of a comparison. */
    private static void assertRefused(CompareActivity compare, int tab) {
        assertTrue(header(compare, tab, R.id.compareNowBtn).isEnabled());
        header(compare, tab, R.id.compareNowBtn).performClick();
        // getLatestDialog returns the dialog created most recently, here the refusal.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A refused compare starts no activity.
        assertNull(nextStartedActivity());
        // The dialog's OK button dismisses it.
        dialog.findViewById(R.id.ok_dialog).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void thePickersPutTheVariantInTheTappedSlotAndTheTabShownRefusesTheSameVehicleTwice() throws Exception {
        ActivityController<CompareActivity> c = compareScreen();
        final CompareActivity compare = c.get();
        header(compare, 0, R.id.image1).performClick();
        pick(1, "i20", "Magna");
        // The test counts on a pause and resume to refresh the header from the slots once the
        // pickers have finished.
        c.pause().resume();
        assertEquals("2021", app().getCarCompareItemModel1().getID());
        // Only the tapped slot is filled, and one filled slot keeps Compare now disabled.
        assertNull(app().getCarCompareItemModel2());
        assertTrue(visibleTexts(compare).toString(), visibleTexts(compare).contains("Hyundai i20 Magna"));
        assertTrue(visibleTexts(compare).contains("Car 2"));
        assertFalse(header(compare, 0, R.id.compareNowBtn).isEnabled());
        header(compare, 0, R.id.image2).performClick();
        pick(1, "i20", "Magna");
        c.pause().resume();
        assertEquals("2021", app().getCarCompareItemModel2().getID());
        // Both car slots now hold 2021, so Compare now is enabled but refused.
        assertRefused(compare, 0);

        // The bikes tab reads its own slots: the same bike twice is refused, and two bikes are
        // compared though the car slots hold the same car.
        tap(compare, "COMPARE BIKES");
        waitFor(() -> visibleTexts(compare).contains("Bike 1"));
        header(compare, 1, R.id.image1).performClick();
        pick(0, "Xpulse 210", "Base");
        header(compare, 1, R.id.image2).performClick();
        pick(0, "Xpulse 210", "Base");
        c.pause().resume();
        assertEquals("11021", app().getBikeCompareItemModel1().getID());
        assertEquals("11021", app().getBikeCompareItemModel2().getID());
        assertRefused(compare, 1);
        // The edit icon also reopens the pickers for slot 2, replacing the Xpulse (11021) with the
        // Pulsar NS200 ABS (12011).
        header(compare, 1, R.id.editIcon2).performClick();
        pick(1, "Pulsar NS200", "ABS");
        c.pause().resume();
        header(compare, 1, R.id.compareNowBtn).performClick();
        Intent next = nextStartedActivity();
        assertEquals(CompareResultActivity.class.getName(), next.getComponent().getClassName());
        // The ids follow slot order, and the message argument shows the actual URL on failure.
        assertTrue(next.getStringExtra("compareResult"), next.getStringExtra("compareResult").endsWith("api/compare/result?type=bikes&ids=11021,12011"));
    }

    /** Taps row N of a picker's grid once its row shows, and returns the picker it starts. */
    private static Intent tapRow(RecyclerView grid, int row) {
        waitFor(() -> grid.findViewHolderForAdapterPosition(row) != null);
        grid.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.itemLayout).performClick();
        // Returns the started intent rather than an opened activity, so the caller can either open
        // it or create and destroy it at once.
        return nextStartedActivity();
    }

    @Test
    public void aPickerLeftBeforeItsListArrivesLetsTheUserPickAgain() throws Exception {
        header(compareScreen().get(), 0, R.id.image1).performClick();
        final SelectCarActivity makes = open(nextStartedActivity());
        RecyclerView grid = (RecyclerView) makes.findViewById(R.id.selectCarGrid);
        // Back on a picker as it opens: its list arrives for a screen that is gone.
        Robolectric.buildActivity(SelectCarModelActivity.class, tapRow(grid, 1)).create().destroy();
        // After the first model picker was destroyed at creation, a second tap on the same make
        // row must still start a working picker whose list arrives.
        final SelectCarModelActivity models = open(tapRow(grid, 1));
        waitFor(() -> visibleTexts(models).contains("i20"));
        tap(models, "i20");
        // The variants picker is destroyed in the same way, so its list also arrives for a screen
        // that is gone.
        Robolectric.buildActivity(SelectCarVariantActivity.class, nextStartedActivity()).create().destroy();
        // Tapping i20 again must start a fresh variants picker that shows Magna.
        tap(models, "i20");
        final SelectCarVariantActivity variants = open(nextStartedActivity());
        waitFor(() -> visibleTexts(variants).contains("Magna"));
    }

    @Test
    public void compareNowShowsBothVehiclesBySpecTabWithVariantsArticlesAndVehiclePages() throws Exception {
        CompareActivity compare = compareScreen().get();
        tap(compare, CRETA_E);
        header(compare, 0, R.id.compareNowBtn).performClick();
        Intent next = nextStartedActivity();
        assertEquals(CompareResultActivity.class.getName(), next.getComponent().getClassName());
        // The ids are slot 1 then slot 2, so the Creta E pair gives ids=2011,1021.
        assertTrue(next.getStringExtra("compareResult").endsWith("api/compare/result?type=cars&ids=2011,1021"));
        final CompareResultActivity result = open(next);
        waitFor(() -> visibleTexts(result).contains("Hyundai Creta"));
        List<String> texts = visibleTexts(result);
        // Both names, the spec tab titles and both ex-showroom prices are shown at once; the tall
        // screen qualifier keeps them all visible.
        assertTrue(texts.toString(), texts.contains("Maruti Suzuki Brezza") && texts.contains("Price") && texts.contains("Features")
                && texts.contains("Ex-showroom (Delhi)") && texts.contains("Rs. 11,00,000") && texts.contains("Rs. 8,69,000"));
        // The related articles load together with the comparison.
        assertTrue(texts.contains("Mid-size SUV diesel returns with an automatic gearbox") && texts.contains("Electric SUV prices announced"));

        // A spec tab shows its section side by side; features get a tick or a cross.
        tap(result, "Engine");
        waitFor(() -> visibleTexts(result).containsAll(java.util.Arrays.asList("Power", "113 bhp", "102 bhp")));
        tap(result, "Features");
        waitFor(() -> visibleTexts(result).contains("Power steering"));
        View row = find(result.getWindow().getDecorView(), "Power steering");
        while (((View) row.getParent()).getId() != R.id.compareResultList) row = (View) row.getParent();
        // A cross for the first vehicle and a tick for the second mean only the second has power
        // steering.
        assertEquals(R.drawable.cross_red_icon, shadowOf(((ImageView) row.findViewById(R.id.image1)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.check_green, shadowOf(((ImageView) row.findViewById(R.id.image2)).getDrawable()).getCreatedFromResId());

        // The first vehicle's next variant refetches the comparison with it.
        result.findViewById(R.id.rightArrow1).performClick();
        // A price that was not in the first result proves the comparison was fetched again with
        // the new variant.
        waitFor(() -> visibleTexts(result).contains("Rs. 20,15,000"));
        System.out.println("Compare result shows: " + visibleTexts(result));
        AppTestSupport.screenshot(result, "compare_result");

        // Related articles: the bookmark keeps one, a tap opens it.
        View article = find(result.getWindow().getDecorView(), "Electric SUV prices announced");
        while (((View) article.getParent()).getId() != R.id.reviewsLayout) article = (View) article.getParent();
        article.findViewById(R.id.bookmark).performClick();
        // Saving happens asynchronously, so the test waits until the database has news ID 107.
        waitFor(() -> DatabaseHandler.getSingleTon(result).isNewsDetailTableHasValueForNewsID("107"));
        tap(result, "Electric SUV prices announced");
        next = nextStartedActivity();
        assertEquals(NewsConsumptionActivity.class.getName(), next.getComponent().getClassName());
        // The story is opened by its position in the application's news list; that position must
        // point at article 107.
        assertEquals("107", app().getNewsItemList().get(next.getIntExtra("position", -1)).getID());
        final Activity story = open(next);
        waitFor(() -> visibleTexts(story).contains("Electric SUV prices announced"));

        // The first vehicle's image opens its vehicle page, on the variant now shown.
        result.findViewById(R.id.image1).performClick();
        next = nextStartedActivity();
        assertEquals(CarsAndBikesResultActivity.class.getName(), next.getComponent().getClassName());
        // The id is 2012 rather than 2011 because the right arrow moved the first vehicle to its
        // next variant.
        assertEquals("2012", next.getStringExtra("carsBikesResultId"));
        final Activity page = open(next);
        waitFor(() -> visibleTexts(page).toString().contains("SX(O) Diesel"));
    }

    @Test
    public void aCarAndABikeCannotBeComparedAndTheResultOffersTryAgain() throws Exception {
        newsHome();
        // The popular cars API URL, loaded with the menu on the news home, is rewritten into a
        // result URL that mixes car 2011 with bike 12011.
        String url = app().getSubMenuModelByName(app().getMenuItemModelByName("COMPARE").getSubMenu(), "Popular Cars Compare")
                .getApiUrl().replace("popular?type=cars", "result?type=cars&ids=2011,12011");
        final CompareResultActivity result = open(new Intent(app(), CompareResultActivity.class)
                .putExtra("compareResult", url).putExtra("compareSectionType", "Popular Cars Compare"));
        // A mixed pair shows the try-again view and no spec rows such as Price.
        waitFor(() -> result.findViewById(R.id.tryagain).getVisibility() == View.VISIBLE);
        assertFalse(visibleTexts(result).contains("Price"));
    }
}
