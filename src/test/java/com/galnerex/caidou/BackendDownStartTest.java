/*
 * Starts the app from its launcher intent with the test backend stopped and the network reported
 * down, and checks that no next screen is started. It then restarts the backend, reports the
 * network as up, and expects the welcome to move on to the guide screen.
 */
package com.galnerex.caidou;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.galnerex.caidou.ui.GuideActivity;
import com.galnerex.caidou.ui.other.BaseWelcomeActivity;
import com.galnerex.xiaot.host.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.XiaotServer;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start while the backend can't be reached. Its own class: the app information once loaded
 * stays loaded for the process, as it does on a phone.
 */
public class BackendDownStartTest extends AppTestCase {

    /**
     * Sets the shadow ConnectivityManager's active network to an available wifi network, connected
     * or disconnected, then broadcasts CONNECTIVITY_ACTION so that listeners notice the change.
     */
    private void network(boolean connected) {
        ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void theWelcomeWaitsForTheNetworkAndGoesOnOnceTheBackendIsBack() throws Exception {
        XiaotServer.stop();
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Robolectric.buildActivity(BaseWelcomeActivity.class, launch).setup();
        // Lets the welcome run its start while the backend is stopped.
        settle(1500);
        network(false);
        settle(300);
        // Nothing may start while both the backend and the network are down.
        assertNull(shadowOf(app()).peekNextStartedActivity());

        startServer();
        network(true);
        // Polls at most 30 times, 100 ms each, until some activity is started.
        for (int i = 0; i < 30 && shadowOf(app()).peekNextStartedActivity() == null; i++) {
            settle(100);
        }
        launchStarted(GuideActivity.class);
    }
}
