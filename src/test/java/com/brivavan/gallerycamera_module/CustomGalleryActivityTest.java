/*
 * Robolectric tests for the custom gallery activity. Setup inserts three JPEG entries into the
 * media store, creates a file for each and then deletes the third file. It grants the image-read
 * permission and opens the activity. The tests tap grid positions and press done. They then read
 * the result code, the finishing state and the "all_path" string array from the result intent.
 */
package com.brivavan.gallerycamera_module;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.brivavan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomGalleryActivityTest {

    /**
     * Paths of the two entries whose files still exist; only these are expected in the grid.
     */
    private String first;
    private String second;
    private CustomGalleryActivity gallery;
    private GridView grid;

    @Before
    public void openGalleryOverTwoImagesAndALostOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        first = insertImage(app, "first.jpg");
        second = insertImage(app, "second.jpg");
        // The third entry stays in the media store, but its file is gone. The count of 2 asserted
        // later shows that the activity leaves out such entries.
        new File(insertImage(app, "lost.jpg")).delete();
        // The permission is granted before the activity is built, so it is already in place when
        // setup() runs the activity's lifecycle.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        gallery = Robolectric.buildActivity(CustomGalleryActivity.class).setup().get();
        grid = (GridView) gallery.findViewById(R.id.custom_gallery_grid);
    }

    /** Adds a picture to the device's media store; returns the file path it is stored under. */
    private static String insertImage(Application app, String name) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // The store assigns the file path, so it is read back from the DATA column of the new
        // entry.
        Cursor cursor = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        // Parent folders are made first, because createNewFile throws an IOException when the
        // parent folder does not exist.
        new File(path).getParentFile().mkdirs();
        new File(path).createNewFile();
        return path;
    }

    private void tap(int position) {
        // The position is also passed as the item id.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void doneReturnsThePickedPathsInPickingOrder() {
        assertEquals(2, grid.getAdapter().getCount());
        // Traced: tap 0 picks item 0, tap 1 picks item 1, tap 0 unpicks item 0, and tap 0 picks it
        // again. The picking order is therefore 1 then 0, which is the expected result order.
        tap(0);
        tap(1);
        tap(0);
        tap(0);
        gallery.findViewById(R.id.custom_gallery_done).performClick();

        ShadowActivity shadow = shadowOf(gallery);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String[] paths = shadow.getResultIntent().getStringArrayExtra("all_path");
        assertArrayEquals(new Object[]{grid.getAdapter().getItem(1), grid.getAdapter().getItem(0)}, paths);
        // Sorted, the result must be exactly the two existing files, whatever order the store
        // lists them in.
        Arrays.sort(paths);
        assertArrayEquals(new String[]{first, second}, paths);
        assertEquals(true, gallery.isFinishing());
    }

    @Test
    public void doneWithNothingPickedCancels() {
        // A second tap on the same position unpicks it, so nothing is picked when done is pressed.
        tap(1);
        tap(1);
        gallery.findViewById(R.id.custom_gallery_done).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
    }
}
