/*
 * Screen that shows dubbing videos in a paged list with pull-to-refresh and load-more. Each
 * request sends mPage along with the filter ids of mLeftEntity and mRightEntity. Refresh sets
 * mPage to 1, load-more increments it, and a failed request undoes the increment. Tapping an item
 * opens its info screen if the video is free or the user is VIP; otherwise the VIP center opens. A
 * separate query turns period and type options into ChoiceItem lists for the filter popup.
 */
package com.ixnevel.dubbing.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.model.ChoiceItem;
import com.example.ui.util.statusbar.StatusBars;
import com.example.ui.widget.SelectButton;
import com.example.ui.widget.popup.PopupList;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.res.R;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.StudySectionEntity;
import com.ixnevel.corelib.entity.StudySectionItemEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.dubbing.adapter.DubbingAdapter;
import com.galnerex.common.callback.RouteLostCallback;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.xs.utils.NetWorkUtil;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/dubbing/activity_dubbing")
public class DubbingActivity extends BaseActivity {

  private SelectButton mLeftButton;
  private SelectButton mRightButton;
  private SToolBar mSToolBar;
  private ChoiceItem mLeftEntity;
  private ChoiceItem mRightEntity;
  private RecyclerView mRecyclerView;
  private DubbingAdapter mHotAdapter;
  private SwipeRefreshLayout mSwipeRefreshLayout;
  private UserInfoSettingEntity mInfoSetting;
  private PopupList mSelectPopupWindow;
  private LinearLayout mTopSelectLayout;
  /**
   * One-based page number sent with each list request.
   */
  private int mPage = 1;
  /**
   * Set to true when the filter query starts and again when it succeeds, and set back to false
   * when it fails.
   */
  private boolean mIsVideoGetQueryRun = false;


  public static void startActivity(Activity context) {
    Intent intentno = new Intent(context, DubbingActivity.class);
    context.startActivity(intentno);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBars.applyStatusBarColor(this);
    setContentView(R.layout.ssound_activity_dubbing);
    // Both filters start at id "0", labelled "全部", and that id is what the list request sends.
    mLeftEntity = new ChoiceItem();
    mLeftEntity.id = "0";
    mLeftEntity.name = "全部";

    mRightEntity = new ChoiceItem();
    mRightEntity.id = "0";
    mRightEntity.name = "全部";
    mSToolBar = (SToolBar) fIb(R.id.id_dubbing_all_tool_bar);
    mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
    mSToolBar.setRightClickListener(new SToolBar.RightClickListener() {
      @Override
      public void onClick(View v) {
        DubbingHistoryActivity.startActivity(DubbingActivity.this);
      }
    });
    mRecyclerView = getGridLayoutRecyclerView(1,false);
    mSwipeRefreshLayout = getSwipeRefreshLayout(true, false);
    initTitle();
    initRecyclerView();
  }

  @Override
  protected boolean isStateColor() {
    return false;
  }

