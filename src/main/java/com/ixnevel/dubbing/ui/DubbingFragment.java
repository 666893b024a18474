package com.ixnevel.dubbing.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.Postcard;
import com.galnerex.common.AppRouter;
import com.galnerex.common.callback.RouteLostCallback;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.dubbing.adapter.DubbingAdapter;

/**
 * 首页的配音页：与 DubbingActivity 一样列出配音视频（全部学段、全部类型，分页），
 * 免费视频或 VIP 用户点选即进入配音，否则去开通 VIP。
 */
public class DubbingFragment extends Fragment {

    /**
     * True once a dubbing page has been shown in this process.
     */
    public static boolean start;

    private RecyclerView mRecyclerView;
    private DubbingAdapter mAdapter;
    private int mPage = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        start = true;
        mRecyclerView = new RecyclerView(inflater.getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        mAdapter = new DubbingAdapter(inflater.getContext(), null);
        mAdapter.openLoadMore(true);
        mAdapter.setOnLoadMoreListener(() -> {
            mPage++;
            loadVideos(3);
        });
        mAdapter.setOnRecyclerViewItemClickListener((view, position) -> openVideo(position));
        mRecyclerView.setAdapter(mAdapter);
        loadVideos(1);
        return mRecyclerView;
    }

    /**
     * @param refreshState 1 the first page, 3 the next page
     */
    private void loadVideos(final int refreshState) {
        if (refreshState != 3) {
            mPage = 1;
        }
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<DubbingVideoListData>() {
            @Override
            public void onSuccessful(RequestTypeEnum type, DubbingVideoListData data) {
                if (type.equals(RequestTypeEnum.VIDEO_INDEX_LIST) && isAdded()) {
                    mAdapter.refreshUIAccordingToTheCorrectState(refreshState,
                            data == null ? null : data.videoList, mRecyclerView);
                }
            }

            @Override
            public void onFailed(String desc) {
                if (isAdded()) {
                    mAdapter.refreshUIAccordingToTheErrorState(refreshState);
                    ToastUtils.showShort("网络错误：" + desc);
                }
            }
        };
        requestUtil.sendVideoIndexList(AppConfig.getInstance().getAccessToken(), "0", "0", String.valueOf(mPage));
    }

    /**
     * The same rule as DubbingActivity: free videos (free 1) and VIP users go on to dubbing.
     */
    private void openVideo(int position) {
        if (getActivity() == null || position < 0 || position >= mAdapter.getData().size()) {
            return;
        }
        DubbingVideoData video = (DubbingVideoData) mAdapter.getData().get(position);
        if (video.free == 1 || UserInfoManager.getInstance().getVipState() == 1) {
            DubbingInfoActivity.startActivity(getActivity(), video.videoKey);
        } else {
            AppRouter.getInstance().openVipCenter(getActivity(), new RouteLostCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    ToastUtils.showShort("开通VIP后可以配音");
                }
            });
        }
    }
}
