/*
 * Builds the grammar-correction cards and drives their refuse and accept buttons. addCards
 * inflates one card per word segment, fills in its labels, sets its starting choice and wires its
 * click listeners; every card is kept in cardViews so resetAllCards can later return all of them
 * to the accepted look. animateChoice is the single place where a choice is shown: it recolours
 * both buttons at once and, where a button's weight is not yet at its target, animates it between
 * 1 and 2 through the two weight listeners. When that animation ends it tells the
 * CardChoiceListener.
 */
package com.galnerex.composition.views.card;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.util.ListUtils;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.galnerex.composition.R;
import com.galnerex.composition.entity.WordSegment;
import com.galnerex.composition.feedback.GrammarTips;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerCardHelper {

    /**
     * Grows with every addCards call and is not cleared here; cards are held in the order they
     * were added, last segment first.
     */
    private List<View> cardViews = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Duration in milliseconds of each weight animator.
     */
    private long animDuration = 550;

    /**
     * Package-private so the click and weight listeners can read them; listener may be null.
     */
    Context context;
    CardChoiceListener listener;

    private ViewPagerCardHelper(Context context, CardChoiceListener listener) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
    }

    public static ViewPagerCardHelper create(Context context, CardChoiceListener listener) {
        return new ViewPagerCardHelper(context, listener);
    }

    /**
     * 重置所有的卡片至最初高亮状态
     */
    public void resetAllCards() {
        // Each card goes back to accepted with needAnim false, so no onChoiceAnimationDone is
        // sent. A card already at the accepted weights (left 1, right 2) is only recoloured. An
        // empty list does nothing.
        if (ListUtils.isNotEmpty(cardViews)) {
            for (View view : cardViews) {
                LinearLayout llRefuse = (LinearLayout) view.findViewById(R.id.llRefuse);
                ImageView ivRefuse = (ImageView) view.findViewById(R.id.ivRefuse);
                TextView tvRefuse = (TextView) view.findViewById(R.id.tvRefuse);
                LinearLayout llAccept = (LinearLayout) view.findViewById(R.id.llAccept);
                ImageView ivAccept = (ImageView) view.findViewById(R.id.ivAccept);
                TextView tvAccept = (TextView) view.findViewById(R.id.tvAccept);
                animateChoice(false, true, llRefuse, ivRefuse, tvRefuse, llAccept, ivAccept, tvAccept);
            }
        }
    }

    /**
     * Segments are walked from last to first. With 3 segments, the first card added holds
     * segments[2] and shows "3" and "/3". Each card's position is its 1-based index.
     */
    public void addCards(MyViewPagerCard vpCard, List<WordSegment> segments, boolean showBottom) {
        int total = segments.size();
        for (int i = total; i > 0; i--) {
            // Inflated with no parent; its MATCH_PARENT params are supplied when it is added to
            // vpCard below.
            View view = inflater.inflate(R.layout.ssound_item_view_pager_card, null);
            WordSegment segment = segments.get(i - 1);

            TextView tvCurrent = (TextView) view.findViewById(R.id.tvCurrent);
            TextView tvTotal = (TextView) view.findViewById(R.id.tvTotal);
            TextView tvErrorTitle = (TextView) view.findViewById(R.id.tvErrorTitle);
            TextView tvError = (TextView) view.findViewById(R.id.tvError);
            ImageView ivArrow = (ImageView) view.findViewById(R.id.ivArrow);
            TextView tvCorrect = (TextView) view.findViewById(R.id.tvCorrect);
            TextView tvErrorDesc = (TextView) view.findViewById(R.id.tvErrorDesc);
            LinearLayout llRefuse = (LinearLayout) view.findViewById(R.id.llRefuse);
            ImageView ivRefuse = (ImageView) view.findViewById(R.id.ivRefuse);
            TextView tvRefuse = (TextView) view.findViewById(R.id.tvRefuse);
            LinearLayout llAccept = (LinearLayout) view.findViewById(R.id.llAccept);
            ImageView ivAccept = (ImageView) view.findViewById(R.id.ivAccept);
            TextView tvAccept = (TextView) view.findViewById(R.id.tvAccept);
            LinearLayout llBottom = (LinearLayout) view.findViewById(R.id.llBottom);

            ViewHelper.resetTextStyle(tvError);
            ViewHelper.resetTextStyle(tvCorrect);
            ViewHelper.resetTextStyle(tvErrorDesc);
            ResourceUtils.setBackgroundWithAlpha(tvErrorDesc, R.drawable.ssound_bg_shape_rectangle_full_colorprimary_6, 70);
            // The third argument is an alpha; 25 equals the weight listeners' value 1 (25 × 1),
            // the narrow button state.
            ResourceUtils.setBackgroundWithAlpha(llRefuse, R.drawable.ssound_bg_shape_rectangle_full_colorprimary_25, 25);
            ResourceUtils.setBackgroundWithAlpha(llAccept, R.drawable.ssound_bg_shape_rectangle_full_colorprimary_25, 25);

            tvCurrent.setText(String.valueOf(i));
            tvTotal.setText("/" + total);
            tvErrorTitle.setText(GrammarTips.typeLabel(segment.errorKind));
            tvErrorDesc.setText(GrammarTips.typeTip(segment.errorKind, segment.original));

            // Only the two unselected states set a starting choice; any other state leaves the
            // buttons as inflated. needAnim is false, so no callback is sent, though weights not
            // yet at their target still animate.
            switch (segment.state) {
                case CORRECT_NO_SELECT:
                    // 未选择. 默认使用正确的
                    animateChoice(false, true, llRefuse, ivRefuse, tvRefuse, llAccept, ivAccept, tvAccept);
                    break;
                case REFUSE_NO_SELECT:
                    // 未选择. 默认使用拒绝的
                    animateChoice(false, false, llRefuse, ivRefuse, tvRefuse, llAccept, ivAccept, tvAccept);
                    break;
                default:
                    break;
            }

            // 文本较短时按错误类型显示，否则只显示正确文本
            if (isShortText(segment.original, segment.answer)) {
                // 短文本。特殊处理
                switch (segment.errorKind) {
                    case "insertion":
                    case "insertion-conjunction":
                        // Insertion kinds show only tvCorrect, holding original in green.
                        applyStateVisibility(tvError, ivArrow, tvCorrect, 1);
                        tvCorrect.setText(segment.original);
                        tvCorrect.setTextColor(ResourceUtils.getColor(R.color.ssound_color_80b237));
                        tvError.setPaintFlags(tvError.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                        break;
                    case "deletion":
                    case "deletion-multiple":
                    case "deletion-conjunction":
                        // Deletion kinds show only tvError, holding answer with a strike-through;
                        // the other short branches clear that flag.
                        applyStateVisibility(tvError, ivArrow, tvCorrect, 0);
                        tvError.setText(segment.answer);
                        tvError.setPaintFlags(tvError.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);   // 设置中划线(删除线)
                        break;
                    default:
                        // Any other kind shows all three views: answer in tvError, the arrow, and
                        // original in tvCorrect in dark text.
                        applyStateVisibility(tvError, ivArrow, tvCorrect, 2);
                        tvError.setText(segment.answer);
                        tvCorrect.setText(segment.original);
                        tvCorrect.setTextColor(ResourceUtils.getColor(R.color.ssound_color_333333));
                        tvError.setPaintFlags(tvError.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                        break;
                }
            } else {
                // 正常情况下
                applyStateVisibility(tvError, ivArrow, tvCorrect, 1);
                tvCorrect.setText(segment.original);
                tvCorrect.setTextColor(ResourceUtils.getColor(R.color.ssound_color_80b237));
            }

            vpCard.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // showBottom applies to every card of this call alike.
            llBottom.setVisibility(showBottom ? View.VISIBLE : View.GONE);

            // Captured per card so each listener logs and refers to its own card.
            final int position = i;
            // 接受
            llAccept.setOnClickListener(AcceptClickListener.create(this, position, llRefuse, ivRefuse, tvRefuse, llAccept, ivAccept, tvAccept));
            // 拒绝
            llRefuse.setOnClickListener(RefuseClickListener.create(this, position, llRefuse, ivRefuse, tvRefuse, llAccept, ivAccept, tvAccept));

            cardViews.add(view);
        }
    }

    /**
     * Counts space-separated tokens in both strings, with null or empty counting 0, and calls
     * fewer than 3 short. Example: "go" and "went" give 2, so short; "a cat" and "cat" give 3, so
     * not short.
     */
    private boolean isShortText(String original, String answer) {
        int count = 0;
        if (!TextUtils.isEmpty(original)) {
            count += original.split(" ").length;
        }
        if (!TextUtils.isEmpty(answer)) {
            count += answer.split(" ").length;
        }
        return count < 3;
    }

    /**
     * Left is the refuse button and right the accept button. Icons and colours change at once. A
     * weight animates only from 1 when its side is chosen or from 2 when its side is dropped, so a
     * side already at its target, or at any other weight, keeps its weight. needAnim only decides
     * whether onChoiceAnimationDone is sent; the animators start either way.
     */
    final void animateChoice(final boolean needAnim, boolean isAccept,
                               final LinearLayout llLeft, ImageView ivLeft, TextView tvLeft,
                               final LinearLayout llRight, ImageView ivRight, TextView tvRight) {
        // The chosen side shows its icon and white text; the other side hides its icon and uses
        // the primary colour.
        ivLeft.setVisibility(isAccept ? View.GONE : View.VISIBLE);
        tvLeft.setTextColor(ResourceUtils.getColor(isAccept ? R.color.ssound_colorPrimary : R.color.ssound_white));
        ivRight.setVisibility(isAccept ? View.VISIBLE : View.GONE);
        tvRight.setTextColor(ResourceUtils.getColor(isAccept ? R.color.ssound_white : R.color.ssound_colorPrimary));

        LinearLayout.LayoutParams paramsL = (LinearLayout.LayoutParams) llLeft.getLayoutParams();

        // The cast needs llLeft to sit in a LinearLayout. The weight is compared exactly, so only
        // 1.0 or 2.0 can start an animation.
        float startWeightLeft = paramsL.weight;
        ValueAnimator vaWeightLeft = null;
        Pair<Integer, Integer> pair = null;
        // Refusing from 1 grows the left side 1→2; accepting from 2 shrinks it 2→1 (see
        // RefuseWeightListener).
        if (startWeightLeft == 1 && !isAccept) {
            pair = new Pair<>(1, 10);
        } else if (startWeightLeft == 2 && isAccept) {
            pair = new Pair<>(10, 1);
        }
        if (pair != null) {
            vaWeightLeft = ValueAnimator.ofInt(pair.first, pair.second);
            vaWeightLeft.setDuration(animDuration);
            vaWeightLeft.addUpdateListener(RefuseWeightListener.create(this, isAccept, startWeightLeft, llLeft));
        }

        LinearLayout.LayoutParams paramsR = (LinearLayout.LayoutParams) llRight.getLayoutParams();

        float startWeightRight = paramsR.weight;
        ValueAnimator vaWeightRight = null;
        pair = null;
        // Accepting from 1 grows the right side 1→2; refusing from 2 shrinks it 2→1 (see
        // AcceptWeightListener).
        if (startWeightRight == 1 && isAccept) {
            pair = new Pair<>(1, 10);
        } else if (startWeightRight == 2 && !isAccept) {
            pair = new Pair<>(10, 1);
        }
        if (pair != null) {
            vaWeightRight = ValueAnimator.ofInt(pair.first, pair.second);
            vaWeightRight.setDuration(animDuration);
            vaWeightRight.addUpdateListener(AcceptWeightListener.create(this, isAccept, startWeightRight, llRight));
        }

        // Captured so the right animator's end handler can tell whether the left one will report.
        final ValueAnimator finalVaWeightLeft = vaWeightLeft;

        if (vaWeightLeft != null) {
            vaWeightLeft.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Log.e("ViewPagerCardHelper", "vaWeightRefuse, onAnimationEnd");
                    // The left animator reports completion whenever it exists.
                    if (needAnim && listener != null) {
                        listener.onChoiceAnimationDone();
                    }
                }
            });
            vaWeightLeft.start();
        }

        if (vaWeightRight != null) {
            vaWeightRight.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    Log.e("ViewPagerCardHelper", "finalVaWeightRefuse, onAnimationEnd");
                    // Reports only when no left animator ran, so one call sends at most one
                    // onChoiceAnimationDone; if neither animator exists, none is sent.
                    if (needAnim && finalVaWeightLeft == null && listener != null) {
                        listener.onChoiceAnimationDone();
                    }
                }
            });
            vaWeightRight.start();
        }
    }

    /**
     * Any state other than 0, 1 or 2 leaves all three visibilities unchanged.
     */
    private void applyStateVisibility(TextView tvError, ImageView ivArrow, TextView tvCorrect, int state) {
        switch (state) {
            case 0:
                // 只显示错误文本
                tvError.setVisibility(View.VISIBLE);
                ivArrow.setVisibility(View.GONE);
                tvCorrect.setVisibility(View.GONE);
                break;
            case 1:
                // 只显示正确文本
                tvError.setVisibility(View.GONE);
                ivArrow.setVisibility(View.GONE);
                tvCorrect.setVisibility(View.VISIBLE);
                break;
            case 2:
                // 其他
                tvError.setVisibility(View.VISIBLE);
                ivArrow.setVisibility(View.VISIBLE);
                tvCorrect.setVisibility(View.VISIBLE);
                break;
        }
    }
}
