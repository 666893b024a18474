package com.ixnevel.mockexam;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.xiaot.host.AppTestCase;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.SchoolReportActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPDatasAnalysisController;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TestPaperActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity;
import com.ixnevel.mockexam.utils.JsonUtils;
import com.ixnevel.mockexam.utils.TPUrlsUtils;

import server.XiaotServer;
import com.ixnevel.corelib.utils.net.EvalHelper;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;


import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The papers that run by time: the old-format listening and speaking paper (901) played, waited,
 * answered and recorded through the stand-ins, left and resumed, and the timed exam that ends.
 */
public class ExamRunTest extends AppTestCase {

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? new ArrayList<>()
                : texts(dialog.getWindow().getDecorView(), new ArrayList<>());
    }

    /** Taps the button of the dialog showing that reads text. */
    private static void tapDialog(String text) {
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        tapClickable(view);
    }

    /**
     * Lets the paper run until the condition holds (at most max ms): the main looper's clock (the
     * player, the timers) moves on with the wall clock that the paper's countdowns sleep by.
     */
    private void runUntil(BooleanSupplier condition, long max) throws Exception {
        for (long t = 0; t < max && !condition.getAsBoolean(); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue("timed out; dialog: " + dialogTexts(), condition.getAsBoolean());
    }

    /** Logs in as the log-in screen does (it keeps the student id the evaluation needs too). */
    private void logInStudent() throws Exception {
        logIn("13800000001", "123456");
        // the student id comes with the user info, which the log-in screen loads next
        UserInfoManager.getInstance().setStudentId("2001");
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    private ActivityController<TestPaperV1Activity> paperScreen;

    /** Presses start on the answer home (on mobile data, confirmed) and answers the resume prompt. */
    private TestPaperV1Activity start(AnswerHomeActivity home, String resume) throws Exception {
        home.findViewById(R.id.enter_start).performClick();
        tapDialog("继续下载");
        if (resume != null) {
            runUntil(() -> dialogTexts().contains("是否从上次退出位置开始答题？"), 5000);
            tapDialog(resume);
        }
        runUntil(() -> shadowOf(app()).peekNextStartedActivity() != null, 8000);
        paperScreen = Robolectric.buildActivity(TestPaperV1Activity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        return paperScreen.get();
    }

    private AnswerHomeActivity openHome(String paperId) throws Exception {
        AppRouter.getInstance().openAnswerHome(app(), paperId, "", "", false, null);
        AnswerHomeActivity home = launchStarted(AnswerHomeActivity.class);
        runUntil(() -> texts(home).contains("开始考试"), 5000);
        return home;
    }

    @Test
    public void oldPaperPlaysByTimeRecordsTheSpokenAnswerAndIsScored() throws Exception {
        logInStudent();
        // the microphone hears half a second of a voice-loud tone, then silence: too short for
        // the sentence
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long sample;

            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                // a microphone's read waits for its sound: 16 kHz of 16-bit samples
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = offset; i + 1 < offset + size; i += 2) {
                    short value = sample >= 8000 ? 0 : (short) (Math.sin(2 * Math.PI * 200 * sample / 16000) * 8000);
                    sample++;
                    buffer[i] = (byte) value;
                    buffer[i + 1] = (byte) (value >> 8);
                }
                return size;
            }
        });
        TestPaperV1Activity paper = start(openHome("901"), null);
        // the exam's name, under which an answer that can't be sent is kept for uploading again
        assertEquals("七年级听说模拟一", paper.getIntent().getStringExtra("com.example.moldiest.ui.mocker.exam.name"));
        runUntil(() -> find(paper.getWindow().getDecorView(), "B. To the park") != null, 8000);
        assertTrue(texts(paper).toString(), texts(paper).containsAll(java.util.Arrays.asList(
                "第一节 听对话选答案", "听下面的对话，选择正确答案。", "Where is Tom going?")));
        find(paper.getWindow().getDecorView(), "B. To the park").performClick();
        // the second question is left unanswered; the spoken one is recorded, then handed in
        runUntil(() -> paper.findViewById(R.id.submitLl).isShown(), 20000);
        assertTrue(texts(paper).contains("Read aloud: Good morning, everyone."));
        paper.findViewById(R.id.submitTv).performClick();
        runUntil(() -> dialogTexts().contains("前往模考记录查看结果"), 10000);
        tapDialog("确定");
        assertTrue(paper.isFinishing());

        MockExamRecordsActivity records = launchStarted(MockExamRecordsActivity.class);
        runUntil(() -> texts(records).contains("七年级听说模拟一"), 5000);
        tapRow(records, "七年级听说模拟一");
        SchoolReportActivity report = launchStarted(SchoolReportActivity.class);
        runUntil(() -> texts(report).contains("总分：8.0"), 5000);
        // B is right (2), the second is not answered (0); the spoken answer earns its share of
        // 4 as the engine scored the recording
        List<String> lines = texts(report);
        assertTrue(lines.toString(), lines.get(lines.indexOf("第一节 听对话选答案") + 1).equals("2.00/4.0"));
        String spoken = lines.get(lines.indexOf("第二节 朗读") + 1);
        double points = Double.parseDouble(spoken.substring(0, spoken.indexOf('/')));
        assertTrue(spoken, points > 0 && points < 4);
    }

    private static void tapRow(android.app.Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        tapClickable(view);
    }

    @Test
    public void aPaperLeftMidwayResumesAtItsNextQuestionWithTheAnswersKept() throws Exception {
        logInStudent();
        AnswerHomeActivity home = openHome("901");
        TestPaperV1Activity paper = start(home, null);
        runUntil(() -> texts(paper).contains("第二节 朗读"), 20000);
        paper.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        tapDialog("退出考试");
        assertTrue(paper.isFinishing());
        paperScreen.pause().stop().destroy();
        // the home shows the first section done, the second not
        runUntil(() -> texts(home).indexOf("未做完") == texts(home).indexOf("第二节 朗读") + 1
                && texts(home).lastIndexOf("未做完") == texts(home).indexOf("未做完"), 5000);

        TestPaperV1Activity resumed = start(home, "是");
        runUntil(() -> texts(resumed).contains("第二节 朗读"), 8000);
        assertFalse(texts(resumed).contains("Where is Tom going?"));
    }

    @Test
    public void aPageThatCantBeSentMidExamWaitsInTheQueueWhileThePaperGoesOn() throws Exception {
        logInStudent();
        TestPaperV1Activity paper = start(openHome("901"), null);
        runUntil(() -> find(paper.getWindow().getDecorView(), "B. To the park") != null, 8000);
        XiaotServer.stop();
        find(paper.getWindow().getDecorView(), "B. To the park").performClick();
        // the queue tries the page again meanwhile; the paper moves on to its spoken section
        runUntil(() -> texts(paper).contains("第二节 朗读"), 20000);
        assertFalse(paper.isFinishing());
        assertTrue(EvalHelper.instance().getEvalQueueSize() > 0);
        paperScreen.pause().stop().destroy();
        // once the backend is back, handing in (which starts a queue stopped by failures) sends
        // the page, and its worker ends
        startServer();
        EvalHelper.instance().setUploadLimitNum(3);
        runUntil(() -> EvalHelper.instance().isEmptyQueue(), 20000);
        EvalHelper.instance().destroy();
    }

    /** Publishes the listening paper as a teacher's page does: a timed exam (etype 8) due at the time given. */
    private String publishTimed(long due) throws Exception {
        Map<String, String> args = new HashMap<>();
        args.put("pager_id", "30001001");
        args.put("etype", "8");
        args.put("enddate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(due)));
        return await(MoldTestRSManager.getInstance()
                .formPublishPager(AppConfig.getInstance().getAccessToken(), args)).taskId;
    }

    @Test
    public void aTimedExamEndsWhenItsTimeIsUp() throws Exception {
        logInStudent();
        String task = publishTimed(System.currentTimeMillis() + 30000);
        AppRouter.getInstance().openAnswerHome(app(), "2024-05-01", "30001001", task, "限时模考", true, null);
        AnswerHomeActivity home = launchStarted(AnswerHomeActivity.class);
        runUntil(() -> texts(home).contains("限时模考"), 5000);
        TestPaperV1Activity paper = start(home, null);
        runUntil(() -> texts(paper).contains("C. Linda"), 8000);
        assertFalse(dialogTexts().contains("已过作答时间，请停止作答！"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(dialogTexts().toString(), dialogTexts().contains("已过作答时间，请停止作答！"));
        tapDialog("我知道了");
        assertTrue(paper.isFinishing());
    }

    /**
     * A timed exam past its end can't be started, and the server has collected it; the old
     * paper's tree is laid out in answering order, paged by section, and resumes at the section of
     * the question named.
     */
    @Test
    public void examRules() throws Exception {
        logInStudent();
        String task = publishTimed(System.currentTimeMillis() - 1000);
        AppRouter.getInstance().openAnswerHome(app(), "2024-05-01", "30001001", task, "限时模考", true, null);
        AnswerHomeActivity home = launchStarted(AnswerHomeActivity.class);
        runUntil(() -> texts(home).contains("限时模考"), 5000);
        home.findViewById(R.id.enter_start).performClick();
        tapDialog("继续下载");
        runUntil(() -> dialogTexts().contains("已过考试时间，无法作答！"), 5000);
        Map<String, String> token = new HashMap<>();
        token.put("access-token", AppConfig.getInstance().getAccessToken());
        List<MockExamRecordsEntity> done = await(MoldTestRSManager.getInstance().getCompletedPaperList(token));
        assertEquals(1, done.size());
        assertEquals(task, done.get(0).taskId);

        TestPaperEntity tree = JsonUtils.analysisTestPager("{\"status\":\"1000\",\"data\":{\"id\":\"9\",\"children\":["
                + "{\"id\":\"s1\",\"category\":172,\"name\":\"一\",\"children\":[{\"id\":\"t1\",\"category\":173},"
                + "{\"id\":\"q1\",\"category\":174,\"options\":[\"x\",\"y\"]}]},"
                + "{\"id\":\"s2\",\"category\":172,\"name\":\"二\",\"children\":[{\"id\":\"q2\",\"category\":174}]}]}}");
        List<TestPaperEntity> entries = AnswerHomeActivity.mFinalTestPaperLists;
        entries.clear();
        new TPDatasAnalysisController(tree, entries).createBaseViewForChild();
        List<String> ids = new ArrayList<>();
        for (TestPaperEntity entry : entries) {
            ids.add(entry.id);
        }
        assertEquals(java.util.Arrays.asList("s1", "t1", "q1", "s2", "q2"), ids);
        assertEquals(3, TPUrlsUtils.recursionId("q2", entries));
        assertEquals(0, TPUrlsUtils.recursionId("", entries));
        PublishEntity publish = new PublishEntity();
        publish.taskId = task;
        TestPaperActivity.startActivity(home, publish, 3, 600, "", task, false, "r", "限时模考");
        assertEquals(2, AnswerHomeActivity.sPaperPageList.size());
        assertEquals("B", AnswerHomeActivity.sPaperPageList.get(0).get(2).getSelected().get(1).getFlag());
        assertEquals(1, shadowOf(app()).getNextStartedActivity()
                .getIntExtra("com.example.moldiest.ui.mocker.current_pos", -1));
    }
}
