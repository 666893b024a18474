/*
 * Two-level textbook chooser: it builds three period options, marks the one matching the period
 * passed in the intent, and hands them to ChooseTextBookPresenter, which then fills and changes
 * the list through the TextBookSelectView methods below. One adapter shows all rows in a
 * three-column grid where detail items take one column and every other item takes a full row. The
 * list swaps a divider decoration for the period level and a spacing decoration for the detail
 * grid as it moves between levels. Whether pull-to-refresh runs and whether back closes the screen
 * are both decided by the presenter.
 */
package com.galnerex.practive.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;

import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.example.ui.util.ListUtils;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.dialog.LoadingDialog2;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.GridSpaceItemDecoration;
import com.galnerex.practive.adapter.LinearDividerItemDecoration;
import com.galnerex.practive.adapter.PracticeDiffAdapter;
import com.galnerex.practive.adapter.delegate.ChooseTextBookDelegate;
import com.galnerex.practive.adapter.delegate.PeriodOption;
import com.galnerex.practive.adapter.delegate.TextBookSelectInfoDelegate;
import com.galnerex.practive.adapter.delegate.TextBookSelectInfoDetailDelegate;
import com.galnerex.practive.presenter.ChooseTextBookPresenter;
import com.galnerex.practive.ui.practice.TextBookSelectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description：选择课本二级联动界面
 */
public class ChooseTextBookActivity extends XSBaseActivity implements TextBookSelectView {
    private RecyclerView recyclerView;//列表
    private SwipeRefreshLayout refreshLayout;//刷新
    private SToolBar toolBar;//标题栏
    private PracticeDiffAdapter adapter;
    private LinearDividerItemDecoration periodDecoration;//年级Item样式
    private GridSpaceItemDecoration sectionDecoration;//版本Item样式
    private LoadingDialog2 loadingDialog;//loading框
    /**
     * Labels for period options 2, 3 and 4, read as gradeNames[index - 2] in onInitView.
     */
    private String[] gradeNames = new String[]{
            "小学",
            "初中",
            "高中"
    };

