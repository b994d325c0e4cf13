// Stand-in for the JPush SDK: a notification pushed to the app.
package cn.jpush.android.api;

public class NotificationMessage {
}
