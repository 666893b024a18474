/*
 * Shows one tab of albums as a three-column grid with a filter bar above it, and loads it lazily
 * the first time the page is both built and visible. initView sets isReady and setUserVisibleHint
 * sets isVisibleToUser; either one calls loadData, which runs once both are true, guarded by
 * isLoadingComplete. A load resets the shared FilterConditionCache, reads this tab's saved
 * conditions and requests the album list. It then waits for condition data before it shows the
 * filter texts. Filter taps open popups anchored on the filter bar, and event 60000102 refreshes
 * the texts and list on the visible page only.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.FreeAlbumDelegate;
import com.ixnevel.mockexam.adapter.FreeAlbumEmptyDelegate;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterPopUpWindow;
import com.ixnevel.mockexam.ui.mockexam.presenter.MockChildPresenter;
import com.ixnevel.mockexam.ui.mockexam.ui.MockChildUIOption;

import java.util.HashMap;
import java.util.List;

public class MockChildFragment extends XSCommonFragment<MockChildPresenter, MockChildUIOption>
        implements MockChildUIOption {
    /**
     * Set at the end of initView; until then loadData does nothing, because the views and adapter
     * do not exist yet.
     */
    private boolean isReady;
    /**
     * Mirrors the last value passed to setUserVisibleHint, and also gates the refresh in
     * onEventHandler.
     */
    private boolean isVisibleToUser;
    /**
     * Set when the first load starts and never cleared, so each instance loads at most one time.
     */
    private boolean isLoadingComplete;

    //UI组件
    private LinearLayout mFilterLayout;

    //地区筛选
    private TextView mViewArea;
    //年级筛选
    private TextView mViewGrade;
    //类别筛选
    private TextView mViewCategory;
    //状态筛选
    private TextView mViewStatus;
    //列表
    private RecyclerView mRecyclerView;

    //业务参数
    private Context context;
    //私有化adapter
    private EmptyStateAdapter mAdapter;
    /**
     * Picks the tab variant; it is passed to the presenter and to every FilterConditionCache and
     * FilterPopUpWindow call.
     */
    private boolean isHear;

    public MockChildFragment() {
    }

    /**
     * 设置当前页面是听说还是听力
     *
     * @param hear true 听说 false 听力
     */
    public void setFragmentType(boolean hear) {
        // getPresenter copies this boolean when it builds the presenter, so it must be set before
        // then for the presenter to see it.
        isHear = hear;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected MockChildPresenter getPresenter() {
        return new MockChildPresenter(isHear);
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_mock_child;
    }

    @Override
    protected void initView() {
        mFilterLayout = (LinearLayout) fIb(R.id.id_filter_root);
        mViewArea = (TextView) fIb(R.id.id_filter_area);
        mViewGrade = (TextView) fIb(R.id.id_filter_grade);
        mViewCategory = (TextView) fIb(R.id.id_filter_category);
        mViewStatus = (TextView) fIb(R.id.id_filter_status);
        mRecyclerView = (RecyclerView) fIb(com.ixnevel.corelib.R.id.recycler_view);

        //set 地区 图标
        Drawable left1 = ResourceUtils.getDrawable(R.drawable.ssound_ic_filter_area);
        ResourceUtils.tintDrawable(left1, R.color.ssound_colorPrimary);
        ResourceUtils.setCompoundDrawables(mViewArea, left1);
        //set 状态 图标
        Drawable left2 = ResourceUtils.getDrawable(R.drawable.ssound_ic_filter_arrow_down);
        ResourceUtils.tintDrawable(left2, R.color.ssound_colorPrimary);
        ResourceUtils.setCompoundDrawables(mViewStatus, left2);

        // Area, grade and category share one popup method, told apart by index 0, 1 and 2; status
        // uses its own popup.
        mViewArea.setOnClickListener(v -> {
            showViewFilterPopUpWindow(0);
        });
        mViewGrade.setOnClickListener(v -> {
            showViewFilterPopUpWindow(1);
        });
        mViewCategory.setOnClickListener(v -> {
            showViewFilterPopUpWindow(2);
        });
        mViewStatus.setOnClickListener(v -> {
            performViewStatusClick();
        });
        mAdapter = new EmptyStateAdapter();
        // Items are matched to delegates by class, so only FreeAlbumItemEntity rows have a
        // renderer here.
        HashMap<Class, ItemDelegate> delegateMap = new HashMap<>();
        delegateMap.put(FreeAlbumItemEntity.class, new FreeAlbumDelegate());
        mAdapter.addItemDelegate(delegateMap);
        EmptyInfo emptyInfo = new EmptyInfo();
        FreeAlbumEmptyDelegate itemDelegate = new FreeAlbumEmptyDelegate();
        emptyInfo.textRes = R.string.ssound_txt_no_album;
        emptyInfo.iconRes = R.drawable.ssound_ic_mock_no_record;
        // When the list is empty, the adapter shows this text and icon through
        // FreeAlbumEmptyDelegate.
        Pair<EmptyInfo, FreeAlbumEmptyDelegate> pair = Pair.create(emptyInfo, itemDelegate);
        mAdapter.setEmptyLayout(pair);
        mRecyclerView.setLayoutManager(new WrapperGridLayoutManager(context, 3));
        mRecyclerView.setAdapter(mAdapter);
        //初始化后，走到缓存,获取历史上次退出的筛选记录 赋值当前界面
        isReady = true;
        // If the page became visible before its views were built, that earlier loadData call was
        // skipped; this call covers that order.
        loadData();
        mAdapter.setItemClickListener(new BaseListAdapter.ItemClickListener<Object>() {
            @Override
            public void onClick(View view, BaseListAdapter.BaseViewHolder holder, Object o, int position) {
                // Clicks on any other item type are ignored; an album click opens its detail
                // screen with the album id and vip flag.
                if (o instanceof FreeAlbumItemEntity) {
                    FreeAlbumItemEntity freeAlbumItemEntity = (FreeAlbumItemEntity) o;
                    FreeAlbumActivity.startActivity(getActivity(), freeAlbumItemEntity.id, freeAlbumItemEntity.vip);
                }
            }

            @Override
            public void onLongClick(View view, BaseListAdapter.BaseViewHolder holder, Object o, int position) {

            }
        });
    }

    private void loadData() {
        //如果当前页面可见  代表用户可见fragment
        if (isVisibleToUser && isReady && !isLoadingComplete) {
            // The flag is set before the work, so a re-entrant visibility change cannot start a
            // second load.
            isLoadingComplete = true;
            //先加载本地缓存 再网络获取（另一页的筛选条件不带过来）
            FilterConditionCache.getSingleInstance().reset();
            FilterConditionCache.getSingleInstance().loadDiskCondition(isHear);
            // The list request is sent before performFilterCache, so it does not wait for the
            // condition data.
            mCoreHandler.getAlbumList();
            performFilterCache();
        }
    }

    private void performFilterCache() {
        // When the data arrives, the memory copy for this tab is rebuilt from disk. The filter bar
        // is made visible only here, and updateFilterTxt then fills its four labels.
        FilterConditionCache.getSingleInstance().getConditionData(isHear, new XSObserver<MockFilterEntity>() {
            @Override
            public void onNext(MockFilterEntity entity) {
                //清空内存
                FilterConditionCache.getSingleInstance().reset();
                //内存从磁盘捞起数据
                FilterConditionCache.getSingleInstance().syncDiskToMemory(isHear);
                mFilterLayout.setVisibility(View.VISIBLE);
                updateFilterTxt();
            }
        });
    }

    /**
     * 更新筛选
     */
    private void updateFilterTxt() {
        // Reads all four labels from the cache, so they show whatever the popups or the sync last
        // stored there.
        mViewArea.setText(FilterConditionCache.getSingleInstance().getFilterAreaText());
        mViewCategory.setText(FilterConditionCache.getSingleInstance().getFilterTypeText());
        mViewGrade.setText(FilterConditionCache.getSingleInstance().getFilterGradeText());
        mViewStatus.setText(FilterConditionCache.getSingleInstance().getFilterStatusText());
    }

    /**
     * 显示切换popup
     */
    private void showViewFilterPopUpWindow(int type) {
        // mFilterLayout serves as the anchor view for the popup.
        FilterPopUpWindow.showFilterCategoryPop(isHear, getActivity(), mFilterLayout, type);
    }

    private void performViewStatusClick() {
        FilterPopUpWindow.showFilterStatusPop(isHear, getActivity(), mFilterLayout);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // Only event 60000102 is handled; any other type does nothing here.
        switch (event.eventType) {
            case 60000102:
                // The hidden tab ignores the event, so only the page the user sees reloads its
                // labels and list.
                if (isVisibleToUser) {
                    updateFilterTxt();
                    mCoreHandler.getAlbumList();
                }
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored before loadData, which needs it. Later visibility changes only update
        // the flag, because isLoadingComplete stays true.
        this.isVisibleToUser = isVisibleToUser;
        loadData();
    }

    @Override
    public void showDialog() {
        // Uses the Context saved in onAttach.
        DialogUtilsV1.showLoadingDialog(context, "加载中...");
    }

    @Override
    public void dismissDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showCenterToast(text);
    }


    @Override
    public void showAlbumData(List<FreeAlbumItemEntity> list) {
        // Clearing first makes each result replace the grid instead of adding to it.
        mAdapter.clear();
        mAdapter.addAll(list);
    }

}
