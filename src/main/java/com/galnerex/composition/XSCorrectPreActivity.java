/*
 * Displays a corrected essay as word segments flowing in a wrapping row layout, with a card pager
 * for stepping through the corrections. A CompositionCorrectPresenter built from the launch intent
 * owns the segments and the selection. It calls back through the CompositionWorkView methods here
 * to fill the list and cards, show dialogs and navigate. List taps, card actions and list drags
 * move the screen between two states: cards shown with the bottom bar hidden, or the reverse. The
 * presenter and the launch flags choose between a layout with score and submit button and one with
 * save and accept-all.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.DpUtil;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.toolbar.SToolBar;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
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
import com.galnerex.composition.adapter.PreWordBinder;
import com.galnerex.composition.entity.WordSegment;
import com.galnerex.composition.parser.CorrectionJsonParser;
import com.galnerex.composition.presenter.CompositionCorrectPresenter;
import com.galnerex.composition.view.CompositionWorkView;
import com.galnerex.composition.views.card.CardListener;
import com.galnerex.composition.views.card.MyViewPagerCard;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XSCorrectPreActivity extends XSBaseActivity
    implements View.OnClickListener, CompositionWorkView {

  private SToolBar toolBar;
  private TextView wordCountText;
  private TextView acceptAllButton;
  private RelativeLayout scoreLayout;
  private TextView scoreText;
  private TextView submitButton;
  private RelativeLayout bottomLayout;
  private EmptyStateAdapter adapter;
  /**
   * Read from the launch intent in updateCardHeight and passed to the cards in
   * appendWorkSentenceList, so it has its real value only after view setup.
   */
  private boolean needSubmit;
  RecyclerView recyclerView;
  MyViewPagerCard viewPagerCard;

  /**
   * Each value is stored under a fixed key; updateCardHeight reads composition_is_need_submit
   * back, and the presenter receives the whole intent.
   */
  public static void start(Context context, String infoStr, String score,
      CompositionWorkDataEntity data, String correctResult, boolean isNeedSubmit) {
    Intent intent = new Intent(context, XSCorrectPreActivity.class);
    intent.putExtra("composition_error_motify_reocord", infoStr);
    intent.putExtra("composition_correct_entity", data);
    intent.putExtra("composition_correct_score", score);
    intent.putExtra("composition_correct_result", correctResult);
    intent.putExtra("composition_is_need_submit", isNeedSubmit);
    context.startActivity(intent);
  }

  public static void start(Context context, String infoStr, String correctResult) {
    // Short form used when opening a saved record: empty score, no work data and the need-submit
    // flag false.
    start(context, infoStr, "", null, correctResult, false);
  }

  @Override public int getLayoutID() {
    return R.layout.ssound_activity_xscorrect_pre;
  }

  @Override public XSCommonPresenter getPresenter() {
    // A new presenter is built from the current intent on each call; the casts of mCoreHandler to
    // CompositionCorrectPresenter throughout this class assume it holds this presenter.
    return createPresenter();
  }

  public CompositionCorrectPresenter createPresenter() {
    Intent intent = getIntent();
    return new CompositionCorrectPresenter(intent);
  }

  @Override public IUIOption getUIOperational() {
    return this;
  }

  @Override public void onInitView() {
    toolBar = findViewById(R.id.sToolBar);
    recyclerView = findViewById(R.id.rvComposition);
    wordCountText = findViewById(R.id.tvNum);
    acceptAllButton = findViewById(R.id.tvAcceptAll);
    submitButton = findViewById(R.id.tvSubmit);
    scoreText = findViewById(R.id.tvScore);
    bottomLayout = findViewById(R.id.rlBottom);
    scoreLayout = findViewById(R.id.rlScore);
    viewPagerCard = findViewById(R.id.viewPagerCard);

    adapter = new EmptyStateAdapter();
    HashMap<Class, ItemDelegate> delegateMap = new HashMap<>();
    delegateMap.put(WordSegment.class, new PreWordBinder());
    adapter.addItemDelegate(delegateMap);

    FlexboxLayoutManager layoutManager =
        new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
          @Override public boolean canScrollVertically() {
            return true;
          }
        };
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setAdapter(adapter);

    // Submittable mode hides save and accept-all, shows the submit button and the presenter's
    // score, and gives the list a filled background.
    if (((CompositionCorrectPresenter) mCoreHandler).isSubmittable()) {
      toolBar.setRightTxt("");
      acceptAllButton.setVisibility(View.GONE);
      submitButton.setVisibility(View.VISIBLE);
      scoreLayout.setVisibility(View.VISIBLE);
      scoreText.setText(((CompositionCorrectPresenter) mCoreHandler).getScore());
      recyclerView.setBackgroundDrawable(
          ResourceUtils.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_f9f9f9_4));
    } else {
      toolBar.setRightTxt("保存");
      acceptAllButton.setVisibility(View.VISIBLE);
      submitButton.setVisibility(View.GONE);
      scoreLayout.setVisibility(View.GONE);
    }

    // The word count comes from the essay text the parser extracts out of the correction result,
    // not from the segment list.
    showWordCount(CorrectionJsonParser.extractEssayContent(
        ((CompositionCorrectPresenter) mCoreHandler).getCorrectResult()));

    // Must run after the mode branch above: when the need-submit flag is false it clears the
    // toolbar text and hides accept-all whatever that branch chose.
    updateCardHeight();
    // The screen starts with the cards hidden and the bottom bar shown.
    setCardMode(false);
  }

  private void updateCardHeight() {
    needSubmit = getIntent().getBooleanExtra("composition_is_need_submit", false);
    if (!needSubmit) {
      toolBar.setRightTxt("");
      acceptAllButton.setVisibility(View.GONE);
      RelativeLayout.LayoutParams layoutParams =
          (RelativeLayout.LayoutParams) viewPagerCard.getLayoutParams();
      // Without the need-submit flag the card is fixed at 274 dp through its layout parameters;
      // with it, only setHeight(334) is called and the layout height stays as declared.
      layoutParams.height = DpUtil.dp2px(this, 274.0F);
      viewPagerCard.setLayoutParams(layoutParams);
      viewPagerCard.setHeight(274);
    } else {
      viewPagerCard.setHeight(334);
    }
  }

  @Override public void onInitListener() {
    viewPagerCard.setViewPagerCardListener(new CardListener() {
      @Override public void onOperationClick(boolean isAccept, int position) {
        ((CompositionCorrectPresenter) mCoreHandler).selectCorrectOption(isAccept, position);
        // Each card action also schedules the list to scroll to that position after a 600 ms
        // delay.
        scrollToCard(position);
      }

      @Override public void onItemSelected(WordSegment onItem, int position) {
        ((CompositionCorrectPresenter) mCoreHandler).selectItem(onItem, position);
        scrollToCard(position);
      }

      @Override public void onAnimationFinished() {
        // Once the card animation ends, the list height is adjusted to the card's new state.
        scheduleHeightUpdate();
      }
    });

    toolBar.setLeftClickListener(CorrectPreToolbarListener.create(this));
    toolBar.setRightClickListener(CorrectPreToolbarClickListener.create(this));
    adapter.setItemClickListener(new BaseListAdapter.ItemClickListener<Object>() {
      @Override public void onClick(View view, BaseListAdapter.BaseViewHolder holder, Object object,
          int pos) {
        if (object instanceof WordSegment) {
          WordSegment wordSegment = (WordSegment) object;
          // Tapping a selected segment selects it in the presenter and scrolls to it; tapping any
          // other segment clears the selection, if the card is on screen, and then closes the
          // card.
          if (wordSegment.selected) {
            ((CompositionCorrectPresenter) mCoreHandler).selectItem(wordSegment, pos);
            scrollToCard(pos);
            return;
          } else {
            if (viewPagerCard.getVisibility() != View.GONE) {
              ((CompositionCorrectPresenter) mCoreHandler).resetSelection();
            }
            setCardMode(false);
          }
        }
      }

      @Override
      public void onLongClick(View view, BaseListAdapter.BaseViewHolder holder, Object object,
          int pos) {

      }
    });
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
          case RecyclerView.SCROLL_STATE_IDLE:

            break;
          case RecyclerView.SCROLL_STATE_DRAGGING:
            // Starting a drag closes the card the same way as tapping an unselected segment; the
            // idle and settling states do nothing.
            if (viewPagerCard.getVisibility() != View.GONE) {
              ((CompositionCorrectPresenter) mCoreHandler).resetSelection();
            }
            setCardMode(false);
            break;
          case RecyclerView.SCROLL_STATE_SETTLING:
            break;
          default:
            break;
        }
      }
    });
    acceptAllButton.setOnClickListener(CorrectPreClickListener.createAcceptAll(this));
    submitButton.setOnClickListener(CorrectPreClickListener.create(this));
  }

  /**
   * The toolbar's save: in submittable mode the right text is empty and tapping it does nothing.
   */
  void saveCorrection() {
    if (!((CompositionCorrectPresenter) mCoreHandler).isSubmittable()) {
      ((CompositionCorrectPresenter) mCoreHandler).submitCorrection();
    }
  }

  /**
   * Cards are refreshed after the presenter accepts all, so they reflect the accepted state.
   */
  void acceptAllCorrections(DialogInterface dialog) {
    dialog.dismiss();
    ((CompositionCorrectPresenter) mCoreHandler).selectAllCorrect();
    viewPagerCard.refreshCards();
  }

  /**
   * Asks the presenter to load entities and then to filter the selected ones, in that order;
   * results arrive through the view callbacks below.
   */
  @Override public void getData() {
    ((CompositionCorrectPresenter) mCoreHandler).loadEntities();
    ((CompositionCorrectPresenter) mCoreHandler).filterSelectedEntities();
  }

  final void showAcceptAllDialog() {
    // The left button, labelled accept-all, goes to this activity's dialog listener; the right one
    // uses a shared static listener.
    DialogFactory.createFailedDialog(this)
        .setTitle("提示")
        .setContent("确认接受全部修改")
        .setLeftClickListener(CorrectPreDialogListener.create(this))
        .setLeftText(R.string.ssound_txt_correct_accept_all)
        .setRightClickListener(CorrectPreStaticDialogListener.getInstance())
        .setRightText(R.string.ssound_txt_correct_go)
        .build()
        .show();
  }

  private void scrollToCard(int position) {
    // Runs the scroll action for this position on the main thread after 600 ms.
    UIThreadUtil.ensureRunOnMainThreadDelay(CorrectPreMainAction.create(this, position), 600L);
  }

  /**
   * Example: with a threshold of 20 and a count of 100, position 30 scrolls to 48. Position 90
   * would give 108, which is not below 100, so it scrolls to 90 itself. At or under the threshold
   * the position is used as given.
   */
  void scrollListTo(int position) {
    int count = ((CompositionCorrectPresenter) mCoreHandler).getSelectedCount();
    int target = position;
    // past the threshold, scroll further ahead so the selected item stays visible above the card
    if (position > ((CompositionCorrectPresenter) mCoreHandler).getScrollThreshold()) {
      int ahead = position + 18;
      if (ahead < count) {
        target = ahead;
      }
    }
    recyclerView.smoothScrollToPosition(target);
  }

  /**
   * Each branch changes visibility only when it differs from the wanted state, so the presenter's
   * selected position is cleared only when the bottom bar goes from hidden to visible, not on
   * every close request.
   */
  private void setCardMode(boolean showCard) {
    if (showCard) {
      if (viewPagerCard.getVisibility() == View.VISIBLE) {
        //no-op
      } else {
        viewPagerCard.setVisibility(View.VISIBLE);
      }
      if (bottomLayout.getVisibility() == View.GONE) {
        //no-op
      } else {
        bottomLayout.setVisibility(View.GONE);
      }
    } else {
      if (viewPagerCard.getVisibility() == View.GONE) {
        //no-op
      } else {
        viewPagerCard.setVisibility(View.GONE);
      }
      if (bottomLayout.getVisibility() == View.VISIBLE) {
        //no-op
      } else {
        bottomLayout.setVisibility(View.VISIBLE);
        ((CompositionCorrectPresenter) mCoreHandler).clearSelectedPosition();
      }
    }
  }

  /**
   * Posting to the list defers adjustListHeight until the list's message queue runs, after the
   * current layout work.
   */
  private void scheduleHeightUpdate() {
    // shrink or grow the list by the card's offset depending on the card state
    recyclerView.post(CorrectPreRunnable.create(this));
  }

  /**
   * Each call adds the card offset to the list's current height or subtracts it. Example: height
   * 1000 and offset 200 give 800 while the card is sliding and 1200 otherwise, so calls must
   * alternate with the card state or the height drifts.
   */
  void adjustListHeight() {
    boolean expanded = viewPagerCard.isSliding();
    int height = recyclerView.getHeight();
    int translationOffset = viewPagerCard.getTranslationOffset();
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
    layoutParams.height = expanded ? height - translationOffset : height + translationOffset;
    recyclerView.setLayoutParams(layoutParams);
  }

  private void showWordCount(String essInfo) {
    String[] split = essInfo.split(" ");
    String numTxt = split.length + "个单词";
    wordCountText.setText(numTxt);
  }

  @Override public void showWorkSentenceList(List<WordSegment> data) {
    // Replaces the list contents entirely with the given segments.
    adapter.clear();
    adapter.addAll(data);
  }

  @Override public void appendWorkSentenceList(List<WordSegment> data) {
    // Feeds the segments to the card pager, not the list, together with the need-submit flag.
    viewPagerCard.bindItems(data, needSubmit);
  }

  @Override public void showWorkTitle(String title) {
    // A confirmation whose left button only dismisses it and whose right button goes to this
    // activity's submit listener; the passed text becomes the dialog body.
    DialogFactory.createFailedDialog(this)
        .setTitle("提示")
        .setContent(title)
        .setLeftClickListener(new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        })
        .setLeftText(R.string.ssound_txt_back_edit)
        .setRightClickListener(CorrectPreDialogClickListener.create(this))
        .setRightText(R.string.ssound_txt_submit)
        .build()
        .show();
  }

  @Override public void showWorkError(String title) {
    // Opens the loading dialog with the given text; showWorkEmpty closes it.
    DialogUtilsV1.showLoadingDialog(this, title);
  }

  @Override public void showWorkEmpty() {
    DialogUtilsV1.closeLoadingDialog();
  }

  @Override public void showWorkAudio(String string) {
    ToastUtils.showCenterToast(string);
  }

  @Override public void showWorkLoading() {
    // Opens the record screen and posts event 80000100, which onEventHandler below answers by
    // finishing this activity, so the record screen replaces it.
    XSCorrectRecordActivity.start(this);
    EventBusManager.MessageEvent messageEvent = new EventBusManager.MessageEvent(80000100);
    EventBusManager.getInstance().post(messageEvent);
  }

  @Override public void hideWorkLoading() {
    // Runs the variant of the main-thread action that is created without a position.
    UIThreadUtil.ensureRunOnMainThread(CorrectPreMainAction.create(this));
  }

  /**
   * Submit anyway, from the tip that counts the errors left unchanged.
   */
  void submitAfterTip(DialogInterface dialog) {
    dialog.dismiss();
    ((CompositionCorrectPresenter) mCoreHandler).submitCorrection();
  }

  @Override public void showWorkImage(String title) {
    UIThreadUtil.ensureRunOnMainThread(CorrectPreTextAction.create(this, title));
  }

  @Override public void showWorkData(CompositionWorkDataEntity entity) {
    EventBusManager.MessageEvent messageEvent = new EventBusManager.MessageEvent(70000104);
    EventBusManager.getInstance().post(messageEvent);
    // Posts event 70000104, closes every activity but the main one and opens the score detail for
    // the entity's result, so the entity must not be null.
    XSActivityManager.singleInstance().finishAllExceptMain();
    AppRouter.getInstance()
        .openCompositionScoreDetail(entity.resultId, entity.category, entity.title);
  }

  @Override public void onWorkRefresh() {
    adapter.notifyDataSetChanged();
  }

  @Override public void showWorkSentence(WordSegment wordSegment) {
    int start = wordSegment.startIndex;
    // Moves the card pager to the segment's start index, not its list position.
    viewPagerCard.setCurrentPosition(start);
  }

  @Override public void onWorkComplete() {
    // Shows the cards and hides the bottom bar.
    setCardMode(true);
  }

  @Override public void onClick(View v) {
    int id = v.getId();
  }

  @Override public void onEventHandler(EventBusManager.MessageEvent event) {
    // The base handler runs first; only event 80000100 is handled here.
    super.onEventHandler(event);
    switch (event.eventType) {
      case 80000100:
        finish();
        break;
    }
  }
}
