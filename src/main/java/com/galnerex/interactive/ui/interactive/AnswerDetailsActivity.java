/*
 * Screen that lists answer explanations in a RecyclerView. getPresenter and getUIOperational
 * supply an AnswerDetailsPresenter built from the launching intent and this activity as its view;
 * getData asks that presenter to load, and the presenter calls back through the AnswerDetailsView
 * methods to show or hide the loading dialog, fill or replace the adapter's items, toggle
 * scrolling and report errors. onInitView has to run before any of those callbacks, because it
 * creates the adapter, layout manager and dialog they use.
 */
package com.galnerex.interactive.ui.interactive;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.dialog.LoadingDialog2;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.detail.AnswerDetailsAdapter;
import com.galnerex.interactive.ui.adapter.answer.detail.question.AnswerExplainedData;
import com.galnerex.interactive.ui.adapter.answer.detail.question.AnswerExplainedItem;
import com.galnerex.interactive.ui.adapter.answer.detail.question.QuestionChooseData;
import com.galnerex.interactive.ui.adapter.answer.detail.question.QuestionChooseItem;
import com.galnerex.interactive.ui.answerdetail.items.ClozeAnswerModel;
import com.galnerex.interactive.ui.answerdetail.items.ClozeQuestionItem;
import com.galnerex.interactive.ui.answerdetail.items.ExplainedModel;
import com.galnerex.interactive.ui.answerdetail.items.QuestionExplainedItem;
import com.galnerex.interactive.ui.answerdetail.items.ReadingOptionsModel;
import com.galnerex.interactive.ui.answerdetail.items.ReadingOptionsItem;
import com.galnerex.interactive.ui.answerdetail.dictation.DictationDetailItem;
import com.galnerex.interactive.ui.answerdetail.dictation.DictationItemData;
import com.galnerex.interactive.ui.answerdetail.fill.FillExplainedModel;
import com.galnerex.interactive.ui.answerdetail.fill.FillExplainedItem;
import com.galnerex.interactive.ui.answerdetail.fill.FillQuestionModel;
import com.galnerex.interactive.ui.answerdetail.fill.FillQuestionItem;
import com.galnerex.interactive.ui.answerdetail.fill2.ExplainedItemData;
import com.galnerex.interactive.ui.answerdetail.fill2.FillQuestionEntity;
import com.galnerex.interactive.ui.detail.openquestion.items.CommentItem;
import com.galnerex.interactive.ui.detail.openquestion.items.DetailItem;
import com.galnerex.interactive.ui.detail.openquestion.items.ImageItem;
import com.galnerex.interactive.ui.detail.openquestion.items.RecordItem;
import com.galnerex.interactive.ui.detail.openquestion.items.TextItem;
import com.galnerex.interactive.ui.detail.answer.items.ExplainedEntity;
import com.galnerex.interactive.ui.detail.answer.items.ExplainedItem;
import com.galnerex.interactive.ui.detail.answer.items.OptionsEntity;
import com.galnerex.interactive.ui.detail.answer.items.OriginalEntity;
import com.galnerex.interactive.ui.detail.answer.items.ReadingOriginalItem;
import com.galnerex.interactive.ui.adapter.answer.detail.text.SentenceData;
import com.galnerex.interactive.ui.adapter.answer.detail.text.SentenceTitleData;
import com.galnerex.interactive.ui.adapter.answer.detail.text.SentenceTitleItem;
import com.galnerex.interactive.ui.adapter.answer.detail.sentence.SentenceAnswerData;
import com.galnerex.interactive.ui.adapter.answer.detail.sentence.SentenceAnswerItem;
import com.galnerex.interactive.ui.adapter.answer.detail.roleplay.SectionTitleData;
import com.galnerex.interactive.ui.adapter.answer.detail.roleplay.SectionTitleItem;
import com.galnerex.interactive.ui.adapter.answer.detail.roleplay.SentenceDetailData;
import com.galnerex.interactive.ui.adapter.answer.detail.roleplay.SentenceDetailItem;
import com.galnerex.interactive.ui.answer.worddetail.WordDetailItem;
import com.galnerex.interactive.ui.answer.worddetail.WordDetailItemDelegate;
import com.galnerex.interactive.ui.openquestion.items.DetailEntity;
import com.galnerex.interactive.ui.openquestion.items.ImageItemData;
import com.galnerex.interactive.ui.openquestion.items.InputData;
import com.galnerex.interactive.ui.openquestion.items.QuestionStemData;
import com.galnerex.interactive.ui.openquestion.items.QuestionStemItem;
import com.galnerex.interactive.ui.openquestion.items.RecordData;
import com.galnerex.interactive.ui.openquestion.items.TipItem;
import com.galnerex.interactive.ui.openquestion.items.TipItemData;
import com.galnerex.interactive.ui.presenter.AnswerDetailsPresenter;
import com.galnerex.interactive.ui.view.AnswerDetailsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 答案详解
 */
@Route(path = "/interactive/activity_interactive_answer_details")
public class AnswerDetailsActivity extends XSBaseActivity implements AnswerDetailsView{

    /**
     * Created in onInitView; every show and replace callback goes through it, so they throw
     * NullPointerException if called before that.
     */
    private AnswerDetailsAdapter        adapter;
    /**
     * The manager left attached to the list, so disableScroll and enableScroll change the
     * scrolling the user actually sees.
     */
    private WrapperLinerLayoutManager   layoutManager;
    /**
     * Created in onInitView and dismissed by hideLoading, showLoadError and onDestroy.
     */
    private LoadingDialog2              loadingDialog;

