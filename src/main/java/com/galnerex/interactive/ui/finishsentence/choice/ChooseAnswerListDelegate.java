/*
 * Builds a nested vertical list inside one outer row. A new ChoiceAdapter maps three item classes
 * to the title, option and choice-question delegates. It is filled with whichever of the entry's
 * sentenceEntity, childrenBean and choiceItem are non-null, in that order. An empty-state layout
 * is set so a row with none of them shows the base empty title. The layout manager, adapter and
 * delegates are all created again on every bind.
 */
package com.galnerex.interactive.ui.finishsentence.choice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.empty.EmptyItem;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.galnerex.interactive.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseAnswerListDelegate implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder viewHolder, int position) {
        bindChoiceList((ChooseAnswerEntry) item, viewHolder, position);
    }

    @Override
    public int getItemType(List datas, int position) {
        return R.layout.ssound_item_choose_answer_rv;
    }

    public void bindChoiceList(ChooseAnswerEntry item, BaseListAdapter.BaseViewHolder viewHolder, int position) {
        final Context ctx = viewHolder.getItemView().getContext();
        final RecyclerView rv = (RecyclerView) viewHolder.findView(R.id.id_interactive_choose_answer_item_rv);
        rv.setLayoutManager(new WrapperLinerLayoutManager(ctx));
        final ChoiceAdapter choiceAdapter = new ChoiceAdapter();
        // Keys are the runtime classes of the objects added below. Each of the entry's three
        // fields has its own delegate.
        HashMap<Class, ItemDelegate> hashMap = new HashMap<>();

        hashMap.put(XSFinishSentenceEntity.class, new TitleDelegate());
        hashMap.put(XSFinishSentenceEntity.ChildrenBean.class, new ChoiceOptionDelegate());
        hashMap.put(ChoiceQuestionItem.class, new ChoiceQuestionDelegate());
        choiceAdapter.addItemDelegate(hashMap);
        // The block scope keeps the empty-state helpers local to building this pair.
        Pair<EmptyInfo, EmptyItem> emptyLayoutPair;
        {
            EmptyInfo emptyInfo = new EmptyInfo();
            emptyInfo.textRes = R.string.ssound_string_base_empty_title;
            EmptyItem emptyItem = EmptyItem.createNormalRecordRecordEmpty();
            emptyLayoutPair = Pair.create(emptyInfo, emptyItem);
        }
        choiceAdapter.setEmptyLayout(emptyLayoutPair);
        rv.setAdapter(choiceAdapter);
        // Order decides row order: the title entity comes first, then the option bean, then the
        // choice item. For example, an entry holding only sentenceEntity and choiceItem yields two
        // rows, title on top.
        List beanList = new ArrayList<>();
        if (item.sentenceEntity != null) {
            beanList.add(item.sentenceEntity);
        }
        if (item.childrenBean != null) {
            beanList.add(item.childrenBean);
        }
        if (item.choiceItem != null) {
            beanList.add(item.choiceItem);
        }
        choiceAdapter.addAll(beanList);
        // for this entry type the list is moved to its last item once laid out
        if (item.type == 183) {
            // The scroll is posted so it runs after the adapter's items have been laid out.
            // getItemCount() minus one is the last row.
            rv.post(new Runnable() {
                @Override
                public void run() {
                    rv.smoothScrollToPosition(choiceAdapter.getItemCount() - 1);
                }
            });
        }
    }

}
