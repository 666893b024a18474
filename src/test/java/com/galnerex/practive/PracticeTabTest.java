/*
 * Drives the practice tab and the screens it leads to under Robolectric, against the data in
 * XiaotServer.store(): the synced-lesson list, the textbook chooser, practice records, per-type
 * lesson lists, the word and score screens, and the phonetics page. showTab hosts
 * PracticeTabFragment in a bare FragmentActivity and polls until the lesson list has rows. rowWith
 * lays a RecyclerView out at a fixed phone size before searching it, because its rows only become
 * child views after a layout pass. Tests find rows by their text with the inherited texts helper,
 * click them, and then check requested routes, started intents, dialogs or stored data.
 */
package com.galnerex.practive;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.interactive.ui.interactive.XSWordActivity;
import com.galnerex.interactive.ui.interactive.PronSkillActivity;
import com.galnerex.interactive.ui.interactive.ScoreMenuActivity;
import com.galnerex.practive.ui.NewChooseTextBookActivity;
import com.galnerex.practive.ui.PhonePracticeFragment;
import com.galnerex.practive.ui.PracticeTabFragment;
import com.galnerex.practive.ui.SynPracticeActivity;
import com.galnerex.practive.ui.SynPracticeFragment;
import com.galnerex.practive.ui.XSPracticeRecordActivity;
import com.galnerex.xiaot.host.AppTestCase;
import com.ixnevel.corelib.core.network.Api;

import org.junit.Test;
import server.XiaotServer;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The practice tab: the lessons of the chosen textbook, choosing another book, and the records of
 * the practices done.
 */
public class PracticeTabTest extends AppTestCase {

    private PracticeTabFragment showTab() throws Exception {
        // Returns after the tries run out even if the list never filled, so a caller's rowWith is
        // what then fails, listing the texts it did find.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PracticeTabFragment tab = PracticeTabFragment.newInstance();
        // commitNow attaches the tab at once. The loop then runs up to 30 settle(200) steps, until
        // the tab has child pages and the lesson list holds at least two items. synList is only
        // reached once child pages exist, thanks to the short-circuit.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // the book and then its units come in two answers
        for (int i = 0; i < 30 && (tab.getChildFragmentManager().getFragments().isEmpty()
                || synList(tab).getAdapter().getItemCount() < 2); i++) {
            settle(200);
        }
        return tab;
    }

