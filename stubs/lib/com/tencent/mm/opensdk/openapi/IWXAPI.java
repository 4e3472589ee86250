// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk; WeChat Pay is a billing service and WeChat
// share needs the WeChat app): only the members this app calls.
package com.tencent.mm.opensdk.openapi;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
