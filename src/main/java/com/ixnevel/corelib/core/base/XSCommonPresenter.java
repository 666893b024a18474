package com.ixnevel.corelib.core.base;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * Base presenter. The screen attaches its view in onCreate (or the fragment in onAttach) and
 * detaches it on destroy; between the two, mUIOption is the view and isAttached is true.
 *
 * @param <V> 视图接口
 */
public class XSCommonPresenter<V extends IUIOption> {

    /**
     * The attached view, or null once detached. Check isAttached before using it from async
     * callbacks.
     */
    protected V mUIOption;

    /**
     * 绑定视图
     *
     * @param uiOption 视图, must implement V
     */
    @SuppressWarnings("unchecked")
    public void attach(IUIOption uiOption) {
        this.mUIOption = (V) uiOption;
    }

    /**
     * 解除视图绑定. The view is cleared first, then onDestroy runs.
     */
    public void deAttach() {
        this.mUIOption = null;
        onDestroy();
    }

    /**
     * @return true while a view is attached
     */
    public boolean isAttached() {
        return this.mUIOption != null;
    }

    /**
     * Called by XSCommonFragment once its views are initialised. Does nothing by default.
     */
    public void onStart() {
    }

    /**
     * Called from deAttach after the view is cleared. Subclasses release players, engines and
     * downloads here.
     */
    protected void onDestroy() {
    }
}
