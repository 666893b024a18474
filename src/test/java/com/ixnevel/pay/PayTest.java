/*
 * Robolectric tests of the VIP centre and paying, checked against the server state that
 * PayCompositionState exposes. orderFirstGoods logs in, opens the centre through the router and
 * goes on to the pay screen with the first goods selected. payWith then taps one pay-type row and
 * the pay button, and order() reads the newest server order so the tests can check its pay_status.
 * PayTask.setPaidForTestsOnly decides whether the Alipay call answers paid, and the @After method
 * resets it so that no test inherits a paid answer. shown waits for network answers and then idles
 * the main looper, so the screen is laid out before its texts are read.
 */
package com.ixnevel.pay;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.xiaot.host.AppTestCase;
import com.google.gson.JsonObject;
import com.ixnevel.pay.ui.VipInfoActivity;
import com.ixnevel.pay.ui.XSOrderListActivity;
import com.ixnevel.pay.ui.XSPayActivity;
import com.ixnevel.pay.ui.XSVipCenterActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import server.PayCompositionState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The VIP centre and pay: goods from the backend, orders made unpaid, WeChat and Alipay answers,
 * the order list and the app-id check in front of the centre.
 */
public class PayTest extends AppTestCase {

    @After
    public void unpaid() {
        // Resetting after every test keeps the unpaid answer for the tests that never set it.
        PayTask.setPaidForTestsOnly(false);
    }

    @Test
    public void vipCentreListsTheGoods() throws Exception {
        logIn("13800000001", "123456");
        AppRouter.getInstance().openVipCenter(app(), null);
        XSVipCenterActivity centre = launchStarted(XSVipCenterActivity.class);
        shown(1500);
        List<String> texts = allTexts(centre.findViewById(R.id.rvDesc));
        assertTrue(texts.toString(), texts.contains("月度会员"));
        assertTrue(texts.toString(), texts.contains("年度会员"));
        assertTrue(texts.toString(), texts.contains("¥30"));
        assertTrue(texts.toString(), texts.contains("(¥1/天)"));
    }

