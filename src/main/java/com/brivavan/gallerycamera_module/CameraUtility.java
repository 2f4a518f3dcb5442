/*
 * Carries one camera capture from an empty file to a finished photo path. One shared instance
 * holds the two paths between calls. createImageFile must come first, then handleBigCameraPhoto
 * once the camera has written, then getFinalImagePath. handleBigCameraPhoto uses up the remembered
 * capture path, so calling it again without a new createImageFile leaves the final path null.
 */
package com.brivavan.gallerycamera_module;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Camera capture files. createImageFile makes the file the camera writes to; after the capture,
 * handleBigCameraPhoto shrinks that photo (longest side at most MAX_SIDE pixels) and adds it to
 * the media store, and getFinalImagePath gives its path (null when no photo was written).
 */
public class CameraUtility {

    /**
     * Subfolder created under the public Pictures directory to hold every capture.
     */
    private static final String ALBUM = "MyGarage";
    /**
     * Limit on the longest side; the photo is shrunk by a power of two until it fits.
     */
    private static final int MAX_SIDE = 1600;

    /**
     * The single instance is what keeps currentPhotoPath alive between creating the file and
     * handling the photo.
     */
    private static CameraUtility instance;

    private String currentPhotoPath;
    private String finalImagePath;

    private CameraUtility() {
    }

    public static synchronized CameraUtility getInstance() {
        if (instance == null) {
            instance = new CameraUtility();
        }
        return instance;
    }

    /** A new, empty JPEG file in the pictures folder's album, remembered for handleBigCameraPhoto. */
    public File createImageFile() throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM);
        // A folder that is missing and cannot be made ends the call with an IOException, so no
        // path is remembered.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        // createTempFile adds random characters to the name, so two captures in the same second
        // still get different files.
        File file = File.createTempFile("IMG_" + stamp + "_", ".jpg", dir);
        currentPhotoPath = file.getAbsolutePath();
        // Cleared so a finished path from an earlier capture is not reported for this one.
        finalImagePath = null;
        return file;
    }

    /** Processes the last captured photo; call it off the main thread. */
    public void handleBigCameraPhoto(Activity activity) throws IOException {
        // Both paths are reset before any check, so every early return leaves getFinalImagePath
        // null and the capture path is handled at most once.
        finalImagePath = null;
        String path = currentPhotoPath;
        currentPhotoPath = null;
        if (path == null) {
            return;
        }
        File file = new File(path);
        // A missing or zero-length file means nothing was captured; the leftover empty file is
        // removed.
        if (!file.isFile() || file.length() == 0) {
            file.delete();
            return;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Reads only the width and height, without loading the pixels into memory.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // For a 4000x3000 photo: 4000/1 = 4000 > 1600, 4000/2 = 2000 > 1600, 4000/4 = 1000, so
        // sample is 4 and the result is about 1000x750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        if (sample > 1) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            // Orientation is read before the file is overwritten, because the re-encoded JPEG
            // carries none of the original EXIF data.
            String orientation = new ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION);
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                // The smaller image replaces the original in the same file, so the path stays the
                // same.
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                } finally {
                    out.close();
                    bitmap.recycle();
                }
                if (orientation != null) {
                    ExifInterface exif = new ExifInterface(path);
                    exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
                    exif.saveAttributes();
                }
            }
        }
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, null);
        // Set only after every step succeeded, so any exception above leaves it null.
        finalImagePath = path;
    }

    public String getFinalImagePath() {
        return finalImagePath;
    }
}
