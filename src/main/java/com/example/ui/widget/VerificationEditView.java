package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 登录输入框: a row holding one edit field (its hint comes from android:hint), reached through
 * getEditTextView.
 */
public class VerificationEditView extends LinearLayout {

    private final EditText editText;

    public VerificationEditView(Context context) {
        this(context, null);
    }

    public VerificationEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            editText.setHint(a.getText(0));
            a.recycle();
        }
        addView(editText, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    public EditText getEditTextView() {
        return editText;
    }
}