    @Override
    public XSCommonPresenter getPresenter() {
        // Each call builds a new presenter from getIntent(); getData later casts mCoreHandler to
        // this type, so that field must hold an AnswerDetailsPresenter.
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        // The activity itself is returned as the view the presenter drives.
        return createUIOption();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Only defers to the base class; view setup happens in onInitView.
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_answer_details;
    }

    public AnswerDetailsPresenter createPresenter() {
        return new AnswerDetailsPresenter(getIntent());
    }

    public AnswerDetailsView createUIOption() {
        return this;
    }

    @Override
    public void onInitView() {
        SToolBar sToolBar = (SToolBar) findViewById(R.id.id_interactive_answer_detail_tool_bar);
        // The toolbar's left button behaves like the system back button.
        sToolBar.setLeftClickListener(v -> onBackPressed());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.id_interactive_answer_details_recycler_view);
        // This first manager is replaced at the end of the method by the one kept in
        // layoutManager.
        recyclerView.setLayoutManager(new WrapperLinerLayoutManager(this));
        adapter = new AnswerDetailsAdapter();
        // Each entry pairs an item model class with the delegate that draws it. Several delegates
        // share a simple name across packages (fill and fill2, answerdetail and detail.answer,
        // roleplay and text), so those are written fully qualified to pick the right one. Because
        // this is a HashMap, adding the same class twice would keep only the last delegate.
        HashMap<Class,ItemDelegate> maps = new HashMap<>();
        maps.put(FillQuestionModel.class,new FillQuestionItem());
        maps.put(FillExplainedModel.class,new FillExplainedItem());
        maps.put(FillQuestionEntity.class,new com.galnerex.interactive.ui.answerdetail.fill2.FillQuestionItem());
        maps.put(ExplainedItemData.class,new com.galnerex.interactive.ui.answerdetail.fill2.ExplainedItem());
        maps.put(ClozeAnswerModel.class,new ClozeQuestionItem());
        maps.put(ExplainedModel.class,new QuestionExplainedItem());
        maps.put(ReadingOptionsModel.class,new ReadingOptionsItem());
        maps.put(ExplainedEntity.class,new ExplainedItem());
        maps.put(OriginalEntity.class,new ReadingOriginalItem());
        maps.put(OptionsEntity.class,new com.galnerex.interactive.ui.detail.answer.items.ReadingOptionsItem());
        maps.put(QuestionChooseData.class,new QuestionChooseItem());
        maps.put(AnswerExplainedData.class,new AnswerExplainedItem());
        maps.put(SentenceDetailData.class,new SentenceDetailItem());
        maps.put(SectionTitleData.class,new SectionTitleItem());
        maps.put(WordDetailItem.class,new WordDetailItemDelegate());
        maps.put(SentenceAnswerData.class,new SentenceAnswerItem());
        maps.put(DictationItemData.class,new DictationDetailItem());
        maps.put(SentenceData.class,new com.galnerex.interactive.ui.adapter.answer.detail.text.SentenceDetailItem());
        maps.put(SentenceTitleData.class,new SentenceTitleItem());
        maps.put(TipItemData.class,new TipItem());
        maps.put(QuestionStemData.class,new QuestionStemItem());
        maps.put(DetailEntity.class,new DetailItem());
        maps.put(ImageItemData.class,new ImageItem());
        maps.put(RecordData.class,new RecordItem());
        maps.put(InputData.class,new TextItem());
        // Plain String items are drawn by CommentItem.
        maps.put(String.class,new CommentItem());
        adapter.addItemDelegate(maps);
        recyclerView.setAdapter(adapter);
        layoutManager = new WrapperLinerLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The dialog is only created here; showLoading shows it later.
        loadingDialog = DialogFactory.createCustomDialog(this);
    }


    /**
     * No listeners are attached here; the only click handler is the toolbar one set in onInitView.
     */
    @Override
    public void onInitListener() {

    }

    @Override
    public void getData() {
        // Loading is skipped when there is no intent; otherwise the cast expects mCoreHandler to
        // be the AnswerDetailsPresenter from createPresenter and throws ClassCastException if it
        // is not.
        if (getIntent() != null) {
            AnswerDetailsPresenter p = (AnswerDetailsPresenter) mCoreHandler;
            p.loadData();
        }
    }

    @Override
    public void showEntities(List<XSAnswerDetailEntity> entities) {
        // Clearing first means each call replaces the list rather than appending to it; the
        // entities are passed unchanged to addDetailEntities.
        adapter.clear();
        adapter.addDetailEntities(entities);
    }


    @Override
    public void showItems(ArrayList<Object> items) {
        // Same clear-then-add as showEntities, but it takes prebuilt Object items rather than
        // XSAnswerDetailEntity records.
        adapter.clear();
        adapter.addAll(items);
    }

    @Override
    public void showLoadError() {
        // Dismissing first means a failed load never leaves the loading dialog on screen behind
        // the toast.
        loadingDialog.dismiss();
        ToastUtils.showCenterToast(R.string.ssound_txt_interactive_music_load_error);
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void disableScroll() {
        // Acts only on the stored layoutManager, so it relies on onInitView having run.
        layoutManager.setScrollEnabled(false);
    }

    @Override
    public void enableScroll() {
        layoutManager.setScrollEnabled(true);
    }

    @Override
    public void replaceItems(ArrayList<Object> items) {
        adapter.clear();
        // Unlike showItems, markLoaded is called between clear and addAll; keep that order when
        // changing this method.
        adapter.markLoaded();
        adapter.addAll(items);
    }

    @Override
    public void checkNetwork() {
            // Picks the adapter's content view when the fast network check passes, and its
            // network-error view otherwise.
            if (XSNetUtils.isNetAvailableFast()) {
                adapter.showContent();
            } else {
                adapter.showNetError();
            }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the activity window.
        loadingDialog.dismiss();
    }

}
