// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk; WeChat Pay is a billing service and WeChat
// share needs the WeChat app): only the members this app calls.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
