/*
 * Drives the profile screens under Robolectric against the data that XiaotServer.store() holds.
 * Every test first logs in through the real log-in screen, then reaches a screen through AppRouter
 * or ARouter, fills its fields, clicks, and checks toasts, on-screen text, UserInfoManager state
 * or the records the store kept. The helpers share the log-in, route-then-launch and dialog-click
 * steps. logInOnScreen must run before anything else in a test, because each later step expects a
 * logged-in user.
 */
package com.galnerex.my;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.ui.widget.MyInfoItemView;
import com.example.ui.widget.VerificationEditView;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.login.ui.login.LoginActivity;
import com.galnerex.my.ui.MeFragment;
import com.galnerex.my.ui.setting.AddToClassActivity;
import com.galnerex.my.ui.setting.ConvertCodeActivity;
import com.galnerex.my.ui.setting.FeedBack2Activity;
import com.galnerex.my.ui.setting.ModifyPasswordActivity;
import com.galnerex.my.ui.setting.SettingActivity;
import com.galnerex.my.ui.setting.SettingNameActivity;
import com.galnerex.xiaot.host.AppTestCase;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.XiaotServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * launchStarted, settle, tapClickable and app() come from AppTestCase, since this class neither
 * declares nor statically imports them.
 */
public class MyTest extends AppTestCase {

    /** Logs in through the log-in screen, as the app does. */
    private void logInOnScreen(String mobile, String password) throws Exception {
        // The log-in route is asked for first, so launchStarted has a started LoginActivity to
        // bring up.
        AppRouter.getInstance().openLogin();
        LoginActivity login = launchStarted(LoginActivity.class);
        ((VerificationEditView) login.findViewById(R.id.username)).getEditTextView().setText(mobile);
        ((VerificationEditView) login.findViewById(R.id.password)).getEditTextView().setText(password);
        // The click sends the typed credentials. The loop below then gives the log-in up to 50
        // settle(100) steps to finish the screen.
        login.findViewById(R.id.bt_login).performClick();
        // The loop can run out with the screen still open, so the isLogin assertion is what fails
        // on a bad or slow log-in.
        for (int i = 0; i < 50 && !login.isFinishing(); i++) {
            settle(100);
        }
        assertTrue(UserInfoManager.getInstance().isLogin());
        // Drops the intents queued while logging in, so what a test starts afterwards is not mixed
        // with screens the log-in opened.
        shadowOf(app()).clearNextStartedActivities();
    }

    /**
     * Wraps Robolectric's Shadows.shadowOf for the application, since this class does not import
     * it statically.
     */
    private static org.robolectric.shadows.ShadowApplication shadowOf(android.app.Application app) {
        return org.robolectric.Shadows.shadowOf(app);
    }

    /**
     * Looks up the user record whose mobile field matches, so tests check what was saved, not only
     * what a screen shows.
     */
    private static JsonObject user(String mobile) {
        return XiaotServer.store().find("users", "mobile", mobile);
    }

    /**
     * Acts on the dialog shown most recently, so the confirmation must already be on screen when
     * this is called.
     */
    private static void clickDialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    /**
     * Routes to the profile settings and launches the SettingActivity that the route started.
     */
    private SettingActivity openSettings() {
        AppRouter.getInstance().openMy();
        return launchStarted(SettingActivity.class);
    }

    @Test
    public void meTabShowsTheUserClassAndVip() throws Exception {
        logInOnScreen("13800000001", "123456");
        // A bare FragmentActivity hosts MeFragment. commitNow attaches it synchronously, so its
        // views exist before the settle lets the profile load.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MeFragment.newInstance()).commitNow();
        settle(1000);
        assertEquals("李明", ((TextView) host.findViewById(R.id.student_name)).getText().toString());
        // The class and VIP rows are MyInfoItemViews; the value under test is each row's
        // item_subtitle text, not its title.
        MyInfoItemView classItem = host.findViewById(R.id.item_class);
        assertEquals("1班", ((TextView) classItem.findViewById(R.id.item_subtitle)).getText().toString());
        MyInfoItemView vipItem = host.findViewById(R.id.item_vip);
        assertEquals("VIP已过期", ((TextView) vipItem.findViewById(R.id.item_subtitle)).getText().toString());
    }

    @Test
    public void settingsChangeTheNameAndRefuseAnEmptyOne() throws Exception {
        logInOnScreen("13800000001", "123456");
        SettingActivity settings = openSettings();
        // Tapping the user-name row starts the name screen, which launchStarted then brings up.
        settings.findViewById(R.id.item_username).performClick();
        SettingNameActivity name = launchStarted(SettingNameActivity.class);
        EditText edit = name.findViewById(R.id.shell_setting_name_edit);
        // A name of spaces only counts as empty. The toast is asserted with no settle in between,
        // so the check happens before any request.
        edit.setText("  ");
        name.findViewById(R.id.shell_setting_name_save).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

        edit.setText("王小明");
        name.findViewById(R.id.shell_setting_name_save).performClick();
        settle(1000);
        // After a valid save, the screen finishes and the stored truename field holds the new
        // name.
        assertTrue(name.isFinishing());
        assertEquals("王小明", user("13800000001").get("truename").getAsString());
    }

