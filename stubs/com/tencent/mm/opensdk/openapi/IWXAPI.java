// Stand-in for the WeChat OpenSDK and app: installed when com.tencent.mm is; keeps what is sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;

import java.util.ArrayList;
import java.util.List;

/**
 * A class here, while the OpenSDK's IWXAPI is an interface.
 */
public class IWXAPI {
    public final List<BaseReq> sent = new ArrayList<>();
    public String registeredAppId;
    private final Context context;

    IWXAPI(Context context) {
        this.context = context;
    }

    public boolean registerApp(String appId) {
        registeredAppId = appId;
        return true;
    }

    public boolean isWXAppInstalled() {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean sendReq(BaseReq req) {
        return isWXAppInstalled() && sent.add(req);
    }
}
