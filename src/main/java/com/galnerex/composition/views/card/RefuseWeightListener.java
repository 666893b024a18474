/*
 * Runs on each animation frame and resizes a card's left-hand (refuse) button by replacing its
 * LinearLayout weight and background alpha. The helper attaches it to an int animator that runs
 * 1→10 when refusing from weight 1, or 10→1 when accepting from weight 2.
 */
package com.galnerex.composition.views.card;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.ui.util.DensityUtils;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.tabview.TabViewUtils;
import com.galnerex.composition.R;

final class RefuseWeightListener implements ValueAnimator.AnimatorUpdateListener {
    private final ViewPagerCardHelper helper;
    private final boolean isAccept;
    private final float startWeightLeft;
    private final LinearLayout llLeft;

    private RefuseWeightListener(ViewPagerCardHelper helper, boolean isAccept, float startWeightLeft, LinearLayout llLeft) {
        this.helper = helper;
        this.isAccept = isAccept;
        this.startWeightLeft = startWeightLeft;
        this.llLeft = llLeft;
    }

    public static ValueAnimator.AnimatorUpdateListener create(ViewPagerCardHelper helper, boolean isAccept, float startWeightLeft, LinearLayout llLeft) {
        return new RefuseWeightListener(helper, isAccept, startWeightLeft, llLeft);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator is built with ofInt, so the value is a boxed Integer between 1 and 10.
        int value = (int) animation.getAnimatedValue();
        // Refusing from 1: value 5 gives 1.5 and value 10 gives 2.0. Accepting from 2: value 10
        // gives 2.0 and value 5 gives 1.5, and value 1 is mapped to 0 so the last frame lands on
        // exactly 1 instead of 1.1.
        float currentWeightLeft = (isAccept ? startWeightLeft - (1 - (value == 1 ? 0 : value) / 10f) : startWeightLeft + value / 10f);
        Log.e("qzt", "currentWeightRefuse: " + currentWeightLeft);
        // A width of 0 lets the weight alone set the width. Fresh params drop the old margin, so
        // the next line sets it again.
        LinearLayout.LayoutParams paramsL = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, currentWeightLeft);
        paramsL.rightMargin = TabViewUtils.toPx(helper.context, DensityUtils.getDimenPx(helper.context, R.dimen.ssound_dp_13));
        llLeft.setLayoutParams(paramsL);
        // Alpha follows the value: 25 at value 1, the narrow state, up to 250 at value 10.
        ResourceUtils.setBackgroundWithAlpha(llLeft, R.drawable.ssound_bg_shape_rectangle_full_colorprimary_25, 25 * value);
    }
}
