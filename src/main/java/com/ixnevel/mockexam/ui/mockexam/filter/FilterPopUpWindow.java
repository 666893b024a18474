/*
 * Builds and shows the two mock-exam filter popups: a bottom-sheet category filter with a
 * first-level condition list beside a second-level detail list, and a drop-down status filter with
 * a single detail list. Every selection, scroll position and chosen detail goes through the
 * FilterConditionCache singleton, which supplies the filter data asynchronously through
 * getConditionData and later writes the choices to disk with saveDiskCondition. Condition indexes
 * are shared across the file: 0 is area, 1 grade, 2 type and 3 status, and
 * formatConditionDetailEntity and ConditionDelegate.getDrawable both depend on that order.
 * Confirming a filter persists the cache and posts event 60000102 on the EventBusManager.
 */
package com.ixnevel.mockexam.ui.mockexam.filter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.PopupWindowCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.empty.EmptyItem;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.utils.ActivityUtil;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.mockexam.R;
import com.galnerex.core.security.crypto.AppConfig;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Only static entry points create instances, one new window per call, and the window itself holds
 * no filter state; all state lives in FilterConditionCache.
 */
public class FilterPopUpWindow extends PopupWindow {
    /**
     * 模考分类筛选处理
     *
     * @param anchor     锚点
     * @param needFilted 初始选中的筛选条件
     */
    public static void showFilterCategoryPop(boolean isHear, Activity activity, View anchor,
                                             int needFilted) {
        // The category popup uses the bottom-sheet branch, and needFilted becomes the initially
        // selected first-level condition index.
        showFilterPop(isHear, activity, anchor, R.layout.ssound_pop_filter_layout, needFilted, false);
    }

    /**
     * 模考状态筛选处理
     */
    public static void showFilterStatusPop(boolean isHear, Activity activity, View anchor) {
        // -1 is passed because the status popup has no first-level list; its condition is always
        // index 3.
        showFilterPop(isHear, activity, anchor, R.layout.ssound_pop_filter_status_layout, -1, true);
    }

    /**
     * Shared setup for both popups; isFilterStatus picks between the anchored drop-down branch and
     * the bottom-sheet branch, which differ in height, animation, dimming and content wiring.
     */
    private static void showFilterPop(boolean isHear, Activity activity, View anchor,
                                      int contentLayoutId, int needFilted, boolean isFilterStatus) {
        // With a null activity nothing is built or shown.
        if (null != activity) {
            FilterPopUpWindow filterPopUpWindow = new FilterPopUpWindow();
            // Inflating with a null root means the content root's own layout_* attributes are not
            // applied; width and height come from the setWidth and setHeight calls instead.
            View contentView = LayoutInflater.from(activity).inflate(contentLayoutId, null, false);
            filterPopUpWindow.setContentView(contentView);
            filterPopUpWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            // 模考分类筛选 类似底部弹窗效果 模考状态筛选 为锚点弹窗
            filterPopUpWindow.setAnimationStyle(
                    isFilterStatus ? 0 : R.style.PopupAnimation_DownUp);
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            filterPopUpWindow.setOutsideTouchable(true);
            filterPopUpWindow.setTouchable(true);
            // The translucent colour drawable fills the window area not covered by the content,
            // and together with setOutsideTouchable and setFocusable it lets outside touches and
            // the back key dismiss the popup.
            filterPopUpWindow.setBackgroundDrawable(
                    ContextCompat.getDrawable(activity, R.color.ssound_color_000000_40));
            filterPopUpWindow.setFocusable(true);
            int[] location = new int[2];
            // Only location[1], the anchor's top y in window coordinates, is used, and only by the
            // status branch.
            anchor.getLocationInWindow(location);
            // If the window service cannot be obtained, the popup is configured but never shown.
            if (wm != null) {
                if (isFilterStatus) {
                    // The height runs from the anchor's top to the bottom of the display plus 8dp;
                    // for example a 1920 px display, anchor y 400 and 8dp = 24 px at density 3
                    // give 1920 - 400 + 24 = 1544.
                    int offsetY = wm.getDefaultDisplay().getHeight() - location[1] + DensityUtils.toPx(
                            activity, 8);
                    filterPopUpWindow.setHeight(offsetY);
                    RecyclerView rvStatus =
                            (RecyclerView) contentView.findViewById(R.id.id_item_filter_rv_content);
                    ViewGroup.LayoutParams layoutParams = rvStatus.getLayoutParams();
                    LinearLayout.LayoutParams statusLp = (LinearLayout.LayoutParams) layoutParams;
                    // The list takes 27.5% of the popup height, truncated: 1544 * 0.275 = 424.6
                    // becomes 424; the cast requires the RecyclerView's parent to be a
                    // LinearLayout.
                    statusLp.height = (int) (offsetY * 0.275);
                    rvStatus.setLayoutParams(statusLp);
                    (contentView.findViewById(R.id.id_filter_empty)).setOnClickListener(v -> {
                        filterPopUpWindow.dismiss();
                    });
                    // The popup is shown before its data arrives; dealStatusView fills the list
                    // when getConditionData delivers.
                    PopupWindowCompat.showAsDropDown(filterPopUpWindow, anchor, 0, 0, Gravity.BOTTOM);
                    dealStatusView(isHear, rvStatus, filterPopUpWindow);
                } else {
                    // 底部弹窗的高度
                    double height = filterPopUpWindow.getMaxAvailableHeight(anchor) * 0.6428571428571429;
                    filterPopUpWindow.setHeight((int) height);
                    // Dims the activity behind the sheet; the dismiss listener below restores full
                    // alpha, so every dismissal path undoes the dimming.
                    ActivityUtil.updateActivityAlpha(activity, 0.6f);
                    // The cache is reloaded for this mode before dealContentView reads the
                    // selected condition and stored positions from it.
                    FilterConditionCache.getSingleInstance().reload(isHear);
                    filterPopUpWindow.setOnDismissListener(() -> {
                        ActivityUtil.updateActivityAlpha(activity, 1f);
                    });

                    // Listeners and adapters are wired before showAtLocation, so the first frame
                    // already has the loading state in place.
                    dealContentView(isHear, contentView, needFilted, filterPopUpWindow);
                    filterPopUpWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
                }
            }
        }
    }

