/*
 * Fragment showing phoneme groups in one list, with a tab bar that switches between vowels and
 * consonants. initView finds the views, registers PhoneGroupDelegate to render VowelGroup items
 * and asks PhonemePresenter for vowels. Tab changes return through PhoneTabChangeListener into
 * switchTab, which picks the presenter call. The presenter answers through the PracticeListView
 * methods, which replace the adapter contents. Resume and visibility flags let a payment event act
 * only while the fragment is on screen.
 */
package com.galnerex.practive.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.ui.widget.MyTabLayoutV1;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.PayUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.delegate.PhoneGroupDelegate;
import com.galnerex.practive.adapter.VowelGroup;
import com.galnerex.practive.presenter.PhonemePresenter;
import com.galnerex.practive.ui.practice.PracticeListView;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;

import java.util.HashMap;
import java.util.List;

public class PhonePracticeFragment extends XSCommonFragment implements PracticeListView {
    private MyTabLayoutV1 tabLayout;
    private RecyclerView recyclerView;
    private EmptyStateAdapter adapter;
    /**
     * True between onResume and onPause; combined with visibleToUser to gate the payment event.
     */
    private boolean resumed;

    /**
     * Mirrors the last setUserVisibleHint value and stays false until the host first calls it.
     */
    private boolean visibleToUser;

    @Override
    protected XSCommonPresenter getPresenter() {
        // createPresenter is protected, so a subclass can supply its own PhonemePresenter here.
        return createPresenter();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_phone;
    }

    @Override
    protected void initView() {
        tabLayout = (MyTabLayoutV1) fIb(R.id.tabLayout);
        recyclerView = (RecyclerView) fIb(R.id.rvPhone);
        adapter = new EmptyStateAdapter();
        // Maps item classes to delegates. Only VowelGroup is registered, so items of any other
        // class have no delegate in this adapter.
        HashMap<Class, ItemDelegate> delegateHashMap = new HashMap<>();
        delegateHashMap.put(VowelGroup.class, new PhoneGroupDelegate());
        adapter.addItemDelegate(delegateHashMap);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // The listener holds this fragment and sends each tab position back to switchTab.
        tabLayout.setOnTabChangeListener(PhoneTabChangeListener.create(this));

        ((PhonemePresenter) mCoreHandler).loadVowels();
    }

    /**
     * Position 0 loads vowels and 1 loads consonants. Any other position, for example 2, makes no
     * call, and the list keeps what it shows.
     */
    static void switchTab(PhonePracticeFragment fragment, int position) {
        switch (position) {
            case 0:
                ((PhonemePresenter) fragment.mCoreHandler).loadVowels();
                break;
            case 1:
                ((PhonemePresenter) fragment.mCoreHandler).loadConsonants();
                break;
            default:
                break;
        }
    }

    protected PhonemePresenter createPresenter() {
        return new PhonemePresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void showErrorMessage(String message) {
        // Presenter errors appear as a centered toast rather than in the list.
        ToastUtils.showCenterToast(message);
    }

    @Override
    public void showLoading() {
        // Opened with this fragment's context. hideLoading closes it through the static
        // closeLoadingDialog, which takes no context.
        DialogUtilsV1.showLoadingDialog(mContext);
    }

    @Override
    public void hideLoading() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showPracticeList(List<VowelGroup> practiceDetailList) {
        // Clear then addAll replaces the contents. After switching from vowels to consonants, only
        // consonant groups remain.
        adapter.clear();
        adapter.addAll(practiceDetailList);
    }

    @Override
    public void appendPracticeList(List<VowelGroup> practiceDetailList) {
        // Also clears before adding, so the result is the same as showPracticeList.
        adapter.clear();
        adapter.addAll(practiceDetailList);
    }


    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        // The base class handles the event first; the switch below only adds this fragment's
        // reactions.
        super.onEventHandler(messageEvent);
        switch (messageEvent.eventType) {
            // Payment opens only when the fragment is both visible and resumed. A copy hidden in a
            // pager or paused ignores the event.
            case 70000101:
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
        // Updated after super so the flag matches the state the base class just recorded.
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
        // Cleared on pause so a payment event arriving in the background does nothing.
        resumed = false;
    }
}
