/*
 * Builds rich push-notification styles and the Save and Share action intents, and handles those
 * actions when tapped. The intent builders and the nested receivers share the same extra keys:
 * each receiver reads them back, cancels the notification by its id and collapses the notification
 * shade. Share opens a chooser with the headline and link. Save hands type, story id and URL to
 * makeFavFromNotification, which picks a news, photo or video saver by type; each saver fetches
 * and parses the URL on a new thread and inserts a row when the id is not yet stored. The news and
 * photo savers then signal a Handler that opens the splash screen in favorite mode.
 */
package com.brivavan.push;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.brivavan.SplashActivity;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.model.NewsDetailModel;
import com.brivavan.model.PhotoConsumptionModel;
import com.brivavan.model.VideoConsumptionModel;
import com.brivavan.network.GSONParser;
import com.brivavan.network.NetworkTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NotificationUtils {


    public static String NEW_NOTIFICATION_COUNT = "NewNotificationCount";
    public static String NOTIFICATION_RINGTONE = "notification_ringtone";
    private static NotificationUtils mNotificationUtils;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the class
     * keeps no per-instance state, so the receivers use it only to reach makeFavFromNotification.
     */
    public static NotificationUtils getInstance() {
        if (mNotificationUtils == null) {

            mNotificationUtils = new NotificationUtils();
        }
        return mNotificationUtils;
    }

    /**
     * Lets the expanded notification show the whole text instead of the single truncated line of
     * the collapsed view.
     */
    public NotificationCompat.BigTextStyle getBigTexNotificationStyle(String contentText) {
        NotificationCompat.BigTextStyle bigTexstyle = new NotificationCompat.BigTextStyle();
        bigTexstyle.bigText(contentText);
        return bigTexstyle;
    }

    /**
     * Downloads and decodes the image on the calling thread, so on Android it must run off the
     * main thread. Any IOException, including a MalformedURLException for a bad URL, yields null
     * instead of a style, so callers must handle null. If the stream is not a decodable image,
     * decodeStream gives null, and that null is set as the picture as is.
     */
    public NotificationCompat.BigPictureStyle getBigPictureNotificationStyle(String contentText, String bigImageUrl) {
        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle("Overdrive");
        bigPictureStyle.setSummaryText(contentText);

        Bitmap bigImage;
        URL url;
        try {
            url = new URL(bigImageUrl);
            try (InputStream in = (InputStream) url.getContent()) {
                bigImage = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        bigPictureStyle.bigPicture(bigImage);
        return bigPictureStyle;
    }

    /**
     * Parses in the default time zone and returns whole seconds, not milliseconds. For example,
     * 1,700,000,123,456 ms becomes 1,700,000,123 by integer division. Unparseable input falls back
     * to the current time, also in seconds. With "yy", the two-digit year is placed within 80
     * years before and 20 years after the present.
     */
    public long convertToMillisecond(String date) {
        SimpleDateFormat formatter;
        Date dateTime;
        long milliSeconds = System.currentTimeMillis();
        try {
            formatter = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
            dateTime = formatter.parse(date);
            milliSeconds = dateTime.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return milliSeconds / 1000;
    }

    /**
     * Targets NotificationActionListener, which reads these same keys back. The headline goes in
     * twice, under HEADLINE and NAME. Intent equality ignores extras, so separate PendingIntents
     * built from this need distinct request codes or update flags to keep each notification's
     * extras.
     */
    public Intent getSaveIntent(int notificationTag, String storyID, String headline, String rssUrl, String type,
                                String createdDate, Context context) {
        Intent saveIntent = new Intent(context, NotificationActionListener.class);
        saveIntent.putExtra("EVENT_NAME", "Save");
        saveIntent.putExtra("NOTIFICATION_ID", notificationTag);
        saveIntent.putExtra("STORY_ID", storyID);
        saveIntent.putExtra("HEADLINE", headline);
        saveIntent.putExtra("NAME", headline);
        saveIntent.putExtra("RSS_URL", rssUrl);
        saveIntent.putExtra("TYPE", type);
        saveIntent.putExtra("CREATION_DATE2", createdDate);
        saveIntent.setAction("Save");
        return saveIntent;
    }

    /**
     * The URL is turned from HTML into plain text here (for example "&amp;" becomes "&"), and the
     * receiver converts it again before sharing. buttonURl is stored under the BIG_IMAGE_URL key.
     */
    public Intent getShareIntent(int notificationTag, String headline, String rssUrl, String buttonURl, Context context) {
        Intent shareIntent = new Intent(context, NotificationShareActionListener.class);
        shareIntent.putExtra("EVENT_NAME", "Share");
        shareIntent.putExtra("NOTIFICATION_ID", notificationTag);
        shareIntent.putExtra("HEADLINE", headline);
        shareIntent.putExtra("BIG_IMAGE_URL", buttonURl);
        shareIntent.putExtra("RSS_URL", Html.fromHtml(rssUrl).toString());
        shareIntent.setAction("Share");
        return shareIntent;
    }

    /**
     * Handles the Share button by dismissing the notification and opening the system share
     * chooser.
     */
    public static class NotificationShareActionListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing extras bundle throws here; the catch-all below logs it, and the
                // notification then stays up.
                String event_type = intent.getExtras().getString("EVENT_NAME");
                int notificationtag = intent.getExtras().getInt("NOTIFICATION_ID");
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // Cancels by the id the intent carries; this works only if it matches the id the
                // notification was posted with.
                notificationManager.cancel(notificationtag);
                String url = intent.getExtras().getString("RSS_URL");
                String headline = intent.getExtras().getString("HEADLINE");
                String bigImgUrl = intent.getExtras().getString("BIG_IMAGE_URL");
                // Collapses the notification shade so the chooser is not hidden behind it.
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                if (event_type != null && event_type.equalsIgnoreCase("Share")) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT,headline);
                    shareIntent
                            .putExtra(
                                    Intent.EXTRA_TEXT,
                                    Html.fromHtml(url).toString());
                    Intent chooser = Intent.createChooser(shareIntent, "Share");
                    // Starting an activity from a receiver's context needs FLAG_ACTIVITY_NEW_TASK,
                    // or the platform throws.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chooser.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.getApplicationContext().startActivity(chooser);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the Save button by dismissing the notification and passing the item to
     * makeFavFromNotification.
     */
    public static class NotificationActionListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Log.i("FAVORITE ONReceive", "FAVORITE ONReceive");
                String event_type = intent.getExtras().getString("EVENT_NAME");
                int notificationtag = intent.getExtras().getInt("NOTIFICATION_ID");
                NotificationManager notificationManager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notificationtag);
                String url = intent.getExtras().getString("RSS_URL");
                String HEADLINE = intent.getExtras().getString("HEADLINE");
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
                String type = intent.getExtras().getString("TYPE");
                String story_id = intent.getExtras().getString("STORY_ID");
                String createdDate = intent.getExtras().getString("CREATION_DATE2");
                String name = intent.getExtras().getString("NAME");
                // Returns almost at once, because each saver does its network and database work on
                // a thread it starts itself.
                NotificationUtils.getInstance().makeFavFromNotification(context, type, story_id, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ==========================================< Make from Notification >=========================================//
    public void makeFavFromNotification(Context context, String type, String story_id,
                                        String url) {
        // Matches type without regard to case, so "Videos" goes to the video saver. A type that
        // matches no branch does nothing. A null type throws, and the receiver's catch logs it.
        if (type.equalsIgnoreCase("news") || type.equalsIgnoreCase("review")
                || type.equalsIgnoreCase("blog")
                || type.equalsIgnoreCase("blogs")) {
            saveNewsDetailIntoDB(context, type, story_id, url);
        } else if (type.equalsIgnoreCase("photo")
                || type.equalsIgnoreCase("photos")) {
            savePhotoDetailIntoDB(context, type, story_id, url);

        } else if (type.equalsIgnoreCase("video")
                || type.equalsIgnoreCase("videos")) {
            saveVideoDetailIntoDB(context, type, story_id, url);
        }
    }

    /**
     * Unlike the other two savers, this one only stores the row and never opens the splash screen.
     * Every inserted column comes from the first node of the response. An empty node list throws
     * inside the try and is only logged.
     */
    private void saveVideoDetailIntoDB(final Context context, final String type, final String video_id, final String url) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String response = NetworkTask.getInstance().getResponseFromUrl(url);
                    VideoConsumptionModel videoConsumptionModel = new GSONParser().getModel(response, VideoConsumptionModel.class);

                    // Skips the insert when a row for the passed video_id already exists, so
                    // saving twice keeps a single row.
                    if (videoConsumptionModel != null && !DatabaseHandler.getSingleTon(context).isVideoDetailTableHasValueForVideoID(video_id)) {
                        DatabaseHandler.getSingleTon(context).insertDataInVideoDetailTable(videoConsumptionModel.getNode().get(0).getVideoId(),
                                videoConsumptionModel.getNode().get(0).getVideoTitle(), videoConsumptionModel.getNode().get(0).getVideoImage().getHigh(),
                                videoConsumptionModel.getNode().get(0).getVideoPublished(), videoConsumptionModel.getNode().get(0).getVideoAuthor(), url, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    private void savePhotoDetailIntoDB(final Context context, final String type, final String photo_id, final String url) {

        // A one-element array lets the worker thread hand its parsed model to the Handler, since
        // anonymous classes can only capture final locals. The write happens before
        // sendEmptyMessage, so handleMessage sees it.
        final PhotoConsumptionModel[] parsedModel = new PhotoConsumptionModel[1];
        // new Handler() binds to the calling thread's Looper, so this method must be called on a
        // thread that has one. handleMessage then runs on that thread, where the activity is
        // started.
        final Handler newsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Checks the model parsed on the worker thread for this save.
                PhotoConsumptionModel photoConsumptionModel = parsedModel[0];
                if (photoConsumptionModel != null && photoConsumptionModel.getNode() != null
                        && photoConsumptionModel.getNode().size() > 0) {
                    // The extras tell SplashActivity to open in favorite mode for this URL.
                    // NEW_TASK together with CLEAR_TASK removes any existing task and starts the
                    // splash screen fresh.
                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.putExtra("type","favorite");
                    intent.putExtra("fromnotification","yes");
                    intent.putExtra("rssurl",url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            }
        };

        final Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String response = NetworkTask.getInstance().getResponseFromUrl(url);
                    PhotoConsumptionModel model = new GSONParser().getModel(response, PhotoConsumptionModel.class);
                    parsedModel[0] = model;

                    // The duplicate check uses the gallery id passed in, and that same id is
                    // stored. Title, count, tag and first image come from the first node.
                    if (model != null && !DatabaseHandler.getSingleTon(context).isPhotoDetailTableHasValueForGalleryID(photo_id)) {
                        DatabaseHandler.getSingleTon(context).insertDataInPhotoDetailTable(photo_id,
                                model.getNode().get(0).getGalleryTitle(), model.getNode().get(0).getGalleryPhotoCount(),
                                model.getNode().get(0).getGalleryTag(), model.getNode().get(0).getGalleryImage().get(0).getImage(), url, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sending the message in finally means the Handler runs even after a network,
                    // parse or database failure. When parsing succeeded but the insert threw, the
                    // splash screen still opens if the model has nodes.
                    newsHandler.sendEmptyMessage(0);
                }
            }
        };
        thread.start();
    }

    /**
     * Fetches and parses the story, stores it once per news_id, then opens the splash screen. It
     * has the same thread and Handler setup as the photo saver, and the same Looper requirement.
     */
    private void saveNewsDetailIntoDB(final Context context, final String type, final String news_id, final String url) {
        final NewsDetailModel[] parsedNews = new NewsDetailModel[1];
        final Handler newsHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Reads the model this save's worker thread parsed; the splash screen opens only when
                // the response held at least one node, even if the row already existed.
                NewsDetailModel newsDetailModel = parsedNews[0];
                if (newsDetailModel != null && newsDetailModel.getNode() != null && newsDetailModel.getNode().size() > 0) {
                    Intent intent = new Intent(context, SplashActivity.class);
                    intent.putExtra("type","favorite");
                    intent.putExtra("fromnotification","yes");
                    intent.putExtra("rssurl",url);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            }

        };

        final Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String response = NetworkTask.getInstance().getResponseFromUrl(url);
                    NewsDetailModel newsDetailModel = new GSONParser().getModel(response, NewsDetailModel.class);
                    parsedNews[0] = newsDetailModel;
                    // An existing row for news_id skips the insert but not the Handler message, so
                    // a repeat save still opens the splash screen.
                    if (newsDetailModel != null && !DatabaseHandler.getSingleTon(context).isNewsDetailTableHasValueForNewsID(news_id)) {

                        // Every column comes from the first node. getCategory and getPostModified
                        // each fill two of the columns, and the raw response is stored with the
                        // row.
                        DatabaseHandler.getSingleTon(context).insertDataInNewsDetailTable(news_id, newsDetailModel.getNode().get(0).getCategory(), newsDetailModel.getNode().get(0).getPostModified(),
                                newsDetailModel.getNode().get(0).getPostTitle(), newsDetailModel.getNode().get(0).getPostExcerpt(), newsDetailModel.getNode().get(0).getCategory(),
                                newsDetailModel.getNode().get(0).getPostDate(), newsDetailModel.getNode().get(0).getPostModified(), newsDetailModel.getNode().get(0).getPostImage(),
                                newsDetailModel.getNode().get(0).getPostThumbnail(), url, newsDetailModel.getNode().get(0).getDisplayName(), response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Always signals the Handler, even when the fetch or insert failed, so the
                    // splash check runs once per save.
                    newsHandler.sendEmptyMessage(0);
                }
            }
        };
        thread.start();
    }
}
