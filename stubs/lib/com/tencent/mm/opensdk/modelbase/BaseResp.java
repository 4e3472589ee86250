// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk; WeChat Pay is a billing service and WeChat
// share needs the WeChat app): only the members this app calls.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;

    public abstract int getType();
}