    /**
     * Each call builds a new ChooseTextBookPresenter.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return createUIOption();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_choose_text_book;
    }

    public ChooseTextBookPresenter createPresenter() {
        return new ChooseTextBookPresenter();
    }

    public TextBookSelectView createUIOption() {
        return this;
    }

    /**
     * The delegates get mCoreHandler cast to ChooseTextBookPresenter, so that field must already
     * hold one when this runs.
     */
    @Override
    public void onInitView() {
        recyclerView = (RecyclerView) findViewById(R.id.id_practice_choose_text_book_rv);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_practice_choose_text_book_swf);
        toolBar = (SToolBar) findViewById(R.id.id_practice_choose_text_book_tool_bar);
        loadingDialog = DialogFactory.createCustomDialog(this);
        refreshLayout.setColorSchemeResources(R.color.ssound_colorAccent);
        adapter = new PracticeDiffAdapter();
        HashMap<Class, ItemDelegate> classes = new HashMap<>();
        classes.put(PeriodOption.class, new ChooseTextBookDelegate((ChooseTextBookPresenter) mCoreHandler, adapter));
        classes.put(TextBookSelectInfo.class, new TextBookSelectInfoDelegate((ChooseTextBookPresenter) mCoreHandler));
        classes.put(TextBookSelectInfoDetail.class, new TextBookSelectInfoDetailDelegate((ChooseTextBookPresenter) mCoreHandler));
        DefaultItemAnimator animator = new DefaultItemAnimator();
        animator.setAddDuration(1000L);
        recyclerView.setItemAnimator(null);
        // Both decorations are built before setupLayoutManager, which adds periodDecoration to the
        // list.
        periodDecoration = new LinearDividerItemDecoration(this, adapter);
        sectionDecoration = new GridSpaceItemDecoration(this, adapter);
        setupLayoutManager();
        adapter.addItemDelegate(classes);
        recyclerView.setAdapter(adapter);
        LogUtils.error("error refresh:" + recyclerView.getAdapter());
        Intent intent = getIntent();
        // Stays 0 when the intent or its period extra is missing, so no option starts selected.
        int position = 0;
        TextBookInfo period = null;
        if (intent != null) {
            period = intent.getParcelableExtra("practice_period");
            if (period != null) {
                position = XSNumberFormatUtils.stringFormatInt(period.getPeriod());
            }
        }
        List<PeriodOption> periodOptions = new ArrayList<>();
        // Period values 2, 3 and 4 map to the three labels; an option starts selected when its
        // value equals the intent's period, so period 3 selects the second option.
        for (int index = 2; index <= 4; index++) {
            PeriodOption option = PeriodOption.create(index, gradeNames[index - 2], position == index);
            periodOptions.add(option);
        }
        ((ChooseTextBookPresenter) mCoreHandler).loadPeriods(periodOptions, period);
    }

    /**
     * Description:设置布局
     */
    private void setupLayoutManager() {
        // Three columns: detail items take one column each, so three share a row, while every
        // other item spans all three; an empty adapter returns the full span without reading an
        // item.
        final WrapperGridLayoutManager manager = new WrapperGridLayoutManager(this, 3);
        final int spanCount = manager.getSpanCount();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getDataCount() > 0 && adapter.getItem(position) instanceof TextBookSelectInfoDetail) {
                    return 1;
                } else {
                    return spanCount;
                }
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(periodDecoration);
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(view -> onBackPressed());
        refreshLayout.setOnRefreshListener(ChooseTextBookRefreshListener.create(this));
    }

    /**
     * Pull to refresh, through ChooseTextBookRefreshListener.
     */
    void onRefresh() {
            // When the presenter disables refresh, the spinner is stopped at once instead of
            // waiting for a load.
            if (((ChooseTextBookPresenter) mCoreHandler).isRefreshDisabled()) {
                stopRefresh();
            } else {
                ((ChooseTextBookPresenter) mCoreHandler).refresh();
            }
    }

    /**
     * Description:取消刷新控件
     */
    final void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void getData() {

    }

    /**
     * Only stops the pull-to-refresh spinner.
     */
    @Override
    public void dismissDialog() {
        stopRefresh();
    }

    @Override
    public void showTextBooks(List<Object> objects) {
        // A null or empty list keeps the rows already shown; the spinner stops either way.
        if (ListUtils.isNotEmpty(objects)) {
            adapter.clear();
            adapter.setList(objects);
        }
        stopRefresh();
    }

    @Override
    public void showLoadingView() {
        loadingDialog.show();
    }

    @Override
    public void hideLoadingView() {
        loadingDialog.dismiss();
    }

    /**
     * Switches to the grid spacing decoration for the detail level before replacing the list.
     */
    @Override
    public void showTextBookDetails(List<TextBookSelectInfoDetail> details) {
        recyclerView.removeItemDecoration(periodDecoration);
        recyclerView.addItemDecoration(sectionDecoration);
        adapter.setList(details);
    }

    /**
     * Restores the divider decoration for the period level and drops the grid spacing.
     */
    @Override
    public void showSelectedTextBooks(List<Object> selectInfoList) {
        recyclerView.addItemDecoration(periodDecoration);
        recyclerView.removeItemDecoration(sectionDecoration);
        adapter.setList(selectInfoList);
    }

    /**
     * Each button dismisses the dialog before passing the click on to the presenter's listener.
     */
    @Override
    public void showSelectDialog(TextBookSelectInfoDetail detail, DialogInterface.OnClickListener positiveListener,
                                 DialogInterface.OnClickListener negativeListener) {
        String format = ResourceUtils.formatString(R.string.ssound_txt_practice_confirm_title, detail.getAname());
        DialogFactory.createWaitDialog(this)
                .setTitle(format)
                .setPositiveText(R.string.ssound_txt_dialog_common_ok)
                .setNegativeText(R.string.ssound_txt_dialog_common_cancel)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    positiveListener.onClick(dialog, which);
                })
                .setNegativeListener((dialog, which) -> {
                    dialog.dismiss();
                    negativeListener.onClick(dialog, which);
                })
                .build().show();
    }

    /**
     * With no textbooks to show, the screen simply closes.
     */
    @Override
    public void showEmptyTextBooks() {
        finish();
    }

    @Override
    public void showNetworkError() {
        adapter.showNetworkError();
    }

    @Override
    public void refreshTextBooks() {
        adapter.refresh();
    }

    /**
     * When the presenter reports unsaved changes it handles the exit; otherwise the activity
     * closes normally.
     */
    @Override
    public void onBackPressed() {
        boolean unsavedChanges = ((ChooseTextBookPresenter) mCoreHandler).hasUnsavedChanges();
        if (unsavedChanges) {
            ((ChooseTextBookPresenter) mCoreHandler).confirmExit();
        } else {
            super.onBackPressed();
        }
    }
}
