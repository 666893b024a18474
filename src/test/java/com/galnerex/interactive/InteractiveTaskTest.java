/*
 * Opens the homework task screen through the router the way the homework tab does, against the
 * in-process backend, and checks its list of question groups and where a row leads. openTask logs
 * in, turns the task id into a result id with taskCheck, opens the route, builds the started
 * InteractiveActivity, waits for it to load and lays out its RecyclerView so the rows are bound.
 */
package com.galnerex.interactive;

import android.support.v7.widget.RecyclerView;

import com.galnerex.common.AppRouter;
import com.galnerex.composition.XSCompositionWorkDetailActivity;
import com.galnerex.interactive.ui.interactive.InteractiveActivity;
import com.galnerex.xiaot.host.AppTestCase;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.TaskCheckEntity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The homework task screen, opened the way the homework tab opens it, against the backend replacement.
 */
public class InteractiveTaskTest extends AppTestCase {

    private String resultOfTask(String taskId) {
        Map<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        BaseEntity<TaskCheckEntity> entity = Api.instance().getUserService().taskCheck(params).blockingFirst();
        // The result id, not the task id, is what the task screen's route takes.
        return entity.data.result_id;
    }

    /** Logs in and opens the task's screen as the homework tab does; its list of types laid out on the screen. */
    private RecyclerView openTask(String taskId) throws Exception {
        logIn("13800000001", "123456");
        AppRouter.getInstance().openInteractiveTaskResult(resultOfTask(taskId));
        InteractiveActivity activity = launchStarted(InteractiveActivity.class);
        settle(1500);
        RecyclerView list = activity.findViewById(R.id.id_interactive_job_detail_rv);
        // measure(0, 0) passes unspecified specs; the layout at 720 by 1280 makes the adapter bind
        // rows that texts can read.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list;
    }

    @Test
    public void listsTheQuestionGroupsOfTheTask() throws Exception {
        RecyclerView list = openTask("501");
        List<String> shown = new ArrayList<>();
        texts(list, shown);
        assertTrue(shown.toString(), shown.contains("单词跟读"));
        assertTrue(shown.toString(), shown.contains("句子跟读"));
        // Task 501 has exactly two groups.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aWritingTypeOpensTheCompositionScreenOfItsHomework() throws Exception {
        // The recording permission is granted up front so the writing flow does not stop to ask
        // for it.
        org.robolectric.Shadows.shadowOf(app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        RecyclerView list = openTask("502");
        // Row 0 of task 502 is its writing type.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle(500);
        // off WiFi the task's files are fetched only when the user agrees
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_ok).performClick();

        XSCompositionWorkDetailActivity writing = launchStarted(XSCompositionWorkDetailActivity.class);
        settle(1500);
        assertTrue(texts(writing).toString(), texts(writing).contains("Write about your family."));
    }
}
