/*
 * Shows a splash screen while the app's menu definition is loaded, either from the network or,
 * when offline, from the copy cached in the local database, and then sends the user to the right
 * screen. onCreate starts an asynchronous invitation lookup and a menu download on a worker
 * thread. It then either plays the splash video or waits 4000 ms before moving on. Each of these
 * waits ends in startNewActivity or lookForAppInviteActivity, which need menuModel to hold at
 * least one item before they route the user and finish; otherwise they show a retry panel. The
 * callbacks share the fields menuModel, db_response, flag, isAppInvite and deepLink.
 */
package com.brivavan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.AnimateGifMode;
import com.brivavan.application.GlobalApplication;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.data.preference.SharedPreference;
import com.brivavan.fcm.FirebaseRegistration;
import com.brivavan.model.MenuItemModel;
import com.brivavan.model.MenuModel;
import com.brivavan.model.NewsItemModel;
import com.brivavan.model.PhotoItemModel;
import com.brivavan.model.VideoItemModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.brivavan.utils.FontUtils;
import com.brivavan.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Implements the connection-failure listener so the activity itself can be passed to
 * enableAutoManage; onConnectionFailed does nothing.
 */
public class SplashActivity extends FragmentActivity implements GoogleApiClient.OnConnectionFailedListener
{
    private GlobalApplication globalAppData;
    private VideoView videoView;
    /**
     * Set by onPause whenever the video view exists, so onResume resumes playback only after a
     * real pause.
     */
    private boolean mHasPaused = false;
    /**
     * Parsed menu, filled by the fetch thread or by fillValuesFromDB; while it is null or empty,
     * startNewActivity shows the retry panel instead of navigating.
     */
    private MenuModel menuModel;
    private RelativeLayout progress;
    /**
     * 1 means a retry is waiting for the fetch; the fetch handler resets it to 0 and then calls
     * startNewActivity itself, because the video or timer has already fired by then.
     */
    private int flag = 0;
    private RelativeLayout tryagain;
    private TextView errorTxtView;
    private ImageView retryButton;
    /**
     * Cached menu JSON, read only on the offline path; when it is non-null, the fetch thread still
     * refreshes the database but leaves menuModel alone, and the handler skips getConfigData.
     */
    private String db_response = null;
    private RelativeLayout videobypass;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Set true by the invitation callback only for a referral whose id differs from the one stored
     * in preferences.
     */
    private boolean isAppInvite = false;
    /**
     * Raw deep link from the invitation, later split on '$' by getAppInviteActivity.
     */
    private String deepLink = null;
    private FirebaseRegistration fcmRegistration = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        // enableAutoManage ties connecting and disconnecting the client to this activity's
        // lifecycle.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(AppInvite.API)
                .enableAutoManage(this, this)
                .build();

        // The invitation result arrives later through a callback, which is where isAppInvite and
        // deepLink get set.
        checkIsAppInvites();

