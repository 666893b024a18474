/*
 * Binds a unit header row in a practice list: a numbered badge whose background image cycles
 * through six images by unit position, the unit title, and either a lock icon or the position
 * number depending on access. updateLockState applies the same access rule that UnitClickListener
 * applies on click, and that listener reads this delegate's checkVip and parentListener. A locked
 * click posts an event, while an unlocked one asks the unit's presenter to expand or collapse the
 * unit in the parent adapter.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeAdapter;

import java.util.List;

public class TextUnitDelegate implements ItemDelegate {

    /**
     * Passed to the unit's presenter on click so it can update the list it belongs to.
     */
    PracticeAdapter parentListener;

    /**
     * When true, a true AppConfig isCanUse result unlocks units for users whose isDreamParent
     * check is false; when false, only that check matters.
     */
    boolean checkVip;


    private int[] backgrounds = new int[]{
            R.mipmap.ssound_bg_practice_0,
            R.mipmap.ssound_bg_practice_1,
            R.mipmap.ssound_bg_practice_2,
            R.mipmap.ssound_bg_practice_3,
            R.mipmap.ssound_bg_practice_4,
            R.mipmap.ssound_bg_practice_5
    };

    public TextUnitDelegate(PracticeAdapter listener, boolean checkVip) {
        this.parentListener = listener;
        this.checkVip = checkVip;
    }


    public TextUnitDelegate(PracticeAdapter listener) {
        // Defaults checkVip to false, so only the isDreamParent check can unlock units.
        this(listener, false);
    }

    @Override
    public int getItemType(List list, int i) {
        return R.layout.ssound_item_practice_text_unit;
    }

    @Override
    public void handlerWayForItem(Object p, BaseViewHolder b, int position) {
        bindUnit((UnitItem) p, b, position);
    }

    public void updateLockState(ImageView lockIv, TextView posTv) {
        // Locked when isDreamParent is false and either checkVip is off or isCanUse is false; e.g.
        // with checkVip and isCanUse both true the number is shown.
        if (!UserInfoManager.getInstance().isDreamParent()
                && (!checkVip || !AppConfig.getInstance().isCanUse())) {
            lockIv.setVisibility(View.VISIBLE);
            posTv.setVisibility(View.GONE);
        } else {
            lockIv.setVisibility(View.GONE);
            posTv.setVisibility(View.VISIBLE);

        }
    }


    public void bindUnit(UnitItem unit, BaseViewHolder baseViewHolder, int position) {

        RelativeLayout posRl = baseViewHolder.findView(R.id.posRl);
        ImageView lockIv = baseViewHolder.findView(R.id.lockIv);
        TextView posTv = baseViewHolder.findView(R.id.posTv);
        updateLockState(lockIv, posTv);

        // Positions 1..6 use images 0..5, and position 7 wraps back to image 0.
        posRl.setBackgroundDrawable(ResourceUtils.getDrawable(backgrounds[(unit.position - 1) % 6]));
        baseViewHolder.setText2(R.id.posTv, String.valueOf(unit.position));
        baseViewHolder.setText2(R.id.unitNameTv, unit.title);
        TextView unitNameTv = baseViewHolder.findView(R.id.unitNameTv);
        ViewHelper.applyTextStyle(unitNameTv);
        baseViewHolder.findView(R.id.sectionLl)
                .setOnClickListener(UnitClickListener.create(this, unit));
    }


}