  private void sendVideoIndexList() {
    RequestUtil requestUtil = RequestUtil.newInstance();
    // Only a VIDEO_INDEX_LIST reply updates the list. The adapter receives the inherited
    // mRefreshState so it can handle the page according to the kind of request that triggered it.
    requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<DubbingVideoListData>() {
      @Override
      public void onSuccessful(RequestTypeEnum rte, DubbingVideoListData data) {
        if (rte.equals(RequestTypeEnum.VIDEO_INDEX_LIST)) {
          mHotAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, data.videoList, mRecyclerView);
          closeSwipeRefreshLayoutRefresh();
        }
      }

      @Override
      public void onFailed(String desc) {
        // Undoes the increment made in onLoadMoreRequested, so the failed page is asked for again
        // next time. For example, if mPage 3 fails it returns to 2, and the next load-more asks
        // for 3. On a refresh mPage is 1 and stays 1.
        if (mPage > 1) {
          mPage--;
        }
        if (mHotAdapter != null) {
          mHotAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
        }
        closeSwipeRefreshLayoutRefresh();
        ToastUtils.showShort("网络错误：" + desc);
      }
    };
    requestUtil.sendVideoIndexList(AppConfig.getInstance().getAccessToken(), mLeftEntity.id, mRightEntity.id, String.valueOf(mPage));
  }

  private void updateTopSelectButton() {
    mLeftButton.setText(mLeftEntity.name);
    mRightButton.setText(mRightEntity.name);
  }

  private void initRecyclerView() {
    // Starts with null data; rows arrive through refreshUIAccordingToTheCorrectState.
    mHotAdapter = new DubbingAdapter(this, null);
    mHotAdapter.setOnLoadMoreListener(this);
    mHotAdapter.openLoadMore(true);
    mRecyclerView.setAdapter(mHotAdapter);
    mHotAdapter.setOnRecyclerViewItemClickListener((view, i) -> {
      // The position is used to look up the item in the adapter's current data list.
      DubbingVideoData dubbingVideoData = (DubbingVideoData) mHotAdapter.getData().get(i);
      if (dubbingVideoData.free == 1) { //0-收费，1-免费
          DubbingInfoActivity.startActivity(this, dubbingVideoData.videoKey);
      } else {
        if (UserInfoManager.getInstance().getVipState() == 1) { //0-非VIP，1-VIP
          DubbingInfoActivity.startActivity(this, dubbingVideoData.videoKey);
        } else {
          createVipDialog();
        }
      }
    });
  }

  private void createVipDialog() {
    // If the VIP route cannot be found, the failure is passed on to the order info, but only when
    // order info is set.
    AppRouter.getInstance().openVipCenter(this, new RouteLostCallback() {
      @Override
      public void onLost(Postcard postcard) {
        super.onLost(postcard);
        if (AppConfig.getInstance().getOrderInfo() != null) {
          AppConfig.getInstance().getOrderInfo().onRouteLost();
        }
      }
    });
  }

  private void initTitle() {

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected View initSkinView() {
    return null;
  }

  @Override
  protected void onRefresh(int refreshState) {
    super.onRefresh(refreshState);
    // Without a connection no request is sent and mPage keeps its value.
    if (NetWorkUtil.getInstance().isConnected(this)) {
      mPage = 1;
      sendVideoIndexList();
    }
  }

  @Override
  public void onLoadMoreRequested() {
    super.onLoadMoreRequested();
    if (NetWorkUtil.getInstance().isConnected(this)) {
      // The page is incremented before sending; onFailed in sendVideoIndexList rolls it back if
      // the request fails.
      mPage++;
      sendVideoIndexList();
    }
  }

  /**
   * Copies id, name and isSelect from each period entry into the level choices and from each type
   * entry into the category choices, keeping server order, then gives both lists to the popup.
   */
  private void sendVideoGetQuery() {
    mIsVideoGetQueryRun = true;
    RequestUtil requestUtil = RequestUtil.newInstance();
    requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<StudySectionEntity>() {
      @Override
      public void onSuccessful(RequestTypeEnum rte, StudySectionEntity studySectionEntity) {
        if (rte.equals(RequestTypeEnum.VIDEO_GET_QUERY)) {
          List<StudySectionItemEntity> levelList = studySectionEntity.periods;
          List<ChoiceItem> levels = new ArrayList<>();
          ChoiceItem item;
          for (int i = 0; i < levelList.size(); i++) {
            StudySectionItemEntity entity = levelList.get(i);
            item = new ChoiceItem();
            item.id = entity.id;
            item.name = entity.name;
            item.isSelect = entity.isSelect;
            levels.add(item);
          }
          List<StudySectionItemEntity> categoryList = studySectionEntity.types;
          List<ChoiceItem> categories = new ArrayList<>();
          for (int i = 0; i < categoryList.size(); i++) {
            StudySectionItemEntity entity = categoryList.get(i);
            item = new ChoiceItem();
            item.id = entity.id;
            item.name = entity.name;
            item.isSelect = entity.isSelect;
            categories.add(item);
          }
          mSelectPopupWindow.setItems(levels, categories);
        }
        // Runs for any successful reply, even one whose type is not VIDEO_GET_QUERY.
        mIsVideoGetQueryRun = true;
      }

      @Override
      public void onFailed(String desc) {
        mIsVideoGetQueryRun = false;
      }
    };
    requestUtil.sendVideoGetQuery(AppConfig.getInstance().getAccessToken());
  }
}
