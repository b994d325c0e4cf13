// Stand-in for the JPush SDK and server: answers by a broadcast to the app's receiver (manifest, ACTION).
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    /**
     * Here registration yields a random UUID at once, not an id from JPush's server.
     */
    public static void init(Context context) {
        answer(context, new Intent(ACTION).putExtra("registrationId", UUID.randomUUID().toString()));
    }

    public static void setAlias(Context context, int sequence, String alias) {
        answer(context, new Intent(ACTION).putExtra("sequence", sequence).putExtra("alias", alias));
    }

    public static void deleteAlias(Context context, int sequence) {
        answer(context, new Intent(ACTION).putExtra("sequence", sequence));
    }

    private static void answer(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }
}
