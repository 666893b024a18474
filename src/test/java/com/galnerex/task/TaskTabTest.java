/*
 * Robolectric tests of the homework tab, driven against the backend's served data. Each test logs
 * in, puts XSTaskWorkFragment into a bare FragmentActivity through showTab, then checks list rows,
 * toasts, routes and the screens that follow. finishTask calls the task service directly to answer
 * and submit a task before the tab loads, so a test can see that task leave the open list and
 * reach the records. resultIdOf reads the first page of open tasks to find a task's result id. row
 * lays a list out at a fixed size so its rows exist before a holder is asked for.
 */
package com.galnerex.task;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.common.AppRouter;
import com.galnerex.task.ui.XSTaskNotStartedActivity;
import com.galnerex.task.ui.XSTaskRecordActivity;
import com.galnerex.task.ui.XSTaskWorkFragment;
import com.galnerex.task.ui.ui.XSRecordDetailActivity;
import com.galnerex.xiaot.host.AppTestCase;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.service.task.TaskService;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The homework tab: the class's tasks open now, those not started yet, and the records of the
 * finished ones.
 */
public class TaskTabTest extends AppTestCase {

    private FragmentActivity showTab() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's views exist before settle
        // waits for its loads; a plain commit would be deferred to the main looper.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, XSTaskWorkFragment.newInstance()).commitNow();
        settle(1500);
        return activity;
    }

    /** The rows' views of a list, laid out as on a phone's screen. */
    private static View row(RecyclerView list, int position) {
        // Without a measure and layout pass the RecyclerView creates no holders, and
        // findViewHolderForAdapterPosition returns null; a position whose row falls below 1280 px
        // also has no holder and fails the assertion.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The user's result id of the open task named, from the app's task service. */
    private static String resultIdOf(String name) {
        // Only page 1 is fetched, so a task listed on a later page is not found and ends in the
        // AssertionError.
        Map<String, String> page = new HashMap<>();
        page.put("page", "1");
        for (XSUnFinishAppWorkListEntity.StartedBean bean : Api.instance().getTaskService()
                .getUnFinishWorkList(page).blockingFirst().data.getStarted()) {
            // With two open tasks of the same name, the first one listed gives the id.
            if (bean.getAstring().equals(name)) {
                return bean.getId();
            }
        }
        throw new AssertionError("no open task " + name);
    }

    /** Answers every question of the open task named with the score given, the way the answering screens send them. */
    private String finishTask(String name, int score) {
        TaskService service = Api.instance().getTaskService();
        String resultId = resultIdOf(name);
        // Each pair is {category, question key}: two questions in category 1, one in category 2.
        String[][] questions = {{"1", "w1"}, {"1", "w2"}, {"2", "s1"}};
        for (String[] q : questions) {
            Map<String, Object> answer = new HashMap<>();
            // For score 90 and key w1 this sends "question_and_answer[w1]" with the JSON
            // {"score":"90"}.
            answer.put("question_and_answer[" + q[1] + "]", "{\"score\":\"" + score + "\"}");
            Map<String, Object> params = new HashMap<>();
            params.put("result_id", resultId);
            params.put("category", q[0]);
            service.submitWorkByXTBC(answer, params).blockingFirst();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("result_id", resultId);
        // Once every question is answered, the task is closed in two calls, the category first and
        // then the whole task, each with only result_id.
        service.submitCategoryTask(params).blockingFirst();
        service.submitAllTasks(params).blockingFirst();
        return resultId;
    }

    @Test
    public void homeworkTabListsTheTasksOpenNowAndStartOpensTheAnsweringScreen() throws Exception {
        logIn("13800000001", "123456");
        ARouter.openDebug();
        FragmentActivity activity = showTab();
        RecyclerView list = activity.findViewById(R.id.id_task_work_recycle_view);
        View first = row(list, 0);
        assertEquals("Unit 1 单词与句子", ((TextView) first.findViewById(R.id.id_task_tv_title)).getText().toString());
        // the first of the tasks open now, counted against all of them
        String process = ((TextView) first.findViewById(R.id.id_item_task_tv_process)).getText().toString();
        // The pattern accepts 1/2 through 1/9, so a total of 10 or more open tasks would fail
        // here.
        assertTrue(process, process.matches("1/[2-9]"));
        assertEquals("My family 作文", ((TextView) row(list, 1).findViewById(R.id.id_task_tv_title)).getText().toString());
        // A task that has not started yet must not be among the open ones.
        assertFalse(texts(activity).contains("Unit 2 单词预习"));

        first.findViewById(R.id.id_task_fl_start_job).performClick();
        // The start button asks the router for the answering screen, with the result id the
        // service reports for that task as its extra.
        assertRouteAskedFor("/interactive/activity_interactive_task", "task_detail.result_id", resultIdOf("Unit 1 单词与句子"));
    }

    @Test
    public void theHomeworkRecordsSaySoWhenTheBackendCantBeReached() throws Exception {
        logIn("13800000001", "123456");
        FragmentActivity activity = showTab();
        // The backend stops only after the tab has loaded, so only the records screen's request
        // fails.
        server.XiaotServer.stop();
        ((SToolBar) activity.findViewById(R.id.id_task_work_tool_bar)).getRightView().performClick();
        launchStarted(XSTaskRecordActivity.class);
        settle(1500);
        // The test compares against the observer's constant, so changing the tip's wording does
        // not break it.
        assertEquals(com.ixnevel.corelib.core.network.observer.XSObserver.NET_ERROR_TIP, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notStartedTasksShowUnderTheDateTheyOpenAndDoNotOpen() throws Exception {
        logIn("13800000001", "123456");
        FragmentActivity activity = showTab();
        View entry = activity.findViewById(R.id.id_task_not_complete_tv);
        assertTrue(entry.isShown());
        entry.performClick();
        XSTaskNotStartedActivity notStarted = launchStarted(XSTaskNotStartedActivity.class);
        RecyclerView list = notStarted.findViewById(R.id.id_task_not_started_rv);
        // Row 0 is the date header and row 1 is the first task under it; headers and tasks share
        // one list.
        assertEquals("2099-06-01", ((TextView) row(list, 0).findViewById(R.id.id_task_not_started_time_label)).getText().toString());
        View task = row(list, 1);
        assertEquals("Unit 2 单词预习", ((TextView) task.findViewById(R.id.id_task_not_started_tv)).getText().toString());
        task.performClick();
        // The click only shows a toast and starts no screen.
        assertEquals("作业还没有开始", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFinishedTaskLeavesTheTabAndOpensItsRecordWithItsScore() throws Exception {
        logIn("13800000001", "123456");
        // The task is finished before the tab is built, so the tab's first load already sees it
        // closed.
        String resultId = finishTask("Unit 1 单词与句子", 90);
        FragmentActivity activity = showTab();
        assertFalse(texts(activity).contains("Unit 1 单词与句子"));

        ((SToolBar) activity.findViewById(R.id.id_task_work_tool_bar)).getRightView().performClick();
        XSTaskRecordActivity records = launchStarted(XSTaskRecordActivity.class);
        settle(1000);
        RecyclerView list = records.findViewById(R.id.id_interactive_job_detail_rv);
        View record = row(list, 0);
        assertTrue(texts(record, new ArrayList<>()).contains("Unit 1 单词与句子"));
        record.performClick();
        XSRecordDetailActivity detail = launchStarted(XSRecordDetailActivity.class);
        // The record passes the same result id that finishTask submitted under.
        assertEquals(resultId, detail.getIntent().getStringExtra("task_detail.result_id"));
        settle(1000);
        List<String> shown = texts(detail);
        // The integer score sent as "90" shows with one decimal place.
        assertTrue(shown.toString(), shown.contains("90.0"));
        assertTrue(shown.toString(), shown.contains("单词跟读"));
    }

    @Test
    public void aStudentWithoutAClassIsOfferedToJoinOne() throws Exception {
        logIn("13800000002", "654321");
        FragmentActivity activity = showTab();
        List<String> shown = texts(activity);
        assertTrue(shown.toString(), shown.contains("加入班级"));
        assertFalse(shown.contains("Unit 1 单词与句子"));
        // A student without a class gets no entry to the not-started tasks.
        assertFalse(activity.findViewById(R.id.id_task_not_complete_tv).isShown());
    }

    @Test
    public void aTaskBeforeItsStartCannotBeOpened() throws Exception {
        logIn("13800000001", "123456");
        TaskService service = Api.instance().getTaskService();
        // This takes the first task of the first group in the not-started list; an empty list
        // throws here instead of testing the refusal.
        String resultId = service.getUnstartUnFinishWorkList().blockingFirst().data.getNo_start().get(0).getData().get(0).getId();
        Map<String, String> params = new HashMap<>();
        params.put("result_id", resultId);
        // AssertionError is an Error, so the catch below does not swallow it when the detail call
        // succeeds.
        try {
            service.getUnFinishWorkDetailList(params).blockingFirst();
            throw new AssertionError("a task not started was opened");
        } catch (RuntimeException e) {
            // The refusal surfaces from blockingFirst as a RuntimeException whose cause is the
            // server's exception, carrying code 3004.
            XSServerException refused = (XSServerException) e.getCause();
            assertEquals(3004, refused.code);
        }
    }

    @Test
    public void aRecordUnder60ShowsItsScoreOnTheLowBand() throws Exception {
        logIn("13800000001", "123456");
        String resultId = finishTask("Unit 1 单词与句子", 50);
        // The detail screen is opened through the app's router directly, without the tab or the
        // records list.
        AppRouter.getInstance().openTaskRecordDetail(resultId);
        XSRecordDetailActivity detail = launchStarted(XSRecordDetailActivity.class);
        settle(1000);
        assertTrue(texts(detail).contains("50.0"));
        ImageView band = detail.findViewById(R.id.id_record_detail_score_bg);
        // A score of 50 must show the band drawn from ssound_ic_record_detail_60;
        // getCreatedFromResId gives the resource the image was loaded from.
        assertEquals(R.drawable.ssound_ic_record_detail_60, shadowOf(band.getDrawable()).getCreatedFromResId());
    }
}
