/*
 * Runs the settings jobs of the "me" tab against XiaotServer after logging in, checking both what
 * the screens show and the stored user. Screens are opened through AppRouter or, for the tab
 * itself, by hosting MeFragment in a bare FragmentActivity. Picker, cut and count-down style
 * screens started for a result are built by hand and their results handed back through shadows.
 * get fetches served pages and files over HttpURLConnection, so a test can check the bytes the
 * server actually returns.
 */
package com.galnerex.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.example.ui.widget.MyInfoItemView;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.interactive.netcheck.NetCheckActivity;
import com.galnerex.my.eyecare.EyeCareManager;
import com.galnerex.my.ui.MeFragment;
import com.galnerex.my.ui.setting.AboutUsActivity;
import com.galnerex.my.ui.setting.CommonProblemActivity;
import com.galnerex.my.ui.setting.SettingActivity;
import com.galnerex.my.ui.setting.SettingMobileActivity;
import com.galnerex.my.ui.setting.SettingMobileOneActivity;
import com.galnerex.my.ui.setting.SettingUpdateMobileActivity;
import com.galnerex.my.ui.setting.SettingUpdateMobileNextActivity;
import com.galnerex.my.ui.setting.UpadteWarningActivity;
import com.galnerex.my.ui.setting.WebUserNeedKnowActivity;
import com.galnerex.xiaot.host.AppTestCase;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.ui.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import server.XiaotServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings jobs of the "me" tab: avatar, mobile number, about us, common problems and the
 * cache, eye care and the update warning, against the backend replacement.
 */
public class MySettingsTest extends AppTestCase {

    /**
     * Null when no stored user has that mobile.
     */
    private static JsonObject user(String mobile) {
        return XiaotServer.store().find("users", "mobile", mobile);
    }

    private SettingActivity openSettings() {
        AppRouter.getInstance().openMy();
        return launchStarted(SettingActivity.class);
    }

