/*
 * Drives the answering screens of one homework task end to end under Robolectric, against the
 * in-process XiaotServer backend. Each test first calls openJob, which logs in, turns task 516
 * into a result id kept in resultId, downloads the task's sounds, fetches the category's questions
 * and saved answers, hands them over through IntentUtils and opens the category's route. started
 * then builds the activity the router launched. The test works the views, advancing time with
 * settle or run, and reads back what the server stored through stored and state, which both depend
 * on the resultId that openJob set. texts, collect, layout, find and tap let assertions read and
 * tap the visible text of a laid-out window.
 */
package com.galnerex.interactive;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerex.common.AppRouter;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.core.security.crypto.RouterPrefs;
import com.galnerex.interactive.ui.interactive.AnswerDetailsActivity;
import com.galnerex.interactive.ui.interactive.ChooseAnswerActivity;
import com.galnerex.interactive.ui.interactive.CompleteSentenceActivity;
import com.galnerex.interactive.ui.interactive.OpenQuestionActivity;
import com.galnerex.interactive.ui.interactive.RolePlayActivity;
import com.galnerex.interactive.ui.interactive.RolePlayPreviewActivity;
import com.galnerex.interactive.ui.interactive.XSDictationActivity;
import com.galnerex.interactive.ui.interactive.XSDictationPreviewActivity;
import com.galnerex.interactive.report.AnalyticsParams;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;
import com.galnerex.xiaot.host.AppTestCase;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.XiaotServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The answering screens of role play, dictation, completion, cloze and open questions, opened the
 * way the task screen opens them (the item's questions and saved answers handed over through
 * IntentUtils, then the route), against the backend replacement's task 516.
 */
public class AnsweringJobsTest extends AppTestCase {

    /**
     * Set by openJob and used by stored, state, save and the report calls, so those only give
     * meaningful results after openJob has run.
     */
    private String resultId;

