/*
 * Base for support-library fragments that inflate a subclass layout once and keep it, and that
 * build toolbar, list and pull-to-refresh widgets on demand from fixed ids inside that root. The
 * fragment subscribes to the event bus when its view is created and unsubscribes on detach.
 * setupViews runs from onViewCreated, after the root exists, so findViewById and the widget
 * getters work there. Each getter configures its widget on the first call only and afterwards
 * returns the stored instance. Refresh triggers call onRefresh with a cause code and record it in
 * mRefreshState: 1 first load, 2 pull gesture, 3 load-more.
 */
package com.ixnevel.corelib.core.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.widget.DividerItemDecoration;
import com.example.ui.widget.dialog.LoadingDialog;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.widget.recycler.adapter.BaseRecyclerAdapter;

public abstract class BaseFragment
    extends Fragment implements EventBusManager.SubscriberListener, BaseRecyclerAdapter.LoadMoreListener {

  private static final String TAG = "BaseFragment";
  /**
   * Color resource ids given to setColorSchemeResources; with a single entry the refresh spinner
   * shows one color.
   */
  public static final int[] SWIPE_REFRESH_COLOR = {
      R.color.ssound_colorPrimary,
  };
  /**
   * Holds the host only between onAttach and onDetach; reads outside that window see null.
   */
  public Activity mActivity;

  protected LinearLayoutManager mLinearLayoutManager;
  protected RecyclerView mRecyclerView;
  protected Toolbar mToolbar;
  protected SwipeRefreshLayout mSwipeRefreshLayout;
  protected LoadingDialog loadingProgressDialog;
  /**
   * Cause of the latest load: 1 first load, 2 pull-to-refresh, 3 load-more; starts at 1.
   */
  protected int mRefreshState = 1;
  /**
   * Kept in the fragment instance, so later onCreateView calls return the same tree, and the
   * widget fields built from it stay valid.
   */
  protected View mRootView;

  /**
   * 获取子类Fragment Layout布局Id
   * @return 返回布局文件id
   */
  protected abstract int getFragmentLayoutId();

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Assumes the attaching context is an Activity; any other context throws ClassCastException
    // here.
    this.mActivity = (Activity) context;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    // 缓存Fragment视图
    if (mRootView == null) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
    }
    return mRootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // The event-bus registration made here is undone in onDetach, not in onDestroyView.
    super.onViewCreated(view, savedInstanceState);
    // 注册EventBus监听器
    EventBusManager.getInstance().register(this);

    // 初始化Views
    this.setupViews();
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // 反注册EventBus消息
    EventBusManager.getInstance().unRegister(this);
    // Cleared after unregistering so the detached fragment stops referencing its former host.
    mActivity = null;
  }

  /**
   * 获取RootView
   * @return Fragment RootView
   */
  protected View getRootView() {
    return mRootView;
  }

  protected View findViewById(int id) {
    // Searches only the cached root; calling it before onCreateView throws NullPointerException
    // because mRootView is still null.
    return mRootView.findViewById(id);
  }

  /**
   * Returns false when the fragment has no host; on API 17 and above it also returns false once
   * the host is destroyed, a check skipped on older versions where isDestroyed does not exist.
   */
  protected boolean isCanShow() {
    FragmentActivity activity = this.getActivity();
    boolean isActive = true;
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
      if (activity == null || activity.isDestroyed()) {
        isActive = false;
      }
    } else {
      if (activity == null) {
        isActive = false;
      }
    }
    return isActive;
  }

  /**
   * 给子类扩展的初始化Views方法
   */
  protected abstract void setupViews();

  /**
   * Event事件处理回调方法(子类需要获取消息事件时实现这个方法)
   * @param messageEvent
   */
  @Override
  public void onEventHandler(EventBusManager.MessageEvent messageEvent) {

  }

  protected Toolbar getToolbar(String title, int id) {
    // This overload passes canBack as false, so no navigation icon is set through it.
    return getToolbar(title, id, false);
  }

  /**
   * 初始化并获取Toolbar
   *
   * @param title toolbar Title
   * @param id Toolbar Menu ID
   * @param canBack 是否显示返回Item
   *
   * @return return initialized toolbar
   */
  private Toolbar getToolbar(String title, int id, boolean canBack) {
    // Configured on the first call only; later calls return the stored toolbar and ignore the new
    // title and menu id. If the layout has no toolbar id the field stays null and the next call
    // searches again.
    if (this.mToolbar == null) {
      this.mToolbar = (Toolbar) findViewById(R.id.toolbar);
      if (this.mToolbar != null) {
        this.mToolbar.setTitle(title);
        if (canBack) {
          this.mToolbar.setNavigationIcon(R.drawable.ssound_ic_svg_navigation_back);
        }

        // Only a positive menu resource id inflates a menu; the listener returns false, reporting
        // every item click as not handled.
        if (id > 0) {
          this.mToolbar.inflateMenu(id);
          this.mToolbar.setOnMenuItemClickListener(item -> false);
        }
      }
    }
    return this.mToolbar;
  }

  protected RecyclerView getLinearLayoutRecyclerView(int orientation, boolean useDefaultDecor) {
    // mRecyclerView is shared with getGridLayoutRecyclerView, so whichever getter runs first picks
    // the layout manager and the other returns that list unchanged.
    if (this.mRecyclerView == null) {
      this.mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);

      if (this.mRecyclerView != null) {
        // 初始化默认的RecyclerView
        this.mLinearLayoutManager = new LinearLayoutManager(getActivity());
        this.mLinearLayoutManager.setOrientation(orientation);
        this.mRecyclerView.setLayoutManager(mLinearLayoutManager);
        //设置分割线
        if (useDefaultDecor) {
          // Added inside the first-call block, so repeated calls never stack extra dividers.
          this.mRecyclerView.addItemDecoration(
              new DividerItemDecoration(getActivity(), 1));
        }
      }
    }
    return this.mRecyclerView;
  }

  /**
   * 初始化并获取GridLayoutRecyclerView
   * @param orientation RecyclerView列表样式布局方向
   * @param useDefaultDecorator 是否使用默认的RecyclerView 分割线
   * @return
   */
  protected RecyclerView getGridLayoutRecyclerView(int orientation, boolean useDefaultDecorator) {
    // Defaults to two columns or rows.
    return getGridLayoutRecyclerView(orientation, 2, useDefaultDecorator);
  }

  /**
   * 初始化并获取GridLayoutRecyclerView
   * @param orientation RecyclerView列表样式布局方向
   * @return GridLayoutRecyclerView
   */
  protected RecyclerView getGridLayoutRecyclerView(int orientation, int spanCount,
      boolean useDefaultDecorator) {
    if (this.mRecyclerView == null) {
      this.mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
      if (this.mRecyclerView != null) {
        // 初始化默认的RecyclerView
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        gridLayoutManager.setOrientation(orientation);
        this.mRecyclerView.setLayoutManager(gridLayoutManager);
        //设置分割线
        if (useDefaultDecorator) {
          this.mRecyclerView.addItemDecoration(
              new DividerItemDecoration(getActivity(), 1));
        }
      }
    }
    return this.mRecyclerView;
  }

  /**
   * 初始化并获取SwipeRefreshLayout
   * @return SwipeRefreshLayout
   */
  protected SwipeRefreshLayout getSwipeRefreshLayout(boolean firstLoad,
      boolean animation) {

    if (this.mSwipeRefreshLayout == null) {
      // The layout must contain the swipe_refresh_layout id, because the result is configured on
      // the next line without a null check.
      this.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

      // 设置SwipeRefreshLayout进度颜色
      this.mSwipeRefreshLayout.setColorSchemeResources(SWIPE_REFRESH_COLOR);

      if (firstLoad) {
        // Posting defers the spinner and first load until the view is attached and laid out.
        this.mSwipeRefreshLayout.post(() -> {
          if (animation) {
            openSwipeRefreshLayoutRefresh();
          }
          // mRefreshState is written after onRefresh returns, so inside the callback it still
          // holds the previous cause; the argument is the current one.
          onRefresh(1);
          mRefreshState = 1;
        });
      }

      // Registered whether or not firstLoad is set; each pull gesture calls onRefresh(2).
      this.mSwipeRefreshLayout.setOnRefreshListener(() -> {
        onRefresh(2);
        mRefreshState = 2;
      });
    }
    return this.mSwipeRefreshLayout;
  }

  /**
   * 打开下拉刷新
   * @return SwipeRefreshLayout
   */
  public SwipeRefreshLayout openSwipeRefreshLayoutRefresh() {
    return setSwipeRefreshLayoutRefreshState(true);
  }

  /**
   * 关闭下拉刷新
   * @return SwipeRefreshLayout
   */
  public SwipeRefreshLayout closeSwipeRefreshLayoutRefresh() {

    return setSwipeRefreshLayoutRefreshState(false);
  }

  /**
   * 设置刷新状态
   * @param state 是否需要刷新状态
   */
  public SwipeRefreshLayout setSwipeRefreshLayoutRefreshState(boolean state) {
    // Before getSwipeRefreshLayout has run this does nothing and returns null.
    if (this.mSwipeRefreshLayout != null) {
      this.mSwipeRefreshLayout.setRefreshing(state);
    }
    return this.mSwipeRefreshLayout;
  }

  /**
   * 加载更多请求回调
   */
  @Override public void onLoadMoreRequested() {
    // Only records load-more as the cause; an override that skips super leaves mRefreshState
    // unchanged.
    mRefreshState = 3;
  }

  /**
   * 下拉刷新请求回调方法
   */
  protected void onRefresh(int beginOrScroll) {
  }
}
