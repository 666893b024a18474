/*
 * Builds a RelativeLayout title bar in code: a back TextView pinned left, a single-line title
 * centred on the whole bar, and a right-hand LinearLayout that holds one TextView, pinned right.
 * The constructor creates the three views, reads the optional XML texts and attaches the click
 * handlers. The handlers look up the listener fields when a tap happens, so listeners can be set
 * or replaced at any time. Without a left listener, the back button finishes the Activity found by
 * unwrapping the view's context; without a right listener, the right button does nothing.
 */
package com.example.ui.widget.toolbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.R;

/**
 * 标题栏: a back button on the left, a centred title and an optional text button on the right
 * (a row holding one TextView, shown by getRightView). Without a left click listener the back
 * button closes the screen. The title and right text can be set in XML (stb_center_text,
 * stb_right_text).
 */
public class SToolBar extends RelativeLayout {

    /** Told when the left (back) button is tapped. */
    public interface LeftClickListener {
        void onClick(View v);
    }

    /** Told when the right button is tapped. */
    public interface RightClickListener {
        void onClick(View v);
    }

    private final TextView leftView;
    private final TextView centerView;
    private final LinearLayout rightView;
    private final TextView rightText;
    /**
     * While this is null, the back button finishes the hosting Activity.
     */
    private LeftClickListener leftClickListener;
    private RightClickListener rightClickListener;

    public SToolBar(Context context) {
        this(context, null);
    }

    public SToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are converted from dp by hand and truncated. At a density of 2.75, the padding is
        // 33px and the minimum height 132px.
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        // A background set in XML is applied by the superclass constructor and kept; the primary
        // colour is used only when no background was set.
        if (getBackground() == null) {
            setBackground(new ColorDrawable(ContextCompat.getColor(context, R.color.ssound_colorPrimary)));
        }
        // The left and right views use MATCH_PARENT height, so they stretch to this 48dp minimum
        // or more.
        setMinimumHeight((int) (48 * density));

        leftView = new TextView(context);
        leftView.setText("‹");
        leftView.setTextColor(Color.WHITE);
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        leftView.setGravity(Gravity.CENTER);
        leftView.setPadding(padding, 0, padding, 0);
        // The back button shows only a glyph, so this gives screen readers its meaning.
        leftView.setContentDescription("返回");
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftView, leftParams);

        centerView = new TextView(context);
        centerView.setTextColor(Color.WHITE);
        centerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerView.setSingleLine(true);
        centerView.setEllipsize(TextUtils.TruncateAt.END);
        // The title is centred on the whole bar, not between the side buttons, so only this 220dp
        // cap and the end ellipsis limit how far a long title reaches toward them.
        centerView.setMaxWidth((int) (220 * density));
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerView, centerParams);

        rightView = new LinearLayout(context);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightText = new TextView(context);
        rightText.setTextColor(Color.WHITE);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setPadding(padding, 0, padding, 0);
        rightView.addView(rightText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightView, rightParams);

        // attrs is null when the bar is created in code. If an attribute is absent, getString
        // returns null and the TextView shows empty text.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SToolBar);
            centerView.setText(a.getString(R.styleable.SToolBar_stb_center_text));
            rightText.setText(a.getString(R.styleable.SToolBar_stb_right_text));
            // The TypedArray must be recycled once its values have been read.
            a.recycle();
        }

        // leftClickListener is read when the tap happens, so a listener set after construction
        // still takes effect.
        leftView.setOnClickListener(v -> {
            if (leftClickListener != null) {
                leftClickListener.onClick(v);
            } else {
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        // The same handler goes on the row and on its TextView. The row is full height but the
        // text only wraps its content, so taps above or below the text reach the row's listener.
        View.OnClickListener right = v -> {
            if (rightClickListener != null) {
                rightClickListener.onClick(v);
            }
        };
        rightView.setOnClickListener(right);
        rightText.setOnClickListener(right);
    }

    /**
     * Unwraps ContextWrapper layers, such as a themed wrapper, until it reaches an Activity. It
     * returns null for a context that has none, such as the application context, and the back
     * button then does nothing.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setLeftClickListener(LeftClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setRightClickListener(RightClickListener listener) {
        this.rightClickListener = listener;
    }

    public void setCenterTxt(String text) {
        centerView.setText(text);
    }

    /**
     * textRes must be a string resource id.
     */
    public void setCenterTxt(int textRes) {
        centerView.setText(textRes);
    }

    public void setRightTxt(String text) {
        rightText.setText(text);
    }

    /** View.VISIBLE, INVISIBLE or GONE for the right button. */
    public void setRightVisibility(int visibility) {
        // GONE also frees the right button's width.
        rightView.setVisibility(visibility);
    }

    /** The back button. */
    public View getLeftView() {
        return leftView;
    }

    /** The right button: a LinearLayout whose first child is its TextView. */
    public View getRightView() {
        // Callers reach the label with getChildAt(0).
        return rightView;
    }
}
