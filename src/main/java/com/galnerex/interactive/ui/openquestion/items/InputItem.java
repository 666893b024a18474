/*
 * Binds the free-text answer row. It fills the edit box from the model and shows a character
 * counter against a limit of 1500. It also attaches a watcher that writes each edit back into the
 * model, refreshes the counter and posts an event bus message. The current watcher is stored as a
 * view tag, so a recycled edit box can drop the previous row's watcher before setText runs.
 */
package com.galnerex.interactive.ui.openquestion.items;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.interactive.R;

import java.util.List;

public class InputItem implements ItemDelegate {
    /**
     * View tag key under which the edit box's current watcher is stored; bindView reads it to find
     * the watcher it must remove.
     */
    private int tagKey = 0x4000000;

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_ssound_item_open_question_input;
    }

    public void bindView(final InputData t, BaseListAdapter.BaseViewHolder viewHolder, int position) {
        EditText inputEt = viewHolder.fv(R.id.inputEt);
        TextView limitTv = viewHolder.fv(R.id.limitTv);
        // 复用的输入框先移除上次绑定的监听，避免改写其他条目的数据
        Object oldWatcher = inputEt.getTag(tagKey);
        if (oldWatcher instanceof TextWatcher) {
            inputEt.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // setText runs after the old watcher is removed and before the new one is added. This way,
        // filling the box neither writes into another row's model nor posts a change event for
        // this row.
        inputEt.setText(t.text);
        updateCount(t.text, limitTv);
        InputTextWatcher watcher = new InputTextWatcher(t, limitTv);
        inputEt.addTextChangedListener(watcher);
        inputEt.setTag(tagKey, watcher);
        // Returning true consumes every editor action. The keyboard action moves focus down when
        // there is a focusable view below, and otherwise does nothing.
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                View view = v.focusSearch(View.FOCUS_DOWN);
                if (view != null) {
                    view.requestFocus(View.FOCUS_DOWN);
                }
                return true;
            }
        });
    }



    private class InputTextWatcher implements TextWatcher {

        private InputData data;
        private TextView countView;

        public InputTextWatcher(InputData data, TextView countView) {
            this.data = data;
            this.countView = countView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Writes into the bound model object, so the typed text outlives the recycled view.
            data.text = s.toString();
            updateCount(data.text, countView);
            // Posted after every edit, using the same fixed code that RecordItem posts when a
            // recording stops.
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000106));
        }
    }

    private void updateCount(String text, TextView limitTv) {
        // Null or empty text counts as zero characters.
        String temp = TextUtils.isEmpty(text) ? "" : text;
        int length = temp.length();
        // The count stays dark up to and including 1500 and turns red from 1501 onward; this
        // method never truncates the text.
        int color = length <= 1500 ?
                ResourceUtils.getColor(R.color.ssound_color_333333) :
                ResourceUtils.getColor(R.color.ssound_color_swipe_red);
        SpannableString spannableString = new SpannableString(length + "/1500");
        // Only the digits of the count are coloured. For 1600 characters the label is "1600/1500",
        // and the span covers indices 0 to 4, leaving "/1500" in the default colour.
        spannableString.setSpan(new ForegroundColorSpan(color), 0, String.valueOf(length).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        limitTv.setText(spannableString);
    }

    @Override
    public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
        bindView((InputData) item, holder, position);
    }
}
