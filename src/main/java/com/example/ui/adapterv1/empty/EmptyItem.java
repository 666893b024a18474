/*
 * Binds an empty-state or loading placeholder row in a list adapter. The icon, text and button
 * listener come from the EmptyInfo passed in at bind time. Each static factory picks a layout, and
 * that layout resource id is also the item's view type, so getItemType and binding both key off
 * it. Only the empty layout is filled in at bind time; the loading layout is returned as a type
 * but left as inflated. The isTrans flag picks a transparent or white background for the empty
 * layout.
 */
package com.example.ui.adapterv1.empty;

import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;

import java.util.List;

public class EmptyItem implements ItemDelegate<EmptyInfo> {

    public int defaultLogo;
    public int tipsRes;
    public String tips;
    /**
     * Set by every factory; an item built with new and no factory keeps 0 here.
     */
    protected int layout;

    public boolean isTrans;


    public View.OnClickListener listener;

    /**
     * The two private factories differ only in whether the tip is literal text or a string
     * resource. Both start on the empty layout.
     */
    private static EmptyItem create(int logoIconRes, String tips) {
        EmptyItem item = new EmptyItem();
        item.defaultLogo = logoIconRes;
        item.tips = tips;
        item.layout = R.layout.ssound_adapter_empty_layout;
        return item;
    }

    private static EmptyItem create(int logoIconRes, int tips) {
        EmptyItem item = new EmptyItem();
        item.defaultLogo = logoIconRes;
        item.tipsRes = tips;
        item.layout = R.layout.ssound_adapter_empty_layout;
        return item;
    }


    public static EmptyItem createPracticeRecordEmpty() {
        return EmptyItem.create(R.drawable.ssound_ic_practice_no_record, R.string.ssound_txt_practice_record_empty);
    }

    public static EmptyItem createMockRecordEmpty() {
        return EmptyItem.create(R.drawable.ssound_ic_mock_no_record, R.string.ssound_txt_tips_no_mock_record);
    }

    public static EmptyItem createDubbingRecordEmpty() {
        return EmptyItem.create(R.drawable.ssound_ic_mock_no_record, R.string.ssound_txt_tips_no_dubbing_record);
    }

    public static EmptyItem createNormalRecordRecordEmpty() {
        return EmptyItem.create(R.drawable.ssound_ic_mock_no_record, R.string.ssound_string_base_empty_title);
    }

    public static EmptyItem createWorkRecordEmpty() {
        return EmptyItem.create(R.drawable.ssound_ic_mock_no_record, R.string.ssound_txt_work_record_empty);
    }

    public static EmptyItem createNoNetEmpty() {
        return EmptyItem.create(R.drawable.ssound_ic_practice_no_wifi, R.string.ssound_txt_tips_no_net);
    }

    /**
     * Starts from the no-network icon and text, then swaps in the loading layout. Binding skips
     * every layout but the empty one, so those values are never shown.
     */
    public static EmptyItem createLoading() {
        EmptyItem item = EmptyItem.create(R.drawable.ssound_ic_practice_no_wifi, R.string.ssound_txt_tips_no_net);
        item.layout = R.layout.ssound_adapter_loading;
        return item;
    }

    public int getLayout() {
        return layout;
    }

    @Override
    public int getItemType(List datas, int position) {
        return layout;
    }

    @Override
    public void handlerWayForItem(EmptyInfo emptyInfo, BaseListAdapter.BaseViewHolder holder, int position) {
        if (layout == R.layout.ssound_adapter_empty_layout) {
            ImageView logo = (ImageView) holder.itemView.findViewById(R.id.id_empty_logo);
            TextView title = (TextView) holder.itemView.findViewById(R.id.id_empty_title);
            TextView oper = (TextView) holder.itemView.findViewById(R.id.id_empty_input_ok);

            // The button is made visible only when a listener is given. Otherwise it is hidden
            // and its listener cleared.
            if (emptyInfo.listener != null) {
                oper.setOnClickListener(emptyInfo.listener);
                oper.setVisibility(View.VISIBLE);
            } else {
                oper.setOnClickListener(null);
                oper.setVisibility(View.GONE);
            }
            logo.setImageResource(emptyInfo.iconRes);

            // Literal text wins over the resource: textRes is used only when emptyInfo.text is
            // null or empty.
            if (!TextUtils.isEmpty(emptyInfo.text)) {
                title.setText(emptyInfo.text);
            } else {
                title.setText(emptyInfo.textRes);
            }
            // The background is set on every bind, so a recycled view does not keep the colour
            // chosen for a previous item.
            View root = holder.findView(R.id.id_empty_root);
            ViewCompat.setBackground(
                root,
                ContextCompat.getDrawable(
                    root.getContext(),
                    isTrans ? R.color.ssound_color_transparent : R.color.ssound_white
                )
            );
        }
    }
}
