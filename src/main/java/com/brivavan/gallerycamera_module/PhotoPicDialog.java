/*
 * Shared photo picker that drives a pick-then-upload flow. The caller sets the listener, the title
 * mode and the upload target on the single instance, then calls showDialog. The chosen source goes
 * to the listener. When images come back, showUploadAlert asks for confirmation, and upload sends
 * the request on a background thread. A Handler brings the server's answer back to the main
 * thread, which closes the progress dialog and shows the result. A successful upload inside
 * MyGarageActivity refreshes that screen's fragment.
 */
package com.brivavan.gallerycamera_module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivavan.MyGarageActivity;
import com.brivavan.model.HttpKeysModel;
import com.brivavan.network.NetworkTask;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

/**
 * One shared photo picker. showDialog asks for gallery or camera and tells the listener; when the
 * picked images come back, showUploadAlert asks to upload them and posts them (user_id, token,
 * uv_id, vch_type and one file[] part each) to the keys model's URL.
 */
public class PhotoPicDialog {

    /**
     * The settings live on this one instance, so whichever caller set them last decides the next
     * dialog and upload.
     */
    private static PhotoPicDialog instance;

    private PhotoPicListener photoPicListener;
    private HttpKeysModel keysModel;
    /**
     * Chooses the dialog title only.
     */
    private boolean fromAddImage;

    private PhotoPicDialog() {
    }

    public static synchronized PhotoPicDialog getInstance() {
        if (instance == null) {
            instance = new PhotoPicDialog();
        }
        return instance;
    }

    public void setPhotoPicListener(PhotoPicListener listener) {
        this.photoPicListener = listener;
    }

    /** True when the images are added to a vehicle, false for a receipt. */
    public void setFromAddImage(boolean fromAddImage) {
        this.fromAddImage = fromAddImage;
    }

    /** Where and for whom the picked images are uploaded; null when there is no upload. */
    public void setKeysModel(HttpKeysModel keysModel) {
        this.keysModel = keysModel;
    }

    public void showDialog(Activity activity) {
        // Index 0 is the gallery; any other index is treated as the camera.
        String[] choices = {"Gallery", "Camera"};
        new AlertDialog.Builder(activity)
                .setTitle(fromAddImage ? "Add vehicle image" : "Upload receipt")
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, a choice just closes the dialog.
                        if (photoPicListener == null) {
                            return;
                        }
                        if (which == 0) {
                            photoPicListener.selectFromGallery();
                        } else {
                            photoPicListener.selectFromCamera();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Asks whether to upload the picked images, then uploads them to the keys model's URL. */
    public void showUploadAlert(final Activity activity, final String[] imagePaths) {
        // Keeps the upload target as it is now, so a later setKeysModel does not change an upload
        // that was already confirmed.
        final HttpKeysModel keys = keysModel;
        // With no images, nothing is shown at all.
        if (imagePaths == null || imagePaths.length == 0) {
            return;
        }
        // Without a URL there is nothing to post to, so the user sees a toast and no dialog.
        if (keys == null || TextUtils.isEmpty(keys.getURL())) {
            Toast.makeText(activity, "There is nowhere to upload this image", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(imagePaths.length == 1 ? "Upload this image?" : "Upload these " + imagePaths.length + " images?")
                .setPositiveButton("Upload", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        upload(activity, keys, imagePaths);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @SuppressLint("HandlerLeak")
    private void upload(final Activity activity, final HttpKeysModel keys, final String[] imagePaths) {
        // Not cancelable, so the dialog stays until the background thread sends its message.
        final ProgressDialog progress = new ProgressDialog(activity);
        progress.setMessage("Uploading...");
        progress.setCancelable(false);
        progress.show();
        // Created on the main thread, so handleMessage may touch the views.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progress.dismiss();
                // An empty response from a failed request makes the JSONObject constructor throw,
                // so the generic error is shown.
                String response = (String) msg.obj;
                String error = "Upload failed";
                try {
                    JSONObject json = new JSONObject(response);
                    // Success means the "msg" value is "success", in any letter case.
                    if ("success".equalsIgnoreCase(json.optString("msg"))) {
                        Toast.makeText(activity, "Image uploaded", Toast.LENGTH_SHORT).show();
                        if (activity instanceof MyGarageActivity) {
                            ((MyGarageActivity) activity).callFragmentMethod();
                        }
                        return;
                    }
                    // Uses the server's "error" text when there is one; otherwise "Upload failed"
                    // stays.
                    error = json.optString("error", error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            }
        };
        new Thread() {
            @Override
            public void run() {
                String response = "";
                try {
                    // The image paths are stored on the shared keys object before the entity is
                    // built from it.
                    keys.setImagesPath(imagePaths);
                    MultipartEntity entity = NetworkTask.getInstance().getEntityForAddExpense(keys, true);
                    // vch_type is sent only when it is set.
                    if (keys.getVch_type() != null) {
                        entity.addPart("vch_type", new StringBody(keys.getVch_type()));
                    }
                    response = NetworkTask.getInstance().getResponseFromMultipartUpload(keys.getURL(), entity);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Sent from finally, so the progress dialog is always dismissed, even after an
                    // exception, with the response still empty.
                    handler.sendMessage(handler.obtainMessage(0, response));
                }
            }
        }.start();
    }
}
