package server;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * What the pay and composition tests read of the running backend replacement: its orders,
 * corrected compositions and users.
 */
public final class PayCompositionState {

    private PayCompositionState() {
    }

    /** The orders, newest last. */
    public static List<JsonObject> orders() {
        return XiaotServer.store().orders;
    }

    /** The corrected compositions, newest last. */
    public static List<JsonObject> compositions() {
        return XiaotServer.store().compositions;
    }

    /** The result (the user's copy) of a homework task, made when first asked for. */
    public static JsonObject result(String mobile, String taskId) {
        return Tasks.resultOfTask(XiaotServer.store(), user(mobile), taskId);
    }

    /** The user with the given mobile number. */
    public static JsonObject user(String mobile) {
        return XiaotServer.store().find("users", "mobile", mobile);
    }
}
