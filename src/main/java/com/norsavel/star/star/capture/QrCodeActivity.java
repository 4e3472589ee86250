/*
 * Shows the activity_qrcode layout and nothing else; no camera, scanning or click handling is
 * started here.
 */
package com.norsavel.star.star.capture;

import android.os.Bundle;

import com.norsavel.star.R;
import com.norsavel.star.common.base.BaseActivity;

public class QrCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);


    }
}
