/*
 * Drives the homework reading screens end to end: each test logs in, opens a task or lesson
 * through AppRouter, taps a group in the task's list, and goes through the count-down and a
 * simulated recording. It then checks both the screen and what XiaotServer's store holds for the
 * result. The tone fed to the microphone and the connected Wi-Fi set up before each test are
 * shared by every test. openTask sets resultId, which answers and the store lookups read, so
 * openTask must run first in those tests. Timing rests on settle and run, which advance the main
 * looper so the screens' delays and the recording thread move forward together.
 */
package com.galnerex.interactive;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galnerex.common.AppRouter;
import com.galnerex.interactive.report.AnalyticsParams;
import com.galnerex.interactive.ui.interactive.CountDownActivity;
import com.galnerex.interactive.ui.interactive.InteractiveActivity;
import com.galnerex.interactive.ui.interactive.XSSentenceActivity;
import com.galnerex.interactive.ui.interactive.XSSentencePreviewActivity;
import com.galnerex.interactive.ui.interactive.XSTextActivity;
import com.galnerex.interactive.ui.interactive.XSTextPreviewActivity;
import com.galnerex.interactive.ui.interactive.XSWordActivity;
import com.galnerex.interactive.ui.interactive.XSWordPreviewActivity;
import com.galnerex.xiaot.host.AppTestCase;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.entity.TaskCheckEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;

import server.XiaotServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reading jobs of a homework task (words, sentences), opened from the task screen as the user
 * opens them, read aloud into the engine stand-in and saved on the backend replacement.
 */
public class ReadingJobsTest extends AppTestCase {

    /**
     * Result id from the task check in openTask; it stays null in a test that never calls
     * openTask, such as the lesson test, so answers must not be used there.
     */
    private String resultId;

    /** A voice on the microphone: a steady 200 Hz tone, loud enough to count as speech. */
    @Before
    public void voiceAndWifi() {
        // Sample n of a 200 Hz sine at a 16000 Hz sample rate, scaled to 8000 of the 16-bit range;
        // for n = 20 the angle is 2π·200·20/16000 = π/2, so the sample is 8000.
        hear(n -> (int) (Math.sin(2 * Math.PI * 200 * n / 16000.0) * 8000));
        ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
        // Reports a connected Wi-Fi network so screens that check connectivity before fetching
        // audio or saving answers go ahead.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void quiet() {
        // Removes the tone set by hear so it does not carry over into another test.
        ShadowAudioRecord.clearSource();
    }

    /** Logs 13800000001 in through the app's own log-in request and opens a task as the homework tab does. */
    private InteractiveActivity openTask(String taskId) throws Exception {
        logIn("13800000001", "123456");
        Map<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        // blockingFirst makes the task check synchronous, so resultId is known before the router
        // opens the task, which is keyed by that id.
        TaskCheckEntity check = Api.instance().getUserService().taskCheck(params).blockingFirst().data;
        resultId = check.result_id;
        AppRouter.getInstance().openInteractiveTaskResult(resultId);
        InteractiveActivity task = launchStarted(InteractiveActivity.class);
        // Gives the task screen time to load its groups before openGroup looks up a row.
        settle(1500);
        return task;
    }

    /** Taps a group of the task screen and waits for the screen it opens (its audio fetched first). */
    private <T extends Activity> T openGroup(InteractiveActivity task, int position, Class<T> screen) throws Exception {
        RecyclerView list = task.findViewById(R.id.id_interactive_job_detail_rv);
        // The list is measured and laid out by hand at 720×1280 so its view holders exist; without
        // a layout findViewHolderForAdapterPosition returns null and the click below throws.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The group's screen starts only after its audio is fetched, so the start is polled for
        // before launchStarted takes it.
        waitForStart();
        return launchStarted(screen);
    }

    private void waitForStart() throws InterruptedException {
        // Polls up to 100 times with settle(50) between checks, and returns quietly if no start
        // intent turns up.
        for (int i = 0; i < 100 && shadowOf(app()).peekNextStartedActivity() == null; i++) {
            settle(50);
        }
    }