    /**
     * Fills the status list from the cache's data for condition 3, restores its remembered scroll
     * and selection, and applies a tapped status immediately, with no separate confirm step.
     */
    private static void dealStatusView(boolean isHear, RecyclerView rvStatus,
                                       FilterPopUpWindow filterPopUpWindow) {
        Context context = rvStatus.getContext();
        final WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(context);
        rvStatus.setLayoutManager(layoutManager);
        ConditionDetailAdapter statusAdapter = new ConditionDetailAdapter();
        rvStatus.setAdapter(statusAdapter);
        HashMap<Class, ItemDelegate> delegates = new HashMap<>();
        delegates.put(ConditionDetailEntity.class, new ConditionDetailDelegate());
        statusAdapter.addItemDelegate(delegates);
        FilterConditionCache.getSingleInstance().getConditionData(isHear, new XSObserver<MockFilterEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(MockFilterEntity mockFilterEntity) {
                // The loading flag is cleared before the items are added, so the adapter renders
                // rows rather than its first-loading view.
                statusAdapter.closeFirstLoading();
                statusAdapter.addAll(
                        formatConditionDetailEntity(mockFilterEntity, 3));
                FilterConditionCache.MemoryConditionCache.Condition condition =
                        FilterConditionCache.getSingleInstance()
                                .getCondition(3);
                // With no remembered condition, the list stays at the top with nothing
                // highlighted.
                if (condition != null) {
                    int scrollPosition = condition.scrollPosition;
                    int selectPosition = condition.selectPosition;
                    rvStatus.scrollToPosition(scrollPosition);
                    // selectPosition reads mTList directly, so the stored position must fall
                    // within the status list just added.
                    statusAdapter.selectPosition(selectPosition);
                }
            }
        });

