/*
 * Shows a scored composition: a header with score, memo, picture, description and explanation sits
 * above a wrapping list of word segments, and a card pager (MyViewPagerCard) shows single
 * segments. CompositionDetailPresenter is built from the launching intent and loads the detail in
 * getData. It answers through the CompositionResultView callbacks. Taps on list items or card
 * actions go back to the presenter (selectItem, selectCorrectOption, resetSelection), and a scroll
 * follows 600 ms later. setCardVisible shows either the card or the tvTest text, and hiding the
 * card also clears the presenter's selected position. When hasRedo is 1, the toolbar's right
 * button opens a redo dialog that asks the presenter for a redo, and showRedoEntity then opens the
 * new work.
 */
package com.galnerex.composition;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.DpUtil;
import com.example.ui.util.HtmlUtil;
import com.example.ui.util.ImageLoader;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.MyFlexboxLayoutManager;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.composition.adapter.PreCompositionAdapter;
import com.galnerex.composition.entity.WordSegment;
import com.galnerex.composition.presenter.CompositionDetailPresenter;
import com.galnerex.composition.view.CompositionResultView;
import com.galnerex.composition.views.card.CardListener;
import com.galnerex.composition.views.card.MyViewPagerCard;
import com.galnerex.widget.recycler.adapter.BaseRecyclerAdapter;

import java.util.List;