    /** The list of the 同步课堂 page. */
    private static RecyclerView synList(PracticeTabFragment tab) {
        // Returns the list of the first SynPracticeFragment among the tab's child pages, and fails
        // the test if no such page is attached.
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page instanceof SynPracticeFragment) {
                return page.getView().findViewById(R.id.id_practice_recycle_view);
            }
        }
        throw new AssertionError("no 同步课堂 page");
    }

    /** The row of a list showing the text, laid out as on a phone's screen. */
    private static View rowWith(RecyclerView list, String text) {
        // Only rows placed by a layout pass exist as children, so without this the search would
        // see none.
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's texts go into a fresh list, and the first row holding an exact match is
            // returned.
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message holds every text in the list, to show what did load.
        throw new AssertionError("no row " + text + " in " + texts(list, new ArrayList<>()));
    }

    /**
     * Measures exactly 720 by 4000 pixels and lays out at that size. Only rows that fit in that
     * height become children. The list is returned so the call can be nested, as in the phonetics
     * loop.
     */
    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    @Test
    public void practiceTabListsTheUnitsOfTheBookAndALessonOpensItsPractice() throws Exception {
        logIn("13800000001", "123456");
        ARouter.openDebug();
        PracticeTabFragment tab = showTab();
        TabLayout tabs = tab.getView().findViewById(R.id.tabLayout);
        // The tab bar has three tabs. The third, at index 2, is the phonetics page that
        // showPhonetics selects.
        assertEquals(3, tabs.getTabCount());
        assertEquals("音标练习", tabs.getTabAt(2).getText().toString());

        RecyclerView list = synList(tab);
        rowWith(list, "人教版七年级上册");
        // A unit's sectionLl header expands the unit, and after settling its lessons appear as
        // rows below it.
        rowWith(list, "Unit 1 My name's Gina").findViewById(R.id.sectionLl).performClick();
        settle(600);
        rowWith(list, "Section A").performClick();
        // Clicking the lesson is expected to ask for the interactive-task route, with the lesson's
        // id under the task_detail.lesson_id extra.
        assertRouteAskedFor("/interactive/activity_interactive_task", "task_detail.lesson_id", "l1");
    }

    @Test
    public void aBookChosenIsKeptAndTheTabShowsItsUnits() throws Exception {
        logIn("13800000001", "123456");
        PracticeTabFragment tab = showTab();
        rowWith(synList(tab), "人教版七年级上册").findViewById(R.id.id_practice_choose_text_book).performClick();
        NewChooseTextBookActivity chooser = launchStarted(NewChooseTextBookActivity.class);
        settle(1000);
        RecyclerView versions = chooser.findViewById(R.id.versionRv);
        RecyclerView grades = chooser.findViewById(R.id.gradeRv);
        // A grade that is present before the version changes, so the check below shows that
        // picking another version replaces the grade list.
        rowWith(grades, "八年级上册");
        rowWith(versions, "外研版").performClick();
        settle(600);
        // Checked with texts rather than rowWith, which would throw on a row that is absent.
        assertFalse(texts(grades, new ArrayList<>()).contains("八年级上册"));
        rowWith(grades, "七年级上册").performClick();
        // Picking a grade shows a confirmation dialog. Confirming saves the choice and finishes
        // the chooser.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        settle(1500);
        assertTrue(chooser.isFinishing());
        // Reads the saved book straight from the practice service, blocking for its first answer,
        // and expects book id 3.
        assertEquals("3", Api.instance().getPracticeService().getTextBookInfo("0").blockingFirst().data.getBook_id());
        // The tab, still attached, now lists the new book and its first module.
        rowWith(synList(tab), "外研版七年级上册");
        rowWith(synList(tab), "Module 1 My classmates");
    }

    @Test
    public void aPracticeSubmittedShowsInTheRecords() throws Exception {
        logIn("13800000001", "123456");
        // The practice is submitted through the service before the tab opens. Its answer holds two
        // item scores, 70 and 90.
        Map<String, Object> practice = new HashMap<>();
        practice.put("lessons_id", "l1");
        practice.put("unit_id", "u1");
        practice.put("category", "1");
        practice.put("aname", "Section A");
        practice.put("answer", "[{\"score\":\"70\"},{\"score\":\"90\"}]");
        Api.instance().getPracticeService().submitPractice(practice).blockingFirst();

        PracticeTabFragment tab = showTab();
        ((SToolBar) tab.getView().findViewById(R.id.id_practice_tool_bar)).getRightView().performClick();
        XSPracticeRecordActivity records = launchStarted(XSPracticeRecordActivity.class);
        settle(1000);
        View row = rowWith(records.findViewById(R.id.id_interactive_job_detail_rv), "Section A");
        // The record row must show a text beginning with 80, which matches the mean of 70 and 90.
        // The row's texts serve as the failure message.
        assertTrue(texts(row, new ArrayList<>()).toString(), texts(row, new ArrayList<>()).stream().anyMatch(t -> t.startsWith("80")));
    }

    @Test
    public void aPracticeTypeOfTheBookListsTheLessonsThatHaveIt() throws Exception {
        logIn("13800000001", "123456");
        PracticeTabFragment tab = showTab();
        // One row holds the practice types of the book. clickText clicks the sentence type inside
        // that row.
        View types = rowWith(synList(tab), "单词跟读");
        clickText(types, "句子跟读");
        SynPracticeActivity sentences = launchStarted(SynPracticeActivity.class);
        settle(1000);
        RecyclerView units = sentences.findViewById(R.id.id_interactive_job_detail_rv);
        // The per-type list is expanded the same way as the tab's list, by clicking the unit's
        // sectionLl.
        rowWith(units, "Unit 1 My name's Gina").findViewById(R.id.sectionLl).performClick();
        settle(600);
        rowWith(units, "Section A");
    }

    @Test
    public void aPracticeTypeNoLessonHasListsNothing() throws Exception {
        logIn("13800000001", "123456");
        // the 八年级上册 book has words only
        SynPracticeActivity.start(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "人教版", "八年级上册", "2", 4);
        SynPracticeActivity rolePlay = launchStarted(SynPracticeActivity.class);
        settle(1000);
        // Even with no matching lesson, the list must be shown and not hidden.
        RecyclerView units = rolePlay.findViewById(R.id.id_interactive_job_detail_rv);
        assertTrue(units.isShown());
        // Laid out by hand at 720 by 1280 pixels rather than with layOut, and the unit's row must
        // still be absent.
        units.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        units.layout(0, 0, 720, 1280);
        assertFalse(texts(units, new ArrayList<>()).contains("Unit 1 Where did you go on vacation?"));
    }

    @Test
    public void aLessonOfAPracticeTypeOpensItsPracticeScreen() throws Exception {
        XSWordActivity screen = openWordsOfSectionA();
        // The word screen is checked by a word of the lesson appearing anywhere in its window,
        // with all window texts as the failure message.
        assertTrue(texts(screen.getWindow().getDecorView(), new ArrayList<>()).toString(),
                texts(screen.getWindow().getDecorView(), new ArrayList<>()).contains("name"));
    }

    @Test
    public void theScoreOfALessonOfAPracticeTypeGoesBackToItsLessons() throws Exception {
        XSWordActivity words = openWordsOfSectionA();
        // Clears the queued intents, so the null check below means that going back started nothing
        // new.
        shadowOf(app()).clearNextStartedActivities();
        // the words' preview hands its score in and shows it so
        ScoreMenuActivity.start(words, 80, "1", "l1", false, false);
        ScoreMenuActivity score = launchStarted(ScoreMenuActivity.class);
        // Back on the score screen must finish both the score screen and the word screen beneath
        // it, without starting another screen.
        tapClickable(score.findViewById(R.id.id_score_tv_back));
        settle(300);
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
        assertTrue(words.isFinishing() && score.isFinishing());
    }

    /** The word screen of Unit 1 Section A, opened from the 单词跟读 list of the book. */
    private XSWordActivity openWordsOfSectionA() throws Exception {
        logIn("13800000001", "123456");
        // Record-audio permission is granted to the app before the word screen is reached.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Starts the per-type lesson list from a throwaway host activity, and launchStarted picks
        // up the screen it starts.
        SynPracticeActivity.start(Robolectric.buildActivity(FragmentActivity.class).setup().get(), "人教版", "七年级上册", "1", 1);
        SynPracticeActivity words = launchStarted(SynPracticeActivity.class);
        settle(600);
        RecyclerView units = words.findViewById(R.id.id_interactive_job_detail_rv);
        rowWith(units, "Unit 1 My name's Gina").findViewById(R.id.sectionLl).performClick();
        settle(300);
        rowWith(units, "Section A").performClick();
        settle(300);
        // on mobile data the download is confirmed first
        ShadowDialog.getLatestDialog().findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        // Runs up to 30 settle(100) steps until an activity start is queued.
        // peekNextStartedActivity leaves the intent queued for launchStarted.
        for (int i = 0; i < 30 && shadowOf(app()).peekNextStartedActivity() == null; i++) {
            settle(100);
        }
        return launchStarted(XSWordActivity.class);
    }

    /** The 音标练习 page of the tab, its vowels loaded. */
    private PhonePracticeFragment showPhonetics() throws Exception {
        PracticeTabFragment tab = showTab();
        ((TabLayout) tab.getView().findViewById(R.id.tabLayout)).getTabAt(2).select();
        // Selects the third tab, then checks after each of up to 30 settle(100) steps for an
        // attached phonetics page whose view exists and whose grid adapter has items.
        for (int i = 0; i < 30; i++) {
            settle(100);
            for (Fragment page : tab.getChildFragmentManager().getFragments()) {
                if (page instanceof PhonePracticeFragment && page.getView() != null
                        && ((RecyclerView) page.getView().findViewById(R.id.rvPhone)).getAdapter().getItemCount() > 0) {
                    return (PhonePracticeFragment) page;
                }
            }
        }
        throw new AssertionError("no 音标练习 page");
    }

    /** The cell of the phoneme in the group grids: the row that holds its text. */
    private static View phoneme(RecyclerView groups, String phone) {
        // rowWith lays the grid out and fails if no row holds the phoneme. cellOf then finds the
        // exact cell inside that row.
        rowWith(groups, phone);
        return cellOf(groups, phone);
    }

    private static View cellOf(View view, String text) {
        // Matches only a tvPhone text equal to the phoneme and returns its parent view. The
        // depth-first search returns the first match found, or null if there is none.
        if (view instanceof TextView && view.getId() == R.id.tvPhone && ((TextView) view).getText().toString().equals(text)) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cellOf(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void phoneticsListsVowelsThenConsonantsAndAMemberOpensAPhonemesSkill() throws Exception {
        // Pushes the stored user's membership end far ahead before logging in, so this log-in sees
        // an active member. The other phonetics test leaves it unchanged.
        XiaotServer.store().find("users", "mobile", "13800000001").addProperty("vip_end", "2099-12-31");
        logIn("13800000001", "123456");
        PhonePracticeFragment phonetics = showPhonetics();
        RecyclerView groups = phonetics.getView().findViewById(R.id.rvPhone);
        rowWith(groups, "前元音");
        rowWith(groups, "集中双元音");
        assertNotNull(phoneme(groups, "iː"));

        ((ViewGroup) phonetics.getView().findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        // Clicking the second child of the page's own tab strip switches the grid to another group
        // set. Each try lays the grid out again and stops once a heading of the new set shows,
        // after at most 20 tries.
        for (int i = 0; i < 20 && !texts(layOut(groups), new ArrayList<>()).contains("爆破音"); i++) {
            settle(100);
        }
        rowWith(groups, "半元音");
        // The first set's heading is gone, so the grid was replaced rather than extended.
        assertFalse(texts(groups, new ArrayList<>()).contains("前元音"));
        phoneme(groups, "θ").performClick();
        // As a member, tapping a phoneme starts PronSkillActivity with the phoneme under the
        // phone_skill.phone extra.
        Intent skill = shadowOf(app()).getNextStartedActivity();
        assertEquals(PronSkillActivity.class.getName(), skill.getComponent().getClassName());
        assertEquals("θ", skill.getStringExtra("phone_skill.phone"));
    }

    @Test
    public void aPhonemeTappedWithoutMembershipOffersItAndOpensNothing() throws Exception {
        logIn("13800000001", "123456");
        PhonePracticeFragment phonetics = showPhonetics();
        phoneme(phonetics.getView().findViewById(R.id.rvPhone), "æ").performClick();
        settle(200);
        // Without membership, the tap starts no screen.
        assertEquals(null, shadowOf(app()).getNextStartedActivity());
        boolean offered = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // screens of earlier tests still listen for the same event; the dialog is this screen's
            Context owner = dialog.getContext();
            // Unwraps ContextWrapper layers until an Activity is reached, so the dialog's owner
            // can be compared with the phonetics page's activity.
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            // Set if any dialog that is still showing, owned by this page's activity, holds the
            // expired-membership text.
            offered |= dialog.isShowing() && owner == phonetics.getActivity()
                    && texts(dialog.getWindow().getDecorView(), new ArrayList<>()).contains("会员已过期");
        }
        assertTrue(offered);
    }

    /**
     * Clicks every TextView under the view whose text matches exactly. Unlike cellOf, it does not
     * stop at the first match.
     */
    private static void clickText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            view.performClick();
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
