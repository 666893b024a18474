/*
 * Checks the reading rules directly on the utility and parser classes, and checks the word
 * screens' refusals by putting data into IntentUtils instead of fetching it. WORDS is one
 * three-word group shared by the tests. answer builds saved answers in the server's shape, so each
 * case sets which words have answers and against which text they were scored. The screen tests
 * route to the word or preview screen and read the latest toast to see the refusal.
 */
package com.galnerex.interactive;

import android.content.Intent;
import android.text.TextUtils;

import com.galnerex.common.AppRouter;
import com.galnerex.common.entity.AnswerRecord;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.interactive.ui.adapter.ItemData;
import com.galnerex.interactive.ui.interactive.XSWordActivity;
import com.galnerex.interactive.ui.interactive.XSWordPreviewActivity;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;
import com.galnerex.interactive.ui.presenter.PracticeWorkPresenter;
import com.galnerex.interactive.ui.utils.ScoreUtils;
import com.galnerex.interactive.ui.utils.TaskUtil;
import com.galnerex.xiaot.host.AppTestCase;
import com.ixnevel.corelib.utils.IntentUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the reading jobs rest on: score bands, recording time, where reading resumes, which
 * saved answers the preview takes, and the screens' refusals (no audio, a word not read).
 */
public class ReadingRulesTest extends AppTestCase {

    /**
     * Three words, w1 "name", w2 "nice" and w3 "meet", in the content shape the parser reads; w3
     * is the last item.
     */
    private static final String WORDS = "{\"content\":["
            + "{\"id\":\"w1\",\"astring\":\"name\",\"sound_eng_url\":\"http://127.0.0.1:9/w1.wav\"},"
            + "{\"id\":\"w2\",\"astring\":\"nice\",\"sound_eng_url\":\"http://127.0.0.1:9/w2.wav\"},"
            + "{\"id\":\"w3\",\"astring\":\"meet\",\"sound_eng_url\":\"http://127.0.0.1:9/w3.wav\"}]}";

    /** A saved answer as the server keeps it: the score and the engine's result for refText. */
    private static String answer(String id, String refText, int score) {
        // For example answer("w1", "name", 90) gives content_id w1, score "90" as a string,
        // refText "name" and overall 90.
        return "{\"content_id\":\"" + id + "\",\"score\":\"" + score + "\",\"quality\":{\"request_id\":\"r" + id
                + "\",\"params\":{\"request\":{\"refText\":\"" + refText + "\"}},\"result\":{\"overall\":" + score + "}}}";
    }

    @Test
    public void scoresFallIntoThreeBandsAndRecordingTimeFollowsTheText() {
        // The asserted colours make three bands: 85 and up, 60 to 84, and below 60;
        // TaskUtil.getScoreColor is checked at 60 and gives the same middle colour.
        assertEquals(app().getColor(R.color.ssound_color_009500), ScoreUtils.getScoreColor(85));
        assertEquals(app().getColor(R.color.ssound_color_0085f1), ScoreUtils.getScoreColor(84));
        assertEquals(app().getColor(R.color.ssound_color_0085f1), TaskUtil.getScoreColor(60));
        assertEquals(app().getColor(R.color.ssound_color_fe4c4c), ScoreUtils.getScoreColor(59));
        // Empty text gets 2000 ms of recording, and "Nice to meet you." gets 4400 ms.
        assertEquals(2000, TaskUtil.formatRecordTime(""));
        assertEquals(4400, TaskUtil.formatRecordTime("Nice to meet you."));
        // The '#' markers are dropped; the second argument has no effect on the result here.
        assertEquals("Hello. I'm Gina.", TaskUtil.textStandard("Hello.# I'm Gina.#", "unused"));
    }

    @Test
    public void savedAnswersDecideWhereReadingResumesAndWhatThePreviewShows() {
        String firstTwo = "[" + answer("w1", "name", 90) + "," + answer("w2", "nice", 50) + "]";
        // w1 and w2 have answers, so reading resumes at index 2, the third word.
        assertEquals(2, InteractiveDataParser.findSentenceDoneIndex(WORDS, firstTwo));
        // An answer whose id is not in the content counts for nothing, so reading starts at 0.
        assertEquals(0, InteractiveDataParser.findSentenceDoneIndex(WORDS, "[" + answer("x9", "x", 1) + "]"));
        // the preview opens instead of the reading screen only once the last word has an answer
        assertFalse(InteractiveDataParser.hasAnswerForLastItem(WORDS, firstTwo, 1));
        // An answer for w3 alone is enough: only the last item is checked, not the items before
        // it.
        assertTrue(InteractiveDataParser.hasAnswerForLastItem(WORDS, "[" + answer("w3", "meet", 70) + "]", 1));

        // an answer scored against another text (the word was changed since) is left out
        AnswerRecord record = AnswerRecord.create("Unit 1", "1001", 1, WORDS,
                "[" + answer("w1", "name", 90) + "," + answer("w2", "night", 80) + "]");
        // All three words are listed, answered or not.
        List<ItemData> items = InteractiveDataParser.buildSentenceItems(2, record, new PracticeWorkPresenter());
        assertEquals(3, items.size());
        // The item's code carries the saved score, "90" for w1.
        assertEquals("90", items.get(0).code);
        // w2's answer was scored against "night", not "nice", so its item gets no code and an
        // empty type.
        assertNull(items.get(1).code);
        assertTrue(TextUtils.isEmpty(items.get(1).type));
    }

    @Test
    public void aWordWhoseAudioIsMissingIsNotPlayed() {
        // The word screen reads its task detail from IntentUtils; the answer list is empty.
        IntentUtils.getInstance(app()).putString(
                InteractiveAnswerDetail.createForTask("Unit 1", "1001", 1, "单词跟读", WORDS, "[]"));
        AppRouter.getInstance().openJobTaskWords();
        XSWordActivity words = launchStarted(XSWordActivity.class);
        Intent countDown = shadowOf(app()).getNextStartedActivity();
        // Hands back the count-down's result with code 200 without running it, and the idle lets
        // the screen try to play the first word.
        shadowOf(words).receiveResult(countDown, 200, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(app().getString(R.string.ssound_txt_no_audio), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePreviewRefusesToSubmitWordsNotRead() throws Exception {
        // A record with no answers, so no word has been read.
        IntentUtils.getInstance(app()).putString(AnswerRecord.create("Unit 1", "1001", 1, WORDS, "[]"));
        AppRouter.getInstance().openJobTaskWordsPreview();
        XSWordPreviewActivity preview = launchStarted(XSWordPreviewActivity.class);
        settle(300);
        preview.findViewById(R.id.commitBt).performClick();
        settle(300);
        // Committing with unread words shows the save-error message, and the preview stays open.
        assertEquals(app().getString(R.string.ssound_txt_save_error_and_again_work), ShadowToast.getTextOfLatestToast());
        assertFalse(preview.isFinishing());
    }
}
