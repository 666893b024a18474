/*
 * Textbook chooser routed at /practice/activity_choose_book, with a version list and a grade list,
 * each in its own adapter. ChooseBookPresenter is built from the launching intent, starts loading
 * in getData and answers through the ChooseBookUI methods, which fill both lists, show the empty
 * or no-network state, or close the page. Listener objects created with the activity are set on
 * the two delegates, and the static methods take the activity as a parameter and forward to the
 * presenter or the dialog code. Choosing a grade asks for confirmation, then shows a loading
 * dialog while the presenter saves the choice.
 */
package com.galnerex.practive.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.dialog.LoadingDialog2;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.NewChooseBookEntity;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.delegate.GradeDelegate;
import com.galnerex.practive.adapter.delegate.VersionDelegate;
import com.galnerex.practive.presenter.ChooseBookPresenter;
import com.galnerex.practive.ui.practice.ChooseBookUI;

import java.util.HashMap;
import java.util.List;
import android.content.DialogInterface;

/**
 * Description：选择课本界面
 */
@Route(path = "/practice/activity_choose_book")
public class NewChooseTextBookActivity extends XSBaseActivity implements ChooseBookUI {
    private RecyclerView versionRecycler;//版本
    private RecyclerView gradeRecycler;//年级
    private EmptyStateAdapter versionAdapter;//版本适配器
    private EmptyStateAdapter gradeAdapter;
    private VersionDelegate versionDelegate;
    private GradeDelegate gradeDelegate;
    private SToolBar toolBar;
    /**
     * Loading, content, no-network and empty views; showState makes exactly one of them visible.
     */
    private View loadingView, contentView, noNetView, emptyView;
    /**
     * Shown when a grade is confirmed and hidden again by dismissLoadingDialog.
     */
    LoadingDialog2 loadingDialog;
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_new_choose_text_book;
    }

    public ChooseBookPresenter createPresenter() {
        // The presenter reads its starting data from the launching intent.
        return new ChooseBookPresenter(getIntent());
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        loadingDialog = DialogFactory.createCustomDialog(this);
        versionRecycler = (RecyclerView) findViewById(R.id.versionRv);
        toolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
        gradeRecycler = (RecyclerView) findViewById(R.id.gradeRv);
        loadingView = findViewById(R.id.loading_view);
        contentView = findViewById(R.id.recyclerLl);
        noNetView = findViewById(R.id.no_net_layout);
        emptyView = findViewById(R.id.id_practice_empty_content);
        ((TextView) findViewById(R.id.id_practice_empty_title)).setText("暂未分配教材");
        // The empty view's action button is made INVISIBLE, so it still keeps its space in the
        // layout.
        findViewById(R.id.id_practice_empty_input_ok).setVisibility(View.INVISIBLE);
        versionAdapter = new EmptyStateAdapter();
        gradeAdapter = new EmptyStateAdapter();
        versionRecycler.setLayoutManager(new LinearLayoutManager(this));
        gradeRecycler.setLayoutManager(new LinearLayoutManager(this));
        HashMap<Class, ItemDelegate> classes = new HashMap<>();
        versionDelegate = new VersionDelegate();
        classes.put(NewChooseBookEntity.VersionPeriodInfoBean.class, versionDelegate);
        HashMap<Class, ItemDelegate> gradeClasses = new HashMap<>();
        gradeDelegate = new GradeDelegate();
        gradeClasses.put(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean.class, gradeDelegate);
        versionAdapter.addItemDelegate(classes);
        gradeAdapter.addItemDelegate(gradeClasses);
        versionRecycler.setAdapter(versionAdapter);
        gradeRecycler.setAdapter(gradeAdapter);
        // The screen starts in the loading state until the presenter reports back.
        showLoadingState();
    }

    private void showLoadingState() {
        showState(0);
    }

    private void showNoNetState() {
        showState(1);
    }

    private void showContentState() {
        showState(2);
    }

    @Override
    public void showEmptyState() {
        showState(3);
    }

    /**
     * State codes: 0 loading, 1 no network, 2 content, 3 empty; any other value hides all four
     * views.
     */
    private void showState(int stateLoading) {
        loadingView.setVisibility(stateLoading == 0 ? View.VISIBLE : View.GONE);
        noNetView.setVisibility(stateLoading == 1 ? View.VISIBLE : View.GONE);
        contentView.setVisibility(stateLoading == 2 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(stateLoading == 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(view -> finish());
        versionDelegate.setListener(ChooseTextBookStringListener.create(this));
        gradeDelegate.setListener(ChooseVersionListener.create(this));
    }

    /**
     * Starts loading the versions and grades.
     */
    @Override
    public void getData() {
        ((ChooseBookPresenter) mCoreHandler).loadVersionBooks();
    }

    /**
     * Switches to the content state and replaces both lists.
     */
    @Override
    public void showVersionsAndGrades(List<NewChooseBookEntity.VersionPeriodInfoBean> versionList,
                                      List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> gradeList) {
        showContentState();
        versionAdapter.clear();
        versionAdapter.addAll(versionList);
        gradeAdapter.clear();
        gradeAdapter.addAll(gradeList);
    }

    /**
     * Asks to confirm the grade by its content name; OK goes to ChooseGradeDialogListener with the
     * grade and cancel goes to DismissDialogListener.
     */
    private void confirmGradeChoice(NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean
                                            versionGradesBean) {
        DialogFactory.createWaitDialog(this)
                .setTitle(ResourceUtils.formatString(R.string.ssound_txt_practice_confirm_title, versionGradesBean.getContent_name()))
                .setPositiveText(R.string.ssound_txt_dialog_common_ok)
                .setNegativeText(R.string.ssound_txt_dialog_common_cancel)
                .setPositiveListener(ChooseGradeDialogListener.create(this, versionGradesBean))
                .setNegativeListener(DismissDialogListener.getInstance())
                .build().show();
    }

    /**
     * Forwards the chosen version id to the presenter.
     */
    static void selectVersion(NewChooseTextBookActivity activity, String versionId) {
        ((ChooseBookPresenter) activity.mCoreHandler).selectVersion(versionId);
    }

    static void confirmGradeChoice(NewChooseTextBookActivity activity,
                                   NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean grade) {
        activity.confirmGradeChoice(grade);
    }

    static void onGradeDialogClick(NewChooseTextBookActivity activity,
                                   NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean grade,
                                   DialogInterface dialog, int which) {
        dialog.dismiss();
        // The loading dialog is shown before the grade is saved. dismissLoadingDialog hides it
        // again.
        activity.loadingDialog.show();
        ((ChooseBookPresenter) activity.mCoreHandler).saveTextBookVersion(grade);
    }

    /**
     * Closes the dialog and does nothing else.
     */
    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Redraws only the previous and current version rows, for example rows 0 and 2, then replaces
     * the grade list with the given grades.
     */
    @Override
    public void updateGradeSelection(int preSele, int currentSele, List<NewChooseBookEntity.VersionPeriodInfoBean.VersionGradesBean> gradesBeanList) {
        versionAdapter.notifyItemRangeChanged(preSele, 1);
        versionAdapter.notifyItemRangeChanged(currentSele, 1);
        gradeAdapter.clear();
        gradeAdapter.addAll(gradesBeanList);
    }

    @Override
    public void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void showNoNet() {
        showNoNetState();
    }
}
