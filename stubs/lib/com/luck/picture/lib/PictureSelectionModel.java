// Stand-in for the PictureSelector library (com.luck, not served by Maven Central): only the members this app calls.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * The options of one pick. The system picker has no crop, rotate, compress or quality step, so those
 * options are accepted and have no effect; more than one file may be picked when maxSelectNum is over 1.
 */
public class PictureSelectionModel {
    private final Activity mActivity;
    private final String mType;
    private int mMaxSelectNum = 9;

    PictureSelectionModel(Activity activity, int mimeType) {
        mActivity = activity;
        mType = mimeType == 2 ? "video/*" : mimeType == 3 ? "audio/*" : "image/*";
    }

    /**
     * The minimum is ignored in this stub, unlike PictureSelector, which won't finish a pick below
     * it.
     */
    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mMaxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) {
        return this;
    }

    public PictureSelectionModel videoQuality(int videoQuality) {
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int videoMaxSecond) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        return this;
    }

    /** Opens the picker; the answer arrives in the activity's onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        PictureSelector.sRequestedType = mType;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mType);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mMaxSelectNum > 1);
        mActivity.startActivityForResult(intent, requestCode);
    }
}
