/*
 * Robolectric tests that drive ReactNativeModule as JavaScript would. They check the results
 * through the stubs: started intents, toasts, requests kept by IWXAPI, and log lines under
 * ReactNativeJS and PushMessageReceiver. Each test builds MainActivity afresh, which creates the
 * module, and then calls agreeApp. Two shadows supply a fixed geocoder answer and a paid Alipay
 * result to the tests that name them.
 */
package com.evnenix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.location.*;
import android.os.Looper;

import cn.jpush.android.api.*;

import com.alipay.sdk.app.PayTask;
import com.evnenix.jpush.PushMessageReceiver;
import com.facebook.react.bridge.*;
import com.tencent.mm.opensdk.modelmsg.*;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final PushMessageReceiver receiver = new PushMessageReceiver();
    private ReactNativeModule module;

    /**
     * agreeApp must run first, because it fills MainActivity.api, which installWeChat and the
     * WeChat tests read.
     */
    @Before
    public void setUp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        module = ReactNativeModule.reactNativeModule;
        module.agreeApp();
    }

    /**
     * Builds a map from alternating keys and values; for example, jsMap("a", 1) gives {a=1}, and
     * an odd count throws ArrayIndexOutOfBoundsException.
     */
    private static WritableMap jsMap(Object... keysAndValues) {
        WritableMap map = Arguments.createMap();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Runs pending main-looper work first so that queued broadcasts have logged, then joins every
     * message for the tag, each ending in a newline; with no logs the result is an empty string.
     */
    private static String log(String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg + "\n").reduce("", String::concat);
    }

    /**
     * Adding the package makes isWXAppInstalled true. The returned list is where the stub's
     * sendReq appends requests, and it stays empty while WeChat is absent.
     */
    private List<?> installWeChat() {
        shadowOf(app.getPackageManager()).addPackage("com.tencent.mm");
        return MainActivity.api.sent;
    }

    /**
     * Keeps the callback's first argument; this works only because the callback runs before the
     * method returns, and otherwise the result is null.
     */
    private static Map<?, ?> location(Consumer<Callback> method) {
        Object[] got = new Object[1];
        method.accept(args -> got[0] = args[0]);
        return (Map<?, ?>) got[0];
    }

    /**
     * The notice is nested as a JSON string inside extra, with a timestamp sentAgo milliseconds in
     * the past; for example, push(181 * 1000) dates it 181 s ago.
     */
    private void push(long sentAgo) throws Exception {
        JSONObject notice = new JSONObject().put("msgType", "order").put("msgInfo", "A1")
                .put("timestamp", String.valueOf(System.currentTimeMillis() - sentAgo));
        CustomMessage message = new CustomMessage();
        message.extra = new JSONObject().put("notice", notice.toString()).toString();
        receiver.onMessage(app, message);
    }

    /**
     * Answers every coordinate with the same single address, so the test can see which fields
     * reach the preferences.
     */
    @Implements(Geocoder.class)
    public static class ShadowGuangguGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(null);
            address.setAddressLine(0, "光谷广场");
            address.setPostalCode("430074");
            return List.of(address);
        }
    }

    /**
     * Answers 9000 and echoes the order as the result, where the stub always answers 6001.
     */
    @Implements(PayTask.class)
    public static class ShadowPaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            return Map.of("resultStatus", "9000", "result", orderInfo);
        }
    }

    @Test
    public void agreeAppRegistersWeChatAndStartsJPush() {
        assertEquals("ReactNativeManager YOUR_WECHAT_APP_ID", module.getName() + " " + MainActivity.api.registeredAppId);
        assertTrue(log("PushMessageReceiver").startsWith("注册成功回调 接收Registration Id : "));
    }

    @Test
    @Config(shadows = ShadowGuangguGeocoder.class)
    public void locationBeforeAndAfterFix() {
        // Before any fix, getLocation gives fixed defaults and getNewLocation gives empty strings;
        // after one fix, both give the stored values.
        assertEquals(Map.of("lat", "30.59324443557507", "lng", "114.3047800477091", "address", "武汉市政府", "cityCode", "420100"),
                location(module::getLocation));
        assertEquals(Map.of("lat", "", "lng", "", "address", "", "cityCode", ""), location(module::getNewLocation));
        // Updates must start before the fix is simulated, or no listener receives it.
        module.startUpdateLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.4);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        // Idling lets the listener store the fix before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, String> stored = Map.of("lat", "30.5", "lng", "114.4", "address", "光谷广场", "cityCode", "430074");
        assertEquals(stored, location(module::getLocation));
        assertEquals(stored, location(module::getNewLocation));
    }

    @Test
    public void openPhoneBrowserStartsView() {
        module.openPhoneBrowser("https://example.com/a");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://example.com/a", intent.getAction() + " " + intent.getDataString());
    }

    @Test
    public void callPhoneAsksPermissionThenCalls() {
        module.callPhone("10086");
        // Without the permission, the call leads only to the permission request activity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The grant and the callback are both supplied here; 1 matches REQUEST_CALL_PHONE and 0 is
        // PERMISSION_GRANTED.
        MainActivity.mainActivity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CALL_PHONE}, new int[]{0});
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:10086", intent.getAction() + " " + intent.getDataString());
    }

    @Test
    public void shareWeixinSendsWebpageWithSquareJpegThumb() throws Exception {
        // With WeChat absent, the module shows a toast and sends nothing.
        module.shareWeixin(jsMap());
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        List<?> sent = installWeChat();
        File image = File.createTempFile("share", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        module.shareWeixin(jsMap("title", "标题", "description", "描述", "shareUrl", "https://example.com/s",
                "shareImageUrl", image.toURI().toString(), "scene", 1));
        SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
        assertEquals("https://example.com/s", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("标题 描述 1", req.message.title + " " + req.message.description + " " + req.scene);
        byte[] thumb = req.message.thumbData;
        BitmapFactory.Options options = new BitmapFactory.Options();
        BitmapFactory.decodeByteArray(thumb, 0, thumb.length, options);
        // The thumbnail must be a JPEG, seen from its first bytes ffd8, and square: 20x20 from the
        // 30x20 source.
        assertEquals("ffd8 20x20", String.format("%02x%02x %dx%d", thumb[0], thumb[1], options.outWidth, options.outHeight));
    }

    @Test
    public void payWeixinSendsPayReq() {
        module.payWeixin(jsMap());
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        List<?> sent = installWeChat();
        module.payWeixin(jsMap("partnerId", "p", "prepayId", "pp", "nonceStr", "n", "timeStamp", "1", "sign", "s"));
        PayReq req = (PayReq) sent.get(0);
        // The app id comes from MainActivity and the package value is fixed; the other fields are
        // copied from the map.
        assertEquals("YOUR_WECHAT_APP_ID Sign=WXPay p pp n 1 s", String.join(" ", req.appId, req.packageValue,
                req.partnerId, req.prepayId, req.nonceStr, req.timeStamp, req.sign));
    }

    @Test
    public void payAliPayUnpaidIsCancelled() {
        module.payAliPay(jsMap("orderInfo", "order=1"));
        assertEquals("支付宝支付取消", ShadowToast.getTextOfLatestToast());
        // On the stub's 6001 answer, a cancel toast is shown and no event reaches JavaScript.
        assertEquals("", log("ReactNativeJS"));
    }

    @Test
    @Config(shadows = ShadowPaidPayTask.class)
    public void payAliPayPaidRefreshesOrder() {
        module.payAliPay(jsMap("orderInfo", "order=1"));
        assertEquals("支付宝支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("emit [EventReminder, {name=RefushOrderInfo}]\n", log("ReactNativeJS"));
    }

    @Test
    public void aliasIsSetThenDeleted() {
        module.setAlias("driver7");
        module.deleteAlias();
        // The module numbers alias operations, here 2 and then 3; the deletion reports a null
        // alias because the stub's intent carries none.
        assertTrue(log("PushMessageReceiver").endsWith("onAliasOperatorResult .. sequence = 2 alias = driver7\n"
                + "onAliasOperatorResult .. sequence = 3 alias = null\n"));
    }

    @Test
    public void freshPushReachesJavaScriptAndStaleIsIgnored() throws Exception {
        // A notice 181 s old is dropped; a fresh one is emitted with its msgType and msgInfo.
        push(181 * 1000);
        assertEquals("", log("ReactNativeJS"));
        push(0);
        assertEquals("emit [EventReminder, {name=WycOrderReceivePassener, params={msgType=order, msgInfo=A1}}]\n", log("ReactNativeJS"));
        // With no module left, a push must still return without throwing.
        ReactNativeModule.reactNativeModule = null;
        push(0);
    }

    @Test
    public void openedNotificationStartsMainActivity() {
        receiver.onNotifyMessageOpened(app, new NotificationMessage());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
