/*
 * Receives FCM data messages, parses the JSON string carried under the "message" key and posts a
 * custom-layout notification that opens SplashActivity. onMessageReceived hands that string to
 * getValuesFromRemoteMessage, which fills the m* fields and calls sendnotification.
 * sendnotification picks a launch intent by post type and builds the notification with one of the
 * custom-view builders, falling back to setNormalNotification when that builder returns null. It
 * then posts the result under a random id and increments a stored unread count. The same random id
 * seeds the request codes of every PendingIntent the builders create. New tokens are passed on to
 * FirebaseRegistration.
 */
package com.brivavan.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.brivavan.R;
import com.brivavan.SplashActivity;
import com.brivavan.push.NotificationUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessageService extends FirebaseMessagingService {

    /**
     * Holds the last downloaded big image; a failed download clears it.
     */
    protected Bitmap mRemotePicture;

    /**
     * The message, category and save option persist across messages, so a key absent from a later
     * payload keeps its earlier value. The other parsed fields are reset for each message.
     */
    private String mMessage;//Notification Message
    private String mRssUrl = null;// Notification RSS URL
    private String mPostType = null;// Notification Type
    private String mCategory; // Category
    private String mStoryId = "";// Notification StoryId
    private String mImageBigURL;
    private String mSaveOption = null;
    private String mShareURL;
    /**
     * Created on the first token callback and reused for later ones.
     */
    private FirebaseRegistration fcmRegistration = null;

    /**
     * Assigned at the start of sendnotification before any builder runs. The builders read it, so
     * calling one of them without going through sendnotification would build with an empty channel
     * id.
     */
    private String channelId = "";

    /**
     * Each new token triggers registration, but FirebaseRegistration reads the token itself from
     * FirebaseInstanceId rather than using the argument s.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        if(fcmRegistration == null )
            fcmRegistration = new FirebaseRegistration();
        fcmRegistration.setRegistrationId(FirebaseMessageService.this);
    }

    /**
     * Only data messages with a "message" entry lead to a notification; notification payloads and
     * other data keys are ignored here.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        if(message != null && message.getData() != null) {
            if(message.getData().get("message") != null) {
                getValuesFromRemoteMessage(message.getData().get("message"));
            }
        }
    }

    /**
     * Arguments are positional, in the order the builders below take them: requestCode is the
     * sharing URL, notificationid the story id, categoryUrl the (empty) date, then the big image URL.
     */
    public void sendnotification(String message, String type, String rssUrl, String requestCode,
                                 String notificationid, String categoryUrl, String bigImageUrl) {

        Notification notification;

        // May be null. Channel creation and posting below are skipped in that case, but the
        // notification is still built and the unread count still rises.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        channelId = getString(R.string.default_notification_channel_id);

        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification_layout);
        remoteViews.setImageViewResource(R.id.image, R.mipmap.ic_launcher);
        remoteViews.setTextViewText(R.id.text, message);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(FirebaseMessageService.this);
        // Gives one number from 1 to 500. It serves as the notification id and as the base for the
        // PendingIntent request codes in the builders, so a new notification replaces an earlier
        // one only when the number repeats.
        int ranNum = getRandomNumber();
        // The deep-link builder with a save button runs only when both the RSS URL and the post
        // type are non-empty; otherwise the plain custom view in the outer else is used.
        if (rssUrl != null && !rssUrl.equalsIgnoreCase("") && type != null && !type.equalsIgnoreCase("")) {
            if(rssUrl != null && type.equalsIgnoreCase("photo") || type.equalsIgnoreCase("photos")) {
                // The photo, video and default branches pass SplashActivity the same extras: type,
                // story id, RSS URL and fromnotification.
                Intent intent = new Intent(FirebaseMessageService.this, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("type", type);
                intent.putExtra("storyid", notificationid);
                intent.putExtra("rssurl", rssUrl);
                intent.putExtra("fromnotification", "yes");

                // setFlags replaces the flags added just above, so the launched intent carries
                // only NEW_TASK and CLEAR_TOP.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Argument mapping into the builder: the share URL becomes shareLink, the story id
                // becomes storyId, the empty date becomes newsDate and the RSS URL becomes
                // subType.
                notification = setCustomViewNotificationWithSave(message, FirebaseMessageService.this, intent, stackBuilder, ranNum, requestCode, notificationid, categoryUrl, type, rssUrl, bigImageUrl);
            }else if(rssUrl != null && type.equalsIgnoreCase("video") || type.equalsIgnoreCase("videos")) {
                Intent intent = new Intent(FirebaseMessageService.this, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("type", type);
                intent.putExtra("storyid", notificationid);
                intent.putExtra("rssurl", rssUrl);
                intent.putExtra("fromnotification", "yes");

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notification = setCustomViewNotificationWithSave(message, FirebaseMessageService.this, intent, stackBuilder, ranNum, requestCode, notificationid, categoryUrl, type, rssUrl, bigImageUrl);
            }else if (rssUrl != null && (type.equalsIgnoreCase("car") || type.equalsIgnoreCase("cars")
                    || type.equalsIgnoreCase("bike") || type.equalsIgnoreCase("bikes"))
                    && ("vehicle".equalsIgnoreCase(mCategory) || "compare".equalsIgnoreCase(mCategory))) {
                // Reached only for car or bike types with category "vehicle" or "compare", and
                // only this branch adds the category extra. If no payload ever set mCategory, the
                // default branch is taken.
                Intent intent = new Intent(FirebaseMessageService.this, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("fromnotification", "yes");
                intent.putExtra("type", type);
                intent.putExtra("category", mCategory);
                intent.putExtra("storyid", notificationid);
                intent.putExtra("rssurl", rssUrl);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notification = setCustomViewNotificationWithSave(message, FirebaseMessageService.this, intent, stackBuilder, ranNum, requestCode, notificationid, categoryUrl, type, rssUrl, bigImageUrl);
            } else {
                // Any other type, including car or bike outside the vehicle and compare
                // categories, opens with the same extras but without category.
                Intent intent = new Intent(FirebaseMessageService.this, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("fromnotification", "yes");
                intent.putExtra("type", type);
                intent.putExtra("storyid", notificationid);
                intent.putExtra("rssurl", rssUrl);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                notification = setCustomViewNotificationWithSave(message, FirebaseMessageService.this, intent, stackBuilder, ranNum, requestCode, notificationid, categoryUrl, type, rssUrl, bigImageUrl);
            }
        } else {

            // This path uses an intent whose only extra is fromnotification, so tapping it opens
            // the app without pointing at a story.
            notification = setCustomViewNotification(getApplicationContext(), message, ranNum, bigImageUrl, requestCode, false, stackBuilder);

        }

        // Both custom builders catch every exception and return null. The standard-template
        // builder then supplies the notification, so a failure in the custom layout does not drop
        // the message.
        if (notification == null) {
            notification = setNormalNotification(FirebaseMessageService.this, message, ranNum, bigImageUrl, requestCode);
        }

        // From Android 8 on, a notification is shown only on an existing channel. Creating it on
        // every message is harmless, because a channel that already has this id is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(channelId,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        if (notificationManager != null) {
            // Posting with an id that is already shown replaces that notification, so two messages
            // that draw the same number show as one.
            notificationManager.notify(ranNum, notification);
        }

        // The unread count lives in the "appdata" file under a key from NotificationUtils. It is
        // read, incremented and written back with commit on each message, e.g. 4 becomes 5.
        SharedPreferences appdata = getSharedPreferences("appdata", Context.MODE_PRIVATE);
        int total = appdata.getInt(NotificationUtils.NEW_NOTIFICATION_COUNT, 0);
        total = total + 1;
        appdata.edit().putInt(NotificationUtils.NEW_NOTIFICATION_COUNT, total).commit();

    }

    /**
     * Math.random() returns a value in [0,1), so value*500 truncates to 0..499 and +1 gives
     * 1..500. For example, 0.3141 gives 157, then 158. If that throws, the time in ten-second
     * units is used, and 467 is kept if that fails too.
     */
    private int getRandomNumber() {
        int ranNum = 467;
        try {
            Double value = Math.random();
            ranNum = (int) (value * 500) + 1;
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ranNum = (int) (System.currentTimeMillis() / 10000);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return ranNum;
    }
    /**
     * Any JSONException or other exception, including one thrown while building or posting the
     * notification, is printed and swallowed, so that message produces no notification.
     */
    private void getValuesFromRemoteMessage(String mNotification) {
        // An empty payload string is ignored without parsing.
        if(!mNotification.isEmpty()) {
            try {
                JSONObject jb = new JSONObject(mNotification);
                mRssUrl = null;
                mPostType = null;
                mStoryId = "";
                mImageBigURL = null;
                mShareURL = null;

                if (jb.has("message"))
                    mMessage = jb.getString("message");


                if (jb.has("category"))
                    mCategory = jb.getString("category");

                if(jb.has("save_opt"))
                    mSaveOption = jb.getString("save_opt");

                if (jb.has("articleid")) {
                    // getString throws JSONException when "RssUrl" is absent, so a payload with
                    // articleid but no RssUrl ends in the catch below. A JSON null comes back as
                    // the text "null", which the append check skips.
                    mRssUrl = jb.getString("RssUrl");
                    mStoryId = jb.getString("articleid");
                    if (jb.has("post_type")) {
                        mPostType = jb.getString("post_type");
                    }

                    // Appends the story id to a real URL, so "feed/" and "42" give "feed/42". The
                    // literal string "null" is left unchanged, and so are car and bike URLs, whose
                    // screens take the id on its own (as in GcmBroadcastReceiver).
                    if (mRssUrl != null && !TextUtils.isEmpty(mRssUrl) && !mRssUrl.equalsIgnoreCase("null")
                            && !String.valueOf(mPostType).matches("(?i)cars?|bikes?"))
                        mRssUrl = mRssUrl + mStoryId;
                }

                // The big image and sharing URL are optional; when absent they stay null from the
                // reset above.
                if (jb.has("image_big_URL"))
                    mImageBigURL = jb.getString("image_big_URL");

                if (jb.has("SharingUrl"))
                    mShareURL = jb.getString("SharingUrl");

                // If post_type was absent, mPostType is null and sendnotification takes the plain
                // path even though an RSS URL and story id were read.
                sendnotification(mMessage, mPostType, mRssUrl, mShareURL, mStoryId, "", mImageBigURL);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the notification used when the URL or type is missing. It has collapsed and expanded
     * custom views with the message, an optional share button and an optional downloaded image,
     * and tapping it starts SplashActivity through the task stack. It returns null on any
     * exception so that sendnotification can fall back to setNormalNotification.
     */
    private Notification setCustomViewNotification(Context context, String message, int id, String imageUrl, String shareLink, boolean isSave, TaskStackBuilder stackBuilder) {
        try {
            // Request codes are derived from id so that each notification's PendingIntents differ.
            // For id 158, id2 is 24964, the content intent uses 24965 and the share button 24966.
            // A PendingIntent with an equal request code and an equal intent would otherwise be
            // reused.
            int id2 = id * id;
            int id3 = id2 + 2;

            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra("fromnotification", "yes");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The stack builder is created fresh in each sendnotification call, so this intent is
            // its only entry.
            stackBuilder.addNextIntent(intent);
            // FLAG_ONE_SHOT lets the content PendingIntent fire only once.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(id2 + 1, PendingIntent.FLAG_ONE_SHOT);

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
            remoteViews.setTextViewText(R.id.text, message);
            remoteViews.setImageViewResource(R.id.image, R.mipmap.ic_launcher);

            RemoteViews bigViews = new RemoteViews(context.getPackageName(), R.layout.bi_custon_notification_layout);
            bigViews.setTextViewText(R.id.text, message);
            bigViews.setImageViewResource(R.id.image, R.mipmap.ic_launcher);

            // The share button appears only for a real link; an empty string or the literal "null"
            // from the JSON counts as no link.
            if (shareLink != null && !shareLink.equalsIgnoreCase("") && !shareLink.equalsIgnoreCase("null")) {
                bigViews.setViewVisibility(R.id.shareButton, View.VISIBLE);
                // This share intent gets an empty image argument, while setNormalNotification
                // passes the picture URL.
                Intent shareIntent = NotificationUtils.getInstance().getShareIntent(id, message, shareLink, "", context);
                PendingIntent shareButtonPendingIntent = PendingIntent.getBroadcast(context, id3, shareIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                bigViews.setOnClickPendingIntent(R.id.shareButton, shareButtonPendingIntent);
            } else {
                bigViews.setViewVisibility(R.id.shareButton, View.GONE);
                bigViews.setViewVisibility(R.id.tvShare, View.GONE);
            }

            if (imageUrl != null && !imageUrl.equalsIgnoreCase("") && !imageUrl.equalsIgnoreCase("null")) {
                // Any exception other than IOException, such as a failed cast of the content,
                // reaches the outer catch and makes this method return null.
                try (InputStream in = (InputStream) new URL(imageUrl).getContent()) {
                    // Blocking download on the calling thread; FCM delivers messages off the main
                    // thread. On IOException the field is cleared.
                    mRemotePicture = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                    mRemotePicture = null;
                }
                bigViews.setViewVisibility(R.id.bigImage, View.VISIBLE);
                bigViews.setImageViewBitmap(R.id.bigImage, mRemotePicture);
            } else {
                bigViews.setViewVisibility(R.id.bigImage, View.GONE);
            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);

            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setContentText(message);
            mBuilder.setShowWhen(false);
            // Priority is only recognized on Android 4.1 or later
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            }

            // A sound set on the builder takes effect only before Android 8; from Android 8 on,
            // the sound of the channel applies.
            String soundpath = "android.resource://" + context.getPackageName() + "/raw/od_notification";
            Uri sound = Uri.parse(soundpath);
            mBuilder.setSound(sound);

            Notification notification = mBuilder.build();
            // The custom views are assigned to the built Notification directly, so they take the
            // place of the layout the builder produced.
            notification.contentView = remoteViews;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.bigContentView = bigViews;
            }
            // The random id is also stored as the icon level.
            notification.iconLevel = id;

            return notification;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the deep-link notification. The given intent becomes the content action through the
     * stack builder, and the expanded view can add share and save buttons whose broadcast intents
     * come from NotificationUtils. The save button's visibility reads the mSaveOption field. It
     * returns null on any exception so that sendnotification falls back to setNormalNotification.
     */
    private Notification setCustomViewNotificationWithSave(String message, Context context , Intent intent, TaskStackBuilder stackBuilder, int id, String shareLink, String storyId, String newsDate, String type, String subType, String imageUrl) {
        try {
            stackBuilder.addNextIntent(intent);

            int id2 = id * id;
            // With FLAG_UPDATE_CURRENT, an existing matching PendingIntent takes this intent's
            // extras, so a repeated id opens the newest story.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(id2 + 1, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationUtils notificationUtils = NotificationUtils.getInstance();

            // Share and save get the next two codes after the content intent; for id 158 these are
            // 24966 and 24967.
            int id3 = id2 + 2;
            int id4 = id2 + 3;

            // The save PendingIntent is created for every type. The visibility rules below decide
            // whether the user can reach it.
            PendingIntent saveButtonPendingIntent = PendingIntent.getBroadcast(context, id4, notificationUtils.getSaveIntent(id, storyId, message, subType, type, newsDate, context), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.custom_notification_layout);
            remoteViews.setTextViewText(R.id.text, message);
            remoteViews.setImageViewResource(R.id.image, R.mipmap.ic_launcher);

            RemoteViews bigViews = new RemoteViews(context.getPackageName(), R.layout.bi_custon_notification_layout);
            bigViews.setTextViewText(R.id.text, message);
            bigViews.setImageViewResource(R.id.image, R.mipmap.ic_launcher);

            if (shareLink != null && !shareLink.equalsIgnoreCase("") && !shareLink.equalsIgnoreCase("null")) {
                bigViews.setViewVisibility(R.id.shareButton, View.VISIBLE);
                Intent shareIntent = NotificationUtils.getInstance().getShareIntent(id, message, shareLink, "", context);
                PendingIntent shareButtonPendingIntent = PendingIntent.getBroadcast(context, id3, shareIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
                bigViews.setOnClickPendingIntent(R.id.shareButton, shareButtonPendingIntent);
            } else {
                bigViews.setViewVisibility(R.id.shareButton, View.GONE);
                bigViews.setViewVisibility(R.id.tvShare, View.GONE);
            }

            // Car and bike types never show save, and other types show it only when save_opt was
            // "1". Without save_opt the save button is hidden.
            if (type!=null && !TextUtils.isEmpty(type) && (type.equalsIgnoreCase("car") || type.equalsIgnoreCase("cars")
                    || type.equalsIgnoreCase("bike") || type.equalsIgnoreCase("bikes"))) {
                bigViews.setViewVisibility(R.id.saveButton, View.GONE);
                bigViews.setViewVisibility(R.id.tvSave, View.GONE);
            }else if (type != null && !TextUtils.isEmpty(type) && "1".equalsIgnoreCase(mSaveOption)) {
                bigViews.setViewVisibility(R.id.saveButton, View.VISIBLE);
                bigViews.setViewVisibility(R.id.tvSave, View.VISIBLE);

            } else {
                bigViews.setViewVisibility(R.id.saveButton, View.GONE);
                bigViews.setViewVisibility(R.id.tvSave, View.GONE);
            }

            if (imageUrl != null && !imageUrl.equalsIgnoreCase("") && !imageUrl.equalsIgnoreCase("null")) {
                try (InputStream in = (InputStream) new URL(imageUrl).getContent()) {
                    mRemotePicture = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    e.printStackTrace();
                    mRemotePicture = null;
                }
                bigViews.setViewVisibility(R.id.bigImage, View.VISIBLE);
                bigViews.setImageViewBitmap(R.id.bigImage, mRemotePicture);
            } else {
                bigViews.setViewVisibility(R.id.bigImage, View.GONE);
            }

            bigViews.setOnClickPendingIntent(R.id.saveButton, saveButtonPendingIntent);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);

            mBuilder.setSmallIcon(R.mipmap.ic_launcher);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentIntent(pendingIntent);
            mBuilder.setContentText(message);
            mBuilder.setShowWhen(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
            }

            String soundpath = "android.resource://" + context.getPackageName() + "/raw/od_notification";
            Uri sound = Uri.parse(soundpath);
            mBuilder.setSound(sound);

            Notification notification = mBuilder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            notification.contentView = remoteViews;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification.bigContentView = bigViews;
            }
            notification.iconLevel = id;

            return notification;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Fallback builder that uses the standard template: a fixed title, the text, an optional Share
     * action, and a big-picture or big-text style from NotificationUtils. It has no try/catch, so
     * an exception here reaches getValuesFromRemoteMessage and that message is dropped.
     */
    private Notification setNormalNotification(Context context, String message, int id, String bigPictureUrl, String shareLink) {

        int randomCode = id * id;
        Intent intent = new Intent(context, SplashActivity.class);

        // Opens SplashActivity with no extras at all, so this path does not set fromnotification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, randomCode + 1, intent, PendingIntent.FLAG_ONE_SHOT);

        // The share PendingIntent is always created, but it is attached as an action only when the
        // link check below passes.
        PendingIntent shareButtonPendingIntent = PendingIntent.getBroadcast(context, randomCode + 2, NotificationUtils.getInstance().getShareIntent(id, message, shareLink, bigPictureUrl, context), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, channelId);

        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(pendingIntent);
        if (shareLink != null && !shareLink.equalsIgnoreCase("") && !shareLink.equalsIgnoreCase("null")) {
            mBuilder.addAction(R.drawable.share, "Share", shareButtonPendingIntent);
        }
        mBuilder.setContentTitle("Overdrive");
        mBuilder.setShowWhen(false);
        mBuilder.setContentText(message);
        // Together with setShowWhen(false), this keeps a timestamp off the notification.
        mBuilder.setWhen(0);
        // Priority is only recognized on Android 4.1 or later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        }

        if (bigPictureUrl != null && !bigPictureUrl.equalsIgnoreCase("") && !bigPictureUrl.equalsIgnoreCase("null")) {
            // The style helper receives the URL itself; no bitmap is downloaded in this method.
            mBuilder.setStyle(NotificationUtils.getInstance().getBigPictureNotificationStyle(message, bigPictureUrl));
        } else {
            mBuilder.setStyle(NotificationUtils.getInstance().getBigTexNotificationStyle(message));
        }

        String soundpath = "android.resource://" + context.getPackageName() + "/raw/od_notification";
        Uri sound = Uri.parse(soundpath);
        mBuilder.setSound(sound);

        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        return notification;
    }

}
