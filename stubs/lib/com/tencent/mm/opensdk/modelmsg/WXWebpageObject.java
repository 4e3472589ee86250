// Stand-in for the WeChat Open SDK (com.tencent.mm.opensdk; WeChat Pay is a billing service and WeChat
// share needs the WeChat app): only the members this app calls.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public WXWebpageObject(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