@Route(path = "/mcomposition/activity_composition_work_score_Detail")
public class XSCompositionScoreDetailActivity extends XSBaseActivity implements CompositionResultView {

    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_xscomposition_score_detail;
    }

    /**
     * The presenter reads its arguments from the launching intent. Every cast of mCoreHandler
     * below expects an object of this type.
     */
    public CompositionDetailPresenter createPresenter() {
        return new CompositionDetailPresenter(getIntent());
    }

    @Override
    public IUIOption getUIOperational() {
        // The activity itself serves as the UI option object, which it can do because it
        // implements CompositionResultView.
        return this;
    }

    RecyclerView recyclerView;
    //pager card
    MyViewPagerCard viewPagerCard;
    private TextView testText;
    private SToolBar toolBar;
    private LinearLayout memoLayout;
    private TextView memoText;
    private TextView scoreText;
    private TextView descText;
    private TextView explainedText;
    private LinearLayout checkLayout;
    private SimpleDraweeView picView;
    private PreCompositionAdapter adapter;

    @Override
    public void onInitView() {
        toolBar = (SToolBar) findViewById(R.id.sToolBar);
        testText = (TextView) findViewById(R.id.tvTest);
        recyclerView = (RecyclerView) findViewById(R.id.rvComposition);
        viewPagerCard = (MyViewPagerCard) findViewById(R.id.viewPagerCard);

        // The adapter starts with no data. Its rows arrive later through showSentenceList.
        adapter = new PreCompositionAdapter(this, null);
        // A row-direction, wrapping flexbox lays the segments out like running text, moving on to
        // the next line when a row is full.
        MyFlexboxLayoutManager layoutManager = new MyFlexboxLayoutManager(this, FlexDirection.ROW,
                FlexWrap.WRAP) {
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The header needs the adapter to exist already, because initHeaderView attaches the
        // header to it.
        initHeaderView();

        // The card's height is set in two places from the same 274 figure: the layout params get
        // it converted from dp to pixels, and the card's own setHeight gets the raw number. Change
        // both together.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPagerCard.getLayoutParams();
        layoutParams.height = DpUtil.dpToPx(this, 274.0F);
        viewPagerCard.setLayoutParams(layoutParams);
        viewPagerCard.setHeight(274);

        // The dialog is built once here and reused every time the toolbar's redo button is
        // pressed.
        redoDialog = DialogFactory.createWaitDialog(this)
                .setMessage(getString(R.string.ssound_txt_interactive_redo_tips))
                .setPositiveText(R.string.ssound_txt_dialog_common_continue)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The fast-click guard drops repeated taps, so one confirmation sends a
                        // single requestRedoCategory call. The dialog is dismissed before the
                        // request starts.
                        if (!XSScreenUtils.isFastClick()) {
                            dialog.dismiss();
                            ((CompositionDetailPresenter) mCoreHandler).requestRedoCategory();
                        }
                    }
                })
                .setNegativeText(R.string.ssound_txt_dialog_common_cancel)
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).build();
    }

    /**
     * The header is inflated with no parent, so its root layout params are not applied from a
     * container. The views saved here are filled in by showScoreResult, which must therefore run
     * only after onInitView.
     */
    private void initHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.ssount_item_composition_detail_header, null);
        this.memoText = (TextView) view.findViewById(R.id.tvMemo);
        this.scoreText = (TextView) view.findViewById(R.id.tvScore);
        this.descText = (TextView) view.findViewById(R.id.tvDesc);
        this.explainedText = (TextView) view.findViewById(R.id.tvExplained);
        this.checkLayout = (LinearLayout) view.findViewById(R.id.llCheck);
        this.memoLayout = (LinearLayout) view.findViewById(R.id.llMemo);
        this.picView = (SimpleDraweeView) view.findViewById(R.id.sdvPic);
        adapter.addHeaderView(view);
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(ScoreDetailToolbarListener.create(this));
        // When a card animation ends, the list height is adjusted. A selection or a right/wrong
        // answer on a card is reported to the presenter first, and then the list scrolls to that
        // position.
        viewPagerCard.setViewPagerCardListener(new CardListener() {
            @Override
            public void onAnimationFinished() {
                postAdjustHeight();
            }

            @Override
            public void onItemSelected(WordSegment segment, int position) {
                ((CompositionDetailPresenter) mCoreHandler).selectItem(segment, position);
                scrollToItem(position);
            }

            @Override
            public void onOperationClick(boolean isRight, int position) {
                ((CompositionDetailPresenter) mCoreHandler).selectCorrectOption(isRight, position);
                scrollToItem(position);
            }
        });
        // Tapping a selected segment selects it again through the presenter and scrolls to it.
        // Tapping any other segment collapses the card.
        adapter.setOnRecyclerViewItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                WordSegment segment = (WordSegment) adapter.getData().get(position);
                if (segment.selected) {
                    ((CompositionDetailPresenter) mCoreHandler).selectItem(segment, position);
                    scrollToItem(position);
                } else {
                    // The presenter's selection is reset only when the card is actually showing,
                    // so a tap with the card already hidden does not reset it again.
                    if (viewPagerCard.getVisibility() != View.GONE) {
                        ((CompositionDetailPresenter) mCoreHandler).resetSelection();
                    }
                    setCardVisible(false);
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 开始拖动列表时收起卡片
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // The same check as in the item click handler applies here: the reset happens
                    // only while the card is visible.
                    if (viewPagerCard.getVisibility() != View.GONE) {
                        ((CompositionDetailPresenter) mCoreHandler).resetSelection();
                    }
                    setCardVisible(false);
                }
            }
        });
    }

    @Override
    public void getData() {
        ((CompositionDetailPresenter) mCoreHandler).loadCompositionDetail();
    }

    /**
     * The action built for this position runs on the main thread after 600 ms, which gives the
     * card time to update before the list moves.
     */
    private void scrollToItem(int pos) {
        UIThreadUtil.ensureRunOnMainThreadDelay(ScoreDetailPositionAction.create(this, pos), 600L);
    }

    /**
     * For example, with 50 entities, pos 10 gives ahead 28, which is less than 50, so the target
     * is 28. Pos 40 gives 58, which is not less than 50, so the target stays 40.
     */
    void scrollListTo(int pos) {
        int count = ((CompositionDetailPresenter) mCoreHandler).getEntityCount();
        ((CompositionDetailPresenter) mCoreHandler).getSelectedPosition();
        // 向后多滚动 18 项，越界时滚动到当前项
        int ahead = pos + 18;
        int target = ahead < count ? ahead : pos;
        recyclerView.smoothScrollToPosition(target);
    }

    /**
     * The card and tvTest are shown one at a time. Visibility is set only when it differs from the
     * current value. Hiding the card also clears the presenter's selected position.
     */
    private void setCardVisible(boolean visible) {
        if (visible) {
            if (viewPagerCard.getVisibility() != View.VISIBLE) {
                viewPagerCard.setVisibility(View.VISIBLE);
            }
            if (testText.getVisibility() != View.GONE) {
                testText.setVisibility(View.GONE);
            }
        } else {
            if (viewPagerCard.getVisibility() != View.GONE) {
                viewPagerCard.setVisibility(View.GONE);
            }
            if (testText.getVisibility() != View.VISIBLE) {
                testText.setVisibility(View.VISIBLE);
            }
            ((CompositionDetailPresenter) mCoreHandler).clearSelectedPosition();
        }
    }

    /**
     * post queues the runnable on the list's message queue, so it runs later on the UI thread
     * rather than inside the animation callback.
     */
    private void postAdjustHeight() {
        recyclerView.post(ScoreDetailRunnable.create(this));
    }

    /**
     * The new height is worked out from the current height. For example, a 1000 px list with a 300
     * px offset becomes 700 while the card slides and 1300 otherwise. Because each call builds on
     * the result of the one before, expand and collapse calls must come in pairs, or the height
     * drifts.
     */
    void adjustListHeight() {
        boolean expanded = viewPagerCard.isSliding();
        int height = recyclerView.getHeight();
        int translationOffset = viewPagerCard.getTranslationOffset();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        layoutParams.height = expanded ? height - translationOffset : height + translationOffset;
        recyclerView.setLayoutParams(layoutParams);
    }


    /**
     * The presenter's empty callback shows the loading dialog.
     */
    @Override
    public void showEmpty() {
        DialogUtilsV1.showLoadingDialog(this);
    }

    /**
     * The network-error callback closes the loading dialog.
     */
    @Override
    public void showNetworkError() {
        DialogUtilsV1.closeLoadingDialog();
    }

    /**
     * Each optional section (memo, picture, description, explanation) is hidden when its string is
     * null or empty, and shown and filled otherwise. HTML text is formatted with HtmlUtil and then
     * parsed with Html.fromHtml.
     */
    @Override
    public void showScoreResult(String pic, String desc, String explain, String score, String memo, String title
            , int hasRedo) {
        scoreText.setText(score);
        if (TextUtils.isEmpty(memo)) {
            memoLayout.setVisibility(View.GONE);
        } else {
            memoLayout.setVisibility(View.VISIBLE);
            memoText.setText(memo);
        }
        if (TextUtils.isEmpty(pic)) {
            picView.setVisibility(View.GONE);
        } else {
            picView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadImage(pic, picView);
        }
        if (TextUtils.isEmpty(desc)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
            descText.setText(Html.fromHtml(HtmlUtil.formatHtml(desc)));
        }
        if (TextUtils.isEmpty(explain)) {
            checkLayout.setVisibility(View.GONE);
        } else {
            checkLayout.setVisibility(View.VISIBLE);
            explainedText.setText(Html.fromHtml(HtmlUtil.formatHtml(explain)));
        }
        explainedText.setText(Html.fromHtml(HtmlUtil.formatHtml(explain)));
        toolBar.setCenterTxt(title);

        // Only the value 1 turns redo on. Any other value clears the right text and hides the
        // button.
        boolean hasRedoBool = hasRedo == 1;
        toolBar.setRightTxt(hasRedoBool ? "重新作答" : "");
        toolBar.setRightVisibility(hasRedoBool ? View.VISIBLE : View.GONE);
        if (hasRedoBool) {
            toolBar.setRightClickListener(new SToolBar.RightClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog opens only if the tap is not a fast repeat and the dialog is not
                    // already open.
                    if (!XSScreenUtils.isFastClick() && !redoDialog.isShowing()) {
                        redoDialog.show();
                    }
                }
            });
        }
    }

    /**
     * The adapter's items are cleared and replaced with the new segments. The header view added in
     * initHeaderView is not part of this data.
     */
    @Override
    public void showSentenceList(List<WordSegment> sentences) {
        adapter.clear();
        adapter.addData(sentences);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws every row, for example after the presenter has changed segment selection flags.
     */
    @Override
    public void showProgress() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The card pager jumps to the segment's startIndex, not to its position in the list.
     */
    @Override
    public void showSentence(WordSegment pageItems) {
        int index = pageItems.startIndex;
        viewPagerCard.setCurrentPosition(index);
    }

    /**
     * This callback shows the card and hides tvTest.
     */
    @Override
    public void hideProgress() {
        setCardVisible(true);
    }

    /**
     * The segments are bound into the card pager with the flag set to false.
     */
    @Override
    public void appendSentenceList(List<WordSegment> sentences) {
        viewPagerCard.bindItems(sentences, false);
    }

    @Override
    public void showRedoEntity(XSRedoEntity resultEntity, String collectFlag) {
        // Nothing happens unless the entity exists and has a non-empty result id. Otherwise every
        // activity except the main one is closed, the work detail is opened with the id, name and
        // collect flag, and event 70000104 is posted.
        if (resultEntity != null && !TextUtils.isEmpty(resultEntity.getResult_id())) {
            XSActivityManager.singleInstance().finishAllExceptMain();
            AppRouter.getInstance().openCompositionWorkDetail(String.valueOf
                    (resultEntity.getResult_id()), resultEntity.getName(), collectFlag);
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000104));
        }
    }

    @Override
    public void onComplete() {
        // ScoreDetailMainAction is run on the main thread even if the presenter calls this from
        // another thread.
        UIThreadUtil.ensureRunOnMainThread(ScoreDetailMainAction.create(this));
    }


    /**
     * This field is assigned in onInitView, so the redo click handler depends on onInitView having
     * run first.
     */
    private CommonDialog redoDialog;

}
