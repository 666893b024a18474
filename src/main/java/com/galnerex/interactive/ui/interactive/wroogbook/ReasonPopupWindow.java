/*
 * Builds a bottom popup for choosing a reason as a two-page pager whose pages are switched by
 * setCurrentItem calls. Page 0 lists preset reasons in a wrapping flex grid, and page 1 takes free
 * text. The package's listener classes read its package-private fields (activity, viewPager,
 * reasons, reasonEdit, reasonType) to switch pages, dismiss and post the chosen text. showReasons
 * restores a previous answer only when the type changes, and that path walks reasons, so
 * setReasons must have run first. reset forces the next show to restore again.
 */
package com.galnerex.interactive.ui.interactive.wroogbook;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ListUtils;
import com.example.ui.widget.NoSlidingViewPager;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.adapter.ReasonDelegate;
import com.galnerex.interactive.ui.wroogbook.model.SelectState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReasonPopupWindow extends PopupWindow {
    Activity activity;
    NoSlidingViewPager viewPager;
    List<SelectState> reasons;
    EditText reasonEdit;
    private EmptyStateAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Page views in pager order, index 0 the list page and index 1 the edit page; every
     * setCurrentItem(0) or setCurrentItem(1) call relies on this order.
     */
    private List<View> pages = new ArrayList<>();
    /**
     * -1 means no type shown yet; showReasons compares the incoming type against it to decide
     * whether to rebuild the selection.
     */
    int reasonType = -1;
    /**
     * Index in reasons of the current choice, or -1; clearSelection unmarks only this one item.
     * Choosing the 其他 item also records its index here.
     */
    private int selectedIndex = -1; // 当前选中的itme位置
    private TextView listOkButton;
    private TextView editOkButton;


    /**
     * 选中原因弹窗
     */
    public ReasonPopupWindow(Activity context) {
        this.activity = context;
        inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.ssound_dialog_wroog_book_reason, null, false);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setAnimationStyle(R.style.PopupAnimation_DownUp);
        this.setOutsideTouchable(true);
        setFocusable(true);
        this.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.ssound_color_000000_40));
        this.setContentView(contentView);
        // Every close path goes through ReasonDismissListener, which resets the activity alpha.
        this.setOnDismissListener(ReasonDismissListener.create(context));
        setupPages(contentView);
    }


    private void setupPages(View contentView) {
        View listView = inflater.inflate(R.layout.ssound_dialog_item_reason_list, null, false);
        View editView = inflater.inflate(R.layout.ssound_dialog_item_reason_edit, null, false);
        pages.add(listView);
        pages.add(editView);

        viewPager = (NoSlidingViewPager) contentView.findViewById(R.id.vpReason);
        // This pager adapter is a local; the adapter field holds the list adapter created in
        // setupListPage.
        ReasonPagerAdapter adapter = new ReasonPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        setupListPage(listView);
        setupEditPage(editView);
    }

    /**
     * 初始化list页面
     */
    private void setupListPage(View view) {
        RelativeLayout parentView = (RelativeLayout) view.findViewById(R.id.rlParent);
        RecyclerView listView = (RecyclerView) view.findViewById(R.id.rvReason);
        TextView cancelView = (TextView) view.findViewById(R.id.tvCancel);
        listOkButton = (TextView) view.findViewById(R.id.tvOk);

        adapter = new EmptyStateAdapter();
        HashMap<Class, ItemDelegate> itemDelegates = new HashMap<>();
        itemDelegates.put(SelectState.class, new ReasonDelegate());
        adapter.addItemDelegate(itemDelegates);
        // Rows wrap so reasons flow like tags, and vertical scrolling is turned off in the layout
        // manager.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(activity, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        listView.setLayoutManager(layoutManager);
        listView.setAdapter(adapter);
        parentView.setOnClickListener(ReasonCloseClickListener.create(this));
        cancelView.setOnClickListener(ReasonCancelClickListener.create(this));
        listOkButton.setOnClickListener(ReasonListSubmitClickListener.create(this));

        adapter.setItemClickListener(new BaseListAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseListAdapter.BaseViewHolder viewHolder, Object item, int position) {
                // The position indexes reasons directly, so reasons must be the list given to
                // setReasons, in adapter order.
                SelectState selectState = reasons.get(position);
                // Any item whose text is not 其他 counts as a list choice; 其他 opens the edit page
                // instead of being marked.
                boolean isListType = !TextUtils.equals(selectState.text, "其他");
                // Tapping the list item that is already selected does nothing, so it can't be
                // toggled off; 其他 always takes the else branch, even when it is already selected.
                if (selectedIndex == position && isListType) {
                    //不处理
                } else {
                    // The old choice is unmarked first so at most one row shows as chosen through
                    // this path; only the changed rows are rebound.
                    clearSelection();
                    if (isListType) {
                        selectState.selected = true;
                        adapter.notifyItemRangeChanged(position, 1);
                        listOkButton.setEnabled(true);
                    } else {
                        //其他页面
                        viewPager.setCurrentItem(1, true);
                        // After leaving for the edit page, no list item is marked, so list OK is
                        // disabled.
                        listOkButton.setEnabled(false);
                    }
                    // For example, with selectedIndex 2 and a tap on position 4, item 2 is
                    // unmarked, item 4 is marked, and selectedIndex becomes 4.
                    selectedIndex = position;
                }
            }

            @Override
            public void onLongClick(View view, BaseListAdapter.BaseViewHolder viewHolder, Object item, int position) {

            }
        });
    }

    /**
     * 初始化编辑页面
     */
    private void setupEditPage(View contentView) {
        RelativeLayout parentView = (RelativeLayout) contentView.findViewById(R.id.rlParent);
        reasonEdit = (EditText) contentView.findViewById(R.id.etReason);
        TextView cancelView = (TextView) contentView.findViewById(R.id.tvCancel);
        editOkButton = (TextView) contentView.findViewById(R.id.tvOk);
        TextView limitView = (TextView) contentView.findViewById(R.id.tvNum);

        // Captured once at setup; ReasonOutsideClickListener later subtracts the layout's measured
        // height from it to detect the keyboard.
        int windowHeight = DensityUtils.getWindowHeight(parentView);
        parentView.setOnClickListener(ReasonOutsideClickListener.create(this, windowHeight, parentView));
        cancelView.setOnClickListener(ReasonBackClickListener.create(this));
        editOkButton.setOnClickListener(ReasonEditSubmitClickListener.create(this));

        reasonEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.toString().length();
                // The counter shows the current length over 20, e.g. "7/20"; this watcher only
                // displays the 20 and doesn't enforce it.
                limitView.setText(String.format("%d/20", len));

                // Edit OK is enabled only while the text is non-empty.
                if (len == 0) {
                    editOkButton.setEnabled(false);
                } else {
                    editOkButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Stores the caller's list itself, so selected flags written through reasons change the
     * caller's objects; selectedIndex is left unchanged.
     */
    public void setReasons(List<SelectState> reasons) {
        this.reasons = reasons;
        adapter.clear();
        adapter.addAll(reasons);
    }

    /**
     * Rebuilds state for a previous answer: it unmarks the old choice, then marks the matching
     * item or puts the text in the editor.
     */
    private void restoreSelection(String data) {
        clearSelection();
        selectMatchingReason(data);
        listOkButton.setEnabled(false);
        // This must come after selectMatchingReason, because its setText fires the watcher, which
        // enables edit OK for non-empty text; both buttons stay disabled until the user acts.
        editOkButton.setEnabled(false);
    }

    /**
     * A linear scan in which the first item whose text equals data is marked and rebound. If
     * nothing matches, data goes into the edit field and selectedIndex becomes -1; e.g. data "X"
     * absent from the list fills the editor with "X".
     */
    private void selectMatchingReason(String data) {
        int j = 0;
        for (SelectState selectState : reasons) {
            if (TextUtils.equals(selectState.text, data)) {
                selectState.selected = true;
                this.selectedIndex = j;
                adapter.notifyItemRangeChanged(j, 1);
                return;
            }
            j++;
        }
        reasonEdit.setText(data);
        selectedIndex = -1;
    }

    private void clearSelection() {
        // The index check skips -1 and any index that no longer fits a replaced, shorter list
        // before calling get.
        if (ListUtils.isValidIndex(reasons, selectedIndex)) {
            SelectState selectState = reasons.get(selectedIndex);
            selectState.selected = false;
            adapter.notifyItemRangeChanged(selectedIndex, 1);
        }
    }

    /**
     * Reopening with the same type keeps the user's current marks and text. Each show starts on
     * the list page and anchors to the bottom of the activity's decor view.
     */
    public void showReasons(int type, String data) {
        if (this.reasonType != type) {
            restoreSelection(data);
            this.reasonType = type;
        }
        viewPager.setCurrentItem(0, true);
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The next showReasons call then rebuilds the selection from its data, unless it is passed -1
     * as the type.
     */
    public void reset() {
        reasonType = -1;
    }


    /**
     * 适配器
     */
    public static class ReasonPagerAdapter extends PagerAdapter {
        private List<View> pages;

        public ReasonPagerAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view as its own key, so an identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = pages.get(position);
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the container but stays in pages, so the same instance is
            // re-added when the page is needed again.
            container.removeView(pages.get(position));
        }
    }


}
