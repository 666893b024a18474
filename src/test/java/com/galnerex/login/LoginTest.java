/*
 * Drives log-in, registration and password recovery through their screens, checking the toasts,
 * the user kept by UserInfoManager and the users held in XiaotServer's store. logIn fills the two
 * fields, taps log-in and waits. type fills a field nested in a layout, and user reads one field
 * of a stored user. The registration and recovery tests keep the log-in screen open underneath,
 * then wait for it to finish once the new user or password logs in.
 */
package com.galnerex.login;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.VerificationEditView;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.login.ui.forget.FindPasswordActivity;
import com.galnerex.login.ui.forget.FindPasswordByMobileActivity;
import com.galnerex.login.ui.login.LoginActivity;
import com.galnerex.login.ui.regist.RegisterActivity;
import com.galnerex.login.ui.regist.RegisterOneActivity;
import com.galnerex.xiaot.host.AppTestCase;
import com.ixnevel.corelib.core.EventBusManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.XiaotServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginTest extends AppTestCase {

    private LoginActivity openLogin() {
        AppRouter.getInstance().openLogin();
        return launchStarted(LoginActivity.class);
    }

    private void logIn(LoginActivity activity, String mobile, String password) throws Exception {
        ((VerificationEditView) activity.findViewById(R.id.username)).getEditTextView().setText(mobile);
        ((VerificationEditView) activity.findViewById(R.id.password)).getEditTextView().setText(password);
        // The latest toast is remembered so the wait below can tell when a new one appears; the
        // comparison is by identity, not by text.
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        activity.findViewById(R.id.bt_login).performClick();
        // until the user is kept or a new message shows
        for (int i = 0; i < 50 && !UserInfoManager.getInstance().isLogin()
                && ShadowToast.getTextOfLatestToast() == toast; i++) {
            settle(100);
        }
        // A further 200 ms lets the log-in screen finish after a success.
        settle(200);
    }

    /** Types into the text field of an SEditTextLayout. */
    private static void type(Activity activity, int layoutId, String text) {
        ((EditText) activity.findViewById(layoutId).findViewById(R.id.id_et_txt)).setText(text);
    }

    private static String user(String mobile, String key) {
        JsonObject user = XiaotServer.store().find("users", "mobile", mobile);
        // Null when no stored user has that mobile; otherwise the named field as a string.
        return user == null ? null : user.get(key).getAsString();
    }

    @Test
    public void logsInWithMobileAndPasswordAndKeepsTheUser() throws Exception {
        LoginActivity activity = openLogin();
        logIn(activity, "13800000001", "123456");

        // On success the screen finishes, an access token is kept, and the name and class come
        // from the stored user.
        assertTrue(activity.isFinishing());
        assertFalse(AppConfig.getInstance().getAccessToken().isEmpty());
        assertTrue(UserInfoManager.getInstance().isLogin());
        assertEquals("李明", UserInfoManager.getInstance().getName());
        assertEquals("1班", UserInfoManager.getInstance().getClassName());
    }

    @Test
    public void refusesEmptyFieldsAndAWrongPassword() throws Exception {
        LoginActivity activity = openLogin();
        logIn(activity, "", "123456");
        // An empty mobile and an empty password give the same account-empty message.
        assertEquals(app().getString(R.string.ssound_txt_login_account_empty), ShadowToast.getTextOfLatestToast());

        logIn(activity, "13800000001", "");
        assertEquals(app().getString(R.string.ssound_txt_login_account_empty), ShadowToast.getTextOfLatestToast());

        logIn(activity, "13800000001", "999999");
        // A wrong password gives a literal message rather than a string resource, and the screen
        // stays open.
        assertEquals("帐号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void registersWithTheSmsCodeAndTheNewUserLogsInOnce() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.regist).performClick();
        RegisterActivity register = launchStarted(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.id_register_mobile_number)).setText("13900000011");
        register.findViewById(R.id.id_register_button).performClick();
        settle(1500);

        RegisterOneActivity second = launchStarted(RegisterOneActivity.class);
        // The store keeps the code sent to each number, and null when none was sent.
        String code = XiaotServer.store().smsCode("13900000011");
        assertNotNull(code);
        type(second, R.id.id_register_code, code);
        type(second, R.id.id_register_psd, "abc12345");
        // the log-in screen below hears the new user's log-in event
        int[] logIns = new int[1];
        // Counts log-in events of type 40000100 on the event bus; the one-element array lets the
        // lambda change the count.
        EventBusManager.getInstance().register(event -> logIns[0] += event.eventType == 40000100 ? 1 : 0);
        second.findViewById(R.id.id_update_psd_input_ok).performClick();
        settle(1500);

        assertTrue(second.isFinishing());
        // The new user's password is stored as typed.
        assertEquals("abc12345", user("13900000011", "password"));
        // once, so it logs in once and opens one home
        assertEquals(1, logIns[0]);
        // Waits up to 5 s for the log-in screen to act on the event and finish.
        for (int i = 0; i < 50 && !login.isFinishing(); i++) {
            settle(100);
        }
        assertTrue(login.isFinishing());
        assertTrue(UserInfoManager.getInstance().isLogin());
    }

    @Test
    public void registerRefusesAKnownMobileAndAWrongCode() throws Exception {
        AppRouter.getInstance().openRegister();
        RegisterActivity register = launchStarted(RegisterActivity.class);
        ((EditText) register.findViewById(R.id.id_register_mobile_number)).setText("13800000001");
        register.findViewById(R.id.id_register_button).performClick();
        settle(1500);
        // A mobile already registered is refused, and no code is stored for it.
        assertEquals(app().getString(R.string.ssound_txt_mobile_num_registered), ShadowToast.getTextOfLatestToast());
        assertNull(XiaotServer.store().smsCode("13800000001"));

        // Opens the second step directly for a number that never got a code.
        AppRouter.getInstance().openRegisterOne("13900000012");
        RegisterOneActivity second = launchStarted(RegisterOneActivity.class);
        // no code was sent to this number, so any code is wrong
        type(second, R.id.id_register_code, "0000");
        type(second, R.id.id_register_psd, "abc12345");
        second.findViewById(R.id.id_update_psd_input_ok).performClick();
        settle(1500);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The refused registration leaves no user for 13900000012.
        assertNull(user("13900000012", "password"));
    }

    @Test
    public void findsThePasswordByMobileAndTheLogInScreenUsesTheNewOne() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.lost_password).performClick();
        FindPasswordActivity find = launchStarted(FindPasswordActivity.class);
        ((TextView) find.findViewById(R.id.id_forget_psd_mobile_number)).setText("13800000002");
        find.findViewById(R.id.id_forget_psd_button).performClick();
        settle(1500);

        FindPasswordByMobileActivity reset = launchStarted(FindPasswordByMobileActivity.class);
        // The code is read from the store, as it was sent to 13800000002.
        type(reset, R.id.id_find_psd_mobile_code, XiaotServer.store().smsCode("13800000002"));
        type(reset, R.id.id_find_psd_mobile, "newpass1");
        reset.findViewById(R.id.id_find_psd_mobile_input_ok).performClick();
        // Waits up to 5 s for the log-in screen underneath to log in with the new password and
        // finish.
        for (int i = 0; i < 50 && !login.isFinishing(); i++) {
            settle(100);
        }

        assertTrue(reset.isFinishing());
        assertTrue(find.isFinishing());
        // The stored password is the new one.
        assertEquals("newpass1", user("13800000002", "password"));
        // the log-in screen below logged in with the new password
        assertTrue(login.isFinishing());
        assertEquals("13800000002", UserInfoManager.getInstance().getMobile());
    }
}
