/*
 * Keeps one WeChat API object, made on the first getInstance call with the application context and
 * APP_ID. It sends two kinds of request through it. A payment takes all its fields from a server
 * JSON order. A web-page share goes to a chat or to moments, as picked in a popup at the screen's
 * bottom. Both calls return once the request is handed over, and only the share looks at sendReq's
 * result.
 */
package com.norsavel.star.wxapi;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsavel.star.R;
import com.norsavel.star.common.application.BaseApplication;
import com.norsavel.star.common.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat pay and share. The pay result comes back in WXPayEntryActivity, which posts
 * NOTIFY_PAY_SUCCESS or NOTIFY_PAY_FAIL.
 */
public class WxUtils {
    public static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * Created on the first getInstance call and kept for the process; Screens.newWeChatLink clears
     * it by reflection so tests can build a new one.
     */
    private static WxUtils wxUtils;
    private IWXAPI api;

    private WxUtils() {
        api = WXAPIFactory.createWXAPI(BaseApplication.getContext(), APP_ID);
        api.registerApp(APP_ID);
    }

    public static WxUtils getInstance() {
        if (wxUtils == null) {
            wxUtils = new WxUtils();
        }
        return wxUtils;
    }

    /**
     * Pays with the order the server prepared for WeChat (User/payOrder with pay_type 2): a JSON
     * object with appid, partnerid, prepayid, noncestr, timestamp, package and sign.
     */
    public void WXPay(String data) throws JSONException {
        // getString throws JSONException for any missing key, so an incomplete order stops before
        // anything is sent and the caller receives the exception.
        JSONObject json = new JSONObject(data);
        PayReq req = new PayReq();
        req.appId = json.getString("appid");
        req.partnerId = json.getString("partnerid");
        req.prepayId = json.getString("prepayid");
        req.nonceStr = json.getString("noncestr");
        req.timeStamp = json.getString("timestamp");
        req.packageValue = json.getString("package");
        req.sign = json.getString("sign");
        // Registers the appid the order carries before sending; when it equals APP_ID this repeats
        // the constructor's registration.
        api.registerApp(req.appId);
        api.sendReq(req);
    }

    /**
     * Shows the share choice (WeChat friends or moments) at the bottom of the screen of view and
     * shares url as a web page.
     */
    public void showShareWindowx(View view, final String url, final AppCompatActivity activity) {
        View root = LayoutInflater.from(activity).inflate(R.layout.popu_share_wx, null);
        TextView tv_friend_share = (TextView) root.findViewById(R.id.tv_friend_share);
        TextView tv_moments_share = (TextView) root.findViewById(R.id.tv_moments_share);
        TextView tv_cancel_share = (TextView) root.findViewById(R.id.tv_cancel_share);
        final PopupWindow popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // ColorDrawable(0) is fully transparent. Together with focusable and outside-touchable, it
        // lets a touch outside the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        tv_friend_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice dismisses the popup before sending, so it is gone by the time WeChat
                // opens.
                popupWindow.dismiss();
                shareWeb(activity, url, SendMessageToWX.Req.WXSceneSession);
            }
        });
        tv_moments_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                shareWeb(activity, url, SendMessageToWX.Req.WXSceneTimeline);
            }
        });
        tv_cancel_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // view only supplies the window; BOTTOM gravity with zero offsets pins the popup to that
        // window's bottom edge, wherever view itself sits.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    private void shareWeb(AppCompatActivity activity, String url, int scene) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = activity.getString(R.string.app_name);
        message.description = url;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A millisecond time stamp makes each transaction distinct unless two shares go out in the
        // same millisecond; a send at 1234 ms gives webpage1234.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // sendReq returns false when the request could not be passed to WeChat; only then is the
        // toast shown.
        if (!api.sendReq(req)) {
            ToastUtils.showMessage("分享失败，请确认已安装微信");
        }
    }
}
