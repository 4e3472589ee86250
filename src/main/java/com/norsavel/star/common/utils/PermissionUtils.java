/*
 * Checks a set of runtime permissions. When all are already granted, the registered
 * IPermissionFinish is called at once; otherwise only the missing ones are requested. The host
 * activity must forward its onRequestPermissionsResult here. Success is reported only for
 * REQUEST_CODE when every result is granted; otherwise a toast asks the user to enable the
 * permissions in settings.
 */
package com.norsavel.star.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 *         运行时权限：已全部授权时直接回调，否则申请，结果由 Activity 的 onRequestPermissionsResult 转交过来
 */
public class PermissionUtils {
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String READ_EXTERNAL = Manifest.permission.READ_EXTERNAL_STORAGE;
    public static final String WRITE_EXTERNAL = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    public static final int REQUEST_CODE = 1001;

    private Activity activity;
    private IPermissionFinish permissionFinish;

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    //只保留最后注册的监听
    public void registerPermissionListener(IPermissionFinish permissionFinish) {
        this.permissionFinish = permissionFinish;
    }

    /**
     * Pass REQUEST_CODE as requestCode, since results carrying any other code are ignored.
     */
    public void askActivityPermission(String[] permissions, int requestCode) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            if (permissionFinish != null) {
                permissionFinish.permissionSuccess();
            }
        } else {
            // The answer arrives later through the activity's onRequestPermissionsResult, not as a
            // return value here.
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), requestCode);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // A single denied entry stops here with the toast, and no callback is made.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showMessage("请在设置中打开相关权限");
                return;
            }
        }
        if (permissionFinish != null) {
            permissionFinish.permissionSuccess();
        }
    }

    public interface IPermissionFinish {
        void permissionSuccess();
    }
}
