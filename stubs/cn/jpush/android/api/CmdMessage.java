// Stand-in for the JPush SDK: the result of a command.
package cn.jpush.android.api;

public class CmdMessage {
}
