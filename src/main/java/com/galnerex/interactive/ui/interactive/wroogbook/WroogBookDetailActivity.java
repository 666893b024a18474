/*
 * Screen that pages through a list of entries, showing the current one as a mixed list of rendered
 * parts and letting the user pick reasons through a popup. start packs an id list, a start
 * position and a mode flag into the Intent, and newPresenter hands that Intent to
 * WroogBookDetailPresenter, which drives the screen through the WroogBookDetailView callbacks
 * below. Views and the adapter are built in onInitView, listeners wired in onInitListener, and
 * getData asks the presenter to load entries and reasons. Static on*Click methods hold the bodies
 * of the small listener classes in this package; event-bus messages feed reason submissions and
 * entry replacements back to the presenter.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.dialog.DownloadProgressDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.adapter.GrammarQuestionDelegate;
import com.galnerex.interactive.ui.wroogbook.adapter.ListenQuestionDelegate;
import com.galnerex.interactive.ui.wroogbook.adapter.OriginalPlayDelegate;
import com.galnerex.interactive.ui.wroogbook.adapter.QuestionReasonDelegate;
import com.galnerex.interactive.ui.wroogbook.adapter.SpeakOriginalDelegate;
import com.galnerex.interactive.ui.wroogbook.adapter.SpeakQuestionDelegate;
import com.galnerex.interactive.ui.presenter.WroogBookDetailPresenter;
import com.galnerex.interactive.ui.view.WroogBookDetailView;
import com.galnerex.interactive.ui.wroogbook.model.AnswerDetail;
import com.galnerex.interactive.ui.wroogbook.model.QuestionBuilder;
import com.galnerex.interactive.ui.wroogbook.model.RichText;
import com.galnerex.interactive.ui.wroogbook.model.SelectState;
import com.galnerex.interactive.ui.wroogbook.model.SoundItem;
import com.galnerex.interactive.ui.wroogbook.model.SoundRef;
import com.galnerex.interactive.ui.wroogbook.model.StringPair;
import com.galnerex.interactive.ui.wroogbook.model.TypedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WroogBookDetailActivity extends XSBaseActivity
    implements WroogBookDetailView {
  private SToolBar toolbar;

  private RecyclerView recyclerView;

  private TextView nextButton;

  private EmptyStateAdapter adapter;

  /**
   * Reason popup: filled by showQuestions, opened from the answer delegate's reason click, reset
   * by onNextClick.
   */
  ReasonPopupWindow questionView;

  /**
   * Created once in onInitView and reused for every progress show, hide and update.
   */
  private DownloadProgressDialog progressDialog;

  /**
   * Kept as a field because onInitListener attaches the reason-click listener to it after
   * onInitView has built it.
   */
  private QuestionReasonDelegate answerDelegate;


  /**
   * Returns a new presenter built from the launch Intent on each call.
   */
  @Override public XSCommonPresenter getPresenter() {
    return newPresenter();
  }

  /**
   * Launches the screen with the entry list, starting index and mode flag as extras; newPresenter
   * passes this Intent straight to the presenter.
   */
  public static void start(Context context, ArrayList<StringPair> idList, int currentPosition,
      boolean isFromWroog) {
    Intent intent = new Intent(context, WroogBookDetailActivity.class);
    intent.putExtra("WROOG_BOOK_DETAIL_ID_LIST", idList);
    intent.putExtra("WROOG_BOOK_DETAIL_CURRENT_POSITION", currentPosition);
    intent.putExtra("WROOG_BOOK_DETAIL_IS_WROOG", isFromWroog);
    context.startActivity(intent);
  }

  @Override public int getLayoutID() {
    return R.layout.ssound_activity_wroog_book_detail;
  }

  public WroogBookDetailPresenter newPresenter() {
    return new WroogBookDetailPresenter(getIntent());
  }

  @Override public IUIOption getUIOperational() {
    return this;
  }

  @Override public void onInitView() {
    toolbar = (SToolBar) findViewById(R.id.sToolBar);
    recyclerView = (RecyclerView) findViewById(R.id.rvDetail);
    nextButton = (TextView) findViewById(R.id.tvNext);

    // init list
    adapter = new EmptyStateAdapter();
    // Maps each item class to the delegate that renders it, so refreshList can mix SoundItem,
    // RichText, SoundRef, QuestionBuilder, AnswerDetail and TypedItem entries in one list.
    HashMap<Class, ItemDelegate> list = new HashMap<>();
    list.put(SoundItem.class, new OriginalPlayDelegate());
    list.put(RichText.class, new SpeakOriginalDelegate());
    list.put(SoundRef.class, new SpeakQuestionDelegate());
    list.put(QuestionBuilder.class, new ListenQuestionDelegate());
    list.put(AnswerDetail.class, new GrammarQuestionDelegate());
    answerDelegate = new QuestionReasonDelegate();
    list.put(TypedItem.class, answerDelegate);
    adapter.addItemDelegate(list);
    WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    // init reason list
    questionView = new ReasonPopupWindow(this);

    // init progress
    progressDialog = new DownloadProgressDialog(this);
    ((WroogBookDetailPresenter) mCoreHandler).showNavigation();
  }

  /**
   * Body of WroogBookDetailBackClickListener: finishes the screen directly; view is unused.
   */
  static void onBackClick(WroogBookDetailActivity activity, View view) {
    activity.finish();
  }

  /**
   * Must run after onInitView, since it uses toolbar, answerDelegate and nextButton created there.
   */
  @Override public void onInitListener() {
    toolbar.setLeftClickListener(WroogBookDetailBackClickListener.create(this));
    answerDelegate.setListener(new QuestionReasonDelegate.OnReasonClickListener() {
      @Override public void onReasonClick(int position, String audioUrl) {
        // Reason taps open the popup only when the presenter reports wroog-book mode; otherwise
        // they are ignored.
        if (((WroogBookDetailPresenter) mCoreHandler).isWroogBook()) {
          questionView.showReasons(position, audioUrl);
        }
      }
    });
    nextButton.setOnClickListener(WroogBookDetailNextClickListener.create(this));
  }

  /**
   * Advances the presenter first, then resets the popup so reason choices from the previous entry
   * do not carry over.
   */
  static void onNextClick(WroogBookDetailActivity activity, View view) {
    ((WroogBookDetailPresenter) activity.mCoreHandler).moveToNext();
    activity.questionView.reset();
  }

  /**
   * Loads entries and the reason list as two separate presenter calls; reasons arrive through
   * showQuestions.
   */
  @Override public void getData() {
    ((WroogBookDetailPresenter) mCoreHandler).loadErrorQuestions();
    ((WroogBookDetailPresenter) mCoreHandler).loadErrorReasons();
  }

  /**
   * Feeds the loaded reasons into the popup without showing it.
   */
  @Override public void showQuestions(List<SelectState> list) {
    questionView.setReasons(list);
  }

  @Override public void showNoStorageDialog() {
    XSDialogUtils.showNoEnoghStorageSpaceDialog(this);
  }

  /**
   * Shares the DialogUtilsV1 loading dialog with showLoadingDialog, differing only in message;
   * closeLoadingDialog closes either.
   */
  @Override public void showUploadingDialog() {
    DialogUtilsV1.showLoadingDialog(this, "上传中...");
  }

  @Override public void showLoadingDialog() {
    DialogUtilsV1.showLoadingDialog(this, "加载中...");
  }

  @Override public void closeLoadingDialog() {
    DialogUtilsV1.closeLoadingDialog();
  }

  /**
   * Guarded so repeated calls do not show the dialog a second time and a null dialog is skipped.
   */
  @Override public void showProgressDialog() {
    if (progressDialog != null) {
      if (!progressDialog.isShowing()) {
        progressDialog.show();
      }
    }
  }

  /**
   * Only dismisses when showing, so calling it while hidden does nothing.
   */
  @Override public void hideProgressDialog() {
    if (progressDialog != null) {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }
  }

  /**
   * Shows progress as already/total: already 3 with total 12 gives the message 3/12; values are
   * displayed as given, with no range check.
   */
  @Override public void updateProgress(int already, int total) {
    progressDialog.setMessage(already + "/" + total);
  }

  @Override public void showToast(String message) {
    ToastUtils.showCenterToast(message);
  }

  /**
   * Replaces the whole list with clear then addAll, so passing an empty list leaves the screen
   * empty.
   */
  @Override public void refreshList(List list) {
    adapter.clear();
    adapter.addAll(list);
  }

  /**
   * Refreshes exactly one row: a range starting at index with count 1.
   */
  @Override public void notifyItemChanged(int index) {
    adapter.notifyItemRangeChanged(index, 1);
  }

  @Override public void showNextButton() {
    nextButton.setVisibility(View.VISIBLE);
  }

  @Override public void hideNextButton() {
    nextButton.setVisibility(View.GONE);
  }

  /**
   * b true gives the message for entries still uncorrected plus a continue button that moves to
   * the next entry; b false gives the all-corrected message with only the back button, which
   * finishes the screen in both cases.
   */
  @Override public void showResultDialog(boolean b) {
    CommonDialog.Builder builder =
        DialogFactory.createFailedDialog(this).setMessage(b ? "还有错题未订正" : "所有错题都订正了")
            .setPositiveListener(WroogBookDetailExitDialogListener.create(this))
            .setPositiveTextRes(R.string.ssound_txt_wroog_book_back);
    if (b) {
      builder.setNegativeTextRes(R.string.ssound_txt_wroog_book_continue_correct)
          .setNegativeListener(WroogBookDetailContinueDialogListener.create(this));
    }
    builder.create().show();
  }

  /**
   * Body of the exit listener: dismisses the dialog before finishing the activity.
   */
  static void onExitDialogClick(WroogBookDetailActivity activity, DialogInterface dialog,
      int which) {
    dialog.dismiss();
    activity.finish();
  }

  /**
   * Body of the continue listener: closes the dialog and advances, without resetting questionView
   * as onNextClick does.
   */
  static void onContinueDialogClick(WroogBookDetailActivity activity, DialogInterface dialog,
      int which) {
    dialog.dismiss();
    ((WroogBookDetailPresenter) activity.mCoreHandler).moveToNext();
  }

  /**
   * Same single-row refresh as notifyItemChanged, applied to the previous index.
   */
  @Override public void notifyPreviousItemChanged(int previousIndex) {
    adapter.notifyItemRangeChanged(previousIndex, 1);
  }

  /**
   * super runs first so base-class handling happens for every event before the cases below.
   */
  @Override public void onEventHandler(EventBusManager.MessageEvent eventMessage) {
    super.onEventHandler(eventMessage);
    switch (eventMessage.eventType) {
      case 90000101:
        if (((WroogBookDetailPresenter) mCoreHandler).isWroogBook()) {
          // data must be a String id and data2 an Integer state; another type throws
          // ClassCastException and a null data2 throws NullPointerException on unboxing;
          // submitReason2 takes state before id.
          String id = (String) eventMessage.data;
          int state = (Integer) eventMessage.data2;
          ((WroogBookDetailPresenter) mCoreHandler).submitReason2(state, id);
        }
        break;
      case 90000103:
        // The payload is passed on as a raw ArrayList; its element type is not checked here.
        ArrayList choiceList = (ArrayList) eventMessage.data;
        ((WroogBookDetailPresenter) mCoreHandler).replaceEntries(choiceList);
        break;
      default:
        break;
    }
  }
}
