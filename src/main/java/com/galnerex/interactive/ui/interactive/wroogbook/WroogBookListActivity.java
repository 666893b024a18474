/*
 * Screen listing entries mixed with Choice rows drawn by TimeDelegate, with pull-to-refresh,
 * load-more paging and a date picker that filters by day. The presenter, built from the launch
 * Intent, sets the mode through isWrongBook; that flag picks the toolbar titles and gates the
 * event-driven reload. Data is requested with loadData(true) for a fresh first page or
 * loadData(false) for the next page and returns through updateList and hideRefreshing. Tapping an
 * entry hands the whole adapter list to the presenter, and openDetail starts
 * WroogBookDetailActivity with what the presenter supplies.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.app.DatePickerDialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.empty.EmptyItem;
import com.example.ui.adapterv1.layout.LoadMoreListener;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.ListUtils;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.ErrorListEntity;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.adapter.TimeDelegate;
import com.galnerex.interactive.ui.wroogbook.adapter.WroogBookItemDelegate;
import com.galnerex.interactive.ui.presenter.WrongBookPresenter;
import com.galnerex.interactive.ui.view.WrongBookView;
import com.galnerex.interactive.ui.wroogbook.model.Choice;
import com.galnerex.interactive.ui.wroogbook.model.StringPair;
import com.galnerex.common.AppRouter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Registered with ARouter under this path, so the screen can be opened by route as well as by
 * class.
 */
