package com.example.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Password field whose right drawable (the show/hide eye) is tappable: a tap on it tells the
 * listener, which switches the input type and the drawable.
 */
public class EditTextPassword extends AppCompatEditText {

    /** Told when the right drawable is tapped. */
    public interface OnDrawableRightClickListener {
        void onDrawableRightClick();
    }

    private OnDrawableRightClickListener drawableRightListener;

    public EditTextPassword(Context context) {
        super(context);
    }

    public EditTextPassword(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextPassword(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableRightListener(OnDrawableRightClickListener listener) {
        this.drawableRightListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && drawableRightListener != null) {
            Drawable right = getCompoundDrawables()[2];
            if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                drawableRightListener.onDrawableRightClick();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
