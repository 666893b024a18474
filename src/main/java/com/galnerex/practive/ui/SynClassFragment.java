/*
 * Fragment listing textbook content, with a version header, units and lessons, each rendered by a
 * delegate keyed by item class. Each state change leaves one of four panels visible: loading,
 * empty, no network, or the refreshable list. initView wires the views and buttons, shows loading
 * and asks a TextBookPresenter built with false to load. The presenter answers through the
 * PracticeStateView methods, each of which also stops the refresh spinner. An event-bus signal and
 * the fresh button trigger reloads, and the empty-state button opens book selection for the
 * presenter's current period.
 */
package com.galnerex.practive.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.PayUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.delegate.LessonItem;
import com.galnerex.practive.adapter.delegate.PracticeDetailDelegate;
import com.galnerex.practive.adapter.delegate.PracticePeriod;
import com.galnerex.practive.adapter.delegate.TextBookVersionDelegate;
import com.galnerex.practive.adapter.delegate.TextUnitDelegate;
import com.galnerex.practive.adapter.delegate.UnitItem;
import com.galnerex.practive.presenter.TextBookPresenter;
import com.galnerex.practive.ui.practice.PracticeStateView;

import com.example.ui.adapterv1.ItemDelegate;

import java.util.HashMap;
import java.util.List;

/**
 * 同步课堂fragment
 */
public class SynClassFragment extends XSCommonFragment implements PracticeStateView {

    private View emptyView;
    private View loadingView;
    private View noNetView;
    /**
     * The same adapter is also handed to TextUnitDelegate when the delegates are built.
     */
    private PracticeAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Last value from setUserVisibleHint; it gates the payment event.
     */
    private boolean visibleToUser;

    @Override
    protected XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_syn_class;
    }

    @Override
    protected void initView() {
        emptyView = fIb(R.id.id_practice_empty_content);
        loadingView = fIb(R.id.loading_view);
        noNetView = fIb(R.id.no_net_layout);
        recyclerView = (RecyclerView) fIb(R.id.id_practice_recycle_view);
        refreshLayout = (SwipeRefreshLayout) fIb(R.id.id_practice_refresh_swf);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PracticeAdapter();
        HashMap<Class, ItemDelegate> delegateHashMap = new HashMap<>();
        delegateHashMap.put(PracticePeriod.class, new TextBookVersionDelegate(getContext()));
        // TextUnitDelegate receives the adapter itself. SynPracticeFragment uses a form with an
        // extra true argument.
        delegateHashMap.put(UnitItem.class, new TextUnitDelegate(adapter));
        delegateHashMap.put(LessonItem.class, new PracticeDetailDelegate());
        adapter.addItemDelegate(delegateHashMap);
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(R.color.ssound_colorAccent);
        refreshLayout.setOnRefreshListener(SynClassRefreshListener.create(this));
        // Empty-state OK button, handled by onEmptyOkClick.
        fIb(R.id.id_practice_empty_input_ok).setOnClickListener(SynClassOkClickListener.create(this));
        // Fresh button, handled by onFreshHomeworkClick.
        fIb(R.id.text_fresh_homework).setOnClickListener(FreshHomeworkClickListener.create(this));
        // Loading is shown before the request so the spinner panel stays up until a presenter
        // callback picks another panel.
        showLoading();
        ((TextBookPresenter) mCoreHandler).loadTextBook();
    }

    /**
     * Asks the presenter to reload without switching to the loading panel, so the current panel
     * stays until the answer arrives.
     */
    static void refreshContent(SynClassFragment fragment) {
        ((TextBookPresenter) fragment.mCoreHandler).reloadContent();
    }

    static void onEmptyOkClick(SynClassFragment fragment, View view) {
        // When this returns null, the user gets a toast asking to reload instead of opening the
        // chooser.
        PracticePeriod practicePeriod = ((TextBookPresenter) fragment.mCoreHandler).getPracticePeriod();
        if (null != practicePeriod) {
            AppRouter.getInstance().openChooseBook(practicePeriod);
        } else {
            ToastUtils.showCenterToast("数据为空,请重新加载数据");
        }
    }

    /**
     * Same reload as refreshContent; the clicked view is not used.
     */
    static void onFreshHomeworkClick(SynClassFragment fragment, View view) {
        ((TextBookPresenter) fragment.mCoreHandler).reloadContent();
    }

    private void showLoading() {
        switchState(0);
    }

    private void showEmpty() {
        switchState(1);
    }

    private void showNoNet() {
        switchState(2);
    }

    private void showList() {
        switchState(3);
    }

    // 0 loading, 1 empty, 2 no network, 3 list
    private void switchState(int state) {
        // refreshLayout and recyclerView share state 3, so the list and its refresh wrapper show
        // together. For example, switchState(2) hides everything except noNetView, and a value
        // outside 0..3 hides all five views.
        loadingView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        noNetView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
    }

    private void stopRefreshing() {
        // Called first by each of the three presenter callbacks, so the pull spinner stops
        // whenever an answer arrives.
        refreshLayout.setRefreshing(false);
    }

    protected TextBookPresenter createPresenter() {
        // false is passed to the presenter; SynPracticeFragment builds the same presenter with
        // true.
        return new TextBookPresenter(false);
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void showContent() {
        // Stops the spinner and switches to state 2, the no-network panel.
        stopRefreshing();
        showNoNet();
    }

    @Override
    public void showEmptyContent() {
        // Stops the spinner and switches to state 1, the empty panel.
        stopRefreshing();
        showEmpty();
    }

    @Override
    public void showPracticeItems(List<Object> list) {
        // Order: spinner off, list panel on, then clear and addAll replace the items. An empty
        // list still shows the list panel, not the empty view.
        stopRefreshing();
        showList();
        adapter.clear();
        adapter.addAll(list);
    }


    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        super.onEventHandler(messageEvent);
        switch (messageEvent.eventType) {
            // Reloads only when String.valueOf(data) equals "1". Integer 1 or the string "1"
            // match, while null becomes "null" and is ignored.
            case 70000100:
                boolean isOk = TextUtils.equals(String.valueOf(messageEvent.data), "1");
                if (isOk) {
                    // Shows loading first, as initView does, before asking for the textbook again.
                    showLoading();
                    ((TextBookPresenter) mCoreHandler).loadTextBook();
                }
                break;
            case 70000101:
                // Only visibility is checked here; this fragment does not track resume state.
                if (visibleToUser) {
                    PayUtils.goPay(getActivity());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
    }
}
