/*
 * Builds a vertical stack of three parts: a page container that takes all spare height, a 1px grey
 * divider, and a 54dp white tab bar. setTabs fills the bar with one equal-width cell per TabItem
 * and selects the default tab. selectTab shows that tab's fragment, hides the fragments of the
 * other tabs, and repaints the old and new tabs. items, icons and labels are parallel lists
 * indexed by tab position, and currentPosition records which tab is painted as selected. selectTab
 * and setRedDot do nothing until setTabs has added tabs.
 */
package com.example.ui.widget.tabview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部导航: the pages of the home screen above a bar of tabs (icon over label). Tapping a tab shows
 * its page (kept once made, hidden while another shows) and colours the tab; the click listener
 * hears every tap. A red dot can mark the last tab.
 */
public class TabView extends LinearLayout {

    /** Told every tap on a tab, with the tab's icon and label views. */
    public interface TabClickListener {
        /**
         * A tap first runs selectTab and then calls this, so the tab is already painted as
         * selected. It is also called when the current tab is tapped again, even though selectTab
         * returns early for that tab.
         */
        void onTabClick(int position, ImageView iv, TextView tv);
    }

    private final FrameLayout pageContainer;
    private final LinearLayout tabBar;
    /**
     * Index i in items, icons and labels is always the same tab, because addTab appends to all
     * three together and setTabs clears all three together.
     */
    private final List<TabItem> items = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> labels = new ArrayList<>();
    /**
     * Made on the first call to setRedDot. setTabs sets it back to null because the cell that held
     * it is removed.
     */
    private View redDot;
    /**
     * Stays null until setTabs. While it is null, selectTab only changes colours.
     */
    private FragmentManager fragmentManager;
    private TabClickListener tabClickListener;
    /**
     * Only setTabs reads this, so changing it afterwards has no effect until the next setTabs.
     */
    private int defaultPosition;
    /**
     * -1 means no tab is selected, so the first selectTab(0) is not skipped by the check against
     * the current tab.
     */
    private int currentPosition = -1;

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        pageContainer = new FrameLayout(context);
        // A fragment transaction can only add a fragment into a container that has an id.
        pageContainer.setId(View.generateViewId());
        // A height of 0 with weight 1 gives this container all the height left after the 1px line
        // and the 54dp bar.
        addView(pageContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        View line = new View(context);
        line.setBackgroundColor(0xFFE8E8E8);
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setBackgroundColor(0xFFFFFFFF);
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(54)));
    }

    private int dp(int value) {
        return TabViewUtils.dpToPx(getContext(), value);
    }

    /** The tab shown first by setTabs (0 if out of range). */
    public void setTabViewDefaultPosition(int position) {
        this.defaultPosition = position;
    }

    public void setOnTabChildClickListener(TabClickListener listener) {
        this.tabClickListener = listener;
    }

    /** Builds the tab bar and shows the default tab's page. */
    public void setTabs(List<TabItem> tabs, FragmentManager manager) {
        this.fragmentManager = manager;
        items.clear();
        icons.clear();
        labels.clear();
        tabBar.removeAllViews();
        redDot = null;
        for (int i = 0; i < tabs.size(); i++) {
            addTab(i, tabs.get(i));
        }
        // If tab 0 was current before the rebuild, selectTab(0) would return early and leave the
        // new cells unpainted. Resetting to -1 forces the selection.
        currentPosition = -1;
        // With 3 tabs and defaultPosition 5, tab 0 is selected. With no tabs, selectTab(0) fails
        // its range check and nothing happens.
        selectTab(defaultPosition >= 0 && defaultPosition < items.size() ? defaultPosition : 0);
    }

    private void addTab(final int position, TabItem item) {
        items.add(item);
        FrameLayout cell = new FrameLayout(getContext());
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        column.addView(icon, new LayoutParams(dp(24), dp(24)));
        TextView label = new TextView(getContext());
        label.setText(item.text);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        label.setGravity(Gravity.CENTER);
        column.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        cell.addView(column, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        icons.add(icon);
        labels.add(label);
        // position is fixed when the cell is built, so it always indexes this cell's entries in
        // items, icons and labels.
        cell.setOnClickListener(v -> {
            selectTab(position);
            if (tabClickListener != null) {
                tabClickListener.onTabClick(position, icons.get(position), labels.get(position));
            }
        });
        // Width 0 with weight 1 splits the bar evenly; with 4 tabs, each cell is a quarter of the
        // width.
        tabBar.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        // Every tab starts in its normal colour until selectTab paints one as selected.
        paintTab(position, false);
    }

    /** Shows the page of the tab and colours the tab bar; the click listener is not told. */
    public void selectTab(int position) {
        // A position out of range, or the tab already shown, leaves the fragments and colours as
        // they are.
        if (position < 0 || position >= items.size() || position == currentPosition) {
            return;
        }
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < items.size(); i++) {
                Fragment fragment = items.get(i).fragment;
                // A tab without a fragment is skipped here, but the loop still hides the pages of
                // the other tabs.
                if (fragment == null) {
                    continue;
                }
                if (i == position) {
                    if (fragment.isAdded()) {
                        transaction.show(fragment);
                    } else {
                        // The first selection adds the fragment with the tag "tab_" plus its
                        // index. Later selections only show it, so a page keeps its views while it
                        // is hidden.
                        transaction.add(pageContainer.getId(), fragment, "tab_" + i);
                    }
                } else if (fragment.isAdded()) {
                    transaction.hide(fragment);
                }
            }
            // This commit is also allowed after the host's state has been saved, though the change
            // can then be lost when that state is restored.
            transaction.commitAllowingStateLoss();
        }
        // The old tab is repainted to its normal colour before currentPosition moves to the new
        // tab.
        if (currentPosition >= 0) {
            paintTab(currentPosition, false);
        }
        currentPosition = position;
        paintTab(position, true);
    }

    private void paintTab(int position, boolean selected) {
        TabItem item = items.get(position);
        // Both colour ids must be colour resources, or ContextCompat.getColor throws.
        int color = ContextCompat.getColor(getContext(), selected ? item.selectedColorRes : item.normalColorRes);
        labels.get(position).setTextColor(color);
        // An iconRes of 0 clears the ImageView.
        Drawable icon = item.iconRes != 0 ? ContextCompat.getDrawable(getContext(), item.iconRes) : null;
        if (icon != null) {
            // mutate stops the tint from reaching other drawables loaded from the same resource,
            // and wrap makes tinting work on older platforms.
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, color);
        }
        icons.get(position).setImageDrawable(icon);
    }

    /** Shows or hides a red dot on the last tab. */
    public void setRedDot(boolean show) {
        if (tabBar.getChildCount() == 0) {
            return;
        }
        // The dot is built and attached to the last cell only once. Later calls only change its
        // visibility.
        if (redDot == null) {
            redDot = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFFF3B30);
            redDot.setBackground(dot);
            // center_horizontal plus a 14dp left margin shifts the 8dp dot 14dp right of the
            // cell's centre, so it spans 10 to 18dp right of centre, over the right edge of the
            // 24dp icon (which ends at 12dp).
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp(8), dp(8), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            params.topMargin = dp(6);
            params.leftMargin = dp(14);
            FrameLayout lastCell = (FrameLayout) tabBar.getChildAt(tabBar.getChildCount() - 1);
            lastCell.addView(redDot, params);
        }
        // GONE hides the dot without its taking any layout space.
        redDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
