/*
 * Video detail screen driven by DubbingDescPresenter, reached through mCoreHandler. The activity
 * implements DubbingDescUIOption, so the presenter pushes title texts, the video and poster URLs,
 * loading-dialog state and the fetched dubbing entity back into it. The go-dubbing button asks the
 * presenter for dubbing content, and startDubbingListActivity opens the list screen with the
 * result. Playback is released on pause and on destroy. A bus event of type 100 closes the screen.
 */
package com.ixnevel.dubbing.ui;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.statusbar.StatusBarUtil;
import com.ixnevel.res.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ViewUtils;
import com.ixnevel.dubbing.ui.iview.DubbingDescUIOption;
import com.ixnevel.dubbing.ui.presenter.DubbingDescPresenter;
import com.ixnevel.dubbing.widget.DetailVideoView;
import com.ixnevel.dubbing.widget.DynaimcVideoView;

import fm.c.c_2;
import fm.manager.DefinitionEntity;

@Route(path = "/dubbing/activity_dubbing_desc")
public class DubbingDescActivity extends XSBaseActivity<DubbingDescPresenter>
    implements DubbingDescUIOption, DetailVideoView.VideoClickListener {

  private DynaimcVideoView video_view;
  private TextView tvTitle, tvTopic, tvVideoDesc, tvGoDubbing;

  @Override
  public int getLayoutID() {
    return R.layout.activity_dubbing_desc;
  }

  @Override
  public DubbingDescPresenter getPresenter() {
    // The presenter is built from the launching Intent.
    return new DubbingDescPresenter(getIntent());
  }

  @Override
  public IUIOption getUIOperational() {
    return this;
  }

  @Override
  public void onInitView() {
    StatusBarUtil.setDarkStatusBar(getWindow(), true);
    video_view = (DynaimcVideoView) findViewById(R.id.video_view);
    tvTitle = (TextView) findViewById(R.id.tvTitle);
    tvTopic = (TextView) findViewById(R.id.tvTopic);
    tvVideoDesc = (TextView) findViewById(R.id.tvVideoDesc);
    tvGoDubbing = (TextView) findViewById(R.id.tvGoDubbing);
  }

  @Override
  public void onInitListener() {
    ViewUtils.measureHeightToScreenWidth16T9(this, video_view);
    video_view.setOnVideoClickListener(this);
    tvGoDubbing.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The presenter sends the content request; the activity only starts it.
        mCoreHandler.sendVideoDubbingContent();
      }
    });
  }

  @Override
  public void getData() {
    mCoreHandler.getDubbingInfo();
  }

  @Override
  public void showLoadingDialog() {
    DialogUtilsV1.showLoadingDialog(this);
  }

  @Override
  public void closeLoadingDialog() {
    DialogUtilsV1.closeLoadingDialog();
  }

  @Override
  public void showVideoText(String title, String topic, String videoDesc) {
    tvTitle.setText(title);
    tvTopic.setText(topic);
    tvVideoDesc.setText(videoDesc);
  }

  @Override
  public void showVideoView(String videoUrl, String posterUrl) {
    // Only clarityUrl is set on the entity, and it is handed to setUp with index 0, an empty
    // string and null.
    DefinitionEntity entity = new DefinitionEntity();
    entity.clarityUrl = videoUrl;
    video_view.setUp(entity, 0, "", null);
    video_view.setCoverImageView(posterUrl);
    video_view.startVideo();
  }

  @Override
  public void startDubbingListActivity(VideoDubbingEntity entity) {
    DubbingListActivity.startActivity(this, entity);
  }

  @Override
  public void onVideoClick(View view) {
    if (view.getId() == R.id.standard_back) {
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Releases every player held by c_2, not only this screen's view.
    c_2.releaseAllVideos();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // On return only the texts are refreshed; showVideoView is not called again here.
    mCoreHandler.showVideoText();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Stopping playback here keeps video from running while the screen is hidden.
    c_2.releaseAllVideos();
  }

  @Override
  public void onEventHandler(EventBusManager.MessageEvent event) {
    // Event type 100 closes this screen; all other types are ignored.
    switch (event.eventType) {
      case 100:
        finish();
        break;
    }
  }
}
