/*
 * Lets the user type or edit an essay, shows a live word count and sends the text off for
 * correction, switching between an edit layout and a correcting layout while it waits. The start
 * extras carry the initial text, a work flag and a work-data entity. onInitView fills the editor
 * from the content extra and sets up the toolbar according to mCoreHandler.isWork(). Toolbar and
 * correct-button clicks go to small listener objects created with this activity. The presenter
 * reports back through the CompositionDetailView callbacks, which either update views on the main
 * thread or open the next screen.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.util.ImageLoader;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.CompositionWorkDataEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.composition.presenter.EssayCorrectPresenter;
import com.galnerex.composition.view.CompositionDetailView;

public class XSEditCompositionActivity extends XSBaseActivity<EssayCorrectPresenter> implements CompositionDetailView {

    private SToolBar toolbar;
    private TextView wordCountView;
    private TextView correctView;
    EditText contentEdit;
    private SimpleDraweeView correctingImage;
    private LinearLayout editLayout;
    private LinearLayout correctingLayout;

    /**
     * Returns a new presenter on each call rather than a cached one, because createPresenter
     * builds a fresh EssayCorrectPresenter from the current Intent every time.
     */
    @Override public EssayCorrectPresenter getPresenter() {
        return createPresenter();
    }

    /**
     * The three extra keys written here must match the keys read back; onInitView reads only the
     * content key, while the whole Intent, iswork and entity included, is handed to the presenter
     * by createPresenter.
     */
    public static void start(Context context, String content, boolean iswork, CompositionWorkDataEntity entity) {
        Intent intent = new Intent(context, XSEditCompositionActivity.class);
        intent.putExtra("com.galnerex.composition.xseditcompositionactivity.composition.content", content);
        intent.putExtra("com.galnerex.composition.xseditcompositionactivity.composition.iswork", iswork);
        intent.putExtra("com.galnerex.composition.xseditcompositionactivity.composition.entity", entity);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xsedit_composition;
    }

    public EssayCorrectPresenter createPresenter() {
        return new EssayCorrectPresenter(getIntent());
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        toolbar = (SToolBar) findViewById(R.id.sToolBar);
        wordCountView = (TextView) findViewById(R.id.tvNum);
        correctView = (TextView) findViewById(R.id.tvCorrect);
        contentEdit = (EditText) findViewById(R.id.etContent);
        correctingImage = (SimpleDraweeView) findViewById(R.id.sdvCorrecting);
        editLayout = (LinearLayout) findViewById(R.id.llEdit);
        correctingLayout = (LinearLayout) findViewById(R.id.llCorrecting);
        String contentPrefix = getIntent()
                .getStringExtra("com.galnerex.composition.xseditcompositionactivity.composition.content");
        contentEdit.setText(contentPrefix);
        // The count is set directly here because this setText runs inside onInitView, and the
        // TextWatcher that recounts on edits is added separately in onInitListener.
        updateWordCount(contentPrefix);
        ImageLoader.getInstance()
                .loadResourceImage(correctingImage, R.drawable.ssound_ic_correcting, true);
        // Starts in edit mode: the editor is visible and the correcting panel is hidden.
        updateViewMode(true);
        // In work mode the toolbar gets a fixed title and an empty right text, and the correct
        // button is shown for submitting; otherwise the right text set by updateViewMode is the
        // submit action and a hint toast is shown.
        if (mCoreHandler.isWork()) {
            toolbar.setCenterTxt("输入作文");
            toolbar.setRightTxt("");
            correctView.setVisibility(View.VISIBLE);
        } else {
            ToastUtils.showCenterToast(R.string.ssound_txt_click_edit);
        }
    }

    @Override
    public void onInitListener() {
        toolbar.setLeftClickListener(EditCompositionToolbarListener.create(this));
        // The right toolbar click is wired only outside work mode, matching updateViewMode, which
        // sets a right text only then.
        if (!mCoreHandler.isWork()) {
            toolbar.setRightClickListener(EditCompositionToolbarChangeListener.create(this));
        }
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Recounted after every change, so the label keeps matching the editor contents.
                updateWordCount(text);
            }
        });
        correctView.setOnClickListener(EditCompositionClickListener.create(this));
    }

    @Override
    public void getData() {

    }

    /**
     * Back is consumed by returning true and shows the composition back dialog instead of
     * finishing; every other key falls through to the default handling.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            showBackDialog();
        }else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * true shows the edit layout and hides the correcting layout, and false does the opposite;
     * toolbar title and right text change only outside work mode, so in work mode the text set in
     * onInitView stays.
     */
    private void updateViewMode(boolean isEdit) {
        editLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        correctingLayout.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        if (!mCoreHandler.isWork()) {
            toolbar.setCenterTxt(
                    isEdit ? ResourceUtils.formatString(R.string.ssound_txt_edit_composotion)
                            : ResourceUtils.formatString(R.string.ssound_txt_correcting));
            toolbar.setRightTxt(
                    isEdit ? ResourceUtils.formatString(R.string.ssound_txt_submit_correct)
                            : "");
        }
    }

    final void showBackDialog() {
        XSDialogUtils.showCompositionBackDialog(this);
    }

    private void updateWordCount(String content) {
        int wordCount;
        //为空返回零
        String newWork = content.replaceAll("\n", " ").trim();
        String[] skipWords = newWork.split("\\s+");
        wordCount = TextUtils.isEmpty(newWork) ? 0 : skipWords.length;
        String countResult = wordCount + "个单词";
        wordCountView.setText(countResult);
    }

    @Override
    public void showDetailEmpty() {
        // Wrapped in ensureRunOnMainThread so the view change runs on the main thread whichever
        // thread the presenter calls from.
        UIThreadUtil.ensureRunOnMainThread(EditCompositionMainAction.create(this));
    }

    @Override
    public void showDetailProgress() {
        UIThreadUtil.ensureRunOnMainThread(EditCompositionStaticMainAction.getInstance());
    }

    @Override
    public void showDetailTitle(String correctTitle) {
        UIThreadUtil.ensureRunOnMainThread(EditCompositionTitleMainAction.create(correctTitle));
    }

    @Override
    public void showDetailScore(String needDelete, String spotResult, String reportId) {
        Log.e("EditComposition","spotResult: "+spotResult);
        // Opens the pre-correction screen with an empty first argument, the needDelete and spot
        // results, the work data held by mCoreHandler and a true flag.
        XSCorrectPreActivity.start(this, "", needDelete, mCoreHandler.getWorkData(),
                spotResult, true);
    }

    @Override
    public void showDetailError(String error) {
        XSCorrectEndActivity.start(this, error, true);
    }

    @Override public void onDetailRefresh() {
        UIThreadUtil.ensureRunOnMainThread(EditCompositionRefreshMainAction.create(this));
    }

    @Override
    public void showDetailAudio(String content) {
        UIThreadUtil.ensureRunOnMainThread(EditCompositionTextMainAction.create(this, content));
    }

    @Override public void showDetailData(CompositionWorkDataEntity data) {
        // Event 70000104 is posted and the other activities are finished through XSActivityManager
        // before the score detail screen is opened with the result id, category and title.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000104));
        XSActivityManager.singleInstance().finishAllExceptMain();
        AppRouter.getInstance().openCompositionScoreDetail(data.resultId, data.category,
                data.title);
    }

    @Override
    public void setDetailLoading(boolean loading) {
        // The loading flag is passed straight through as the edit-mode flag: true shows the edit
        // layout and false shows the correcting layout.
        updateViewMode(loading);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        // The base handler runs first; only event 80000100 gets extra handling here.
        super.onEventHandler(messageEvent);
        switch (messageEvent.eventType) {
            case 80000100://关闭当前页面
                finish();
                break;
            default:
                break;
        }
    }
}
