/*
 * Opened with a video key, it shows a plain status text while VideoDubbingDownloader fetches the
 * video's dubbing resources. It then hands the resulting entity to DubbingListActivity and closes
 * itself. The loading dialog the downloader may ask for is closed in onDestroy, whether or not the
 * download finished.
 */
package com.ixnevel.dubbing.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.dubbing.download.VideoDubbingDownloader;

/**
 * 从配音列表选中一段视频：取它的配音内容、下载视频与干音，然后进入逐句配音（DubbingListActivity）。
 */
public class DubbingInfoActivity extends BaseActivity {

    /**
     * Intent extra carrying the video key; read back in onCreate.
     */
    private static final String EXTRA_VIDEO_KEY = "dubbing_info_a.video_key";

    private TextView mStateView;

    public static void startActivity(Activity activity, String videoKey) {
        Intent intent = new Intent(activity, DubbingInfoActivity.class);
        intent.putExtra(EXTRA_VIDEO_KEY, videoKey);
        activity.startActivity(intent);
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole screen is this one centred TextView, built in code rather than from a layout.
        mStateView = new TextView(this);
        mStateView.setGravity(Gravity.CENTER);
        mStateView.setTextColor(Color.parseColor("#333333"));
        mStateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mStateView.setText("正在准备配音资源...");
        setContentView(mStateView);
        // Only videoKey is filled in; it is all the request is given to identify the video.
        VideoInfoEntity info = new VideoInfoEntity();
        info.videoKey = getIntent().getStringExtra(EXTRA_VIDEO_KEY);
        new VideoDubbingDownloader().requestDubbingResources(info, new VideoDubbingDownloader.DubbingDownloadListener() {
            @Override
            public void showLoadingDialog() {
                DialogUtilsV1.showLoadingDialog(DubbingInfoActivity.this, "正在下载配音资源...");
            }

            @Override
            public void downSuccess(VideoDubbingEntity videoDubbingEntity) {
                // The result may arrive after the user has left; starting the next screen is
                // skipped then.
                if (isFinishing()) {
                    return;
                }
                DubbingListActivity.startActivity(DubbingInfoActivity.this, videoDubbingEntity);
                // Finished so that back from the sentence list does not return to this loading
                // screen.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        DialogUtilsV1.closeLoadingDialog();
        super.onDestroy();
    }
}