    /** Moves the simulated clock on in small steps, giving the recording thread real time to keep up. */
    private void run(long millis) throws InterruptedException {
        // Advances in 100 ms steps: run(3000) makes 30 steps and sleeps 30 × 15 = 450 ms of real
        // time in all.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep lets the recording thread, which runs on wall-clock time rather than
            // the looper clock, deliver audio between steps.
            Thread.sleep(15);
        }
    }

    /** The count-down the reading screen opens first runs out and hands its result back. */
    private void countDown(Activity reading) throws InterruptedException {
        // getNextStartedActivity also removes the intent from the queue, so later starts are read
        // in order.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(CountDownActivity.class.getName(), intent.getComponent().getClassName());
        // The reading screen started the count-down for a result, so it is built here from that
        // same intent.
        CountDownActivity countDown = Robolectric.buildActivity(CountDownActivity.class, intent).setup().get();
        run(3000);
        assertTrue(countDown.isFinishing());
        // Hands the count-down's result code back to the reading screen, as the system would on
        // finish, which is what starts the reading.
        shadowOf(reading).receiveResult(intent, shadowOf(countDown).getResultCode(), null);
    }

    /** The model audio plays, the recording runs for its time, the engine scores it, the answer is saved. */
    private void readAloud() throws InterruptedException {
        settle(300);
        // Both spans go through run rather than one settle so the recording thread keeps pace;
        // settle(1500) afterwards leaves time for scoring and the save request.
        run(1200);
        run(4000);
        settle(1500);
    }

    private JsonObject answers(String category) {
        // Saved answers are grouped per category key ("1" words, "2" sentences, "3" passage in
        // these tests) and then keyed by content id.
        return XiaotServer.store().result(resultId).getAsJsonObject("answers").getAsJsonObject(category);
    }

    private static int score(TextView scoreText) {
        String shown = scoreText.getText().toString();
        // The score view shows a number followed by the suffix "分"; the suffix is stripped, so
        // "87分" parses to 87, and any other text fails the check or makes parseInt throw.
        assertTrue(shown, shown.endsWith("分"));
        return Integer.parseInt(shown.substring(0, shown.length() - 1));
    }

    @Test
    public void readsTheWordsScoresThemAndSubmitsTheGroup() throws Exception {
        // In task 501 the group at position 0 is the word group, and its first word is "name".
        XSWordActivity words = openGroup(openTask("501"), 0, XSWordActivity.class);
        assertEquals("name", ((TextView) words.findViewById(R.id.contentTv)).getText().toString());
        countDown(words);
        readAloud();
        int first = score(words.findViewById(R.id.scoreTv));
        assertTrue("voice scores above 0", first > 0);
        // The score on screen must match the one saved under w1 in category "1", compared as
        // strings.
        assertEquals(String.valueOf(first), answers("1").getAsJsonObject("w1").get("score").getAsString());

        // Next moves on to the second word, "nice", and its reading is saved under w2.
        words.findViewById(R.id.nextTv).performClick();
        readAloud();
        assertEquals("nice", ((TextView) words.findViewById(R.id.contentTv)).getText().toString());
        assertEquals(String.valueOf(score(words.findViewById(R.id.scoreTv))),
                answers("1").getAsJsonObject("w2").get("score").getAsString());

        // Next on the last word opens the word preview rather than another word.
        words.findViewById(R.id.nextTv).performClick();
        settle(1000);
        XSWordPreviewActivity preview = launchStarted(XSWordPreviewActivity.class);
        settle(500);
        RecyclerView list = preview.findViewById(R.id.recyclerView);
        // Two words were read, so the preview lists two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        // The first row shows the first word's score with the same suffix as the reading screen.
        assertEquals(first + "分", ((TextView) list.getChildAt(0).findViewById(R.id.scoreTv)).getText().toString());
        preview.findViewById(R.id.commitBt).performClick();
        settle(1000);
        // Committing the preview sets the state of category "1" to 1 in the stored result.
        JsonObject state = XiaotServer.store().result(resultId).getAsJsonObject("states").getAsJsonObject("1");
        assertEquals(1, state.get("state").getAsInt());
    }

    @Test
    public void aLessonReadToTheEndIsScoredAndShowsInThePracticeRecords() throws Exception {
        logIn("13800000001", "123456");
        // Opens a lesson by unit, ids and titles instead of a task, so openTask and resultId play
        // no part here.
        AppRouter.getInstance().openInteractiveTask("u1", "1", "l1", "Unit 1 My name's Gina", "Section A");
        InteractiveActivity lesson = launchStarted(InteractiveActivity.class);
        settle(1500);
        XSWordActivity words = openGroup(lesson, 0, XSWordActivity.class);
        countDown(words);
        // The lesson's word group has three words; the third Next opens the preview.
        for (int i = 0; i < 3; i++) {
            readAloud();
            words.findViewById(R.id.nextTv).performClick();
        }
        settle(1000);
        XSWordPreviewActivity preview = launchStarted(XSWordPreviewActivity.class);
        settle(500);
        preview.findViewById(R.id.commitBt).performClick();
        settle(1000);

        // The committed lesson shows up as the first practice record, named by its section and
        // with an all-digit score.
        PracticeRecordEntity records = await(Api.instance().getPracticeService().getPracticeRecordList("1", "1"));
        assertEquals("Section A", records.data.get(0).aname);
        assertTrue(records.data.get(0).score, records.data.get(0).score.matches("[0-9]+"));
    }

    @Test
    public void readsTheSentenceAndSavesItsScore() throws Exception {
        // In task 501 the group at position 1 is the sentence group.
        XSSentenceActivity sentences = openGroup(openTask("501"), 1, XSSentenceActivity.class);
        countDown(sentences);
        readAloud();
        int score = score(sentences.findViewById(R.id.scoreTv));
        assertTrue(score > 0);
        // the sentence stays, coloured word by word
        assertEquals("What's your name ", ((TextView) sentences.findViewById(R.id.contentTv)).getText().toString());
        // The shown score is the one saved under s1 in category "2".
        assertEquals(String.valueOf(score), answers("2").getAsJsonObject("s1").get("score").getAsString());
        sentences.findViewById(R.id.nextTv).performClick();
        settle(1000);
        XSSentencePreviewActivity preview = launchStarted(XSSentencePreviewActivity.class);
        settle(500);
        // Only s1 is saved: Next on the one sentence opened the preview instead of another
        // sentence.
        assertEquals(Collections.singleton("s1"), answers("2").keySet());
        preview.findViewById(R.id.commitBt).performClick();
        settle(1000);
        // Committing sets the state of category "2" to 1.
        assertEquals(1, XiaotServer.store().result(resultId).getAsJsonObject("states").getAsJsonObject("2")
                .get("state").getAsInt());
    }

    @Test
    public void aPassageNotYetReadOffersOnlyItsStart() throws Exception {
        // Task 518's group at position 0 is a passage, read on XSTextActivity.
        XSTextActivity text = openGroup(openTask("518"), 0, XSTextActivity.class);
        settle(500);
        // With nothing read yet, only the start button shows, not the submit-again button.
        assertTrue(text.findViewById(R.id.buttonTv).isShown());
        assertFalse(text.findViewById(R.id.submitAgainTv).isShown());
    }

    @Test
    public void readsThePassageAndSavesEverySentence() throws Exception {
        XSTextActivity text = openGroup(openTask("518"), 0, XSTextActivity.class);
        // Starting the passage reads it straight through, with no count-down to hand back.
        text.findViewById(R.id.buttonTv).performClick();
        settle(300);
        // run(8000) covers the recording for the whole passage; the later run(500) gives the
        // preview time to start.
        run(8000);
        settle(1500);
        run(500);
        XSTextPreviewActivity preview = launchStarted(XSTextPreviewActivity.class);
        JsonObject saved = answers("3");
        // Each of the passage's two sentences is saved under its own content id.
        assertEquals(2, saved.size());
        assertTrue(saved.getAsJsonObject("p1s2").get("score").getAsInt() > 0);
        settle(500);
        RecyclerView list = preview.findViewById(R.id.recyclerView);
        // The preview shows the passage as a single row.
        assertEquals(1, list.getAdapter().getItemCount());
        preview.findViewById(R.id.commitBt).performClick();
        settle(1500);
        JsonObject result = XiaotServer.store().result(resultId);
        // The score stored for category "3" equals the saved score of p1s2, within 0.01.
        assertEquals(saved.getAsJsonObject("p1s2").get("score").getAsDouble(),
                result.getAsJsonObject("states").getAsJsonObject("3").get("score").getAsDouble(), 0.01);
        // After this commit the whole result is marked completed.
        assertEquals(1, result.get("completed").getAsInt());
        // the homework tab's records now list the task with its score
        XSFinishWorkList records = Api.instance().getTaskService().getFinishWorkList(
                Collections.singletonMap("page", "1")).blockingFirst().data;
        // The finished-work list now holds this result first, with the result's stored score.
        assertEquals(resultId, records.data.get(0).id);
        assertEquals(result.get("score").getAsString(), records.data.get(0).score);

        // its details show the passage as read
        while (shadowOf(app()).getNextStartedActivity() != null) {
            settle(10);
        }
        AnalyticsParams.reportAction(1, 3, "", resultId);
        Activity details = launchStarted(com.galnerex.interactive.ui.interactive.AnswerDetailsActivity.class);
        settle(1000);
        List<String> shown = allTexts(details.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Hello I'm Gina Nice to meet you "));
    }

    /** An answer saved as the word screen saves it: the score and the engine's result for the word. */
    private static String quality(String word, int score) {
        // For example quality("name", 80) gives request_id "rname", refText "name", and 80 as
        // overall, pron and the one detail score.
        return "{\"request_id\":\"r" + word + "\",\"params\":{\"request\":{\"coreType\":\"en.word.score\",\"refText\":\"" + word + "\"}},"
                + "\"result\":{\"overall\":" + score + ",\"pron\":" + score + ",\"details\":[{\"char\":\"" + word + "\",\"score\":" + score + "}]}}";
    }

    @Test
    public void aGroupReadToTheEndReopensOnItsPreview() throws Exception {
        InteractiveActivity task = openTask("501");
        // Builds the save request for category "1" and adds w1 and w2 with their scores, so both
        // words count as answered without being read.
        Map<String, Object> save = AnalyticsParams.createResultParams(resultId, "1");
        AnalyticsParams.putQuestionAnswerNoPreview(save, "w1", "80", quality("name", 80));
        AnalyticsParams.putQuestionAnswerNoPreview(save, "w2", "55", quality("nice", 55));
        Api.instance().getTaskService().submitWorkByXTBC(save, AnalyticsParams.createResultParams(resultId, "1")).blockingFirst();

        // The last word already has an answer, so tapping the group opens the preview instead of
        // the word screen.
        XSWordPreviewActivity preview = openGroup(task, 0, XSWordPreviewActivity.class);
        settle(500);
        RecyclerView list = preview.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        // The second row shows the 55 saved for w2.
        assertEquals("55分", ((TextView) list.getChildAt(1).findViewById(R.id.scoreTv)).getText().toString());

        // once submitted, the group opens on its answer details
        List<String> shown = submitGroupAndShowDetails(task);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("name", "80分", "nice", "55分")));
    }

    /** Submits the first group, refreshes the task and opens the group again, on its answer details. */
    private List<String> submitGroupAndShowDetails(InteractiveActivity task) throws Exception {
        // Submits category "1"; onRefresh reloads the task so its list has the submitted state
        // before the group is tapped again.
        Api.instance().getTaskService().submitCategoryTask(AnalyticsParams.createResultParams(resultId, "1")).blockingFirst();
        task.onRefresh();
        settle(1500);
        Activity details = openGroup(task, 0, com.galnerex.interactive.ui.interactive.AnswerDetailsActivity.class);
        settle(1000);
        return allTexts(details.getWindow().getDecorView());
    }

    @Test
    public void aGroupSubmittedWithAWordUnreadShowsItsDetails() throws Exception {
        // Only w1 is saved, so w2 stays unread when the group is submitted.
        InteractiveActivity task = openTask("501");
        Map<String, Object> save = AnalyticsParams.createResultParams(resultId, "1");
        AnalyticsParams.putQuestionAnswerNoPreview(save, "w1", "80", quality("name", 80));
        Api.instance().getTaskService().submitWorkByXTBC(save, AnalyticsParams.createResultParams(resultId, "1")).blockingFirst();
        List<String> shown = submitGroupAndShowDetails(task);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("name", "80分")));
    }
}
