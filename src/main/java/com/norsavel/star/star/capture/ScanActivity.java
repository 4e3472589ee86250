/*
 * Reads QR codes from the live camera preview or from a gallery image, then opens the detail
 * screen for the item the code names. Both sources end in onScanQRCodeSuccess, which
 * Base64-decodes the text, keeps what follows the last hyphen as an id and hands it to shitingInfo
 * for a network lookup. A successful lookup starts ShiTingInfoActivity and closes this screen. A
 * bad code or a failed lookup restarts camera and recognition so the user can try again.
 */
package com.norsavel.star.star.capture;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.alibaba.fastjson.JSON;
import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;
import com.norsavel.star.common.retrofithttp.XRetrofitUtils;
import com.norsavel.star.star.audio_visual_library.ShiTingInfoActivity;
import com.norsavel.star.star.entity.ShiTingInfoBean;

import java.io.FileNotFoundException;

import org.json.JSONException;

public class ScanActivity extends BaseActivity implements QRCodeView.Delegate, View.OnClickListener {
    private RelativeLayout mRoot;
    private RelativeLayout mRlScan;
    private TextView mSelectXiangce;
    private ZXingView mZxing;
    private ImageView mIvBack;
    /**
     * Request code for the gallery picker started in onClick; onActivityResult matches it to know
     * the result carries an image Uri.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    public static void start(Context context) {

        Intent starter = new Intent(context, ScanActivity.class);

        context.startActivity(starter);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        initView();

    }

    /**
     * Registers this activity as the scan delegate so decoded text arrives in onScanQRCodeSuccess,
     * then starts camera and recognition at once; onResume starts them again afterwards.
     */
    public void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(this);
        mSelectXiangce = (TextView) findViewById(R.id.select_xiangce);
        mSelectXiangce.setOnClickListener(this);
        mZxing = (ZXingView) findViewById(R.id.zxing);
        //注册监听
        mZxing.setDelegate(this);

        mRlScan = (RelativeLayout) findViewById(R.id.rl_scan);
        mRoot = (RelativeLayout) findViewById(R.id.root);
        mRoot.setOnClickListener(this);
        mZxing.startCamera();
        mZxing.startSpotAndShowRect(); // 显示扫描框，并且开始识别
        mRlScan.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClick(View v) {

        // A click reported for the scanner view toggles the flashlight, with dengBoo recording
        // whether it is on.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.select_xiangce:
                Intent innerIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                innerIntent.setType("image/*");
                startActivityForResult(innerIntent, PHOTO_REQUEST_GALLERY);
                break;

            case R.id.zxing:
                if (!dengBoo) {
                    mZxing.openFlashlight();
                    dengBoo = true;
                } else {
                    mZxing.closeFlashlight();
                    dengBoo = false;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recognition is restarted for any accepted result before the request code is checked; a
        // cancelled pick does nothing here and relies on onResume.
        if (RESULT_OK == resultCode) {
            mZxing.startSpotAndShowRect();
            switch (requestCode) {


                case PHOTO_REQUEST_GALLERY:
                    if (data != null && data.getData() != null) {
                        Uri uri = data.getData();
                        // data.getData() may be null for some pickers, so it is checked above.
                        Log.i("sssssssssssssss", uri.getPath());
                        ContentResolver cr = getContentResolver();
                        try {
                            // The picked image is decoded and passed to the library's synchronous
                            // decoder, which gives null when it finds no code; then nothing
                            // happens and the live scan continues. A found code takes the same
                            // path as a camera scan.
                            Bitmap mBitmap = BitmapFactory.decodeStream(cr
                                    .openInputStream(uri));

                            String result = QRCodeDecoder.syncDecodeQRCode(mBitmap);
                            if (result != null) {
                                onScanQRCodeSuccess(result);
                            }
                        } catch (FileNotFoundException e) {
                            Log.e("Exception", e.getMessage(), e);
                        }
                    }

                    break;


            }
        }
    }

    @Override
    public void onStop() {
        mZxing.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();

    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Text that is not valid Base64 makes decode throw, and recognition restarts without a lookup.
     * The decoded text is cut after its last hyphen, e.g. "abc-42" gives the id "42"; with no
     * hyphen lastIndexOf is -1 and the whole text is used.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        //获取二维码的数据并且给出解析
        vibrate();

        byte[] decode;
        try {
            decode = Base64.decode(result.getBytes(), Base64.DEFAULT);// base64解码
        } catch (IllegalArgumentException e) {
            mZxing.startSpotAndShowRect(); // 显示扫描框，并且开始识别
            return;
        }

        String s = new String(decode);

        shitingInfo( s.substring(s.lastIndexOf("-") + 1));




    }
/**
 * Every outcome other than success restarts preview and recognition, so the user can scan another
 * code.
 */
private void shitingInfo(String id){
    new XRetrofitUtils.Builder()
            .setUrl("Audio/public_video_detail")
            .setParams("id",id)
            .build()
            .AsynPost(new XRetrofitUtils.OnResultListener() {

                @Override
                public void onNetWorkError() {
                    mZxing.startCamera(); // 打开摄像头开始预览，但是并未开始识别
                    mZxing.startSpotAndShowRect(); // 显示扫描框，并且开始识别
                }

                @Override
                public void onSuccess(String data) throws JSONException {
                    // Only the info part of the parsed response is forwarded; finishing after the
                    // start means Back from the detail screen skips the scanner.
                    ShiTingInfoBean.infoBena infoBeans = JSON.parseObject(data, ShiTingInfoBean.dataBena.class).getInfo();
                    Intent intent = new Intent(ScanActivity.this, ShiTingInfoActivity.class);
                    intent.putExtra("infoBean",infoBeans);
                    startActivity(intent);
                   finish();
                }

                @Override
                public void onNoData() {
                    mZxing.startCamera(); // 打开摄像头开始预览，但是并未开始识别
                    mZxing.startSpotAndShowRect(); // 显示扫描框，并且开始识别
                }

                @Override
                public void onServerError() {
                    mZxing.startCamera(); // 打开摄像头开始预览，但是并未开始识别
                    mZxing.startSpotAndShowRect(); // 显示扫描框，并且开始识别
                }

            })
            ;

}
    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    @Override
    public void onStart() {
        super.onStart();

    }
/**
 * Flashlight state; only the scanner-view branch of onClick reads and flips it.
 */
boolean dengBoo = false;
    @Override
    protected void onResume() {
        super.onResume();
        mZxing.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别

        mZxing.startSpotAndShowRect(); // 显示扫描框，并且开始识别

    }
}
