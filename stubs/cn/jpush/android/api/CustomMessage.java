// Stand-in for the JPush SDK: a custom message pushed to the app.
package cn.jpush.android.api;

public class CustomMessage {
    public String extra;
}
