package com.example.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

/**
 * 支付宝式密码框: four boxes, one per digit of the app's SMS codes, showing a dot for each digit typed. When all four are
 * typed the listener gets the password.
 */
public class ZFBPasswordView extends AppCompatEditText {

    private static final int LENGTH = 4;

    /** Told the whole password once all digits are typed. */
    public interface OnPasswordInputListener {
        void onPasswordInput(String password);
    }

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPasswordInputListener listener;

    public ZFBPasswordView(Context context) {
        this(context, null);
    }

    public ZFBPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public ZFBPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Color.TRANSPARENT);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.parseColor("#CCCCCC"));
        dotPaint.setColor(Color.parseColor("#333333"));
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                invalidate();
                if (s.length() == LENGTH && listener != null) {
                    listener.onPasswordInput(s.toString());
                }
            }
        });
    }

    public void setOnPasswordInputListener(OnPasswordInputListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / LENGTH;
        float height = getHeight();
        for (int i = 0; i < LENGTH; i++) {
            canvas.drawRect(i * cell, 0, (i + 1) * cell, height, borderPaint);
        }
        int typed = getText() == null ? 0 : getText().length();
        float radius = Math.min(cell, height) / 8f;
        for (int i = 0; i < typed; i++) {
            canvas.drawCircle(i * cell + cell / 2f, height / 2f, radius, dotPaint);
        }
    }
}
