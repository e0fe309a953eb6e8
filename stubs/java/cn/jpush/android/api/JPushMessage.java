// Stand-in for the JPush SDK tag/alias operation result.
package cn.jpush.android.api;

/**
 * Nothing here sets these fields, so the getters give 0 or null, unlike JPush, which fills them
 * from the operation's result.
 */
public class JPushMessage {
    private int sequence;
    private String alias;
    private int errorCode;

    public int getSequence() { return sequence; }
    public String getAlias() { return alias; }
    public int getErrorCode() { return errorCode; }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", alias='" + alias + "', errorCode=" + errorCode + "}";
    }
}
