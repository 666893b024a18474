package com.ixnevel.corelib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.galnerex.core.security.crypto.AppConfig;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Network state of the device, read from ConnectivityManager through the Application.
 */
public class XSNetUtils {

    public static final int NET_WIFI = 0;
    public static final int NET_MOBILE = 1;
    public static final int NET_NONE = 2;

    /**
     * Time allowed to open a connection to the evaluation engine.
     */
    private static final int ENGINE_CONNECT_TIMEOUT = 3000;

    private XSNetUtils() {
    }

    private static ConnectivityManager getManager() {
        Context context = AppConfig.getInstance().getApplication();
        if (context == null) {
            return null;
        }
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private static NetworkInfo getActiveNetwork() {
        ConnectivityManager manager = getManager();
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    /**
     * True when the active network is connected: one quick look, no traffic. Before the
     * Application is known the state cannot be read, and this answers true so that nothing is
     * refused for it.
     */
    public static boolean isNetAvailableFast() {
        if (getManager() == null) {
            return true;
        }
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected();
    }

    /**
     * True when the active network is connected and available, or, failing that, when any other
     * network of the device is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetAvailable() {
        NetworkInfo info = getActiveNetwork();
        if (info != null && info.isConnected() && info.isAvailable()) {
            return true;
        }
        ConnectivityManager manager = getManager();
        if (manager == null) {
            return false;
        }
        NetworkInfo[] all = manager.getAllNetworkInfo();
        if (all != null) {
            for (NetworkInfo one : all) {
                if (one != null && one.isConnected()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the connected network is Wi-Fi.
     */
    public static boolean isWifiState() {
        NetworkInfo info = getActiveNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return {@link #NET_WIFI}, {@link #NET_MOBILE} or {@link #NET_NONE}; a connected network of
     * another type (ethernet) counts as Wi-Fi
     */
    public static int getNetState() {
        NetworkInfo info = getActiveNetwork();
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NET_MOBILE : NET_WIFI;
    }

    /**
     * Opens (and closes) a connection to the evaluation engine's server, to tell a device that is
     * online but cannot reach the engine. This blocks for up to three seconds, so call it off the
     * main thread.
     */
    public static boolean reachEngineHost() {
        String serverUrl = AppConfig.getInstance().getEngineServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            return false;
        }
        Uri uri = Uri.parse(serverUrl.contains("://") ? serverUrl : "http://" + serverUrl);
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        int port = uri.getPort();
        if (port <= 0) {
            String scheme = uri.getScheme();
            port = "https".equalsIgnoreCase(scheme) || "wss".equalsIgnoreCase(scheme) ? 443 : 80;
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), ENGINE_CONNECT_TIMEOUT);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            LogUtils.error("reachEngineHost " + host + ":" + port + " failed: " + e);
            return false;
        } finally {
            try {
                socket.close();
            } catch (IOException ignore) {
            }
        }
    }
}
