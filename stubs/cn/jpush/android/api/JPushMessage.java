// Stand-in for the JPush Android client's JPushMessage (not served by Maven Central): the answer to a tag or
// alias call.
package cn.jpush.android.api;

public class JPushMessage {
    public int sequence;
    public String alias;
    public int errorCode;

    @Override
    public String toString() { return "JPushMessage{sequence=" + sequence + ", alias='" + alias + "', errorCode=" + errorCode + "}"; }
}
