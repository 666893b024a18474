/*
 * Binds a row that shows a textbook's version name directly followed by its content name. Its
 * background depends on bookType: for "0" the whole row layout is painted white, otherwise the
 * text view gets a rectangle drawable tinted white. Clicking the text opens the book chooser for
 * that period.
 */
package com.galnerex.practive.adapter.delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.practive.R;

import java.util.List;

public class TextBookVersionDelegate implements ItemDelegate {

    private Context context;

    public TextBookVersionDelegate(Context ctx) {
        context = ctx;
    }

    @Override
    public int getItemType(List list, int i) {
        return R.layout.ssound_item_practice_choose_text_book;
    }

    @Override
    public void handlerWayForItem(Object p, BaseViewHolder b, int position) {
        bindItem((PracticePeriod) p, b, position);
    }

    public void bindItem(final PracticePeriod period, BaseViewHolder baseViewHolder, int position) {
        TextView textView = baseViewHolder.findView(R.id.id_practice_choose_text_book);
        // TextUtils.equals treats null safely, so a null bookType takes the else branch.
        if (TextUtils.equals("0", period.bookType)) {
            baseViewHolder.findView(R.id.base_layout).setBackgroundResource(R.color.ssound_white);
        } else {
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.ssound_bg_shape_rectangle_full_f8f8fa_16);
            ResourceUtils.tintDrawable(drawable, R.color.ssound_white);
            textView.setBackgroundDrawable(drawable);
        }
        // No separator is inserted, e.g. version "V" and content "Grade 3" display as "VGrade 3".
        textView.setText(String.format("%s%s", period.textBook.getVersion_name(), period.textBook.getContent_name()));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.getInstance().openChooseBook(period);
            }
        });
    }
}
