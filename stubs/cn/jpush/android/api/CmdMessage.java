// Stand-in for the JPush client SDK (cn.jpush.android), which no registry serves: the result of a
// command the push service ran, handed to JPushMessageReceiver.
package cn.jpush.android.api;

/**
 * Outcome of a push-service command: which command, its error code (0 = done) and a message.
 */
public class CmdMessage {

    public int cmd;
    public int errorCode;
    public String msg;

    public CmdMessage() {
    }

    public CmdMessage(int cmd, int errorCode, String msg) {
        this.cmd = cmd;
        this.errorCode = errorCode;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "CmdMessage{cmd=" + cmd + ", errorCode=" + errorCode + ", msg=" + msg + "}";
    }
}
