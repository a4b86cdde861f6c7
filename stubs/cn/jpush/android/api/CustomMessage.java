// Stand-in for the JPush Android client's CustomMessage (not served by Maven Central).
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String message;
    public String extra;

    @Override
    public String toString() { return "CustomMessage{messageId='" + messageId + "', message='" + message + "', extra='" + extra + "'}"; }
}
