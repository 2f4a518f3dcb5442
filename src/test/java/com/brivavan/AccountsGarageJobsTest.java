/*
 * Robolectric tests drive the account screens and My Garage through real clicks against a backend
 * server rule, then check the visible texts, toasts, saved preferences and the garage data the
 * server returns. Static helpers open My Garage from Settings, log in, fill fields, answer the
 * gallery picker with generated picture files and drag date wheels; demoGarage chains garage() and
 * login(). The server lives for the whole class, so data one test changes can be seen by the next,
 * which is why photo counts are read before a change rather than fixed. Effects that arrive later
 * are awaited with waitFor and waitToast.
 */
package com.brivavan;

import static com.brivavan.AppTestSupport.dialog;
import static com.brivavan.AppTestSupport.next;
import static com.brivavan.AppTestSupport.pref;
import static com.brivavan.AppTestSupport.type;
import static com.brivavan.AppTestSupport.visibleTexts;
import static com.brivavan.AppTestSupport.waitFor;
import static com.brivavan.AppTestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivavan.application.GlobalApplication;
import com.brivavan.fragments.AskFragment;
import com.brivavan.customcalender.WheelView;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.fragments.AddExpenseDialogFragment;
import com.brivavan.fragments.EditExpenseDialogFragment;
import com.brivavan.fragments.EditExpenseFragment;
import com.brivavan.fragments.ForgotPasswordOTP;
import com.brivavan.fragments.RegistrationFragment;
import com.brivavan.model.CompareItemDetailModel;
import com.brivavan.network.NetworkTask;
import com.brivavan.stubserver.BackendServerRule;
import com.squareup.picasso.PicassoProvider;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

