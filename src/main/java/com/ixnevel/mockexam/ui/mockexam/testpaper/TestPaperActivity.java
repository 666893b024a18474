/*
 * Reads the legacy entry list from AnswerHomeActivity's static mFinalTestPaperLists and makes one
 * pass over it. That pass groups the entries into pages and maps each entry through toPageBean.
 * The pages and a minimal detail bean are then written back into AnswerHomeActivity's static
 * fields before TestPaperV1Activity is started. Those fields must be in place first, because the
 * launch passes only a start page index. The resume position arrives as an entry index and is
 * turned into the index of the page that holds it.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.app.Activity;
import android.text.TextUtils;

import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 旧版（v0）试卷的作答入口。作答界面就是 TestPaperV1Activity：这里把 AnswerHomeActivity 展开好的
 * 旧版条目（mFinalTestPaperLists）按大题分页，转成新版的页与条目，再打开它。
 */
public class TestPaperActivity {

    private TestPaperActivity() {
    }

    /**
     * @param position 续答的条目位置（在 mFinalTestPaperLists 中），转成它所在的页
     */
    public static void startActivity(Activity activity, PublishEntity publish, int position, long totalTime,
                                     String resultEndTime, String taskId, boolean isH5, String resultId,
                                     String title) {
        // This is static state, so the list must be filled before the call; an empty list gives no
        // pages and startPage stays 0.
        List<TestPaperEntity> entries = AnswerHomeActivity.mFinalTestPaperLists;
        List<List<TestPaperV1Entity.DataBean.PaperPageListBean>> pages = new ArrayList<>();
        int startPage = 0;
        List<TestPaperV1Entity.DataBean.PaperPageListBean> page = null;
        for (int i = 0; i < entries.size(); i++) {
            TestPaperEntity entry = entries.get(i);
            // Each section title starts a new page; anything before the first one opens page 0.
            if (page == null || entry.category == TestPaperEntity.CATEGORY_TITLE && !page.isEmpty()) {
                page = new ArrayList<>();
                pages.add(page);
            }
            page.add(toPageBean(entry));
            // In that example, position 3 lands on page index 1; a position outside the list
            // leaves startPage at 0.
            if (i == position) {
                startPage = pages.size() - 1;
            }
        }
        AnswerHomeActivity.sPaperPageList = pages;
        TestPaperV1Entity.DataBean.PaperDetailDataBean detail = new TestPaperV1Entity.DataBean.PaperDetailDataBean();
        detail.setId("");
        // Legacy papers always run by time, as the listening exam does.
        detail.setProcess_control("0");
        AnswerHomeActivity.sPaperDetailData = detail;
        TestPaperV1Activity.startActivity(activity, publish, startPage, totalTime, resultEndTime, taskId, isH5,
                resultId, TextUtils.isEmpty(title) ? "模拟考试" : title,
                TimeUtil.getCurrentDateForAnalytics(), true, 0);
    }

    /**
     * A title becomes type 14, tips type 1 (played, then waited) and a question type 3 (played,
     * prepared, answered), with its options as choices A, B, C...
     */
    private static TestPaperV1Entity.DataBean.PaperPageListBean toPageBean(TestPaperEntity entry) {
        TestPaperV1Entity.DataBean.PaperPageListBean bean = new TestPaperV1Entity.DataBean.PaperPageListBean();
        bean.setId(entry.id);
        bean.setPic(entry.pic);
        bean.setAudio_url(entry.audioUrl);
        bean.setWait_time(entry.waitTime);
        bean.setAnswer_time(entry.answerTime);
        // An entry with audio but no play count plays once; without audio the count is copied as
        // is, even when empty.
        bean.setPlaynumber(TextUtils.isEmpty(entry.playnumber) && !TextUtils.isEmpty(entry.audioUrl) ? "1" : entry.playnumber);
        bean.setIs_audio(entry.isAudio);
        // the old tree has no hidden items: all of them are shown
        bean.setDisplay("0");
        switch (entry.category) {
            case TestPaperEntity.CATEGORY_TITLE:
                bean.setStitle_type("14");
                bean.setTitle(entry.name);
                break;
            case TestPaperEntity.CATEGORY_TIPS:
                bean.setStitle_type("1");
                // Tips and questions take their text from content and fall back to name when
                // content is null or empty.
                bean.setTitle(TextUtils.isEmpty(entry.content) ? entry.name : entry.content);
                bean.setOrder_time(Arrays.asList("play_time", "wait_time"));
                break;
            // Any category other than title or tips, including unrecognised ones, is built as a
            // question.
            default:
                bean.setStitle_type("3");
                bean.setQname(TextUtils.isEmpty(entry.content) ? entry.name : entry.content);
                bean.setFlag_manually("-1");
                bean.setOrder_time(Arrays.asList("play_time", "wait_time", "answer_time"));
                if (entry.options != null && !entry.options.isEmpty()) {
                    List<TestPaperV1Entity.DataBean.PaperPageListBean.SelectedBean> selected = new ArrayList<>();
                    for (int i = 0; i < entry.options.size(); i++) {
                        TestPaperV1Entity.DataBean.PaperPageListBean.SelectedBean option =
                                new TestPaperV1Entity.DataBean.PaperPageListBean.SelectedBean();
                        // The letter is 'A' plus the option index, so options 0, 1, 2 get A, B, C.
                        option.setFlag(String.valueOf((char) ('A' + i)));
                        option.setTitle(entry.options.get(i));
                        selected.add(option);
                    }
                    bean.setSelected(selected);
                }
                break;
        }
        return bean;
    }
}
