/*
 * Robolectric tests of the mock-exam module, each logged in before it runs: the exam tab's two
 * album pages and status filter, the city chooser, the records list and the pending-upload screen.
 * publishPaper drives the server through publish and then start of paper 30001001, so that the
 * records and pending-upload tests have a task id and result id to show. examTab hosts
 * MockExamFragment in a bare FragmentActivity, and the tests check what the screens show by
 * reading the text of their views. The @Before method clears the saved filter keys and the filter
 * cache, so that a condition chosen in one test does not shape the next test's lists.
 */
package com.ixnevel.mockexam;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.view.View;
import android.widget.TextView;

import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.xiaot.host.AppTestCase;
import com.galnerex.common.AppRouter;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.corelib.utils.net.EvalHelper;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.MockExamAddressActivity;
import com.ixnevel.mockexam.ui.mockexam.MockExamFragment;
import com.ixnevel.mockexam.ui.mockexam.PendingeUploadActivity;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MockExamTest extends AppTestCase {

    /**
     * The filter's conditions live in process-wide caches (memory, and XSSpUtil whose preferences
     * outlive a test's application); each test starts as a fresh install does.
     */
    @Before
    public void freshFilter() {
        // Both keys are overwritten, so a condition saved under either key by an earlier test is
        // not read back.
        XSSpUtil.getSingleInstance().putString("mock_filter_key", "");
        XSSpUtil.getSingleInstance().putString("mock_filter_key_v1", "");
        // The in-memory cache is reset as well; clearing only the preferences would leave
        // conditions still held from an earlier test.
        FilterConditionCache.resetCache();
    }

    /** Publishes the listening paper as the answer home does; returns its task and result ids. */
    private String[] publishPaper() throws Exception {
        String token = AppConfig.getInstance().getAccessToken();
        Map<String, String> args = new HashMap<>();
        args.put("pager_id", "30001001");
        args.put("ignore_old", "0");
        // formPublishPager takes the token as its own argument and returns the publish result,
        // whose taskId the start call needs, so start can only follow publish.
        PublishEntity publish = await(MoldTestRSManager.getInstance().formPublishPager(token, args));
        Map<String, String> start = new HashMap<>();
        // startTestPager takes the token inside the map under access-token, not as a separate
        // argument.
        start.put("access-token", token);
        start.put("task_id", publish.taskId);
        StartTestPagerEntity started = await(MoldTestRSManager.getInstance().startTestPager(start));
        // Index 0 is the task id and index 1 the result id;
        // pendingUploadSendsTheAnswersKeptOnTheDevice passes them to saveMockData in that order.
        return new String[]{publish.taskId, started.resultId};
    }

    private FragmentActivity examTab() throws Exception {
        // setup() takes the activity through create, start and resume, so the fragment is added to
        // a live content view.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views exist before the wait that
        // follows.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MockExamFragment.newInstance()).commitNow();
        settle(800);
        return activity;
    }

    @Test
    public void examTabListsTheAlbumsOfEachKind() throws Exception {
        logIn("13800000001", "123456");
        FragmentActivity activity = examTab();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The page order is not assumed: the page titled "听说" is index hear, and the other page is
        // 1 - hear. For example, if page 0 has another title, hear is 1 and the other page is 0.
        int hear = "听说".contentEquals(pager.getAdapter().getPageTitle(0)) ? 0 : 1;
        pager.setCurrentItem(hear);
        settle(500);
        // Only the chosen page's own view is read here, so the album of the other kind can be
        // asserted absent from it.
        List<String> shown = texts(pager.getChildAt(hear), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("七年级听说专辑") && shown.contains("共1套"));
        assertFalse(shown.contains("八年级听力专辑"));
        pager.setCurrentItem(1 - hear);
        settle(800);
        // After switching, the whole window is read, so the check does not depend on which pager
        // child holds the second page.
        shown = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("八年级听力专辑"));
    }

    @Test
    public void statusFilterNarrowsTheAlbumsAndIsKeptForNextTime() throws Exception {
        logIn("13800000001", "123456");
        FragmentActivity activity = examTab();
        // Child 0 of the pager is the page whose filter is opened and read back.
        View page = ((ViewPager) activity.findViewById(R.id.viewPager)).getChildAt(0);
        page.findViewById(R.id.id_filter_status).performClick();
        settle(500);
        // The status filter shows as a PopupWindow, which the application shadow reports as the
        // latest one.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        // Choosing "已做" should leave this page showing that label together with the empty-list
        // text "暂无试卷".
        tapClickable(find(popup.getContentView(), TextView.class, "已做"));
        settle(800);
        List<String> shown = texts(page, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("已做") && shown.contains("暂无试卷"));
        // the other tab lists by its own conditions, not by this one's
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        settle(800);
        // The other page still shows its album count, so the filter applies per page.
        assertTrue(texts(((ViewPager) activity.findViewById(R.id.viewPager)).getChildAt(1), new ArrayList<>()).contains("共1套"));

        // A new tab in a new activity has to read the condition back from where it was saved; this
        // shows that the choice outlives the screen. freshFilter clears it only between tests.
        activity.finish();
        shown = texts(examTab().getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("已做") && shown.contains("暂无试卷"));
    }

    @Test
    public void addressScreenListsTheCitiesAndKeepsTheOneChosen() throws Exception {
        logIn("13800000001", "123456");
        MockExamAddressActivity activity = Robolectric.buildActivity(MockExamAddressActivity.class).setup().get();
        settle(500);
        List<String> shown = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("华北", "北京", "天津", "华东", "上海")));
        // Tapping a city both finishes the screen and writes the city's name to mold_test_sp under
        // current_city_name.
        tapClickable(find(activity.getWindow().getDecorView(), TextView.class, "上海"));
        assertTrue(activity.isFinishing());
        assertEquals("上海", app().getSharedPreferences("mold_test_sp", Context.MODE_PRIVATE)
                .getString("current_city_name", null));
    }

    @Test
    public void recordsListThePaperStartedAndOpenItsAnswerHome() throws Exception {
        logIn("13800000001", "123456");
        // The paper is published and started before the records screen is built, so the screen's
        // first load already lists it.
        publishPaper();
        MockExamRecordsActivity records = Robolectric.buildActivity(MockExamRecordsActivity.class).setup().get();
        settle(500);
        List<String> shown = texts(records.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("八年级听力模拟一"));
        RecyclerView list = find(records.getWindow().getDecorView(), RecyclerView.class, null);
        // Clicking the first row is expected to start the answer home of that paper, which
        // launchStarted then brings up.
        list.getChildAt(0).performClick();
        AnswerHomeActivity home = launchStarted(AnswerHomeActivity.class);
        settle(500);
        assertTrue(texts(home.getWindow().getDecorView(), new ArrayList<>()).contains("八年级听力模拟一"));
    }

    @Test
    public void pendingUploadSendsTheAnswersKeptOnTheDevice() throws Exception {
        logIn("13800000001", "123456");
        String[] ids = publishPaper();
        Map<String, String> answers = new HashMap<>();
        answers.put("answers[0][problem_id]", "30011");
        answers.put("answers[0][result]", "C");
        // The answers are saved on the device under the published task id and result id, so the
        // pending screen shows one row whose upload the server can accept.
        MockReUploadHelper.getInstance(app()).saveMockData(ids[0], ids[1], "八年级听力模拟一", "2024-05-01",
                Collections.singletonList(EvalHelper.EvalParamsEntity.createSubmitTask(answers, "100", "1",
                        ids[0], ids[1], "", "", "")));

        // The screen is opened through the router, as the app opens it, before the started
        // activity is launched.
        AppRouter.getInstance().openPendingUpload();
        PendingeUploadActivity activity = launchStarted(PendingeUploadActivity.class);
        settle(300);
        View row = activity.findViewById(R.id.recycler_view);
        List<String> shown = texts(row, new ArrayList<>());
        // Before any tap, the row offers "重新上传" and does not show the in-progress label "上传中".
        assertTrue(shown.toString(), shown.contains("八年级听力模拟一") && shown.contains("发布时间: 2024-05-01")
                && shown.contains("重新上传") && !shown.contains("上传中"));
        assertEquals("当前为移动网络", ((TextView) activity.findViewById(R.id.netTipTv)).getText().toString());

        row.findViewById(R.id.againTv).performClick();
        // This polls in 100 ms steps for at most 60 rounds, about six seconds, and stops early
        // once the screen finishes after the upload.
        for (int i = 0; i < 60 && !activity.isFinishing(); i++) {
            settle(100);
        }
        assertTrue(activity.isFinishing());
        // A finished upload removes the saved entry, leaving the device's list empty.
        assertTrue(MockReUploadHelper.getInstance(app()).getMockReUploadList().isEmpty());
        Map<String, String> token = new HashMap<>();
        token.put("access-token", AppConfig.getInstance().getAccessToken());
        List<com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity> done =
                await(MoldTestRSManager.getInstance().getCompletedPaperList(token));
        assertEquals(1, done.size());
        // Answer C to problem 30011 matches the choice's key, which TestPaperTest scores 3 of the
        // paper's 6, hence "3.0".
        assertEquals("3.0", done.get(0).score);
    }
}
