/*
 * Tests the in-app browser, the bridge its pages call, and the report pages the backend serves.
 * openBrowser goes through the app router and returns the BrowserActivity that was started; the
 * tests then drive that screen with NativeBridge calls, dialog buttons and clicks. The report
 * tests log in, publish and start a paper with startPaper, and read the built report URL over HTTP
 * with fetch. The audio test takes the playRecord call out of the served page, hands it to the
 * bridge and checks the player that Robolectric's media shadow records.
 */
package com.ixnevel.h5;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.xiaot.R;
import com.galnerex.xiaot.host.AppTestCase;
import com.ixnevel.h5.bridge.NativeBridge;
import com.ixnevel.h5.ui.BrowserActivity;
import com.ixnevel.h5.util.H5UrlBuilder;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.ui.mockexam.SchoolReportActivity;
import com.ixnevel.pay.ui.XSVipCenterActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class H5Test extends AppTestCase {

    /**
     * The URL goes through AppRouter instead of a hand-made intent, so the intent the app builds
     * itself is the one under test.
     */
    private BrowserActivity openBrowser(String url) {
        AppRouter.getInstance().openBrowser(app(), url, null);
        return launchStarted(BrowserActivity.class);
    }

    @Test
    public void theBrowserLoadsTheUrlItIsHandedAndClosesFromItsTitleBar() {
        String url = H5UrlBuilder.getPageBase() + "help.html";
        BrowserActivity browser = openBrowser(url);
        // The WebView shadow keeps the last URL loaded, so equality shows the page URL reached the
        // fragment unchanged.
        assertEquals(url, shadowOf(browser.getH5Fragment().getWebView()).getLastLoadedUrl());

        browser.findViewById(R.id.shell_h5_close).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void thePageCallsReachTheScreenThroughTheBridge() throws Exception {
        BrowserActivity browser = openBrowser(H5UrlBuilder.getPageBase() + "report.html");
        View titleBar = browser.findViewById(R.id.shell_h5_title_bar);

        // Each bridge call is made as a page script would make it and is followed by settle before
        // its effect is asserted, so the check does not run ahead of the screen's response; show 0
        // must hide the title bar entirely (GONE).
        NativeBridge.getInstance().nativeFunControlBar("{\"show\":0}");
        settle(100);
        assertEquals(View.GONE, titleBar.getVisibility());

        // The VIP prompt only leads somewhere once its positive button is tapped;
        // getNextStartedActivity then takes that intent and checks it targets the VIP center.
        NativeBridge.getInstance().h5EnterVipCenter("{}");
        settle(100);
        AlertDialog vip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("开通VIP会员后可使用全部功能，是否前往开通？", shadowOf(vip).getMessage().toString());
        vip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertEquals(XSVipCenterActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());

        // backToNative asks for confirmation first; the browser is expected to finish only after
        // the positive button.
        NativeBridge.getInstance().backToNative("{}");
        settle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定离开当前页面吗？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        assertTrue(browser.isFinishing());
    }

    @Test
    public void pageUrlsCarryTheUserAndTheResult() {
        // The token and user id are set directly, and the report URL must carry them as
        // access-token and user_id, with result_id taken from the argument (77) and version 1 from
        // the V1 builder.
        AppConfig.getInstance().setAccessToken("t0k");
        UserInfoManager.getInstance().setUserId("101");
        Uri report = Uri.parse(H5UrlBuilder.buildPagerDetailUrlV1("77"));
        assertTrue(report.toString().startsWith(System.getProperty(AppConfig.SERVER_PROPERTY) + "page/report.html?"));
        assertEquals("t0k", report.getQueryParameter("access-token"));
        assertEquals("101", report.getQueryParameter("user_id"));
        assertEquals("77", report.getQueryParameter("result_id"));
        assertEquals("1", report.getQueryParameter("version"));
        // buildNativeUrl marks an outside URL with from=native.
        assertEquals("native", Uri.parse(H5UrlBuilder.buildNativeUrl("https://m.example/a")).getQueryParameter("from"));
    }

    /** Publishes and starts the listening paper as the answer home does; returns its task and result ids. */
    private String[] startPaper() throws Exception {
        // The order matters: formPublishPager (pager_id, ignore_old 0) yields the task id that
        // startTestPager needs to create a result; callers read the pair as index 0 for the task
        // and 1 for the result.
        String token = AppConfig.getInstance().getAccessToken();
        Map<String, String> args = new HashMap<>();
        args.put("pager_id", "30001001");
        args.put("ignore_old", "0");
        PublishEntity publish = await(MoldTestRSManager.getInstance().formPublishPager(token, args));
        Map<String, String> start = new HashMap<>();
        start.put("access-token", token);
        start.put("task_id", publish.taskId);
        StartTestPagerEntity started = await(MoldTestRSManager.getInstance().startTestPager(start));
        return new String[]{publish.taskId, started.resultId};
    }

    /** The status code and the body of the page at url. */
    private static String[] fetch(String url) throws Exception {
        // getInputStream throws for error codes, so any code of 400 or above is read from the
        // error stream instead; a missing page comes back as {"404", body}.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        int code = connection.getResponseCode();
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return new String[]{String.valueOf(code), new String(in.readAllBytes(), StandardCharsets.UTF_8)};
        }
    }

    @Test
    public void theSchoolReportOpensTheReportOfTheSubmittedExamAndItsAudioPlays() throws Exception {
        logIn("13800000001", "123456");
        String[] ids = startPaper();
        Map<String, String> answers = new HashMap<>();
        answers.put("answers[0][problem_id]", "30011");
        answers.put("answers[0][result]", "C");
        // One answer is handed in, C for problem 30011, against the task and result that
        // startPaper created.
        await(MoldTestRSManager.getInstance().startTestTask(AppConfig.getInstance().getAccessToken(), ids[0],
                "100", "1", "", "", "", ids[1], answers));

        // The report screen is given the result id; settle(500) lets it load before open_info is
        // clicked, and that click starts the browser.
        Intent intent = new Intent(app(), SchoolReportActivity.class).putExtra(SchoolReportActivity.EXTRA_RESULT_ID, ids[1]);
        SchoolReportActivity report = Robolectric.buildActivity(SchoolReportActivity.class, intent).setup().get();
        settle(500);
        report.findViewById(R.id.open_info).performClick();
        BrowserActivity browser = launchStarted(BrowserActivity.class);
        // The page is fetched as HTML rather than rendered, so its score rows can be matched as
        // text.
        String[] page = fetch(browser.getH5Fragment().getUrl());
        assertEquals("200", page[0]);
        // the choice is right (key C), the fill not answered: 3 of 6
        assertTrue(page[1], page[1].contains("姓名：李明") && page[1].contains("试卷：八年级听力模拟一")
                && page[1].contains("<td>第一节 听短文选答案</td><td>2</td><td>3.0/6.0</td>")
                && page[1].contains("总分：3.0/6.0"));

        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Both listeners are set before playRecord, so the player the bridge creates is captured,
        // and each source reports a 1000 ms duration with no preparation delay, which lets the
        // player reach STARTED.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The lazy group takes the argument of the first playRecord call; the HTML entities are
        // then undone so the argument parses as JSON.
        Matcher call = Pattern.compile("WebNativeBridge\\.playRecord\\('(.*?)'\\)").matcher(page[1]);
        assertTrue(page[1], call.find());
        String json = call.group(1).replace("&quot;", "\"").replace("&amp;", "&");
        NativeBridge.getInstance().playRecord(json);
        settle(100);
        String audio = new JSONObject(json).getString("url");
        // The audio URL must be served (200) and must be exactly the player's data source.
        assertEquals("200", fetch(audio)[0]);
        assertEquals(DataSource.toDataSource(audio), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void aReportIsOnlyItsOwnersAndAStaleTokenAsksForTheLogIn() throws Exception {
        // The owner gets 200; an unknown result (8999) and an unknown page get 404, the former
        // with its not-found text.
        logIn("13800000001", "123456");
        String resultId = startPaper()[1];
        assertEquals("200", fetch(H5UrlBuilder.buildPagerDetailUrl(resultId))[0]);
        String[] unknown = fetch(H5UrlBuilder.buildPagerDetailUrl("8999"));
        assertEquals("404", unknown[0]);
        assertTrue(unknown[1], unknown[1].contains("成绩单不存在"));
        assertEquals("404", fetch(H5UrlBuilder.getPageBase() + "nothing.html")[0]);

        // A second user is answered 404 for the first user's report, and a token the server does
        // not know gets 401 with a page that calls tokenOutTime on the bridge.
        logIn("13800000002", "654321");
        assertEquals("404", fetch(H5UrlBuilder.buildPagerDetailUrl(resultId))[0]);
        AppConfig.getInstance().setAccessToken("stale");
        String[] stale = fetch(H5UrlBuilder.buildPagerDetailUrl(resultId));
        assertEquals("401", stale[0]);
        assertTrue(stale[1], stale[1].contains("WebNativeBridge.tokenOutTime()"));
    }
}
