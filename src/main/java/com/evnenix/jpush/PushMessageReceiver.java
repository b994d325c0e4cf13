/*
 * Receives JPush callbacks and forwards custom messages to JavaScript. onMessage parses the
 * message extra as JSON and takes its "notice" object. It drops the notice when its timestamp is
 * more than three minutes old, and otherwise emits msgType and msgInfo as a
 * "WycOrderReceivePassener" event through the static ReactNativeModule instance. Tapping a
 * notification opens MainActivity, and the remaining callbacks only log or defer to the base
 * class. ADD/SET/DELETE/GET are sequence numbers that ReactNativeModule passes to alias calls and
 * that come back in onAliasOperatorResult.
 */
package com.evnenix.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.evnenix.MainActivity;
import com.evnenix.ReactNativeModule;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";
    /**
     * Public, non-final sequence numbers for tag and alias operations; ReactNativeModule uses SET
     * and DELETE.
     */
    public static int ADD = 1;
    public static int SET = 2;
    public static int DELETE = 3;
    public static int GET = 4;

    Handler timerHandler = new Handler();
    Runnable myTimerRun = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Log.d(TAG, "收到自定义消息回调 : " + customMessage.toString());
        try {
            // The notice is expected as a JSON string under "notice" inside extra; if that key is
            // absent, optString returns an empty string, and parsing it throws JSONException,
            // which is caught below.
            JSONObject extra = new JSONObject(customMessage.extra);
            JSONObject notice = new JSONObject(extra.optString("notice"));
            String msgType = notice.optString("msgType");
            String msgInfo = notice.optString("msgInfo");
            String timestamp = notice.optString("timestamp");

            // Ignore messages older than three minutes
            if (!TextUtils.isEmpty(timestamp)) {
                // timestamp is read as epoch milliseconds and compared with the device clock. A
                // message sent 200,000 ms ago exceeds 180,000 and is dropped, while one with no
                // timestamp is always forwarded.
                long send_time = Long.parseLong(timestamp);
                if (System.currentTimeMillis() - send_time > 180 * 1000) {
                    return;
                }
            }
            WritableMap writableMap = Arguments.createMap();
            writableMap.putString("msgType", msgType);
            writableMap.putString("msgInfo", msgInfo);
            // If the React module has not been created yet, the message is discarded, not queued.
            if (ReactNativeModule.reactNativeModule != null) {
                ReactNativeModule.reactNativeModule.sendPushEvent("WycOrderReceivePassener", writableMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.d(TAG, "点击通知回调 : " + notificationMessage.toString());
        try {
            Intent launchIntent = new Intent(context, MainActivity.class);
            // A receiver context is not an Activity, so NEW_TASK is required to start one;
            // CLEAR_TOP brings an existing MainActivity forward and closes the activities above
            // it.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(launchIntent);
        } catch (Throwable e) {
            Log.d(TAG, e.getMessage());
        }
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context, intent);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        Log.d(TAG, "收到通知回调 : " + notificationMessage.toString());
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);
        Log.d(TAG, "清除通知回调 : " + notificationMessage.toString());
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        super.onRegister(context, registrationId);
        Log.d(TAG, "注册成功回调 接收Registration Id : " + registrationId);

    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        super.onCommandResult(context, cmdMessage);
        Log.d(TAG, "注册失败回调 : " + cmdMessage.toString());
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        super.onConnected(context, isConnected);
        Log.d(TAG, "长连接状态回调 : " + isConnected);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        // The logged sequence matches the value passed by setAlias or deleteAlias, that is SET or
        // DELETE, which identifies which operation finished.
        Log.d(TAG, "onAliasOperatorResult .. sequence = " + jPushMessage.getSequence() + " alias = " + jPushMessage.getAlias());
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        // Only logs whether notifications are enabled and the source value the SDK reports;
        // nothing is forwarded to JavaScript.
        Log.e(TAG, "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

}
