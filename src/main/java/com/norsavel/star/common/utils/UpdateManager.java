/*
 * Compares the server's version code with the installed versionCode and, when the server's is
 * higher, offers an update. Accepting opens a horizontal progress dialog and downloads the APK on
 * a background thread to update.apk in the app's external Downloads folder. Progress, completion
 * and failure are posted back to the main thread through handler, and the dialog's cancel button
 * stops the loop through the cancelled flag. A finished download is opened with an install intent;
 * any exception closes the dialog with a failure toast.
 */
package com.norsavel.star.common.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：服务器版本号大于本机 versionCode 时提示下载，下载完成后打开安装界面。
 * 安装用 FileProvider，授权为 包名 + ".fileprovider"（清单里需声明）。
 */
public class UpdateManager {
    /**
     * Dialogs are shown on this context, so it needs to be an activity.
     */
    private Context mContext;
    private String apkUrl;
    private ProgressDialog progressDialog;
    /**
     * Set by the cancel button on the main thread and read by the download loop between reads. It
     * is reset to false each time a download starts.
     */
    private boolean cancelled;
    /**
     * Bound to the main looper so the download thread can touch the dialog and start the install.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public UpdateManager(Context context, String apkUrl) {
        this.mContext = context;
        this.apkUrl = apkUrl;
    }

    /**
     * @param serverCode 服务器上的最新版本号
     */
    public void judgeVerCode(String serverCode) {
        int localCode;
        try {
            localCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package counts as code 0, so any positive server code triggers the prompt.
            localCode = 0;
        }
        // serverCode is trimmed and then parsed, so " 12 " against local 11 prompts. Non-numeric
        // text throws NumberFormatException to the caller.
        if (Integer.parseInt(serverCode.trim()) > localCode) {
            showNoticeDialog();
        } else {
            ToastUtils.showMessage("当前已是最新版本");
        }
    }

    private void showNoticeDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("发现新版本")
                .setMessage("有新的版本，是否立即更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showDownloadDialog();
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private void showDownloadDialog() {
        cancelled = false;
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("正在下载");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelled = true;
            }
        });
        progressDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                downloadApk();
            }
        }).start();
    }

    private void downloadApk() {
        // The fixed name means each download overwrites the previous one.
        File apkFile = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
            connection.connect();
            // -1 when the server sends no length; progress is then never updated.
            int length = connection.getContentLength();
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(apkFile);
            byte[] buffer = new byte[8192];
            int count = 0;
            int n;
            // cancelled is checked before each read, so a cancel takes effect after at most one
            // more 8 KB buffer.
            while (!cancelled && (n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                count += n;
                if (length > 0) {
                    // The long multiply avoids int overflow on large files. For example, 4,096,000
                    // of 8,192,000 bytes gives 409,600,000 / 8,192,000 = 50.
                    final int progress = (int) (count * 100L / length);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.setProgress(progress);
                        }
                    });
                }
            }
            out.close();
            in.close();
            connection.disconnect();
            // A cancelled download leaves a partial file, so it is deleted instead of installed.
            // The dialog was already closed by its button.
            if (cancelled) {
                apkFile.delete();
                return;
            }
            final File file = apkFile;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    installApk(file);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                    ToastUtils.showMessage("下载失败，请稍后重试");
                }
            });
        }
    }

    private void installApk(File apkFile) {
        // The content URI hides the file path from the installer. FLAG_GRANT_READ_URI_PERMISSION
        // below lets the installer read it.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apkFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mContext.startActivity(intent);
    }
}
