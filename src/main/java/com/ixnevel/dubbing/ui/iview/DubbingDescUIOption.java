/*
 * Operations the dubbing assignment description screen offers to the code driving it: a loading
 * dialog, the video's texts and player, and the move on to sentence-by-sentence dubbing.
 */
package com.ixnevel.dubbing.ui.iview;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;

/**
 * 配音作业说明页的界面操作。
 */
public interface DubbingDescUIOption extends IUIOption {

    void showLoadingDialog();

    void closeLoadingDialog();

    /**
     * 标题、话题与视频简介
     */
    void showVideoText(String title, String topic, String videoDesc);

    void showVideoView(String videoUrl, String posterUrl);

    /**
     * 配音资源已下载，进入逐句配音
     */
    void startDubbingListActivity(VideoDubbingEntity entity);
}
