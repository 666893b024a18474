/*
 * Binds one phonetic symbol cell: the title with its square brackets removed, and a marker shown
 * whenever the user manager's isDreamParent check is false. On click the same check is read again.
 * If it is true, the phone skill screen opens with the stripped symbol and the item's unit, book
 * and lesson ids. Otherwise a message event with a fixed code is posted on the event bus.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.interactive.ui.evaldetail.SymbolItem;
import com.galnerex.practive.R;

import java.util.List;

public class PhoneDelegate implements ItemDelegate {

    @Override
    public int getItemType(List list, int i) {
        return R.layout.ssound_item_phone_practice_2;
    }

    @Override
    public void handlerWayForItem(Object p, BaseViewHolder b, int position) {
        bindItem((SymbolItem) p, b, position);
    }


    public void bindItem(final SymbolItem phone, BaseViewHolder baseViewHolder, int position) {
        // Removes every '[' and ']' anywhere in the title, e.g. "[ab]" becomes "ab"; the stripped
        // text is both displayed and passed on click.
        final String ph = phone.title.replace("[", "").replace("]", "");
        baseViewHolder.setText2(R.id.tvPhone, ph);
        baseViewHolder.setVisibility2(R.id.ivVip, !UserInfoManager.getInstance().isDreamParent());
        baseViewHolder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfoManager.getInstance().isDreamParent()) {
                    AppRouter.getInstance().openPhoneSkill(ph, phone.unitId, phone.bookId, phone.lessonId);
                } else {
                    EventBusManager.MessageEvent messageEvent = new EventBusManager.MessageEvent(70000101);
                    EventBusManager.getInstance().post(messageEvent);
                }
            }
        });
    }

}
