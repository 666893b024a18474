/*
 * Runs the network check screen on a simulated Wi-Fi connection against the in-process backend,
 * checking the per-item results, the header, the recheck button and the help screen. openCheck
 * grants the permissions, sets an active Wi-Fi network, opens the route, builds the started
 * NetCheckActivity and waits 3 s for the checks to finish. rows lays out the result list and reads
 * each row as "name: result". The failure test stops the backend before openCheck and restarts it
 * before checking again, so the same screen shows both outcomes.
 */
package com.galnerex.interactive;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galnerex.common.AppRouter;
import com.galnerex.interactive.netcheck.NetCheckActivity;
import com.galnerex.interactive.netcheck.NetHelpActivity;
import com.galnerex.xiaot.host.AppTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.XiaotServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NetCheckTest extends AppTestCase {

    /** On Wi-Fi, with the normal permissions that Android grants every app that declares them. */
    private NetCheckActivity openCheck() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported as connected, of type Wi-Fi with subtype 0, and available.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppRouter.getInstance().openNetCheck();
        NetCheckActivity activity = launchStarted(NetCheckActivity.class);
        // 3 s lets every check finish, including the timed request to the server.
        settle(3000);
        return activity;
    }

    /** The rows' "name: result" texts, in list order. */
    private String rows(NetCheckActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Rows are read from the attached child views, so only those that fit in the 1280 px
        // layout are included.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.append(((TextView) row.findViewById(R.id.id_net_check_item_name)).getText()).append(": ")
                    .append(((TextView) row.findViewById(R.id.id_net_check_item_result)).getText()).append('\n');
        }
        return rows.toString();
    }

    @Test
    public void checksEachItemAndReachesTheBackend() throws Exception {
        NetCheckActivity activity = openCheck();

        String rows = rows(activity);
        assertTrue(rows, rows.contains("网络权限: 已授权"));
        // (?s) lets .* span the row breaks, so the server row may be anywhere in the list, but it
        // must show a millisecond count.
        assertTrue(rows, rows.matches("(?s).*服务器连接: \\d+ms.*"));
        assertEquals("100", ((TextView) activity.findViewById(R.id.progressTv)).getText().toString());
        assertEquals("检测完成，全部正常", ((TextView) activity.findViewById(R.id.progressTipTv)).getText().toString());
        // The red header stays hidden when every item passes.
        assertEquals(View.GONE, activity.findViewById(R.id.redRl).getVisibility());
        assertEquals("重新检测", ((TextView) activity.findViewById(R.id.rightTv)).getText().toString());
    }

    @Test
    public void backendDownFailsTheServerItemAndTurnsTheHeaderRed() throws Exception {
        // Stopping the backend before the screen opens makes the first run's server check fail.
        XiaotServer.stop();
        NetCheckActivity activity = openCheck();

        assertTrue(rows(activity), rows(activity).contains("服务器连接: 连接失败"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.redRl).getVisibility());

        // checking again once the backend is back clears the failure
        startServer();
        // rightTv is the recheck button, which runs every item again.
        activity.findViewById(R.id.rightTv).performClick();
        settle(3000);
        assertTrue(rows(activity), rows(activity).matches("(?s).*服务器连接: \\d+ms.*"));
    }

    @Test
    public void helpLinkOpensTheNetworkHelp() throws Exception {
        NetCheckActivity check = openCheck();
        check.findViewById(R.id.helpTv).performClick();
        NetHelpActivity help = launchStarted(NetHelpActivity.class);

        RecyclerView list = help.findViewById(R.id.recyclerView);
        // The help list has five items; laying it out at 2560 px tall attaches enough rows to read
        // from.
        assertEquals(5, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 720, 2560);
        TextView firstTitle = list.getChildAt(1).findViewById(R.id.id_net_help_item_title);
        assertEquals("当前使用的是Wi-Fi", firstTitle.getText().toString());
    }
}
