/*
 * Drives the home screen after a start from the launcher with a stored login. startWithKeptUser
 * logs in, sets the FirstRun flag, starts the welcome, waits for it to start home and builds that
 * home from the intent it sent. The tab helpers read the bottom bar as the last child of tabView,
 * where each tab holds a column whose second child is its label. The tests cover the tabs and
 * their fragments, permission requests, tabs switched off by the app information, the end of the
 * session and the update offer. They also cover the operation notice's red dot, stored answers for
 * a deleted work, an opened push message and a login the backend has forgotten.
 */
package com.galnerex.caidou;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.OperationTransActivity;
import com.galnerex.caidou.ui.other.BaseWelcomeActivity;
import com.galnerex.common.AppRouter;
import com.galnerex.composition.CompositionCorrectFragment;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.interactive.ui.interactive.InteractiveActivity;
import com.galnerex.login.ui.login.LoginActivity;
import com.galnerex.my.ui.MeFragment;
import com.galnerex.practive.ui.PracticeTabFragment;
import com.galnerex.task.ui.XSTaskWorkFragment;
import com.galnerex.xiaot.R;
import com.galnerex.xiaot.host.AppTestCase;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.SPUtils;
import com.ixnevel.corelib.utils.net.EvalHelper;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.h5.bridge.NativeBridge;
import com.ixnevel.h5.ui.BrowserActivity;
import com.ixnevel.mockexam.ui.mockexam.MockExamFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import server.PayCompositionState;
import server.ShellState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    /** The app started from its launcher by a user who logged in and agreed before. */
    private ActivityController<AppHomeActivity> startWithKeptUser() throws Exception {
        logIn("13800000001", "123456");
        SPUtils.getInstance(app()).putBoolean("FirstRun", true);
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Robolectric.buildActivity(BaseWelcomeActivity.class, launch).setup();
        // Waits at most 50 rounds of 100 ms for the welcome to start its next screen.
        for (int i = 0; i < 50 && shadowOf(app()).peekNextStartedActivity() == null; i++) {
            settle(100);
        }
        Intent home = shadowOf(app()).getNextStartedActivity();
        // With the login and the flag in place, the welcome's next screen must be home.
        assertEquals(AppHomeActivity.class.getName(), home.getComponent().getClassName());
        ActivityController<AppHomeActivity> controller = Robolectric.buildActivity(AppHomeActivity.class, home).setup();
        settle(500);
        return controller;
    }

    private static ViewGroup tabBar(AppHomeActivity home) {
        ViewGroup tabView = home.findViewById(R.id.tabView);
        // The last child of tabView is the bar holding one child per tab.
        return (ViewGroup) tabView.getChildAt(tabView.getChildCount() - 1);
    }

    private static List<String> tabLabels(AppHomeActivity home) {
        List<String> labels = new ArrayList<>();
        ViewGroup bar = tabBar(home);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Each tab's first child is a column whose second child is the label TextView.
            ViewGroup column = (ViewGroup) ((ViewGroup) bar.getChildAt(i)).getChildAt(0);
            labels.add(((TextView) column.getChildAt(1)).getText().toString());
        }
        return labels;
    }

    private static boolean redDotShown(AppHomeActivity home) {
        ViewGroup bar = tabBar(home);
        // The red dot is the second child of the last tab; a tab with only one child has no dot.
        ViewGroup me = (ViewGroup) bar.getChildAt(bar.getChildCount() - 1);
        return me.getChildCount() > 1 && me.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private static Class<?> shownFragment(AppHomeActivity home) {
        // Returns the class of the first visible fragment, or null when none is visible.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getClass();
            }
        }
        return null;
    }

    @Test
    public void aStartWithAKeptUserReachesHomeWithItsFiveTabs() throws Exception {
        // the permissions the app declares are allowed: home asks for none
        shadowOf(app()).grantPermissions(app().getPackageManager().getPackageInfo(app().getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        AppHomeActivity home = startWithKeptUser().get();
        assertEquals(Arrays.asList("作业", "练习", "模考", "作文批改", "我的"), tabLabels(home));
        // The first tab's fragment is the one shown after the start.
        assertEquals(XSTaskWorkFragment.class, shownFragment(home));
        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void permissionsRefusedInTheSystemsDialogAreNotAskedForAgainOnReturn() throws Exception {
        // Without granted permissions home asks for them, and the request is recorded.
        ActivityController<AppHomeActivity> controller = startWithKeptUser();
        AppHomeActivity home = controller.get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertNotNull(asked);
        // the system's dialog covers home while the person refuses, and home comes back after it
        controller.pause();
        // Every permission asked for is answered as denied.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        // as home hands the answer on to the fragment that asked
        home.getSupportFragmentManager().findFragmentByTag("xs_permission_fragment")
                .onRequestPermissionsResult(asked.requestCode & 0xffff, asked.requestedPermissions, refused);
        controller.resume();
        settle(300);
        // assertSame passes only if no newer request was recorded after home resumed.
        assertSame("asked again", asked, shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void eachTabOpensItsFragment() throws Exception {
        AppHomeActivity home = startWithKeptUser().get();
        List<Class<?>> expected = Arrays.asList(XSTaskWorkFragment.class, PracticeTabFragment.class,
                MockExamFragment.class, CompositionCorrectFragment.class, MeFragment.class);
        // Tapped from the last tab back to the first, so each tap moves away from the tab shown
        // before it, including the first tab, which is already shown at the start.
        for (int i = expected.size() - 1; i >= 0; i--) {
            tabBar(home).getChildAt(i).performClick();
            settle(300);
            assertEquals(expected.get(i), shownFragment(home));
        }
    }

    @Test
    public void theAppInformationSwitchesTabsOff() throws Exception {
        // With both values set to 0 before the start, home leaves out the 模考 and 作文批改 tabs.
        ShellState.app().addProperty("exam_model_display", 0);
        ShellState.app().addProperty("dub_model_display", 0);
        AppHomeActivity home = startWithKeptUser().get();
        assertEquals(Arrays.asList("作业", "练习", "我的"), tabLabels(home));
    }

    @Test
    public void theEndOfTheSessionClosesTheAppOnlyWhenHomeIsInFront() throws Exception {
        ActivityController<AppHomeActivity> home = startWithKeptUser();
        // a page opened from home says the session ended: the page stays in front
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000107, "help.html"));
        Intent page = shadowOf(app()).getNextStartedActivity();
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class, page).setup();
        // The end of the session arrives while the browser is in front; neither screen finishes.
        NativeBridge.getInstance().tokenOutTime();
        settle(200);
        assertFalse(browser.get().isFinishing());
        assertFalse(home.get().isFinishing());

        // back on home (built again, as after a configuration change), the same end closes every screen
        browser.pause().stop().destroy();
        home.recreate();
        settle(300);
        // The profile call, run with home in front, now finishes home.
        AppConfig.getInstance().getProfile().execute();
        assertTrue(home.get().isFinishing());
    }

    @Test
    public void homeOffersANewerVersionOfTheApp() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The backend's version info is raised to code 2, name 1.1.0, and home must then show a
        // dialog naming 1.1.0.
        ShellState.app().getAsJsonObject("version").addProperty("version_code", 2);
        ShellState.app().getAsJsonObject("version").addProperty("version_name", "1.1.0");
        startWithKeptUser();
        settle(1000);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shows(dialog.getWindow().getDecorView(), "发现新版本 1.1.0"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(100);
        Intent download = shadowOf(app()).getNextStartedActivity();
        // Other screens may have been started first; this skips to the first ACTION_VIEW intent.
        while (!Intent.ACTION_VIEW.equals(download.getAction())) {
            download = shadowOf(app()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download page is the server address from the system property followed by
        // page/download.html.
        assertEquals(System.getProperty(AppConfig.SERVER_PROPERTY) + "page/download.html", download.getDataString());
    }

    @Test
    public void closingTheOperationNoticeSetsTheRedDot() throws Exception {
        AppHomeActivity home = startWithKeptUser().get();
        assertFalse(redDotShown(home));

        // The operation notice is opened through its route.
        ARouter.getInstance().build("/main/activity_operation").navigation();
        Intent intent = shadowOf(app()).getNextStartedActivity();
        ActivityController<OperationTransActivity> notice = Robolectric.buildActivity(OperationTransActivity.class, intent).setup();
        // Back does not close the notice; only its close button does.
        notice.get().onBackPressed();
        assertFalse(notice.get().isFinishing());
        notice.get().findViewById(R.id.id_operation_close).performClick();
        assertTrue(notice.get().isFinishing());
        notice.pause().stop().destroy();

        AppRouter.getInstance().openHome();
        // Home opened again after the notice was closed shows the red dot on the last tab.
        assertTrue(redDotShown(launchStarted(AppHomeActivity.class)));
    }

    @Test
    public void anExamAnswerForAWorkTheTeacherDeletedIsDroppedWithItsNotice() throws Exception {
        // answers kept on the device for task 1599, which the server no longer holds
        Map<String, String> answers = new HashMap<>();
        // One stored answer for problem 30011 under task 1599 and paper 1598, which the backend no
        // longer holds.
        answers.put("answers[0][problem_id]", "30011");
        answers.put("answers[0][result]", "C");
        MockReUploadHelper.getInstance(app()).saveMockData("1599", "1598", "八年级听力模拟一", "2024-05-01",
                Collections.singletonList(EvalHelper.EvalParamsEntity.createSubmitTask(answers, "100", "1",
                        "1599", "1598", "", "", "")));
        AppHomeActivity home = startWithKeptUser().get();
        Dialog notice = null;
        // Polls up to 50 times for a dialog that is showing.
        for (int i = 0; i < 50 && notice == null; i++) {
            settle(100);
            Dialog latest = ShadowDialog.getLatestDialog();
            notice = latest != null && latest.isShowing() ? latest : null;
        }
        assertNotNull(notice);
        assertTrue(shows(notice.getWindow().getDecorView(), "作业已被删除"));
        assertTrue(shows(notice.getWindow().getDecorView(), "已被老师删除"));
        // The stored answers are already gone while the notice is shown, before any tap on it.
        assertTrue(MockReUploadHelper.getInstance(app()).getMockReUploadList().isEmpty());

        assertTrue(shows(notice.getWindow().getDecorView(), "返回作业列表"));
        tapText(notice.getWindow().getDecorView(), "返回作业列表");
        // Tapping 返回作业列表 closes the notice while home stays open.
        assertFalse(notice.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void anOpenedPushMessageOpensTheWorkItNames() throws Exception {
        startWithKeptUser();
        // Builds the intent of an opened notification whose extra JSON names type 1, task 501 and
        // paper 0, and hands it to the push library's deliver.
        Intent push = new Intent(JPushInterface.ACTION_RECEIVE);
        push.putExtra(JPushInterface.EXTRA_KIND, JPushInterface.KIND_NOTIFICATION_OPENED);
        push.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":1,\"task_id\":\"501\",\"paper_id\":\"0\"}");
        JPushInterface.deliver(app(), push);

        Intent work = null;
        for (int i = 0; i < 50 && work == null; i++) {
            settle(100);
            // Each round drains every started intent. Any home start met on the way must be a
            // singleTask activity, and the InteractiveActivity start is kept.
            for (Intent started = shadowOf(app()).getNextStartedActivity(); started != null;
                 started = shadowOf(app()).getNextStartedActivity()) {
                // the home it opens first closes the screens above it
                if (started.getComponent() != null && AppHomeActivity.class.getName().equals(started.getComponent().getClassName())) {
                    assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app().getPackageManager().getActivityInfo(started.getComponent(), 0).launchMode);
                }
                if (started.getComponent() != null
                        && InteractiveActivity.class.getName().equals(started.getComponent().getClassName())) {
                    work = started;
                }
            }
        }
        assertNotNull(work);
        // The work screen gets the result id the backend holds for this user and task 501.
        assertEquals(PayCompositionState.result("13800000001", "501").get("result_id").getAsString(),
                work.getStringExtra("task_detail.result_id"));
    }

    @Test
    public void aLogInTheBackendNoLongerKnowsLeadsBackToTheLogInScreen() throws Exception {
        AppHomeActivity home = startWithKeptUser().get();
        // Drops earlier starts, so the login screen found next comes from the refresh.
        shadowOf(app()).clearNextStartedActivities();
        // the backend starts again from its seed: the session's token is gone
        startServer();
        // After the reset, tapping 刷新 must lead to the login screen, finish home and leave the
        // user logged out.
        tapClickable(find(home.getWindow().getDecorView(), "刷新"));
        launchStarted(LoginActivity.class);
        assertTrue(home.isFinishing());
        assertFalse(UserInfoManager.getInstance().isLogin());
    }

    /**
     * True when find locates a view for the text.
     */
    private static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    private static void tapText(View view, String text) {
        find(view, text).performClick();
    }

}
