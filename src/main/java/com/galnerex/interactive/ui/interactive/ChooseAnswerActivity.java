/*
 * Shows a choice-answer exercise one question at a time in a vertical list, with mCoreHandler
 * holding the question data. onInitView builds the views, adapter and exit dialog, and
 * onInitListener wires the toolbar and submit button. getData then reads an
 * InteractiveAnswerDetail from the IntentUtils store and passes it to mCoreHandler.init. Each
 * updateContent call replaces the list with the current question's parts and moves the progress
 * bar. The label set by showCompleteLabel, showNextLabel or showNextSmallLabel decides what a
 * submit tap does. Leaving goes either through a confirm dialog that releases mCoreHandler, or
 * through saveAnswer, which hands the answers on to the answer menu screen.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.empty.EmptyItem;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.common.entity.MenuEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.finishsentence.choice.ChoiceOptionDelegate;
import com.galnerex.interactive.ui.finishsentence.choice.ChoiceQuestionDelegate;
import com.galnerex.interactive.ui.finishsentence.choice.ChoiceQuestionItem;
import com.galnerex.interactive.ui.adapter.choose.list.ChooseAnswerAdapter;
import com.galnerex.interactive.ui.finishsentence.choice.ChooseAnswerEntry;
import com.galnerex.interactive.ui.finishsentence.choice.ChooseAnswerListDelegate;
import com.galnerex.interactive.ui.finishsentence.choice.TitleDelegate;
import com.galnerex.interactive.ui.presenter.FinishSentencePresenter2;
import com.galnerex.interactive.ui.view.ChooseAnswerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/interactive/activity_job_task_close")
public class ChooseAnswerActivity extends XSBaseActivity<FinishSentencePresenter2>
        implements ChooseAnswerView {

    /**
     * 列表
     */
    RecyclerView recyclerView;
    /**
     * 列表适配器
     */
    ChooseAnswerAdapter adapter;
    /**
     * 头部导航
     */
    private SToolBar toolBar;
    /**
     * 进度条
     */
    private XSInteractiveJobProcessView processView;
    /**
     * 完成按钮
     */
    private TextView submitButton;
    /**
     * 提示框
     */
    private CommonDialog exitDialog;

    /**
     * Delegates to createPresenter, so each call returns a new FinishSentencePresenter2.
     */
    @Override
    public FinishSentencePresenter2 getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_choose_answer;
    }

    public FinishSentencePresenter2 createPresenter() {
        return new FinishSentencePresenter2();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInitView() {
        //标题
        toolBar = (SToolBar) findViewById(R.id.id_interactive_choose_answer_tool_bar);

        //顶部提示
        processView = (XSInteractiveJobProcessView) findViewById(R.id.id_interactive_choose_answer_process_xpv);

        //lv
        recyclerView = (RecyclerView) findViewById(R.id.id_interactive_choose_answer_rv_content);
        recyclerView.setLayoutManager(new WrapperLinerLayoutManager(this));

        //init adapter
        adapter = new ChooseAnswerAdapter();

        // Pairs each row class with the delegate the adapter is given for it; updateContent fills
        // the list with the parts of a ChooseAnswerEntry.
        HashMap<Class, ItemDelegate> map = new HashMap<>();
        map.put(ChooseAnswerEntry.class, new ChooseAnswerListDelegate());
        map.put(XSFinishSentenceEntity.class, new TitleDelegate());
        map.put(XSFinishSentenceEntity.ChildrenBean.class, new ChoiceOptionDelegate());
        map.put(ChoiceQuestionItem.class, new ChoiceQuestionDelegate());

        adapter.addItemDelegate(map);

        // Empty-state row built from the normal empty item, with the base empty title as its text.
        EmptyInfo emptyInfo = new EmptyInfo();
        EmptyItem emptyItem = EmptyItem.createNormalRecordRecordEmpty();
        emptyInfo.textRes = R.string.ssound_string_base_empty_title;
        Pair<EmptyInfo, EmptyItem> pair = Pair.create(emptyInfo, emptyItem);
        adapter.setEmptyLayout(pair);

        recyclerView.setAdapter(adapter);

        //关闭item动画
        recyclerView.setItemAnimator(null);

        submitButton = (TextView) findViewById(R.id.id_interactive_choose_answer_btn_submit);

        // Built once here and reused by onBackPressed. Cancel only dismisses it. Confirm dismisses
        // it, releases mCoreHandler and finishes the activity; saveAnswer is not called on this
        // path.
        exitDialog = DialogFactory.createFailedDialog(this).setMessage(ResourceUtils.formatString
                (R.string.ssound_txt_no_save))
                .setCancelText(R.string.ssound_txt_dialog_common_cancel).setCancelListener
                        (new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setConfirmText(R.string.ssound_txt_dialog_common_ok).setConfirmListener
                        (new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mCoreHandler.release();
                                finish();
                            }
                        }).build();
    }

    @Override
    public void onInitListener() {
        // The back arrow goes through onBackPressed, so it opens the same exit dialog as the
        // system back key.
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Passes false to mCoreHandler.submit. Unlike the submit button, this action has no
        // fast-click guard.
        toolBar.setRightClickListener(new SToolBar.RightClickListener() {
            @Override
            public void onClick(View v) {
                mCoreHandler.submit(false);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastClick drops rapid repeat taps, so one press cannot advance or save twice.
                if (!XSScreenUtils.isFastClick()) {
                    mCoreHandler.submit(true);
                }
            }
        });
    }

    /**
     * Copies the current child index, question JSON, question type, work id and course id from
     * mCoreHandler into a MenuEntity. It stores that entity in the same IntentUtils store getData
     * reads from, and only then opens the answer menu route.
     */
    private void saveAnswer() {
        MenuEntity menuEntity = MenuEntity.create(mCoreHandler.getGlobalChildIndex());
        menuEntity.json = mCoreHandler.getQuestionsJson();
        menuEntity.questionType = mCoreHandler.getQuestionType();
        menuEntity.workId = mCoreHandler.getWorkId();
        menuEntity.courseId = mCoreHandler.getCourseId();
        IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(menuEntity);
        AppRouter.getInstance().openInteractiveAnswerMenu();
    }

    /**
     * The detail comes from the IntentUtils store, not the launching intent's extras. When it is
     * null, the toolbar title stays unset and mCoreHandler.init is never called.
     */
    @Override
    public void getData() {
        InteractiveAnswerDetail intentData = IntentUtils.getInstance(AppConfig.getInstance().getApplication()).getEntity
                (InteractiveAnswerDetail.class);
        if (intentData != null) {
            toolBar.setCenterTxt(intentData.title);
            mCoreHandler.init(intentData);
        }
    }

    @Override
    public void showSaveLoading() {
        DialogUtilsV1.showLoadingDialog(this, ResourceUtils.formatString
                (R.string.ssound_txt_save_answer));
    }

    @Override
    public void hideSaveLoading() {
        DialogUtilsV1.closeLoadingDialog();
    }

    /**
     * The submit button's own text acts as state. With isSubmit true, a label equal to the
     * complete string saves the answers and opens the answer menu, while any other label (next or
     * next-small) calls goNext. With isSubmit false, the answers are saved whatever the label
     * says.
     */
    @Override
    public void submitAnswer(boolean isSubmit) {
        //提交答案
        if (isSubmit) {
            // Compares against the same string resource that showCompleteLabel sets, so the two
            // must stay in step.
            if (TextUtils.equals(submitButton.getText(), ResourceUtils.formatString(R.string
                    .ssound_txt_interactive_complete))) {//完成答题，需要保存答案
                saveAnswer();
            } else {
                //滚动至下一个题目
                mCoreHandler.goNext();
            }
        } else {
            //带着答案进入答案结构
            saveAnswer();
        }
    }

    /**
     * Clears the list on every call, then adds only the non-null parts of data in a fixed order:
     * sentence entity, children bean, choice item. The list therefore holds zero to three rows.
     */
    @Override
    public void updateContent(ChooseAnswerEntry data, int position, int currentIndex, boolean
            force) {
        adapter.clear();
        List<Object> list = new ArrayList<>();
        //combine data
        if (data.sentenceEntity != null)
            list.add(data.sentenceEntity);

        if (data.childrenBean != null)
            list.add(data.childrenBean);

        if (data.choiceItem != null)
            list.add(data.choiceItem);

        adapter.addAll(list);
        //滚动至最后一项
        if (force || position == currentIndex) {
            // The jump to the last row happens only for the current question or when force is set.
            // It also needs the entry type to be 183 and the list to still be able to scroll
            // upward, meaning it is not at its top.
            if (data.type == 183
                    && recyclerView.canScrollVertically(-1)) {
                // Posted so the scroll runs after the RecyclerView has laid out the rows just
                // added, using the new item count.
                recyclerView.post(() -> recyclerView.scrollToPosition(adapter.getItemCount() - 1));
            }
        }
        //进度处理
        int progressIndex;
        // progressIndex is min(currentIndex + 1, position). For example, with position 5,
        // currentIndex 2 gives 3, and currentIndex 4 or higher gives 5.
        if (currentIndex + 1 >= position) {
            progressIndex = position;
        } else {
            progressIndex = currentIndex + 1;
        }
        processView.updateProgress(position, progressIndex);
    }

    /**
     * The three label methods set the text that submitAnswer later compares, so changing the label
     * changes what the submit button does.
     */
    @Override
    public void showCompleteLabel() {
        submitButton.setText(R.string.ssound_txt_interactive_complete);
    }

    @Override
    public void showNextLabel() {
        submitButton.setText(R.string.ssound_txt_interactive_next_question);
    }

    @Override
    public void showNextSmallLabel() {
        submitButton.setText(R.string.ssound_txt_interactive_next_small_question);
    }

    /**
     * Wraps the dialog call in UIThreadUtil.ensureRunOnMainThread, so this can be called from
     * whichever thread reports the save.
     */
    @Override
    public void exitAfterSave() {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    /**
     * The base class sees every event first. For 70000100, data and data2 are unboxed as ints, so
     * both must hold Integer values, and mCoreHandler jumps to that group and position. Events
     * 70000101 and 70000102 just close this screen, and any other code is ignored here.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent eventType) {
        super.onEventHandler(eventType);
        switch (eventType.eventType) {
            case 70000100:
                int groupIndex = (int) eventType.data;
                int position = (int) eventType.data2;
                mCoreHandler.gotoQuestion(groupIndex, position);
                break;
            case 70000101:
            case 70000102:
                finish();
                break;
        }
    }

    /**
     * Back never leaves directly. It always opens the exit dialog, and only that dialog's confirm
     * button finishes the activity.
     */
    @Override
    public void onBackPressed() {
        exitDialog.show();
    }

}
