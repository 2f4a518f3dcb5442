/*
 * Lists image file paths from the media store and lets the user toggle picks in a grid. Loading
 * waits for the read-images permission: it starts at once when the permission is already granted,
 * or else once the user grants it. The adapter draws from the shared imagePaths list and the
 * picked set; taps change the set and redraw the grid. The Done button turns the set into the
 * result and closes the screen. When permission is refused or no images are found, the empty view
 * is shown.
 */
package com.brivavan.gallerycamera_module;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivavan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows the device's images (newest first) in a grid; taps pick and unpick them. Done returns
 * RESULT_OK with the picked file paths, in picking order, as the String[] extra "all_path" (or
 * RESULT_CANCELED when nothing is picked).
 */
public class CustomGalleryActivity extends Activity {

    /**
     * Key under which the caller reads the picked paths.
     */
    private static final String EXTRA_ALL_PATH = "all_path";
    /**
     * Request code that matches the permission answer to this screen's request.
     */
    private static final int REQUEST_READ_IMAGES = 1;

    /**
     * Paths in grid order; a grid position is an index into this list.
     */
    private final List<String> imagePaths = new ArrayList<String>();
    /**
     * LinkedHashSet keeps the order in which paths were picked and stores each path once.
     */
    private final Set<String> picked = new LinkedHashSet<String>();
    private GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_gallery);
        adapter = new GalleryAdapter();
        GridView grid = (GridView) findViewById(R.id.custom_gallery_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = imagePaths.get(position);
                // remove returns true when the path was already picked, so a second tap unpicks
                // it; otherwise the path is added.
                if (!picked.remove(path)) {
                    picked.add(path);
                }
                // Redraws the grid so check marks follow the new set.
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.custom_gallery_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picked.isEmpty()) {
                    setResult(RESULT_CANCELED);
                } else {
                    Intent data = new Intent();
                    // toArray follows the set's insertion order, so the first path picked comes
                    // first in the array.
                    data.putExtra(EXTRA_ALL_PATH, picked.toArray(new String[picked.size()]));
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });

        // From API 33, image reading has its own permission; earlier versions use the external
        // storage read permission.
        String permission = Build.VERSION.SDK_INT >= 33
                ? "android.permission.READ_MEDIA_IMAGES" : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Below API 23, permissions are granted at install, so images load without asking.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{permission}, REQUEST_READ_IMAGES);
        } else {
            loadImages();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_IMAGES) {
            // grantResults can be empty when the request is interrupted, which counts as a
            // refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                showEmpty();
            }
        }
    }

    private void loadImages() {
        // Cleared first so that loading again does not add the same rows twice.
        imagePaths.clear();
        Cursor cursor = null;
        try {
            // The DATA column holds each image's file path; DATE_ADDED DESC puts the newest images
            // first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    // Rows with no path, or whose file no longer exists, are skipped so the grid
                    // shows only loadable files.
                    if (path != null && new File(path).isFile()) {
                        imagePaths.add(path);
                    }
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs after every load, even a failed one, so the grid and the empty view always match
        // the list.
        adapter.notifyDataSetChanged();
        showEmpty();
    }

    private void showEmpty() {
        findViewById(R.id.custom_gallery_empty).setVisibility(imagePaths.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class GalleryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; it identifies a row only while the list is
            // unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row view when the grid supplies one, and inflates a new one only
            // when it does not.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.custom_gallery_item, parent, false);
            }
            String path = imagePaths.get(position);
            ImageView thumb = (ImageView) convertView.findViewById(R.id.custom_gallery_thumb);
            // Glide loads the thumbnail at 200x200, center-cropped, in the background; loading
            // into a recycled view replaces that view's earlier request.
            Glide.with(CustomGalleryActivity.this).load(new File(path)).override(200, 200).centerCrop().into(thumb);
            // The check mark is set on every bind, so a recycled view never keeps another row's
            // mark.
            convertView.findViewById(R.id.custom_gallery_check)
                    .setVisibility(picked.contains(path) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
