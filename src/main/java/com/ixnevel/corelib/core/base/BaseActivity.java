/*
 * Base for the app's screens. setContentView(int) registers the screen with EventBusManager and
 * ActivityManager and applies the skin and status bar colour; onDestroy undoes both registrations.
 * It also offers lazily found toolbar, RecyclerView and SwipeRefreshLayout helpers, a one-time
 * permission request on the first resume, and an onRefresh hook whose kind is kept in
 * mRefreshState. A static isActive flag follows whether the app is in the foreground, set in
 * onResume and cleared in onStop.
 */
package com.ixnevel.corelib.core.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.util.DensityUtils;
import com.example.ui.util.ViewAnimator;
import com.example.ui.util.statusbar.StatusBars;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.callback.PermissionReturn;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.galnerex.recycler.adapter.base.LoadMoreAdapter;

import java.util.List;

public abstract class BaseActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback, ExceptionViewCallBack, EventBusManager.SubscriberListener, LoadMoreAdapter.OnLoadMoreListener {

    /**
     * Colour resource ids handed to setColorSchemeResources.
     */
    public static final int[] SWIPE_REFRESH_COLOR = new int[]{R.color.ssound_colorPrimary};
    /**
     * Static, so shared by every screen: true from any resume until a stop finds no foreground
     * process.
     */
    public static boolean isActive = false;
    protected TextView mTitleNameView;
    protected TextView mSettingView;
    protected RecyclerView mRecyclerView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected Toolbar mToolbar;
    protected ImageView mBackView;
    protected LinearLayoutManager mLinearLayoutManager;
    /**
     * Cleared when the request is sent, so each screen instance asks only once.
     */
    private boolean isNeedCheckPermission = true;
    /**
     * Set in onDestroy; read by isDestroyedCompatible only below API 17.
     */
    private boolean destroyed = false;
    /**
     * Which load started most recently: 1 auto refresh or retry, 2 pull-to-refresh, 3 load more.
     */
    protected int mRefreshState = 1;


    /**
     * ***************************基础设置***************************
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        EventBusManager.getInstance().register(this);
        ActivityManager.getInstance().addActivity(this);

        initSkin();
        StatusBars.applyStatusBarColor(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initSkin();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initSkin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks once per screen: the system's dialog pauses this screen, so asking again on the
        // resume after a refusal would bring the dialog back. The default empty array skips the
        // request, and permissionGrantedSuccess is called only on success.
        if (isNeedCheckPermission) {
            String[] permissions = getNeedPermissions();
            if (permissions != null && permissions.length > 0) {
                isNeedCheckPermission = false;
                PermissionHelp.with(this).permissions(permissions).request(new PermissionReturn() {
                    @Override
                    public void success() {
                        permissionGrantedSuccess();
                    }
                });
            }
        }


        // Because the flag is static, only the first resume after the app went to the background
        // logs the wake-up.
        if (!isActive) {
            isActive = true;
            Log.i("ACTIVITY", "程序从后台唤醒");
        }
    }

    @Override
    protected void onStop() {
        // Runs on every screen's stop; when another screen of the app is still in front the flag
        // stays true.
        if (!isAppOnForeground()) {//判断程序是否在后台
            isActive = false;
            Log.i("ACTIVITY", "程序进入后台");
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Pairs with the registrations in setContentView(int).
        EventBusManager.getInstance().unRegister(this);
        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * ***************************基础UI Tool***************************
     */

    /**
     * 封装 findViewById 方法
     *
     * @param id Id
     * @param <T> View 具体类型
     * @return View
     */
    protected <T extends View> T fIb(int id) {
        return (T) findViewById(id);
    }

