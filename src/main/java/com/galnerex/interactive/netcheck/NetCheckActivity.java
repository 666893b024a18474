/*
 * Runs the network diagnostic screen: a header widget shows check progress and state, and a list
 * shows check items drawn by NetCheckDelegate. A NetCheckController, built with this activity as
 * its view, drives the check. One check starts automatically in getData and another on the
 * header's right-hand click. The controller reports back through showItems, notifyItemChanged,
 * showProgress, startAnimation and stopAnimation, and it is released in onDestroy.
 */
package com.galnerex.interactive.netcheck;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.statusbar.StatusBarUtil;
import com.example.ui.widget.MyNetCheckView;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.adapter.NetCheckDelegate;
import com.galnerex.interactive.netcheck.adapter.NetCheckItem;
import com.galnerex.interactive.netcheck.help.NetCheckController;
import com.galnerex.interactive.netcheck.view.NetCheckView;

import java.util.HashMap;
import java.util.List;

@Route(path = "/net/activity_net_check")
public class NetCheckActivity extends XSBaseActivity implements NetCheckView {
    /**
     * Header widget that shows the checking, normal and abnormal states and the progress text; its
     * listener also carries the help and restart clicks.
     */
    private MyNetCheckView netCheckView;
    private RecyclerView recyclerView;
    private EmptyStateAdapter adapter;

    @Override
    public XSCommonPresenter getPresenter() {
        // Builds a new controller each time it is called; the casts of mCoreHandler below assume
        // it holds this NetCheckController type.
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return getUiOption();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_net_check;
    }

    public NetCheckController createPresenter() {
        return new NetCheckController(this);
    }

    public NetCheckView getUiOption() {
        return this;
    }

    @Override
    public void onInitView() {
        StatusBarUtil.setDarkMode(getWindow(), true);
        netCheckView = (MyNetCheckView) findViewById(R.id.myNetCheckView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        adapter = new EmptyStateAdapter();
        // Only NetCheckItem has a delegate, so showItems must hand the adapter items of that class
        // alone.
        HashMap<Class, ItemDelegate> delegateHashMap = new HashMap<>();
        delegateHashMap.put(NetCheckItem.class, new NetCheckDelegate());
        adapter.addItemDelegate(delegateHashMap);

        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setScrollOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }


    @Override
    public void onInitListener() {
        // The right-hand click restarts the check and the help click opens the help page through
        // AppRouter.
        netCheckView.setOnClickListener(new MyNetCheckView.NetCheckListener() {
            @Override
            public void onHelpClick() {
                AppRouter.getInstance().openNetHelp();
            }

            @Override
            public void onRightClick() {
                Log.e("NetCheck", "check: " + ((NetCheckController) mCoreHandler).isChecking());
                // While isChecking is true the click only shows a toast, so this button never
                // starts a second check over a running one; otherwise the controller is reset, its
                // items are rebuilt and the check starts, and then the header switches to the
                // checking state.
                if (((NetCheckController) mCoreHandler).isChecking()) {
                    ToastUtils.showCenterToast("正在检测中...");
                } else {
                    ((NetCheckController) mCoreHandler).reset();
                    ((NetCheckController) mCoreHandler).initItems();
                    ((NetCheckController) mCoreHandler).startCheck();
                    netCheckView.showChecking();
                }
            }
        });
    }

    @Override
    public void getData() {
        //自动检测一次
        ((NetCheckController) mCoreHandler).initItems();
        // Same steps as a manual restart minus reset, with the header switched to checking before
        // startCheck rather than after.
        netCheckView.showChecking();
        ((NetCheckController) mCoreHandler).startCheck();
    }


    @Override
    public void showItems(List<NetCheckItem> items) {
        // Clearing before addAll makes each call replace the list instead of appending to it.
        adapter.clear();
        adapter.addAll(items);
    }

    @Override
    public void notifyItemChanged(int index) {
        // A range of one item starting at index redraws only that row, so one finished check
        // leaves the other rows untouched.
        adapter.notifyItemRangeChanged(index, 1);
    }

    @Override
    public void showProgress(String result) {
        netCheckView.setProgress(result);
    }

    @Override
    public void startAnimation() {
        // The controller's startAnimation puts the header in its abnormal state and stopAnimation,
        // below, in its normal state.
        netCheckView.showAbnormal();
    }

    @Override
    public void stopAnimation() {
        netCheckView.showNormal();
    }


    @Override
    protected void onDestroy() {
        // The animation is cleared and the controller released before super.onDestroy, while the
        // view and mCoreHandler are still set.
        netCheckView.clearAnimation();
        ((NetCheckController) mCoreHandler).release();
        super.onDestroy();
    }
}
