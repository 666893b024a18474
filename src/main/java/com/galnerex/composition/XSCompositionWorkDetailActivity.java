/*
 * Shows the requirements of a composition job as a vertical list and offers controls that lead on
 * from it. CompositionJobPresenter is built from the launching intent, loads the job in getData
 * and answers through the CompositionListView callbacks. WordOption items are drawn by
 * WorkDetailBinder, which is registered through a class-to-delegate map on an EmptyStateAdapter.
 * The toolbar and three clickable areas get listeners from factory classes that receive this
 * activity. hideListLoading moves on to the take-picture screen with work data built by the
 * presenter.
 */
package com.galnerex.composition;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.galnerex.composition.adapter.WorkDetailBinder;
import com.galnerex.composition.entity.WordOption;
import com.galnerex.composition.presenter.CompositionJobPresenter;
import com.galnerex.composition.view.CompositionListView;

import java.util.HashMap;
import java.util.List;

@Route(path = "/mcomposition/activity_composition_work_Detail")
public class XSCompositionWorkDetailActivity extends XSBaseActivity implements CompositionListView {
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_composition_work_detail;
    }

    public CompositionJobPresenter createPresenter() {
        return new CompositionJobPresenter(getIntent());
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    private SToolBar toolBar;
    private RecyclerView descRecycler;
    private LinearLayout spotLayout;
    private LinearLayout helpLayout;
    private ImageView helpIcon;
    private TextView editText;
    private EmptyStateAdapter adapter;

    @Override
    public void onInitView() {
        toolBar = (SToolBar) findViewById(R.id.sToolBar);
        descRecycler = (RecyclerView) findViewById(R.id.rvDesc);
        spotLayout = (LinearLayout) findViewById(R.id.llSpot);
        helpLayout = (LinearLayout) findViewById(R.id.llHelp);
        helpIcon = (ImageView) findViewById(R.id.ivHelp);
        editText = (TextView) findViewById(R.id.tvEdit);

        // The help icon drawable is tinted with the primary color before it becomes the
        // ImageView's background.
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.ssound_ic_composition_help);
        ResourceUtils.tintDrawable(drawable, R.color.ssound_colorPrimary);
        helpIcon.setBackgroundDrawable(drawable);

        adapter = new EmptyStateAdapter();
        // Delegates are looked up by item class. Only WordOption is registered here, so items of
        // any other class have no binder in this adapter.
        HashMap<Class, ItemDelegate> delegateHashMap = new HashMap<>();
        delegateHashMap.put(WordOption.class, new WorkDetailBinder());

        adapter.addItemDelegate(delegateHashMap);
        descRecycler.setLayoutManager(new WrapperLinerLayoutManager(this));
        descRecycler.setAdapter(adapter);
    }

    @Override
    public void onInitListener() {
        // Each listener is created with this activity. Look at the factory class used, not the
        // view's field name, to see what a tap does.
        toolBar.setLeftClickListener(WorkDetailToolbarListener.create(this));
        helpLayout.setOnClickListener(WorkDetailBackClickListener.create(this));
        editText.setOnClickListener(WorkDetailHelpClickListener.create(this));
        spotLayout.setOnClickListener(WorkDetailTakePicClickListener.create(this));
    }

    @Override
    public void getData() {
        ((CompositionJobPresenter) mCoreHandler).loadJobDetail();
    }

    /**
     * The presenter's empty-list callback shows the loading dialog.
     */
    @Override
    public void showEmptyList() {
        DialogUtilsV1.showLoadingDialog(this);
    }

    /**
     * This callback closes the loading dialog.
     */
    @Override
    public void showListLoading() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showWordList(List<WordOption> data) {
        // The list content is fully replaced: the adapter is cleared first, then all items are
        // added.
        adapter.clear();
        adapter.addAll(data);
    }

    @Override
    public void hideListLoading() {
        // Opens the take-picture screen with the flag set to true and the work data the presenter
        // builds at this moment.
        XSTakePictureActivity.start(this, true, ((CompositionJobPresenter) mCoreHandler).createWorkData());
    }

    @Override
    public void onListRefresh() {
        // Shows the correction description string as a toast in the middle of the screen.
        ToastUtils.showCenterToast(ResourceUtils.formatString(R.string.ssound_txt_correct_desc));
    }
}
