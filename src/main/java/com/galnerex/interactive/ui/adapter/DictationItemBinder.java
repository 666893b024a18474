/*
 * Binds one dictation row, with the DictationItem as its model: a playback control for the item's
 * audio, an editable answer field, and an edit/confirm pair. bindItem fills the views from the
 * item and wires click handlers that receive the binder and the values captured at bind time.
 * These route into the static onPlayClick, onEditClick and onOkClick. State shared across rows
 * lives in the binder: the last started playback control and the last selected position. A
 * DictationListener must be set for clicks to do anything, and a per-row TextWatcher writes typed
 * text back into the item.
 */
package com.galnerex.interactive.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.example.ui.widget.RecordProgress2;
import com.example.ui.widget.keyboard.KeyboardHelper;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.interactive.R;

import java.util.List;

/**
 * description: dictate item binder
 * <p>
 */

public class DictationItemBinder implements ItemDelegate<DictationItem> {
    /**
     * Receives play, stop, select and submit events. While it is null, every click handler returns
     * without doing anything.
     */
    DictationItemBinder.DictationListener listener;
    /**
     * Playback control started most recently, across all rows, so that starting another row can
     * stop it first. It is not cleared when playback stops.
     */
    RecordProgress2 playingProgress = null;
    private KeyboardHelper keyboard;
    private int flags = 0x04000000;
    /**
     * Position passed to the last onEditClick that had a listener; it stays -1 until then.
     */
    int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }


    /**
     * The keyboard helper is attached to every bound EditText, so one instance serves all rows.
     */
    public DictationItemBinder(KeyboardHelper keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public void handlerWayForItem(DictationItem data, BaseViewHolder holder, int position) {
        bindItem(data, holder, position);
    }

    @Override
    public int getItemType(List<Object> list, int i) {
        return R.layout.ssound_item_task_dictation_layout;
    }

    /**
     * Order matters here. The old watcher is removed and the text is set before the new watcher is
     * added, so restoring a recycled field's text never writes into this item or a previous one.
     */
    public void bindItem(final DictationItem data, BaseViewHolder holder, final int position) {
        TextView tipErrorTv = holder.findView(R.id.tipErrorTv);
        TextView inputTv = holder.findView(R.id.inputTv);
        final EditText inputEt = holder.findView(R.id.inputEt);
        Object tag = inputEt.getTag();//复用的EditText先移除上一次绑定的监听
        if (tag instanceof DictationTextWatcher) {
            inputEt.removeTextChangedListener((DictationTextWatcher) tag);
        }
        keyboard.bindEditText(inputEt);
        ViewHelper.applyTextStyle(inputEt);
        ViewHelper.applyTextStyle(inputTv);
        TextView okTv = holder.findView(R.id.okTv);
        ImageView editIv = holder.findView(R.id.editIv);
        final RecordProgress2 playRp = holder.findView(R.id.playRp);
        // The duration is read from the audio file on every bind and becomes the progress length
        // of the play control.
        int playDuration = FileUtil.getDuration(data.audioPath);
        playRp.setProgressTime(playDuration);

        Drawable drawable = ResourceUtils.getDrawable(R.drawable.ssound_ic_edit);
        ResourceUtils.tintDrawable(drawable, R.color.ssound_colorAccent);
        editIv.setImageDrawable(drawable);

        // The read-only view shows data.answer, while the editor shows the in-progress
        // data.inputText. Empty or null values become an empty string.
        inputTv.setText(TextUtils.isEmpty(data.answer) ? "" : data.answer);
        inputEt.setText(TextUtils.isEmpty(data.inputText) ? "" : data.inputText);
        // Puts the cursor after the restored text.
        inputEt.setSelection(inputEt.getText().length());
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //焦点移到下方的下一个控件
                View view = v.focusSearch(View.FOCUS_DOWN);
                if (view != null) {
                    view.requestFocus(View.FOCUS_DOWN);
                }
                // Returning true marks the editor action as handled, so the TextView does not run
                // its default handling. If no view lies below, no focus request is made.
                return true;
            }
        });

        DictationTextWatcher watcher = new DictationTextWatcher(data);
        inputEt.addTextChangedListener(watcher);
        // The watcher is kept in the tag so that the next bind of this recycled EditText can
        // remove it.
        inputEt.setTag(watcher);
        // Selected rows show the editor and the OK button. Other rows show the edit icon plus
        // either the saved answer or, when the answer is empty, the error tip.
        if (data.selected) {
            okTv.setVisibility(View.VISIBLE);
            editIv.setVisibility(View.GONE);
            inputEt.setVisibility(View.VISIBLE);
            inputTv.setVisibility(View.GONE);
            tipErrorTv.setVisibility(View.GONE);
        } else {
            okTv.setVisibility(View.GONE);
            editIv.setVisibility(View.VISIBLE);
            inputEt.setVisibility(View.GONE);
            if (TextUtils.isEmpty(data.answer)) {
                inputTv.setVisibility(View.GONE);
                tipErrorTv.setVisibility(View.VISIBLE);
            } else {
                inputTv.setVisibility(View.VISIBLE);
                tipErrorTv.setVisibility(View.GONE);
            }
        }
        // Each handler gets the position as of this bind, so a row that moves without being
        // rebound reports its old position.
        playRp.setOnClickListener(ProgressClickListener.create(this, playRp, data));
        editIv.setOnClickListener(PositionClickListener.create(this, position));
        okTv.setOnClickListener(EditClickListener.create(this, position, inputEt));
    }

    static void onPlayClick(DictationItemBinder binder, RecordProgress2 playRp, DictationItem data, View view) {
        if (binder.listener != null) {
            // Tapping a running control stops it. Tapping an idle one first stops whichever
            // control was started last, then starts this one. Example: row A is playing and row B
            // is tapped; A stops, onStopPlay fires, onPlay gets B's audio path, B starts and
            // becomes playingProgress.
            if (playRp.isRunning()) {
                binder.listener.onStopPlay();
                playRp.stop();
            } else {
                //先停止上一个正在播放的控件
                if (binder.playingProgress != null) {
                    binder.playingProgress.stop();
                    binder.listener.onStopPlay();
                }
                binder.listener.onPlay(data.audioPath);
                playRp.start();
                binder.playingProgress = playRp;
            }
        }
    }

    static void onEditClick(DictationItemBinder binder, int position, View view) {
        if (binder.listener != null) {
            // The listener is told first, then selectedPosition is updated.
            binder.listener.onSelect(position);
            binder.selectedPosition = position;
        }
    }

    static void onOkClick(DictationItemBinder binder, int position, EditText inputEt, View view) {
        if (binder.listener != null) {
            // Submits the field's current text, which the watcher has already stored in inputText.
            binder.listener.onSubmit(position, inputEt.getText().toString());
        }
    }

    public void setListener(DictationItemBinder.DictationListener listener) {
        this.listener = listener;
    }

    /**
     * Writes every edit straight into the bound item so typed text survives scrolling and
     * recycling. Only afterTextChanged does any work.
     */
    private class DictationTextWatcher implements TextWatcher {
        private DictationItem mItem;

        public DictationTextWatcher(DictationItem item) {
            this.mItem = item;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            mItem.inputText = s.toString();
        }
    }

    /**
     * Callbacks for row actions; onPlay receives the item's audio path.
     */
    public interface DictationListener {
        void onPlay(String text);

        void onStopPlay();

        void onSelect(int position);

        void onSubmit(int position, String text);
    }
}
