/*
 * Lists mock exam results still waiting to be uploaded and shows a tip about the current network
 * type. onInitView builds the adapter and reads the starting network state. getData and event
 * 60000101 ask mCoreHandler for pending data, and showPendingUploadData replaces the list, closing
 * the page once it is empty. The network receiver is registered in onResume and removed in
 * onPause. The first reported state that differs from the baseline hides the tip, and netIsChange
 * then stops setTipText from rewriting it.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.net.NetChangeInterface;
import com.ixnevel.corelib.core.net.NetWorkReceiverManager;
import com.ixnevel.corelib.entity.MockReUploadEvalParamsEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockReUploadDelegate;
import com.ixnevel.mockexam.adapter.MockReUploadEmptyDelegate;
import com.ixnevel.mockexam.ui.mockexam.presenter.MockReUploadPresenter;
import com.ixnevel.mockexam.ui.mockexam.ui.MockReUploadUIOption;

import java.util.HashMap;
import java.util.List;

@Route(path = "/mock_exam/activity_pending_upload")
public class PendingeUploadActivity extends XSBaseActivity<MockReUploadPresenter>
        implements NetChangeInterface, MockReUploadUIOption {

    private TextView netTipTv;
    private NetWorkReceiverManager instance;
    /**
     * Network state code from XSNetUtils or the receiver. setTipText has a message only for 0, 1
     * and 2, and writes an empty text for any other value.
     */
    private int netType;
    /**
     * Set when the first differing state arrives and never cleared, so from then on setTipText
     * leaves the tip untouched.
     */
    private boolean netIsChange; //判断显示

    private RecyclerView recyclerView;
    private EmptyStateAdapter mAdapter;
    /**
     * Kept so showPendingUploadData can tell whether the delete dialog is still on screen before
     * closing the page.
     */
    private CommonDialog deleteDialogForMock;

    @Override public int getLayoutID() {
        return R.layout.ssound_activity_mock_pending_upload;
    }

    @Override public MockReUploadPresenter getPresenter() {
        return new MockReUploadPresenter();
    }

    @Override public IUIOption getUIOperational() {
        return this;
    }

    private SToolBar sToolBar;

    @Override public void onInitView() {
        sToolBar = findViewById(R.id.sToolBar);
        netTipTv = findViewById(R.id.netTipTv);
        recyclerView = findViewById(R.id.recycler_view);
        mAdapter = new EmptyStateAdapter();
        // Rows of class MockReUploadEvalParamsEntity are bound by MockReUploadDelegate, and an
        // empty list uses the text and delegate paired in emptyLayout.
        HashMap<Class, ItemDelegate> delegateMap = new HashMap<>();
        MockReUploadDelegate delegate = new MockReUploadDelegate();
        delegateMap.put(MockReUploadEvalParamsEntity.class, delegate);
        mAdapter.addItemDelegate(delegateMap);
        EmptyInfo emptyInfo = new EmptyInfo();
        MockReUploadEmptyDelegate mockReUploadEmptyDelegate = new MockReUploadEmptyDelegate();
        emptyInfo.textRes = R.string.ssound_txt_mock_exam_no_upload;
        Pair emptyLayout = Pair.create(emptyInfo, mockReUploadEmptyDelegate);
        mAdapter.setEmptyLayout(emptyLayout);
        WrapperLinerLayoutManager manager = new WrapperLinerLayoutManager(this);
        manager.setOrientationType(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(mAdapter);
        // Baseline for onNetChangeListener (a callback reporting this same state is ignored, and
        // any other value hides the tip), read before the tip shows it.
        netType = XSNetUtils.getNetState();
        setTipText();
        instance = NetWorkReceiverManager.instance();
    }

    /**
     * 获取当前网络状态
     */
    private String getNetStateStr() {
        String str = "";
        switch (netType) {
            case 0:
                str = "WI-FI";
                break;
            case 1:
                str = "4G";
                break;
            case 2:
                str = "无网";
                break;
            default:
                break;
        }
        return str;
    }

    @Override protected void onResume() {
        super.onResume();
        // The callback is set and the receiver registered on each resume, matching the unregister
        // in onPause, so changes are reported while the page is in the foreground.
        instance.setNetChangeCallback(this);
        instance.registerReceiver(this);
    }

    @Override protected void onPause() {
        super.onPause();
        instance.unRegisterReceiver(this);
    }

    /**
     * 根据网络状态显示提示
     */
    private void setTipText() {
        // Once a change has hidden the tip, the text is no longer refreshed. For example, event
        // 60000101 after a switch from Wi-Fi to 4G leaves the old text in place.
        if (!netIsChange) {
            String str = "";
            switch (netType) {
                case 0:
                    str = ResourceUtils.formatString(R.string.ssound_txt_mock_exam_wifi);
                    break;
                case 1:
                    str = ResourceUtils.formatString(R.string.ssound_txt_mock_exam_4g);
                    break;
                case 2:
                    str = ResourceUtils.formatString(R.string.ssound_txt_mock_exam_no_net);
                    break;
                default:
                    break;
            }
            netTipTv.setText(str);
        }
    }

    @Override public void onInitListener() {
        sToolBar.setLeftClickListener(v -> finish());
    }

    @Override public void getData() {
        mCoreHandler.showPendingUploadMockData();
    }

    @Override public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        super.onEventHandler(messageEvent);
        switch (messageEvent.eventType) {
            // Reload the pending list and refresh the tip text; the refresh does nothing after a
            // network change.
            case 60000101:
                mCoreHandler.showPendingUploadMockData();
                setTipText();
                break;
            case 60000116:
                // The dialog is built on the main thread. Data that is null or not a String shows
                // nothing, and the dialog reference is kept for the empty-list check.
                UIThreadUtil.ensureRunOnMainThread(() -> {
                    if (messageEvent.data == null) return;
                    if (messageEvent.data instanceof String) {
                        deleteDialogForMock = XSDialogUtils.showWorkDeleteDialogForMock(PendingeUploadActivity.this, (String) messageEvent.data);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override public void showPendingUploadData(List<MockReUploadEvalParamsEntity> list) {
        mAdapter.clear();
        mAdapter.addAll(list);
        // An empty result closes the page unless the delete dialog is showing; in that case the
        // page stays open on the empty layout.
        if (list.size() == 0 && (deleteDialogForMock == null || !deleteDialogForMock.isShowing())) {
            finish();
        }
    }

    @Override public void onNetChangeListener(int netWorkState) {
        LogUtils.debug("net change, type: " + netWorkState);
        // Runs on the main thread because it touches views. A report equal to netType is ignored,
        // and any other value becomes the new baseline and hides the tip: with baseline 0, a
        // report of 1 hides it and a later 1 does nothing.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            if (netWorkState != netType) {
                netType = netWorkState;
                netTipTv.setVisibility(View.GONE);
                netIsChange = true;
            }
        });
    }
}
