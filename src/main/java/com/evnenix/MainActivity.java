/*
 * Keeps the running activity in a static field so other classes can reach a Context. It starts
 * JPush and the WeChat API when asked, and places phone calls once the CALL_PHONE permission is
 * held. onCreate must run before anything reads mainActivity. initAllSdk must run before api is
 * read, because api stays null until then. onCreate also creates a ReactNativeModule with a React
 * context built on this activity.
 */
package com.evnenix;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.facebook.react.bridge.ReactApplicationContext;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MainActivity extends Activity {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int REQUEST_CALL_PHONE = 1;
    public static MainActivity mainActivity;
    public static IWXAPI api;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainActivity = this;
        new ReactNativeModule(new ReactApplicationContext(this));
    }

    public void initAllSdk() {
        JPushInterface.init(this);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        api.registerApp(WX_APP_ID);
    }

    public void requestPhonePermission(String phone) {
        // The number is kept in a field because the permission answer arrives later, in
        // onRequestPermissionsResult; a second request made before that answer overwrites it.
        this.phone = phone;
        if (checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            callPhone();
        } else {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked because only CALL_PHONE is ever requested; a denial or
        // an empty result does nothing.
        if (requestCode == REQUEST_CALL_PHONE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callPhone();
        }
    }

    private void callPhone() {
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    /**
     * Reads the static activity, so it fails unless onCreate has already run.
     */
    public static void showCenterToast(String text) {
        Toast toast = Toast.makeText(mainActivity, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