        videoView = (VideoView) findViewById(R.id.videoView);
        progress = (RelativeLayout)findViewById(R.id.progress);
        videobypass = (RelativeLayout)findViewById(R.id.videobypass);
        ImageView imageview = (ImageView)findViewById(R.id.gif);
        // Any Throwable from the GIF loader is swallowed, so a failed load leaves the loader image
        // empty instead of stopping startup.
        try {
            Ion.with(imageview)
                    .animateGif(AnimateGifMode.ANIMATE)
                    .load("file:///android_asset/loader_animation.gif");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        tryagain = (RelativeLayout)findViewById(R.id.tryagain);
        // Hidden at start; startNewActivity and lookForAppInviteActivity reveal it when no usable
        // menu has loaded.
        tryagain.setVisibility(View.GONE);
        errorTxtView = (TextView)findViewById(R.id.errorText);
        if(videobypass.getVisibility() == View.VISIBLE){
            errorTxtView.setTextColor(Color.parseColor("#FFFFFF"));
        }else{
            errorTxtView.setTextColor(Color.parseColor("#FFFFFF"));
        }
        FontUtils.setCustomFont(errorTxtView, this, "Bitter-Regular.ttf");
        retryButton = (ImageView)findViewById(R.id.retryButton);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries only with a connection. Setting flag to 1 makes the fetch handler
                // continue to startNewActivity on its own once the download ends, successful or
                // not.
                if (NetworkCheck.getInstance().isNetworkAvailable(SplashActivity.this)) {
                    flag = 1;
                    progress.setVisibility(View.VISIBLE);
                    fetchMenuData(String.format("%s%s", getString(R.string.base_url), getString(R.string.menu_url)));
                }else{
                    Utils.getInstance().createToast(SplashActivity.this,getResources().getString(R.string.please_check_internet_connection));
                }
            }
        });

        // Runs before any data loads, so the prompt counters are already reset when a new version
        // starts.
        checkVersionAndSomePreference();

        // Creates the database singleton up front, before the offline path or the fetch thread use
        // it.
        DatabaseHandler.getSingleTon(this);
        globalAppData = (GlobalApplication)getApplicationContext();
        // Online path: db_response stays null, so the fetch thread parses the downloaded JSON into
        // menuModel and the handler then runs getConfigData.
        if (NetworkCheck.getInstance().isNetworkAvailable(this)) {
            fetchMenuData(String.format("%s%s", getString(R.string.base_url), getString(R.string.menu_url)));
        } else {
            // Offline path: the cached JSON is parsed at once so the menu is ready without a
            // network. The fetch still runs to refresh the cache, but it will not replace
            // menuModel. With an empty cache nothing loads, and the later navigation step shows
            // the retry panel.
            db_response = DatabaseHandler.getSingleTon(this).getResponseFromMasterTable();
            if (db_response != null && db_response.length() > 0) {
                fillValuesFromDB(db_response);
                fetchMenuData(String.format("%s%s", getString(R.string.base_url), getString(R.string.menu_url)));
            }
        }



        Log.i("var","hold hre");

        // Invitation launches skip the video: the progress overlay is shown and the menu gets 4000
        // ms to arrive before routing.
        if(isAppInvite){
            videobypass.setVisibility(View.VISIBLE);
            progress.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lookForAppInviteActivity();
                }
            }, 4000);
        }else{
            try{
                // A "fromnotification" extra equal to "yes" (any case) also skips the video with
                // the same 4000 ms wait. A missing or other value, or any Throwable while reading
                // it, falls back to the video.
                String fromnotification = getIntent().getStringExtra("fromnotification");
                if(!TextUtils.isEmpty(fromnotification)){
                    if(fromnotification.equalsIgnoreCase("yes")){
                        videobypass.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.VISIBLE);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startNewActivity();
                            }
                        }, 4000);
                    }else{
                        playSplashVideo();
                    }
                }else{
                    playSplashVideo();
                }
            }catch (Throwable t){
                playSplashVideo();
            }
        }
    }

    /**
     * Routes through getAppInviteActivity whenever a non-empty menu is ready; otherwise it swaps
     * the progress overlay for the retry panel. Unlike startNewActivity, it has no isFinishing
     * check.
     */
    private void lookForAppInviteActivity() {
        if(menuModel != null && menuModel.getMenuItemList().size() > 0){
            getAppInviteActivity();
            if(progress.getVisibility() == View.VISIBLE){
                progress.setVisibility(View.GONE);
            }
            finish();
        }else{
            progress.setVisibility(View.GONE);
            tryagain.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passing false stops the library from launching the deep link itself; routing is done later
     * by getAppInviteActivity.
     */
    private void checkIsAppInvites()
    {
        AppInvite.AppInviteApi.getInvitation(mGoogleApiClient, this, false)
                .setResultCallback(
                        new ResultCallback<AppInviteInvitationResult>()
                        {
                            @Override
                            public void onResult(AppInviteInvitationResult result)
                            {
                                Log.i("var", "Intent = " + result.getInvitationIntent());

                                if (AppInviteReferral.hasReferral(result.getInvitationIntent()))
                                {
                                    Log.d("var", "getInvitation:onResult:" + result.getStatus());
                                    String invitId = AppInviteReferral.getInvitationId(result.getInvitationIntent());
                                    deepLink = AppInviteReferral.getDeepLink(result.getInvitationIntent());
                                    Log.i("var id = " + invitId, " and deep link = " + deepLink);

                                    isAppInvite = true;
                                    // An invitation id equal to the stored one counts as already
                                    // handled, so the launch takes the normal path. A new id is
                                    // stored, so the next launch with the same invitation is also
                                    // treated as normal.
                                    if(SharedPreference.getData(SplashActivity.this,"invitationid").equalsIgnoreCase(AppInviteReferral.getInvitationId(result.getInvitationIntent()))){
                                        isAppInvite = false;
                                    }else{
                                        SharedPreference.saveData(SplashActivity.this,"invitationid",AppInviteReferral.getInvitationId(result.getInvitationIntent()));
                                    }
                                }
                            }
                        });
    }

    /**
     * Compares the stored version code with the installed one and, on any difference, blanks the
     * prompt counters and stores the new code. Example: stored "41" and installed 42 triggers a
     * reset. A missing or non-numeric stored value counts as 0, so the first launch resets for any
     * installed code other than 0.
     */
    private void checkVersionAndSomePreference(){

        PackageManager manager = getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(
                    getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Looking up the app's own package should succeed, so a failure is rethrown and ends
            // onCreate.
            throw new RuntimeException(e);
        }

        String oldVersion = SharedPreference.getData(SplashActivity.this,"versioncode");
        int oldVersioncode = 0;
        if(oldVersion != null && !TextUtils.isEmpty(oldVersion)){
            try{
                oldVersioncode = Integer.parseInt(oldVersion);
            }catch (NumberFormatException ne){

            }
        }
        int newverionCode = info.versionCode;
        if(oldVersioncode != newverionCode){
            try{
                SharedPreference.saveData(SplashActivity.this,"updatealertcancelcount","");
                SharedPreference.saveData(SplashActivity.this,"rateitcancelcount","");
                SharedPreference.saveData(SplashActivity.this,"ratecliked","");
                SharedPreference.saveData(SplashActivity.this,"rateremindlatercliked","");
                SharedPreference.saveData(SplashActivity.this,"shareitcancelcount","");
                SharedPreference.saveData(SplashActivity.this,"sharecliked","");
                SharedPreference.saveData(SplashActivity.this,"shareremindlatercliked","");
                // The version code is saved last. If an earlier save throws, the catch skips it,
                // and the reset runs again on the next launch.
                SharedPreference.saveData(SplashActivity.this,"versioncode",""+newverionCode);
            }catch (Exception e){

            }
        }
    }

    /**
     * Parses the cached JSON and publishes the model to the application object so other screens
     * can read it.
     */
    private void fillValuesFromDB(String data) {
        menuModel = new GSONParser().getModel(data, MenuModel.class);
        globalAppData.setMenuModel(menuModel);

    }

    /**
     * Called from video completion or error, the delayed notification runnable and the retry
     * handler. The isFinishing check turns calls made after finish() into no-ops. A non-empty menu
     * is required; otherwise the retry panel is shown.
     */
    private void startNewActivity()
    {
        try{
            if(isFinishing()){
                return;
            }
        }catch (Throwable t){

        }
    	if(menuModel != null && menuModel.getMenuItemList().size() > 0){
            Log.i("var", "model is not null now");
            if(isAppInvite){
                getAppInviteActivity();
            }else {
                getSelection();
            }
            // The progress overlay is hidden before finishing, because the user may have reached
            // this point through a retry.
            if(progress.getVisibility() == View.VISIBLE){
            progress.setVisibility(View.GONE);
        }
            finish();
    }else{
        progress.setVisibility(View.GONE);
        tryagain.setVisibility(View.VISIBLE);
    }
    }

    /**
     * Chooses the next screen from notification extras. Launches that are not from a notification
     * go to NewsActivity, and anything unmatched goes to NotificationHubActivity with
     * "fromsplash". Example: type "Cars", category "compare", rssurl "a/", storyid "7" opens
     * CompareResultActivity with compareResult "a/7" and compareSectionType "CARS".
     */
    private void getSelection() {
        if (getIntent() != null) {
            String fromnotification = getIntent().getStringExtra("fromnotification");
            if (!TextUtils.isEmpty(fromnotification)) {
                if (fromnotification.equalsIgnoreCase("yes")) {
                    String type = getIntent().getStringExtra("type");
                    String url = getIntent().getStringExtra("storyid");
                    String rssurl = getIntent().getStringExtra("rssurl");
                    String category = getIntent().getStringExtra("category");

                    // Both type and rssurl must be present before content routing; storyid and
                    // category may still be null.
                    if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(rssurl)) {

                        if (type.equalsIgnoreCase("news") || type.equalsIgnoreCase("blog") || type.equalsIgnoreCase("blogs")) {
                            // The story is placed in a one-item list on the application object,
                            // and position 0 tells the next screen to open it.
                            ArrayList<NewsItemModel> newsItemModels = new ArrayList<>();
                            NewsItemModel newsItemModel = new NewsItemModel();
                            newsItemModel.setStoryUrl(rssurl);
                            newsItemModel.setID(url);
                            newsItemModels.add(newsItemModel);
                            Intent intent = new Intent(SplashActivity.this,
                                    NewsConsumptionActivity.class);
                            ((GlobalApplication) getApplicationContext()).setNewsItemList(newsItemModels);
                            intent.putExtra("position", 0);
                            intent.putExtra("fromnotification", "yes");
                            intent.putExtra("type", type);
                            intent.putExtra("CONS_HEADER_TEXT", type);
                            intent.putExtra("PARENT_SECTION", type);
                            startActivity(intent);
                        } else if (type.equalsIgnoreCase("review") || type.equalsIgnoreCase("reviews")) {
                            ArrayList<NewsItemModel> newsItemModels = new ArrayList<>();
                            NewsItemModel newsItemModel = new NewsItemModel();
                            newsItemModel.setStoryUrl(rssurl);
                            newsItemModel.setID(url);
                            newsItemModels.add(newsItemModel);
                            Intent intent = new Intent(SplashActivity.this,
                                    NewsConsumptionActivity.class);
                            ((GlobalApplication) getApplicationContext()).setNewsItemList(newsItemModels);
                            intent.putExtra("position", 0);
                            intent.putExtra("fromnotification", "yes");
                            intent.putExtra("type", type);
                            intent.putExtra("CONS_HEADER_TEXT", type);
                            intent.putExtra("PARENT_SECTION", type);
                            startActivity(intent);
                        } else if (type.equalsIgnoreCase("photo") || type.equalsIgnoreCase("photos")) {
                            PhotoItemModel photoItemModel = new PhotoItemModel();
                            photoItemModel.setGalleryId(url);
                            Intent intent = new Intent(SplashActivity.this, PhotoVideoConsActivity.class);
                            intent.putExtra("PHOTO_URL", rssurl);
                            intent.putExtra("VIDEO_PHOTO_CONS", photoItemModel);
                            intent.putExtra("fromnotification", "yes");
                            intent.putExtra("type", type);
                            startActivity(intent);
                        } else if (type.equalsIgnoreCase("video") || type.equalsIgnoreCase("videos")) {
                            VideoItemModel videoItemModel = new VideoItemModel();
                            videoItemModel.setVideoId(url);
                            Intent intent = new Intent(SplashActivity.this, YouTubeVideoPlayerActivity.class);
                            intent.putExtra("VIDEO_URL", rssurl);
                            intent.putExtra("VIDEO_PHOTO_CONS", videoItemModel);
                            intent.putExtra("fromnotification", "yes");
                            intent.putExtra("type", type);
                            startActivity(intent);
                        } else if (type.equalsIgnoreCase("car") || type.equalsIgnoreCase("cars") ||
                                type.equalsIgnoreCase("bike") || type.equalsIgnoreCase("bikes")) {
                            // Defaults to "BIKES" and becomes "CARS" only for the car types. The
                            // category then picks the result screen or the compare screen.
                            String sectionType = "BIKES";
                            if ("vehicle".equalsIgnoreCase(category)) {
                                if (type.equalsIgnoreCase("car") || type.equalsIgnoreCase("cars")) {
                                    sectionType = "CARS";
                                }

                                Intent intent = new Intent(SplashActivity.this,
                                        CarsAndBikesResultActivity.class);
                                intent.putExtra("carsBikesResult", rssurl);
                                intent.putExtra("carsBikesResultId", url);
                                intent.putExtra("fromnotification", "yes");
                                intent.putExtra("type", type);
                                intent.putExtra("pushcat", category);
                                intent.putExtra("compareSectionType", sectionType);
                                startActivity(intent);
                            } else if ("compare".equalsIgnoreCase(category)) {
                                if (type.equalsIgnoreCase("car") || type.equalsIgnoreCase("cars")) {
                                    sectionType = "CARS";
                                }

                                Intent intent = new Intent(SplashActivity.this,
                                        CompareResultActivity.class);
                                intent.putExtra("fromnotification", "yes");
                                intent.putExtra("type", type);
                                intent.putExtra("pushcat", category);
                                // The compare address is rssurl and storyid joined directly, with
                                // no separator added.
                                intent.putExtra("compareResult", rssurl + url);
                                intent.putExtra("compareSectionType", sectionType);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(SplashActivity.this, NotificationHubActivity.class)
                                        .putExtra("fromsplash",true);
                                startActivity(intent);
                            }
                        } else if (type.equalsIgnoreCase("favorite") || type.equalsIgnoreCase("favorites")) {
                            // Favorites open with no extras, so neither the story id nor the
                            // address is used here.
                            Intent intent = new Intent(SplashActivity.this, FavoriteActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(SplashActivity.this, NotificationHubActivity.class)
                                    .putExtra("fromsplash",true);
                            startActivity(intent);
                        }


                    } else {
                        Intent intent = new Intent(SplashActivity.this, NotificationHubActivity.class)
                                .putExtra("fromsplash",true);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(SplashActivity.this,
                            NewsActivity.class);
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(SplashActivity.this,
                        NewsActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Sets the music stream to half its maximum, using integer division (a maximum of 15 gives 7),
     * with flags 0, then plays the bundled video. Completion or a playback error both lead to
     * startNewActivity.
     */
    private void playSplashVideo()
    {
        try{
            AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            int max_volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int tempsystemvolume = max_volume / 2;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,tempsystemvolume, 0);
        }catch (Throwable t){

        }
        try {
            videoView.setVisibility(View.VISIBLE);
            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/2131755011");
            videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.start();
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    startNewActivity();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    startNewActivity();
                    // Returning true marks the error as handled, so the player does not also
                    // report completion for the same failure.
                    return true;
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    startNewActivity();
                }
            });

        }
        catch (Exception e) {
            // Any exception while setting up playback shows a toast and moves straight on, so the
            // splash screen never stays up without a video.
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_LONG).show();
            startNewActivity();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only after onPause has suspended the view, not on the first resume after
        // onCreate.
        if (mHasPaused) {
            videoView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Suspends playback whenever the view exists and records it so onResume knows to call
        // resume.
        if (videoView != null) {
            mHasPaused = true;
            videoView.suspend();
        }
    }

    /**
     * Reads the app's signing signatures and, for each one, takes a "SHA" digest and
     * Base64-encodes it with flags 0. It logs each result and returns the last one, or null if the
     * lookup or digest fails.
     */
    public String printKeyHash(Activity context) {
        PackageInfo packageInfo = null;
        String key = null;
        try {
            String packageName = context.getApplicationContext().getPackageName();

            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);

            Log.e("Package Name=", context.getApplicationContext().getPackageName());

            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                key = new String(Base64.encode(md.digest(), 0));

                Log.e("Key Hash=", key);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            Log.e("Name not found", e1.toString());
        }
        catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        } catch (Exception e) {
            Log.e("Exception", e.toString());
        }

        return key;
    }

    /**
     * Downloads the menu on a new thread. A non-empty response replaces the master table, deleting
     * then inserting. The JSON is parsed into menuModel only when no cached response is in use.
     * The handler then publishes the model, starts config loading and finishes a pending retry.
     */
    public void fetchMenuData(final String url) {

        // The Handler binds to the looper of the calling thread. Both callers here are on the main
        // thread, so handleMessage can touch views.
        final Handler progressBarHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Config and push setup run only for a freshly downloaded model, never for one
                // restored from the cache.
                if (menuModel != null && db_response == null) {
                    globalAppData.setMenuModel(menuModel);
                    getConfigData();
                }

                if(flag == 1){
                    flag = 0;
                    startNewActivity();
                }
            }
        };

        new Thread() {
            public void run() {

                try {
                    String responseString = NetworkTask.getInstance().getResponseFromUrl(url);
                    if (responseString != null && responseString.length() > 0) {
                        DatabaseHandler.getSingleTon(SplashActivity.this).deleteDataFromMasterTable();
                        DatabaseHandler.getSingleTon(SplashActivity.this).insertDataInMasterTable(responseString);

                    }
                    // Exceptions from parsing or the database are caught below, leaving menuModel
                    // as it was.
                    if (db_response == null) {
                        menuModel = new GSONParser().getModel(responseString, MenuModel.class);

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // Sent in finally so the handler runs even after a failed download, which lets
                    // a pending retry reach startNewActivity and show the retry panel again.
                    progressBarHandler.sendEmptyMessage(0);
                }
            }
        }.start();


    }

    /**
     * Finds the menu item named "APP CONFIG FILE" and fetches config from its URL. It then sends
     * the push registration request and registers the Firebase id, reusing one
     * FirebaseRegistration. Any Throwable stops the remaining steps silently, so a failed config
     * fetch also skips push registration.
     */
    private void getConfigData() {
        try {
            MenuItemModel configMenuItemModel = globalAppData.getMenuItemModelByName("APP CONFIG FILE");
            Utils utils = new Utils();
            utils.fetchConfigData(configMenuItemModel.getApiUrl(), SplashActivity.this);
            utils.sendPushRegistrationRequest(getString(R.string.push_token_url),SplashActivity.this);
            if(fcmRegistration == null){
                fcmRegistration = new FirebaseRegistration();
            }
            fcmRegistration.setRegistrationId(SplashActivity.this);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void getAppInviteActivity(){
        try {
            if(deepLink != null) {

                // split takes a regex, where a bare $ is an end anchor, so it must be escaped.
                String[] dliValues = deepLink.toString().split("\\$");
                String itemId = dliValues[dliValues.length - 1];
                String titleOFStory = dliValues[dliValues.length - 2];
                String category = dliValues[dliValues.length - 3];
                String rawUrl = dliValues[dliValues.length - 4];

                // News and review categories are matched after trimming; photo and video
                // categories are compared as they stand.
                if (category != null && (category.trim().equalsIgnoreCase("NEWS") || category.trim().equalsIgnoreCase("blog") || category.trim().equalsIgnoreCase("blogs"))){
                    ArrayList<NewsItemModel> newsItemModels = new ArrayList<>();
                    NewsItemModel newsItemModel = new NewsItemModel();
                    newsItemModel.setStoryUrl(rawUrl);
                    newsItemModel.setID(itemId);
                    newsItemModels.add(newsItemModel);
                    Intent intent = new Intent(SplashActivity.this,
                            NewsConsumptionActivity.class);
                    ((GlobalApplication) getApplicationContext()).setNewsItemList(newsItemModels);
                    intent.putExtra("position", 0);
                    intent.putExtra("fromnotification", "yes");
                    intent.putExtra("type", category);
                    // Unlike getSelection, the header shows the story title taken from the link
                    // rather than the type.
                    intent.putExtra("CONS_HEADER_TEXT", titleOFStory);
                    intent.putExtra("PARENT_SECTION", category);
                    startActivity(intent);
                } else if(category != null && (category.trim().equalsIgnoreCase("reviews") || category.trim().equalsIgnoreCase("review"))){
                    ArrayList<NewsItemModel> newsItemModels = new ArrayList<>();
                    NewsItemModel newsItemModel = new NewsItemModel();
                    newsItemModel.setStoryUrl(rawUrl);
                    newsItemModel.setID(itemId);
                    newsItemModels.add(newsItemModel);
                    Intent intent = new Intent(SplashActivity.this,
                            NewsConsumptionActivity.class);
                    ((GlobalApplication) getApplicationContext()).setNewsItemList(newsItemModels);
                    intent.putExtra("position", 0);
                    intent.putExtra("fromnotification", "yes");
                    intent.putExtra("type", category);
                    intent.putExtra("CONS_HEADER_TEXT", titleOFStory);
                    intent.putExtra("PARENT_SECTION", category);
                    startActivity(intent);
                }else if(category != null && (category.equalsIgnoreCase("photo") || category.equalsIgnoreCase("photos"))){
                    PhotoItemModel photoItemModel = new PhotoItemModel();
                    photoItemModel.setGalleryId(itemId);
                    Intent intent = new Intent(SplashActivity.this, PhotoVideoConsActivity.class);
                    intent.putExtra("PHOTO_URL", rawUrl);
                    intent.putExtra("VIDEO_PHOTO_CONS", photoItemModel);
                    intent.putExtra("fromnotification", "yes");
                    intent.putExtra("type", category);
                    startActivity(intent);
                }
                else if(category != null && (category.equalsIgnoreCase("video") || category.equalsIgnoreCase("videos"))){
                    VideoItemModel videoItemModel = new VideoItemModel();
                    videoItemModel.setVideoId(itemId);
                    Intent intent = new Intent(SplashActivity.this, YouTubeVideoPlayerActivity.class);
                    intent.putExtra("VIDEO_URL", rawUrl);
                    intent.putExtra("VIDEO_PHOTO_CONS", videoItemModel);
                    intent.putExtra("fromnotification", "yes");
                    intent.putExtra("type", category);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(SplashActivity.this,
                            NewsActivity.class);
                    startActivity(intent);
                }

        } else {
            Intent intent = new Intent(SplashActivity.this,
                    NewsActivity.class);
            startActivity(intent);
        }
    }catch (Throwable t){
            // Any failure while parsing or routing the link falls back to the main news screen, so
            // the launch still leads somewhere.
            Intent intent = new Intent(SplashActivity.this,
                    NewsActivity.class);
            startActivity(intent);
    }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops references to the client and link once the activity is destroyed.
        mGoogleApiClient = null;
        deepLink = null;
    }
}