@Route(path = "/interactive/activity_wroog_book")
public class WroogBookListActivity extends XSBaseActivity
    implements SwipeRefreshLayout.OnRefreshListener,
    LoadMoreListener.OnLoadMoreListener, WrongBookView {
  private SToolBar toolbar;

  private RecyclerView recyclerView;

  private SwipeRefreshLayout refreshLayout;

  private EmptyStateAdapter listAdapter;

  private WrapperLinerLayoutManager layoutManager;

  /**
   * Wraps listAdapter with a load-more footer whose state is driven by onLoadMore and
   * hideRefreshing.
   */
  private LoadMoreListener listLayoutHelper;

  /**
   * Built once in initDatePicker, preset to the day it was created.
   */
  private DatePickerDialog datePickerDialog;

  @Override public XSCommonPresenter getPresenter() {
    return newPresenter();
  }

  @Override public int getLayoutID() {
    return R.layout.ssound_activity_wroog_book_list;
  }

  @Override public IUIOption getUIOperational() {
    return this;
  }

  @Override public void onInitView() {
    toolbar = (SToolBar) findViewById(R.id.sToolBar);
    recyclerView = (RecyclerView) findViewById(R.id.rvWroogBook);
    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);

    // init list
    listAdapter = new EmptyStateAdapter();
    // Item class to delegate map: Choice rows, DayQuestionBean entries, and an EmptyInfo
    // placeholder using the delegate from EmptyItem.createNormalRecordRecordEmpty.
    HashMap<Class, ItemDelegate> list = new HashMap<>();
    list.put(Choice.class, new TimeDelegate());
    list.put(ErrorListEntity.ContentBean.DayQuestionBean.class, new WroogBookItemDelegate());
    list.put(EmptyInfo.class, EmptyItem.createNormalRecordRecordEmpty());
    listAdapter.addItemDelegate(list);
    layoutManager = new WrapperLinerLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(listAdapter);

    // init datepicker
    initDatePicker();

    // init status view
    refreshLayout.setColorSchemeColors(ResourceUtils.getColor(R.color.ssound_colorPrimary));
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setEnabled(true);
    // The load-more helper is created against the RecyclerView and then wraps listAdapter to add
    // its footer.
    listLayoutHelper = LoadMoreListener.createFooterView(this, recyclerView);
    listLayoutHelper.wrapAdapter(recyclerView, listAdapter);

    // Wroog-book mode shows the book title with a revise action on the right; the other mode uses
    // the revise text as title and sets no right text.
    if (((WrongBookPresenter) mCoreHandler).isWrongBook()) {
      toolbar.setCenterTxt(ResourceUtils.formatString(R.string.ssound_txt_wroog_book));
      toolbar.setRightTxt(ResourceUtils.formatString(R.string.ssound_txt_revise));
    } else {
      toolbar.setCenterTxt(ResourceUtils.formatString(R.string.ssound_txt_revise));
    }
  }

  /**
   * Calendar.MONTH is zero-based, as DatePickerDialog expects, so the month passes through
   * unchanged here and only onDatePicked adds 1.
   */
  private void initDatePicker() {
    Calendar calendar = Calendar.getInstance();
    int year = calendar.get(Calendar.YEAR);
    int monthOfYear = calendar.get(Calendar.MONTH);
    int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    datePickerDialog = new DatePickerDialog(this, WroogBookListDateSetListener.create(this), year,
        monthOfYear, dayOfMonth);
  }

  static void onDatePicked(WroogBookListActivity activity, DatePicker view, int year,
      int monthOfYear, int dayOfMonth) {
    // Zero-pads month and day to two digits: monthOfYear 8 becomes 9 and then "09", dayOfMonth 15
    // stays "15", so the result is year-09-15; setTime runs before loadData so the first page is
    // fetched for the chosen day.
    String month = monthOfYear + 1 > 9 ? String.valueOf(monthOfYear + 1) : "0" + (monthOfYear + 1);
    String day = dayOfMonth > 9 ? String.valueOf(dayOfMonth) : "0" + dayOfMonth;
    String date = String.format("%1$s-%2$s-%3$s", String.valueOf(year), month, day);
    // 获取指定日期错题列表
    ((WrongBookPresenter) activity.mCoreHandler).setTime(date);
    ((WrongBookPresenter) activity.mCoreHandler).loadData(true);
  }

  /**
   * Finishes the screen; view is unused.
   */
  static void onBackClick(WroogBookListActivity activity, View view) {
    activity.finish();
  }

  @Override public void onInitListener() {
    toolbar.setLeftClickListener(ToolbarClickListener.create(this));
    toolbar.setRightClickListener(ToolbarSecondaryClickListener.getInstance());
    listAdapter.setItemClickListener(new BaseListAdapter.ItemClickListener<Object>() {
      @Override
      public void onClick(View view, BaseListAdapter.BaseViewHolder holder, Object item, int type) {
        // Only entry rows react; Choice and empty rows are ignored, and the whole current adapter
        // list plus the click type go to the presenter.
        if (item instanceof ErrorListEntity.ContentBean.DayQuestionBean) {
          List list = listAdapter.getList();
          ((WrongBookPresenter) mCoreHandler).updateList(list, type);
        }
      }

      @Override public void onLongClick(View view, BaseListAdapter.BaseViewHolder holder,
          Object item, int type) {

      }
    });
  }

  /**
   * Opens the wroog-book screen through AppRouter with the flag false; view is unused.
   */
  static void onReviseClick(View view) {
    AppRouter.getInstance().openWroogBook(false);
  }

  // 获取错题列表
  @Override public void getData() {
    ((WrongBookPresenter) mCoreHandler).loadData(true);
  }

  @Override public void showRefreshing() {
    refreshLayout.setRefreshing(true);
  }

  /**
   * Ends both loading states: stops the swipe spinner and marks load-more complete, then hides the
   * footer when the adapter has no data so an empty list shows no footer.
   */
  @Override public void hideRefreshing() {
    refreshLayout.setRefreshing(false);
    listLayoutHelper.showLoadComplete();
    if (listAdapter.isEmptyData()) {
      listLayoutHelper.hideFooter();
    } else {
      listLayoutHelper.showFooter();
    }
  }

  /**
   * refresh true replaces the list and false appends; an empty list adds nothing, so a refresh
   * with no rows leaves the screen empty.
   */
  @Override public void updateList(List list, boolean refresh) {
    if (refresh) {
      listAdapter.clear();
    }
    if (ListUtils.isNotEmpty(list)) {
      listAdapter.addAll(list);
    }
  }

  // 打开错题详情
  @Override
  public void openDetail(ArrayList<StringPair> params, int currentPosition, boolean isFromWroog) {
    // Forwards the presenter's arguments unchanged to the detail screen's start.
    WroogBookDetailActivity.start(this, params, currentPosition, isFromWroog);
  }

  @Override public void onStatusChanged(boolean is) {
  }

  @Override public void onEventHandler(EventBusManager.MessageEvent eventMessage) {
    super.onEventHandler(eventMessage);
    switch (eventMessage.eventType) {
      case 90000100:
        boolean refreshList = (boolean) eventMessage.data;
        if (refreshList == ((WrongBookPresenter) mCoreHandler).isWrongBook()) {
          if (datePickerDialog != null && !datePickerDialog.isShowing()) {

          }
        }
        break;
      case 90000102:
        // Reloads from the first page on this event only in wroog-book mode.
        if (((WrongBookPresenter) mCoreHandler).isWrongBook()) {
          ((WrongBookPresenter) mCoreHandler).loadData(true);
        }
        break;

      default:
        break;
    }
  }

  /**
   * Sets the spinner itself so a call from code shows it too, then fetches the first page.
   */
  @Override public void onRefresh() {
    refreshLayout.setRefreshing(true);
    ((WrongBookPresenter) mCoreHandler).loadData(true);
  }

  /**
   * Shows the footer spinner and fetches the next page; hideRefreshing later marks it complete.
   */
  @Override public void onLoadMore() {
    listLayoutHelper.showLoading();
    ((WrongBookPresenter) mCoreHandler).loadData(false);
  }

  /**
   * Builds the presenter from the launch Intent, so its mode comes from the extras the screen was
   * started with.
   */
  public WrongBookPresenter newPresenter() {
    return new WrongBookPresenter(getIntent());
  }
}
