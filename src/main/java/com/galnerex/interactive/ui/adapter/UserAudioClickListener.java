/*
 * Toggles playback of the user's own recording, whose file path is item.tip. Here playView is the
 * row's user-recording view and secondPlayView is the original-audio view. Each tap stores the
 * view in owner.userPlayView, resets the row to state 0 and stops item.detail playback before
 * toggling.
 */
package com.galnerex.interactive.ui.adapter;

import android.view.View;

import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.interactive.R;

final class UserAudioClickListener implements View.OnClickListener {
    private final SentencePreviewItem2 owner;
    private final PlayView playView;
    private final PlayView secondPlayView;
    private final RecordProgress3 progress;
    private final ItemData item;

    private UserAudioClickListener(SentencePreviewItem2 owner,
                                   PlayView playView,
                                   PlayView secondPlayView,
                                   RecordProgress3 progress,
                                   ItemData item) {
        this.owner = owner;
        this.playView = playView;
        this.secondPlayView = secondPlayView;
        this.progress = progress;
        this.item = item;
    }

    public static View.OnClickListener create(SentencePreviewItem2 owner,
                                              PlayView playView,
                                              PlayView secondPlayView,
                                              RecordProgress3 progress,
                                              ItemData item) {
        return new UserAudioClickListener(owner, playView, secondPlayView, progress, item);
    }

    @Override
    public void onClick(View v) {
        owner.userPlayView = playView;
        owner.applyControlState(secondPlayView, progress, playView, 0);
        item.detail.stopPlaying();
        // A playing view is simply ended. Otherwise the file must exist first; only then is the
        // view's play time set from the file's duration, the original-audio view ended, and the
        // file played from offset 0.
        if (playView.isPlaying()) {
            playView.onPlayEnd();
            item.detail.setLoadingVisible(false);
        } else {
            if (FileUtil.fileIsExists(item.tip)) {
                playView.setPlayTime(FileUtil.getDuration(item.tip));
                //自动停止正在播放的其他音频
                secondPlayView.onPlayEnd();
                playView.startPlay();
                //开始播放
                item.detail.playAudio(item.tip, 0);
                item.detail.setLoadingVisible(true);
            } else {
                if (owner.listener != null) {
                    owner.listener.showMessage(ResourceUtils.formatString(R.string.ssound_txt_no_audio, new Object[0]));
                }
            }
        }
    }
}
