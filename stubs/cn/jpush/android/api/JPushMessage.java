// Stand-in for the JPush SDK: the server's answer to an alias operation.
package cn.jpush.android.api;

public class JPushMessage {
    private final int sequence;
    private final String alias;

    public JPushMessage(int sequence, String alias) {
        this.sequence = sequence;
        this.alias = alias;
    }

    public int getSequence() {
        return sequence;
    }

    public String getAlias() {
        return alias;
    }
}
