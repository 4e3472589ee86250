// Stand-in for the PictureSelector library (com.luck, not served by Maven Central): only the members this app calls.
package com.luck.picture.lib.entity;

/** A picked file: its path on this device and its MIME type (e.g. "image/jpeg"). */
public class LocalMedia {
    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getPictureType() {
        return pictureType;
    }
}
