package com.example.ui.widget.titleBar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.R;
import com.example.ui.widget.toolbar.SToolBar;

/**
 * Sets up the title bar of a screen: the SToolBar with id sToolBar in its layout gets the title
 * (the screen's own title when the given one is empty) and a back button that closes the screen.
 * A screen without one is left as it is.
 */
public class TitleBarHelper {

    private TitleBarHelper() {
    }

    public static void setupTitleBar(final Activity activity, String title) {
        View view = activity.findViewById(R.id.sToolBar);
        if (!(view instanceof SToolBar)) {
            return;
        }
        SToolBar toolBar = (SToolBar) view;
        CharSequence text = TextUtils.isEmpty(title) ? activity.getTitle() : title;
        toolBar.setCenterTxt(text == null ? "" : text.toString());
        toolBar.setRightVisibility(View.GONE);
        toolBar.setLeftClickListener(v -> activity.finish());
    }

    /** Same as {@link #setupTitleBar(Activity, String)}. */
    public static void setupTitleBarCompat(Activity activity, String title) {
        setupTitleBar(activity, title);
    }

    /** Same as {@link #setupTitleBar(Activity, String)}. */
    public static void setupTitle(Activity activity, String title) {
        setupTitleBar(activity, title);
    }

    /** Same as {@link #setupTitleBar(Activity, String)}. */
    public static void init(Activity activity, String title) {
        setupTitleBar(activity, title);
    }
}
