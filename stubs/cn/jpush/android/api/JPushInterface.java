// Stand-in for the JPush client SDK (cn.jpush.android), which no registry serves. It plays the
// push service on this device: it gives the installation a registration id, keeps the channel the
// app reports, and delivers messages to the app's JPushMessageReceiver as broadcasts.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Entry point of the push service. There is no push server here: the registration id is made on
 * this device the first time it is asked for and kept in the app's preferences, and a message
 * reaches the app when an intent with {@link #ACTION_RECEIVE} (and the extras below) is broadcast
 * to the app's package, which is what {@link #deliver(Context, Intent)} does.
 */
public final class JPushInterface {

    /** The one action the app's receiver listens to; {@link #EXTRA_KIND} says which callback. */
    public static final String ACTION_RECEIVE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    public static final String EXTRA_KIND = "cn.jpush.android.KIND";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_CONTENT = "cn.jpush.android.CONTENT";
    /** Sender's extra fields, a JSON object as text. */
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTED = "cn.jpush.android.CONNECTED";

    /** Values of {@link #EXTRA_KIND}. */
    public static final String KIND_REGISTER = "register";
    public static final String KIND_CONNECTION = "connection";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String KIND_NOTIFICATION_OPENED = "notification_opened";
    public static final String KIND_NOTIFICATION_DISMISSED = "notification_dismissed";

    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_CHANNEL = "channel";

    private JPushInterface() {
    }

    /**
     * The installation's registration id. The first call registers the installation: it makes
     * and stores the id and tells the receiver through onRegister, as the service does once it
     * has registered; later calls return the stored id.
     */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
            Intent intent = new Intent(ACTION_RECEIVE);
            intent.putExtra(EXTRA_KIND, KIND_REGISTER);
            intent.putExtra(EXTRA_REGISTRATION_ID, id);
            deliver(context, intent);
        }
        return id;
    }

    /**
     * Records the distribution channel the app reports (its name); it is kept with the
     * registration and can be read back from the "jpush_standin" preferences.
     */
    public static void setChannel(Context context, String channel) {
        prefs(context).edit().putString(KEY_CHANNEL, channel).apply();
    }

    /**
     * Hands a message intent to the app's receivers: it is broadcast within the app's own
     * package, where the manifest registers the JPushMessageReceiver subclass for
     * {@link #ACTION_RECEIVE}.
     */
    public static void deliver(Context context, Intent intent) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        intent.setPackage(app.getPackageName());
        app.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