    private FragmentActivity openMeTab() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds MeFragment at once, so its views can be found as soon as this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MeFragment.newInstance()).commitNow();
        settle(1000);
        return host;
    }

    private static String subtitle(Activity activity, int itemId) {
        MyInfoItemView item = activity.findViewById(itemId);
        TextView text = item.findViewById(R.id.item_subtitle);
        // A hidden subtitle reads as "", so a test can check for an empty item without looking at
        // visibility.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void anAvatarPickedAndCutIsUploadedStoredAndServed() throws Exception {
        logIn("13800000001", "123456");
        SettingActivity settings = openSettings();
        View avatar = ((MyInfoItemView) settings.findViewById(R.id.item_header)).getSimpleDraweeView();
        // The user starts with no avatar, so the image view is hidden.
        assertEquals(View.GONE, avatar.getVisibility());

        settings.findViewById(R.id.item_header).performClick();
        // Item 1 of the avatar dialog starts a picker for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        File photo = new File(app().getCacheDir(), "me.png");
        // Writes a 640×480 PNG into the cache dir and hands its file Uri back as the picked photo.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // After the pick the screen starts the cut screen for a result, which is built from that
        // intent and confirmed.
        ShadowActivity.IntentForResult cut = shadowOf(settings).getNextStartedActivityForResult();
        CutActivity cutActivity = Robolectric.buildActivity(CutActivity.class, cut.intent).setup().get();
        cutActivity.findViewById(R.id.id_cut_confirm).performClick();
        shadowOf(settings).receiveResult(cut.intent, shadowOf(cutActivity).getResultCode(), null);
        settle(1500);

        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, avatar.getVisibility());
        String stored = user("13800000001").get("avatar").getAsString();
        // Keeps the stored URL's path from "/data/" on; indexOf returns -1 if it is absent and
        // substring then throws.
        String path = stored.substring(stored.indexOf("/data/"));
        byte[] served = get("http://avatar.example" + path);
        assertTrue(served.length > 0);
        // The file served at that path on avatar.example must match, byte for byte, what the
        // stored URL serves.
        assertArrayEquals(served, get(stored));
    }

    @Test
    public void theMobileIsChangedWithTheSmsCodeAndLogsIn() throws Exception {
        logIn("13800000001", "123456");
        SettingActivity settings = openSettings();
        // The mobile shows with its middle four digits hidden: 13800000001 becomes 138****0001.
        assertEquals("138****0001", subtitle(settings, R.id.item_mobile));
        settings.findViewById(R.id.item_mobile).performClick();
        SettingUpdateMobileActivity current = launchStarted(SettingUpdateMobileActivity.class);
        current.findViewById(R.id.shell_update_mobile_change).performClick();
        SettingUpdateMobileNextActivity next = launchStarted(SettingUpdateMobileNextActivity.class);
        ((EditText) next.findViewById(R.id.shell_update_mobile_next_edit)).setText("13900000007");
        next.findViewById(R.id.shell_update_mobile_next_send).performClick();
        settle(1000);

        SettingMobileOneActivity code = launchStarted(SettingMobileOneActivity.class);
        ((EditText) code.findViewById(R.id.shell_mobile_one_code)).setText(XiaotServer.store().smsCode("13900000007"));
        settle(1000);
        SettingMobileActivity done = launchStarted(SettingMobileActivity.class);
        assertEquals("手机号绑定成功：139****0007", ((TextView) done.findViewById(R.id.shell_mobile_result)).getText().toString());
        assertTrue(code.isFinishing() && next.isFinishing());
        assertEquals("139****0007", subtitle(settings, R.id.item_mobile));
        // The same user, id 101, is now found under the new number.
        assertEquals("101", user("13900000007").get("id").getAsString());

        // The new number logs in with the old password.
        logIn("13900000007", "123456");
        assertEquals("13900000007", UserInfoManager.getInstance().getMobile());
    }

    @Test
    public void aMobileChangeRefusesABadNumberATakenOneAndAWrongCode() throws Exception {
        logIn("13800000001", "123456");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.item_mobile).performClick();
        launchStarted(SettingUpdateMobileActivity.class).findViewById(R.id.shell_update_mobile_change).performClick();
        SettingUpdateMobileNextActivity next = launchStarted(SettingUpdateMobileNextActivity.class);
        EditText mobile = next.findViewById(R.id.shell_update_mobile_next_edit);
        // A seven-digit number is refused on the screen, and no code is sent.
        mobile.setText("1390000");
        next.findViewById(R.id.shell_update_mobile_next_send).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(XiaotServer.store().smsCode("1390000"));

        // another student's number: its code is sent, the change is refused
        mobile.setText("13800000002");
        next.findViewById(R.id.shell_update_mobile_next_send).performClick();
        settle(1000);
        SettingMobileOneActivity code = launchStarted(SettingMobileOneActivity.class);
        EditText codeEdit = code.findViewById(R.id.shell_mobile_one_code);
        codeEdit.setText(XiaotServer.store().smsCode("13800000002"));
        settle(1000);
        // The code for the taken number is right, but the change is still refused.
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        mobile.setText("13900000008");
        next.findViewById(R.id.shell_update_mobile_next_send).performClick();
        settle(1000);
        code = launchStarted(SettingMobileOneActivity.class);
        codeEdit = code.findViewById(R.id.shell_mobile_one_code);
        String sent = XiaotServer.store().smsCode("13900000008");
        // Picks a code sure to differ from the one sent: "1111" if "0000" was sent, otherwise
        // "0000".
        codeEdit.setText(sent.equals("0000") ? "1111" : "0000");
        settle(1000);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code clears the field and keeps the code screen open.
        assertEquals("", codeEdit.getText().toString());
        assertFalse(code.isFinishing());
        // After all three refusals the first user keeps the original number.
        assertEquals("13800000001", user("13800000001").get("mobile").getAsString());
    }

    @Test
    public void aboutUsShowsTheAppVersionAndCompany() throws Exception {
        logIn("13800000001", "123456");
        openSettings().findViewById(R.id.item_about).performClick();
        AboutUsActivity about = launchStarted(AboutUsActivity.class);
        assertEquals("英语学习学生端v1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        assertEquals("©本机替代后端", ((TextView) about.findViewById(R.id.guest_info)).getText().toString());
    }

    /** The page the screen's web view loaded, as the server serves it. */
    private static String page(Activity activity, int webViewId) throws Exception {
        // Takes the URL the web view last loaded and fetches it again, so the page text can be
        // checked as UTF-8.
        String url = shadowOf((android.webkit.WebView) activity.findViewById(webViewId)).getLastLoadedUrl();
        return new String(get(url), "UTF-8");
    }

    @Test
    public void theAgreementPrivacyAndUserNeedKnowPagesComeFromTheServer() throws Exception {
        logIn("13800000001", "123456");
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.item_agreement).performClick();
        assertTrue(page(launchStarted(WebViewActivity.class), R.id.id_web_view).contains("使用本应用即表示你同意本协议"));
        settings.findViewById(R.id.item_privacy).performClick();
        assertTrue(page(launchStarted(WebViewActivity.class), R.id.id_web_view).contains("只在本机保存你的学习数据"));
        settings.findViewById(R.id.item_user_need_know).performClick();
        // The user-need-know screen has its own web view id.
        assertTrue(page(launchStarted(WebUserNeedKnowActivity.class), R.id.shell_need_know_web).contains("忘记密码"));
    }

    @Test
    public void commonProblemsOpenFromTheMeTabWithTheirHelpAndNetCheck() throws Exception {
        logIn("13800000001", "123456");
        openMeTab().findViewById(R.id.item_question).performClick();
        CommonProblemActivity problems = launchStarted(CommonProblemActivity.class);
        problems.findViewById(R.id.tvRecordFaild).performClick();
        // The record-failure help opens as a dialog holding its text; it is dismissed so the next
        // tap is not covered.
        assertTrue(allTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("录音失败或者无法提交"));
        ShadowDialog.getLatestDialog().dismiss();
        problems.findViewById(R.id.item_net_check).performClick();
        launchStarted(NetCheckActivity.class);
    }

    @Test
    public void theCacheSizeIsShownAndCleaningEmptiesIt() throws Exception {
        logIn("13800000001", "123456");
        // Puts a 3000-byte file in the mock-exam download dir so the cache is not empty.
        File cached = new File(CachePaths.getMockExamDownloadDir(app()), "paper.zip");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3000]);
        }
        AppRouter.getInstance().openCommonProblem();
        CommonProblemActivity problems = launchStarted(CommonProblemActivity.class);
        // The subtitle shows the size as Formatter.formatFileSize formats 3000 bytes.
        assertEquals(android.text.format.Formatter.formatFileSize(app(), 3000), subtitle(problems, R.id.item_clean));

        problems.findViewById(R.id.item_clean).performClick();
        // Confirming the dialog deletes the file, brings the total to 0 and hides the subtitle.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(100);
        assertFalse(cached.exists());
        assertEquals(0, CachePaths.size(app()));
        assertEquals("", subtitle(problems, R.id.item_clean));
    }

    @Test
    public void eyeCareIsKeptAndAppliedAndNeedsTheOverlayPermission() throws Exception {
        logIn("13800000001", "123456");
        Switch eyeCare = ((MyInfoItemView) openMeTab().findViewById(R.id.item_save_eyes)).getSwitchView();
        ShadowSettings.setCanDrawOverlays(false);
        // Without the overlay permission the switch flips back off, a toast asks for the
        // permission, the overlay-permission settings screen is started and nothing is saved.
        eyeCare.setChecked(true);
        assertFalse(eyeCare.isChecked());
        assertEquals("请先开启权限", ShadowToast.getTextOfLatestToast());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app()).getNextStartedActivity().getAction());
        assertFalse(EyeCareManager.isEyeCareEnabled(app()));

        ShadowSettings.setCanDrawOverlays(true);
        // With the permission, switching on saves the setting and shows the overlay; switching off
        // undoes both.
        eyeCare.setChecked(true);
        assertTrue(EyeCareManager.isEyeCareEnabled(app()));
        assertTrue(EyeCareManager.getInstance().isShowing());
        eyeCare.setChecked(false);
        assertFalse(EyeCareManager.isEyeCareEnabled(app()));
        assertFalse(EyeCareManager.getInstance().isShowing());
        // switched off after the permission was taken back, it ends all the same
        eyeCare.setChecked(true);
        ShadowSettings.setCanDrawOverlays(false);
        eyeCare.setChecked(false);
        assertFalse(EyeCareManager.isEyeCareEnabled(app()));
    }

    @Test
    public void theUpdateWarningOffersTheServersNewerVersion() throws Exception {
        logIn("13800000001", "123456");
        // the installed app is older than the server's newest (version_code 1)
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 0;
        UpadteWarningActivity warning = Robolectric.buildActivity(UpadteWarningActivity.class).setup().get();
        warning.findViewById(R.id.shell_update_warning_update).performClick();
        settle(1000);
        Dialog offer = ShadowDialog.getLatestDialog();
        // The update offer names the server's version.
        assertTrue(allTexts(offer.getWindow().getDecorView()).contains("发现新版本 1.0.0"));
        ((android.support.v7.app.AlertDialog) offer).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(100);
        Intent download = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("/page/download.html"));
    }

    @Test
    public void checkingForUpdatesOnTheNewestVersionSaysSo() throws Exception {
        logIn("13800000001", "123456");
        // With the installed version unchanged, the check finds nothing newer and only shows a
        // toast.
        openSettings().findViewById(R.id.item_check_update).performClick();
        settle(1000);
        assertEquals("已是最新版本!", ShadowToast.getTextOfLatestToast());
    }
}
