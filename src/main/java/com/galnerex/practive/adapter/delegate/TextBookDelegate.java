package com.galnerex.practive.adapter.delegate;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.TextBookItem;

import java.util.List;

/**
 * The "按题型训练" row of the synchronous class: three entries, words (type 1), sentences (type 2)
 * and role play (type 4), each opening the book's lessons for that practice type through the
 * listener. The entries are built in code inside the row's container.
 */
public class TextBookDelegate implements ItemDelegate {

    /**
     * Practice types of the three entries, in the order they are shown.
     */
    private static final int[] TYPES = new int[]{1, 2, 4};
    private static final int[] TITLES = new int[]{
            R.string.ssound_txt_word_read,
            R.string.ssound_txt_sentence_read,
            R.string.ssound_txt_interactive_role_play_title
    };

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        /**
         * @param itemType 1 words, 2 sentences, 4 role play
         */
        void onItemClick(TextBookItem item, int itemType);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * A tile layout that no other row of the practice list uses, so its holders are never shared
     * with another row type.
     */
    @Override
    public int getItemType(List list, int i) {
        return R.layout.ssound_item_practice_interactive_layout;
    }

    @Override
    public void handlerWayForItem(Object p, BaseViewHolder b, int position) {
        bindItem((TextBookItem) p, b, position);
    }

    public void bindItem(final TextBookItem item, BaseViewHolder holder, int position) {
        View itemView = holder.getItemView();
        if (!(itemView instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) itemView;
        LinearLayout row = (LinearLayout) root.findViewWithTag(TextBookDelegate.class);
        if (row == null) {
            // The tile's own views are replaced by the three entries once per holder.
            for (int i = 0; i < root.getChildCount(); i++) {
                root.getChildAt(i).setVisibility(View.GONE);
            }
            row = new LinearLayout(root.getContext());
            row.setTag(TextBookDelegate.class);
            row.setOrientation(LinearLayout.HORIZONTAL);
            root.addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        row.removeAllViews();
        // The item holds the icons of the entries: index words, row sentences, column role play.
        int[] icons = new int[]{item.index, item.row, item.column};
        for (int i = 0; i < TYPES.length; i++) {
            final int type = TYPES[i];
            TextView entry = createEntry(row.getContext(), icons[i], ResourceUtils.formatString(TITLES[i]));
            entry.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(item, type);
                }
            });
            row.addView(entry, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private TextView createEntry(Context context, int iconRes, String title) {
        TextView entry = new TextView(context);
        entry.setGravity(Gravity.CENTER);
        entry.setText(title);
        entry.setTextColor(ResourceUtils.getColor(R.color.ssound_color_333333));
        entry.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        entry.setPadding(0, padding, 0, padding);
        return entry;
    }
}
