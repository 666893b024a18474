/*
 * Fetches dubbing content for a video from the server, derives local save paths from its videoKey,
 * then downloads two files one after the other: the original video first, then the dry-sound
 * audio. If both files are already on disk, no download is made and success is reported at once.
 * stepIndex is the state shared between downloadNextFile and the FileDownloader callbacks: 0 means
 * the video is pending and 1 means the audio is pending. It is set back to 0 after a finished pair
 * or after a failure. The caller is notified through DubbingDownloadListener.
 */
package com.ixnevel.dubbing.download;

import android.app.Application;

import com.ixnevel.corelib.core.network.dubbing.DownlodCallBack;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.dub.VideoDubbingEntity;
import com.ixnevel.corelib.entity.dub.VideoInfoEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.FileSaveUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.dubbing.helper.FileDownloader;
import com.galnerex.core.security.crypto.AppConfig;

public class VideoDubbingDownloader implements DownlodCallBack {

  private VideoDubbingEntity videoDubbing;
  private DubbingDownloadListener listener;
  private FileDownloader downloader;
  /**
   * Current download step: 0 means the video is next, 1 means the audio is next; downloadNextFile
   * ignores any other value.
   */
  private int stepIndex = 0;

  public VideoDubbingDownloader() {
    downloader = new FileDownloader();
    // Registering this object as the callback is what moves the sequence forward, because
    // downloadOneResourceSuccess starts the next file.
    downloader.setDownloadCallBack(this);
  }

  /**
   * 下载配音资源
   */
  public void requestDubbingResources(final VideoInfoEntity entity, final DubbingDownloadListener dubbingListener) {
    // Kept in a field because the download callbacks run later and must reach the same listener.
    this.listener = dubbingListener;
    if (listener != null){
      listener.showLoadingDialog();
    }
    RequestUtil requestUtil = RequestUtil.newInstance();
    requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack() {
      @Override
      public void onSuccessful(RequestTypeEnum rte, Object data) {
        onContentResponse(rte, (VideoDubbingEntity) data);
      }

      public void onContentResponse(RequestTypeEnum rte, VideoDubbingEntity content) {
        if (rte.equals(RequestTypeEnum.VIDEO_DUBBING_CONTENT)) {
          videoDubbing = content;
          // Must run before the existence check, which reads the save paths this call fills in.
          buildDownloadPaths();
          // Both files have to exist. If only one does, the sequence starts from the current
          // stepIndex, normally 0, and downloads both again.
          if (FileSaveUtils.isFileExists(content.saveOrgPath)
            && FileSaveUtils.isFileExists(content.saveToDrySoundPath)) {
            DialogUtilsV1.closeLoadingDialog();
            if (dubbingListener != null){
              dubbingListener.downSuccess(videoDubbing);
            }
          } else {
            downloadNextFile();
          }
        }
      }

      @Override
      public void onFailed(String desc) {
        ToastUtils.showShort(desc);
        DialogUtilsV1.closeLoadingDialog();
      }
    };
    // The reply arrives in the callback above; only a VIDEO_DUBBING_CONTENT reply starts the
    // downloads.
    requestUtil.sendVideoDubbingContent(AppConfig.getInstance().getAccessToken(), entity.videoKey);
  }

  /**
   * Passes the local save path first, then the entity's orgPath or audioPath as the source.
   */
  private void downloadNextFile() {
    if (stepIndex == 0) {
      downloader.download(videoDubbing.saveOrgPath, videoDubbing.orgPath);
    } else if (stepIndex == 1) {
      downloader.download(videoDubbing.saveToDrySoundPath, videoDubbing.audioPath);
    }
  }

  @Override
  public void downloadFilesSuccess(String fileKey) {

  }

  @Override
  public void downloadFilesFailed(String fileKey) {
    // The work is posted to the main thread because it touches the dialog and toast. Deleting both
    // files stops a partial file from passing the existence check on the next request.
    UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
      @Override
      public void action() {
        ToastUtils.showShort("下载失败，请重试");
        DialogUtilsV1.closeLoadingDialog();
        FileSaveUtils.deleteFile(videoDubbing.saveOrgPath);
        FileSaveUtils.deleteFile(videoDubbing.saveToDrySoundPath);
        // Resetting the step makes a retry start again with the video.
        stepIndex = 0;
      }
    });
  }

  @Override
  public void downloadOneResourceSuccess(String fileKey) {
    UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
      @Override
      public void action() {
        // Step 0 done: move to 1 and fetch the audio. Step 1 done: the pair is complete.
        if (stepIndex == 0) {
          stepIndex = 1;
          VideoDubbingEntity videoXx = videoDubbing;
          downloadNextFile();
        } else if (stepIndex == 1) {
          stepIndex = 2;
          DialogUtilsV1.closeLoadingDialog();
          // Resetting the step lets the same instance serve another request, starting from the
          // video.
          stepIndex = 0;
          if (listener != null){
            listener.downSuccess(videoDubbing);
          }
        }
      }
    });
  }

  /**
   * Names come from videoKey. For example, videoKey "abc" gives "abc.mp4" for the video and
   * "abc.mp3" for both the dry-sound and the compose path, each in the directory chosen by its
   * FileSaveUtils getter. The compose path is only recorded here and is not downloaded.
   */
  private void buildDownloadPaths() {
    Application app = AppConfig.getInstance().getApplication();
    if (videoDubbing != null) {
      String orgSaveFilePath = FileSaveUtils.getOrgVideoPath(app, videoDubbing.videoKey + ".mp4");
      String dfSaveFilePath = FileSaveUtils.getToDrySoundAudioPath(app, videoDubbing.videoKey + ".mp3");
      String finishVideoPath = FileSaveUtils.getComposeAudioPath(app, videoDubbing.videoKey + ".mp3");

      videoDubbing.saveOrgPath = orgSaveFilePath;
      videoDubbing.saveToDrySoundPath = dfSaveFilePath;
      videoDubbing.saveComposePath = finishVideoPath;
    }
  }

  public interface DubbingDownloadListener {
    void showLoadingDialog();

    void downSuccess(VideoDubbingEntity videoDubbingEntity);
  }
}
