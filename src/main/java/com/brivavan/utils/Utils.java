package com.brivavan.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivavan.R;
import com.brivavan.application.AppConstants;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.model.ArjunTracking;
import com.brivavan.model.ConfigResponseModel;
import com.brivavan.model.DFpConsumption;
import com.brivavan.model.DfpBanner;
import com.brivavan.model.DfpBannerNode;
import com.brivavan.model.DfpInterstitial;
import com.brivavan.model.DfpMiddleSticky;
import com.brivavan.model.DfpMiddleStickyNode;
import com.brivavan.model.Interstitial;
import com.brivavan.model.RateApp;
import com.brivavan.model.ShareApp;
import com.brivavan.model.UpdateVersion;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkTask;
import com.comscore.analytics.comScore;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * App-wide helpers: toasts, dates and text, the app config (APP CONFIG FILE) and what it drives
 * (ad slots, rate / share / update prompts, tracking), sharing, the in-app browser, comScore and
 * crash-log set-up.
 * <p>
 * The ads are a stand-in: no ad SDK is used. Where the config names an active ad code, a plain grey
 * "Ad" view holding that code as its tag takes the slot; where it names none the slot is hidden.
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * Raised after a vehicle is added, edited or deleted; MyGarageFragment reloads on resume when
     * it is set and clears it.
     */
    public static boolean callMyGarageOnResume = false;

    /** Preference (SharedPreference) keys written and read here. */
    private static final String PREF_APP_CONFIG = "app_config";
    private static final String PREF_RATE_PV = "ratepvcounter";
    private static final String PREF_SHARE_PV = "sharepvcounter";
    private static final String PREF_UPDATE_PV = "updatepvcounter";
    private static final String PREF_COMSCORE_SECRET = "comscore_secret";
    /** The prompt keys below are also cleared by SplashActivity when the app version changes. */
    private static final String PREF_RATE_CLICKED = "ratecliked";
    private static final String PREF_RATE_REMIND = "rateremindlatercliked";
    private static final String PREF_RATE_CANCEL = "rateitcancelcount";
    private static final String PREF_SHARE_CLICKED = "sharecliked";
    private static final String PREF_SHARE_REMIND = "shareremindlatercliked";
    private static final String PREF_SHARE_CANCEL = "shareitcancelcount";
    private static final String PREF_UPDATE_CANCEL = "updatealertcancelcount";

    private static final String ACTIVE = "1";

    private static Utils instance;

    /** The parsed config and the saved JSON it came from; parsed again when that JSON changes. */
    private ConfigResponseModel configResponseModel;
    private String configJson;

    /** Last banner slot and ad code per screen, so reloadBannerAd can fill it again. */
    private final Map<Context, WeakReference<RelativeLayout>> bannerRoots = new WeakHashMap<Context, WeakReference<RelativeLayout>>();
    private final Map<Context, String> bannerCodes = new WeakHashMap<Context, String>();

    /** Per app: page-view count at which the interstitial was last shown, so one count shows it once. */
    private final Map<Context, Integer> interstitialShownAt = new WeakHashMap<Context, Integer>();

    /** Per app: the rate, share or update prompt last shown, so prompts never stack. */
    private final Map<Context, Dialog> promptDialogs = new WeakHashMap<Context, Dialog>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Utils() {
    }

    public static synchronized Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    // ------------------------------------------------------------------ toasts

    /** A short toast; safe to call from any thread. */
    public void createToast(final Context context, final String message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    /** A long toast; safe to call from any thread. */
    public void showToast(final Context context, final String message) {
        toast(context, message, Toast.LENGTH_LONG);
    }

    private void toast(final Context context, final String message, final int length) {
        if (context == null || message == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, length).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }

    // ------------------------------------------------------------------ dates and text

    /**
     * Turns a server date ("2016-03-21 10:05:00" or "2016-03-21") into "Mar 21, 2016". Null gives
     * "", and text in neither form comes back unchanged.
     */
    public String parseDate(String date) {
        if (date == null) {
            return "";
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            try {
                Date parsed = new SimpleDateFormat(pattern, Locale.ENGLISH).parse(date.trim());
                return new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(parsed);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return date;
    }

    /**
     * Prepares a story's post content for the HTML template: the line breaks of the plain text
     * become &lt;br/&gt;, so paragraphs stay apart in the WebView. Null gives "".
     */
    public String getFormattedString(String content) {
        if (content == null) {
            return "";
        }
        return content.replace("\r\n", "\n").replace("\r", "\n").replace("\n", "<br/>");
    }

    /** "swift dzire" gives "Swift dzire"; null and "" come back as they are. */
    public String makeFirstAlphabetCapital(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /** Reads the whole stream as UTF-8 text, line breaks kept, and closes it. */
    public String readFile(InputStream in) throws java.io.IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
        } finally {
            reader.close();
        }
        return builder.toString();
    }

    /** True when the tutorial hint saved under this key (its text) has been shown. */
    public boolean isAlreadyShown(String key, Context context) {
        return "yes".equalsIgnoreCase(SharedPreference.getData(context, key));
    }

    /** Fades a view in (show) or out; it is VISIBLE or GONE at once, so callers can test it. */
    public void animateView(View view, boolean show) {
        if (view == null) {
            return;
        }
        Animation animation = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
        animation.setDuration(300);
        view.startAnimation(animation);
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The first non-loopback address of this device, IPv4 or IPv6 as asked; "" when there is none.
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address.isLoopbackAddress()) {
                        continue;
                    }
                    String host = address.getHostAddress();
                    boolean isIPv4 = host.indexOf(':') < 0;
                    if (useIPv4 && isIPv4) {
                        return host;
                    }
                    if (!useIPv4 && !isIPv4) {
                        int zone = host.indexOf('%');
                        return (zone < 0 ? host : host.substring(0, zone)).toUpperCase(Locale.ENGLISH);
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "No IP address", e);
        }
        return "";
    }

    // ------------------------------------------------------------------ config

    /**
     * GETs the app config (the APP CONFIG FILE menu item's URL) on a worker thread. A config that
     * parses is kept here and in the preferences (so the next start has it offline), together
     * with the values other code reads from the preferences: the comScore C2 and secret, the GA
     * tracking id, and the interstitial and first News banner ad codes.
     */
    public void fetchConfigData(final String url, final Activity activity) {
        if (url == null || activity == null) {
            return;
        }
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String response = NetworkTask.getInstance().getResponseFromUrl(url);
                    ConfigResponseModel model = new GSONParser().getModel(response, ConfigResponseModel.class);
                    if (model == null) {
                        return;
                    }
                    SharedPreference.saveData(context, PREF_APP_CONFIG, response);
                    if (model.getComscore() != null) {
                        SharedPreference.saveData(context, context.getString(R.string.comscore_c2),
                                nullToEmpty(model.getComscore().getC2()));
                        SharedPreference.saveData(context, PREF_COMSCORE_SECRET,
                                nullToEmpty(model.getComscore().getSecretCode()));
                    }
                    if (model.getGa() != null && !TextUtils.isEmpty(model.getGa().getTrackingId())) {
                        SharedPreference.saveData(context, context.getString(R.string.ga_tracking_id),
                                model.getGa().getTrackingId());
                    }
                    DfpInterstitial interstitial = model.getDfpInterstitial();
                    if (interstitial != null) {
                        SharedPreference.saveData(context, SharedPreference.DFP_INTERSTITIAL,
                                ACTIVE.equals(interstitial.getActiveFlag()) ? nullToEmpty(interstitial.getAdcode()) : "");
                    }
                    if (model.getDfpBanner() != null) {
                        DfpBannerNode first = firstActive(model.getDfpBanner().getNews());
                        SharedPreference.saveData(context, SharedPreference.DFP_BANNER,
                                first == null ? "" : nullToEmpty(first.getAdcode()));
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Config fetch failed", e);
                }
            }
        }).start();
    }

    /** The last fetched config (saved, so an earlier start's serves offline); null when there is none. */
    public synchronized ConfigResponseModel getConfigResponseModel(Context context) {
        if (context == null) {
            return configResponseModel;
        }
        String saved = SharedPreference.getData(context, PREF_APP_CONFIG);
        if (!saved.equals(configJson)) {
            configJson = saved;
            configResponseModel = new GSONParser().getModel(saved, ConfigResponseModel.class);
        }
        return configResponseModel;
    }

    /**
     * Registers this device's push token with the backend once: GETs url + token (with device type,
     * app and device id); an answer holding "OK" records appRegistrationCalled in "appdata".
     */
    public void sendPushRegistrationRequest(final String url, final Activity activity) {
        if (url == null || activity == null) {
            return;
        }
        final Context context = activity.getApplicationContext();
        final SharedPreferences appdata = context.getSharedPreferences("appdata", Context.MODE_PRIVATE);
        if (appdata.getBoolean(AppConstants.APP_REGISTRATION_CALLED, false)) {
            return;
        }
        final String token;
        try {
            token = FirebaseInstanceId.getInstance().getToken();
        } catch (Throwable e) {
            Log.e(TAG, "No push token", e);
            return;
        }
        if (TextUtils.isEmpty(token)) {
            return;
        }
        final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response = NetworkTask.getInstance().getResponseFromUrl(url + encode(token) + "&dtype=AndroidPhone&app=OD&t_uid=" + encode(androidId));
                if (response != null && response.contains("OK")) {
                    appdata.edit().putBoolean(AppConstants.APP_REGISTRATION_CALLED, true).apply();
                }
            }
        }).start();
    }

    // ------------------------------------------------------------------ tracking, comScore, crashes

    /**
     * The page-view tracking call: a GET to the config's arjun_tracking URL with event, category,
     * section and id, sent only when tracking is active ("1"). The answer is not used.
     */
    public void callArjunApi(String event, String category, String section, String id, Context context) {
        ConfigResponseModel config = getConfigResponseModel(context);
        if (config == null) {
            return;
        }
        ArjunTracking tracking = config.getArjun_tracking();
        if (tracking == null || TextUtils.isEmpty(tracking.getUrl()) || !ACTIVE.equals(tracking.getActiveFlag())) {
            return;
        }
        final String url = tracking.getUrl() + (tracking.getUrl().contains("?") ? "&" : "?")
                + "event=" + encode(event) + "&category=" + encode(category)
                + "&section=" + encode(section) + "&id=" + encode(id);
        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkTask.getInstance().getResponseFromUrl(url);
            }
        }).start();
    }

    /** Starts comScore with the C2 and publisher secret that fetchConfigData saved. */
    public void initComscore(Context context) {
        try {
            comScore.setAppContext(context);
            comScore.setCustomerC2(SharedPreference.getData(context, context.getString(R.string.comscore_c2)));
            comScore.setPublisherSecret(SharedPreference.getData(context, PREF_COMSCORE_SECRET));
        } catch (Throwable e) {
            Log.e(TAG, "comScore start failed", e);
        }
    }

    /** Installs CustomExceptionHandler, which uploads the stack trace of a crash, once. */
    public void initCrashLogs() {
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CustomExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CustomExceptionHandler());
        }
    }

    // ------------------------------------------------------------------ ads (stand-in)

    /**
     * The banner ad code for a section (parentName, e.g. "News" or the slug "NEWS") and its page
     * (childName, e.g. a tab name): the node whose adcode_section matches childName, else the one
     * matching parentName, else the section's first node; "" when that node is not active. Without
     * a banner config, the code saved under DFP_BANNER.
     */
    public String getDFPBanner(String parentName, String childName, Context context) {
        ConfigResponseModel config = getConfigResponseModel(context);
        if (config == null || config.getDfpBanner() == null) {
            return context == null ? "" : SharedPreference.getData(context, SharedPreference.DFP_BANNER);
        }
        List<DfpBannerNode> nodes = bannerSection(config.getDfpBanner(), parentName);
        if (nodes == null || nodes.isEmpty()) {
            return "";
        }
        DfpBannerNode node = null;
        for (String name : new String[]{childName, parentName}) {
            for (DfpBannerNode candidate : nodes) {
                if (candidate != null && name != null && name.equalsIgnoreCase(candidate.getAdcodeSection())) {
                    node = candidate;
                    break;
                }
            }
            if (node != null) {
                break;
            }
        }
        if (node == null) {
            node = nodes.get(0);
        }
        return node != null && ACTIVE.equals(node.getActiveFlag()) ? nullToEmpty(node.getAdcode()) : "";
    }

    /** Shows the banner stand-in for adCode in root (hidden when adCode is empty). */
    public void setDfpBannerAds(String adCode, RelativeLayout root, Context context) {
        if (root == null) {
            return;
        }
        bannerRoots.put(context, new WeakReference<RelativeLayout>(root));
        bannerCodes.put(context, adCode);
        showAdPlaceholder(context, root, adCode, 50);
    }

    /** Fills the screen's last banner slot again, as a page change asks for a fresh ad. */
    public void reloadBannerAd(Context context) {
        WeakReference<RelativeLayout> ref = bannerRoots.get(context);
        RelativeLayout root = ref == null ? null : ref.get();
        if (root != null) {
            showAdPlaceholder(context, root, bannerCodes.get(context), 50);
        }
    }

    /**
     * The in-list ("middle sticky") ad for a section and page, matched like getDFPBanner; null when
     * there is none. The caller places it by its position, repeat multiplier and active flag.
     */
    public DfpMiddleStickyNode getDfpMiddleSticky(String parentName, String childName, Context context) {
        ConfigResponseModel config = getConfigResponseModel(context);
        if (config == null || config.getDfpMiddleSticky() == null) {
            return null;
        }
        List<DfpMiddleStickyNode> nodes = stickySection(config.getDfpMiddleSticky(), parentName);
        if (nodes == null || nodes.isEmpty()) {
            return null;
        }
        for (String name : new String[]{childName, parentName}) {
            for (DfpMiddleStickyNode node : nodes) {
                if (node != null && name != null && name.equalsIgnoreCase(node.getSection())) {
                    return node;
                }
            }
        }
        return nodes.get(0);
    }

    /** Shows the in-list ad stand-in in root when the node is active, else hides root. */
    public void setDfpMiddleStickyAds(DfpMiddleStickyNode node, RelativeLayout root, Context context) {
        if (root == null) {
            return;
        }
        String adCode = node != null && ACTIVE.equals(node.getActiveFlag()) ? node.getAdcode() : "";
        showAdPlaceholder(context, root, adCode, 250);
    }

    /** The article-page ad code for a position ("top", "bottom"); "" when none is active. */
    public String getDFPConsumption(String position, Context context) {
        ConfigResponseModel config = getConfigResponseModel(context);
        if (config == null || config.getDfpConsumptionList() == null) {
            return "";
        }
        for (DFpConsumption consumption : config.getDfpConsumptionList()) {
            if (consumption != null && position != null && position.equalsIgnoreCase(consumption.getAdcode_postion())
                    && ACTIVE.equals(consumption.getActiveFlag())) {
                return nullToEmpty(consumption.getAdcode());
            }
        }
        return "";
    }

    public void setConsumptionTopBannerAdView(String adCode, RelativeLayout root, Context context) {
        showAdPlaceholder(context, root, adCode, 50);
    }

    public void setConsumptionBottomBannerAdView(String adCode, RelativeLayout root, Context context) {
        showAdPlaceholder(context, root, adCode, 50);
    }

    /**
     * Prepares the targeting data that an ad request would carry (platform, app version, login
     * state) and keeps it in GlobalApplication.
     */
    public void setAdMobiData(Activity activity) {
        if (activity == null || !(activity.getApplication() instanceof GlobalApplication)) {
            return;
        }
        HashMap<String, Object> data = new HashMap<String, Object>();
        data.put("platform", "android");
        data.put("appversion", versionName(activity));
        data.put("login", SharedPreference.getData(activity, "login"));
        ((GlobalApplication) activity.getApplication()).setArjunDFPHashMap(data);
    }

    /** Counts a page view for the interstitial and shows it when the count is due. */
    public void doInterstitialSetup(Activity activity) {
        if (activity == null || !(activity.getApplication() instanceof GlobalApplication)) {
            return;
        }
        GlobalApplication app = (GlobalApplication) activity.getApplication();
        app.setIntersital_pvcounter(app.getIntersital_pvcounter() + 1);
        showInterstitialAd(activity);
    }

    /**
     * Shows the interstitial stand-in when the config's dfp_interstitial is active with an ad code,
     * the app was installed at least showAfterDay days ago, no older config switched it off
     * (status "0"), and the page-view counter is due: first at PV views, then every
     * ad_repeat_multiplyer views (every PV views when that is not set). Each count shows it once.
     */
    public void showInterstitialAd(Activity activity) {
        if (activity == null || activity.isFinishing() || !(activity.getApplication() instanceof GlobalApplication)) {
            return;
        }
        ConfigResponseModel config = getConfigResponseModel(activity);
        DfpInterstitial interstitial = config == null ? null : config.getDfpInterstitial();
        if (interstitial == null || !ACTIVE.equals(interstitial.getActiveFlag()) || TextUtils.isEmpty(interstitial.getAdcode())) {
            return;
        }
        GlobalApplication app = (GlobalApplication) activity.getApplication();
        Interstitial older = app.getIntersitial();
        if (older != null && "0".equals(older.getStatus())) {
            return;
        }
        if (interstitial.getShowAfterDay() != null && daysSinceInstall(activity) < interstitial.getShowAfterDay()) {
            return;
        }
        int pv = interstitial.getPV() == null || interstitial.getPV() < 1 ? 1 : interstitial.getPV();
        int step = parseInt(interstitial.getRepeatMultiplyer());
        if (step < 1) {
            step = pv;
        }
        int count = app.getIntersital_pvcounter();
        Integer shownAt = interstitialShownAt.get(app);
        if (count < pv || (count - pv) % step != 0 || (shownAt != null && shownAt == count)) {
            return;
        }
        interstitialShownAt.put(app, count);
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView ad = adView(activity, interstitial.getAdcode());
        ad.setText("Ad (tap to close)");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(ad);
        dialog.show();
    }

    private void showAdPlaceholder(Context context, RelativeLayout root, String adCode, int heightDp) {
        if (root == null) {
            return;
        }
        root.removeAllViews();
        if (TextUtils.isEmpty(adCode) || context == null) {
            root.setVisibility(View.GONE);
            return;
        }
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                context.getResources().getDisplayMetrics());
        root.addView(adView(context, adCode), new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        root.setVisibility(View.VISIBLE);
    }

    private TextView adView(Context context, String adCode) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setTag(adCode);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0xCC, 0xCC, 0xCC));
        view.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        return view;
    }

    private static List<DfpBannerNode> bannerSection(DfpBanner banner, String name) {
        if (name == null) {
            return null;
        }
        if (name.equalsIgnoreCase("News")) return banner.getNews();
        if (name.equalsIgnoreCase("Cars & Bikes")) return banner.getCarsBikes();
        if (name.equalsIgnoreCase("Gallery")) return banner.getGallery();
        if (name.equalsIgnoreCase("Compare")) return banner.getCompare();
        if (name.equalsIgnoreCase("Reviews")) return banner.getReviews();
        if (name.equalsIgnoreCase("Favorite")) return banner.getFavorite();
        if (name.equalsIgnoreCase("Search")) return banner.getSearch();
        return null;
    }

    private static List<DfpMiddleStickyNode> stickySection(DfpMiddleSticky sticky, String name) {
        if (name == null) {
            return null;
        }
        if (name.equalsIgnoreCase("News")) return sticky.getNews();
        if (name.equalsIgnoreCase("Cars & Bikes")) return sticky.getCarsBikes();
        if (name.equalsIgnoreCase("Gallery")) return sticky.getGallery();
        if (name.equalsIgnoreCase("Compare")) return sticky.getCompare();
        if (name.equalsIgnoreCase("Reviews")) return sticky.getReviews();
        if (name.equalsIgnoreCase("Favorite")) return sticky.getFavorite();
        if (name.equalsIgnoreCase("Search")) return sticky.getSearch();
        return null;
    }

    private static DfpBannerNode firstActive(List<DfpBannerNode> nodes) {
        if (nodes != null) {
            for (DfpBannerNode node : nodes) {
                if (node != null && ACTIVE.equals(node.getActiveFlag())) {
                    return node;
                }
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ rate, share, update prompts

    /**
     * Counts a page view for the rate prompt. With rateApp status 1, an app at least at its
     * currentVersion and installed showAfter days ago, not rated yet and cancelled fewer than
     * stopRemindAfterCancel times, the prompt shows after PV views (after remindAfter views once
     * it was put off or cancelled).
     */
    public void increasePVCounterForRateAlert(final Activity activity) {
        ConfigResponseModel config = getConfigResponseModel(activity);
        final RateApp rate = config == null ? null : config.getRateApp();
        if (rate == null || rate.getStatus() == null || rate.getStatus() != 1
                || "yes".equals(SharedPreference.getData(activity, PREF_RATE_CLICKED))
                || !versionReached(activity, rate.getCurrentVersion())
                || (rate.getShowAfter() != null && daysSinceInstall(activity) < rate.getShowAfter())) {
            return;
        }
        if (!countAndCheck(activity, PREF_RATE_PV, PREF_RATE_REMIND, PREF_RATE_CANCEL,
                rate.getPV(), rate.getRemindAfter(), rate.getStopRemindAfterCancel())) {
            return;
        }
        String url = TextUtils.isEmpty(rate.getRateurl())
                ? "market://details?id=" + activity.getPackageName() : rate.getRateurl();
        final Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        showPrompt(activity, rate.getTitle(), null, "Rate Now", rateIntent,
                PREF_RATE_CLICKED, PREF_RATE_REMIND, PREF_RATE_CANCEL, true);
    }

    /** Counts a page view for the share-the-app prompt; the same rules as the rate prompt. */
    public void increasePVCounterForShareAlert(final Activity activity) {
        ConfigResponseModel config = getConfigResponseModel(activity);
        final ShareApp share = config == null ? null : config.getShareApp();
        if (share == null || share.getStatus() == null || share.getStatus() != 1
                || "yes".equals(SharedPreference.getData(activity, PREF_SHARE_CLICKED))
                || !versionReached(activity, share.getCurrentVersion())) {
            return;
        }
        if (!countAndCheck(activity, PREF_SHARE_PV, PREF_SHARE_REMIND, PREF_SHARE_CANCEL,
                share.getPV(), share.getRemindAfter(), share.getStopRemindAfterCancel())) {
            return;
        }
        String url = TextUtils.isEmpty(share.getShareurl())
                ? "https://play.google.com/store/apps/details?id=" + activity.getPackageName() : share.getShareurl();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, url);
        showPrompt(activity, share.getTitle(), null, "Share Now", Intent.createChooser(send, share.getTitle()),
                PREF_SHARE_CLICKED, PREF_SHARE_REMIND, PREF_SHARE_CANCEL, true);
    }

    /**
     * Counts a page view for the update prompt, shown while the installed version is below the
     * config's currentVersion: after PV views, then every remindAfter views once put off, until
     * it was put off stopRemindAfterCancel times. A critical update (update_critical 1) shows on
     * every page view and cannot be put off.
     */
    public void increasePVCounterForUpdateApp(final Activity activity) {
        ConfigResponseModel config = getConfigResponseModel(activity);
        final UpdateVersion update = config == null ? null : config.getUpdateVersion();
        if (update == null || update.getCurrentVersion() == null
                || versionReached(activity, update.getCurrentVersion())) {
            return;
        }
        String url = TextUtils.isEmpty(update.getUpdateurl())
                ? "market://details?id=" + activity.getPackageName() : update.getUpdateurl();
        Intent updateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        boolean critical = update.getUpdateCritical() != null && update.getUpdateCritical() == 1;
        if (!critical && !countAndCheck(activity, PREF_UPDATE_PV, null, PREF_UPDATE_CANCEL,
                update.getPV(), update.getRemindAfter(), update.getStopRemindAfterCancel())) {
            return;
        }
        showPrompt(activity, update.getTitle(), update.getMessage(), "Update", updateIntent,
                null, null, critical ? null : PREF_UPDATE_CANCEL, !critical);
    }

    /**
     * Adds one to the counter under counterKey and tells whether the prompt is due: the counter
     * reached pv (or remindAfter once it was put off or cancelled) and the cancel count is below
     * stopAfterCancel. A due counter starts again from 0.
     */
    private boolean countAndCheck(Context context, String counterKey, String remindKey, String cancelKey,
                                  Integer pv, Integer remindAfter, Integer stopAfterCancel) {
        int cancels = parseInt(SharedPreference.getData(context, cancelKey));
        if (stopAfterCancel != null && stopAfterCancel > 0 && cancels >= stopAfterCancel) {
            return false;
        }
        int count = parseInt(SharedPreference.getData(context, counterKey)) + 1;
        boolean putOff = cancels > 0 || (remindKey != null && "yes".equals(SharedPreference.getData(context, remindKey)));
        Integer limit = putOff && remindAfter != null ? remindAfter : pv;
        if (limit == null || limit < 1 || count < limit || promptShowing(context)) {
            SharedPreference.saveData(context, counterKey, String.valueOf(count));
            return false;
        }
        SharedPreference.saveData(context, counterKey, "0");
        return true;
    }

    private void showPrompt(final Activity activity, String title, String message, String actionText,
                            final Intent action, final String doneKey, final String remindKey,
                            final String cancelKey, boolean cancelable) {
        if (activity == null || activity.isFinishing() || promptShowing(activity)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setCancelable(cancelable)
                .setPositiveButton(actionText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (doneKey != null) {
                            SharedPreference.saveData(activity, doneKey, "yes");
                        }
                        try {
                            activity.startActivity(action);
                        } catch (ActivityNotFoundException e) {
                            createToast(activity, "No app can open this");
                        }
                    }
                });
        if (message != null) {
            builder.setMessage(message);
        }
        if (remindKey != null) {
            builder.setNeutralButton("Remind Me Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SharedPreference.saveData(activity, remindKey, "yes");
                }
            });
        }
        if (cancelKey != null) {
            builder.setNegativeButton(remindKey != null ? "No, Thanks" : "Later", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int cancels = parseInt(SharedPreference.getData(activity, cancelKey)) + 1;
                    SharedPreference.saveData(activity, cancelKey, String.valueOf(cancels));
                }
            });
        }
        Dialog dialog = builder.create();
        promptDialogs.put(activity.getApplicationContext(), dialog);
        dialog.show();
    }

    private boolean promptShowing(Context context) {
        Dialog dialog = promptDialogs.get(context.getApplicationContext());
        return dialog != null && dialog.isShowing();
    }

    /** True when currentVersion is not set or the installed version name is at least it. */
    private boolean versionReached(Context context, Float currentVersion) {
        if (currentVersion == null) {
            return true;
        }
        try {
            return Float.parseFloat(versionName(context)) >= currentVersion;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    private String versionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private long daysSinceInstall(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return (System.currentTimeMillis() - info.firstInstallTime) / (24L * 60 * 60 * 1000);
        } catch (Exception e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ share and browser

    /**
     * Shares a story (title and web URL) to the app that the ShareType names; EMAIL opens a mail
     * app. A toast tells when that app is not installed.
     */
    public void share(Activity activity, ShareType type, String url, String title) {
        if (activity == null || type == null) {
            return;
        }
        String text = (title == null ? "" : title + "\n") + (url == null ? "" : url);
        Intent intent;
        String appName;
        if (type == ShareType.EMAIL) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            appName = "A mail app";
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            switch (type) {
                case FACEBOOK:
                    intent.setPackage("com.facebook.katana");
                    appName = "Facebook";
                    break;
                case TWITTER:
                    intent.setPackage("com.twitter.android");
                    appName = "Twitter";
                    break;
                case WHATSAPP:
                    intent.setPackage("com.whatsapp");
                    appName = "WhatsApp";
                    break;
                case FB_MESSENGER:
                    intent.setPackage("com.facebook.orca");
                    appName = "Messenger";
                    break;
                case GOOGLE_PLUS:
                    intent.setPackage("com.google.android.apps.plus");
                    appName = "Google+";
                    break;
                default:
                    intent.setPackage("com.google.android.talk");
                    appName = "Hangouts";
                    break;
            }
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            createToast(activity, appName + " is not installed");
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Opens a link inside the app: a full-screen WebView with the title (or the page's own title)
     * and a Close button; links stay in it. Non-web links (mailto:, tel:, ...) go to their app.
     */
    public void openUrlInInternalBrowser(final Activity activity, String url, String title) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("file:")) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                createToast(activity, "No app can open this link");
            }
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(activity);
        header.setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());
        final TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setPadding(padding, padding, padding, padding);
        header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView close = new TextView(activity);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setPadding(padding, padding, padding, padding);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        header.addView(close);
        layout.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final boolean fixedTitle = !TextUtils.isEmpty(title);
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loadedUrl) {
                if (!fixedTitle) {
                    titleView.setText(view.getTitle());
                }
            }
        });
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        dialog.setContentView(layout);
        webView.loadUrl(url);
        dialog.show();
    }

    // ------------------------------------------------------------------ small helpers

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static int parseInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
