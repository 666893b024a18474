/*
 * Handles a tap on a card's refuse button. It switches that card's refuse and accept pair to the
 * refused look through the shared helper, then reports the choice to the helper's listener if one
 * is set. The helper builds one instance per card, holding the card's 1-based position and its six
 * button views, so each tap only affects its own card.
 */
package com.galnerex.composition.views.card;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class RefuseClickListener implements View.OnClickListener {
    private final ViewPagerCardHelper helper;
    private final int position;
    private final LinearLayout llRefuse;
    private final ImageView ivRefuse;
    private final TextView tvRefuse;
    private final LinearLayout llAccept;
    private final ImageView ivAccept;
    private final TextView tvAccept;

    private RefuseClickListener(ViewPagerCardHelper helper, int position, LinearLayout llRefuse, ImageView ivRefuse, TextView tvRefuse, LinearLayout llAccept, ImageView ivAccept, TextView tvAccept) {
        this.helper = helper;
        this.position = position;
        this.llRefuse = llRefuse;
        this.ivRefuse = ivRefuse;
        this.tvRefuse = tvRefuse;
        this.llAccept = llAccept;
        this.ivAccept = ivAccept;
        this.tvAccept = tvAccept;
    }

    public static View.OnClickListener create(ViewPagerCardHelper helper, int position, LinearLayout llRefuse, ImageView ivRefuse, TextView tvRefuse, LinearLayout llAccept, ImageView ivAccept, TextView tvAccept) {
        return new RefuseClickListener(helper, position, llRefuse, ivRefuse, tvRefuse, llAccept, ivAccept, tvAccept);
    }

    @Override
    public void onClick(View v) {
        // position is 1-based, so the log shows the zero-based segment index, e.g. 2 for the card
        // labelled 3.
        Log.e("ViewPagerCardHelper", "拒绝: " + (position - 1));
        // needAnim is true, so the helper sends onChoiceAnimationDone when the weight animation
        // ends; onChoice below runs right away, before that.
        helper.animateChoice(true, false, llRefuse, ivRefuse, tvRefuse, llAccept, ivAccept, tvAccept);
        // listener may be null, in which case only the look of the card changes.
        if (helper.listener != null) {
            helper.listener.onChoice(false);
        }
    }
}
