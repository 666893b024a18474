/*
 * Shows the past correction records for one composition id and opens a result screen when a record
 * is tapped. onInitView builds an EmptyStateAdapter whose delegate map binds each CorrentRecord
 * through a CorrectRecordBinder. getData asks mCoreHandler to load the records for the id taken
 * from the Intent. The presenter then calls back through the CorrectRecordListView methods to fill
 * the list or to show the empty and loading states.
 */
package com.galnerex.composition;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.composition.adapter.CorrectRecordBinder;
import com.galnerex.composition.parser.CorrectionJsonParser;
import com.galnerex.composition.presenter.ModifyRecordPresenter;
import com.galnerex.composition.view.CorrectRecordListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XSModifyRecordActivity extends XSBaseActivity<ModifyRecordPresenter>
        implements CorrectRecordListView {
    private SToolBar toolbar;
    private RecyclerView recordList;
    private EmptyStateAdapter adapter;

    /**
     * Each call builds a new ModifyRecordPresenter rather than returning a cached one.
     */
    @Override public ModifyRecordPresenter getPresenter() {
        return createPresenter();
    }

    @Override public IUIOption getUIOperational() {
        return getOperationalView();
    }

    @Override public int getLayoutID() {
        return R.layout.ssound_activity_xsmodify_record;
    }

    public ModifyRecordPresenter createPresenter() {
        return new ModifyRecordPresenter();
    }

    public CorrectRecordListView getOperationalView() {
        return this;
    }

    @Override public void onInitView() {
        toolbar = (SToolBar) findViewById(R.id.sToolBar);
        recordList = (RecyclerView) findViewById(R.id.rvCorrectRecord);
        adapter = new EmptyStateAdapter();
        // Items are matched to binders by their class, so in this map only CorrentRecord objects
        // have a delegate to draw them.
        HashMap<Class, ItemDelegate> map = new HashMap<>();
        map.put(XSCorrectRecordEntity.CorrentRecord.class, new CorrectRecordBinder(false));
        adapter.addItemDelegate(map);
        WrapperLinerLayoutManager layout = new WrapperLinerLayoutManager(this);
        layout.setLayoutOrientation(1);
        recordList.setLayoutManager(layout);
        recordList.setAdapter(adapter);
    }

    @Override public void onInitListener() {
        toolbar.setLeftClickListener(ModifyRecordToolbarListener.create(this));
        adapter.setItemClickListener(new BaseListAdapter.ItemClickListener<Object>() {
            @Override public void onClick(View itemView, BaseListAdapter.BaseViewHolder holder,
                    Object data, int position) {
                // Other item types are ignored. For a record, its correctResult picks the target:
                // if CorrectionJsonParser.hasNoErrors reports no errors, the end screen opens with
                // it, otherwise the pre-correction screen opens with an empty first argument and
                // the result.
                if (data instanceof XSCorrectRecordEntity.CorrentRecord) {
                    String corrent =
                            ((XSCorrectRecordEntity.CorrentRecord) data).correctResult;
                    if (CorrectionJsonParser.hasNoErrors(corrent, false)) {
                        XSCorrectEndActivity.start(XSModifyRecordActivity.this, corrent, false);
                    } else {
                        XSCorrectPreActivity.start(XSModifyRecordActivity.this, "", corrent);
                    }
                }
            }

            @Override public void onLongClick(View itemView, BaseListAdapter.BaseViewHolder holder,
                    Object data, int position) {
            }
        });
    }

    @Override public void getData() {
        // The id comes from the xsmodifyrecordactivity_c_id extra, which the starting caller must
        // set, and is passed to loadModifyRecord unchanged.
        String cId = getIntent().getStringExtra("xsmodifyrecordactivity_c_id");
        mCoreHandler.loadModifyRecord(cId);
    }

    @Override public void showRecordList(List<XSCorrectRecordEntity.CorrentRecord> data) {
        // Records are added to whatever the adapter already holds, and this call is not wrapped in
        // ensureRunOnMainThread the way the empty and loading states below are.
        adapter.addAll(data);
    }

    @Override public void showRecordEmpty() {
        // Runs the empty-state action, which is bound to this activity, on the main thread.
        UIThreadUtil.ensureRunOnMainThread(ModifyRecordMainAction.create(this));
    }

    @Override public void showRecordLoading() {
        // The loading action is a shared instance that takes no activity reference.
        UIThreadUtil.ensureRunOnMainThread(ModifyRecordStaticMainAction.getInstance());
    }
}
