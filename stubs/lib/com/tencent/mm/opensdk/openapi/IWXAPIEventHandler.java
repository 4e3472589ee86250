// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk; WeChat Pay is a billing service and WeChat
// share needs the WeChat app): only the members this app calls.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