        statusAdapter.setItemClickListener(
                new BaseListAdapter.ItemClickListener<Object>() {
                    @Override
                    public void onClick(View view, BaseListAdapter.BaseViewHolder holder, Object item, int position) {
                        // A tap both closes and commits: condition 3 is recorded first, then the
                        // detail position and entity, then the cache is written to disk and the
                        // same event the category OK button posts is sent.
                        filterPopUpWindow.dismiss();
                        FilterConditionCache.getSingleInstance().saveSelectCondition(3);
                        FilterConditionCache.getSingleInstance().saveSelectConditionDetail(position);
                        FilterConditionCache.getSingleInstance()
                                .saveConditionDetail(3, (ConditionDetailEntity) item);
                        // 将内存缓存中的筛选条件落盘
                        FilterConditionCache.getSingleInstance().saveDiskCondition(isHear);
                        EventBusManager.MessageEvent ev = new EventBusManager.MessageEvent(
                                60000102);
                        EventBusManager.getInstance().post(ev);
                    }

                    @Override
                    public void onLongClick(View view, BaseListAdapter.BaseViewHolder holder, Object item, int position) {
                    }
                });
    }

    /**
     * Wires the category sheet: cancel only closes, OK persists and notifies, a first-level tap
     * swaps the detail list, and a detail tap updates the memory cache and the label of the
     * first-level row.
     */
    private static void dealContentView(final boolean isHear, View contentView, int needFilted,
                                       FilterPopUpWindow filterPopUpWindow) {
        View cancel = contentView.findViewById(R.id.id_filter_cancel);
        // Cancel skips saveDiskCondition, but detail taps already made in this session remain in
        // the memory cache.
        cancel.setOnClickListener(v -> filterPopUpWindow.dismiss());
        View ok = contentView.findViewById(R.id.id_filter_ok);
        // OK writes whatever the detail taps stored in the memory cache to disk and then posts
        // event 60000102.
        ok.setOnClickListener(v -> {
            filterPopUpWindow.dismiss();
            FilterConditionCache.getSingleInstance().saveDiskCondition(isHear);
            EventBusManager.MessageEvent ev =
                    new EventBusManager.MessageEvent(60000102);
            EventBusManager.getInstance().post(ev);
        });

        final RecyclerView rvCondition = (RecyclerView) contentView.findViewById(R.id.id_filter_condition);
        Context context = contentView.getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvCondition.setLayoutManager(layoutManager);
        ConditionAdapter adapter = new ConditionAdapter();
        HashMap<Class, ItemDelegate> delegates = new HashMap<>();
        delegates.put(ConditionEntity.class, new ConditionDelegate());
        adapter.addItemDelegate(delegates);
        rvCondition.setAdapter(adapter);
        // needFilted is stored and then read back, so selectCondition is whatever value the cache
        // holds after the save.
        FilterConditionCache.getSingleInstance().saveSelectCondition(needFilted);
        final int selectCondition = FilterConditionCache.getSingleInstance().getSelectCondition();
        final RecyclerView rvConditionDetail = (RecyclerView) contentView.findViewById(R.id.id_filter_condition_detail);
        final ConditionDetailAdapter adapterDetail = new ConditionDetailAdapter();
        HashMap<Class, ItemDelegate> detailDelegates = new HashMap<>();
        detailDelegates.put(ConditionDetailEntity.class, new ConditionDetailDelegate());
        adapterDetail.addItemDelegate(detailDelegates);
        // The detail list shows a loading layout until closeFirstLoading, and the given
        // empty-state pair when it has no items.
        adapterDetail.setFirstLayout(R.layout.ssound_loading_layout);
        adapterDetail.setEmptyLayout(
                Pair.create(EmptyInfo.createMockEmpty(), EmptyItem.createMockRecordEmpty()));
        final WrapperLinerLayoutManager layoutManagerDetail =
                new WrapperLinerLayoutManager(context);
        rvConditionDetail.setLayoutManager(layoutManagerDetail);
        rvConditionDetail.setAdapter(adapterDetail);
        // One delivery fills both lists: the first-level labels from getConditionTxt and the
        // details for selectCondition, then restores that condition's scroll and selection.
        FilterConditionCache.getSingleInstance().getConditionData(isHear,
                new XSObserver<MockFilterEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MockFilterEntity mockFilterEntity) {
                        int index = 0;
                        String[] conditionTxt = FilterConditionCache.getConditionTxt();
                        List<ConditionEntity> itemTexts = new ArrayList<>();
                        // Labels are marked selected by their index matching needFilted;
                        // notifySelectPosition below then reapplies the selection using the
                        // cache's selectCondition value.
                        for (String text : conditionTxt) {
                            ConditionEntity conditionEntity = new ConditionEntity();
                            conditionEntity.txt = text;
                            conditionEntity.isSelected = (index == needFilted);
                            index++;
                            itemTexts.add(conditionEntity);
                        }
                        adapter.addAll(itemTexts);
                        adapter.notifySelectPosition(selectCondition);
                        // The loading flag is cleared before addAll so the detail rows replace the
                        // loading view.
                        adapterDetail.closeFirstLoading();
                        adapterDetail.addAll(
                                formatConditionDetailEntity(mockFilterEntity, selectCondition));
                        // 从内存缓存中取出滚动位置和选中项
                        FilterConditionCache.MemoryConditionCache.Condition condition =
                                FilterConditionCache.getSingleInstance()
                                        .getCondition(selectCondition);
                        if (condition != null) {
                            int scrollPosition = condition.scrollPosition;
                            int selectPosition = condition.selectPosition;
                            rvConditionDetail.scrollToPosition(scrollPosition);
                            adapterDetail.selectPosition(selectPosition);
                        }
                    }
                });
        // A first-level tap highlights that row, records it as the selected condition, and reloads
        // the detail list for it; the tapped position doubles as the condition index.
        adapter.setItemClickListener(new BaseListAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseListAdapter.BaseViewHolder holder, Object item, int position) {
                adapter.notifySelectPosition(position);
                FilterConditionCache.getSingleInstance().saveSelectCondition(position);
                // A new request is made on each tap; when it delivers, the detail list is replaced
                // wholesale and that condition's remembered scroll and selection are restored.
                FilterConditionCache.getSingleInstance().getConditionData(isHear,
                        new XSObserver<MockFilterEntity>() {
                            @Override
                            public void onNext(MockFilterEntity mockFilterEntity) {
                                // A null entity leaves the current detail list unchanged.
                                if (mockFilterEntity != null) {
                                    adapterDetail.refreshConditionData(
                                            formatConditionDetailEntity(mockFilterEntity, position));
                                    FilterConditionCache.MemoryConditionCache.Condition condition =
                                            FilterConditionCache.getSingleInstance()
                                                    .getCondition(position);
                                    if (condition != null) {
                                        rvConditionDetail.scrollToPosition(condition.scrollPosition);
                                        int selectPosition = condition.selectPosition;
                                        adapterDetail.selectPosition(selectPosition);
                                    }
                                }
                            }
                        });
            }

            @Override
            public void onLongClick(View view, BaseListAdapter.BaseViewHolder holder, Object item, int position) {
            }
        });
        // A detail tap highlights the row and stores its position and entity under the currently
        // selected condition, without closing the sheet or writing to disk.
        adapterDetail.setItemClickListener(
                new BaseListAdapter.ItemClickListener<Object>() {
                    @Override
                    public void onClick(View view, BaseListAdapter.BaseViewHolder holder, Object item, int position) {
                        adapterDetail.selectPosition(position);
                        FilterConditionCache.getSingleInstance().saveSelectConditionDetail(position);
                        int selectCondition = FilterConditionCache.getSingleInstance().getSelectCondition();
                        ConditionDetailEntity obj = (ConditionDetailEntity) item;
                        FilterConditionCache.getSingleInstance()
                                .saveConditionDetail(selectCondition, obj);
                        // Row 0 puts the category's own label back on the first-level row; any
                        // other row shows the detail's text there. For example, with
                        // selectCondition 1, tapping row 3 relabels first-level row 1 with row 3's
                        // txt, and tapping row 0 restores getConditionTxt()[1].
                        String displayTxt =
                                position == 0 ? FilterConditionCache.getConditionTxt()[selectCondition] :
                                        obj.txt;
                        adapter.notifyTextDisplay(selectCondition, displayTxt);
                    }

                    @Override
                    public void onLongClick(View view, BaseListAdapter.BaseViewHolder holder, Object item, int position) {
                    }
                });
    }

    /**
     * 接口数据转换成二级列表
     */
    private static List<ConditionDetailEntity> formatConditionDetailEntity(
            MockFilterEntity filterEntity, int conditionType) {
        // Each entry keeps its source item's value as id and text as txt, in the source order.
        List<ConditionDetailEntity> conditionData = new ArrayList<>();
        // Condition 0 reads area, 1 grade, 2 type and 3 status; any other value falls through and
        // returns an empty list.
        switch (conditionType) {
            case 2:
                List<MockFilterEntity.TypeBean> list0 = filterEntity.getType();
                // A missing source list returns null rather than an empty list, so callers get
                // null when that category is absent from the response.
                if (list0 == null) {
                    return null;
                }
                for (MockFilterEntity.TypeBean element : list0) {
                    ConditionDetailEntity conditionDetailEntity = new ConditionDetailEntity();
                    conditionDetailEntity.id = element.getValue();
                    conditionDetailEntity.txt = element.getText();
                    conditionData.add(conditionDetailEntity);
                }
                break;
            case 0:
                List<MockFilterEntity.AreaBean> list = filterEntity.getArea();
                if (list == null) {
                    return null;
                }
                for (MockFilterEntity.AreaBean element : list) {
                    ConditionDetailEntity conditionDetailEntity = new ConditionDetailEntity();
                    conditionDetailEntity.id = element.getValue();
                    conditionDetailEntity.txt = element.getText();
                    conditionData.add(conditionDetailEntity);
                }
                break;
            case 1:
                List<MockFilterEntity.GradeBean> gradeList = filterEntity.getGrade();
                if (gradeList == null) {
                    return null;
                }
                for (MockFilterEntity.GradeBean element : gradeList) {
                    ConditionDetailEntity conditionDetailEntity = new ConditionDetailEntity();
                    conditionDetailEntity.id = element.getValue();
                    conditionDetailEntity.txt = element.getText();
                    conditionData.add(conditionDetailEntity);
                }
                break;
            case 3:
                List<MockFilterEntity.StatusBean> statusList = filterEntity.getStatus();
                if (statusList == null) {
                    return null;
                }
                for (MockFilterEntity.StatusBean element : statusList) {
                    ConditionDetailEntity conditionDetailEntity = new ConditionDetailEntity();
                    conditionDetailEntity.id = element.getValue();
                    conditionDetailEntity.txt = element.getText();
                    conditionData.add(conditionDetailEntity);
                }
                break;
        }
        return conditionData;
    }

    /**
     * Adapter for the first-level condition list, whose row positions match the condition indexes.
     */
    private static class ConditionAdapter extends EmptyStateAdapter {
        /**
         * 选中指定位置的筛选条件
         */
        public void notifySelectPosition(int selectPosition) {
            // Every ConditionEntity is set, so exactly the row at selectPosition ends up selected,
            // or none if it is out of range; the whole list is then rebound.
            for (int index = 0; index < mTList.size(); index++) {
                Object obj = mTList.get(index);
                if (obj instanceof ConditionEntity) {
                    ((ConditionEntity) obj).isSelected = (index == selectPosition);
                }
            }
            notifyDataSetChanged();
        }

        /**
         * 二级筛选回调文字到一级筛选
         */
        public void notifyTextDisplay(int selectCondition, String detail) {
            // The index must be within mTList; the row's original label is overwritten and only
            // comes back when detail row 0 is chosen.
            Object obj = mTList.get(selectCondition);
            if (obj instanceof ConditionEntity) {
                ((ConditionEntity) obj).txt = detail;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Draws first-level rows; the row position selects the icon, so it relies on rows being in
     * condition-index order.
     */
    private static class ConditionDelegate implements ItemDelegate<ConditionEntity> {
        @Override
        public int getItemType(List items, int position) {
            return R.layout.ssound_item_filter_condition;
        }

        @Override
        public void handlerWayForItem(ConditionEntity conditionEntity,
                                      BaseListAdapter.BaseViewHolder holder, int position) {
            // A selected row gets a white background, a visible marker and the primary text
            // colour; an unselected row gets the grey background, no marker and dark text.
            boolean isSelected = conditionEntity.isSelected;
            View conditionView = holder.findView(R.id.id_filter_item_root);
            Drawable conditionViewBgColor = ResourceUtils.getDrawable(isSelected ?
                    R.drawable.ssound_bg_shape_rectangle_full_ffffff :
                    R.drawable.ssound_bg_shape_rectangle_full_f6f6f6);
            ResourceUtils.setBackgroundCompat(conditionView, conditionViewBgColor);
            View selected = holder.findView(R.id.id_item_filter_selected);
            selected.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            TextView tv = (TextView) holder.findView(R.id.id_item_filter_tv);
            // The leading icon depends on the row position and on whether the row is selected.
            Drawable start = getDrawable(position, isSelected);
            ResourceUtils.setCompoundDrawables(tv, new Drawable[]{start});
            tv.setText(conditionEntity.txt);
            tv.setTextColor(ResourceUtils.getColor(isSelected ? R.color.ssound_colorPrimary : R.color.ssound_color_333333));
        }

        Drawable getDrawable(int position, boolean isSelected) {
            int drawableId;
            // Position 0 uses area icons, 1 grade icons, and 2 and every other position share the
            // type/category icons.
            switch (position) {
                case 2:
                    drawableId = (isSelected ? R.drawable.ssound_ic_filter_type_selected :
                            R.drawable.ssound_ic_filter_category);
                    break;
                case 0:
                    drawableId = (isSelected ? R.drawable.ssound_ic_filter_area_selected :
                            R.drawable.ssound_ic_filter_all_place);
                    break;
                case 1:
                    drawableId = (isSelected ? R.drawable.ssound_ssound_ic_filter_grade_selected :
                            R.drawable.ssound_ic_filter_all_grade);
                    break;
                default:
                    drawableId = (isSelected ? R.drawable.ssound_ic_filter_type_selected :
                            R.drawable.ssound_ic_filter_category);
                    break;
            }
            Drawable drawable = ResourceUtils.getDrawable(drawableId);
            // Only the selected icon is tinted with the primary colour.
            if (isSelected) {
                ResourceUtils.tintDrawable(drawable, R.color.ssound_colorPrimary);
            }
            return drawable;
        }
    }

    /**
     * Adapter for second-level lists; it starts in the first-loading state and keeps a single
     * highlighted entry.
     */
    private static class ConditionDetailAdapter extends EmptyStateAdapter {
        /**
         * The entity currently highlighted, so the next selection can clear it and refresh only
         * the affected rows.
         */
        private ConditionDetailEntity lastSelect;

        ConditionDetailAdapter() {
            super();
            // Set here so the loading view shows from creation until closeFirstLoading is called
            // after data arrives.
            mIsFirstLoading = true;
        }

        /**
         * Left empty, so the first-loading layout is shown as inflated, with no binding.
         */
        @Override
        protected void bindFirstView(BaseListAdapter.BaseViewHolder holder) {
        }

        public void closeFirstLoading() {
            mIsFirstLoading = false;
        }

        /**
         * Clears the backing list and adds the new entries; lastSelect is not reset and still
         * points to an entity from the old list.
         */
        public void refreshConditionData(List<ConditionDetailEntity> entities) {
            mTList.clear();
            addAll(entities);
        }

        /**
         * The index must be within mTList, since get throws otherwise.
         */
        public void selectPosition(int selectCondition) {
            Object obj = mTList.get(selectCondition);
            if (obj instanceof ConditionDetailEntity) {
                // Selecting the entry that is already highlighted returns early, with no
                // notifications.
                if (obj == lastSelect) {
                    return;
                }
                ConditionDetailEntity entity = ((ConditionDetailEntity) obj);
                entity.isSelected = true;
                if (lastSelect != null) {
                    lastSelect.isSelected = false;
                }
                // When lastSelect is null or no longer in the list, for example after
                // refreshConditionData, indexOf gives -1 and row 0 is refreshed instead.
                int lastSelected = mTList.indexOf(lastSelect);
                lastSelected = lastSelected < 0 ? 0 : lastSelected;
                notifyItemRangeChanged(lastSelected, 1);
                lastSelect = entity;
            }
            // The chosen row and row 0 are always refreshed, which is also what happens when the
            // item is not a ConditionDetailEntity.
            notifyItemRangeChanged(selectCondition, 1);
            if (mTList.size() > 0) {
                notifyItemRangeChanged(0, 1);
            }
        }
    }

    /**
     * Draws second-level rows with the same item layout as the first level, but with the selection
     * marker hidden and the divider shown.
     */
    private static class ConditionDetailDelegate implements ItemDelegate<ConditionDetailEntity> {
        @Override
        public int getItemType(List items, int position) {
            return R.layout.ssound_item_filter_condition;
        }

        @Override
        public void handlerWayForItem(ConditionDetailEntity conditionDetailEntity,
                                      BaseListAdapter.BaseViewHolder holder, int position) {
            View view = holder.findView(R.id.id_item_filter_selected);
            view.setVisibility(View.GONE);
            View divider = holder.findView(R.id.id_item_filter_divider);
            divider.setVisibility(View.VISIBLE);
            TextView detailTv = (TextView) holder.findView(R.id.id_item_filter_tv);

            detailTv.setText(conditionDetailEntity.txt);
            // Only the text colour shows selection here, and it comes from the entity's isSelected
            // flag set by selectPosition.
            detailTv.setTextColor(ResourceUtils.getColor(conditionDetailEntity.isSelected ?
                    R.color.ssound_colorPrimary : R.color.ssound_color_333333));
            // The dot is set only in debug builds while the "not_operation" preference is false;
            // otherwise its visibility is left as the layout or a recycled view had it.
            if (AppConfig.DEBUG && !XSSpUtil.getSingleInstance().getBoolean("not_operation")) {
                if (conditionDetailEntity.id == 161) {
                    holder.findView(R.id.id_item_filter_dot).setVisibility(View.VISIBLE);
                }else {
                    holder.findView(R.id.id_item_filter_dot).setVisibility(View.GONE);
                }
            }
        }
    }
}
