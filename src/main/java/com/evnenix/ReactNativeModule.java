/*
 * Exposes native Android services to React Native JavaScript under the module name
 * "ReactNativeManager": SDK start-up, location reads, browser and phone launches, push alias
 * binding, WeChat sharing and payment, and Alipay payment. Most calls go through the static
 * MainActivity.mainActivity and MainActivity.api, so they assume MainActivity already exists.
 * Results reach JavaScript in one of two ways. Location calls invoke a Callback argument, while
 * payment and push updates arrive as "EventReminder" device events built by sendPushEvent.
 * PushMessageReceiver also sends those events, through the static reactNativeModule reference.
 */
package com.evnenix;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.evnenix.jpush.PushMessageReceiver;
import com.evnenix.location.LocationService;
import com.evnenix.preference.BaseSettings;
import com.evnenix.preference.PreferenceHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

public class ReactNativeModule extends ReactContextBaseJavaModule {
    /**
     * Holds the most recently constructed instance so code with no React context, such as
     * PushMessageReceiver, can emit events; it stays null until the bridge builds this module, and
     * that caller checks for null.
     */
    public static ReactNativeModule reactNativeModule;
    /**
     * Set by payAliPay to the order string just before the payment call.
     */
    private String orderInfoString;

    public ReactNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactNativeModule = this;
    }

    /**
     * Emits a named event through the RCTDeviceEventEmitter JS module, which JavaScript receives
     * by subscribing to the same event name; params may be a map or null.
     */
    private void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    //启动初始化SDK
    @ReactMethod
    public void agreeApp() {
        // Triggers MainActivity's SDK initialisation; because mainActivity is a static reference,
        // this throws a NullPointerException if the activity has not been created.
        MainActivity.mainActivity.initAllSdk();
    }

    //启动定位服务
    @ReactMethod
    public void startUpdateLocation() {
        // React methods run off the main thread, so starting location updates is posted to the
        // activity's UI thread.
        MainActivity.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LocationService.getInstance().startLocation();
            }
        });
    }

    //     定位
    @ReactMethod
    public void getLocation(Callback callback) {
        // Reads the last saved position fields from shared preferences, each defaulting to an
        // empty string when absent.
        String locationLat = PreferenceHelper.getSharedPreferences().getString(BaseSettings.DATA_LOCATION_LAT.getId(), "");
        String locationLng = PreferenceHelper.getSharedPreferences().getString(BaseSettings.DATA_LOCATION_LNG.getId(), "");
        String address = PreferenceHelper.getSharedPreferences().getString(BaseSettings.DATA_LOCATION_ADDRESS.getId(), "");
        String cityCode = PreferenceHelper.getSharedPreferences().getString(BaseSettings.DATA_LOCATION_CITY_CODE.getId(), "");
        WritableMap map = Arguments.createMap();
        // Empty values are swapped for the fixed fallbacks below, so JavaScript always receives
        // four non-empty strings; with nothing saved yet it gets exactly these coordinates,
        // address and city code.
        map.putString("lat", TextUtils.isEmpty(locationLat) ? "30.59324443557507" : locationLat);
        map.putString("lng", TextUtils.isEmpty(locationLng) ? "114.3047800477091" : locationLng);
        map.putString("address", TextUtils.isEmpty(address) ? "武汉市政府" : address);
        map.putString("cityCode", TextUtils.isEmpty(cityCode) ? "420100" : cityCode);
        callback.invoke(map);
    }

    //     定位
    @ReactMethod
    public void getNewLocation(Callback callback) {
        String locationLat = PreferenceHelper.getSharedPreferences().getString(BaseSettings.DATA_LOCATION_LAT.getId(), "");
        String locationLng = PreferenceHelper.getSharedPreferences().getString(BaseSettings.DATA_LOCATION_LNG.getId(), "");
        String address = PreferenceHelper.getSharedPreferences().getString(BaseSettings.DATA_LOCATION_ADDRESS.getId(), "");
        String cityCode = PreferenceHelper.getSharedPreferences().getString(BaseSettings.DATA_LOCATION_CITY_CODE.getId(), "");
        WritableMap map = Arguments.createMap();
        // Unlike getLocation, no fallbacks apply: unsaved fields reach JavaScript as empty
        // strings, so the caller can tell a missing position from a real one.
        map.putString("lng", locationLng);
        map.putString("lat", locationLat);
        map.putString("address", address);
        map.putString("cityCode", cityCode);
        callback.invoke(map);
    }

    //     打开浏览器
    @ReactMethod
    public void openPhoneBrowser(String url) {
        // Hands the URL to whatever app handles ACTION_VIEW for it; if no app can open it,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        MainActivity.mainActivity.startActivity(intent);
    }

    //     电话
    @ReactMethod
    public void callPhone(String phone) {
        // Dialing goes through MainActivity's permission request, which receives the number.
        MainActivity.mainActivity.requestPhonePermission(phone);
    }

    //     绑定推送 PushMessageReceiver.SET = 2
    @ReactMethod
    public void setAlias(String alias) {
        // The SET sequence value comes back in PushMessageReceiver.onAliasOperatorResult, which
        // logs it, so set and delete results can be told apart.
        JPushInterface.setAlias(MainActivity.mainActivity, PushMessageReceiver.SET, alias);
    }

    @ReactMethod
    public void deleteAlias() {
        JPushInterface.deleteAlias(MainActivity.mainActivity, PushMessageReceiver.DELETE);
    }

    @ReactMethod
    public void shareWeixin(ReadableMap readableMap) {
        // Without WeChat installed, a short toast is shown and no request is built.
        if (!MainActivity.api.isWXAppInstalled()) {
            Toast.makeText(MainActivity.mainActivity, "您还未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            String title = readableMap.getString("title");
            String description = readableMap.getString("description");
            String shareUrl = readableMap.getString("shareUrl");
            String shareImageUrl = readableMap.getString("shareImageUrl");
            // scene is copied unchanged into the request, so JavaScript picks the WeChat share
            // target using the SDK's scene value.
            int shareScene = readableMap.getInt("scene");
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;

            // The thumbnail is downloaded synchronously from shareImageUrl; any network, decode or
            // missing-key failure lands in the catch below, and the share is then simply not sent.
            URL url = new URL(shareImageUrl);
            InputStream in = url.openStream();
            Bitmap bmp = BitmapFactory.decodeStream(in);
            in.close();
            // A mutable ARGB_4444 copy is made before the original is recycled, and bmpToByteArray
            // then crops, encodes and recycles that copy.
            Bitmap thumbBmp = bmp.copy(Bitmap.Config.ARGB_4444, true);
            bmp.recycle();
            msg.thumbData = bmpToByteArray(thumbBmp, true);


            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = msg;
            req.scene = shareScene;
            MainActivity.api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Encodes a square crop of bmp as JPEG bytes for the WeChat thumbnail. The side is the shorter
     * dimension and the square comes from the top-left corner: a 300x200 bitmap yields a 200x200
     * image covering x 0–199, y 0–199. When needRecycle is true, bmp is recycled after drawing, so
     * the caller must not use it afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        int bmpWidth;
        int bmpHeight;
        if (bmp.getHeight() > bmp.getWidth()) {
            bmpWidth = bmp.getWidth();
            bmpHeight = bmp.getWidth();
        } else {
            bmpWidth = bmp.getHeight();
            bmpHeight = bmp.getHeight();
        }

        // Crop to a square of the shorter side
        Bitmap result = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(result);
        while (true) {
            // Matching source and destination rects copy pixels one-to-one without scaling into
            // the RGB_565 target, which has no alpha channel.
            canvas.drawBitmap(bmp, new Rect(0, 0, bmpWidth, bmpHeight), new Rect(0, 0, bmpWidth, bmpHeight), null);
            if (needRecycle) {
                bmp.recycle();
            }

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Quality 100 keeps full JPEG quality; the result bitmap is recycled once its bytes
            // are in the stream.
            result.compress(Bitmap.CompressFormat.JPEG, 100, output);
            result.recycle();

            byte[] arrayOfByte = output.toByteArray();
            try {
                output.close();
                return arrayOfByte;
            } catch (Exception e) {
                bmpWidth = bmp.getHeight();
                bmpHeight = bmp.getHeight();
            }
        }

    }

    @ReactMethod
    public void payWeixin(ReadableMap readableMap) {
        if (!MainActivity.api.isWXAppInstalled()) {
            Toast.makeText(MainActivity.mainActivity, "您还未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        // Builds a WeChat app payment request from fields in readableMap, with packageValue fixed
        // as the SDK expects; this method reports nothing back to JavaScript, so the payment
        // outcome has to arrive by another route.
        final PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = readableMap.getString("partnerId");
        req.prepayId = readableMap.getString("prepayId");
        req.packageValue = "Sign=WXPay";
        req.nonceStr = readableMap.getString("nonceStr");
        req.timeStamp = readableMap.getString("timeStamp");
        req.sign = readableMap.getString("sign");
        MainActivity.api.sendReq(req);
    }

    @ReactMethod
    public void payAliPay(ReadableMap readableMap) {
        orderInfoString = readableMap.getString("orderInfo");
        PayTask alipay = new PayTask(MainActivity.mainActivity);
        // payV2 runs the Alipay flow and returns its outcome as a map, so this method waits for
        // the payment before branching; the second argument asks the SDK to show its loading
        // indicator.
        Map<String, String> result = alipay.payV2(orderInfoString, true);
        String resultInfo = result.get("result");

        String resultStatus = result.get("resultStatus");
        // "9000", "8000" and "6004" all take the success branch, which toasts and sends a
        // "RefushOrderInfo" event with no params; "6001" toasts a cancel message, and any other
        // value, including a missing one, toasts failure.
        if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000") || TextUtils.equals(resultStatus, "6004")) {
            MainActivity.showCenterToast("支付宝支付成功");
            sendPushEvent("RefushOrderInfo", null);
        } else {
            if (TextUtils.equals(resultStatus, "6001")) {
                MainActivity.showCenterToast("支付宝支付取消");
            } else {
                MainActivity.showCenterToast("支付宝支付失败");
            }
        }
    }

    /**
     * Wraps an event name and optional params into one map and emits it as "EventReminder", so
     * JavaScript listens to a single event and dispatches on "name"; when params is null the map
     * has no "params" key.
     */
    public void sendPushEvent(String name, WritableMap params) {
        WritableMap map = Arguments.createMap();
        map.putString("name", name);
        if (params != null) {
            map.putMap("params", params);
        }
        this.sendEvent(this.getReactApplicationContext(), "EventReminder", map);
    }

    @Override
    public String getName() {
        // JavaScript looks this module up under this name, not the class name.
        return "ReactNativeManager";
    }
}
