// Stand-in for the PictureSelector library (com.luck, not served by Maven Central): only the members this app calls.
// Picking goes through the system's file picker (ACTION_GET_CONTENT); its answer comes back to the
// calling activity's onActivityResult with the request code given to forResult, and
// obtainMultipleResult turns it into LocalMedia with file paths (content is copied into the cache).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static Context sContext;
    static String sRequestedType = "image/*";

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        sContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /** mimeType is one of PictureMimeType.ofImage(), ofVideo(), ofAudio(). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity, mimeType);
    }

    /**
     * The library reads back the list that its own gallery screen put in the result intent. This
     * stub instead builds LocalMedia from the URIs the system picker returned, and any file whose
     * copy fails is left out, so the list can be shorter than what was picked.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<LocalMedia> result = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            String type = uris.size() == 1 && data.getType() != null ? data.getType() : typeOf(uri);
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToCache(uri, i);
            if (path != null) {
                result.add(new LocalMedia(path, type));
            }
        }
        return result;
    }

    private static String typeOf(Uri uri) {
        String type = null;
        if ("content".equals(uri.getScheme())) {
            type = sContext.getContentResolver().getType(uri);
        } else {
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (extension != null) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
            }
        }
        return type != null ? type : sRequestedType;
    }

    private static String copyToCache(Uri uri, int index) {
        File dir = new File(sContext.getCacheDir(), "picture_selector");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + index);
        try (InputStream in = sContext.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
