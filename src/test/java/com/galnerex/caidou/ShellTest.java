/*
 * Drives the first-run path end to end under Robolectric. The launcher intent must name
 * BaseWelcomeActivity, which leads to the guide and its agreement dialog; accepting the agreement
 * stores FirstRun, and skipping the guide opens login. Logging in then finishes the login screen
 * and starts home, whose view tree must show the homework title. The second test builds the guide
 * on its own and checks that the agreement ignores Back and that cancelling it finishes the guide.
 * Screens the app starts are taken with launchStarted, and network work is given time with settle,
 * both from AppTestCase.
 */
package com.galnerex.caidou;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.widget.VerificationEditView;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.GuideActivity;
import com.galnerex.caidou.ui.other.BaseWelcomeActivity;
import com.galnerex.login.ui.login.LoginActivity;
import com.galnerex.xiaot.R;
import com.galnerex.xiaot.host.AppTestCase;
import com.ixnevel.corelib.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ShellTest extends AppTestCase {

    /**
     * Depth-first over the view tree, stopping at the first match. A TextView counts only when
     * isShown holds for it and its ancestors and its text equals text exactly, so a hidden copy of
     * the title does not pass.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theLauncherLeadsThroughTheGuideAndLogInToHomeWithTheHomework() throws Exception {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Pins the manifest's launcher entry, so the test starts where tapping the app icon would.
        assertEquals(BaseWelcomeActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(BaseWelcomeActivity.class, launch).setup();
        settle(2000);

        GuideActivity guide = launchStarted(GuideActivity.class);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) agreement.findViewById(zty.composeaudio.R.id.descTv)).getText().toString()
                .contains("请认真阅读《用户协议》和《隐私协议》"));
        agreement.findViewById(zty.composeaudio.R.id.id_dialog_input_ok).performClick();
        assertFalse(agreement.isShowing());
        // Read with default false, so the check fails if accepting did not write the flag.
        assertTrue(SPUtils.getInstance(app()).getBoolean("FirstRun", false));
        guide.findViewById(R.id.id_guide_jump_over).performClick();
        LoginActivity login = launchStarted(LoginActivity.class);
        ((VerificationEditView) login.findViewById(R.id.username)).getEditTextView().setText("13800000001");
        ((VerificationEditView) login.findViewById(R.id.password)).getEditTextView().setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        // Polls in 100 ms steps until the login screen finishes, for at most 50 rounds or about 5
        // s.
        for (int i = 0; i < 50 && !login.isFinishing(); i++) {
            settle(100);
        }

        AppHomeActivity home = launchStarted(AppHomeActivity.class);
        settle(2000);
        // The title has to sit on a shown TextView somewhere in home's window.
        assertTrue(shows(home.getWindow().getDecorView(), "Unit 1 单词与句子"));
    }

    @Test
    public void theAgreementStaysUntilAnsweredAndDecliningClosesTheGuide() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // Back leaves the dialog up; only an explicit answer closes it.
        agreement.onBackPressed();
        assertTrue(agreement.isShowing());

        agreement.findViewById(zty.composeaudio.R.id.id_dialog_input_cancel).performClick();
        assertFalse(agreement.isShowing());
        assertTrue(guide.isFinishing());
    }
}
