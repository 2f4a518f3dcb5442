/*
 * Turns push broadcasts into notifications. onReceive parses the JSON payload in the "message"
 * extra and stores its values in instance fields. For articles it appends the article id to the
 * feed URL for most post types. sendnotification shows the notification: it picks a layout with a
 * save button, a layout without one, or, when that layout cannot be built, a plain
 * NotificationCompat notification. It gives the result a random id from getRandomNumber, and each
 * PendingIntent's request code comes from that id squared. The builders read saveOption and
 * mCategory, which only onReceive sets on the same instance.
 */
package com.brivavan.push;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.brivavan.R;
import com.brivavan.SplashActivity;
import com.brivavan.data.preference.SharedPreference;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BroadcastReceiver that keeps payload values in fields between the parsing step and the
 * notification builders, so one instance carries the state for one push.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {
    /**
     * Cached in onReceive so that sendnotification, which takes no Context parameter, can reach
     * the notification service and preferences.
     */
    private Context context = null;
    private String message = null;
    /**
     * Raw "save_opt" value from the payload; the save-button builder shows its save button only
     * when this equals "1" ignoring case.
     */
    private String saveOption = null;
    private String rssUrl = null;
    private String postType = null;
    /**
     * Starts as the empty string so that appending it to the feed URL before an article id arrives
     * leaves the URL unchanged.
     */
    private String storyid = "";
    /**
     * Key names exposed as public constants; no code here reads them.
     */
    public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
    public static final String HEADLINE = "HEADLINE";
    public static final String STORY_ID = "STORY_ID";
    public static final String CREATION_DATE2 = "CREATION_DATE2";
    public static final String TYPE = "TYPE";
    public static final String RSS_URL = "RSS_URL";
    public static final String BIG_IMAGE_URL = "BIG_IMAGE_URL";
    public static final String EVENT_NAME = "EVENT_NAME";
    public static final String NAME = "NAME";
    /**
     * Filled from the payload in onReceive; mCategory also selects the vehicle branch in
     * sendnotification and goes into that intent's "category" extra.
     */
    private String mTitle, mImageBigURL, mShareURL, mCreatonDate, mCategory;
    /**
     * Last bitmap downloaded by either custom-view builder; if a later download throws
     * IOException, the field keeps its earlier value.
     */
    protected Bitmap remote_picture;

    @Override
    public void onReceive(final Context context, Intent intent) {
        GoogleCloudMessaging.getInstance(context);
        this.context = context;
        // When the user has turned notifications "off", the method returns here, before any
        // parsing and before setResultCode runs.
        String getNotificationStatus = SharedPreference.getData(context, "notificationstatus");
        if (getNotificationStatus.equalsIgnoreCase("off")) {
            return;
        }
        try {
            // The "message" extra is itself a JSON string; the same string is parsed on the next
            // line.
            Log.i("var", "push response = " + intent.getExtras().getString("message"));
            // A missing or malformed extra lands in one of the catch blocks below, so fields set
            // before the failure keep their values and the rest stay unset.
            JSONObject mJsonCmtList = new JSONObject(intent.getExtras().getString("message"));
            if (mJsonCmtList.has("message")) {
                this.message = mJsonCmtList.getString("message");
            }
            if (mJsonCmtList.has("category")) {
                mCategory = mJsonCmtList.getString("category");
            }
            if (mJsonCmtList.has("save_opt")) {
                saveOption = mJsonCmtList.getString("save_opt");
            }
            // "RssUrl" is read only when "articleid" exists; if the key is absent, getString
            // throws JSONException and the image and share URLs below are never read.
            if (mJsonCmtList.has("articleid")) {
                rssUrl = mJsonCmtList.getString("RssUrl");
                storyid = mJsonCmtList.getString("articleid");


                if (mJsonCmtList.has("post_type")) {
                    postType = mJsonCmtList.getString("post_type");
                }

                // Skips the rewrite for an empty feed URL or one holding the literal text "null",
                // which the payload may send instead of omitting the key.
                if (rssUrl != null && rssUrl.length() > 0 && !rssUrl.equalsIgnoreCase("null")) {
                    if (postType != null && postType.length() > 0 && !postType.equalsIgnoreCase("null")) {

                        // Photo posts point at the single item: a feed URL of "feed/" and article
                        // id "42" become "feed/42".
                        if (postType.equalsIgnoreCase("photo") || postType.equalsIgnoreCase("photos")) {
                            if (rssUrl != null) {
                                rssUrl = rssUrl + storyid;

                            }

                        } else if (postType.equalsIgnoreCase("video")
                                || postType.equalsIgnoreCase("videos")) {
                            if (rssUrl != null) {
                                rssUrl = rssUrl + storyid;

                            }
                        } else if (postType.equalsIgnoreCase("car")
                                || postType.equalsIgnoreCase("cars")
                                || postType.equalsIgnoreCase("bike")
                                || postType.equalsIgnoreCase("bikes")) {
                            // Vehicle posts keep the feed URL unchanged
                            if (mCategory != null && mCategory.length() > 0) {
                                // Vehicle and compare categories leave rssUrl untouched whichever
                                // vehicle type is given.
                                if (mCategory.equalsIgnoreCase("vehicle")) {
                                    if (postType.equalsIgnoreCase("car")) {

                                    } else if (postType
                                            .equalsIgnoreCase("cars")) {

                                    }
                                } else if (mCategory.equalsIgnoreCase("compare")) {
                                    if (postType.equalsIgnoreCase("car")) {

                                    } else if (postType
                                            .equalsIgnoreCase("cars")) {

                                    }
                                }
                            }
                        } else {
                            // Any post type not matched above (for example "news") gets the same
                            // article-id suffix as photos and videos.
                            rssUrl = rssUrl + storyid;


                        }
                    }
                }

            }
            if (mJsonCmtList.has("image_big_URL")) {
                mImageBigURL = mJsonCmtList.getString("image_big_URL");
            }


            if (mJsonCmtList.has("SharingUrl")) {
                mShareURL = mJsonCmtList.getString("SharingUrl");
            }


            // No creation date is read from the payload, so the date field is reset to empty on
            // each push; the title is the message text.
            mCreatonDate = "";
            mTitle = message;
            if (message != null && !message.equalsIgnoreCase("")) {
                if (message.equalsIgnoreCase("null")) {

                } else {

                }
            }


        } catch (JSONException e) {
            // Parse failures are only logged; the broadcast is still acknowledged below.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Wrapped separately so that a failure reporting the result is logged rather than
            // thrown out of onReceive.
            setResultCode(Activity.RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * commaVal is the feed URL and headLine is what goes into the "storyid" extra; both, with
     * postType, decide which builder runs. The chosen notification is posted under a random id,
     * then the stored unread count goes up by one.
     */
    public void sendnotification(String message, String postType, String commaVal, String shareUrl, String headLine, String creationDate2, String bigImageUrl) {
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Stays null if the chosen builder fails, which triggers the plain fallback further down.
        Notification notification = null;

        final RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
        remoteViews.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
        remoteViews.setTextViewText(R.id.text, message);


        long when = System.currentTimeMillis();
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);


        Random rand = new Random();
        // Single random id in 1..500, used both as the notification id passed to notify and as the
        // base for every PendingIntent request code the builders derive.
        int temp2 = getRandomNumber();

        // Save-capable layouts need both a feed URL and a post type; otherwise the layout without
        // a save button is used.
        if (commaVal != null
                && !commaVal.equalsIgnoreCase("")
                && postType != null
                && !postType.equalsIgnoreCase("")) {
            if (commaVal != null
                    && (postType
                    .equalsIgnoreCase("photo")
                    || postType
                    .equalsIgnoreCase("photos"))) {
                // Tapping opens SplashActivity with the post type, story id and feed URL as extras
                // and "fromnotification" set to "yes".
                Intent resultIntent = new Intent(context,
                        SplashActivity.class);

                resultIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                resultIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                resultIntent
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resultIntent.putExtra("type",
                        postType);
                resultIntent.putExtra("storyid",
                        headLine);
                resultIntent.putExtra("rssurl",
                        commaVal);
                resultIntent
                        .putExtra("fromnotification", "yes");
                // setFlags replaces the flags added above, so the intent ends up with only
                // CLEAR_TOP and NEW_TASK; CLEAR_TASK is dropped.
                resultIntent
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);

                notification = setCustomViewNotificationWithSave(message, context, resultIntent, stackBuilder, temp2, shareUrl, headLine, creationDate2, postType, commaVal, bigImageUrl);


            } else if (commaVal != null
                    && (postType
                    .equalsIgnoreCase("video")
                    || postType
                    .equalsIgnoreCase("videos"))) {
                // Videos get the same intent shape as photos; the destination screen tells them
                // apart by the "type" extra.
                Intent resultIntent = new Intent(context,
                        SplashActivity.class);

                resultIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                resultIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                resultIntent
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resultIntent.putExtra("type",
                        postType);
                resultIntent.putExtra("storyid",
                        headLine);
                resultIntent.putExtra("rssurl",
                        commaVal);
                resultIntent
                        .putExtra("fromnotification", "yes");
                resultIntent
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);

                notification = setCustomViewNotificationWithSave(message, context, resultIntent, stackBuilder, temp2, shareUrl, headLine, creationDate2, postType, commaVal, bigImageUrl);


            } else if (commaVal != null
                    && (postType
                    .equalsIgnoreCase("car")
                    || postType
                    .equalsIgnoreCase("cars")
                    || postType
                    .equalsIgnoreCase("bike")
                    || postType
                    .equalsIgnoreCase("bikes"))
                    && ("vehicle".equalsIgnoreCase(mCategory)
                    || "compare".equalsIgnoreCase(mCategory))) {
                // Vehicle posts reach this branch only for the "vehicle" or "compare" category,
                // and they are the only branch that adds a "category" extra.
                Intent resultIntent = new Intent(
                        context, SplashActivity.class);
                resultIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                resultIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                resultIntent
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resultIntent.putExtra(
                        "fromnotification", "yes");
                resultIntent.putExtra("type",
                        postType);
                resultIntent.putExtra(
                        "category", mCategory);
                resultIntent.putExtra("storyid",
                        headLine);
                resultIntent.putExtra("rssurl",
                        commaVal);

                // As in the other branches, this final setFlags overrides the three addFlags
                // calls.
                resultIntent
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);

                notification = setCustomViewNotificationWithSave(message, context, resultIntent, stackBuilder, temp2, shareUrl, headLine, creationDate2, postType, commaVal, bigImageUrl);

            } else {
                // Any other post type, or a vehicle post in some other category, uses the same
                // intent minus the category extra.
                Intent resultIntent = new Intent(context,
                        SplashActivity.class);

                resultIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                resultIntent
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                resultIntent
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                resultIntent
                        .putExtra("fromnotification", "yes");
                resultIntent.putExtra("type",
                        postType);
                resultIntent.putExtra("storyid",
                        headLine);
                resultIntent.putExtra("rssurl",
                        commaVal);
                resultIntent
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);

                notification = setCustomViewNotificationWithSave(message, context, resultIntent, stackBuilder, temp2, shareUrl, headLine, creationDate2, postType, commaVal, bigImageUrl);


            }
        } else {
            // No feed URL or post type: the custom layout opens SplashActivity with no story
            // extras.
            notification = setCustomViewNotification(context, message, temp2, bigImageUrl, shareUrl, false, stackBuilder);


        }


        // Both custom builders return null on any exception, so the plain style is the last
        // resort.
        if (notification == null) {
            notification = setNormalNotification(context, message, temp2, bigImageUrl, shareUrl);

        }
        // Posting under temp2 means a later push that draws the same random id replaces this
        // notification.
        mNotificationManager.notify(temp2, notification);

