package com.example.ui.widget.summary;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.util.DensityUtils;
import com.example.ui.widget.keyboard.KeyboardHelper;

import org.apmem.tools.layouts.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 完成句子: shows a sentence whose blanks (runs of three or more underscores) are answer fields, laid
 * out word by word so the fields sit in the text. Fields type through the safe keyboard when one is
 * set. Each field reports its text to the text watcher by blank index; a result per blank (Boolean)
 * marks it right (green) or wrong (red) and locks it.
 */
public class XSSummaryTestView extends FlowLayout {

    private static final Pattern BLANK = Pattern.compile("_{3,}");

    /** An answer shown in a blank. */
    public interface Blank {
        String getAnswer();
    }

    /** Told the text of blank index whenever it changes. */
    public interface OnTextChangeListener {
        void onTextChanged(int index, String text);
    }

    /** Told when blank index is tapped. */
    public interface OnItemClickListener {
        void onItemClick(int index, EditText view);
    }

    private KeyboardHelper safeKeyboard;
    private OnTextChangeListener textWatcher;
    private OnItemClickListener onItemClick;
    private final List<EditText> blanks = new ArrayList<>();

    public XSSummaryTestView(Context context) {
        this(context, null);
    }

    public XSSummaryTestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XSSummaryTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSafeKeyboard(KeyboardHelper safeKeyboard) {
        this.safeKeyboard = safeKeyboard;
    }

    public void setTextWatcher(OnTextChangeListener textWatcher) {
        this.textWatcher = textWatcher;
    }

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Lays the sentence out again. answers (may be null or shorter than the blanks) fill the
     * fields; results (may be null) mark them.
     */
    public void setContent(String content, List<? extends Blank> answers, List<?> results) {
        removeAllViews();
        blanks.clear();
        if (content == null) {
            return;
        }
        Matcher matcher = BLANK.matcher(content);
        int last = 0;
        int index = 0;
        while (matcher.find()) {
            addWords(content.substring(last, matcher.start()));
            String answer = null;
            if (answers != null && index < answers.size() && answers.get(index) != null) {
                answer = answers.get(index).getAnswer();
            }
            Object result = results != null && index < results.size() ? results.get(index) : null;
            addBlank(index, answer, result);
            last = matcher.end();
            index++;
        }
        addWords(content.substring(last));
    }

    private void addWords(String text) {
        for (String word : text.split(" ")) {
            if (word.isEmpty()) {
                continue;
            }
            TextView tv = new TextView(getContext());
            tv.setText(word + " ");
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            addView(tv);
        }
    }

    private void addBlank(final int index, String answer, Object result) {
        final EditText edit = new EditText(getContext());
        edit.setSingleLine(true);
        edit.setMinWidth(DensityUtils.dpToPx(getContext(), 80));
        edit.setGravity(Gravity.CENTER);
        edit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        edit.setText(answer);
        if (result instanceof Boolean) {
            edit.setTextColor(((Boolean) result) ? Color.parseColor("#80B237") : Color.parseColor("#E44141"));
            edit.setEnabled(false);
        } else {
            edit.setTextColor(Color.parseColor("#2F9BFF"));
            if (safeKeyboard != null) {
                safeKeyboard.bindEditText(edit);
            }
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (textWatcher != null) {
                        textWatcher.onTextChanged(index, s.toString());
                    }
                }
            });
            edit.setOnTouchListener((v, event) -> {
                if (event.getAction() == android.view.MotionEvent.ACTION_UP && onItemClick != null) {
                    onItemClick.onItemClick(index, edit);
                }
                return false;
            });
        }
        blanks.add(edit);
        addView(edit);
    }
}
