package com.brivavan.gallerycamera_module;

/**
 * Receives the source the user chose in PhotoPicDialog.
 */
public interface PhotoPicListener {
    void selectFromGallery();

    void selectFromCamera();
}
