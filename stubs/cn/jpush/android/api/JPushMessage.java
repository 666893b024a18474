// Stand-in for the JPush client SDK (cn.jpush.android), which no registry serves: the result of a
// tag, alias or mobile-number operation, handed to JPushMessageReceiver.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Outcome of a tag, alias or mobile-number operation, matched to its request by sequence.
 */
public class JPushMessage {

    public int sequence;
    public int errorCode;
    public String alias;
    public Set<String> tags;
    public String mobileNumber;

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + ", alias=" + alias
                + ", tags=" + tags + ", mobileNumber=" + mobileNumber + "}";
    }
}