    /**
     * Tooble 顶部条 设置监听事件
     *
     * @param isBackShow 是否显示返回
     * @param title      名字
     */
    protected void getToolbar(boolean isBackShow, String title) {
        // Every view here is optional and skipped when its id is absent; the settings view is
        // always hidden.
        mBackView = (ImageView) findViewById(R.id.back);
        if (mBackView != null) {
            mBackView.setVisibility(isBackShow ? View.VISIBLE : View.GONE);
            mBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        mTitleNameView = (TextView) findViewById(R.id.title_name);
        if (mTitleNameView != null) {
            mTitleNameView.setText(title);
        }
        mSettingView = (TextView) findViewById(R.id.student_setting);
        if (mSettingView != null) {
            mSettingView.setVisibility(View.GONE);
        }
    }

    /**
     * Tooble 顶部条 设置监听事件
     *
     * @param title      名字
     * @param menuResId  Menu 资源
     * @param isBackShow 是否显示返回
     */
    protected Toolbar getToolbar(String title, int menuResId, boolean isBackShow) {
        if (mToolbar == null) {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            if (mToolbar != null) {
                mToolbar.setTitle(title);
                if (isBackShow) {
                    mToolbar.setNavigationIcon(R.drawable.ssound_ic_svg_navigation_back);
                    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }
                // A menuResId of 0 or below skips the menu.
                if (menuResId > 0) {
                    mToolbar.inflateMenu(menuResId);
                    mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            return BaseActivity.this.onMenuItemClick();
                        }
                    });
                }
            }
        }
        return mToolbar;
    }

    /**
     * 设置状态栏狀態
     */
    protected boolean isStateColor() {
        return true;
    }

    private boolean onMenuItemClick() {
        return false;
    }

    /**
     * ***************************权限处理***************************
     */
    protected String[] getNeedPermissions() {
        return new String[0];
    }

    /**
     * 权限请求成功
     */
    protected void permissionGrantedSuccess() {

    }

    /**
     * ***************************换肤处理***************************
     */
    private void initSkin() {
        // A null from initSkinView skips skinning; otherwise 50dp, converted to pixels, is passed
        // as the status bar height.
        View view = initSkinView();
        if (view != null) {
            int statusBarHeight = DensityUtils.dp2px(this, 50.0F);
            ViewAnimator.getInstance().applySkin(this, view, statusBarHeight);
        }
    }

    /**
     * Subclasses return the view to skin, or null for none.
     */
    protected abstract View initSkinView();

    /**
     * ***************************基础RecyclerView初始化***************************
     */
    protected RecyclerView getLinearLayoutRecyclerView(int orientationType, boolean isShowDivider) {
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            if (mRecyclerView == null) {
                throw new RuntimeException("AppActivity: RecyclerView is null");
            }
            mLinearLayoutManager = new LinearLayoutManager(this);
            mLinearLayoutManager.setOrientation(orientationType);
            mRecyclerView.setLayoutManager(mLinearLayoutManager);
            if (isShowDivider) {//是否显示间隔
                mRecyclerView.addItemDecoration(new com.example.ui.widget.DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            }
        }
        return mRecyclerView;
    }

    /**
     * ***************************SwipeRefresh初始化***************************
     */
    protected SwipeRefreshLayout getSwipeRefreshLayout(boolean autoRefresh, final boolean isShowProgressDialog) {
        if (mSwipeRefreshLayout == null) {
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            if (mSwipeRefreshLayout == null) {
                throw new RuntimeException("AppActivity: SwipeRefreshLayout is null");
            }
            mSwipeRefreshLayout.setColorSchemeResources(SWIPE_REFRESH_COLOR);
            if (autoRefresh) {
                // Posting delays the automatic first load until the layout has been attached.
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowProgressDialog) {
                            openSwipeRefreshLayoutRefresh();
                        }
                        // mRefreshState is set only after onRefresh returns, so inside onRefresh
                        // it still holds the previous kind; the same holds for the pull-to-refresh
                        // listener below.
                        onRefresh(1);//回调刷新
                        mRefreshState = 1;
                    }
                });
            }
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    BaseActivity.this.onRefresh(2);//回调刷新
                    mRefreshState = 2;
                }
            });
        }
        return mSwipeRefreshLayout;
    }

    /**
     * 开启 SwipeRefreshLayout 加载效果
     */
    protected SwipeRefreshLayout openSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(true);
    }

    /**
     * 关闭 SwipeRefreshLayout 加载效果
     */
    protected SwipeRefreshLayout closeSwipeRefreshLayoutRefresh() {
        return setSwipeRefreshLayoutRefreshState(false);
    }

    /**
     * 设置 SwipeRefreshLayout 加载效果
     *
     * @param isOpen 是否开启加载刷新状态
     */
    protected SwipeRefreshLayout setSwipeRefreshLayoutRefreshState(boolean isOpen) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(isOpen);
        }
        return mSwipeRefreshLayout;
    }

    /**
     * ***************************基础GridLayoutRecyclerView初始化***************************
     */
    protected RecyclerView getGridLayoutRecyclerView(int orientationType, boolean isShowDivider) {
        // Defaults to two columns.
        return getGridLayoutRecyclerView(orientationType, 2, isShowDivider);
    }

    /**
     * Unlike the linear variant, returns null when the view is absent. Both variants share
     * mRecyclerView, so whichever runs first fixes the layout manager.
     */
    protected RecyclerView getGridLayoutRecyclerView(int orientationType, int size, boolean isShowDivider) {
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
            if (mRecyclerView == null) {
                return null;
            }
            GridLayoutManager linearLayoutManager = new GridLayoutManager(this, size);
            linearLayoutManager.setOrientation(orientationType);
            mRecyclerView.setLayoutManager(linearLayoutManager);
            if (isShowDivider) {//是否显示间隔
                mRecyclerView.addItemDecoration(new com.example.ui.widget.DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
            }
        }
        return mRecyclerView;
    }

    /**
     * ***************************事件回调***************************
     */

    /**
     * 刷新
     *
     * @param refreshType refreshType = 1 为自动刷新或异常页重试
     *                    refreshType = 2 为SwipeRefreshLayout 下拉刷新
     */
    protected void onRefresh(int refreshType) {

    }

    @Override
    public void onLoadMoreRequested() {
        mRefreshState = 3;
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent eventMessage) {

    }

    /**
     * ***************************基础函数***************************
     */
    public void logoutUser() {
        //退出登录
        XSSpUtil.realLogoutAction();
    }

    /**
     * True until the screen is destroyed, so callers can check before touching views.
     */
    public boolean canOptionUI() {
        return !isDestroyedCompatible();
    }

    public boolean isDestroyedCompatible() {
        // API 17 and later use the platform isDestroyed; older versions count a finishing but not
        // yet destroyed screen as destroyed too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompatible17();
        } else {
            return destroyed || super.isFinishing();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }

    /**
     * 异常页监听
     *
     * @param v    View
     * @param type 异常类型
     */
    @Override
    public void exceptionViewCallBack(View v, int type) {
        // Type 1 retries with the spinner shown and onRefresh(1), type 2 closes the screen, any
        // other type is ignored; mRefreshState is not updated here.
        if (type == 1) {
            setSwipeRefreshLayoutRefreshState(true);
            onRefresh(1);
        } else if (type == 2) {
            finish();
        }
    }

    /**
     * 判断程序是否在前台运行
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the device
        android.app.ActivityManager activityManager = (android.app.ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packgeName = getApplicationContext().getPackageName();

        List<android.app.ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (android.app.ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packgeName)
                    && appProcess.importance == android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }

        }
        return false;
    }
}