    @Test
    public void modifyPasswordRefusesAWrongOldPasswordAndKeepsTheNewOne() throws Exception {
        logInOnScreen("13800000001", "123456");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.item_password).performClick();
        ModifyPasswordActivity modify = launchStarted(ModifyPasswordActivity.class);
        ((EditText) modify.findViewById(R.id.old_password)).setText("000000");
        ((EditText) modify.findViewById(R.id.new_password)).setText("abcdef1");
        // The submit view is pressed with tapClickable rather than performClick, and the answer
        // needs a settle before it can be checked.
        tapClickable(modify.findViewById(R.id.tv_register));
        settle(1000);
        // A wrong old password shows the inline error, and the stored password is still the
        // original one.
        assertEquals("原密码错误", ((TextView) modify.findViewById(R.id.error_msg)).getText().toString());
        assertEquals("123456", user("13800000001").get("password").getAsString());

        ((EditText) modify.findViewById(R.id.old_password)).setText("123456");
        tapClickable(modify.findViewById(R.id.tv_register));
        settle(1000);
        // With the right old password, the screen finishes and the store holds the new password.
        assertTrue(modify.isFinishing());
        assertEquals("abcdef1", user("13800000001").get("password").getAsString());
    }

    @Test
    public void feedbackIsStoredAndAShortOneRefused() throws Exception {
        logInOnScreen("13800000001", "123456");
        AppRouter.getInstance().openFeedBack();
        FeedBack2Activity feedback = launchStarted(FeedBack2Activity.class);
        ((EditText) feedback.findViewById(R.id.content_edittext)).setText("好");
        // A one-character entry is refused by a toast with no settle, so the length check runs
        // before sending.
        feedback.findViewById(R.id.tv_send).performClick();
        assertEquals("内容不能少于5个字", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.content_edittext)).setText("听力材料的声音有点小");
        feedback.findViewById(R.id.tv_send).performClick();
        settle(1000);
        // Only the second, longer entry reaches the store: exactly one feedback record, whose
        // content is that text.
        assertEquals(1, XiaotServer.store().list("feedback").size());
        assertEquals("听力材料的声音有点小",
                XiaotServer.store().list("feedback").get(0).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void aRedeemCodeIsUsedOnce() throws Exception {
        logInOnScreen("13800000001", "123456");
        // The redeem screen is opened by its ARouter path rather than through AppRouter.
        ARouter.getInstance().build("/my/activity_convert_code").navigation();
        ConvertCodeActivity convert = launchStarted(ConvertCodeActivity.class);
        ((EditText) convert.findViewById(R.id.mobile)).setText("XT7DAYS");
        convert.findViewById(R.id.tv_compelete).performClick();
        settle(1500);
        assertTrue(convert.isFinishing());
        // A successful redeem finishes the screen and gives the user a non-empty vip_end.
        assertFalse(user("13800000001").get("vip_end").getAsString().isEmpty());

        // The same code entered on a fresh redeem screen must now show the used-code error inline,
        // so a code works once only.
        ARouter.getInstance().build("/my/activity_convert_code").navigation();
        convert = launchStarted(ConvertCodeActivity.class);
        ((EditText) convert.findViewById(R.id.mobile)).setText("XT7DAYS");
        convert.findViewById(R.id.tv_compelete).performClick();
        settle(1000);
        assertEquals("兑换码已使用", ((TextView) convert.findViewById(R.id.error_msg)).getText().toString());
    }

    @Test
    public void joinsAClassByItsKeyAndRefusesAnUnknownOne() throws Exception {
        // A second account is used here, whose class row shows the join prompt before any class is
        // joined.
        logInOnScreen("13800000002", "654321");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MeFragment.newInstance()).commitNow();
        settle(1000);
        // classRow is read again at the end, to show the profile tab updates in place after the
        // join without being rebuilt.
        TextView classRow = host.findViewById(R.id.item_class).findViewById(R.id.item_subtitle);
        assertEquals("添加班级", classRow.getText().toString());
        AppRouter.getInstance().openAddClass();
        AddToClassActivity add = launchStarted(AddToClassActivity.class);
        EditText key = add.findViewById(R.id.id_add_to_class_class_num);
        // An unknown key is refused with a toast, and no dialog is shown.
        key.setText("999999");
        add.findViewById(R.id.id_add_to_class_input_ok).performClick();
        settle(1000);
        assertEquals("班级密钥不存在", ShadowToast.getTextOfLatestToast());

        key.setText("123456");
        add.findViewById(R.id.id_add_to_class_input_ok).performClick();
        settle(1000);
        // A known key first asks for confirmation. Only after the dialog's OK does the screen
        // finish and the class data change.
        clickDialogButton(R.id.id_dialog_input_ok);
        settle(1000);
        assertTrue(add.isFinishing());
        // The join is checked in the store (class_id) and in UserInfoManager's cached class name.
        assertEquals("11", user("13800000002").get("class_id").getAsString());
        assertEquals("1班", UserInfoManager.getInstance().getClassName());
        // the me tab shows the joined class
        assertEquals("1班", classRow.getText().toString());
    }

    @Test
    public void logOutClearsTheUserAndOpensLogIn() throws Exception {
        logInOnScreen("13800000001", "123456");
        SettingActivity settings = openSettings();
        // Log-out also asks for confirmation, through the same dialog button id as the class join.
        settings.findViewById(R.id.logoutline).performClick();
        clickDialogButton(R.id.id_dialog_input_ok);
        settle(1000);
        assertFalse(UserInfoManager.getInstance().isLogin());
        // Launching LoginActivity is the last check, since log-out is expected to have started it.
        launchStarted(LoginActivity.class);
    }
}
