/*
 * Exercises the answer menu, answer details, wrong-answer book and pronunciation-skill screens
 * against a backend reached through the app's Api services. Results are checked both on screen and
 * in XiaotServer's store. Most tests log in and look up the result id of a seeded homework with
 * taskCheck. They hand answers in through the same AnalyticsParams and task-service calls the app
 * uses, then open a screen through AppRouter and read back the visible texts of its lists with
 * texts and collect. The pronunciation tests instead send the plain-HTTP proxy settings to the
 * backend's port, and clearProxy removes them after every test.
 */
package com.galnerex.interactive;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.bean.LoginEntity;
import com.galnerex.common.AppRouter;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.common.entity.MenuEntity;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.interactive.report.AnalyticsParams;
import com.galnerex.interactive.ui.finishsentence.complete.CompleteSentenceBundle;
import com.galnerex.interactive.ui.finishsentence.complete.TaskGroupData;
import com.galnerex.interactive.ui.interactive.AnswerDetailsActivity;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;
import com.galnerex.interactive.ui.interactive.AnswerMenuActivity;
import com.galnerex.interactive.ui.interactive.ChooseAnswerActivity;
import com.galnerex.interactive.ui.interactive.wroogbook.WroogBookDetailActivity;
import com.galnerex.interactive.ui.interactive.wroogbook.WroogBookListActivity;
import com.galnerex.interactive.ui.interactive.PronSkillActivity;
import com.galnerex.interactive.ui.interactive.ScoreMenuActivity;
import com.galnerex.xiaot.host.AppTestCase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.TaskCheckEntity;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.XSAESUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.XiaotServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The answer menu and score, the answer details of each question type, and the pronunciation
 * skill, against the backend replacement. Homework 517 of the seed holds one type of each kind.
 */
public class AnswerScreensTest extends AppTestCase {

    private String resultOf517() {
        Map<String, String> params = new HashMap<>();
        params.put("task_id", "517");
        // blockingFirst waits for the call's first answer; its result_id is the result the tests
        // hand answers to.
        BaseEntity<TaskCheckEntity> entity = Api.instance().getUserService().taskCheck(params).blockingFirst();
        return entity.data.result_id;
    }

    /** Hands in answers (question id, answer) of a type through the app's answer and submit calls. */
    private void handIn(String resultId, String category, String... idAndAnswer) {
        // idAndAnswer is read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last id.
        Map<String, Object> answers = AnalyticsParams.createResultParams(resultId, category);
        for (int i = 0; i < idAndAnswer.length; i += 2) {
            AnalyticsParams.putQuestionAnswer(answers, idAndAnswer[i], idAndAnswer[i + 1], false);
        }
        // The answers go in first. A second map naming only the result and the category then goes
        // to submitCategoryTask.
        Api.instance().getTaskService().submitWorkByXTBC(answers, AnalyticsParams.createResultParams(resultId, category))
                .blockingFirst();
        Map<String, Object> submit = AnalyticsParams.createResultParams(resultId);
        AnalyticsParams.putCategory(submit, category);
        Api.instance().getTaskService().submitCategoryTask(submit).blockingFirst();
    }

    private JsonObject stateOf(String resultId, String category) {
        // Gson's getAsJsonObject returns null when the category has no state yet, which the
        // unfinished-group test relies on.
        return XiaotServer.store().result(resultId).getAsJsonObject("states").getAsJsonObject(category);
    }

    /** The texts of the answer details list of a type, opened the way the record screen opens it. */
    private List<String> details(String resultId, int category) throws Exception {
        AppRouter.getInstance().openInteractiveAnswerDetails(InteractiveAnswerDetail.create(resultId, category, true));
        AnswerDetailsActivity activity = launchStarted(AnswerDetailsActivity.class);
        // A fixed wait for the details to load before the list is read.
        settle(1500);
        return texts(activity.findViewById(R.id.id_interactive_answer_details_recycler_view));
    }

