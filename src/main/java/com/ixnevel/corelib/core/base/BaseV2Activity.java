/*
 * Base AppCompat activity that registers with the event bus and ActivityManager on create and
 * removes itself from both on destroy. Setup follows a fixed order: layout id, initVariables,
 * initViews, initDatas, initViewListener. Helpers bind a toolbar by a fixed id, and a linear list
 * and pull-to-refresh layout by ids the caller passes, each configured on the first call only.
 * Missing list or refresh views fail at once with RuntimeException. Refreshes reach onRefresh with
 * 1 for first load or retry and 2 for a pull, and the exception-view callback maps type 1 to a
 * reload and type 2 to finish.
 */
package com.ixnevel.corelib.core.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.ui.widget.DividerItemDecoration;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.widget.recycler.adapter.BaseRecyclerAdapter;

public abstract class BaseV2Activity extends AppCompatActivity implements
    ExceptionViewCallBack, EventBusManager.SubscriberListener, BaseRecyclerAdapter.LoadMoreListener {

  private static final String TAG = "BaseV2Activity";

  public static final int[] SWIPE_REFRESH_COLOR = {R.color.ssound_colorPrimary,};

  protected LinearLayoutManager mLinearLayoutManager;
  protected RecyclerView mRecyclerView;
  protected Toolbar mToolbar;
  protected SwipeRefreshLayout mSwipeRefreshLayout;
  /**
   * Same cause codes as in the fragment base; since onLoadMoreRequested here sets nothing, this
   * field only ever becomes 1 or 2.
   */
  protected int mRefreshState = 1;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // 注册EventBus监听器
    EventBusManager.getInstance().register(this);
    // Stays registered with ActivityManager for the whole lifetime; onDestroy removes it.
    ActivityManager.getInstance().addActivity(this);

    // An id of 0 or below skips setContentView, so content must then be set elsewhere before
    // initViews looks up views.
    int layoutId = setContentView();
    if (layoutId > 0) {
      setContentView(layoutId);
    }

    // Variables first, then views once content exists, then data for those views, and listeners
    // last so they attach to views already found.
    initVariables();

    initViews();

    initDatas();

    initViewListener();
  }

  /**
   * 实例化成员变量
   */
  protected abstract void initVariables();

  /**
   * 设置布局layoutId
   * 可以在BaseActivity中 setContentView(inflate)
   *
   * @return 布局Id。
   */
  protected abstract int setContentView();

  /**
   * 初始化views，
   * 推荐不采用注解，通过 {@link #findViewById(int)}找到控件
   */
  protected abstract void initViews();

  /**
   * 初始化data
   */
  protected abstract void initDatas();

  /**
   * 设置监听
   */
  protected abstract void initViewListener();

  protected Toolbar getToolbar(String title, int id, boolean canBack) {
    if (this.mToolbar == null) {
      this.mToolbar = (Toolbar) findViewById(R.id.toolbar);

      if (this.mToolbar != null) {
        this.mToolbar.setTitle(title);
        if (canBack) {
          this.mToolbar.setNavigationIcon(R.drawable.ssound_ic_svg_navigation_back);
          // With canBack the navigation arrow finishes this activity.
          this.mToolbar.setNavigationOnClickListener(v -> finish());
        }

        // Only a positive menu id inflates a menu; item clicks are reported as not handled.
        if (id > 0) {
          this.mToolbar.inflateMenu(id);
          this.mToolbar.setOnMenuItemClickListener(item -> false);
        }
      }
    }
    return this.mToolbar;
  }

  protected RecyclerView getLinearLayoutRecyclerView(int recycleViewId, int orientation,
      boolean useDefaultDecorator) {
    // Built on the first call only; later calls ignore the id, orientation and decorator
    // arguments.
    if (this.mRecyclerView == null) {
      this.mRecyclerView = (RecyclerView) findViewById(recycleViewId);

      // Fails fast instead of returning null, so callers can use the result without a null check.
      if (this.mRecyclerView == null) {
        throw new RuntimeException("BaseV2Activity: RecyclerView is null");
      }

      // 初始化默认的RecyclerView
      this.mLinearLayoutManager = new LinearLayoutManager(this);

      this.mLinearLayoutManager.setOrientation(orientation);
      this.mRecyclerView.setLayoutManager(mLinearLayoutManager);

      //设置分割线
      if (useDefaultDecorator) {
        this.mRecyclerView.addItemDecoration(
            new DividerItemDecoration(this, 1));
      }
    }

    return this.mRecyclerView;
  }

  /**
   * 添加SwipeRefreshLayout
   * @return SwipeRefreshLayout 返回SwipeRefreshLayout
   */
  protected SwipeRefreshLayout getSwipeRefreshLayout(int refreshLayoutId,
      boolean firstLoad, boolean animation) {

    // First call only; a repeat call keeps the original firstLoad, animation and listener.
    if (this.mSwipeRefreshLayout == null) {
      this.mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(refreshLayoutId);

      if (this.mSwipeRefreshLayout == null) {
        throw new RuntimeException("BaseV2Activity: SwipeRefreshLayout is null");
      }

      // 设置SwipeRefreshLayout进度颜色
      this.mSwipeRefreshLayout.setColorSchemeResources(SWIPE_REFRESH_COLOR);

      if (firstLoad) {
        // Deferred until the view is attached so the spinner and first load start after layout.
        this.mSwipeRefreshLayout.post(() -> {
          if (animation) {
            openSwipeRefreshLayoutRefresh();
          }
          // As in the fragment base, the cause is recorded only after onRefresh returns.
          onRefresh(1);
          mRefreshState = 1;
        });
      }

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
  protected SwipeRefreshLayout openSwipeRefreshLayoutRefresh() {
    return setSwipeRefreshLayoutRefreshState(true);
  }

  /**
   * 关闭下拉刷新
   * @return SwipeRefreshLayout
   */
  protected SwipeRefreshLayout closeSwipeRefreshLayoutRefresh() {
    return setSwipeRefreshLayoutRefreshState(false);
  }

  protected SwipeRefreshLayout setSwipeRefreshLayoutRefreshState(boolean refresh) {
    // Does nothing and returns null until getSwipeRefreshLayout has bound the layout.
    if (this.mSwipeRefreshLayout != null) {
      this.mSwipeRefreshLayout.setRefreshing(refresh);
    }
    return this.mSwipeRefreshLayout;
  }

  /**
   * 下拉刷新请求回调方法
   */
  protected void onRefresh(int beginOrScroll) {
  }

  /**
   * 加载更多请求回调
   */
  @Override public void onLoadMoreRequested() {

  }

  /**
   * 页面跳转方法
   * @param targetActivity 目标Activity
   */
  protected void startIntent(Class<?> targetActivity) {
    startIntent(targetActivity, false);
  }

  /**
   * 页面跳转方法
   * @param targetActivity 目标Activity
   * @param finish true 关闭自己
   */
  protected void startIntent(Class<?> targetActivity, boolean finish) {
    Intent intent = new Intent(this, targetActivity);
    startActivity(intent);
    // The target starts before this activity finishes; the one-argument overload keeps this
    // activity on the back stack.
    if (finish) finish();
  }

  /**
   * Event事件处理回调方法(子类需要获取消息事件时实现这个方法)
   * @param messageEvent
   */
  @Override public void onEventHandler(EventBusManager.MessageEvent messageEvent) {

  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // 反注册EventBus
    EventBusManager.getInstance().unRegister(this);
    // Undoes the ActivityManager registration made in onCreate.
    ActivityManager.getInstance().removeActivity(this);
  }

  // type 1: 刷新，type 2: 返回
  @Override public void exceptionViewCallBack(View view, int type) {
    // Type 1 turns on the spinner and reloads with cause 1, type 2 closes the screen, and any
    // other type is ignored.
    if (type == 1) {
      setSwipeRefreshLayoutRefreshState(true);
      onRefresh(1);
    } else if (type == 2) {
      finish();
    }
  }
}
