/*
 * Wraps a content view in a vertical LinearLayout with a colored status-bar view above it.
 * wrapWithStatusBar is the only way to build one. It constructs the layout around the content, and
 * then layoutStatusBar detaches the content from its old parent. Next it adds the bar when the API
 * level is KitKat or later and StatusBars.skipStatusBar is false. Last it adds the content to fill
 * the layout. The StatusBars flags are read at wrap time, so later changes do not affect layouts
 * that already exist.
 */
package com.example.ui.util.statusbar;

import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.example.ui.R;

/**
 * @ClassName: StatusBarLayout
 * @PackagePath: com.example.ui.util.statusbar
 */

public class StatusBarLayout extends LinearLayout {

    /**
     * content is set only by the private constructor. statusBarView stays null when no bar is
     * added, and setStatusBarColor tolerates that.
     */
    private View content;
    private StatusBarView statusBarView;

    private StatusBarLayout(Context context, View content) {
        this(context);
        this.content = content;
    }

    private StatusBarLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    private StatusBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private StatusBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 包装状态栏和View
     *
     * @param context
     * @param content
     * @return
     */
    public static View wrapWithStatusBar(Context context, View content) {
        StatusBarLayout statusBarLayout = new StatusBarLayout(context, content);
        statusBarLayout.layoutStatusBar();
        return statusBarLayout;
    }


    private void layoutStatusBar() {
        if (content != null) {
            // A view can have only one parent, so content is detached first, otherwise addView
            // would throw. Only content is removed; its siblings stay in place.
            ViewParent parent = content.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(content);
            }
        }

        // When the bar is skipped (before KitKat or with skipStatusBar set), no layout params or
        // orientation are set here and only the content is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && content != null) {
            if (!StatusBars.skipStatusBar) {
                // -1 is MATCH_PARENT for both width and height.
                setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                setOrientation(VERTICAL);

                statusBarView = new StatusBarView(getContext());
                int statusBarColor = ContextCompat.getColor(getContext(), R.color.ssound_colorPrimaryDark_new);
                statusBarView.setBackgroundColor(statusBarColor);
                // Added before the content, so it sits on top in the vertical order.
                addView(statusBarView);

                // When showStatusBarColor is false, the default color is replaced with the second
                // theme color.
                if (!StatusBars.showStatusBarColor) {
                    statusBarColor = ContextCompat.getColor(getContext(), R.color.ssound_colorPrimaryDark_second);
                    setStatusBarColor(statusBarColor);
                }
            }
        }
        // Content fills the remaining space with MATCH_PARENT in both directions.
        addView(content, -1, -1);
    }

    public void setStatusBarColor(@ColorInt int color) {
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
    }
}
