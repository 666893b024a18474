/*
 * Runs the app's dubbing screens end to end under Robolectric against the local test server that
 * AppTestCase restarts for each test: logging in, opening a video's lines, recording each line
 * from a synthetic microphone, composing, uploading and reviewing the dub. Screens are reached the
 * way the app reaches them (ARouter paths, AppRouter calls or a static startActivity from a bare
 * FragmentActivity), and each one the app starts is then built with next or launchStarted. Waiting
 * goes through settle, which only drains the main looper, or through run, which also moves the
 * phone's clock forward for timers and recordings. Some tests edit the server's stored video
 * records through XiaotServer.store() to make downloads fail and then restore them.
 */
package com.ixnevel.dubbing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.widget.RecordProgress;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.xiaot.host.AppTestCase;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.dubbing.ui.DubbingInfoActivity;
import com.ixnevel.dubbing.ui.DubbingListActivity;
import com.ixnevel.dubbing.ui.DubbingPreviewListActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.common.AppRouter;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.TaskCheckEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.galnerex.common.entity.ResultEntity;
import com.galnerex.common.entity.SentenceEntity;
import com.ixnevel.dubbing.ui.DubbingActivity;
import com.ixnevel.dubbing.ui.DubbingDescActivity;
import com.ixnevel.dubbing.ui.DubbingHistoryActivity;
import com.ixnevel.dubbing.ui.ExerciseRecordActivity;
import com.galnerex.task.ui.ui.XSRecordDetailActivity;

