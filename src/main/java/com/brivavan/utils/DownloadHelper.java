/*
 * Saves video, photo-gallery and news items for offline use. Each public download method checks
 * connectivity and either shows a toast or starts a matching AsyncTask. Each task shows the given
 * progress view before work starts and prefetches the item's image through Picasso in the
 * background. The photo and news tasks also fetch the story body from its URL. Back on the UI
 * thread, a task hides the progress view, marks the icon view as saved and inserts the item's
 * fields into the matching DatabaseHandler table; photo and news items are saved only when a body
 * was fetched.
 */
package com.brivavan.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.brivavan.R;
import com.brivavan.data.database.DatabaseHandler;
import com.brivavan.network.NetworkCheck;
import com.brivavan.network.NetworkTask;
import com.squareup.picasso.Picasso;

/**
 * Holds no per-call state; every call builds its own task object, so the shared instance serves
 * only as an entry point.
 */
public class DownloadHelper {
    /**
     * Created lazily by getInstance on first use and reused afterwards.
     */
    private static DownloadHelper utils;


    /**
     * Returns the shared helper, creating it the first time this is called.
     */
    public static DownloadHelper getInstance() {
        if (utils == null) {
            utils = new DownloadHelper();
        }
        return utils;
    }


    /**
     * Without a network the user only sees a toast and nothing is saved; otherwise the video task
     * runs with these values, and progressbar must be non-null because the task toggles its
     * visibility.
     */
    public void downloadVideoData(ImageView view, Context context, String video_id, String video_title, String video_image, String video_published, String video_author, String consumption_url, View progressbar) {
        if (NetworkCheck.getInstance().isNetworkAvailable(context)) {
            new DownloadVideoDataAsync(view, context, video_id, video_title, video_image, video_published, video_author, consumption_url, progressbar).execute();
        } else {
            Utils.getInstance().createToast(context, context.getResources().getString(R.string.please_check_internet_connection));
        }
    }

    /**
     * Video variant, which fetches no story body and so saves only the metadata it was given.
     */
    public class DownloadVideoDataAsync extends AsyncTask<Void, Void, String> {

        View progressbar;
        String consumption_Data, video_id, video_title, video_image, video_published, video_author, consumption_url;
        Context context;
        ImageView view;

        public DownloadVideoDataAsync(ImageView view, Context context, String video_id, String video_title, String video_image, String video_published, String video_author, String consumption_url, View progressbar) {
            this.view = view;
            this.context = context;
            this.video_id = video_id;
            this.video_title = video_title;
            this.video_image = video_image;
            this.video_published = video_published;
            this.video_author = video_author;
            this.consumption_url = consumption_url;
            this.progressbar = progressbar;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the progress view appears before any
            // network work starts.
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Asks Picasso to load the thumbnail into its cache without a target view, so the
            // image can be shown later from the cache.
            Picasso.get().load(video_image).fetch();
            // The result is always null, and onPostExecute for videos does not look at it.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressbar.setVisibility(View.GONE);
            // Unlike the photo and news tasks, this runs without checking the result, so the video
            // is always marked and stored once the task finishes.
            view.setColorFilter(ContextCompat.getColor(context, R.color.color_ffda3637), PorterDuff.Mode.MULTIPLY);
            // The last argument is an empty string because no story body is fetched for videos.
            DatabaseHandler.getSingleTon(context).insertDataInVideoDetailTable(video_id, video_title, video_image, video_published, video_author, consumption_url, "");
        }
    }

    /**
     * Uses the same connectivity gate as downloadVideoData but starts the photo-gallery task.
     */
    public void downloadPhotoData(ImageView view, Context context, String gallery_id, String gallery_title, String gallery_photo_count, String gallery_tag, String image, String story_url, View progressbar) {
        if (NetworkCheck.getInstance().isNetworkAvailable(context)) {
            new DownloadPhotoDataAsync(view, context, gallery_id, gallery_title, gallery_photo_count, gallery_tag, image, story_url, progressbar).execute();
        } else {
            Utils.getInstance().createToast(context, context.getResources().getString(R.string.please_check_internet_connection));
        }
    }

    /**
     * Photo-gallery variant: besides prefetching the image, it downloads the gallery's story page
     * and saves the response as the item's content.
     */
    public class DownloadPhotoDataAsync extends AsyncTask<Void, Void, String> {
        View progressbar;

        String consumption_data, gallery_id, gallery_title, gallery_photo_count, gallery_tag, image, story_url;

        Context context;

        ImageView view;