    private static List<String> texts(View view) {
        if (view instanceof RecyclerView) {
            // measure(0, 0) is an unspecified measure. Laying out at 720x4000 then binds as many
            // rows as fit in 4000 px, and rows below that are not read.
            view.measure(0, 0);
            view.layout(0, 0, 720, 4000);
        }
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Only the view's own visibility is checked. INVISIBLE and GONE TextViews are skipped, but
        // a visible one inside a hidden parent is still read.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(String.valueOf(((TextView) view).getText()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The answer menu of the sentence-completion type, as the completion screen stores it. */
    private AnswerMenuActivity openMenu(String resultId, String typed) {
        // The question comes from the seed: content item 0 of category index 5 of task 517.
        JsonObject question = XiaotServer.store().find("tasks", "task_id", "517").getAsJsonArray("categories")
                .get(5).getAsJsonObject().getAsJsonArray("content").get(0).getAsJsonObject();
        TaskGroupData group = TaskGroupData.from(new Gson().fromJson(question, XSFinishSentenceEntity.class));
        // typed fills blank 0. "Playing " gives the 100 score of the first menu test, while a
        // single space gives the unfinished group of the later one.
        group.setAnswer(0, typed);
        CompleteSentenceBundle bundle = new CompleteSentenceBundle();
        bundle.options = Collections.singletonList(group);
        MenuEntity menu = MenuEntity.create(new Gson().toJson(bundle));
        menu.questionType = "185";
        menu.workId = resultId;
        // The menu reads its entity from the IntentUtils store, so the entity is stored before the
        // route opens the screen.
        IntentUtils.getInstance(app()).putString(menu);
        AppRouter.getInstance().openInteractiveAnswerMenu();
        return launchStarted(AnswerMenuActivity.class);
    }

    /** The *.example hosts the code names reach the backend through the JVM's HTTP proxy setting. */
    private void routeNamedHostsToTheBackend() {
        String server = System.getProperty("xiaot.server");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", server.replaceAll("/$", "").replaceAll(".*:", ""));
    }

    @After
    public void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void answerMenuListsTheGroupsAndSubmittingShowsTheScore() throws Exception {
        logIn("13800000001", "123456");
        String resultId = resultOf517();
        AnswerMenuActivity menu = openMenu(resultId, "Playing ");

        RecyclerView list = menu.findViewById(R.id.id_interactive_answer_menu_recycler_view);
        // The bundle holds one group, so the menu has one row, labelled 1.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).toString(), texts(list).contains("1"));
        menu.findViewById(R.id.id_interactive_answer_menu_btn_submit).performClick();
        settle(1500);

        ScoreMenuActivity score = launchStarted(ScoreMenuActivity.class);
        assertEquals("100分", ((TextView) score.findViewById(R.id.id_score_num)).getText().toString());
        assertEquals("太棒了！", ((TextView) score.findViewById(R.id.id_score_grade_tv)).getText().toString());
        // The server stores the score as 100.0, while the screen shows 100分.
        assertEquals("100.0", stateOf(resultId, "185").get("score").getAsString());
    }

    @Test
    public void answerDetailsShowTheAnswerGivenTheKeyAndTheExplanation() throws Exception {
        logIn("13800000001", "123456");
        String resultId = resultOf517();
        // Answers question c1 with option c1b; the details then show B as given and A as the key.
        handIn(resultId, "180", "c1", "c1b");

        List<String> shown = details(resultId, 180);
        // Each line is a separate visible TextView, compared as a whole string.
        assertTrue(shown.toString(), shown.contains("我的答案：B"));
        assertTrue(shown.toString(), shown.contains("正确答案：A"));
        assertTrue(shown.toString(), shown.contains("解析：主语是 I，be 动词用 am。"));
    }

    @Test
    public void a517ChoiceIsAnsweredOnItsScreenSubmittedFromTheMenuAndShownInTheDetails() throws Exception {
        logIn("13800000001", "123456");
        String resultId = resultOf517();
        Map<String, String> params = new HashMap<>();
        params.put("result_id", resultId);
        params.put("category", "180");
        // Fetches the 180 content as the task screen gets it. It is stored through IntentUtils
        // before openJobTaskClose starts the choose screen.
        String content = InteractiveDataParser.extractDataJson(
                Api.instance().getTaskService().getJobDetailInfo(params).blockingFirst());
        IntentUtils.getInstance(app()).putString(InteractiveAnswerDetail.createForTask(
                "Unit 2", resultId, 180, "单项选择", content, "[]"));
        AppRouter.getInstance().openJobTaskClose();
        ChooseAnswerActivity choose = launchStarted(ChooseAnswerActivity.class);
        settle(500);
        View root = choose.getWindow().getDecorView();
        // An exact 720x1280 measure and layout gives the option views bounds before one is tapped.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        View option = find(root, "is");
        tapClickable(option);
        choose.findViewById(R.id.id_interactive_choose_answer_btn_submit).performClick();
        settle(1000);

        AnswerMenuActivity menu = launchStarted(AnswerMenuActivity.class);
        menu.findViewById(R.id.id_interactive_answer_menu_btn_submit).performClick();
        settle(1500);
        // The option with text is, shown as B in the details, scores 0.0 for the type.
        assertEquals("0.0", stateOf(resultId, "180").get("score").getAsString());
        assertTrue(details(resultId, 180).contains("我的答案：B"));
    }

    @Test
    public void wrongAnswersOfAnUnfinishedHomeworkAreListedGivenTheirReasonsAndLeaveTheBook() throws Exception {
        logIn("13800000001", "123456");
        Map<String, String> params = new HashMap<>();
        params.put("task_id", "516");
        String resultId = Api.instance().getUserService().taskCheck(params).blockingFirst().data.result_id;
        // Two fill answers of type 185 on homework 516's result, which the book then lists.
        handIn(resultId, "185", "cs1a", "is", "cs2a", "His");
        // a dictation can't be shown or corrected in the book, so it isn't listed
        handIn(resultId, "20", "dc1", "aple");

        AppRouter.getInstance().openWroogBook(true);
        WroogBookListActivity list = launchStarted(WroogBookListActivity.class);
        settle(1500);
        View rows = list.findViewById(R.id.rvWroogBook);
        assertTrue(texts(rows).toString(), texts(rows).contains("___ name is Mary."));
        assertFalse(texts(rows).toString(), texts(rows).toString().contains("apple"));
        View row = find(rows, "I ___ a student.");
        // Rows are found by their question text and tapped to open that question's detail.
        tapClickable(row);

        WroogBookDetailActivity detail = launchStarted(WroogBookDetailActivity.class);
        settle(1500);
        View question = detail.findViewById(R.id.rvDetail);
        assertTrue(texts(question).toString(), texts(question).contains("我的答案：is"));
        giveReason(question, "粗心");
        Map<String, String> asked = new HashMap<>();
        asked.put("result_id", resultId);
        asked.put("qid", "cs1");
        // The reason is checked on the server by question id cs1, while the answer was handed in
        // under cs1a.
        assertEquals("粗心", Api.instance().getTaskService().errorQuestionInfo(asked).blockingFirst().data.reason.get(0).reason);

        // the last question given its reason, the book reloaded holds none
        tapClickable(detail.findViewById(R.id.tvNext));
        settle(1500);
        // Next moves the detail to the second wrong question, whose given answer is His.
        assertTrue(texts(question).toString(), texts(question).contains("我的答案：His"));
        giveReason(question, "单词不会");
        settle(1500);
        // After the last reason, the latest dialog must hold the 所有错题都订正了 text.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(allTexts(dialog).toString(), allTexts(dialog).contains("所有错题都订正了"));
        AppRouter.getInstance().openWroogBook(true);
        list = launchStarted(WroogBookListActivity.class);
        settle(1500);
        // The reloaded book's list must have no visible texts at all.
        assertTrue(texts(list.findViewById(R.id.rvWroogBook)).toString(), texts(list.findViewById(R.id.rvWroogBook)).isEmpty());
    }

    @Test
    public void aWrongAnswerWithAPercentSignShowsInTheBookAsTyped() throws Exception {
        logIn("13800000001", "123456");
        Map<String, String> params = new HashMap<>();
        params.put("task_id", "516");
        String resultId = Api.instance().getUserService().taskCheck(params).blockingFirst().data.result_id;
        // The % typed in the answer must reach the detail screen unchanged, as 50%.
        handIn(resultId, "185", "cs1a", "50%");

        AppRouter.getInstance().openWroogBook(true);
        WroogBookListActivity list = launchStarted(WroogBookListActivity.class);
        settle(1500);
        tapClickable(find(list.findViewById(R.id.rvWroogBook), "I ___ a student."));
        WroogBookDetailActivity detail = launchStarted(WroogBookDetailActivity.class);
        settle(1500);
        View question = detail.findViewById(R.id.rvDetail);
        assertTrue(texts(question).toString(), texts(question).contains("我的答案：50%"));
    }

    private void giveReason(View question, String reason) throws Exception {
        tapClickable(question.findViewById(R.id.tvReason));
        View popup = org.robolectric.Shadows.shadowOf(app()).getLatestPopupWindow().getContentView();
        // The popup's content is measured 720 wide with unspecified height and laid out at
        // 720x1280, so its reason options get bounds. The waits let the options load and let the
        // choice reach the server.
        popup.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), 0);
        popup.layout(0, 0, 720, 1280);
        settle(1000);
        tapClickable(find(popup, reason));
        popup.findViewById(R.id.tvOk).performClick();
        settle(1000);
    }

    @Test
    public void pronunciationSkillShowsTheSymbolItsWordsPhrasesAndSentences() throws Exception {
        routeNamedHostsToTheBackend();
        // No login here; the skill screen loads the symbol's data through the proxied host and
        // shows the symbol in brackets.
        AppRouter.getInstance().openPhoneSkill("iː");
        PronSkillActivity activity = launchStarted(PronSkillActivity.class);
        settle(3000);

        assertEquals("[iː]", ((TextView) activity.findViewById(R.id.tvPhone)).getText().toString());
        assertTrue(texts(activity.findViewById(R.id.rvWord)).toString(), texts(activity.findViewById(R.id.rvWord)).contains("see"));
        assertTrue(texts(activity.findViewById(R.id.rvPhrase)).contains("see a tree"));
        assertTrue(texts(activity.findViewById(R.id.rvSent)).contains("We eat green beans."));
    }

    // ---- rules ----

    @Test
    public void keyedAnswersScoreRightOrWrongAndEachTypeShowsThem() throws Exception {
        logIn("13800000001", "123456");
        String resultId = resultOf517();
        // Two answers to 182 score 50.0, so only one matches its key. The single 183 answer scores
        // 100.0, and play for 185 scores 0.0, while its details show the key playing.
        handIn(resultId, "182", "k1-1", "k1-1a", "k1-2", "k1-2a");
        handIn(resultId, "183", "r1-1", "r1-1b");
        handIn(resultId, "185", "f1-1", "play");
        assertEquals("50.0", stateOf(resultId, "182").get("score").getAsString());
        assertEquals("100.0", stateOf(resultId, "183").get("score").getAsString());
        assertEquals("0.0", stateOf(resultId, "185").get("score").getAsString());

        String cloze = details(resultId, 182).toString();
        assertTrue(cloze, cloze.contains("Tom") && cloze.contains("主语 Tom 是第三人称单数，用 has。"));
        String reading = details(resultId, 183).toString();
        assertTrue(reading, reading.contains("How does Lucy go to school?") && reading.contains("原文说 She goes to school by bus。"));
        String fill = details(resultId, 185).toString();
        assertTrue(fill, fill.contains("playing") && fill.contains("like doing 表示喜欢做某事。"));
    }

    @Test
    public void spokenTypesShowTheirSentencesAndScores() throws Exception {
        logIn("13800000001", "123456");
        String resultId = resultOf517();
        // Spoken types 2 and 3 take the score itself as the answer value, with the same map passed
        // as both arguments and no submitCategoryTask call. The details then show 72 for sentences
        // and 90分 for the text.
        Map<String, Object> answers = AnalyticsParams.createResultParams(resultId, "2");
        AnalyticsParams.putQuestionAnswerNoPreview(answers, "s21", "72", "");
        Api.instance().getTaskService().submitWorkByXTBC(answers, answers).blockingFirst();
        answers = AnalyticsParams.createResultParams(resultId, "3");
        AnalyticsParams.putQuestionAnswerNoPreview(answers, "t1p1", "90", "");
        Api.instance().getTaskService().submitWorkByXTBC(answers, answers).blockingFirst();

        String sentences = details(resultId, 2).toString();
        assertTrue(sentences, sentences.contains("Good morning, Miss Li.") && sentences.contains("72"));
        String text = details(resultId, 3).toString();
        assertTrue(text, text.contains("This is my school.") && text.contains("90分"));
    }

    @Test
    public void anUnfinishedGroupAsksBeforeSubmitting() throws Exception {
        logIn("13800000001", "123456");
        String resultId = resultOf517();
        AnswerMenuActivity menu = openMenu(resultId, " ");

        // A single space counts as not filled in, so submitting saves no 185 state and starts no
        // score screen within 500 ms.
        menu.findViewById(R.id.id_interactive_answer_menu_btn_submit).performClick();
        settle(500);
        assertEquals(null, stateOf(resultId, "185"));
        assertEquals(null, org.robolectric.Shadows.shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void pronunciationSkillWithTheDataHostDownSaysSo() throws Exception {
        routeNamedHostsToTheBackend();
        // The server is stopped before the screen opens, so its data download fails and the toast
        // says so.
        XiaotServer.stop();
        AppRouter.getInstance().openPhoneSkill("iː");
        launchStarted(PronSkillActivity.class);
        settle(2000);
        assertEquals("数据下载失败", ShadowToast.getTextOfLatestToast());
    }
}
