/*
 * Hands each intent from WeChat to the SDK's handleIntent, which calls back onReq or onResp on
 * this object. onReq does nothing, and only pay responses post an event, but every response
 * finishes the screen.
 */
package com.norsavel.star.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norsavel.star.common.data.EventBusBundle;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

/**
 * WeChat opens this screen with the result of a payment started by WxUtils.WXPay; the result is
 * posted as NOTIFY_PAY_SUCCESS (errCode 0) or NOTIFY_PAY_FAIL and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WxUtils.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when the running screen is reused. handleIntent then
        // reads the new result rather than the one that first created the screen.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_PAY_SUCCESS", ""));
            } else {
                EventBus.getDefault().post(new EventBusBundle("NOTIFY_PAY_FAIL", ""));
            }
        }
        // Runs for every response type, not just pay results.
        finish();
    }
}
