package com.brivavan.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.brivavan.model.NewsModel;
import com.brivavan.model.PhotoModel;
import com.brivavan.model.VideoConsumptionModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHandlerTest {

    private DatabaseHandler db;

    @Before
    public void open() {
        db = DatabaseHandler.getSingleTon(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        db.close();
        db.resetInstance();
    }

    @Test
    public void savedNewsIsReadBackFoundAndDeleted() {
        db.insertDataInNewsDetailTable("11", "news", "1700000000", "First title", "Excerpt", "NEWS",
                "2026-01-02", "2026-01-02", "img.png", "thumb.png", "http://s/11", "Ann", "{\"a\":1}");
        db.insertDataInNewsDetailTable("12", "news", "1700000001", "Second title", "Excerpt", "NEWS",
                "2026-01-03", "2026-01-03", "img.png", "thumb.png", "http://s/12", "Bob", "{}");

        NewsModel saved = db.getDataFromNewsDetailTable();
        assertEquals(2, saved.getNewsItemList().size());
        assertEquals("First title", saved.getNewsItemList().get(0).getPostTitle());
        assertEquals("http://s/11", saved.getNewsItemList().get(0).getStoryUrl());
        assertEquals("{\"a\":1}", saved.getNewsItemList().get(0).getConsumptionData());
        assertTrue(db.isNewsDetailTableHasValueForNewsID("11"));

        db.deleteSelectedNewsId("11");
        assertFalse(db.isNewsDetailTableHasValueForNewsID("11"));
        assertEquals(1, db.getDataFromNewsDetailTable().getNewsItemList().size());
    }

    @Test
    public void savedPhotosAndVideosAreReadBackFoundAndDeleted() {
        db.insertDataInPhotoDetailTable("g1", "Gallery one", "5", "tag", "img.png", "http://p/1", "{}");
        PhotoModel photos = db.getDataFromPhotoDetailTable();
        assertEquals("Gallery one", photos.getPhotoItemList().get(0).getGalleryTitle());
        assertTrue(db.isPhotoDetailTableHasValueForGalleryID("g1"));
        db.deleteSelectedPhotoId("g1");
        assertFalse(db.isPhotoDetailTableHasValueForGalleryID("g1"));

        db.insertDataInVideoDetailTable("v1", "Video one", "high.png", "2026-01-02", "Cy", "http://v/1", "{}");
        VideoConsumptionModel videos = db.getDataFromVideoDetailTable();
        assertEquals("Video one", videos.getNode().get(0).getVideoTitle());
        assertEquals("high.png", videos.getNode().get(0).getVideoImage().getHigh());
        assertEquals("http://v/1", videos.getNode().get(0).getVideoUrl());
        assertTrue(db.isVideoDetailTableHasValueForVideoID("v1"));
        db.deleteSelectedVideoId("v1");
        assertFalse(db.isVideoDetailTableHasValueForVideoID("v1"));
    }

    @Test
    public void cacheTablesKeepTheirDataByKey() {
        assertNull(db.getResponseFromMasterTable());
        db.insertDataInMasterTable("{\"node\":[]}");
        assertEquals("{\"node\":[]}", db.getResponseFromMasterTable());
        db.deleteDataFromMasterTable();
        db.insertDataInMasterTable("{\"node\":[1]}");
        assertEquals("{\"node\":[1]}", db.getResponseFromMasterTable());

        assertFalse(db.isConsumptionExists("s1"));
        db.insertDataInConsumptionTable("s1", "story one");
        assertTrue(db.isConsumptionExists("s1"));
        assertEquals("story one", db.getConsumptionData("s1"));

        db.insertDataInReviewsTable("ROAD TEST", "reviews json");
        assertTrue(db.isReviewExists("ROAD TEST"));
        assertFalse(db.isReviewExists("COMPARO"));
        assertEquals("reviews json", db.getReviewsData("ROAD TEST"));

        db.insertDataInCarsBikesTable("CARS", "cars json");
        assertTrue(db.isCarsBikesExists("CARS"));
        assertFalse(db.isCarsBikesExists("BIKES"));
        assertEquals("cars json", db.getCarsBikesData("CARS"));
    }
}
