package com.brivavan;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivavan.adapters.GalleryPagerAdapter;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.model.NewsItemModel;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/** Drives the app's screens under Robolectric: waits for network answers, follows started screens, reads texts. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * Runs the main looper until the condition holds (worker threads post their answers to it), drawing every
     * window after each step as a device draws its frames: the panel library moves its panel only while it is drawn.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                for (View window : android.view.WindowManagerGlobal.getInstance().getWindowViews()) {
                    if (window.getWidth() > 0 && window.getHeight() > 0) {
                        window.draw(new android.graphics.Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
                    }
                }
                if (condition.call()) {
                    return;
                }
                Thread.sleep(50);
            }
            throw new AssertionError("condition not met in 20 s");
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The next screen the app started, or null. */
    public static Intent nextStartedActivity() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the screen that an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        return controller.get();
    }

    /** The visible texts of a screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (text.length() > 0) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Connects or disconnects the device's network (a connected Wi-Fi network, or none). */
    public static void setOnline(boolean online) {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    /** Draws the screen's content, at its size on the screen, into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        return screenshot(activity.findViewById(android.R.id.content), name);
    }

    /** Draws a view (a dialog's window, say) at its size on the screen into target/screens/NAME.png. */
    public static File screenshot(View content, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** The first story of the stand-in's news feed. */
    public static final String STORY = "New compact hatchback launched with a bigger boot";

    /** Saves a config as Utils.fetchConfigData does: the server's JSON (' for ") under "app_config". */
    public static void saveConfig(String json) {
        SharedPreference.saveData(RuntimeEnvironment.getApplication(), "app_config", json.replace('\'', '"'));
    }

    /** The app's database helper is a static singleton: a new test's app gets a new database. */
    public static void newDatabase() {
        if (DatabaseHandler.singleTon != null) {
            DatabaseHandler.singleTon.resetInstance();
        }
    }

    /** The stand-in's address, from the base_url setting. */
    public static String base() {
        return RuntimeEnvironment.getApplication().getString(R.string.base_url);
    }

    public static String pref(String key) {
        return SharedPreference.getData(RuntimeEnvironment.getApplication(), key);
    }

    /** The intent of the app's icon on the home screen. */
    public static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    public static SplashActivity startSplash() {
        return Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get();
    }

    /** Starts the splash from the launcher and waits until it has loaded the menu. */
    public static SplashActivity splashWithMenu() {
        final SplashActivity splash = startSplash();
        waitFor(() -> ((GlobalApplication) splash.getApplication()).getMenuModel() != null);
        return splash;
    }

    public static void endVideo(SplashActivity splash) {
        VideoView video = (VideoView) splash.findViewById(R.id.videoView);
        shadowOf(video).getOnCompletionListener().onCompletion(new android.media.MediaPlayer());
    }

    /** Splash with the menu loaded, to the end of its video, then the News home (its category panel open). */
    public static NewsActivity newsHome() throws Exception {
        endVideo(splashWithMenu());
        return open(nextStartedActivity());
    }

    /** Section screens open with the category panel over them; its handle closes it. */
    public static <T extends BaseActivity> T closeCategoryPanel(final T screen) {
        screen.findViewById(R.id.slidePanel).performClick();
        waitFor(() -> ((SlidingUpPanelLayout) screen.findViewById(R.id.sliding_layout)).getPanelState() == PanelState.COLLAPSED);
        return screen;
    }

    /** My Garage has no handle: the action bar's drag icon closes its category panel. */
    public static MyGarageActivity closeCategoryPanel(final MyGarageActivity garage) {
        garage.getSupportActionBar().getCustomView().findViewById(R.id.img_dragView).performClick();
        waitFor(() -> ((SlidingUpPanelLayout) garage.findViewById(R.id.sliding_layout)).getPanelState() == PanelState.COLLAPSED);
        return garage;
    }

    /** The first-run hints come up over a screen; each OK moves on to the next, until the text shows. */
    public static void dismissHints(Activity screen, String text) {
        waitFor(() -> {
            TextView ok = find(screen.getWindow().getDecorView(), "OK");
            if (ok != null) ok.performClick();
            return ok == null && find(screen.getWindow().getDecorView(), text) != null;
        });
    }

    /** The visible TextView showing exactly this text, or null. */
    public static TextView find(View view, String text) {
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
    public static void tap(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /** The next started screen of the given class (others the job starts on the way are skipped). */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            for (Intent i = nextStartedActivity(); i != null; i = nextStartedActivity()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        Activity a = open(next[0]);
        return type.cast(a instanceof MyGarageActivity ? closeCategoryPanel((MyGarageActivity) a) : a);
    }

    /** Starts Splash as the notification does and returns the screen it routes to once the menu is in. */
    public static Intent routeFromSplash(Intent fromNotification) {
        ((GlobalApplication) RuntimeEnvironment.getApplication()).setMenuModel(null);
        Robolectric.buildActivity(SplashActivity.class, fromNotification).setup();
        waitFor(() -> ((GlobalApplication) RuntimeEnvironment.getApplication()).getMenuModel() != null);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        Intent next = nextStartedActivity();
        while (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(SplashActivity.class.getName())) {
            next = nextStartedActivity();
        }
        return next;
    }

    /** The shown dialog fragment of a screen, of the given class. */
    public static <T extends DialogFragment> T dialog(FragmentActivity activity, Class<T> type) {
        waitFor(() -> true);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Settings from the News home's action bar, kept with its controller so it can pause and resume. */
    public static ActivityController<SettingActivity> settings() throws Exception {
        NewsActivity news = closeCategoryPanel(newsHome());
        news.findViewById(R.id.actionSetting_base).performClick();
        Intent next = nextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SettingActivity.class, next).setup().visible();
    }

    /** The article screen for one news item, as NewsRecycleAdapter opens it. */
    public static NewsConsumptionActivity article(String id) {
        Context app = RuntimeEnvironment.getApplication();
        NewsItemModel item = new NewsItemModel();
        item.setID(id);
        item.setStoryUrl(app.getString(R.string.consumption_url) + id);
        ((GlobalApplication) app).setNewsItemList(new ArrayList<NewsItemModel>(Collections.singletonList(item)));
        Intent intent = new Intent(app, NewsConsumptionActivity.class).putExtra("position", 0)
                .putExtra("CONS_HEADER_TEXT", "Latest").putExtra("PARENT_SECTION", "News");
        return Robolectric.buildActivity(NewsConsumptionActivity.class, intent).setup().visible().get();
    }

    /** The News home, then the Gallery tile of its category panel. */
    public static GalleryActivity gallery() throws Exception {
        final NewsActivity news = newsHome();
        if (!visibleTexts(news).contains("Gallery")) {
            news.findViewById(R.id.slidePanel).performClick(); // the panel gets its tiles when it first moves
        }
        waitFor(() -> visibleTexts(news).contains("Gallery"));
        tap(news, "Gallery");
        Intent next = nextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), next.getComponent().getClassName());
        return closeCategoryPanel(AppTestSupport.<GalleryActivity>open(next));
    }

    /** The list of a gallery tab (0 Photos, 1 Popular Photos, 2 Videos). */
    public static RecyclerView list(GalleryActivity gallery, int tab) {
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        Fragment page = ((GalleryPagerAdapter) pager.getAdapter()).getItem(tab);
        return (RecyclerView) page.getView().findViewById(tab == 2 ? R.id.videoList : R.id.photoList);
    }

    public static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Taps the picture of a list's first row, which opens the item. */
    public static Intent openFirst(GalleryActivity gallery, int tab) {
        final RecyclerView list = list(gallery, tab);
        waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.imgAdapterNormal).performClick();
        return nextStartedActivity();
    }

    /** Gallery 201 on a photo screen: kept for offline reading, captions toggled by a tap on the picture, bookmarked, shared by mail. */
    public static void assertPhotoGalleryJobs(Activity screen, String name) throws Exception {
        final DatabaseHandler db = DatabaseHandler.getSingleTon(screen);
        waitFor(() -> db.isPhotoConsumptionExists("201"));
        final TextView title = (TextView) screen.findViewById(R.id.title);
        View picture = ((ViewPager) screen.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.imageView);
        picture.performClick();
        waitFor(() -> title.getVisibility() == View.INVISIBLE);
        picture.performClick();
        waitFor(() -> title.getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.bookmark).performClick();
        waitFor(() -> db.isPhotoDetailTableHasValueForGalleryID("201"));
        assertSharedLinkTo(name, base() + "gallery/201", shareByMail(screen));
    }

    /** Lets an app of the package take plain-text shares (org.example.mail: mail), as if it were installed. */
    public static void install(Activity screen, String pkg) {
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = pkg;
        app.activityInfo.name = pkg + ".Share";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = pkg;
        Intent intent = pkg.equals("org.example.mail") ? new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                : new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(pkg);
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(intent, app);
    }

    /** Taps the screen's share button and waits for a new share dialog. */
    public static Dialog shareDialog(Activity screen) {
        int before = ShadowDialog.getShownDialogs().size();
        screen.findViewById(R.id.share).performClick();
        final Dialog[] share = new Dialog[1];
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size())) {
                if (d.isShowing() && d.findViewById(R.id.invite) != null) share[0] = d;
            }
            return share[0] != null;
        });
        return share[0];
    }

    /** Taps the screen's share button, lets a mail app take the share, taps Mail and returns the text it was handed. */
    public static String shareByMail(Activity screen) {
        install(screen, "org.example.mail");
        shareDialog(screen).findViewById(R.id.mail).performClick();
        Intent sent = nextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        return sent.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The shared text is the title and a short link (from the stand-in's shortener) that leads to the page. */
    public static void assertSharedLinkTo(String title, String page, String shared) throws Exception {
        String[] lines = shared.split("\n");
        assertEquals(title, lines[0]);
        assertTrue(shared, lines[1].matches(java.util.regex.Pattern.quote(base() + "s/") + "\\d+"));
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(lines[1]).openStream(), "UTF-8")) {
            assertTrue(in.useDelimiter("\\A").next().contains("url=" + page + "\""));
        }
    }
}