        public DownloadPhotoDataAsync(ImageView view, Context context, String gallery_id, String gallery_title, String gallery_photo_count, String gallery_tag, String image, String story_url, View progressbar) {
            this.view = view;
            this.context = context;

            this.gallery_id = gallery_id;
            this.gallery_title = gallery_title;
            this.gallery_photo_count = gallery_photo_count;
            this.gallery_tag = gallery_tag;
            this.image = image;
            this.story_url = story_url;
            this.progressbar = progressbar;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            Picasso.get().load(image).fetch();

            // A null or empty story URL skips the request and yields null, which later means
            // nothing is saved; for example, story_url "" has length 0 and returns null.
            if (story_url != null && story_url.length() > 0) {
                // Blocks this background thread until NetworkTask returns the response, which
                // becomes s in onPostExecute.
                return NetworkTask.getInstance().getResponseFromUrl(story_url);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressbar.setVisibility(View.GONE);
            // A null body, from a missing URL or a request that returned null, leaves the icon
            // unchanged and writes nothing to the database.
            if (s != null) {
                view.setColorFilter(ContextCompat.getColor(context, R.color.color_ffda3637), PorterDuff.Mode.MULTIPLY);
                DatabaseHandler.getSingleTon(context).insertDataInPhotoDetailTable(gallery_id, gallery_title, gallery_photo_count, gallery_tag, image, story_url, s);
            }
        }
    }

    /**
     * isFromConsumption decides how the icon shows the saved state once the download succeeds; all
     * other values are passed through and stored as given.
     */
    public void downloadNewsData(ImageView view, boolean isFromConsumption, Context context, String news_id, String post_content_type, String creationdate, String post_title, String post_excerpt, String category, String post_date, String publish_date, String post_image, String post_thumbnail, String story_url, String display_name, View progressbar) {
        if (NetworkCheck.getInstance().isNetworkAvailable(context)) {

            new DownloadNewsDataAsync(view, isFromConsumption, context, news_id, post_content_type, creationdate, post_title, post_excerpt, category, post_date, publish_date, post_image, post_thumbnail, story_url, display_name, progressbar).execute();
        } else {
            Utils.getInstance().createToast(context, context.getResources().getString(R.string.please_check_internet_connection));
        }
    }

    /**
     * News variant: follows the same flow as the photo task, with the saved-state marking chosen
     * by isFromConsumption.
     */
    public class DownloadNewsDataAsync extends AsyncTask<Void, Void, String> {

        View progressbar;
        String news_id, post_content_type, creationdate, post_title, post_excerpt, category, post_date, publish_date, post_image, post_thumbnail, display_name, story_url;
        boolean isFromConsumption;
        Context context;
        ImageView view;

        public DownloadNewsDataAsync(ImageView view, boolean isFromConsumption, Context context, String news_id, String post_content_type, String creationdate, String post_title, String post_excerpt, String category, String post_date, String publish_date, String post_image, String post_thumbnail, String story_url, String display_name, View progressbar) {
            this.view = view;
            this.isFromConsumption = isFromConsumption;
            this.context = context;
            this.news_id = news_id;
            this.post_content_type = post_content_type;
            this.creationdate = creationdate;
            this.post_title = post_title;
            this.post_excerpt = post_excerpt;
            this.category = category;
            this.post_date = post_date;
            this.publish_date = publish_date;
            this.post_image = post_image;
            this.post_thumbnail = post_thumbnail;
            this.story_url = story_url;
            this.display_name = display_name;
            this.progressbar = progressbar;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Prefetches the full post_image, not post_thumbnail, into Picasso's cache.
            Picasso.get().load(post_image).fetch();
            if (story_url != null && story_url.length() > 0) {
                return NetworkTask.getInstance().getResponseFromUrl(story_url);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressbar.setVisibility(View.GONE);
            if (s != null) {
                // When true, this tints the existing icon as the other tasks do; when false, it
                // replaces the icon with the hover drawable.
                if (isFromConsumption)
                    view.setColorFilter(ContextCompat.getColor(context, R.color.color_ffda3637), PorterDuff.Mode.MULTIPLY);
                else
                    view.setImageResource(R.drawable.save_article_hover);
                // The fetched body s is stored as the last column, alongside the post metadata.
                DatabaseHandler.getSingleTon(context).insertDataInNewsDetailTable(news_id, post_content_type, creationdate, post_title, post_excerpt, category, post_date, publish_date, post_image, post_thumbnail, story_url, display_name, s);
            }
        }
    }
}
