/*
 * Shows one choice question as a vertical stack: the title parsed from HTML, then one tappable
 * TextView per choice item, either as rows reading "A. text" or as a single horizontal line of
 * letters. Both public update methods go through bind. bind first clears the old views and then
 * fills mOptionViews in the same order as the entity's choiceItems, so index i of one matches
 * index i of the other. A tap writes the selection into the items' isSelect flags, and
 * refreshOptions recolours the options from those flags, so the entity holds the selection. The
 * text colour survives rebinding because clearData leaves it alone.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 听力选择题：题干和选项。点一个选项即选中它（单选），选项的 answer 为它的标记 A、B、C…
 */
public class ListeningChoiceView extends LinearLayout {

    /**
     * Text colour of the selected option; it takes the place of mTextColor for that option only.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#2FB4F9");

    private ChoiceEntity mChoiceEntity;
    private TextView mTitleView;
    private final List<TextView> mOptionViews = new ArrayList<>();
    /**
     * Colour for the title and the unselected options. clearData does not reset it, so a colour
     * set before binding is used by the next bind.
     */
    private int mTextColor = Color.parseColor("#333333");

    public ListeningChoiceView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ListeningChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ChoiceEntity getChoiceEntity() {
        return mChoiceEntity;
    }

    /**
     * After this, select and refreshOptions return at once because mChoiceEntity is null.
     */
    public void clearData() {
        mChoiceEntity = null;
        mTitleView = null;
        mOptionViews.clear();
        removeAllViews();
    }

    /**
     * Options with text or a picture: one row each, "A. text".
     */
    public void udpateView(ChoiceEntity choiceEntity) {
        bind(choiceEntity, false);
    }

    /**
     * Options with neither text nor picture (the choices are in the audio or the question
     * picture): one line of the letters only.
     */
    public void updateViewSort(ChoiceEntity choiceEntity) {
        bind(choiceEntity, true);
    }

    /**
     * Selected options keep COLOR_SELECTED; only the others take the new colour.
     */
    public void setChoiceTextColor(int color) {
        mTextColor = color;
        if (mTitleView != null) {
            mTitleView.setTextColor(color);
        }
        refreshOptions();
    }

    private void bind(ChoiceEntity choiceEntity, boolean lettersOnly) {
        clearData();
        mChoiceEntity = choiceEntity;
        Context context = getContext();
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleView.setTextColor(mTextColor);
        // A null title shows as empty text rather than being handed to Html.fromHtml.
        mTitleView.setText(Html.fromHtml(choiceEntity.title == null ? "" : choiceEntity.title));
        addView(mTitleView);
        // Rows go straight into this vertical layout; in letters-only mode they go into a
        // horizontal row added under the title.
        LinearLayout container = this;
        if (lettersOnly) {
            container = new LinearLayout(context);
            container.setOrientation(HORIZONTAL);
            addView(container);
        }
        // With no items only the title is shown, and since choiceItems stays null, taps and
        // refreshes do nothing.
        List<ChoiceItemEntity> items = choiceEntity.choiceItems == null
                ? new ArrayList<>() : choiceEntity.choiceItems;
        // 10 dp in pixels, e.g. 20 px at density 2.0.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final ChoiceItemEntity item = items.get(i);
            // The letter comes from the position: the third item (i = 2) gets "C".
            String letter = String.valueOf((char) ('A' + i));
            // Writes the letter into the entity itself, so an item without an answer reports its
            // letter; an answer already set is kept.
            if (TextUtils.isEmpty(item.answer)) {
                item.answer = letter;
            }
            TextView option = new TextView(context);
            option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            option.setPadding(padding, padding, padding, padding);
            option.setGravity(Gravity.CENTER_VERTICAL);
            // Concatenating the parsed HTML with a String keeps only its text, so tags in the name
            // reach the view as plain characters, not as styling.
            option.setText(lettersOnly || TextUtils.isEmpty(item.name) ? letter
                    : letter + ". " + Html.fromHtml(item.name));
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(item);
                }
            });
            mOptionViews.add(option);
            container.addView(option);
        }
        // Colours the options from isSelect flags already present in the entity, so an earlier
        // selection shows at once after binding.
        refreshOptions();
    }

    private void select(ChoiceItemEntity selected) {
        if (mChoiceEntity == null || mChoiceEntity.choiceItems == null) {
            return;
        }
        for (ChoiceItemEntity item : mChoiceEntity.choiceItems) {
            // Compares by reference, so exactly the tapped item becomes selected: with A selected,
            // tapping B clears A and sets B.
            item.isSelect = item == selected;
        }
        refreshOptions();
    }

    private void refreshOptions() {
        if (mChoiceEntity == null || mChoiceEntity.choiceItems == null) {
            return;
        }
        // Bounded by both sizes so that a choiceItems list changed after binding cannot index past
        // the views.
        for (int i = 0; i < mOptionViews.size() && i < mChoiceEntity.choiceItems.size(); i++) {
            boolean selected = mChoiceEntity.choiceItems.get(i).isSelect;
            mOptionViews.get(i).setTextColor(selected ? COLOR_SELECTED : mTextColor);
            // Also sets the view's selected state, so state-based drawables follow the colour.
            mOptionViews.get(i).setSelected(selected);
        }
    }
}