    /**
     * Logs 13800000001 in, fetches the task's sounds and the type's questions and answers as
     * TaskDetailPresenter does, hands them over and opens the type's route.
     */
    private void openJob(int category, String name) throws Exception {
        logIn("13800000001", "123456");

        Map<String, String> params = new HashMap<>();
        params.put("task_id", "516");
        // taskCheck maps the task id to the result id that every later request, and the server's
        // store, are keyed by.
        resultId = Api.instance().getUserService().taskCheck(params).blockingFirst().data.result_id;
        // The same map is reused: task_id is removed so the detail requests carry only result_id,
        // and category is added once the sounds are fetched.
        params.clear();
        params.put("result_id", resultId);
        // Each sound URL is copied to the local path that FileUtil.getAudioPath derives from it,
        // replacing any earlier copy, so the screens find the audio on disk.
        for (String url : Api.instance().getTaskService().getUnFinishWorkDetailList(params).blockingFirst().data.urls) {
            try (InputStream in = new URL(url).openStream()) {
                Files.copy(in, new File(FileUtil.getAudioPath(url)).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        params.put("category", String.valueOf(category));
        // extractDataJson takes the data part of the response as JSON text; the questions and
        // saved answers go into the handover unparsed.
        String content = InteractiveDataParser.extractDataJson(
                Api.instance().getTaskService().getJobDetailInfo(params).blockingFirst());
        String answers = InteractiveDataParser.extractDataJson(
                Api.instance().getTaskService().getJobAnswerCache(params).blockingFirst());
        // The result id is kept in RouterPrefs as well as in the handover object.
        RouterPrefs.getInstance(app()).setXtbcResultId(resultId);
        // The handover is stored before the route is opened because the started screen reads it
        // when it is created.
        IntentUtils.getInstance(app()).putString(InteractiveAnswerDetail.createForTask(
                "Unit 2", resultId, category, name, content, answers));
        // Any category other than 4, 20, 182 and 185 falls to the open-question route; the tests
        // use 200 for it.
        switch (category) {
            case 4:
                AppRouter.getInstance().openJobTaskRolePlay();
                break;
            case 20:
                AppRouter.getInstance().openJobTaskDictation();
                break;
            case 182:
                AppRouter.getInstance().openJobTaskClose();
                break;
            case 185:
                AppRouter.getInstance().openJobTaskCompletion();
                break;
            default:
                AppRouter.getInstance().openJobTaskOpenQuestion();
                break;
        }
    }

    /** Runs the screens for a while of both the phone's clock and the wall clock (recordings, sounds). */
    private void run(long millis) throws InterruptedException {
        // Each 50 ms step advances the main looper's clock and also sleeps for real, so recorder
        // and player threads get wall time too; run(1500) makes 30 steps and takes about 1.5 s.
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Builds the activity of that class the app started, passing over the others it started before. */
    private <T extends Activity> T started(Class<T> type) {
        Intent intent;
        // Started intents are consumed in order and those for other classes are dropped; if the
        // queue runs out before a match, the assertion fails and names the class.
        do {
            intent = shadowOf(app()).getNextStartedActivity();
            assertNotNull(type.getSimpleName() + " was not started", intent);
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        // setup drives the activity through create, start and resume to visible, so it reads the
        // handover as it would on a device.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Gathers the text of every visible TextView depth first in child order; EditTexts and Buttons
     * are included. The result serves both as assertion input and as the failure message.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // An invisible or gone view hides its whole subtree, so nothing below it is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(String.valueOf(((TextView) view).getText()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps the view showing the text (or the nearest parent that takes taps). */
    private static void tap(View root, String text) {
        // find and tapClickable come from AppTestCase.
        View view = find(root, TextView.class, text);
        assertNotNull("no " + text + " in " + texts(root), view);
        tapClickable(view);
    }

    private static View layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out the decor view at 720 by 1280 gives lists their child rows, so
        // texts can see the rows' text.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    private JsonObject stored(int category) {
        // The answers the server stored for this result, keyed first by category and then by
        // content id; entries carry fields such as right, result, score and quality.
        return XiaotServer.store().result(resultId).getAsJsonObject("answers").getAsJsonObject(String.valueOf(category));
    }

    private String state(int category) {
        JsonObject state = XiaotServer.store().result(resultId).getAsJsonObject("states")
                .getAsJsonObject(String.valueOf(category));
        // Gives an empty string while the category has no state; after a submit it reads "1".
        return state == null ? "" : state.get("state").getAsString();
    }

    private static String answerOf(JsonObject answers, String id, String key) {
        return answers.getAsJsonObject(id).get(key).getAsString();
    }

    @Test
    public void dictationSavesEachWordCheckedAndSubmitsFromThePreview() throws Exception {
        openJob(20, "单词听写");
        XSDictationActivity activity = started(XSDictationActivity.class);
        EditText input = activity.findViewById(R.id.answerEd);
        TextView next = activity.findViewById(R.id.nextBt);
        assertEquals("下一题", next.getText().toString());

        // The spaces and capital are kept in the input: the check ignores them and marks the word
        // right, while the preview shows the text as typed.
        input.setText(" Apple ");
        next.performClick();
        settle(700);
        // With two words in the task, the button changes to the submit label after the first one.
        assertEquals("提交", next.getText().toString());
        input.setText("orang");
        next.performClick();
        settle(700);
        JsonObject answers = stored(20);
        // dc1 counts as right despite its spaces and case; dc2's "orang" does not.
        assertEquals("1", answerOf(answers, "dc1", "right"));
        assertEquals("0", answerOf(answers, "dc2", "right"));

        // Submitting the last word opens the preview; the category only becomes state "1" once
        // commitBt is pressed.
        XSDictationPreviewActivity preview = started(XSDictationPreviewActivity.class);
        List<String> shown = texts(layout(preview));
        assertTrue(shown.toString(), shown.contains(" Apple ") && shown.contains("orang"));
        preview.findViewById(R.id.commitBt).performClick();
        settle(700);
        assertEquals("1", state(20));

        // Reporting action 1 for the category leads the app to start AnswerDetailsActivity, and
        // run gives it time to load.
        AnalyticsParams.reportAction(1, 20, "", resultId);
        AnswerDetailsActivity details = started(AnswerDetailsActivity.class);
        run(1000);
        shown = texts(layout(details));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("100分", "0分", "orang", "正确答案：orange")));
    }

    @Test
    public void dictationRefusesAnEmptyAnswer() throws Exception {
        openJob(20, "单词听写");
        XSDictationActivity activity = started(XSDictationActivity.class);
        // Pressing next with an empty input shows a toast and stores nothing for the category.
        activity.findViewById(R.id.nextBt).performClick();
        settle(300);
        assertEquals("请输入答案", ShadowToast.getTextOfLatestToast());
        assertTrue(stored(20).entrySet().isEmpty());
    }

    @Test
    public void completionSavesTheTypedBlankChecked() throws Exception {
        openJob(185, "完成句子");
        CompleteSentenceActivity activity = started(CompleteSentenceActivity.class);
        View root = layout(activity);
        // The counter 1/2 shows the first of two question items.
        assertTrue(texts(root).toString(), texts(root).contains("下一题") && texts(root).contains("1/2"));
        // The first EditText in the laid-out window is the blank of cs1a.
        find(root, EditText.class, null).setText("AM.");
        activity.findViewById(R.id.id_interactive_btn_submit).performClick();
        settle(700);
        assertTrue(texts(layout(activity)).toString(), texts(layout(activity)).contains("2/2"));
        assertEquals("1", answerOf(stored(185), "cs1a", "right"));
        assertEquals("AM.", answerOf(stored(185), "cs1a", "result"));
        // the type's score: one blank of two right
        assertEquals(50, Api.instance().getTaskService().submitCategoryTask(
                AnalyticsParams.createResultParams(resultId, "185")).blockingFirst().data.totalScore);
    }

    @Test
    public void clozeSavesTheChosenOptionAgainstTheKey() throws Exception {
        openJob(182, "完形填空");
        ChooseAnswerActivity activity = started(ChooseAnswerActivity.class);
        View root = layout(activity);
        // Tapping the option text "are" makes the server store letter B, which is not cz1a's key.
        tap(root, "are");
        activity.findViewById(R.id.id_interactive_choose_answer_btn_submit).performClick();
        settle(700);
        assertEquals("B", answerOf(stored(182), "cz1a", "result"));
        assertEquals("0", answerOf(stored(182), "cz1a", "right"));
    }

    @Test
    public void openQuestionSavesTheRecordingAndTextAndShowsThemInTheDetails() throws Exception {
        // frames come as the clock reaches them, so the recording's 30 s progress runs at the clock's pace
        ShadowChoreographer.setPaused(true);
        // The pause is lifted in finally so later tests get normal frames even if an assertion
        // fails.
        try {
            answerTheOpenQuestion();
        } finally {
            ShadowChoreographer.setPaused(false);
        }
    }

    private void answerTheOpenQuestion() throws Exception {
        // The microphone source is set before the screen opens so the recording hears it.
        hearVoice();
        openJob(200, "开放问题");
        OpenQuestionActivity activity = started(OpenQuestionActivity.class);
        View root = layout(activity);
        List<String> shown = texts(root);
        assertTrue(shown.toString(), shown.contains("可以从运动、读书、看电影等方面回答。"));
        // the recording runs until the second tap, and is uploaded as a recording
        tapClickable(activity.findViewById(R.id.recordRp));
        // After 1.5 s of recording the button's label asks for a tap to stop.
        run(1500);
        assertTrue(texts(layout(activity)).toString(), texts(layout(activity)).contains("点击结束录音"));
        tapClickable(activity.findViewById(R.id.recordRp));
        // A further 1.5 s lets the stopped recording be saved and uploaded before the text is
        // typed.
        run(1500);
        find(layout(activity), EditText.class, null).setText("I like playing football.");
        activity.findViewById(R.id.nextTv).performClick();
        settle(700);
        assertEquals("I like playing football.", answerOf(stored(200), "oq1", "result"));
        // quality holds the uploaded media; its first entry is the recording, with type "2" and an
        // mp3 url.
        JsonObject recording = stored(200).getAsJsonObject("oq1").getAsJsonArray("quality").get(0).getAsJsonObject();
        assertEquals("2", recording.get("type").getAsString());
        assertTrue(recording.toString(), recording.has("url") && recording.get("url").getAsString().endsWith(".mp3"));

        AnalyticsParams.reportAction(1, 200, "", resultId);
        AnswerDetailsActivity details = started(AnswerDetailsActivity.class);
        run(2000);
        shown = texts(layout(details));
        assertTrue(shown.toString(), shown.contains("I like playing football.") && shown.contains("我的得分：100分"));
    }

    @Test
    public void rolePlayPlaysTheOtherRoleRecordsTheChosenOnesAndSubmits() throws Exception {
        hearVoice();
        openJob(4, "情景对话");
        RolePlayActivity activity = started(RolePlayActivity.class);
        View root = layout(activity);
        assertTrue(texts(root).toString(), texts(root).contains("Nice to meet you."));

        // the first role of the dialog is Gina: her lines are recorded, Jenny's played
        activity.findViewById(R.id.id_interactive_role_play_start_ll).performClick();
        // Tapping start begins the dialog; 16 s lets the other role's lines play and the chosen
        // role's lines record, after which a dialog offers the next role.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "开始");
        run(16000);
        Dialog next = ShadowDialog.getLatestDialog();
        assertTrue(texts(next.getWindow().getDecorView()).toString(),
                texts(next.getWindow().getDecorView()).contains("Jenny"));
        tap(next.getWindow().getDecorView(), "下一个角色");
        // 8 s more covers the second role before the preview is started.
        run(8000);

        RolePlayPreviewActivity preview = started(RolePlayPreviewActivity.class);
        settle(700);
        JsonObject answers = stored(4);
        // After both roles the server holds three line answers for the category.
        assertEquals(3, answers.size());
        // a line recorded again stops at its time, and its play buttons come back
        layout(preview);
        // Recording a line again: 8 s lets it stop at its time limit, after which myRp is enabled
        // again.
        preview.findViewById(R.id.recordRp).performClick();
        run(8000);
        assertTrue(preview.findViewById(R.id.myRp).isEnabled());
        preview.findViewById(R.id.id_interactive_role_play_review_start).performClick();
        settle(1000);
        assertEquals("1", state(4));

        AnalyticsParams.reportAction(1, 4, "", resultId);
        AnswerDetailsActivity details = started(AnswerDetailsActivity.class);
        run(1000);
        List<String> shown = texts(layout(details));
        assertTrue(shown.toString(), shown.contains("Section 1") && shown.contains("Nice to meet you too "));
    }

    /** The microphone hears a voice: a tone, on for 5 of every 8 thousand samples. */
    private void hearVoice() {
        // Sample n is sin(n / 8) times 9000 while n % 8000 < 5000, else 0; so n = 4999 is sound
        // and n = 5000 is silence. The sine's period is about 50 samples, and 9000 stays within
        // the short range.
        hear(n -> (short) (Math.sin(n / 8.0) * (n % 8000 < 5000 ? 9000 : 0)));
    }

    /** Saves one written answer the way the answering pages do and gives back what was stored. */
    private JsonObject save(int category, String contentId, String text) {
        // Two maps built the same way: the first gets the answer added by putQuestionAnswer, the
        // second goes with it as the request's other parameters.
        Map<String, Object> answers = AnalyticsParams.createResultParams(resultId, String.valueOf(category));
        AnalyticsParams.putQuestionAnswer(answers, text, contentId);
        Api.instance().getTaskService().submitWorkByXTBC(answers,
                AnalyticsParams.createResultParams(resultId, String.valueOf(category))).blockingFirst();
        // The request blocks, so the stored entry read here already reflects this answer.
        return stored(category).getAsJsonObject(contentId);
    }

    @Test
    public void writtenAnswersAreCheckedIgnoringCaseSpacesAndPunctuationOnly() throws Exception {
        openJob(185, "完成句子");
        // Surrounding and repeated spaces are ignored, so "  her   " is right.
        assertEquals("1", save(185, "cs2a", "  her   ").get("right").getAsString());
        assertEquals("0", save(185, "cs1a", "is").get("right").getAsString());
        // Case and trailing punctuation are ignored, so "Orange!" matches.
        assertEquals("1", save(20, "dc2", "Orange!").get("right").getAsString());
        // A space inside the word still counts, so "app le" is wrong, and an empty answer is wrong
        // too.
        assertEquals("0", save(20, "dc1", "app le").get("right").getAsString());
        assertEquals("0", save(20, "dc1", "").get("right").getAsString());
        // An option letter matches its key in either case, and a right choice scores 100.
        assertEquals("1", save(182, "cz1b", "c").get("right").getAsString());
        assertEquals("100", save(182, "cz1b", "C").get("score").getAsString());
    }
}
