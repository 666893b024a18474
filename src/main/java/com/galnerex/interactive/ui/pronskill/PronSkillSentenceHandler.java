/*
 * Binds sentence items into a comma-separated run of text, with getItemType capturing the list
 * size that bindSentence then uses to leave the separator off the last item.
 */
package com.galnerex.interactive.ui.pronskill;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.galnerex.interactive.R;

import java.util.List;

public class PronSkillSentenceHandler implements ItemDelegate {
    private int     itemCount = 0;

    @Override
    public void handlerWayForItem(Object item, BaseViewHolder holder, int position) {
        PronSkillSentence pronSkillSentence = (PronSkillSentence) item;
        bindSentence(pronSkillSentence, holder, position);
    }

    @Override
    public int getItemType(List items, int position) {
        // The cached size is what bindSentence compares against, so binding assumes this ran
        // first.
        itemCount = items.size();
        return R.layout.ssound_item_pron_skill;
    }

    public void bindSentence(final PronSkillSentence sentence, BaseViewHolder holder, int
            position) {
        // With 3 items, positions 0 and 1 get " ," appended and position 2 gets nothing.
        holder.setText2(R.id.tvText, sentence.text + (itemCount - 1 == position ? "" : " ,"));
    }
}
