// Stand-in for the WeChat OpenSDK: makes the app's line to WeChat.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId) {
        // appId is ignored here, unlike the OpenSDK.
        return new IWXAPI(context);
    }
}