    @Test
    public void appIdCheckSendsNoOneToTheCentre() throws Exception {
        logIn("13800000001", "123456");
        // With this app id set, the router does not open the centre: no activity is started and
        // the expiry toast is shown instead.
        AppConfig.getInstance().setAppId("nb160192a48045f27o");
        AppRouter.getInstance().openVipCenter(app(), null);
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertEquals("会员已过期，请重新购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        XSPayActivity pay = orderFirstGoods();
        assertEquals("¥30", ((TextView) pay.findViewById(R.id.tvPrice)).getText().toString());
        // Position 1 is the Alipay row; its answer is unpaid by default, so the screen shows a
        // failure toast.
        payWith(pay, 1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A pay_status of 0 means unpaid and 1 means paid, as
        // aPaidAnswerMarksTheOrderPaidAndTheUserVip shows.
        assertEquals(0, order().get("pay_status").getAsInt());
        assertFalse(UserInfoManager.getInstance().isVip());

        // The order list is started from the pay screen; its rows should show the newest order's
        // id with the unpaid label.
        XSOrderListActivity.start(pay);
        XSOrderListActivity orders = launchStarted(XSOrderListActivity.class);
        shown(1500);
        List<String> texts = allTexts(orders.findViewById(R.id.rvOrderList));
        assertTrue(texts.toString(), texts.contains("订单号：" + order().get("id").getAsString()));
        assertTrue(texts.toString(), texts.contains("待支付"));
    }

    @Test
    public void aPaidAnswerMarksTheOrderPaidAndTheUserVip() throws Exception {
        XSPayActivity pay = orderFirstGoods();
        // This is set after ordering and before paying, so only the pay call answers paid.
        PayTask.setPaidForTestsOnly(true);
        payWith(pay, 1);
        assertEquals(1, order().get("pay_status").getAsInt());
        assertTrue(UserInfoManager.getInstance().isVip());
    }

    @Test
    public void wechatSaysItCannotPayWithoutWechat() throws Exception {
        XSPayActivity pay = orderFirstGoods();
        // Position 0 is the WeChat row; without that app installed, the screen shows a toast and
        // the order stays unpaid.
        payWith(pay, 0);
        assertEquals("未安装微信APP", ShadowToast.getTextOfLatestToast());
        assertEquals(0, order().get("pay_status").getAsInt());
    }

    @Test
    public void aCardMakesTheUserVipOnceOnly() throws Exception {
        logIn("13800000001", "123456");
        AppRouter.getInstance().openVipCenter(app(), null);
        XSVipCenterActivity centre = launchStarted(XSVipCenterActivity.class);
        centre.findViewById(R.id.rlCard).performClick();
        ((EditText) centre.findViewById(R.id.etCardPwd)).setText("XT30DAYS");
        centre.findViewById(R.id.tvOpen).performClick();
        shown(1500);
        // The confirm dialog must be accepted before the card is redeemed, and the second wait
        // lets the server's answer arrive.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        shown(1500);
        // The server's user record now has a vip_end value, and the local user info agrees that
        // the user is a VIP.
        assertFalse(PayCompositionState.user("13800000001").get("vip_end").getAsString().isEmpty());
        assertTrue(UserInfoManager.getInstance().isVip());

        ((EditText) centre.findViewById(R.id.etCardPwd)).setText("XT30DAYS");
        centre.findViewById(R.id.tvOpen).performClick();
        shown(1500);
        assertEquals("该学习卡已使用或已过期", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipInfoLeadsToTheCentre() throws Exception {
        logIn("13800000001", "123456");
        // This screen is reached by its ARouter path rather than through AppRouter.
        ARouter.getInstance().build("/pay/activity_vip_info").navigation(app());
        VipInfoActivity info = launchStarted(VipInfoActivity.class);
        info.findViewById(R.id.enter_vip_pay).performClick();
        // No assertion follows; the check is that launchStarted gets a started centre after the
        // tap.
        launchStarted(XSVipCenterActivity.class);
    }

    /** Opens the centre, keeps the first goods selected, taps "去支付" and opens the pay screen. */
    private XSPayActivity orderFirstGoods() throws Exception {
        logIn("13800000001", "123456");
        AppRouter.getInstance().openVipCenter(app(), null);
        XSVipCenterActivity centre = launchStarted(XSVipCenterActivity.class);
        shown(1500);
        // tvGoPay orders whichever goods is selected, and the centre is left with its first goods
        // selected.
        centre.findViewById(R.id.tvGoPay).performClick();
        shown(1500);
        XSPayActivity pay = launchStarted(XSPayActivity.class);
        shown(1500);
        return pay;
    }

    /** Picks the pay type row at position (0 WeChat, 1 Alipay) and taps pay. */
    private void payWith(XSPayActivity pay, int position) throws Exception {
        // The pay types are a RecyclerView, so position is the child index of a row that has been
        // laid out.
        RecyclerView types = pay.findViewById(R.id.tvPayType);
        types.getChildAt(position).performClick();
        pay.findViewById(R.id.llPay).performClick();
        // The wait of 2500 ms is longer than in the other steps, which leaves time for both the
        // order and the pay answer.
        shown(2500);
    }

    /** The newest order of the server. */
    private static JsonObject order() {
        List<JsonObject> orders = PayCompositionState.orders();
        // The list is newest last, so the last element is the order just made; on an empty list,
        // get(-1) throws IndexOutOfBoundsException.
        return orders.get(orders.size() - 1);
    }

    /** Lets network answers arrive, then lets the screen lay out what they brought. */
    private void shown(long millis) throws InterruptedException {
        settle(millis);
        // The extra 100 ms idle of the main looper runs the layout work that the answers posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Clicks the first view under root whose text is text. */
    private static void click(View root, String text) {
        // Only an exact match of the whole text counts; a partial match does not.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            // Children are visited in order, depth-first, by recursion.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                click(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

}