import fm.manager.MediaManager;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.XiaotServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DubbingJobsTest extends AppTestCase {

    /** Runs the screens for a while of both the phone's clock and the wall clock (timers, recordings). */
    private void run(long millis) throws InterruptedException {
        // Time is measured from the start, not summed from the 20 ms sleeps, so a sleep that
        // overruns to 150 ms still advances the looper by 150 ms.
        long start = System.currentTimeMillis();
        for (long done = 0; done < millis; ) {
            Thread.sleep(20);
            // the phone's clock follows the wall clock, however busy the machine is
            long now = System.currentTimeMillis() - start;
            // Idles the looper by the time elapsed since the previous step; the total advanced
            // equals the final wall time, which may overshoot millis by one step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - done));
            done = now;
        }
    }

    /**
     * Collects every view of the type in depth-first preorder, the root view included, appending
     * to out and returning it.
     */
    private static <T extends View> List<T> all(View view, Class<T> type, List<T> out) {
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
        return out;
    }

    /** Waits for the app to start a screen of that class and builds it, passing over others. */
    private <T extends Activity> T next(Class<T> type) throws InterruptedException {
        // Each started activity of another class is consumed and skipped without waiting; only an
        // empty queue costs a 100 ms settle, so at most about 10 s are spent waiting.
        for (int i = 0; i < 100; i++) {
            Intent intent = shadowOf(app()).getNextStartedActivity();
            if (intent != null && type.getName().equals(intent.getComponent().getClassName())) {
                return Robolectric.buildActivity(type, intent).setup().get();
            }
            if (intent == null) {
                settle(100);
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** A voice of 5 kHz bursts, as the microphone gives it. */
    private void speak() {
        // Sample n is sin(n / 8) × 9000, a steady sine repeating about every 50 samples, with a
        // peak well inside the 16-bit range; it must be set before any line is recorded.
        hear(n -> (short) (Math.sin(n / 8.0) * 9000));
    }

    /** Opens the video's lines through the dubbing tab's way in (its content, video and sound fetched). */
    private DubbingListActivity openLines(String videoKey) throws Exception {
        // A bare FragmentActivity serves only as the context that
        // DubbingInfoActivity.startActivity starts from.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DubbingInfoActivity.startActivity(host, videoKey);
        // The info screen is built so that it runs, and the test then waits for it to start the
        // lines screen with the fetched files.
        next(DubbingInfoActivity.class);
        return next(DubbingListActivity.class);
    }

    /** The result of the homework task for the logged-in user (made when first asked). */
    private String resultOfTask(String taskId) {
        Map<String, String> params = new HashMap<>();
        params.put("task_id", taskId);
        // blockingFirst waits on the test thread for the server's answer instead of going through
        // the main looper.
        BaseEntity<TaskCheckEntity> entity = Api.instance().getUserService().taskCheck(params).blockingFirst();
        return entity.data.result_id;
    }

    private static RecyclerView listOf(Activity activity) {
        // Takes the first RecyclerView in preorder under the decor view; it throws when the screen
        // has none.
        return all(activity.getWindow().getDecorView(), RecyclerView.class, new ArrayList<>()).get(0);
    }

    /** Records every line of the video (tapping each line's record button) and composes the dub. */
    private DubbingPreviewListActivity dubAllLines(DubbingListActivity dub) throws Exception {
        RecyclerView list = listOf(dub);
        // Only two lines are recorded, read from the list's first two child views, so both rows
        // must be laid out on screen.
        for (int line = 0; line < 2; line++) {
            all(list.getChildAt(line), RecordProgress.class, new ArrayList<>()).get(0).performClick();
            // 3.3 s of both clocks lets one line's recording finish and its score come back before
            // the next line's button is tapped.
            run(3300);
        }
        // Scrolling to the last item and running 200 ms lets the list lay out its end before the
        // go_dubbing button is read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        run(200);
        View go = dub.findViewById(com.ixnevel.resource.R.id.go_dubbing);
        assertTrue("all lines scored, so the dub may be made", go.isEnabled());
        go.performClick();
        return next(DubbingPreviewListActivity.class);
    }

    @Test
    public void dubbingPageListsTheVideosAndOpensTheHistory() throws Exception {
        logIn("13800000001", "123456");
        ARouter.getInstance().build("/dubbing/activity_dubbing").navigation();
        DubbingActivity activity = launchStarted(DubbingActivity.class);
        settle(600);
        List<String> shown = texts(activity);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Hello Song", "免费", "Animal Talk", "VIP")));

        // a VIP video asks a user who is not VIP to become one
        listOf(activity).getChildAt(1).performClick();
        // The second row is the VIP video, and the logged-in user is not VIP, so the started
        // intent is expected to be the VIP center.
        Intent vip = shadowOf(app()).getNextStartedActivity();
        assertTrue(String.valueOf(vip), vip.getComponent().getClassName().endsWith("VipCenterActivity"));

        ((SToolBar) activity.findViewById(com.ixnevel.resource.R.id.id_dubbing_all_tool_bar)).getRightView().performClick();
        DubbingHistoryActivity history = launchStarted(DubbingHistoryActivity.class);
        settle(500);
        // A fresh server has no dubs for this user yet, so the history shows no row for Hello
        // Song.
        assertTrue(texts(history).toString(), texts(history).stream().noneMatch(t -> t.contains("Hello Song")));
    }

    @Test
    public void descriptionPlaysTheHomeworkVideoAndGoesToDubbingIt() throws Exception {
        logIn("13800000001", "123456");
        // the dubbing homework is given to 2班: the user moves there
        final boolean[] moved = new boolean[1];
        RequestUtil request = RequestUtil.newInstance();
        request.mOnHttpCallBack = new RequestUtil.OnHttpCallBack() {
            @Override
            public void onSuccessful(RequestTypeEnum type, Object data) {
                moved[0] = true;
            }

            @Override
            public void onFailed(String desc) {
            }
        };
        request.sendModifyClassRequest(AppConfig.getInstance().getAccessToken(), "12");
        // Waits at most 50 × 50 ms = 2.5 s for the class change before the task is looked up.
        for (int i = 0; i < 50 && !moved[0]; i++) {
            settle(50);
        }
        // The result id comes from the server's task check for task 519; "5" is the category that
        // later shows up on the lines screen's entity.
        AppRouter.getInstance().openDubbingDesc(resultOfTask("519"), "5");
        DubbingDescActivity desc = launchStarted(DubbingDescActivity.class);
        IjkMediaPlayer player = MediaManager.instance().mediaPlayer;
        // Gives the player up to 40 × 100 ms to start the homework video.
        for (int i = 0; i < 40 && !player.isPlaying(); i++) {
            settle(100);
        }
        List<String> shown = texts(desc);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Hello Song", "#问候 #日常 ", "跟着动画学打招呼：两句日常问候。")));
        assertTrue(player.getDataSource(), player.getDataSource().endsWith("/data/v1.mp4"));
        assertTrue(player.isPlaying());

        // the lines' sound gone from the server, the download fails; tried again, both files come
        JsonObject v1 = XiaotServer.store().find("videos", "videoKey", "v1");
        String sound = v1.get("audioPath").getAsString();
        v1.addProperty("audioPath", System.getProperty(AppConfig.SERVER_PROPERTY) + "data/gone.mp3");
        desc.findViewById(com.ixnevel.res.R.id.tvGoDubbing).performClick();
        settle(1000);
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        v1.addProperty("audioPath", sound);
        desc.findViewById(com.ixnevel.res.R.id.tvGoDubbing).performClick();
        DubbingListActivity dub = next(DubbingListActivity.class);
        VideoDubbingEntity entity = dub.getIntent().getParcelableExtra(DubbingListActivity.FLAG_VIDEO_DUBBING);
        assertTrue(entity.isHomeWork);
        assertEquals("5", entity.category);
        // Both the original video and the dry sound must be on disk before the lines screen opens.
        assertTrue(new File(entity.saveOrgPath).isFile() && new File(entity.saveToDrySoundPath).isFile());
        assertTrue(texts(dub).contains("I'm fine, thank you."));

        // the homework dub is handed in; its record's details play it back with each line's score
        speak();
        // dubAllLines ends on the preview screen, whose send_audio hands the homework in and leads
        // to the record's detail screen.
        dubAllLines(dub).findViewById(com.ixnevel.res.R.id.send_audio).performClick();
        XSRecordDetailActivity detail = next(XSRecordDetailActivity.class);
        settle(500);
        detail.findViewById(com.galnerex.task.R.id.tvLookDetail).performClick();
        ExerciseRecordActivity record = next(ExerciseRecordActivity.class);
        settle(300);
        // Each line's row reads like "第1句  " followed by a score that starts with a digit and ends
        // in 分.
        assertTrue(texts(record).toString(), texts(record).stream().anyMatch(t -> t.matches("第1句  \\d.*分")));
    }

    @Test
    public void dubbingRecordsEachLineScoresItAndComposesTheDub() throws Exception {
        logIn("13800000001", "123456");
        speak();
        DubbingListActivity dub = openLines("v1");
        // Lets the lines screen load its rows before the first record button is tapped.
        run(600);
        DubbingPreviewListActivity preview = dubAllLines(dub);
        List<String> shown = texts(dub);
        // The lines screen, still alive under the preview, shows one score per recorded line, so
        // exactly two texts are a number followed by 分.
        assertEquals(shown.toString(), 2, shown.stream().filter(t -> t.matches("\\d+分")).count());
        VideoDubbingEntity entity = preview.getIntent().getParcelableExtra(DubbingPreviewListActivity.FLAG_VIDEO_DUBBING);
        // More than 44 bytes, what a canonical WAV header alone takes up, means the composed file
        // holds sound past any header.
        assertTrue("the dub is composed", new File(entity.saveComposePath).length() > 44);
        shown = texts(preview);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Hello, how are you?", "I'm fine, thank you.")));
        TextView overall = preview.findViewById(com.ixnevel.res.R.id.overall);
        // The badge shows the mean of the two line scores formatted as a float, e.g. 90 and 80
        // give (90.0 + 80.0) / 2 = "85.0".
        assertEquals(String.valueOf((Float.parseFloat(entity.videoSubtitleList.get(0).overall)
                + Float.parseFloat(entity.videoSubtitleList.get(1).overall)) / 2), overall.getText().toString());
    }

    @Test
    public void previewUploadsTheDubWhichTheHistoryAndItsRecordShowWithScores() throws Exception {
        logIn("13800000001", "123456");
        speak();
        DubbingPreviewListActivity preview = dubAllLines(openLines("v1"));
        VideoDubbingEntity entity = preview.getIntent().getParcelableExtra(DubbingPreviewListActivity.FLAG_VIDEO_DUBBING);
        preview.findViewById(com.ixnevel.res.R.id.send_audio).performClick();
        // 1.5 s of both clocks allows the upload and its answer before the toast is read.
        run(1500);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        List<String> keys = XiaotServer.store().objectKeys("dubbing");
        assertEquals(1, keys.size());
        // The server must hold exactly one dubbing object, byte for byte the composed file.
        assertArrayEquals(java.nio.file.Files.readAllBytes(new File(entity.saveComposePath).toPath()),
                XiaotServer.store().object("dubbing", keys.get(0)));
        JsonObject saved = XiaotServer.store().dubRecords().get(0);
        assertEquals("v1", saved.get("videoKey").getAsString());

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DubbingHistoryActivity.startActivity(host);
        DubbingHistoryActivity history = next(DubbingHistoryActivity.class);
        settle(500);
        // A history row joins the title, two spaces, the average score from the saved record and
        // 分（免费）.
        String row = "Hello Song  " + saved.get("average").getAsString() + "分（免费）";
        assertTrue(texts(history).toString(), texts(history).contains(row));
        listOf(history).getChildAt(0).performClick();
        settle(500);
        // off WiFi the video is fetched only when the user agrees
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The latest dialog's 继续下载 button is tapped; get() throws if the dialog has no such text.
        all(dialog, TextView.class, new ArrayList<>()).stream()
                .filter(t -> "继续下载".contentEquals(t.getText())).findFirst().get().performClick();
        ExerciseRecordActivity record = next(ExerciseRecordActivity.class);
        settle(300);
        assertTrue(texts(record).toString(), texts(record).containsAll(Arrays.asList(
                saved.get("average").getAsString(), "再练一次")));
        assertTrue(texts(record).toString(), texts(record).stream().anyMatch(t -> t.startsWith("第2句")));
    }

    /**
     * Builds a record directly, without the server or a log-in, with one sentence per given score,
     * and opens it through AppRouter.
     */
    private ExerciseRecordActivity openRecord(int freeFlag, String... scores) {
        ResultEntity entity = new ResultEntity();
        entity.title = "Hello Song";
        entity.dubbingId = "v1";
        entity.freeFlag = freeFlag;
        entity.sentenceList = new ArrayList<>();
        for (String score : scores) {
            SentenceEntity sentence = new SentenceEntity();
            sentence.score = score;
            entity.sentenceList.add(sentence);
        }
        AppRouter.getInstance().openExerciseRecord(entity);
        return launchStarted(ExerciseRecordActivity.class);
    }

    /**
     * Returns the drawable resource that the overall badge's background was created from, which
     * tells the colour band.
     */
    private static int badgeOf(Activity record) {
        return shadowOf(record.findViewById(com.ixnevel.res.R.id.overall).getBackground()).getCreatedFromResId();
    }

    @Test
    public void theAverageScoreIsColouredByItsBandAndPaidVideosAskForVip() throws Exception {
        // 90 and 80 average to 85.0 and give green; 70 and 60 give 65 and blue; 59.5 and 40 give
        // 49.75 and red.
        ExerciseRecordActivity green = openRecord(1, "90", "80");
        assertEquals("85.0", ((TextView) green.findViewById(com.ixnevel.res.R.id.overall)).getText().toString());
        assertEquals(com.ixnevel.res.R.drawable.ssound_ic_score_video_green, badgeOf(green));
        assertTrue(texts(green).contains("再练一次"));
        assertEquals(com.ixnevel.res.R.drawable.ssound_ic_score_video_blue, badgeOf(openRecord(1, "70", "60")));
        // freeFlag 0 is a paid video; with no one logged in the user is not VIP, so the record
        // offers 升级VIP.
        ExerciseRecordActivity red = openRecord(0, "59.5", "40");
        assertEquals(com.ixnevel.res.R.drawable.ssound_ic_score_video_red, badgeOf(red));
        // a paid video's record offers VIP, not another try, to a user who is not VIP
        assertTrue(texts(red).contains("升级VIP"));
    }

    @Test
    public void aLinePlaysFromItsStartAndStopsAfterItsSpan() throws Exception {
        logIn("13800000001", "123456");
        DubbingListActivity dub = openLines("v1");
        run(300);
        IjkMediaPlayer player = MediaManager.instance().mediaPlayer;
        // "原音" of a line: the video jumps to where the line begins and plays it
        TextView original = all(listOf(dub).getChildAt(0), TextView.class, new ArrayList<>()).stream()
                .filter(t -> "原音".contentEquals(t.getText())).findFirst().get();
        original.performClick();
        run(100);
        assertTrue(player.isPlaying());
        // Right after the tap the position is under 500 ms, near the first line's start.
        assertTrue(String.valueOf(player.getCurrentPosition()), player.getCurrentPosition() < 500);
        // 3.3 s covers the line's span and the tail after it, after which the player is expected
        // to have paused.
        run(3300);
        // paused once the line's 2.5 s (and a short tail) have played, before the next line
        assertFalse(player.isPlaying());
        assertTrue(String.valueOf(player.getCurrentPosition()), player.getCurrentPosition() > 0
                && player.getCurrentPosition() < 3000);
        // no line may be published before each is recorded
        assertFalse(dub.findViewById(com.ixnevel.resource.R.id.go_dubbing) != null
                && dub.findViewById(com.ixnevel.resource.R.id.go_dubbing).isEnabled());
    }

    @Test
    public void dubbingResourcesAreFetchedOnceAndAFailedDownloadLeavesNothing() throws Exception {
        logIn("13800000001", "123456");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // v9 is not among the server's videos, so the info screen shows 视频不存在.
        DubbingInfoActivity.startActivity(host, "v9");
        next(DubbingInfoActivity.class);
        settle(600);
        assertEquals("视频不存在", ShadowToast.getTextOfLatestToast());

        // the video's file is gone from the server: the download fails and keeps no part of it
        JsonObject v2 = XiaotServer.store().find("videos", "videoKey", "v2");
        String gone = System.getProperty(AppConfig.SERVER_PROPERTY) + "data/gone.mp4";
        // The v2 record's orgPath is pointed at a file the server lacks, so the video download is
        // expected to fail.
        v2.addProperty("orgPath", gone);
        DubbingInfoActivity.startActivity(host, "v2");
        next(DubbingInfoActivity.class);
        settle(1000);
        assertEquals("下载失败，请重试", ShadowToast.getTextOfLatestToast());
        // A failed download must leave no partial video at the path the app saves v2.mp4 to, and
        // must start no lines screen.
        assertFalse(new File(FileSaveUtils.getOrgVideoPath(app(), "v2.mp4")).exists());
        assertNull(shadowOf(app()).getNextStartedActivity());

        // fetched once, the files on the phone serve the next time even when the server lost them
        openLines("v1");
        XiaotServer.store().find("videos", "videoKey", "v1").addProperty("orgPath", gone);
        DubbingListActivity again = openLines("v1");
        assertTrue(texts(again).contains("Hello, how are you?"));
    }
}

