/*
 * Caches server content in one SQLite database so the app can show it again without a new fetch.
 * It holds a master response, per-item detail tables for videos, photos and news, offline list
 * tables grouped by a Type or Slug string, opinion authors with their posts, consumption, review
 * and cars/bikes payloads keyed by a story id or a type, product ratings, and notification hub
 * items. Callers get the shared handler from getSingleTon, whose constructor opens the database,
 * and the data methods then share the public db field. Insert methods copy model getters or string
 * arguments into ContentValues. Get methods walk a cursor and rebuild model objects, has-value
 * methods report whether matching rows exist, and delete methods remove rows by key or empty a
 * whole table.
 */
package com.brivavan.data.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.text.TextUtils;

import com.brivavan.model.ESpeakItemModel;
import com.brivavan.model.ESpeakModel;
import com.brivavan.model.ESpeakPostModel;
import com.brivavan.model.NewsItemModel;
import com.brivavan.model.NewsModel;
import com.brivavan.model.NotificationHubItem;
import com.brivavan.model.NotificationHubResponseModel;
import com.brivavan.model.PhotoItemModel;
import com.brivavan.model.PhotoModel;
import com.brivavan.model.VideoConsumptionModel;
import com.brivavan.model.VideoConsumptionNode;
import com.brivavan.model.VideoImage;
import com.brivavan.model.VideoItemModel;
import com.brivavan.model.VideoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, so onCreate runs when the file has no schema yet, and onUpgrade runs
 * when the file was stored with a version lower than DATABASE_VERSION.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Assigned in the constructor and used by every data method. On Android getReadableDatabase
     * normally returns a writable database unless storage prevents it, which is why the insert and
     * delete methods can write through it.
     */
    public SQLiteDatabase db = null;
    private final Context context;
    /**
     * Holds the process-wide handler that getSingleTon creates. It is public, so other code can
     * read or clear it directly, as resetInstance does.
     */
    public static DatabaseHandler singleTon;

    /**
     * Creation is synchronized, so threads arriving first share one handler and one open database.
     */
    public static synchronized DatabaseHandler getSingleTon(Context mContext) {
        // Only the first call creates the handler and opens the database. Later calls ignore
        // mContext and return the existing instance, even when a different Context is passed.
        if (singleTon == null)
            singleTon = new DatabaseHandler(mContext);

        return singleTon;
    }

    /**
     * Only clears the static reference and does not close the old handler's database. The next
     * getSingleTon call constructs a new handler, which opens the database again.
     */
    public void resetInstance() {
        singleTon = null;
    }

    // Database Version
    public static final int DATABASE_VERSION = 2;

    // Database Name
    public static final String DATABASE_NAME = "overdrive.sqlite";

    //table name to save RateIt detail
    public static final String TBL_RATEITDETAIL = "RateItDetail";

    // table columns
    public static final String RATEITDETAIL_AUTO_ID = "Id";
    /**
     * onCreate makes ProductId unique with ON CONFLICT REPLACE, so there is at most one rating row
     * per product id, whatever ProductType it was saved with.
     */
    public static final String RATEITDETAIL_PRODUCT_ID = "ProductId";
    public static final String RATEITDETAIL_PRODUCT_TYPE = "ProductType";
    public static final String RATEITDETAIL_RATING = "Rating";

    //table name to save video detail
    public static final String TBL_VIDEODETAIL = "VideoDetail";
    /**
     * The offline variant adds a Type column, so several video lists can live in one table and be
     * read, checked or deleted one list at a time.
     */
    public static final String TBL_VIDEODETAIL_OFFLINE = "VideoDetailOffline";

    // table columns
    public static final String VIDEODETAIL_AUTO_ID = "Id";
    /**
     * Every column is TEXT and video_id is not unique, so two inserts for the same video give two
     * rows. A caller that wants one row per video has to check
     * isVideoDetailTableHasValueForVideoID before inserting.
     */
    public static final String VIDEODETAIL_VIDEO_ID = "video_id";
    public static final String VIDEODETAIL_VIDEO_TITLE = "video_title";
    public static final String VIDEODETAIL_VIDEO_IMAGE = "video_image";
    public static final String VIDEODETAIL_VIDEO_PUBLISHED = "video_published";
    public static final String VIDEODETAIL_VIDEO_AUTHOR = "video_author";
    public static final String VIDEODETAIL_CONSUMPTION_URL = "consumption_url";
    public static final String VIDEODETAIL_CONSUMPTION_DATA = "consumption_data";

    // table columns
    public static final String VIDEODETAIL_OFFLINE_AUTO_ID = "Id";
    /**
     * These columns reuse the VideoDetail column names; only the Type column below is extra.
     */
    public static final String VIDEODETAIL_OFFLINE_VIDEO_ID = "video_id";
    public static final String VIDEODETAIL_OFFLINE_VIDEO_TITLE = "video_title";
    public static final String VIDEODETAIL_OFFLINE_VIDEO_IMAGE = "video_image";
    public static final String VIDEODETAIL_OFFLINE_VIDEO_PUBLISHED = "video_published";
    public static final String VIDEODETAIL_OFFLINE_VIDEO_AUTHOR = "video_author";
    public static final String VIDEODETAIL_OFFLINE_CONSUMPTION_URL = "consumption_url";
    public static final String VIDEODETAIL_OFFLINE_CONSUMPTION_DATA = "consumption_data";
    /**
     * Holds the key that the insert, get, has-value and delete methods for VideoDetailOffline all
     * filter on.
     */
    public static final String VIDEODETAIL_OFFLINE_TYPE = "Type";

    //table name to save photo detail
    public static final String TBL_PHOTODETAIL = "PhotoDetail";
    /**
     * Like the video tables, the offline photo table adds a Type column that groups rows into
     * separately managed lists.
     */
    public static final String TBL_PHOTODETAIL_OFFLINE = "PhotoDetailOffline";

    // table columns
    public static final String PHOTODETAIL_AUTO_ID = "Id";
    /**
     * gallery_id is not unique. deleteSelectedPhotoId removes every row that carries the given
     * value.
     */
    public static final String PHOTODETAIL_GALLERY_ID = "gallery_id";
    public static final String PHOTODETAIL_GALLERY_TITLE = "gallery_title";
    public static final String PHOTODETAIL_GALLERY_PHOTO_COUNT = "gallery_photo_count";
    public static final String PHOTODETAIL_GALLERY_TAG = "gallery_tag";
    public static final String PHOTODETAIL_IMAGE = "image";
    public static final String PHOTODETAIL_STORY_URL = "story_url";
    public static final String PHOTODETAIL_CONSUMPTION_DATA = "consumption_data";

    // table columns
    public static final String PHOTODETAIL_OFFLINE_AUTO_ID = "Id";
    /**
     * These columns mirror PhotoDetail. In the offline table, gallery_tag is filled from each
     * item's post name rather than from a tag.
     */
    public static final String PHOTODETAIL_OFFLINE_GALLERY_ID = "gallery_id";
    public static final String PHOTODETAIL_OFFLINE_GALLERY_TITLE = "gallery_title";
    public static final String PHOTODETAIL_OFFLINE_GALLERY_PHOTO_COUNT = "gallery_photo_count";
    public static final String PHOTODETAIL_OFFLINE_GALLERY_TAG = "gallery_tag";
    public static final String PHOTODETAIL_OFFLINE_IMAGE = "image";
    public static final String PHOTODETAIL_OFFLINE_STORY_URL = "story_url";
    public static final String PHOTODETAIL_OFFLINE_CONSUMPTION_DATA = "consumption_data";
    /**
     * Acts as the grouping key for TBL_PHOTODETAIL_OFFLINE, even though the method that checks it
     * is named ForSlug.
     */
    public static final String PHOTODETAIL_OFFLINE_TYPE = "Type";

    //table name to save news detail
    public static final String TBL_NEWSDETAIL = "NewsDetail";
    /**
     * The offline news table groups its rows by a Slug column instead of Type.
     */
    public static final String TBL_NEWSDETAIL_OFFLINE = "NewsDetailOffline";

    // table columns
    public static final String NEWSDETAIL_AUTO_ID = "Id";
    /**
     * News_Id is not unique, so isNewsDetailTableHasValueForNewsID is true for one or more copies,
     * and deleteSelectedNewsId removes all of them.
     */
    public static final String NEWSDETAIL_NEWS_ID = "News_Id";
    public static final String NEWSDETAIL_POST_CONTENT_TYPE = "post_content_type";
    public static final String NEWSDETAIL_CREATIONDATE = "creationdate";
    public static final String NEWSDETAIL_POST_TITLE = "post_title";
    public static final String NEWSDETAIL_POST_EXCERPT = "post_excerpt";
    public static final String NEWSDETAIL_CATEGORY = "category";
    public static final String NEWSDETAIL_POSTDATE = "post_date";
    public static final String NEWSDETAIL_PUBLISH_DATE = "publish_date";
    public static final String NEWSDETAIL_POST_IMAGE = "post_image";
    public static final String NEWSDETAIL_POST_THUMBNAIL = "post_thumbnail";
    public static final String NEWSDETAIL_STORY_URL = "story_url";
    public static final String NEWSDETAIL_DISPLAY_NAME = "display_name";
    public static final String NEWSDETAIL_CONSUMPTION_DATA = "consumption_data";

    // table columns
    public static final String NEWSDETAIL_OFFLINE_AUTO_ID = "Id";
    /**
     * These columns mirror NewsDetail. In this table creationdate is read back as an int, so it
     * must hold digits for reads to succeed.
     */
    public static final String NEWSDETAIL_OFFLINE_NEWS_ID = "News_Id";
    public static final String NEWSDETAIL_OFFLINE_POST_CONTENT_TYPE = "post_content_type";
    public static final String NEWSDETAIL_OFFLINE_CREATIONDATE = "creationdate";
    public static final String NEWSDETAIL_OFFLINE_POST_TITLE = "post_title";
    public static final String NEWSDETAIL_OFFLINE_POST_EXCERPT = "post_excerpt";
    public static final String NEWSDETAIL_OFFLINE_CATEGORY = "category";
    public static final String NEWSDETAIL_OFFLINE_POSTDATE = "post_date";
    public static final String NEWSDETAIL_OFFLINE_PUBLISH_DATE = "publish_date";
    public static final String NEWSDETAIL_OFFLINE_POST_IMAGE = "post_image";
    public static final String NEWSDETAIL_OFFLINE_POST_THUMBNAIL = "post_thumbnail";
    public static final String NEWSDETAIL_OFFLINE_STORY_URL = "story_url";
    public static final String NEWSDETAIL_OFFLINE_DISPLAY_NAME = "display_name";
    public static final String NEWSDETAIL_OFFLINE_CONSUMPTION_DATA = "consumption_data";
    /**
     * All rows from one insertDataInNewsDetailOfflineTable call share this value, and it is the
     * only key for later reads, checks and deletes.
     */
    public static final String NEWSDETAIL_OFFLINE_SLUG = "Slug";

    //table name to save Opinion Author
    public static final String TBL_OPINIONAUTHOR = "OpinionAuthor";

    // table columns
    public static final String OPINIONAUTHOR_AUTO_ID = "Id";
    /**
     * getDataFromOpinionAuthorAndAuthorPostTable links authors to posts through this column: an
     * author's posts are the AuthorPost rows whose post_author equals it.
     */
    public static final String OPINIONAUTHOR_POST_AUTHOR = "post_author";
    public static final String OPINIONAUTHOR_FIRSTNAME = "firstname";
    public static final String OPINIONAUTHOR_LASTNAME = "lastname";
    public static final String OPINIONAUTHOR_PHOTO = "photo";
    public static final String OPINIONAUTHOR_PHOTO_THUMBNAIL = "photo_thumbnail";
    /**
     * Always written as an empty string by insertDataInOpinionAuthorAndAuthorPostTable and never
     * read back.
     */
    public static final String OPINIONAUTHOR_DESIGNATION = "designation";

    //table name to save Author Post
    public static final String TBL_AUTHORPOST = "AuthorPost";

    // table columns
    public static final String AUTHORPOST_AUTO_ID = "Id";
    /**
     * Despite its name, this column stores each post's own ID from ESpeakPostModel.getID. Posts
     * are linked to authors through post_author, not through this column.
     */
    public static final String AUTHORPOST_ID = "author_id";
    public static final String AUTHORPOST_POST_TITLE = "post_title";
    public static final String AUTHORPOST_POST_AUTHOR = "post_author";
    public static final String AUTHORPOST_POST_DATE = "post_date";
    public static final String AUTHORPOST_CREATIONDATE = "creationdate";
    public static final String AUTHORPOST_POST_MODIFIED = "post_modified";
    public static final String AUTHORPOST_POST_IMAGE = "post_image";
    public static final String AUTHORPOST_POST_THUMBNAIL = "post_thumbnail";
    public static final String AUTHORPOST_POST_EXCERPT = "post_excerpt";
    public static final String AUTHORPOST_POST_NAME = "post_name";
    public static final String AUTHORPOST_STORY_URL = "story_url";
    /**
     * Written as an empty string on insert and read back into the post model's consumption field.
     */
    public static final String AUTHORPOST_CONSUMPTION = "consumption";

    //table name to save Master Data
    public static final String TBL_MASTER = "Master";

    // table columns
    public static final String MASTER_AUTO_ID = "Id";
    /**
     * Holds whole response strings. getResponseFromMasterTable reads only the first row its query
     * returns, so with several rows, which one comes back depends on SQLite's row order.
     */
    public static final String MASTER_DATA = "Data";

    //Table Name to save consumption
    public static final String TBL_CONSUMPTION = "tbl_consumption";

    // table columns
    public static final String CONSUMPTION_AUTO_ID = "Id";
    /**
     * story_id is unique with ON CONFLICT REPLACE, so storing consumption for a story that already
     * has a row deletes that row and writes a new one with a new Id.
     */
    public static final String CONSUMPTION_STORY_ID = "story_id";
    public static final String CONSUMPTION_DATA = "consumption";

    //Table Name to save reviews
    public static final String TBL_REVIEWS = "tbl_reviews";

    // table columns
    public static final String REVIEWS_AUTO_ID = "Id";
    /**
     * type is unique with ON CONFLICT REPLACE, so each review type keeps only its latest payload.
     */
    public static final String REVIEWS_TYPE = "type";
    public static final String REVIEWS_DATA = "reviews_data";

    //Table Name to save cars and bikes in top menu
    public static final String TBL_CARS_BIKES = "tbl_cars_bikes";

    // table columns
    public static final String CARS_BIKES_AUTO_ID = "Id";
    /**
     * As with reviews, type is unique with REPLACE, so there is at most one cars/bikes payload per
     * type.
     */
    public static final String CARS_BIKES_TYPE = "type";
    public static final String CARS_BIKES_DATA = "cars_bikes_data";

    //table name to save Notification Hub Data offline
    public static final String TBL_NOTIFICATIONHUB_OFFLINE = "NotificationHubOffline";

    // table columns
    public static final String NOTIFICATIONHUB_OFFLINE_AUTO_ID = "Id";
    /**
     * Stores the item's getID value. The Id column is the table's own autoincrement key and is
     * never read into the model.
     */
    public static final String NOTIFICATIONHUB_OFFLINE_ID = "internal_Id";
    public static final String NOTIFICATIONHUB_OFFLINE_MESSAGE = "message";
    public static final String NOTIFICATIONHUB_OFFLINE_POSTID = "post_id";
    public static final String NOTIFICATIONHUB_OFFLINE_SHARING_URL = "sharing_url";
    public static final String NOTIFICATIONHUB_OFFLINE_TIME = "time";
    public static final String NOTIFICATIONHUB_OFFLINE_IMAGE_URL = "image_url";
    public static final String NOTIFICATIONHUB_OFFLINE_STATUS = "status";
    public static final String NOTIFICATIONHUB_OFFLINE_POSTTYPE = "post_type";
    public static final String NOTIFICATIONHUB_OFFLINE_CATEGORY = "category";
    public static final String NOTIFICATIONHUB_OFFLINE_RSS_URL = "rss_url";
    /**
     * Written empty on insert and read back as-is, so offline notification items carry an empty
     * consumption string.
     */
    public static final String NOTIFICATIONHUB_OFFLINE_CONSUMPTION_DATA = "consumption_data";
    /**
     * Groups notification rows. The get, check and delete methods for this table filter on it
     * alone.
     */
    public static final String NOTIFICATIONHUB_OFFLINE_SLUG = "Slug";

    /*****************************************************
     * Constructor & Method to get DatabaseHandler Object
     ******************************************************/
    public DatabaseHandler(Context context) {
        // A null factory gives the default cursor. Passing DATABASE_VERSION (2) makes the helper
        // call onUpgrade for files stored at version 1.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // Opens the database right away, creating or upgrading it if needed. onCreate or onUpgrade
        // therefore run inside this constructor, on the caller's thread, and any failure surfaces
        // from getSingleTon.
        db = getReadableDatabase();
    }


    /**
     * Every statement uses IF NOT EXISTS, so running it again against a populated file (as
     * onUpgrade does) adds missing tables and leaves existing ones and their rows untouched.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // ON CONFLICT REPLACE turns a plain insert into an upsert. Rating product "A" twice leaves
        // one row with the second rating, under a new Id.
        String CREATE_RATEITDETAIL_TABLE = "Create Table IF NOT EXISTS " + TBL_RATEITDETAIL + " ( "
                + RATEITDETAIL_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + RATEITDETAIL_PRODUCT_ID + " TEXT, "
                + RATEITDETAIL_PRODUCT_TYPE + " TEXT, "
                + RATEITDETAIL_RATING + " TEXT, "
                + "unique("+RATEITDETAIL_PRODUCT_ID+") ON CONFLICT REPLACE" + ")";
        db.execSQL(CREATE_RATEITDETAIL_TABLE);


        // This table, like the other detail tables, has no unique constraint, so duplicates are
        // avoided only by the has-value checks callers run.
        String CREATE_VIDEODETAIL_TABLE = "Create Table IF NOT EXISTS " + TBL_VIDEODETAIL + " ( "
                + VIDEODETAIL_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + VIDEODETAIL_VIDEO_ID + " TEXT, "
                + VIDEODETAIL_VIDEO_TITLE + " TEXT, "
                + VIDEODETAIL_VIDEO_IMAGE + " TEXT, "
                + VIDEODETAIL_VIDEO_PUBLISHED + " TEXT, "
                + VIDEODETAIL_VIDEO_AUTHOR + " TEXT, "
                + VIDEODETAIL_CONSUMPTION_URL + " TEXT, "
                + VIDEODETAIL_CONSUMPTION_DATA + " TEXT" + ")";
        db.execSQL(CREATE_VIDEODETAIL_TABLE);


        String CREATE_PHOTODETAIL_TABLE = "Create Table IF NOT EXISTS " + TBL_PHOTODETAIL + " ( "
                + PHOTODETAIL_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + PHOTODETAIL_GALLERY_ID + " TEXT, "
                + PHOTODETAIL_GALLERY_TITLE + " TEXT, "
                + PHOTODETAIL_GALLERY_PHOTO_COUNT + " TEXT, "
                + PHOTODETAIL_GALLERY_TAG + " TEXT, "
                + PHOTODETAIL_IMAGE + " TEXT, "
                + PHOTODETAIL_STORY_URL + " TEXT, "
                + PHOTODETAIL_CONSUMPTION_DATA + " TEXT" + ")";
        db.execSQL(CREATE_PHOTODETAIL_TABLE);


        String CREATE_NEWSDETAIL_TABLE = "Create Table IF NOT EXISTS " + TBL_NEWSDETAIL + " ( "
                + NEWSDETAIL_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + NEWSDETAIL_NEWS_ID + " TEXT, "
                + NEWSDETAIL_POST_CONTENT_TYPE + " TEXT, "
                + NEWSDETAIL_CREATIONDATE + " TEXT, "
                + NEWSDETAIL_POST_TITLE + " TEXT, "
                + NEWSDETAIL_POST_EXCERPT + " TEXT, "
                + NEWSDETAIL_CATEGORY + " TEXT, "
                + NEWSDETAIL_POSTDATE + " TEXT, "
                + NEWSDETAIL_PUBLISH_DATE + " TEXT, "
                + NEWSDETAIL_POST_IMAGE + " TEXT, "
                + NEWSDETAIL_POST_THUMBNAIL + " TEXT, "
                + NEWSDETAIL_STORY_URL + " TEXT, "
                + NEWSDETAIL_DISPLAY_NAME + " TEXT, "
                + NEWSDETAIL_CONSUMPTION_DATA + " TEXT" + ")";
        db.execSQL(CREATE_NEWSDETAIL_TABLE);


        // A single TEXT column besides the key. Nothing constrains the row count.
        String CREATE_MASTER_TABLE = "Create Table IF NOT EXISTS " + TBL_MASTER + " ( "
                + MASTER_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + MASTER_DATA + " TEXT" + ")";
        db.execSQL(CREATE_MASTER_TABLE);


        // Same columns as NewsDetail plus Slug, so offline news lists for different slugs can
        // share the table.
        String CREATE_NEWSDETAIL_OFFLINE_TABLE = "Create Table IF NOT EXISTS " + TBL_NEWSDETAIL_OFFLINE + " ( "
                + NEWSDETAIL_OFFLINE_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + NEWSDETAIL_OFFLINE_NEWS_ID + " TEXT, "
                + NEWSDETAIL_OFFLINE_POST_CONTENT_TYPE + " TEXT, "
                + NEWSDETAIL_OFFLINE_CREATIONDATE + " TEXT, "
                + NEWSDETAIL_OFFLINE_POST_TITLE + " TEXT, "
                + NEWSDETAIL_OFFLINE_POST_EXCERPT + " TEXT, "
                + NEWSDETAIL_OFFLINE_CATEGORY + " TEXT, "
                + NEWSDETAIL_OFFLINE_POSTDATE + " TEXT, "
                + NEWSDETAIL_OFFLINE_PUBLISH_DATE + " TEXT, "
                + NEWSDETAIL_OFFLINE_POST_IMAGE + " TEXT, "
                + NEWSDETAIL_OFFLINE_POST_THUMBNAIL + " TEXT, "
                + NEWSDETAIL_OFFLINE_STORY_URL + " TEXT, "
                + NEWSDETAIL_OFFLINE_DISPLAY_NAME + " TEXT, "
                + NEWSDETAIL_OFFLINE_CONSUMPTION_DATA + " TEXT, "
                + NEWSDETAIL_OFFLINE_SLUG + " TEXT" + ")";
        db.execSQL(CREATE_NEWSDETAIL_OFFLINE_TABLE);


        // Author rows are not unique on post_author. Inserting the same authors twice gives
        // duplicate authors on read, each with the full post list.
        String CREATE_OPINIONAUTHOR_TABLE = "Create Table IF NOT EXISTS " + TBL_OPINIONAUTHOR + " ( "
                + OPINIONAUTHOR_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + OPINIONAUTHOR_POST_AUTHOR + " TEXT, "
                + OPINIONAUTHOR_FIRSTNAME + " TEXT, "
                + OPINIONAUTHOR_LASTNAME + " TEXT, "
                + OPINIONAUTHOR_PHOTO + " TEXT, "
                + OPINIONAUTHOR_PHOTO_THUMBNAIL + " TEXT, "
                + OPINIONAUTHOR_DESIGNATION + " TEXT" + ")";
        db.execSQL(CREATE_OPINIONAUTHOR_TABLE);


        // Posts are stored flat. The author link is the post_author value copied from each post
        // model.
        String CREATE_AUTHORPOST_TABLE = "Create Table IF NOT EXISTS " + TBL_AUTHORPOST + " ( "
                + AUTHORPOST_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + AUTHORPOST_ID + " TEXT, "
                + AUTHORPOST_POST_TITLE + " TEXT, "
                + AUTHORPOST_POST_AUTHOR + " TEXT, "
                + AUTHORPOST_POST_DATE + " TEXT, "
                + AUTHORPOST_CREATIONDATE + " TEXT, "
                + AUTHORPOST_POST_MODIFIED + " TEXT, "
                + AUTHORPOST_POST_IMAGE + " TEXT, "
                + AUTHORPOST_POST_THUMBNAIL + " TEXT, "
                + AUTHORPOST_POST_EXCERPT + " TEXT, "
                + AUTHORPOST_POST_NAME + " TEXT, "
                + AUTHORPOST_STORY_URL + " TEXT, "
                + AUTHORPOST_CONSUMPTION + " TEXT" + ")";
        db.execSQL(CREATE_AUTHORPOST_TABLE);


        String CREATE_PHOTODETAIL_OFFLINE_TABLE = "Create Table IF NOT EXISTS " + TBL_PHOTODETAIL_OFFLINE + " ( "
                + PHOTODETAIL_OFFLINE_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + PHOTODETAIL_OFFLINE_GALLERY_ID + " TEXT, "
                + PHOTODETAIL_OFFLINE_GALLERY_TITLE + " TEXT, "
                + PHOTODETAIL_OFFLINE_GALLERY_PHOTO_COUNT + " TEXT, "
                + PHOTODETAIL_OFFLINE_GALLERY_TAG + " TEXT, "
                + PHOTODETAIL_OFFLINE_IMAGE + " TEXT, "
                + PHOTODETAIL_OFFLINE_STORY_URL + " TEXT, "
                + PHOTODETAIL_OFFLINE_CONSUMPTION_DATA + " TEXT, "
                + PHOTODETAIL_OFFLINE_TYPE + " TEXT" + ")";
        db.execSQL(CREATE_PHOTODETAIL_OFFLINE_TABLE);


        String CREATE_VIDEODETAIL_OFFLINE_TABLE = "Create Table IF NOT EXISTS " + TBL_VIDEODETAIL_OFFLINE + " ( "
                + VIDEODETAIL_OFFLINE_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + VIDEODETAIL_OFFLINE_VIDEO_ID + " TEXT, "
                + VIDEODETAIL_OFFLINE_VIDEO_TITLE + " TEXT, "
                + VIDEODETAIL_OFFLINE_VIDEO_IMAGE + " TEXT, "
                + VIDEODETAIL_OFFLINE_VIDEO_PUBLISHED + " TEXT, "
                + VIDEODETAIL_OFFLINE_VIDEO_AUTHOR + " TEXT, "
                + VIDEODETAIL_OFFLINE_CONSUMPTION_URL + " TEXT, "
                + VIDEODETAIL_OFFLINE_CONSUMPTION_DATA + " TEXT, "
                + VIDEODETAIL_OFFLINE_TYPE + " TEXT" + ")";
        db.execSQL(CREATE_VIDEODETAIL_OFFLINE_TABLE);


        // The unique story_id with REPLACE lets insertDataInConsumptionTable double as an update.
        String CREATE_CONSUMPTION_TABLE = "Create Table IF NOT EXISTS " + TBL_CONSUMPTION + " ( "
                + CONSUMPTION_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + CONSUMPTION_STORY_ID + " TEXT, "
                + CONSUMPTION_DATA + " TEXT, "
                + "unique("+CONSUMPTION_STORY_ID+") ON CONFLICT REPLACE" + ")";
        db.execSQL(CREATE_CONSUMPTION_TABLE);


        // Same single-row-per-key pattern as the consumption table, keyed by review type.
        String CREATE_REVIEWS_TABLE = "Create Table IF NOT EXISTS " + TBL_REVIEWS + " ( "
                + REVIEWS_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + REVIEWS_TYPE + " TEXT, "
                + REVIEWS_DATA + " TEXT, "
                + "unique("+REVIEWS_TYPE+") ON CONFLICT REPLACE" + ")";
        db.execSQL(CREATE_REVIEWS_TABLE);


        // Same single-row-per-key pattern, keyed by the cars/bikes type string.
        String CREATE_CARS_BIKES_TABLE = "Create Table IF NOT EXISTS " + TBL_CARS_BIKES + " ( "
                + CARS_BIKES_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + CARS_BIKES_TYPE + " TEXT, "
                + CARS_BIKES_DATA + " TEXT, "
                + "unique("+CARS_BIKES_TYPE+") ON CONFLICT REPLACE" + ")";
        db.execSQL(CREATE_CARS_BIKES_TABLE);

        // No unique constraint: rows are grouped by Slug and replaced only by deleting that slug
        // first.
        String CREATE_NOTIFICATIONHUB_OFFLINE_TABLE = "Create Table IF NOT EXISTS " + TBL_NOTIFICATIONHUB_OFFLINE + " ( "
                + NOTIFICATIONHUB_OFFLINE_AUTO_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                + NOTIFICATIONHUB_OFFLINE_ID + " TEXT, "
                + NOTIFICATIONHUB_OFFLINE_MESSAGE + " TEXT, "
                + NOTIFICATIONHUB_OFFLINE_POSTID + " TEXT, "
                + NOTIFICATIONHUB_OFFLINE_SHARING_URL + " TEXT, "
                + NOTIFICATIONHUB_OFFLINE_TIME + " TEXT, "
                + NOTIFICATIONHUB_OFFLINE_IMAGE_URL + " TEXT, "
                + NOTIFICATIONHUB_OFFLINE_STATUS + " TEXT, "
                + NOTIFICATIONHUB_OFFLINE_POSTTYPE + " TEXT, "
                + NOTIFICATIONHUB_OFFLINE_CATEGORY + " TEXT, "
                + NOTIFICATIONHUB_OFFLINE_RSS_URL + " TEXT, "
                + NOTIFICATIONHUB_OFFLINE_CONSUMPTION_DATA + " TEXT, "
                + NOTIFICATIONHUB_OFFLINE_SLUG + " TEXT" + ")";
        db.execSQL(CREATE_NOTIFICATIONHUB_OFFLINE_TABLE);

    }


    /**
     * Only replays onCreate. Tables that are missing in the older file are created, but tables
     * that already exist keep their old columns. Changing the column list of an existing table
     * here has no effect on devices upgrading from version 1.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    /**
     * Delegates to SQLiteOpenHelper, whose default implementation throws SQLiteException. A file
     * stored with a higher version than DATABASE_VERSION therefore fails to open.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    /*****************************************************
     * All Insert, Update, Get and other operation on table
     ******************************************************/
    // Method for get and set database path for External and Internal storage
    @SuppressWarnings("deprecation")
    public static String getDatabasePath(Context context) {

        // Computes a path string only. It chooses external storage when its state is MEDIA_MOUNTED
        // and an app-private directory otherwise. The helper opens DATABASE_NAME through the
        // constructor without using this result.
        Boolean isSDPresent = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);

        //-- Data store in sdcard
        if (isSDPresent) {
            // Only the top folder is created, with mkdir. The Database subfolder that appears in
            // the returned path is not created by this method.
            File sdcard = new File(Environment.getExternalStorageDirectory() + "/Overdrive");
            // Create the folder.
            if (!sdcard.exists()) {
                sdcard.mkdir();
            }
            // The result is the chosen folder, then /Database, then the file name, for example
            // <external root>/<folder>/Database/overdrive.sqlite.
            String DB_PATH = new File(sdcard, "Database").getAbsolutePath();
            return DB_PATH + "/overdrive.sqlite";
        } else {
            // Context.getDir already creates the directory when it is missing, so the mkdirs below
            // runs only if that creation did not take effect.
            File sdcard = context.getDir("Overdrive", Context.MODE_PRIVATE);
            // Create the folder.
            if (!sdcard.exists()) {
                sdcard.mkdirs();
            }
            String DB_PATH = new File(sdcard, "Database").getAbsolutePath();
            return DB_PATH + "/overdrive.sqlite";
        }
    }

    /*****************************************************
     * Management All Master Table Operation
     ******************************************************/
    //deleting all data from Master table
    public void deleteDataFromMasterTable() {
        // Empties the whole Master table through deleteTabelData, which prints any error and does
        // not rethrow it.
        deleteTabelData(TBL_MASTER);
    }

    //insert response in database
    public void insertDataInMasterTable(String Data) {
        // Appends a new row each time. Older responses stay until deleteDataFromMasterTable runs.
        try {
            ContentValues values = new ContentValues();
            values.put(MASTER_DATA, Data);
            // SQLiteDatabase.insert reports constraint or SQL failures by returning -1 instead of
            // throwing. That result is ignored, so the catch only sees exceptions such as a closed
            // database.
            db.insert(TBL_MASTER, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //insert Rating Data in RateItDetailTable
    public void insertDataInRateItDetailTable(String ProductId, String ProductType, String Rating) {
        // Because ProductId is unique with REPLACE, calling this again for a product overwrites
        // its earlier rating, even when ProductType differs.
        try {
            ContentValues values = new ContentValues();
            values.put(RATEITDETAIL_PRODUCT_ID, ProductId);
            values.put(RATEITDETAIL_PRODUCT_TYPE, ProductType);
            values.put(RATEITDETAIL_RATING, Rating);
            db.insert(TBL_RATEITDETAIL, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //get response json from database
    public String getResponseFromMasterTable() {
        Cursor cursor = null;
        try {

            // Returns null in three cases: the table is empty, an error occurs, or the first row's
            // Data is null. Otherwise it returns the first row's Data.
            String query = "Select * FROM " + TBL_MASTER;
            cursor = db.rawQuery(query, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                // getColumnIndex returns -1 for an unknown column, and getString then throws. The
                // catch turns that into null.
                return cursor.getString(cursor.getColumnIndex(MASTER_DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    //get rating of a product from database
    public int getRatingFromRateItDetailTable(String ProductId, String ProductType) {
        Cursor cursor = null;
        try {

            // Both columns must match. A rating stored for the same id under another type is not
            // found here, and the method returns 0.
            String query = "Select * FROM " + TBL_RATEITDETAIL + " where " + RATEITDETAIL_PRODUCT_ID + " = ? and " + RATEITDETAIL_PRODUCT_TYPE + " = ?";
            // String.valueOf on a null String yields the text "null", so a null id looks up rows
            // whose ProductId is literally "null". The same applies to the other String.valueOf
            // keys in this class.
            cursor = db.rawQuery(query, new String[]{String.valueOf(ProductId), String.valueOf(ProductType)});

            if (cursor.getCount() > 0) {
                // The stored TEXT is parsed as an int. For example, "4" gives 4. A value like
                // "4.5", an empty string or a null throws in parseInt, and the catch returns 0.
                if (cursor.moveToFirst())
                    return Integer.parseInt(cursor.getString(cursor.getColumnIndex(RATEITDETAIL_RATING)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // Returns 0 both for an unrated product and after an error, so a caller cannot tell the
        // two apart from the result.
        return 0;
    }
    // End Operation for managing Master table contents

    // Start Operation for managing VideoDetail and VideoDetailOffline Table contents
    //Inserting singlular values in VideoDetail Table from VideoItemModel
    public void insertDataInVideoDetailTable(String VideoId, String VideoTitle, String VideoImage, String VideoPublished, String VideoAuthor,
                                             String VideoUrl, String ConsumptionData) {
        // Appends one row per call with no key check. Callers pair it with
        // isVideoDetailTableHasValueForVideoID to keep one row per video.
        try {
            ContentValues values = new ContentValues();
            values.put(VIDEODETAIL_VIDEO_ID, VideoId);
            values.put(VIDEODETAIL_VIDEO_TITLE, VideoTitle);
            values.put(VIDEODETAIL_VIDEO_IMAGE, VideoImage);
            values.put(VIDEODETAIL_VIDEO_PUBLISHED, VideoPublished);
            values.put(VIDEODETAIL_VIDEO_AUTHOR, VideoAuthor);
            values.put(VIDEODETAIL_CONSUMPTION_URL, VideoUrl);
            values.put(VIDEODETAIL_CONSUMPTION_DATA, ConsumptionData);
            db.insert(TBL_VIDEODETAIL, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //check if video detail table has value for VideoID or not
    public boolean isVideoDetailTableHasValueForVideoID(String VideoId) {
        Cursor cursor = null;
        boolean hasValue = false;
        try {

            // The rows are only counted, never read. getCount makes the cursor run the query over
            // every matching row.
            String query = "Select * FROM " + TBL_VIDEODETAIL + " WHERE " + VIDEODETAIL_VIDEO_ID + " = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(VideoId)});

            if (cursor.getCount() > 0) {
                hasValue = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hasValue;
    }

    //Inserting singlular values in PhotoDetail Table from PhotoItemModel
    public void insertDataInPhotoDetailTable(String GalleryId, String GalleryTitle, String GalleryPhotoCount, String GalleryTag, String Image,
                                             String StoryUrl, String ConsumptionData) {
        // Appends one gallery row per call. As with videos, duplicate gallery ids are possible
        // unless the caller checks first.
        try {
            ContentValues values = new ContentValues();
            values.put(PHOTODETAIL_GALLERY_ID, GalleryId);
            values.put(PHOTODETAIL_GALLERY_TITLE, GalleryTitle);
            values.put(PHOTODETAIL_GALLERY_PHOTO_COUNT, GalleryPhotoCount);
            values.put(PHOTODETAIL_GALLERY_TAG, GalleryTag);
            values.put(PHOTODETAIL_IMAGE, Image);
            values.put(PHOTODETAIL_STORY_URL, StoryUrl);
            values.put(PHOTODETAIL_CONSUMPTION_DATA, ConsumptionData);
            db.insert(TBL_PHOTODETAIL, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //check if photo detail table has value for GalleryID or not
    public boolean isPhotoDetailTableHasValueForGalleryID(String GalleryId) {
        Cursor cursor = null;
        boolean hasValue = false;
        try {

            // Reports true when one or more rows carry the gallery id. On error it logs and
            // reports false.
            String query = "Select * FROM " + TBL_PHOTODETAIL + " WHERE " + PHOTODETAIL_GALLERY_ID + " = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(GalleryId)});

            if (cursor.getCount() > 0) {
                hasValue = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hasValue;
    }

    //Inserting singlular values in NewsDetail Table from NewsItemModel
    public void insertDataInNewsDetailTable(String NewsId, String PostContentType, String Creationdate, String PostTitle, String PostExcerpt,
                                            String Category, String PostDate, String PublishDate, String PostImage, String PostThumbnail,
                                            String StoryUrl, String DisplayName, String ConsumptionData) {
        // Appends one news row with all thirteen fields. creationdate is stored as given and is
        // not read back by getDataFromNewsDetailTable.
        try {
            ContentValues values = new ContentValues();
            values.put(NEWSDETAIL_NEWS_ID, NewsId);
            values.put(NEWSDETAIL_POST_CONTENT_TYPE, PostContentType);
            values.put(NEWSDETAIL_CREATIONDATE, Creationdate);
            values.put(NEWSDETAIL_POST_TITLE, PostTitle);
            values.put(NEWSDETAIL_POST_EXCERPT, PostExcerpt);
            values.put(NEWSDETAIL_CATEGORY, Category);
            values.put(NEWSDETAIL_POSTDATE, PostDate);
            values.put(NEWSDETAIL_PUBLISH_DATE, PublishDate);
            values.put(NEWSDETAIL_POST_IMAGE, PostImage);
            values.put(NEWSDETAIL_POST_THUMBNAIL, PostThumbnail);
            values.put(NEWSDETAIL_STORY_URL, StoryUrl);
            values.put(NEWSDETAIL_DISPLAY_NAME, DisplayName);
            values.put(NEWSDETAIL_CONSUMPTION_DATA, ConsumptionData);
            db.insert(TBL_NEWSDETAIL, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Insert News Item List in NewsDetailOffline Table
    public void insertDataInNewsDetailOfflineTable(NewsModel NewsMod, String Slug) {

        // Read before the try. A null NewsMod throws NullPointerException to the caller, while a
        // null item list throws inside the try and is caught.
        List<NewsItemModel> NewsItemList = NewsMod.getNewsItemList();
        try {


            // Each item is a separate insert with no enclosing transaction. An exception part-way
            // stops the loop and leaves the earlier items stored.
            for (int i = 0; i < NewsItemList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put(NEWSDETAIL_OFFLINE_NEWS_ID, NewsItemList.get(i).getID());
                values.put(NEWSDETAIL_OFFLINE_POST_CONTENT_TYPE, NewsItemList.get(i).getPostContentType());
                values.put(NEWSDETAIL_OFFLINE_CREATIONDATE, NewsItemList.get(i).getCreationdate());
                values.put(NEWSDETAIL_OFFLINE_POST_TITLE, NewsItemList.get(i).getPostTitle());
                values.put(NEWSDETAIL_OFFLINE_POST_EXCERPT, NewsItemList.get(i).getPostExcerpt());
                values.put(NEWSDETAIL_OFFLINE_CATEGORY, NewsItemList.get(i).getCategory());
                values.put(NEWSDETAIL_OFFLINE_POSTDATE, NewsItemList.get(i).getPostDate());
                values.put(NEWSDETAIL_OFFLINE_PUBLISH_DATE, NewsItemList.get(i).getPublishDate());
                values.put(NEWSDETAIL_OFFLINE_POST_IMAGE, NewsItemList.get(i).getPostImage());
                values.put(NEWSDETAIL_OFFLINE_POST_THUMBNAIL, NewsItemList.get(i).getPostThumbnail());
                values.put(NEWSDETAIL_OFFLINE_STORY_URL, NewsItemList.get(i).getStoryUrl());
                values.put(NEWSDETAIL_OFFLINE_DISPLAY_NAME, NewsItemList.get(i).getDisplayName());
                // Offline rows start with empty consumption, which
                // getDataFromNewsDetailOfflineTable returns as an empty string.
                values.put(NEWSDETAIL_OFFLINE_CONSUMPTION_DATA, "");
                // Every row in this batch gets the same Slug. Calling this twice for one slug
                // without deleteDataFromNewsDetailOfflineTable in between stores the list twice.
                values.put(NEWSDETAIL_OFFLINE_SLUG, Slug);
                db.insert(TBL_NEWSDETAIL_OFFLINE, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Insert Photo Item List in PhotoDetailOffline Table
    public void insertDataInPhotoDetailOfflineTable(PhotoModel PhotoMod, String Type) {

        // Read before the try, as in the news variant, so a null PhotoMod reaches the caller as an
        // exception.
        List<PhotoItemModel> PhotoItemList = PhotoMod.getPhotoItemList();
        try {


            for (int i = 0; i < PhotoItemList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put(PHOTODETAIL_OFFLINE_GALLERY_ID, PhotoItemList.get(i).getGalleryId());
                values.put(PHOTODETAIL_OFFLINE_GALLERY_TITLE, PhotoItemList.get(i).getGalleryTitle());
                values.put(PHOTODETAIL_OFFLINE_GALLERY_PHOTO_COUNT, PhotoItemList.get(i).getGalleryPhotoCount());
                // gallery_tag takes the item's post name. A null post name throws at toString,
                // which ends the batch at that item.
                values.put(PHOTODETAIL_OFFLINE_GALLERY_TAG, PhotoItemList.get(i).getPostName().toString());
                values.put(PHOTODETAIL_OFFLINE_IMAGE, PhotoItemList.get(i).getImage());
                values.put(PHOTODETAIL_OFFLINE_STORY_URL, PhotoItemList.get(i).getStoryUrl());
                // Offline photo rows start with empty consumption, and the get method returns that
                // empty string in each model.
                values.put(PHOTODETAIL_OFFLINE_CONSUMPTION_DATA, "");
                values.put(PHOTODETAIL_OFFLINE_TYPE, Type);
                db.insert(TBL_PHOTODETAIL_OFFLINE, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds a PhotoModel from the rows stored under Type.
     */
    public PhotoModel getDataFromPhotoDetailOfflineTable(String Type) {
        PhotoModel PhotoMod = new PhotoModel();
        List<PhotoItemModel> PhotoItemList = new ArrayList<>();
        Cursor cursor = null;
        try {

            String query = "Select * FROM " + TBL_PHOTODETAIL_OFFLINE + " where " + PHOTODETAIL_OFFLINE_TYPE + " = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(Type)});

            // With no matching rows, setPhotoItemList is never called, so the returned model keeps
            // whatever item list PhotoModel's constructor leaves.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Loops getCount times and calls moveToNext after each row, so items come back in
                // the cursor's row order.
                for (int i = 0; i < cursor.getCount(); i++) {
                    PhotoItemModel Photomodel = new PhotoItemModel();
                    Photomodel.setGalleryId(cursor.getString(cursor.getColumnIndex(PHOTODETAIL_OFFLINE_GALLERY_ID)));
                    Photomodel.setGalleryTitle(cursor.getString(cursor.getColumnIndex(PHOTODETAIL_OFFLINE_GALLERY_TITLE)));
                    Photomodel.setGalleryPhotoCount(cursor.getString(cursor.getColumnIndex(PHOTODETAIL_OFFLINE_GALLERY_PHOTO_COUNT)));
                    Photomodel.setGalleryTag(cursor.getString(cursor.getColumnIndex(PHOTODETAIL_OFFLINE_GALLERY_TAG)));
                    Photomodel.setImage(cursor.getString(cursor.getColumnIndex(PHOTODETAIL_OFFLINE_IMAGE)));
                    Photomodel.setStoryUrl(cursor.getString(cursor.getColumnIndex(PHOTODETAIL_OFFLINE_STORY_URL)));
                    Photomodel.setConsumptionData(cursor.getString(cursor.getColumnIndex(PHOTODETAIL_OFFLINE_CONSUMPTION_DATA)));
                    PhotoItemList.add(Photomodel);
                    cursor.moveToNext();
                }
                // The list is set only after every row is read. An exception in the loop skips
                // this step and returns a model without any of the rows read so far.
                PhotoMod.setPhotoItemList(PhotoItemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return PhotoMod;
    }

    /**
     * Failures here are swallowed without logging, so a failed delete is silent.
     */
    public void deleteDataFromPhotoDetailOfflineTable(String Type) {

        try {
            // Removes every row stored under Type and returns nothing. A Type with no rows is a
            // no-op.
            db.delete(TBL_PHOTODETAIL_OFFLINE, PHOTODETAIL_OFFLINE_TYPE + "=?", new String[]{String.valueOf(Type)});
        } catch (Exception e) {
        }
    }

    /**
     * Despite the ForSlug name, this checks the Type column of the offline photo table.
     */
    public boolean isPhotoDetailOfflineTableHasValueForSlug(String Type) {
        Cursor cursor = null;
        boolean hasValue = false;
        try {

            String query = "Select * FROM " + TBL_PHOTODETAIL_OFFLINE + " WHERE " + PHOTODETAIL_OFFLINE_TYPE + " = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(Type)});

            if (cursor.getCount() > 0) {
                hasValue = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hasValue;
    }

    //Insert Video Item List in VideoDetailOffline Table
    public void insertDataInVideoDetailOfflineTable(VideoModel VideoMod, String Type) {

        // Read before the try, so a null VideoMod propagates to the caller.
        List<VideoItemModel> VideoItemList = VideoMod.getVideoItemList();
        try {


            for (int i = 0; i < VideoItemList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put(VIDEODETAIL_OFFLINE_VIDEO_ID, VideoItemList.get(i).getVideoId());
                values.put(VIDEODETAIL_OFFLINE_VIDEO_TITLE, VideoItemList.get(i).getVideoTitle());
                // Only the high-resolution image URL is stored. A null VideoImage throws here and
                // stops the batch at that item.
                values.put(VIDEODETAIL_OFFLINE_VIDEO_IMAGE, VideoItemList.get(i).getVideoImage().getHigh());
                values.put(VIDEODETAIL_OFFLINE_VIDEO_PUBLISHED, VideoItemList.get(i).getVideoPublished());
                values.put(VIDEODETAIL_OFFLINE_VIDEO_AUTHOR, VideoItemList.get(i).getVideoAuthor());
                values.put(VIDEODETAIL_OFFLINE_CONSUMPTION_URL, VideoItemList.get(i).getConsumptionUrl());
                // Consumption starts empty and is not read back by
                // getDataFromVideoDetailOfflineTable.
                values.put(VIDEODETAIL_OFFLINE_CONSUMPTION_DATA, "");
                values.put(VIDEODETAIL_OFFLINE_TYPE, Type);
                db.insert(TBL_VIDEODETAIL_OFFLINE, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds a VideoModel from the offline rows stored under Type.
     */
    public VideoModel getDataFromVideoDetailOfflineTable(String Type) {
        VideoModel VideoMod = new VideoModel();
        List<VideoItemModel> VideoItemList = new ArrayList<>();
        Cursor cursor = null;
        try {

            String query = "Select * FROM " + TBL_VIDEODETAIL_OFFLINE + " where " + VIDEODETAIL_OFFLINE_TYPE + " = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(Type)});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    VideoItemModel Videomodel = new VideoItemModel();
                    Videomodel.setVideoId(cursor.getString(cursor.getColumnIndex(VIDEODETAIL_OFFLINE_VIDEO_ID)));
                    Videomodel.setVideoTitle(cursor.getString(cursor.getColumnIndex(VIDEODETAIL_OFFLINE_VIDEO_TITLE)));
                    // A new VideoImage is built with only its high URL set, because that is the
                    // only image size insertDataInVideoDetailOfflineTable stores.
                    VideoImage image = new VideoImage();
                    image.setHigh(cursor.getString(cursor.getColumnIndex(VIDEODETAIL_OFFLINE_VIDEO_IMAGE)));
                    Videomodel.setVideoImage(image);
                    Videomodel.setVideoPublished(cursor.getString(cursor.getColumnIndex(VIDEODETAIL_OFFLINE_VIDEO_PUBLISHED)));
                    Videomodel.setVideoAuthor(cursor.getString(cursor.getColumnIndex(VIDEODETAIL_OFFLINE_VIDEO_AUTHOR)));
                    // The consumption_url column is read back through setVideoUrl.
                    Videomodel.setVideoUrl(cursor.getString(cursor.getColumnIndex(VIDEODETAIL_OFFLINE_CONSUMPTION_URL)));
                    VideoItemList.add(Videomodel);
                    cursor.moveToNext();
                }
                // Set only after the full loop. With no rows or on error, the VideoModel is
                // returned without this list.
                VideoMod.setVideoItemList(VideoItemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return VideoMod;
    }

    /**
     * Despite the ForSlug name, this checks the offline video table's Type column.
     */
    public boolean isVideoDetailOfflineTableHasValueForSlug(String Type) {
        Cursor cursor = null;
        boolean hasValue = false;
        try {

            String query = "Select * FROM " + TBL_VIDEODETAIL_OFFLINE + " WHERE " + VIDEODETAIL_OFFLINE_TYPE + " = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(Type)});

            if (cursor.getCount() > 0) {
                hasValue = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hasValue;
    }

    public void deleteDataFromVideoDetailOfflineTable(String Type) {

        try {
            // Removes all rows of one Type, typically before insertDataInVideoDetailOfflineTable
            // stores a fresh list under it.
            db.delete(TBL_VIDEODETAIL_OFFLINE, VIDEODETAIL_OFFLINE_TYPE + "=?", new String[]{String.valueOf(Type)});
        } catch (Exception e) {
        }
    }

    /**
     * Reads every VideoDetail row into VideoConsumptionNode objects. The consumption_data column
     * is not read.
     */
    public VideoConsumptionModel getDataFromVideoDetailTable() {
        VideoConsumptionModel VideoMod = new VideoConsumptionModel();
        List<VideoConsumptionNode> VideoItemList = new ArrayList<>();
        Cursor cursor = null;
        try {

            String query = "Select * FROM " + TBL_VIDEODETAIL;
            cursor = db.rawQuery(query, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    VideoConsumptionNode Videomodel = new VideoConsumptionNode();
                    Videomodel.setVideoId(cursor.getString(cursor.getColumnIndex(VIDEODETAIL_VIDEO_ID)));
                    Videomodel.setVideoTitle(cursor.getString(cursor.getColumnIndex(VIDEODETAIL_VIDEO_TITLE)));
                    VideoImage image = new VideoImage();
                    // As in the offline read, the image is rebuilt with only its high URL.
                    image.setHigh(cursor.getString(cursor.getColumnIndex(VIDEODETAIL_VIDEO_IMAGE)));
                    Videomodel.setVideoImage(image);
                    Videomodel.setVideoPublished(cursor.getString(cursor.getColumnIndex(VIDEODETAIL_VIDEO_PUBLISHED)));
                    Videomodel.setVideoAuthor(cursor.getString(cursor.getColumnIndex(VIDEODETAIL_VIDEO_AUTHOR)));
                    Videomodel.setVideoUrl(cursor.getString(cursor.getColumnIndex(VIDEODETAIL_CONSUMPTION_URL)));
                    VideoItemList.add(Videomodel);
                    cursor.moveToNext();
                }
                // Set only when rows exist and the loop finishes. Otherwise the returned model
                // keeps the node list its constructor leaves.
                VideoMod.setNode(VideoItemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return VideoMod;
    }

    /**
     * Reads every PhotoDetail row, including consumption_data, in cursor order.
     */
    public PhotoModel getDataFromPhotoDetailTable() {
        PhotoModel PhotoMod = new PhotoModel();
        List<PhotoItemModel> PhotoItemList = new ArrayList<>();
        Cursor cursor = null;
        try {

            String query = "Select * FROM " + TBL_PHOTODETAIL;
            cursor = db.rawQuery(query, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    PhotoItemModel Photomodel = new PhotoItemModel();
                    Photomodel.setGalleryId(cursor.getString(cursor.getColumnIndex(PHOTODETAIL_GALLERY_ID)));
                    Photomodel.setGalleryTitle(cursor.getString(cursor.getColumnIndex(PHOTODETAIL_GALLERY_TITLE)));
                    Photomodel.setGalleryPhotoCount(cursor.getString(cursor.getColumnIndex(PHOTODETAIL_GALLERY_PHOTO_COUNT)));
                    Photomodel.setGalleryTag(cursor.getString(cursor.getColumnIndex(PHOTODETAIL_GALLERY_TAG)));
                    Photomodel.setImage(cursor.getString(cursor.getColumnIndex(PHOTODETAIL_IMAGE)));
                    Photomodel.setStoryUrl(cursor.getString(cursor.getColumnIndex(PHOTODETAIL_STORY_URL)));
                    Photomodel.setConsumptionData(cursor.getString(cursor.getColumnIndex(PHOTODETAIL_CONSUMPTION_DATA)));
                    PhotoItemList.add(Photomodel);
                    cursor.moveToNext();
                }
                // An exception in any row skips this step, so the result holds none of the rows
                // read so far.
                PhotoMod.setPhotoItemList(PhotoItemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return PhotoMod;
    }

    /**
     * Reads every NewsDetail row. Unlike the offline read, it leaves creationdate unset.
     */
    public NewsModel getDataFromNewsDetailTable() {
        NewsModel NewsMod = new NewsModel();
        List<NewsItemModel> NewsItemList = new ArrayList<>();
        Cursor cursor = null;
        try {

            String query = "Select * FROM " + TBL_NEWSDETAIL;
            cursor = db.rawQuery(query, null);

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    NewsItemModel Newsmodel = new NewsItemModel();
                    Newsmodel.setID(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_NEWS_ID)));
                    Newsmodel.setPostContentType(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_POST_CONTENT_TYPE)));
                    Newsmodel.setPostTitle(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_POST_TITLE)));
                    Newsmodel.setPostExcerpt(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_POST_EXCERPT)));
                    Newsmodel.setCategory(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_CATEGORY)));
                    Newsmodel.setPostDate(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_POSTDATE)));
                    Newsmodel.setPublishDate(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_PUBLISH_DATE)));
                    Newsmodel.setPostImage(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_POST_IMAGE)));
                    Newsmodel.setPostThumbnail(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_POST_THUMBNAIL)));
                    Newsmodel.setStoryUrl(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_STORY_URL)));
                    Newsmodel.setDisplayName(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_DISPLAY_NAME)));
                    Newsmodel.setConsumptionData(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_CONSUMPTION_DATA)));
                    NewsItemList.add(Newsmodel);
                    cursor.moveToNext();
                }
                NewsMod.setNewsItemList(NewsItemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return NewsMod;
    }

    /**
     * Rebuilds the news list stored under Slug, using the same column-to-setter mapping as the
     * detail read, plus creationdate.
     */
    public NewsModel getDataFromNewsDetailOfflineTable(String Slug) {
        NewsModel NewsMod = new NewsModel();
        List<NewsItemModel> NewsItemList = new ArrayList<>();
        Cursor cursor = null;
        try {

            String query = "Select * FROM " + TBL_NEWSDETAIL_OFFLINE + " where " + NEWSDETAIL_OFFLINE_SLUG + " = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(Slug)});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    NewsItemModel Newsmodel = new NewsItemModel();
                    Newsmodel.setID(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_OFFLINE_NEWS_ID)));
                    Newsmodel.setPostContentType(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_OFFLINE_POST_CONTENT_TYPE)));
                    // creationdate is stored as TEXT and parsed to int. For example, "12345" gives
                    // 12345, but an empty or non-numeric value throws. The outer catch then skips
                    // setNewsItemList, so the whole slug comes back empty.
                    Newsmodel.setCreationdate(Integer.parseInt(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_OFFLINE_CREATIONDATE))));
                    Newsmodel.setPostTitle(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_OFFLINE_POST_TITLE)));
                    Newsmodel.setPostExcerpt(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_OFFLINE_POST_EXCERPT)));
                    Newsmodel.setCategory(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_OFFLINE_CATEGORY)));
                    Newsmodel.setPostDate(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_OFFLINE_POSTDATE)));
                    Newsmodel.setPublishDate(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_OFFLINE_PUBLISH_DATE)));
                    Newsmodel.setPostImage(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_OFFLINE_POST_IMAGE)));
                    Newsmodel.setPostThumbnail(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_OFFLINE_POST_THUMBNAIL)));
                    Newsmodel.setStoryUrl(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_OFFLINE_STORY_URL)));
                    Newsmodel.setDisplayName(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_OFFLINE_DISPLAY_NAME)));
                    Newsmodel.setConsumptionData(cursor.getString(cursor.getColumnIndex(NEWSDETAIL_OFFLINE_CONSUMPTION_DATA)));
                    NewsItemList.add(Newsmodel);
                    cursor.moveToNext();
                }
                NewsMod.setNewsItemList(NewsItemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return NewsMod;
    }

    public void deleteDataFromNewsDetailOfflineTable(String Slug) {

        try {
            // Removes every row for the slug and swallows any failure without logging it.
            db.delete(TBL_NEWSDETAIL_OFFLINE, NEWSDETAIL_OFFLINE_SLUG + "=?", new String[]{String.valueOf(Slug)});
        } catch (Exception e) {
        }
    }

    public boolean isNewsDetailOfflineTableHasValueForSlug(String Slug) {
        Cursor cursor = null;
        boolean hasValue = false;
        try {

            // Reports true when one or more rows carry the slug. Errors are logged and give false.
            String query = "Select * FROM " + TBL_NEWSDETAIL_OFFLINE + " WHERE " + NEWSDETAIL_OFFLINE_SLUG + " = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(Slug)});

            if (cursor.getCount() > 0) {
                hasValue = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hasValue;
    }

    //check if news detail table has value for NewsID or not
    public boolean isNewsDetailTableHasValueForNewsID(String NewsId) {
        Cursor cursor = null;
        boolean hasValue = false;
        try {

            // Reports true when one or more NewsDetail rows carry the id, including duplicates
            // from repeated inserts.
            String query = "Select * FROM " + TBL_NEWSDETAIL + " WHERE " + NEWSDETAIL_NEWS_ID + " = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(NewsId)});

            if (cursor.getCount() > 0) {
                hasValue = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hasValue;
    }

    //delete selected News id
    public int deleteSelectedNewsId(String NewsId) {
        // Returns the number of rows removed. It returns 0 both when nothing matched and when an
        // error occurred.
        SQLiteStatement statement = null;
        int count = 0;
        try {

            String query = "Delete FROM " + TBL_NEWSDETAIL + " WHERE " + NEWSDETAIL_NEWS_ID + " = ?";
            // executeUpdateDelete runs the DELETE and returns the number of rows it removed.
            statement = db.compileStatement(query);
            // Binds the id to the single placeholder. After String.valueOf, a null id is bound as
            // the text "null".
            statement.bindAllArgsAsStrings(new String[]{String.valueOf(NewsId)});
            count = statement.executeUpdateDelete();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            // Closing the compiled statement releases it whether the delete succeeded or threw.
            if (statement != null)
                statement.close();
        }
        return count;
    }

    /**
     * Empties only the three detail tables. Offline, master, rating, consumption, review,
     * cars/bikes, author and notification rows are kept.
     */
    public void deleteAllTables() {
        deleteTabelData(TBL_VIDEODETAIL);
        deleteTabelData(TBL_PHOTODETAIL);
        deleteTabelData(TBL_NEWSDETAIL);
    }

    //delete selected Photo id
    public int deleteSelectedPhotoId(String PhotoID) {
        // Same pattern as deleteSelectedNewsId, matched on gallery_id in PhotoDetail.
        SQLiteStatement statement = null;
        int count = 0;
        try {

            String query = "Delete FROM " + TBL_PHOTODETAIL + " WHERE " + PHOTODETAIL_GALLERY_ID + " = ?";
            // executeUpdateDelete runs the DELETE and returns the number of rows it removed.
            statement = db.compileStatement(query);
            statement.bindAllArgsAsStrings(new String[]{String.valueOf(PhotoID)});
            count = statement.executeUpdateDelete();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (statement != null)
                statement.close();
        }
        return count;
    }

    //delete selected Video id
    public int deleteSelectedVideoId(String VideoID) {
        // Same pattern as deleteSelectedNewsId, matched on video_id in VideoDetail.
        SQLiteStatement statement = null;
        int count = 0;
        try {

            String query = "Delete FROM " + TBL_VIDEODETAIL + " WHERE " + VIDEODETAIL_VIDEO_ID + " = ?";
            // executeUpdateDelete runs the DELETE and returns the number of rows it removed.
            statement = db.compileStatement(query);
            statement.bindAllArgsAsStrings(new String[]{String.valueOf(VideoID)});
            count = statement.executeUpdateDelete();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (statement != null)
                statement.close();
        }
        return count;
    }

    public void deleteTabelData(String TBL_Name) {

        try {
            // The table name is concatenated into the SQL because identifiers cannot be bound as
            // arguments. Callers in this class pass the TBL_ constants.
            db.execSQL("delete from " + TBL_Name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Insert Opinion Author List in OpinionAuthor and AuthorPost Table
    public void insertDataInOpinionAuthorAndAuthorPostTable(ESpeakModel Mod) {

        // Read before the try, so a null Mod reaches the caller as an exception.
        List<ESpeakItemModel> List = Mod.geteSpeakItemList();
        try {
            for (int i = 0; i < List.size(); i++) {
                ContentValues values = new ContentValues();
                values.put(OPINIONAUTHOR_POST_AUTHOR, List.get(i).getPostAuthor());
                values.put(OPINIONAUTHOR_FIRSTNAME, List.get(i).getFirstname());
                values.put(OPINIONAUTHOR_LASTNAME, List.get(i).getLastname());
                values.put(OPINIONAUTHOR_PHOTO, List.get(i).getPhoto());
                values.put(OPINIONAUTHOR_PHOTO_THUMBNAIL, List.get(i).getPhotoThumbnail());
                values.put(OPINIONAUTHOR_DESIGNATION, "");

                // Each author's posts are inserted before the author row. An exception during the
                // posts, including a null post list, stops the loop and leaves those posts stored
                // without an author row.
                List<ESpeakPostModel> Posts = List.get(i).getPosts();
                for (int j = 0; j < Posts.size(); j++) {

                    ContentValues Postsvalues = new ContentValues();
                    Postsvalues.put(AUTHORPOST_ID, Posts.get(j).getID());
                    Postsvalues.put(AUTHORPOST_POST_TITLE, Posts.get(j).getPostTitle());
                    Postsvalues.put(AUTHORPOST_POST_AUTHOR, Posts.get(j).getPostAuthor());
                    Postsvalues.put(AUTHORPOST_POST_DATE, Posts.get(j).getPostDate());
                    // creationdate and consumption are written empty for every post. The read
                    // method returns consumption but not creationdate.
                    Postsvalues.put(AUTHORPOST_CREATIONDATE, "");
                    Postsvalues.put(AUTHORPOST_POST_MODIFIED, Posts.get(j).getPostModified());
                    Postsvalues.put(AUTHORPOST_POST_IMAGE, Posts.get(j).getPostImage());
                    Postsvalues.put(AUTHORPOST_POST_THUMBNAIL, Posts.get(j).getPostThumbnail());
                    Postsvalues.put(AUTHORPOST_POST_EXCERPT, Posts.get(j).getPostExcerpt());
                    Postsvalues.put(AUTHORPOST_POST_NAME, Posts.get(j).getPostName());
                    Postsvalues.put(AUTHORPOST_STORY_URL, Posts.get(j).getStoryUrl());
                    Postsvalues.put(AUTHORPOST_CONSUMPTION, "");
                    db.insert(TBL_AUTHORPOST, null, Postsvalues);
                }

                db.insert(TBL_OPINIONAUTHOR, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one post query per author row, so the number of queries is the author count plus one.
     */
    public ESpeakModel getDataFromOpinionAuthorAndAuthorPostTable() {
        ESpeakModel Mod = new ESpeakModel();
        List<ESpeakItemModel> List = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "Select * FROM " + TBL_OPINIONAUTHOR;
            cursor = db.rawQuery(query, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Declared outside the loop and reassigned for each author. If rawQuery throws
                // before that reassignment, the author is given the previous author's list, or
                // null for the first author.
                List<ESpeakPostModel> Posts = null;
                for (int i = 0; i < cursor.getCount(); i++) {
                    ESpeakItemModel model = new ESpeakItemModel();
                    model.setPostAuthor(cursor.getString(cursor.getColumnIndex(OPINIONAUTHOR_POST_AUTHOR)));
                    model.setFirstname(cursor.getString(cursor.getColumnIndex(OPINIONAUTHOR_FIRSTNAME)));
                    model.setLastname(cursor.getString(cursor.getColumnIndex(OPINIONAUTHOR_LASTNAME)));
                    model.setPhoto(cursor.getString(cursor.getColumnIndex(OPINIONAUTHOR_PHOTO)));
                    model.setPhotoThumbnail(cursor.getString(cursor.getColumnIndex(OPINIONAUTHOR_PHOTO_THUMBNAIL)));
                    try {
                        String AuthorPostquery = "Select * FROM " + TBL_AUTHORPOST + " where " + AUTHORPOST_POST_AUTHOR + " = ?";
                        // Uses this author row's post_author as the bound key, so only posts whose
                        // post_author matches exactly are attached.
                        Cursor AuthorPostcursor = db.rawQuery(AuthorPostquery, new String[]{String.valueOf(cursor.getString(cursor.getColumnIndex(OPINIONAUTHOR_POST_AUTHOR)))});
                        Posts = new ArrayList<>();
                        if (AuthorPostcursor.getCount() > 0) {
                            AuthorPostcursor.moveToFirst();
                            for (int j = 0; j < AuthorPostcursor.getCount(); j++) {
                                ESpeakPostModel PostsModel = new ESpeakPostModel();
                                PostsModel.setID(AuthorPostcursor.getString(AuthorPostcursor.getColumnIndex(AUTHORPOST_ID)));
                                PostsModel.setPostTitle(AuthorPostcursor.getString(AuthorPostcursor.getColumnIndex(AUTHORPOST_POST_TITLE)));
                                PostsModel.setPostAuthor(AuthorPostcursor.getString(AuthorPostcursor.getColumnIndex(AUTHORPOST_POST_AUTHOR)));
                                PostsModel.setPostDate(AuthorPostcursor.getString(AuthorPostcursor.getColumnIndex(AUTHORPOST_POST_DATE)));
                                PostsModel.setPostModified(AuthorPostcursor.getString(AuthorPostcursor.getColumnIndex(AUTHORPOST_POST_MODIFIED)));
                                PostsModel.setPostImage(AuthorPostcursor.getString(AuthorPostcursor.getColumnIndex(AUTHORPOST_POST_IMAGE)));
                                PostsModel.setPostThumbnail(AuthorPostcursor.getString(AuthorPostcursor.getColumnIndex(AUTHORPOST_POST_THUMBNAIL)));
                                PostsModel.setPostExcerpt(AuthorPostcursor.getString(AuthorPostcursor.getColumnIndex(AUTHORPOST_POST_EXCERPT)));
                                PostsModel.setPostName(AuthorPostcursor.getString(AuthorPostcursor.getColumnIndex(AUTHORPOST_POST_NAME)));
                                PostsModel.setStoryUrl(AuthorPostcursor.getString(AuthorPostcursor.getColumnIndex(AUTHORPOST_STORY_URL)));
                                PostsModel.setConsumption(AuthorPostcursor.getString(AuthorPostcursor.getColumnIndex(AUTHORPOST_CONSUMPTION)));
                                Posts.add(PostsModel);
                                AuthorPostcursor.moveToNext();
                            }
                        }
                        AuthorPostcursor.close();
                    } catch (Exception e) {
                        // a failing post lookup keeps the posts collected so far
                    }
                    model.setPosts(Posts);
                    List.add(model);
                    cursor.moveToNext();
                }
                // Set only after every author is processed. An outer error returns the model
                // without any authors read so far.
                Mod.seteSpeakItemList(List);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return Mod;
    }

    public void deleteDataFromOpinionAuthorAndAuthorPostTable() {
        try {
            // Both tables are cleared in full. Posts are removed first, then authors.
            deleteTabelData(TBL_AUTHORPOST);
            deleteTabelData(TBL_OPINIONAUTHOR);
        } catch (Exception e) {
        }
    }

    //check if consumption table has non-empty consumption for StoryId or not
    public boolean isPhotoConsumptionExists(String StoryId) {
        Cursor cursor = null;
        boolean hasValue = false;
        try {

            // Same query as isConsumptionExists. A row whose consumption is null or empty counts
            // as absent.
            String query = "Select * FROM " + TBL_CONSUMPTION + " WHERE " + CONSUMPTION_STORY_ID + " = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(StoryId)});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // TextUtils.isEmpty is true for null and for "", so only a non-empty stored
                // payload makes this true.
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(CONSUMPTION_DATA)))) {
                    hasValue = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hasValue;
    }

    //insert Consumption in ConsumptionTable
    public void insertDataInConsumptionTable(String StoryId, String Consumption) {
        try {
            ContentValues values = new ContentValues();
            values.put(CONSUMPTION_STORY_ID, StoryId);
            values.put(CONSUMPTION_DATA, Consumption);
            // Because story_id is unique with REPLACE, inserting for an existing story replaces
            // its consumption rather than adding a row.
            db.insert(TBL_CONSUMPTION, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //get consumption data for StoryId from database
    public String getConsumptionData(String StoryId) {
        Cursor cursor = null;
        // Starts as an empty string, which is returned when no row exists or on error.
        String CosumptionData = "";
        try {

            String query = "Select * FROM " + TBL_CONSUMPTION + " where " + CONSUMPTION_STORY_ID + " = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(StoryId)});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // If the row exists but its column is null, getString returns null, so the result
                // can be null as well as empty.
                CosumptionData = cursor.getString(cursor.getColumnIndex(CONSUMPTION_DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return CosumptionData;
    }

    //check if consumption table has non-empty consumption for StoryId or not
    public boolean isConsumptionExists(String StoryId) {
        Cursor cursor = null;
        boolean hasValue = false;
        try {

            String query = "Select * FROM " + TBL_CONSUMPTION + " WHERE " + CONSUMPTION_STORY_ID + " = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(StoryId)});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Non-empty data is required, so a row stored with "" still reads as missing.
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(CONSUMPTION_DATA)))) {
                    hasValue = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hasValue;
    }

    //check if reviews table has non-empty data for Type or not
    public boolean isReviewExists(String Type) {
        Cursor cursor = null;
        boolean hasValue = false;
        try {

            String query = "Select * FROM " + TBL_REVIEWS + " WHERE " + REVIEWS_TYPE + " = ?";
            // Matches the single row per type that the unique REPLACE constraint allows.
            cursor = db.rawQuery(query, new String[]{String.valueOf(Type)});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(REVIEWS_DATA)))) {
                    hasValue = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hasValue;
    }

    //insert reviews json and reviews type in database
    public void insertDataInReviewsTable(String Type, String ReviewsData) {
        try {
            ContentValues values = new ContentValues();
            values.put(REVIEWS_TYPE, Type);
            values.put(REVIEWS_DATA, ReviewsData);
            // Acts as an upsert: a second insert for the same Type replaces the earlier reviews
            // payload.
            db.insert(TBL_REVIEWS, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //get reviews json according to type
    public String getReviewsData(String Type) {
        Cursor cursor = null;
        String ReviewsData = "";
        try {

            String query = "Select * FROM " + TBL_REVIEWS + " where " + REVIEWS_TYPE + " = ?";
            // Returns "" when the type is absent or on error, and null when the stored payload is
            // null.
            cursor = db.rawQuery(query, new String[]{String.valueOf(Type)});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                ReviewsData = cursor.getString(cursor.getColumnIndex(REVIEWS_DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return ReviewsData;
    }

    //check if cars/bikes table has non-empty data for Type or not
    public synchronized boolean isCarsBikesExists(String Type) {
        Cursor cursor = null;
        boolean hasValue = false;
        try {

            String query = "Select * FROM " + TBL_CARS_BIKES + " WHERE " + CARS_BIKES_TYPE + " = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(Type)});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex(CARS_BIKES_DATA)))) {
                    hasValue = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hasValue;
    }

    //insert cars/bikes json and type in database
    public synchronized void insertDataInCarsBikesTable(String Type, String CarsBikesData) {
        try {
            ContentValues values = new ContentValues();
            values.put(CARS_BIKES_TYPE, Type);
            values.put(CARS_BIKES_DATA, CarsBikesData);
            // The unique type with REPLACE makes this an upsert, so each type keeps only the
            // newest payload.
            db.insert(TBL_CARS_BIKES, null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //get cars/bikes json according to type
    public synchronized String getCarsBikesData(String Type) {
        Cursor cursor = null;
        String CarsBikesData = "";
        try {

            String query = "Select * FROM " + TBL_CARS_BIKES + " where " + CARS_BIKES_TYPE + " = ?";
            // Returns "" when the type has no row or on error, and null if the stored payload is
            // null.
            cursor = db.rawQuery(query, new String[]{String.valueOf(Type)});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                CarsBikesData = cursor.getString(cursor.getColumnIndex(CARS_BIKES_DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return CarsBikesData;
    }

    //Insert NotificationHub List in NotificationHubOffline Table
    public void insertDataInNotificationHubOfflineTable(NotificationHubResponseModel NotificationHubMod, String Slug) {

        // Read before the try, so a null NotificationHubMod propagates to the caller instead of
        // being logged.
        List<NotificationHubItem> NotificationHubItemList = NotificationHubMod.getNotificationHubItem();
        try {


            // One insert per item with no transaction. A failure stops the loop and leaves the
            // earlier items stored under the slug.
            for (int i = 0; i < NotificationHubItemList.size(); i++) {
                ContentValues values = new ContentValues();
                values.put(NOTIFICATIONHUB_OFFLINE_ID, NotificationHubItemList.get(i).getID());
                values.put(NOTIFICATIONHUB_OFFLINE_MESSAGE, NotificationHubItemList.get(i).getMESSAGE());
                values.put(NOTIFICATIONHUB_OFFLINE_POSTID, NotificationHubItemList.get(i).getPOSTID());
                values.put(NOTIFICATIONHUB_OFFLINE_SHARING_URL, NotificationHubItemList.get(i).getSHARINGURL());
                // The time column receives the item's NOTIFICATIONTSTAMP value as text.
                values.put(NOTIFICATIONHUB_OFFLINE_TIME, NotificationHubItemList.get(i).getNOTIFICATIONTSTAMP());
                values.put(NOTIFICATIONHUB_OFFLINE_IMAGE_URL, NotificationHubItemList.get(i).getIMAGEURL());
                // STATUS is stored as TEXT and read back through Integer.parseInt, so it must hold
                // an integer for later reads of this slug to succeed.
                values.put(NOTIFICATIONHUB_OFFLINE_STATUS, NotificationHubItemList.get(i).getSTATUS());
                values.put(NOTIFICATIONHUB_OFFLINE_POSTTYPE, NotificationHubItemList.get(i).getPOST_TYPE());
                values.put(NOTIFICATIONHUB_OFFLINE_CATEGORY, NotificationHubItemList.get(i).getCATEGORY());
                values.put(NOTIFICATIONHUB_OFFLINE_RSS_URL, NotificationHubItemList.get(i).getRSS_URL());
                values.put(NOTIFICATIONHUB_OFFLINE_CONSUMPTION_DATA, "");
                values.put(NOTIFICATIONHUB_OFFLINE_SLUG, Slug);
                db.insert(TBL_NOTIFICATIONHUB_OFFLINE, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the notification list stored under Slug, in cursor order.
     */
    public NotificationHubResponseModel getDataFromNotificationHubOfflineTable(String Slug) {
        NotificationHubResponseModel NotificationHubResponseMod = new NotificationHubResponseModel();
        List<NotificationHubItem> NotificationHubItemList = new ArrayList<>();
        Cursor cursor = null;
        try {

            String query = "Select * FROM " + TBL_NOTIFICATIONHUB_OFFLINE + " where " + NOTIFICATIONHUB_OFFLINE_SLUG + " = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(Slug)});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); i++) {
                    NotificationHubItem NotificationHubItemModel = new NotificationHubItem();
                    NotificationHubItemModel.setID(cursor.getString(cursor.getColumnIndex(NOTIFICATIONHUB_OFFLINE_ID)));
                    NotificationHubItemModel.setMESSAGE(cursor.getString(cursor.getColumnIndex(NOTIFICATIONHUB_OFFLINE_MESSAGE)));
                    NotificationHubItemModel.setPOSTID(cursor.getString(cursor.getColumnIndex(NOTIFICATIONHUB_OFFLINE_POSTID)));
                    NotificationHubItemModel.setSHARINGURL(cursor.getString(cursor.getColumnIndex(NOTIFICATIONHUB_OFFLINE_SHARING_URL)));
                    NotificationHubItemModel.setNOTIFICATIONTSTAMP(cursor.getString(cursor.getColumnIndex(NOTIFICATIONHUB_OFFLINE_TIME)));
                    NotificationHubItemModel.setIMAGEURL(cursor.getString(cursor.getColumnIndex(NOTIFICATIONHUB_OFFLINE_IMAGE_URL)));
                    // Parses the stored status. For example, "1" gives 1, but an empty or
                    // non-numeric value throws. The outer catch then skips setNotificationHubItem,
                    // so the slug reads back with no items.
                    NotificationHubItemModel.setSTATUS(Integer.parseInt(cursor.getString(cursor.getColumnIndex(NOTIFICATIONHUB_OFFLINE_STATUS))));
                    NotificationHubItemModel.setPOST_TYPE(cursor.getString(cursor.getColumnIndex(NOTIFICATIONHUB_OFFLINE_POSTTYPE)));
                    NotificationHubItemModel.setCATEGORY(cursor.getString(cursor.getColumnIndex(NOTIFICATIONHUB_OFFLINE_CATEGORY)));
                    NotificationHubItemModel.setRSS_URL(cursor.getString(cursor.getColumnIndex(NOTIFICATIONHUB_OFFLINE_RSS_URL)));
                    NotificationHubItemModel.setConsumptionData(cursor.getString(cursor.getColumnIndex(NOTIFICATIONHUB_OFFLINE_CONSUMPTION_DATA)));
                    NotificationHubItemList.add(NotificationHubItemModel);
                    cursor.moveToNext();
                }
                NotificationHubResponseMod.setNotificationHubItem(NotificationHubItemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return NotificationHubResponseMod;
    }

    public void deleteDataFromNotificationHubOfflineTable(String Slug) {

        try {
            // Removes every notification row for the slug and swallows any failure without logging
            // it.
            db.delete(TBL_NOTIFICATIONHUB_OFFLINE, NOTIFICATIONHUB_OFFLINE_SLUG + "=?", new String[]{String.valueOf(Slug)});
        } catch (Exception e) {
        }
    }

    public boolean isNotificationHubOfflineTableHasValueForSlug(String Slug) {
        Cursor cursor = null;
        boolean hasValue = false;
        try {

            // Reports true when one or more rows carry the slug. Errors are logged and give false.
            String query = "Select * FROM " + TBL_NOTIFICATIONHUB_OFFLINE + " WHERE " + NOTIFICATIONHUB_OFFLINE_SLUG + " = ?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(Slug)});

            if (cursor.getCount() > 0) {
                hasValue = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return hasValue;
    }
}
