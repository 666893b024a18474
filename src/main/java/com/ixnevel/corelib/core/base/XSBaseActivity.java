/*
 * Base FragmentActivity with a presenter. It puts the subclass layout inside a shared frame that
 * holds a main area and a network-error area, and setLayoutState shows one of them at a time.
 * onCreate builds the frame and shows the main area, registers with the event bus and
 * ActivityManager, and colors the status bar. It then gets the presenter and attaches it to the UI
 * interface, and only after that calls onInitView, onInitListener and getData. onDestroy undoes
 * the registrations and detaches the presenter; canOptionUI tells callers whether the UI may still
 * be changed.
 */
package com.ixnevel.corelib.core.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.ui.util.statusbar.StatusBars;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

public abstract class XSBaseActivity<T extends XSCommonPresenter>
        extends FragmentActivity
        implements EventBusManager.SubscriberListener {

    /**
     * Presenter
     */
    public T mCoreHandler;
    /**
     * Main container that receives the subclass view; the error container below replaces it on
     * screen in the NETERROR state.
     */
    private LinearLayout mMainLl;
    private LinearLayout mNetErrorLl;

    /**
     * Activity是否被销毁
     */
    private boolean destroyed = false;
    enum LayoutEnum{
        NORMAL, NETERROR
    }
    public abstract void onInitView();
    public abstract void onInitListener();
    public abstract void getData();
    public abstract int getLayoutID();
    public abstract T getPresenter();
    public abstract IUIOption getUIOperational();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = LayoutInflater.from(this);
        setContentView(R.layout.ssound_activity_xsbase);

        mMainLl=(LinearLayout) findViewById(R.id.mainLl);
        mNetErrorLl=(LinearLayout) findViewById(R.id.netErrorLl);

        // With a null parent the inflated root gets no layout params, so MATCH_PARENT params are
        // set explicitly before adding it.
        View view=mInflater.inflate(getLayoutID(), null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        mMainLl.addView(view);
        setLayoutState(LayoutEnum.NORMAL);

        EventBusManager.getInstance().register(this);
        ActivityManager.getInstance().addActivity(this);
        StatusBars.applyStatusBarColor(this);
        this.mCoreHandler = getPresenter();

        // The presenter is optional; a null one is neither attached here nor detached in
        // onDestroy.
        if (null != this.mCoreHandler) {
            this.mCoreHandler.attach(getUIOperational());
        }
        // The init hooks run after the presenter is attached, so they can already call into
        // mCoreHandler.
        onInitView();
        onInitListener();
        getData();

    }
    /**
     * Each state shows exactly one container and sets the other to GONE, so the error area takes
     * no space in normal mode.
     */
    public void setLayoutState(LayoutEnum en){
        switch (en){
            case NORMAL:
                mMainLl.setVisibility(View.VISIBLE);
                mNetErrorLl.setVisibility(View.GONE);
                break;
            case NETERROR:
                mMainLl.setVisibility(View.GONE);
                mNetErrorLl.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent source) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // 反注册EventBus
        EventBusManager.getInstance().unRegister(this);
        if (null != this.mCoreHandler) {
            this.mCoreHandler.deAttach();
        }

        ActivityManager.getInstance().removeActivity(this);
    }

    /**
     * 是否可以更改UI
     *
     * @return true if UI changes are allowed, false otherwise
     */
    public boolean canOptionUI() {
        return !isDestroyedCompatible();
    }

    /**
     * API 17 and above uses the platform flag; older versions also count a finishing activity as
     * destroyed, so the result can differ while a finish is still pending.
     */
    public boolean isDestroyedCompatible() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isDestroyedCompatible17();
        } else {
            return destroyed || super.isFinishing();
        }
    }

    /**
     * API 17及以上的销毁判断
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isDestroyedCompatible17() {
        return super.isDestroyed();
    }
}
