/*
 * Loads the detail of a dubbing job from the task service, using the result id and category read
 * from the launching Intent. It pushes the title, joined topics and description to the attached
 * view, then chooses a local or remote video path to show. getDubbingInfo must succeed first,
 * because it stores videoInfoEntity, which sendVideoDubbingContent needs before it can ask the
 * downloader for dubbing resources. Every call into the view is guarded by isAttached, so results
 * that arrive after the view detaches are dropped.
 */
package com.ixnevel.dubbing.ui.presenter;

import android.content.Intent;

import com.example.ui.util.ListUtils;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.TopicListEntity;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.dubbing.download.VideoDubbingDownloader;
import com.ixnevel.dubbing.ui.iview.DubbingDescUIOption;
import com.galnerex.core.security.crypto.AppConfig;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DubbingDescPresenter extends XSCommonPresenter<DubbingDescUIOption>
{
    private String resultId;

    private String category;

    private VideoDubbingDownloader helper;

    private VideoInfoEntity videoInfoEntity;

    private String orgPath;

    private String imgpath;

    /**
     * Both extras are read once here; if the Intent lacks them, the fields stay null and are put
     * into the request map as is.
     */
    public DubbingDescPresenter(Intent pIntent) {
        resultId = pIntent.getStringExtra("composition_work_detail.result_id");
        category = pIntent.getStringExtra("composition_work_detail.category");
        helper = new VideoDubbingDownloader();
    }

    /**
     * Shows the loading dialog and runs the request on the io scheduler, then handles the result
     * on the main thread; both onNext and onError close the dialog.
     */
    public void getDubbingInfo() {
        showLoadingDialogActivity();
        HashMap<String, String> params = new HashMap<>();
        params.put("category", category);
        params.put("result_id", resultId);
        Api.instance().getTaskService()
                .getJobDetailInfo(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {
            @Override
            public void onNext(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // The video info is nested at data.content.video_info; any missing level
                    // throws JSONException, which leaves videoInfoEntity as it was, null on a
                    // first call.
                    JSONObject juceObj = jsonObject.getJSONObject("data");
                    juceObj = juceObj.getJSONObject("content");
                    juceObj = juceObj.getJSONObject("video_info");
                    videoInfoEntity = new Gson().fromJson(juceObj.toString(), VideoInfoEntity.class);
                    String title = videoInfoEntity.title;
                    StringBuilder sb = new StringBuilder();
                    List<TopicListEntity> topicList = videoInfoEntity.topicList;
                    // Each topic is followed by one space, so topics "a" and "b" give "a b " with
                    // a trailing space; a null or empty list gives "".
                    if (ListUtils.isNotEmpty(topicList)) {
                        for (int m = 0; m < topicList.size() ; m++)
                            sb.append(topicList.get(m).topic1).append(" ");
                    }
                    String videoDescs = videoInfoEntity.videoDesc;
                    showVideoText(title, sb.toString(), videoDescs);
                    // Prefers a cached original video whose file name is videoKey plus ".mp4", and
                    // otherwise falls back to the remote orgPath from the response.
                    String localPath = FileSaveUtils.getOrgVideoPath(AppConfig.getInstance().getApplication(), videoInfoEntity.videoKey + ".mp4");
                    if (FileSaveUtils.isFileExists(localPath)) {
                        orgPath = localPath;
                    } else {
                        orgPath = videoInfoEntity.orgPath;
                    }
                    imgpath = videoInfoEntity.imgpath;
                    // Must run after orgPath and imgpath are assigned, since the overload reads
                    // those fields.
                    showVideoText();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sits outside the try, so the dialog also closes when JSON parsing fails.
                closeLoadingDialog();
            }

            @Override public void onError(Throwable e) {
                super.onError(e);
                closeLoadingDialog();
            }
        });
    }

    public void sendVideoDubbingContent() {
        // Does nothing until getDubbingInfo has stored the video info.
        if (videoInfoEntity == null) {
            return;
        }
        helper.requestDubbingResources(videoInfoEntity, new VideoDubbingDownloader.DubbingDownloadListener()
        {
            @Override
            public void showLoadingDialog() {
                showLoadingDialogActivity();

            }

            @Override
            public void downSuccess(VideoDubbingEntity dubbingEntity) {
                // Before the dubbing list opens, the entity is marked as homework and given the
                // Intent's result id and category; nothing happens if the view has detached.
                if (isAttached()) {
                    dubbingEntity.isHomeWork = true;
                    dubbingEntity.result = resultId;
                    dubbingEntity.category = category;
                    mUIOption.startDubbingListActivity(dubbingEntity);
                }
            }
        });
    }

    private void showLoadingDialogActivity() {
        if (isAttached()) {
            mUIOption.showLoadingDialog();
        }
    }

    private void closeLoadingDialog() {
        if (isAttached()) {
            mUIOption.closeLoadingDialog();
        }
    }

    private void showVideoText(String title, String topics, String desc) {
        if (isAttached()) {
            mUIOption.showVideoText(title, topics, desc);
        }
    }

    /**
     * Shows the video with the stored paths; both are null until getDubbingInfo has parsed a
     * response.
     */
    public void showVideoText() {
        if (isAttached()){
            mUIOption.showVideoView(orgPath,imgpath);
        }
    }
}