// Increase notification number every time a new notification arrives
        SharedPreferences sharedPref = context.getSharedPreferences("appdata", Context.MODE_PRIVATE);
        // Read-modify-write of the "appdata" counter; commit writes synchronously before
        // returning.
        sharedPref.edit()
                .putInt(NotificationUtils.NEW_NOTIFICATION_COUNT, sharedPref.getInt(NotificationUtils.NEW_NOTIFICATION_COUNT, 0) + 1)
                .commit();

    }


    /**
     * Math.random gives a value in [0, 1); times 500, truncated and plus one, that is 1..500, e.g.
     * 0.9984 becomes 499.2, then 499, then 500. With the id in that range, its square plus an
     * offset of 1 to 3 stays well within int range.
     */
    private int getRandomNumber() {
        int temp2;

        try {
            double temp = Math.random();

            int normalTemp = 500;
            temp2 = (int) (temp * normalTemp);
            temp2++;
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback id used only if the time-based value below also fails.
            temp2 = 467;
            try {
                // Current time in ten-second units, cast to int.
                temp2 = (int) (System.currentTimeMillis() / 10000);
            } catch (Exception ex) {
                ex.printStackTrace();
                temp2 = 467;
            }
        }
        return temp2;
    }

    /**
     * AsyncTask that stores the payload values given to its constructor in its own fields.
     */
    public class CreateNotification extends AsyncTask<Void, Void, Void> {
        String message, category, storyID, rssUrl, shareURL, bigImageURL, creationDate;

        public CreateNotification(String message, String category, String rssUrl, String storyID, String bigImageURL, String shareURL, String creationDate) {
            super();
            this.message = message;
            this.category = category;
            this.rssUrl = rssUrl;
            this.storyID = storyID;
            this.bigImageURL = bigImageURL;
            this.shareURL = shareURL;
            this.creationDate = creationDate;
        }

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }


    }


    /**
     * Method to create custom large view notification
     *
     * @param context
     * @return the notification, or null if it could not be built
     */

    @SuppressWarnings("deprecation")
    private Notification setCustomViewNotification(Context context, String message, int randomNumber, String bigImageUrl, String shareUrl, boolean isSave,
                                                   TaskStackBuilder stackBuilder) {
        // Builds a collapsed view and an expanded view with an optional share button and an
        // optional downloaded image, and always hides the save controls. Request codes are
        // randomNumber squared plus 1 for the tap and plus 2 for share. Since consecutive squares
        // differ by at least 3, ids 1..500 never share a code. Any exception yields null.
        try {
            Intent shareIntent = null;
            PendingIntent sharedPendingIntent = null;

            final RemoteViews remoteViews;
            int requestCode = randomNumber * randomNumber;

            // Tap target carries only "fromnotification", so SplashActivity opens without a
            // specific story.
            Intent resldtIntent = new Intent(context, SplashActivity.class);
            resldtIntent.putExtra("fromnotification", "yes");
            resldtIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resldtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The intent is added to the caller's stack builder and wrapped as a one-shot
            // PendingIntent, so it can fire only once.
            stackBuilder.addNextIntent(resldtIntent);
            PendingIntent resPendingIntent = stackBuilder.getPendingIntent(requestCode + 1, PendingIntent.FLAG_ONE_SHOT);

            remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.custom_notification_layout);
            remoteViews.setTextViewText(R.id.text, message);
            remoteViews.setImageViewResource(R.id.image, R.mipmap.ic_launcher);


            final RemoteViews bigViews = new RemoteViews(context.getPackageName(), R.layout.bi_custon_notification_layout);

            bigViews.setTextViewText(R.id.text, message);
            bigViews.setImageViewResource(R.id.image, R.mipmap.ic_launcher);


            // The share button and its label are shown only for a real share URL; empty or literal
            // "null" hides both.
            if (shareUrl != null
                    && !shareUrl.equalsIgnoreCase("")
                    && !shareUrl.equalsIgnoreCase("null")) {
                bigViews.setViewVisibility(R.id.shareButton, View.VISIBLE);
                shareIntent = NotificationUtils.getInstance().getShareIntent(randomNumber, message, shareUrl, "", context);
                sharedPendingIntent = PendingIntent.getBroadcast(context, requestCode + 2, shareIntent, PendingIntent.FLAG_ONE_SHOT);
                bigViews.setOnClickPendingIntent(R.id.shareButton, sharedPendingIntent);


            } else {
                bigViews.setViewVisibility(R.id.shareButton, View.GONE);
                bigViews.setViewVisibility(R.id.tvShare, View.GONE);
            }

            if (bigImageUrl != null
                    && !bigImageUrl.equalsIgnoreCase("")
                    && !bigImageUrl.equalsIgnoreCase("null")
            ) {

                try {
                    // URL.getContent downloads the image on whatever thread called this method and
                    // blocks it until the download completes. decodeStream returns null for data
                    // it cannot decode.
                    remote_picture = BitmapFactory.decodeStream((InputStream) new URL(
                            bigImageUrl).getContent());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                bigViews.setViewVisibility(R.id.bigImage, View.VISIBLE);
                bigViews.setImageViewBitmap(R.id.bigImage, remote_picture);


            } else {
                bigViews.setViewVisibility(R.id.bigImage, View.GONE);
            }


            // This variant never offers saving, whatever saveOption holds.
            bigViews.setViewVisibility(R.id.saveButton, View.GONE);
            bigViews.setViewVisibility(R.id.tvSave, View.GONE);


            final NotificationCompat.Builder mBuildercompt;
            SharedPreferences englishPreferences = context.getSharedPreferences(
                    "hindiorenglish", Context.MODE_PRIVATE);
            Bitmap orign_logo = BitmapFactory.decodeResource(
                    context.getResources(), R.mipmap.ic_launcher);


            // Builder supplies icon, tap action, text, priority and custom sound; the layouts are
            // attached afterwards on the built Notification.
            mBuildercompt = new NotificationCompat.Builder(context);
            mBuildercompt.setSmallIcon(R.mipmap.ic_launcher);
            mBuildercompt.setAutoCancel(true);
            mBuildercompt.setContentIntent(resPendingIntent);
            mBuildercompt.setContentText(message);
            mBuildercompt.setShowWhen(false);


            mBuildercompt.setPriority(NotificationCompat.PRIORITY_MAX);
            mBuildercompt.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/od_notification"));

            Notification notification = mBuildercompt.build();
            // Auto-cancel is set both on the builder and directly on the flags, so tapping
            // dismisses the notification.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Assigning contentView and bigContentView on the built object replaces the builder's
            // default layouts with the custom ones.
            notification.contentView = remoteViews;
            notification.bigContentView = bigViews;
            notification.iconLevel = randomNumber;
            return notification;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Like setCustomViewNotification but opens the caller's resultIntent and can show a save
     * button. That button's broadcast uses request code temp2 squared plus 3, beside plus 1 for
     * the tap and plus 2 for share.
     */
    @SuppressWarnings("deprecation")
    private Notification setCustomViewNotificationWithSave(String message, Context context, Intent resultIntent, TaskStackBuilder stackBuilder, int temp2, String shareUrl, String storyId,
                                                           String creationDate, String postType, String rssurl, String bigImageUrl) {

        try {
            Intent shareIntent = null;
            PendingIntent sharedPendingIntent = null;

            // The result intent carrying the story extras becomes the stack builder's top entry
            // before the PendingIntent is made.
            stackBuilder.addNextIntent(resultIntent);
            int requestCode = temp2 * temp2;

            PendingIntent resPendingIntent = stackBuilder.getPendingIntent(requestCode + 1, PendingIntent.FLAG_ONE_SHOT);
            final RemoteViews remoteViews;
            NotificationUtils mNotificationUtility = NotificationUtils.getInstance();
            PendingIntent savedPendingIntent = null;
            Intent saveIntent;


            // Despite its name this is the save broadcast's request code; e.g. temp2 = 7 gives 49
            // + 3 = 52, next to 50 for the tap and 51 for share.
            final int notificationId = requestCode + 3;
            // The save intent is built before deciding visibility, so it exists even when the save
            // button ends up hidden.
            saveIntent = mNotificationUtility.getSaveIntent(temp2, storyId, message, rssurl, postType, creationDate, context);
            savedPendingIntent = PendingIntent.getBroadcast(context, notificationId, saveIntent, PendingIntent.FLAG_ONE_SHOT);


            remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.custom_notification_layout);

            remoteViews.setTextViewText(R.id.text, message);
            remoteViews.setImageViewResource(R.id.image, R.mipmap.ic_launcher);

            final RemoteViews bigViews = new RemoteViews(context.getPackageName(), R.layout.bi_custon_notification_layout);

            bigViews.setTextViewText(R.id.text, message);
            bigViews.setImageViewResource(R.id.image, R.mipmap.ic_launcher);


            if (shareUrl != null
                    && !shareUrl.equalsIgnoreCase("")
                    && !shareUrl.equalsIgnoreCase("null")) {
                bigViews.setViewVisibility(R.id.shareButton, View.VISIBLE);
                shareIntent = NotificationUtils.getInstance().getShareIntent(temp2, message, shareUrl, "", context);
                sharedPendingIntent = PendingIntent.getBroadcast(context, requestCode + 2, shareIntent, PendingIntent.FLAG_ONE_SHOT);
                bigViews.setOnClickPendingIntent(R.id.shareButton, sharedPendingIntent);


            } else {
                bigViews.setViewVisibility(R.id.shareButton, View.GONE);
                bigViews.setViewVisibility(R.id.tvShare, View.GONE);
            }


            // Vehicle types never show save; other types show it only when saveOption equals "1".
            // If saveOption is null, the equalsIgnoreCase call throws, the outer catch returns
            // null, and the caller falls back to the plain notification.
            if (postType != null && !TextUtils.isEmpty(postType) && (postType.equalsIgnoreCase("car") ||
                    postType.equalsIgnoreCase("cars") || postType.equalsIgnoreCase("bike") || postType.equalsIgnoreCase("bikes"))) {
                bigViews.setViewVisibility(R.id.saveButton, View.GONE);
                bigViews.setViewVisibility(R.id.tvSave, View.GONE);
            } else if (postType != null && !TextUtils.isEmpty(postType) && saveOption.equalsIgnoreCase("1")) {
                bigViews.setViewVisibility(R.id.saveButton, View.VISIBLE);
                bigViews.setViewVisibility(R.id.tvSave, View.VISIBLE);
            } else {
                bigViews.setViewVisibility(R.id.saveButton, View.GONE);
                bigViews.setViewVisibility(R.id.tvSave, View.GONE);

            }
            // Same download-and-show logic as the other custom builder, sharing the remote_picture
            // field.
            if (bigImageUrl != null
                    && !bigImageUrl.equalsIgnoreCase("")
                    && !bigImageUrl.equalsIgnoreCase("null")
            ) {

                try {
                    remote_picture = BitmapFactory.decodeStream((InputStream) new URL(
                            bigImageUrl).getContent());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                bigViews.setViewVisibility(R.id.bigImage, View.VISIBLE);
                bigViews.setImageViewBitmap(R.id.bigImage, remote_picture);


            } else {
                bigViews.setViewVisibility(R.id.bigImage, View.GONE);
            }

            // The click action is attached whether or not the button is visible; a hidden button
            // cannot be tapped.
            bigViews.setOnClickPendingIntent(R.id.saveButton, savedPendingIntent);


            NotificationCompat.Builder mBuildercompt;
            SharedPreferences englishPreferences = context.getSharedPreferences(
                    "hindiorenglish", Context.MODE_PRIVATE);


            Bitmap orign_logo = BitmapFactory.decodeResource(
                    context.getResources(), R.mipmap.ic_launcher);


            // Builder setup matches setCustomViewNotification, so both custom variants sound and
            // behave alike apart from the save button.
            mBuildercompt = new NotificationCompat.Builder(context);
            mBuildercompt.setSmallIcon(R.mipmap.ic_launcher);
            mBuildercompt.setAutoCancel(true);
            mBuildercompt.setContentIntent(resPendingIntent);
            mBuildercompt.setContentText(message);
            mBuildercompt.setShowWhen(false);


            mBuildercompt.setPriority(NotificationCompat.PRIORITY_MAX);
            mBuildercompt.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/od_notification"));
            Notification notification = mBuildercompt.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.contentView = remoteViews;
            notification.bigContentView = bigViews;
            // iconLevel carries the random id, as in the other custom builder.
            notification.iconLevel = temp2;
            return notification;


        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Standard-template notification: a fixed title, big-picture style when an image URL is
     * present or big-text style otherwise, and a Share action only for a valid share URL. It has
     * no try/catch, so exceptions reach sendnotification's caller.
     */
    private Notification setNormalNotification(Context context, String message, int temp2, String bigImageUrl, String shareUrl) {

        final NotificationCompat.Builder mBuilder;
        final Intent publicIntent;
        Intent shareIntent = null;
        PendingIntent sharedPendingIntent = null;
        int requestCode = temp2 * temp2;
        publicIntent = new Intent(context, SplashActivity.class);


        NotificationUtils mNotificationUtility = NotificationUtils.getInstance();
        // Tap intent opens SplashActivity directly with no extras and no back stack, at request
        // code temp2 squared plus 1.
        PendingIntent resPendingIntent = PendingIntent.getActivity(context, requestCode + 1, publicIntent, PendingIntent.FLAG_ONE_SHOT);
        // The share intent is always built, with the image URL included, but it becomes an action
        // only when the share URL check below passes.
        shareIntent = mNotificationUtility.getShareIntent(temp2, message, shareUrl, bigImageUrl, context);


        // Share broadcast request code, squared id plus 2, matching the share offset used by the
        // custom builders.
        final int notificationId = requestCode + 2;

        sharedPendingIntent = PendingIntent.getBroadcast(context, notificationId,
                shareIntent, PendingIntent.FLAG_ONE_SHOT);


        Bitmap orign_logo = BitmapFactory.decodeResource(
                context.getResources(), R.mipmap.ic_launcher);


        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(resPendingIntent);

        if (shareUrl != null
                && !shareUrl.equalsIgnoreCase("")
                && !shareUrl
                .equalsIgnoreCase("null")) {
            mBuilder.addAction(R.drawable.share, "Share",
                    sharedPendingIntent);

        }


        // Fixed title text, unlike the custom layouts, which show only the message.
        mBuilder.setContentTitle("Overdrive");
        mBuilder.setShowWhen(false);
        mBuilder.setContentText(message);
        // When is set to 0 and hidden, so no timestamp appears.
        mBuilder.setWhen(0);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);


        if (bigImageUrl != null
                && !bigImageUrl.equalsIgnoreCase("")
                && !bigImageUrl.equalsIgnoreCase("null")) {
            // Image URLs that are empty or literal "null" fall to the big-text style instead.
            mBuilder.setStyle(NotificationUtils.getInstance().getBigPictureNotificationStyle(message, bigImageUrl));

        } else {

            mBuilder.setStyle(NotificationUtils.getInstance().getBigTexNotificationStyle(message));


        }
        final SharedPreferences englishPreferences = context
                .getSharedPreferences("hindiorenglish",
                        Context.MODE_PRIVATE);
        mBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/od_notification"));
        final Notification notification = mBuilder.build();
        // The flag is set again on the built object so tapping dismisses it even if the builder's
        // auto-cancel were changed.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        return notification;
    }
}
