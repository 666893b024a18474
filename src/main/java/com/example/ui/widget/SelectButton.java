package com.example.ui.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * Filter button showing the current choice (e.g. "全部") followed by a down mark; a tap opens the
 * choices.
 */
public class SelectButton extends AppCompatTextView {

    private static final String MARK = " ▾";

    public SelectButton(Context context) {
        this(context, null);
    }

    public SelectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    /** Shows the choice's name with the down mark. */
    public void setText(String choice) {
        super.setText(choice == null ? MARK.trim() : choice + MARK);
    }
}
