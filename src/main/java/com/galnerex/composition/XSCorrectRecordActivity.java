/*
 * Lists the user's correction records in a vertical list backed by a CorrectRecordPresenter, with
 * an empty-state icon and text. The presenter loads records in getData and answers through the
 * CorrectRecordView callbacks, which add rows or run main-thread actions. Tapping a record opens
 * one of two screens, chosen by whether its correction result parses as having no errors.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.empty.EmptyItem;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectRecordEntity.CorrentRecord;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.composition.adapter.CorrectRecordBinder;
import com.galnerex.composition.parser.CorrectionJsonParser;
import com.galnerex.composition.presenter.CorrectRecordPresenter;
import com.galnerex.composition.view.CorrectRecordView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 批改记录
 */
public class XSCorrectRecordActivity extends XSBaseActivity implements CorrectRecordView {

  private SToolBar toolBar;
  private RecyclerView recyclerView;
  private EmptyStateAdapter adapter;

  public static void start(Context context) {
    Intent intent = new Intent(context, XSCorrectRecordActivity.class);
    context.startActivity(intent);
  }

  @Override public int getLayoutID() {
    return R.layout.ssound_activity_xscorrect_record;
  }

  @Override public XSCommonPresenter getPresenter() {
    return createPresenter();
  }

  public CorrectRecordPresenter createPresenter() {
    return new CorrectRecordPresenter();
  }

  @Override public IUIOption getUIOperational() {
    return this;
  }

  @Override public void onInitView() {
    toolBar = findViewById(R.id.sToolBar);
    recyclerView = findViewById(R.id.rvCorrectRecord);

    adapter = new EmptyStateAdapter();

    HashMap<Class, ItemDelegate> delegateMap = new HashMap<>();
    delegateMap.put(CorrentRecord.class, new CorrectRecordBinder(true));
    adapter.addItemDelegate(delegateMap);

    EmptyInfo emptyInfo = new EmptyInfo();
    EmptyItem emptyLayout = EmptyItem.createNormalRecordRecordEmpty();
    emptyInfo.iconRes = R.drawable.ssound_ic_correct_record_empty;
    emptyInfo.textRes = R.string.ssound_txt_correct_record_empty_desc;
    // The icon and text in emptyInfo are paired with the empty item layout and handed to the
    // adapter as one Pair.
    adapter.setEmptyLayout(Pair.create(emptyInfo, emptyLayout));

    WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
    layoutManager.setOrientation(OrientationHelper.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);
  }

  @Override public void onInitListener() {
    toolBar.setLeftClickListener(CorrectRecordToolbarListener.create(this));
    adapter.setItemClickListener(new BaseListAdapter.ItemClickListener<Object>() {
      @Override
      public void onClick(View view, BaseListAdapter.BaseViewHolder holder, Object object, int pos) {
        if (object instanceof CorrentRecord) {
          CorrentRecord correntRecord = (CorrentRecord) object;
          String correctResult = correntRecord.correctResult;
          // Records whose result has no errors go to the end screen with the result alone; others
          // open the preview screen with the record's info string through its short start form, so
          // the need-submit flag is false there.
          if (CorrectionJsonParser.hasNoErrors(correctResult, false)) {
            XSCorrectEndActivity.start(XSCorrectRecordActivity.this, correctResult, false);
          } else {
            String infoStr = correntRecord.infoStr;
            XSCorrectPreActivity.start(XSCorrectRecordActivity.this, infoStr, correctResult);
          }
        }
      }

      @Override
      public void onLongClick(View view, BaseListAdapter.BaseViewHolder holder, Object object,
          int pos) {

      }
    });
  }

  /**
   * Loading is left to the presenter, which reports back through showCorrectRecords or the empty
   * and loading callbacks.
   */
  @Override public void getData() {
    ((CorrectRecordPresenter) mCoreHandler).loadCorrectRecords();
  }

  @Override public void showCorrectRecords(List<CorrentRecord> records) {
    // Adds to the adapter without clearing it first.
    adapter.addAll(records);
  }

  @Override public void showCorrectEmpty() {
    // Wraps the empty handling in an action created for this activity and runs it via
    // ensureRunOnMainThread.
    UIThreadUtil.ensureRunOnMainThread(CorrectRecordMainAction.create(this));
  }

  @Override public void showCorrectLoading() {
    // Uses the action's getInstance rather than one built around this activity.
    UIThreadUtil.ensureRunOnMainThread(CorrectRecordStaticMainAction.getInstance());
  }
}
