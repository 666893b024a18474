/*
 * Robolectric tests of taking the listening paper 30001001. startPaper logs in, opens the paper's
 * answer home through the router, grants the microphone, confirms the mobile-data dialog and waits
 * until the paper screen is started. Each test then reads the paper's texts, or submits answers,
 * or taps submit with no choice made. It checks the resulting dialogs and toasts and, for a full
 * submit, the score in the report reached through the records list. dialogTexts reads only the
 * newest dialog, and only while that dialog is showing.
 */
package com.ixnevel.mockexam;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.galnerex.xiaot.host.AppTestCase;
import com.galnerex.common.AppRouter;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.SchoolReportActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TestPaperTest extends AppTestCase {

    private static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty list stands for no dialog or a dismissed one, so callers can use contains
        // without checking for null.
        return dialog == null || !dialog.isShowing() ? new ArrayList<>()
                : texts(dialog.getWindow().getDecorView(), new ArrayList<>());
    }

    /** The answer home of the listening paper, started on mobile data (confirmed) with the microphone allowed. */
    private TestPaperV1Activity startPaper() throws Exception {
        logIn("13800000001", "123456");
        AppRouter.getInstance().openAnswerHome(app(), "30001001", "", "", false, null);
        AnswerHomeActivity home = launchStarted(AnswerHomeActivity.class);
        settle(500);
        List<String> shown = texts(home.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("八年级听力模拟一") && shown.contains("共2题")
                && shown.contains("第一节 听短文选答案") && shown.contains("未做完"));
        // Recording is granted before the start tap, so the flow that the tap begins finds it
        // already allowed.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        home.findViewById(R.id.enter_start).performClick();
        // On mobile data, the start tap first asks whether to continue downloading; the ok button
        // confirms.
        assertTrue(dialogTexts().contains("是否使用流量继续下载？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_ok).performClick();
        // This waits up to 60 steps of 100 ms for the paper screen to be started;
        // peekNextStartedActivity looks at the next intent without taking it, so launchStarted can
        // still use it.
        for (int i = 0; i < 60 && shadowOf(app()).peekNextStartedActivity() == null; i++) {
            settle(100);
        }
        TestPaperV1Activity paper = launchStarted(TestPaperV1Activity.class);
        settle(300);
        return paper;
    }

    @Test
    public void answerHomeStartsThePaperWithItsQuestions() throws Exception {
        TestPaperV1Activity paper = startPaper();
        List<String> shown = texts(paper.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("听短文，回答问题。") && shown.contains("1. Who wrote the letter?")
                && shown.contains("A. Lily") && shown.contains("C. Linda") && shown.contains("提交"));
        // the section's picture opens the preview of that picture, which the server serves
        paper.findViewById(R.id.id_tp_paper_title_pic_content).performClick();
        // The preview intent carries the picture URLs under xs_preview_urls, and the single
        // section picture gives one URL.
        ArrayList<String> urls = shadowOf(app()).getNextStartedActivity().getStringArrayListExtra("xs_preview_urls");
        assertEquals(1, urls.size());
        // Opening a connection to that URL checks that the server actually serves it as a PNG.
        assertEquals("image/png", new java.net.URL(urls.get(0)).openConnection().getContentType());
    }

    @Test
    public void submittedPaperIsScoredAgainstTheKeysInTheReport() throws Exception {
        TestPaperV1Activity paper = startPaper();
        RecyclerView rows = paper.findViewById(R.id.id_mock_exam_test_rv);
        // Choice A is tapped; the key is C, so this answer scores nothing.
        find(rows, TextView.class, "A. Lily").performClick();
        // The fill-in row is at adapter position 3 and is scrolled into view so its EditText is
        // laid out and can be found.
        rows.scrollToPosition(3);
        settle(200);
        // The leading and trailing spaces and the lower case check that the fill-in is matched
        // ignoring case and surrounding spaces.
        find(rows, EditText.class, null).setText(" beijing ");
        paper.findViewById(R.id.nextBt).performClick();
        // This polls for about six seconds at most, until the submit dialog with its confirm
        // button is showing.
        for (int i = 0; i < 60 && !dialogTexts().contains("确定"); i++) {
            settle(100);
        }
        assertTrue(dialogTexts().toString(), dialogTexts().contains("前往模考记录查看结果"));
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_ok).performClick();
        // Confirming the dialog finishes the paper screen and leads on to the records.
        assertTrue(paper.isFinishing());

        MockExamRecordsActivity records = launchStarted(MockExamRecordsActivity.class);
        settle(500);
        RecyclerView list = (RecyclerView) find(records.getWindow().getDecorView(), RecyclerView.class, null);
        // Exactly one record exists, the paper that was just submitted.
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        SchoolReportActivity report = launchStarted(SchoolReportActivity.class);
        settle(500);
        List<String> shown = texts(report.getWindow().getDecorView(), new ArrayList<>());
        // the choice is wrong (key C), the fill right (case and spaces ignored): 3 of 6
        assertTrue(shown.toString(), shown.contains("3.0") && shown.contains("总分：6.0")
                && shown.contains("3.00/6.0"));
    }

    @Test
    public void aPageWithNoChoiceMadeIsNotSubmitted() throws Exception {
        TestPaperV1Activity paper = startPaper();
        // With no choice made, submit only shows a toast: the paper does not finish and no result
        // dialog appears.
        paper.findViewById(R.id.nextBt).performClick();
        settle(300);
        assertEquals("请先选择答案", ShadowToast.getTextOfLatestToast());
        assertFalse(paper.isFinishing());
        assertFalse(dialogTexts().contains("前往模考记录查看结果"));
    }
}
