/*
 * Base fragment tied to a presenter: the presenter is created and attached to the UI interface on
 * attach, started after the views are set up, and detached on detach. The root view is inflated
 * once, cached and can be made clickable. Event-bus registration happens in onViewCreated and is
 * removed in onDetach. getPresenter must return a non-null instance, because attach, onStart and
 * deAttach are called on it without a check.
 */
package com.ixnevel.corelib.core.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

public abstract class XSCommonFragment<T extends XSCommonPresenter, U extends IUIOption>
        extends Fragment
        implements EventBusManager.SubscriberListener {

    private static final String TAG = XSCommonFragment.class.getSimpleName();

    /**
     * Presenter
     */
    public T mCoreHandler;

    /**
     * 根布局
     */
    private View mRootView;

    protected Context mContext;


    /**
     * 获取子类Fragment Layout布局Id
     * @return 返回布局文件id
     */
    protected abstract int getFragmentLayoutId();

    /**
     * 子类重写此方法得到Presenter实例对象
     *
     * @return Presenter实例对象
     */
    protected abstract T getPresenter();

    /**
     * @return 返回view主要目的 是对不同业务逻辑更新的UI出来
     */
    public abstract IUIOption getUIOperational();

    /**
     * Initialize Views
     * 初始化View控件
     */
    protected abstract void initView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // Created on attach, before any view exists, so the presenter is ready before onCreateView
        // runs.
        this.mCoreHandler = this.getPresenter();
        this.mCoreHandler.attach(getUIOperational());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 缓存Fragment视图
        if (this.mRootView == null) {
            this.mRootView = inflater.inflate(getFragmentLayoutId(), container, false);
            // A clickable root consumes touches, so they do not fall through to views below it, as
            // when this fragment is stacked over another.
            if (isClickable()) {
                this.mRootView.setClickable(true);
            }
        }
        return this.mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 注册EventBus监听器
        EventBusManager.getInstance().register(this);

        // 初始化View并加载数据
        this.initView();
        // Started after initView so the presenter can push data into views already bound.
        this.mCoreHandler.onStart();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 反注册EventBus消息
        EventBusManager.getInstance().unRegister(this);
        // Undoes the attach done in onAttach.
        this.mCoreHandler.deAttach();
    }

    /**
     * 根布局是否设为可点击
     * @return 是否可点击
     */
    protected boolean isClickable() {
        return false;
    }

    /**
     * 获取RootView
     * @return Fragment RootView
     */
    protected View getRootView() {
        return this.mRootView;
    }

    public View fIb(int id) {
        // Searches only the cached root; calling it before onCreateView throws
        // NullPointerException.
        return this.mRootView.findViewById(id);
    }

    /**
     * Event事件处理回调方法(子类需要获取消息事件时实现这个方法)
     * @param messageEvent
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {

    }
}
