package com.galnerex.practive;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.ui.bean.LoginEntity;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.practive.ui.NewChooseTextBookActivity;
import com.galnerex.practive.ui.PracticeTabFragment;
import com.galnerex.practive.ui.SynPracticeActivity;
import com.galnerex.practive.ui.SynPracticeFragment;
import com.galnerex.practive.ui.XSPracticeRecordActivity;
import com.galnerex.xiaot.host.AppTestCase;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.XSAESUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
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
 * The practice tab: the lessons of the chosen textbook, choosing another book, and the records of
 * the practices done.
 */
public class PracticeTabTest extends AppTestCase {

    private PracticeTabFragment showTab() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PracticeTabFragment tab = PracticeTabFragment.newInstance();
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
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page instanceof SynPracticeFragment) {
                return page.getView().findViewById(R.id.id_practice_recycle_view);
            }
        }
        throw new AssertionError("no 同步课堂 page");
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The row of a list showing the text, laid out as on a phone's screen. */
    private static View rowWith(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<>()).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list, new ArrayList<>()));
    }

    /** The route the app asked for: the lost-route toast names it until its module is in the build. */
    private void assertRouteAskedFor(String path, String key, String value) throws Exception {
        settle(300);
        Intent started = shadowOf(app()).getNextStartedActivity();
        if (started != null) {
            assertEquals(value, started.getStringExtra(key));
        } else {
            String toast = ShadowToast.getTextOfLatestToast();
            assertNotNull("neither a screen nor a lost route", toast);
            assertTrue(toast, toast.contains(path));
        }
    }

    @Test
    public void practiceTabListsTheUnitsOfTheBookAndALessonOpensItsPractice() throws Exception {
        logIn("13800000001", "123456");
        ARouter.openDebug();
        PracticeTabFragment tab = showTab();
        TabLayout tabs = tab.getView().findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("音标练习", tabs.getTabAt(2).getText().toString());

        RecyclerView list = synList(tab);
        rowWith(list, "人教版七年级上册");
        rowWith(list, "Unit 1 My name's Gina").findViewById(R.id.sectionLl).performClick();
        settle(600);
        rowWith(list, "Section A").performClick();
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
        rowWith(grades, "八年级上册");
        rowWith(versions, "外研版").performClick();
        settle(600);
        assertFalse(texts(grades, new ArrayList<>()).contains("八年级上册"));
        rowWith(grades, "七年级上册").performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        settle(1500);
        assertTrue(chooser.isFinishing());
        assertEquals("3", Api.instance().getPracticeService().getTextBookInfo("0").blockingFirst().data.getBook_id());
        rowWith(synList(tab), "外研版七年级上册");
        rowWith(synList(tab), "Module 1 My classmates");
    }

    @Test
    public void aPracticeSubmittedShowsInTheRecords() throws Exception {
        logIn("13800000001", "123456");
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
        assertTrue(texts(row, new ArrayList<>()).toString(), texts(row, new ArrayList<>()).stream().anyMatch(t -> t.startsWith("80")));
    }

    @Test
    public void aPracticeTypeOfTheBookListsTheLessonsThatHaveIt() throws Exception {
        logIn("13800000001", "123456");
        PracticeTabFragment tab = showTab();
        View types = rowWith(synList(tab), "单词跟读");
        clickText(types, "句子跟读");
        SynPracticeActivity sentences = launchStarted(SynPracticeActivity.class);
        settle(1000);
        RecyclerView units = sentences.findViewById(R.id.id_interactive_job_detail_rv);
        rowWith(units, "Unit 1 My name's Gina").findViewById(R.id.sectionLl).performClick();
        settle(600);
        rowWith(units, "Section A");
    }

    @Test
    public void aPracticeTypeNoLessonHasListsNothing() throws Exception {
        logIn("13800000001", "123456");
        PracticeTabFragment tab = showTab();
        clickText(rowWith(synList(tab), "单词跟读"), "角色扮演");
        SynPracticeActivity rolePlay = launchStarted(SynPracticeActivity.class);
        settle(1000);
        RecyclerView units = rolePlay.findViewById(R.id.id_interactive_job_detail_rv);
        assertTrue(units.isShown());
        units.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        units.layout(0, 0, 720, 1280);
        assertFalse(texts(units, new ArrayList<>()).contains("Unit 1 My name's Gina"));
    }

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