/** Accounts (login, registration, session expiry) and My Garage (vehicles, expenses) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountsGarageJobsTest {

    /**
     * One server for every test in the class, so vehicles, photos and expenses changed by a test
     * stay changed for the tests after it.
     */
    @ClassRule
    public static final BackendServerRule SERVER = new BackendServerRule();

    @Before
    public void createProviders() {
        // Sets up Picasso's content provider in the test application before each test, so image
        // loading in the garage screens has it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // As on a device, the public folders (Pictures, for the camera's photos) lie in external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(android.os.Environment.getExternalStorageDirectory().toPath());
    }

    /** My Garage from its entry in Settings (from the News home's action bar). */
    static MyGarageActivity garage() throws Exception {
        // Settings is reached from the News home; next returns the My Garage activity that this
        // click started.
        AppTestSupport.settings().get().findViewById(R.id.mygarage).performClick();
        return next(MyGarageActivity.class);
    }

    static void fill(View root, int[] ids, String... texts) {
        // ids and texts pair by index; fewer texts than ids throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < ids.length; i++) type(root, ids[i], texts[i]);
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Taps a control that needs the expense types, which arrive on their own request, until its dialog shows. */
    static void tapWhenReady(View control) {
        // The latest dialog before tapping; once a different one is the latest, the control's
        // dialog has opened.
        final Dialog before = ShadowDialog.getLatestDialog();
        waitFor(() -> {
            if (ShadowDialog.getLatestDialog() != before) return true;
            // Tapped again on each poll, because a tap before the expense types have arrived opens
            // no dialog.
            control.performClick();
            return false;
        });
    }

    /** Logs in on the login page of a logged-out My Garage; the garage restarts. */
    static MyGarageActivity login(MyGarageActivity loggedOut, String password) throws Exception {
        // The login fields belong to the garage's login page and are found from the login button's
        // root view.
        type(loggedOut.findViewById(R.id.loginBtn).getRootView(), R.id.usernameEditText, "demo");
        type(loggedOut.findViewById(R.id.loginBtn).getRootView(), R.id.passwordEditText, password);
        loggedOut.findViewById(R.id.loginBtn).performClick();
        // Only the correct password restarts the garage, so only then is there a new
        // MyGarageActivity to pick up; a wrong password returns null and the caller checks the
        // toast.
        return password.equals("Demo1234") ? next(MyGarageActivity.class) : null;
    }

    /** The demo user's garage, its first vehicle shown. */
    static MyGarageActivity demoGarage() throws Exception {
        final MyGarageActivity garage = login(garage(), "Demo1234");
        // The first vehicle's name on screen shows that the garage data has loaded.
        waitFor(() -> visibleTexts(garage).contains("Hatchback 1.2 LX"));
        return garage;
    }

    @Test
    public void logsInInsideMyGarageAndShowsTheVehicles() throws Exception {
        MyGarageActivity loggedOut = garage();
        assertTrue(visibleTexts(loggedOut).toString(), visibleTexts(loggedOut).contains("Ask"));
        loggedOut.findViewById(R.id.loginBtn).performClick();
        // An empty login is refused on the device with the invalid-username message, before any
        // request.
        waitToast(str(R.string.invalid_username));
        login(loggedOut, "wrong");
        // A wrong password is refused with the server's own message.
        waitToast("Invalid username or password");

        final MyGarageActivity garage = login(loggedOut, "Demo1234");
        // Login stores the session in shared preferences: the login flag, then the name and e-mail
        // sent back for the user.
        assertEquals("yes", pref("login"));
        assertEquals("demo", pref("name"));
        assertEquals("demo@mail.example", pref("email"));
        waitFor(() -> visibleTexts(garage).contains("Hatchback 1.2 LX"));
        System.out.println("My Garage shows: " + visibleTexts(garage));
        System.out.println("Screenshot: " + AppTestSupport.screenshot(garage, "my_garage").getAbsolutePath());
        // five photos or more: the main one, three thumbnails and the count of the others
        assertTrue(count(garage, R.id.imagecount) >= 1);
        // For the first vehicle the fuel section is shown and the miscellaneous one is hidden.
        assertEquals(View.VISIBLE, garage.findViewById(R.id.fuelLL).getVisibility());
        assertEquals(View.GONE, garage.findViewById(R.id.miscLL).getVisibility());
    }

    @Test
    public void theAskTabShowsItsPage() throws Exception {
        final MyGarageActivity garage = garage();
        AppTestSupport.tap(garage, "Ask");
        final ViewPager pager = garage.findViewById(R.id.pager);
        // The Ask tab is page 1; the pager moves there after the tap.
        waitFor(() -> pager.getCurrentItem() == 1);
        Fragment ask = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(1);
        assertTrue(ask instanceof AskFragment);
        assertTrue(ask.getView().isShown());
        assertTrue(AppTestSupport.find(ask.getView(), "Ask our experts: coming soon.") != null);
        System.out.println("Screenshot: " + AppTestSupport.screenshot(garage, "my_garage_ask").getAbsolutePath());
    }

    @Test
    public void registersFromMyGarageWithTheFieldChecks() throws Exception {
        MyGarageActivity garage = garage();
        garage.findViewById(R.id.registerBtn).performClick();
        View v = dialog(garage, RegistrationFragment.class).getView();
        // The four fields in form order; each fill below rewrites all four, so only one check
        // fails per submit.
        int[] fields = {R.id.nameEditText, R.id.usernameEditText, R.id.emaiAddressEditText, R.id.passwordEditText};
        // The username "new" has three characters, so the length check fails first.
        fill(v, fields, "New Driver", "new", "new@mail.example", "Secret123");
        v.findViewById(R.id.loginBtn).performClick();
        waitToast(str(R.string.username_shouldbe_atleat_4_char));
        // An e-mail without a dot after the @ fails the e-mail check.
        fill(v, fields, "New Driver", "newdriver", "new@mail", "Secret123");
        v.findViewById(R.id.loginBtn).performClick();
        waitToast(str(R.string.invalid_email));
        // "secret12" has no capital letter and fails the password rules, which "Secret123" passes.
        fill(v, fields, "New Driver", "newdriver", "new@mail.example", "secret12");
        v.findViewById(R.id.loginBtn).performClick();
        waitToast(str(R.string.all_password_message));
        fill(v, fields, "New Driver", "newdriver", "new@mail.example", "Secret123");
        v.findViewById(R.id.loginBtn).performClick();

        // A successful registration logs the new user in and restarts My Garage.
        final MyGarageActivity mine = next(MyGarageActivity.class);
        assertEquals("newdriver", pref("name"));
        // The new user's garage is empty, so the no-result text shows.
        waitFor(() -> visibleTexts(mine).contains(str(R.string.no_result_found)));
        // an empty garage has no vehicle to add an expense to
        mine.findViewById(R.id.menu_add_expense).performClick();
        // The condition is true at once; the wait only lets work the click queued run before the
        // fragments are checked.
        waitFor(() -> true);
        for (Fragment f : mine.getSupportFragmentManager().getFragments()) assertTrue(!(f instanceof AddExpenseDialogFragment));
    }

    @Test
    public void anExpiredTokenRestartsMyGarageLoggedOut() throws Exception {
        SettingActivity settings = AppTestSupport.settings().get();
        // A logged-in session whose token the server rejects.
        for (String[] kv : new String[][]{{"login", "yes"}, {"userid", "1"}, {"access_token", "expired"}}) {
            SharedPreference.saveData(RuntimeEnvironment.getApplication(), kv[0], kv[1]);
        }
        settings.findViewById(R.id.mygarage).performClick();
        next(MyGarageActivity.class);
        // The first My Garage opens with the rejected token, clears the login and starts itself
        // again, so a second one follows, logged out.
        MyGarageActivity again = next(MyGarageActivity.class);
        assertEquals("no", pref("login"));
        assertTrue(again.findViewById(R.id.loginBtn) != null);
    }

    /** The number of a "N+" label (photos beyond the thumbnails), 0 when empty. */
    static int count(Activity screen, int id) {
        String text = ((TextView) screen.findViewById(id)).getText().toString().replace("+", "");
        // Example: "+3" gives 3 and "" gives 0; any other non-number throws NumberFormatException.
        return text.isEmpty() ? 0 : Integer.parseInt(text);
    }

    /** A picture file, as the gallery or the camera hands it back. */
    static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        // A 40 by 30 PNG, small but a real image that can be decoded and uploaded.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** Answers the gallery screen the host started with one picked picture. */
    static void pickFromGallery(Activity host, File file) {
        // Lets the click that opens the picker finish before its started intent is read.
        waitFor(() -> true);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // The picker must have been started for result with request code 200; the reply carries
        // the chosen path in the "all_path" string array extra.
        assertEquals(200, started.requestCode);
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("all_path", new String[]{file.getPath()}));
    }

    /** A finger drag on a date wheel through its window, by a number of items (positive: up, to later items). */
    static void drag(WheelView wheel, int items) {
        int[] at = new int[2];
        wheel.getLocationInWindow(at);
        // One item is taken as a fifth of the wheel's height: for a 250 px wheel, items = 2 moves
        // the finger 100 px up.
        float x = at[0] + wheel.getWidth() / 2f, y = at[1] + wheel.getHeight() / 2f, to = y - items * wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        View window = wheel.getRootView();
        // Events go through the root view so normal dispatch, parents' interception included,
        // decides who gets them; coordinates are in window space.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, to, 0));
        // Holding still at the end leaves no velocity, so the wheel stops where the finger left it
        // instead of flinging on.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 450, MotionEvent.ACTION_MOVE, x, to, 0)); // held still: no fling
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, to, 0));
        // Waits until the wheel has no layout pending after the drag before the next step.
        waitFor(() -> !wheel.isLayoutRequested());
    }

    /** The garage as the server has it now for the logged-in user. */
    static String serverGarage() {
        String url = AppTestSupport.base() + "api/garage?format=json";
        // Reads the garage straight from the server with the saved user id and token, so asserts
        // see what was stored, not what the screen shows.
        return NetworkTask.getInstance().getResponseFromUrl(url + "&user_id=" + pref("userid") + "&token=" + pref("access_token"));
    }

    @Test
    public void switchesBetweenTheVehicles() throws Exception {
        final MyGarageActivity garage = demoGarage();
        waitFor(() -> garage.findViewById(R.id.vchlistbtn).getVisibility() == View.VISIBLE);
        garage.findViewById(R.id.vchlistbtn).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        ListView list = (ListView) popup.findViewById(R.id.sharingPopUpListView);
        // Row 0 is the vehicle already shown, so choosing it only toasts; row 1 switches to the
        // bike and closes the popup.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitToast("Already Selected");
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("Street 150 Disc", ((TextView) garage.findViewById(R.id.vchname)).getText().toString());
        assertTrue(!popup.isShowing());

        garage.findViewById(R.id.mainImage).performClick();
        CarsBikesGalleryPreviewActivity preview = next(CarsBikesGalleryPreviewActivity.class);
        // the bike has one photo
        assertEquals("1", ((TextView) preview.findViewById(R.id.txtCount)).getText().toString());
    }

    @Test
    public void forgotPasswordChecksItsFields() throws Exception {
        MyGarageActivity garage = garage();
        garage.findViewById(R.id.forgotpass).performClick();
        View v = dialog(garage, ForgotPasswordOTP.class).getView();
        v.findViewById(R.id.loginBtn).performClick();
        waitToast(str(R.string.invalid_dragonapa));
        fill(v, new int[]{R.id.dragonapaEditText, R.id.otpEditText, R.id.newpasswordEditText, R.id.retypenewpasswordEditText},
                "demo", "1234", "Secret12", "Secret13");
        v.findViewById(R.id.loginBtn).performClick();
        waitToast(str(R.string.pass_and_confirm_pass_not_same));
    }

    @Test
    public void addsAVehicleWithItsPhoto() throws Exception {
        MyGarageActivity garage = demoGarage();
        garage.findViewById(R.id.menu_new_car).performClick();
        ActivityController<AddVehicleActivity> add = Robolectric.buildActivity(AddVehicleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible();
        AddVehicleActivity screen = add.get();
        screen.findViewById(R.id.saveBtn).performClick();
        // Saving before a vehicle is chosen is refused.
        waitToast(str(R.string.select_vehicle_for_upload));

        // the make, model and variant screens fill the compare slot, as CarVariantAdapter does
        screen.findViewById(R.id.choosebikeLL).performClick();
        CompareItemDetailModel picked = new CompareItemDetailModel();
        picked.setID("201");
        picked.setMakeId("5");
        picked.setModelId("51");
        ((GlobalApplication) screen.getApplication()).setBikeCompareItemModel2(picked);
        // Pause and resume so the screen rereads the chosen vehicle from the application.
        add.pause().resume();
        screen.findViewById(R.id.fromgalleryLL).performClick();
        pickFromGallery(screen, picture("bike.png"));
        type(screen.getWindow().getDecorView(), R.id.registrationEditText, "KA09ZZ0001");
        screen.findViewById(R.id.saveBtn).performClick();
        waitFor(screen::isFinishing);
        String garageNow = serverGarage();
        // Split by the bike's name gives three or more pieces when the name appears at least
        // twice: the existing bike and the added one.
        assertTrue(garageNow, garageNow.contains("KA09ZZ0001") && garageNow.split("Street 150 Disc").length >= 3);
    }

    @Test
    public void uploadsAPhotoOfTheShownVehicle() throws Exception {
        final MyGarageActivity garage = demoGarage();
        // The count is read once the label has loaded, since earlier tests may already have added
        // photos.
        waitFor(() -> count(garage, R.id.imagecount) > 0);
        final int before = count(garage, R.id.imagecount);
        garage.findViewById(R.id.captureimage).performClick();
        // Item 0 of the source chooser leads to the gallery picker, which pickFromGallery then
        // answers.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        pickFromGallery(garage, picture("car.png"));
        // Confirms the upload.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast("Image uploaded");
        // The label rises by exactly the uploaded photo.
        waitFor(() -> count(garage, R.id.imagecount) == before + 1);
    }

    @Test
    public void editsAVehicleAndDeletesAPhoto() throws Exception {
        final MyGarageActivity garage = demoGarage();
        garage.findViewById(R.id.editbutton).performClick();
        final EditVehicleActivity edit = Robolectric.buildActivity(EditVehicleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().visible().get();
        final ViewGroup photos = (ViewGroup) edit.findViewById(R.id.llHorizontalImageayout);
        final int before = photos.getChildCount();
        assertEquals("KA01AB1234", ((EditText) edit.findViewById(R.id.registrationEditText)).getText().toString());
        // Clicking the last thumbnail deletes that photo, and its view leaves the row.
        photos.getChildAt(before - 1).performClick();
        waitToast("Delete Successfully");
        assertEquals(before - 1, photos.getChildCount());

        type(edit.getWindow().getDecorView(), R.id.registrationEditText, "");
        edit.findViewById(R.id.saveBtn).performClick();
        // An empty registration number is refused on save.
        waitToast("Please enter valid Registration no.");
        type(edit.getWindow().getDecorView(), R.id.registrationEditText, "KA 01 AB 1234");
        // The toggle changes the vehicle's condition; after saving, the server holds second_hand.
        edit.findViewById(R.id.toggle).performClick();
        // The camera is handed a content URI to write to; a photo picked from the gallery goes up on save.
        edit.findViewById(R.id.clickphotosLL).performClick();
        assertEquals("content", ((android.net.Uri) shadowOf(edit).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        edit.findViewById(R.id.fromgalleryLL).performClick();
        pickFromGallery(edit, picture("bike.png"));
        // Pieces after splitting on the photo path prefix are occurrences plus one, so a single
        // new upload adds exactly one piece.
        final int uploaded = serverGarage().split("garage-img/").length;
        edit.findViewById(R.id.saveBtn).performClick();
        waitFor(edit::isFinishing);
        String garageNow = serverGarage();
        assertTrue(garageNow, garageNow.contains("\"vch_condition\":\"second_hand\"") && garageNow.contains("KA 01 AB 1234"));
        assertEquals(uploaded + 1, garageNow.split("garage-img/").length);
    }

    @Test
    public void editsAndDeletesAnExpense() throws Exception {
        final MyGarageActivity garage = demoGarage();
        tapWhenReady(garage.findViewById(R.id.editservicebutton));
        EditExpenseDialogFragment pick = dialog(garage, EditExpenseDialogFragment.class);
        pick.getView().findViewById(R.id.btnEdit).performClick();
        waitToast("Please select expense for edit");
        ListView list = (ListView) pick.getView().findViewById(R.id.listView);
        // The first expense is selected; without a selection, Edit only shows the toast above.
        list.performItemClick(list.getChildAt(0), 0, 0);
        pick.getView().findViewById(R.id.btnEdit).performClick();

        EditExpenseFragment edit = dialog(garage, EditExpenseFragment.class);
        View v = edit.getView();
        assertEquals("First service", ((EditText) v.findViewById(R.id.detailEditText)).getText().toString());
        ((ViewGroup) v.findViewById(R.id.llHorizontalImageayout)).getChildAt(0).performClick();
        waitToast(str(R.string.delete_image_message));
        type(v, R.id.costEditText, "4500");
        type(v, R.id.detailEditText, "Oil & filter");
        v.findViewById(R.id.btnSubmit).performClick();
        waitToast("Update Successfully");
        // The server stores the new cost and detail together in the expense.
        assertTrue(serverGarage(), serverGarage().contains("\"expn_expense\":\"4500\",\"expn_detail\":\"Oil & filter\""));

        tapWhenReady(garage.findViewById(R.id.editservicebutton));
        pick = dialog(garage, EditExpenseDialogFragment.class);
        list = (ListView) pick.getView().findViewById(R.id.listView);
        // The edited expense is again the first row and is the one deleted.
        list.performItemClick(list.getChildAt(0), 0, 0);
        pick.getView().findViewById(R.id.btnDelete).performClick();
        waitToast("Expense Deleted");
        assertTrue(!serverGarage().contains("Oil & filter"));
        // With the deleted expense gone from the garage, the service section hides.
        waitFor(() -> garage.findViewById(R.id.serviceLL).getVisibility() == View.GONE);
    }

    @Test
    public void addsAnExpenseRenewingAnExpiredSession() throws Exception {
        final MyGarageActivity garage = demoGarage();
        tapWhenReady(garage.findViewById(R.id.menu_add_expense));
        AddExpenseDialogFragment form = dialog(garage, AddExpenseDialogFragment.class);
        View v = form.getView();
        fill(v, new int[]{R.id.costEditText, R.id.detailEditText}, "2500", "Brake pads");
        // the date by hand: the next leap year, 31 January, then February, which holds the day at its 29th
        ViewGroup calendar = (ViewGroup) v.findViewById(R.id.calenderLL);
        // The wheel row is the first child of the calendar's last child; wheels 0, 2 and 4 are
        // day, month and year.
        ViewGroup row = (ViewGroup) ((ViewGroup) calendar.getChildAt(calendar.getChildCount() - 1)).getChildAt(0);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The next year divisible by four, or this one if it already is: a year with remainder 1
        // adds 3, with remainder 0 adds 0.
        int leapYear = thisYear + (4 - thisYear % 4) % 4;
        drag((WheelView) row.getChildAt(4), leapYear - thisYear);
        // Twelve items back is enough to reach January from any month.
        drag((WheelView) row.getChildAt(2), -12);
        // Thirty-one items on is enough to reach the 31st from any day.
        drag((WheelView) row.getChildAt(0), 31);
        // One month on, to February, where the day is held at its 29th, so the date is saved as
        // the 29th of February.
        drag((WheelView) row.getChildAt(2), 1);
        System.out.println("Screenshot: " + AppTestSupport.screenshot(v.getRootView(), "add_expense").getAbsolutePath());
        v.findViewById(R.id.saveandclosebtn).performClick();
        // Saving without a receipt photo is refused.
        waitToast(str(R.string.select_image_for_upload));
        v.findViewById(R.id.fromgalleryLL).performClick();
        pickFromGallery(garage, picture("receipt.png"));
        assertEquals(1, ((ViewGroup) v.findViewById(R.id.llHorizontalImageayout)).getChildCount());
        // A token the server refuses; the app renews the session and asks for the save to be
        // repeated.
        SharedPreference.saveData(garage, "access_token", "stale");
        v.findViewById(R.id.saveandaddnewbtn).performClick();
        waitToast("Session renewed, please try again");
        // Renewal stored a new token in place of the stale one.
        assertTrue(!pref("access_token").equals("stale"));

        v.findViewById(R.id.saveandaddnewbtn).performClick();
        waitToast("Expense added Successfully");
        // The date reaches the server in year-month-day form, with the chosen leap year.
        assertTrue(serverGarage(), serverGarage().contains("\"expn_date\":\"" + leapYear + "-02-29\",\"expn_expense\":\"2500\",\"expn_detail\":\"Brake pads\""));
        // Save & Add New keeps the form open, emptied
        assertTrue(form.isVisible());
        assertEquals("", ((EditText) v.findViewById(R.id.costEditText)).getText().toString());
        // The picked photo is cleared along with the fields.
        assertEquals(0, ((ViewGroup) v.findViewById(R.id.llHorizontalImageayout)).getChildCount());
    }
}
