/*
 * Shows the network-check help page as one list that mixes plain strings, drawn by TextDelegate,
 * with NetCheckHelpItem rows, drawn by NetHelpDelegate. getData asks NetCheckHelpPresenter to load
 * the entries, and they come back through showItems, which replaces the whole list. The toolbar's
 * left button closes the page.
 */
package com.galnerex.interactive.netcheck;

import android.support.v7.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.R;
import com.galnerex.interactive.netcheck.entity.NetCheckHelpItem;
import com.galnerex.interactive.netcheck.adapter.NetHelpDelegate;
import com.galnerex.interactive.netcheck.adapter.TextDelegate;
import com.galnerex.interactive.netcheck.help.NetCheckHelpPresenter;
import com.galnerex.interactive.netcheck.view.NetHelpView;

import java.util.HashMap;
import java.util.List;

@Route(path = "/net/activity_net_help")
public class NetHelpActivity extends XSBaseActivity implements NetHelpView {
    private SToolBar toolbar;
    private RecyclerView recyclerView;
    private EmptyStateAdapter adapter;

    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return getUiOption();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_net_help;
    }

    public NetCheckHelpPresenter createPresenter() {
        // Unlike the check screen's controller, this presenter is built without a reference to the
        // activity.
        return new NetCheckHelpPresenter();
    }

    public NetHelpView getUiOption() {
        return this;
    }

    @Override
    public void onInitView() {
        toolbar = (SToolBar) findViewById(R.id.sToolBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        adapter = new EmptyStateAdapter();
        // Delegates are picked by the item's class, so each element passed to showItems should be
        // a String or a NetCheckHelpItem.
        HashMap<Class, ItemDelegate> delegateHashMap = new HashMap<>();
        delegateHashMap.put(String.class, new TextDelegate());
        delegateHashMap.put(NetCheckHelpItem.class, new NetHelpDelegate());
        adapter.addItemDelegate(delegateHashMap);

        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setScrollOrientation(1);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onInitListener() {
        // The left toolbar button finishes the activity, returning to the screen that opened it.
        toolbar.setLeftClickListener(view -> finish());
    }

    @Override
    public void getData() {
        ((NetCheckHelpPresenter) mCoreHandler).loadHelpItems();
    }

    @Override
    public void showItems(List items) {
        adapter.clear();
        adapter.addAll(items);
    }


}
