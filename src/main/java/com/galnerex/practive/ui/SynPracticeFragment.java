/*
 * Fragment for textbook practice that uses the same layout and four-panel switching as
 * SynClassFragment and adds title and textbook item types. initView registers a delegate per item
 * class, wires the refresh, fresh and empty-state controls, shows loading and asks a
 * TextBookPresenter built with true to load. Results return through the PracticeStateView methods,
 * which stop the spinner and pick a panel. Clicking a textbook item leads through
 * SynPracticeItemClickListener and openTextBook to SynPracticeActivity. Visibility and resume
 * state are both tracked so a payment event acts only while the fragment is in view.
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
import com.galnerex.practive.adapter.TextBookItem;
import com.galnerex.practive.adapter.delegate.LessonItem;
import com.galnerex.practive.adapter.delegate.PracticeDetailDelegate;
import com.galnerex.practive.adapter.delegate.PracticePeriod;
import com.galnerex.practive.adapter.delegate.TextBookDelegate;
import com.galnerex.practive.adapter.delegate.TextBookVersionDelegate;
import com.galnerex.practive.adapter.delegate.TextUnitDelegate;
import com.galnerex.practive.adapter.delegate.TitleDelegate;
import com.galnerex.practive.adapter.delegate.TitleItem;
import com.galnerex.practive.adapter.delegate.UnitItem;
import com.galnerex.practive.presenter.TextBookPresenter;
import com.galnerex.practive.ui.practice.PracticeStateView;

import com.example.ui.adapterv1.ItemDelegate;

import java.util.HashMap;
import java.util.List;

/**
 * 同步练习
 */
public class SynPracticeFragment extends XSCommonFragment implements PracticeStateView {

    private View emptyView;
    private View loadingView;
    private View noNetView;
    /**
     * Also handed to TextUnitDelegate, together with the true flag.
     */
    private PracticeAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * True between onResume and onPause.
     */
    private boolean resumed;
    /**
     * Last value from setUserVisibleHint.
     */
    private boolean visibleToUser;

    @Override
    protected XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getFragmentLayoutId() {
        // Same layout resource as SynClassFragment, so the same view ids are looked up below.
        return R.layout.ssound_fragment_syn_class;
    }

    @Override
    protected void initView() {
        emptyView = fIb(R.id.id_practice_empty_content);
        loadingView = fIb(R.id.loading_view);
        noNetView = fIb(R.id.no_net_layout);
        refreshLayout = (SwipeRefreshLayout) fIb(R.id.id_practice_refresh_swf);
        recyclerView = (RecyclerView) fIb(R.id.id_practice_recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PracticeAdapter();
        HashMap<Class, ItemDelegate> delegateHashMap = new HashMap<>();
        delegateHashMap.put(PracticePeriod.class, new TextBookVersionDelegate(getContext()));
        delegateHashMap.put(TitleItem.class, new TitleDelegate());
        // Kept in a local because it is the one delegate that gets a listener, attached at the end
        // of initView.
        TextBookDelegate textBookDelegate = new TextBookDelegate();
        delegateHashMap.put(TextBookItem.class, textBookDelegate);
        // Built with the adapter and true; SynClassFragment uses the form without the flag.
        delegateHashMap.put(UnitItem.class, new TextUnitDelegate(adapter, true));
        delegateHashMap.put(LessonItem.class, new PracticeDetailDelegate());
        adapter.addItemDelegate(delegateHashMap);
        recyclerView.setAdapter(adapter);

        refreshLayout.setColorSchemeResources(R.color.ssound_colorAccent);
        refreshLayout.setOnRefreshListener(SynPracticeRefreshListener.create(this));
        fIb(R.id.id_practice_empty_input_ok).setOnClickListener(SynPracticeOkClickListener.create(this));
        fIb(R.id.text_fresh_homework).setOnClickListener(SynPracticeFreshClickListener.create(this));
        // Loading is shown before the request; a presenter callback later replaces it with another
        // panel.
        showLoading();
        ((TextBookPresenter) mCoreHandler).loadTextBook();
        // Textbook rows send their clicks to openTextBook through this listener.
        textBookDelegate.setListener(SynPracticeItemClickListener.create(this));
    }

    /**
     * Reloads through the presenter without switching to loading, so the current panel stays until
     * the answer arrives.
     */
    static void refreshContent(SynPracticeFragment fragment) {
        ((TextBookPresenter) fragment.mCoreHandler).reloadContent();
    }

    static void onEmptyOkClick(SynPracticeFragment fragment, View view) {
        // A null period gives a toast asking to reload instead of opening book selection.
        PracticePeriod practicePeriod = ((TextBookPresenter) fragment.mCoreHandler).getPracticePeriod();
        if (null != practicePeriod) {
            AppRouter.getInstance().openChooseBook(practicePeriod);
        } else {
            ToastUtils.showCenterToast("数据为空,请重新加载数据");
        }
    }

    /**
     * Same reload as refreshContent; the view argument is not used.
     */
    static void onFreshHomeworkClick(SynPracticeFragment fragment, View view) {
        ((TextBookPresenter) fragment.mCoreHandler).reloadContent();
    }

    /**
     * Takes the version name, content name and book id from item.textBookInfo and passes them,
     * with itemType, to SynPracticeActivity.start. Both item and textBookInfo must be non-null,
     * since they are dereferenced directly.
     */
    static void openTextBook(SynPracticeFragment fragment, TextBookItem item, int itemType) {
        SynPracticeActivity.start(fragment.getContext(),
                item.textBookInfo.getVersion_name(),
                item.textBookInfo.getContent_name(),
                item.textBookInfo.getBook_id(), itemType);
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
        // Panels are exclusive for 0..3, and states 3 show the list and refresh wrapper together.
        // For example, switchState(1) shows only emptyView, and any other value hides all five
        // views.
        loadingView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        noNetView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
    }

    private void stopRefreshing() {
        // Runs first in each presenter callback so the pull spinner never stays on after an
        // answer.
        refreshLayout.setRefreshing(false);
    }

    protected TextBookPresenter createPresenter() {
        // true is passed to the presenter; SynClassFragment builds it with false.
        return new TextBookPresenter(true);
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
        stopRefreshing();
        // Stops the spinner and switches to state 1, the empty panel.
        showEmpty();
    }

    @Override
    public void showPracticeItems(List<Object> list) {
        // Spinner off, list panel on, then the items are replaced. Even an empty list shows the
        // list panel here.
        stopRefreshing();
        showList();
        adapter.clear();
        adapter.addAll(list);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        super.onEventHandler(messageEvent);
        switch (messageEvent.eventType) {
            case 70000100:
                // Matches when String.valueOf(data) is "0", such as Integer 0 or "0"; null gives
                // "null" and is skipped. SynClassFragment checks for "1" on the same event, so one
                // event reloads at most one of the two screens.
                boolean isOk = TextUtils.equals(String.valueOf(messageEvent.data), "0");
                if (isOk) {
                    showLoading();
                    ((TextBookPresenter) mCoreHandler).loadTextBook();
                }
                break;
            case 70000101:
                // Payment opens only if the fragment is both visible and resumed; otherwise the
                // event is ignored here.
                if (visibleToUser && resumed) {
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
        // Updated after super so it tracks the hint the base class received.
        visibleToUser = isVisibleToUser;
    }


    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared on pause so a background payment event does nothing.
        resumed = false;
    }
}
