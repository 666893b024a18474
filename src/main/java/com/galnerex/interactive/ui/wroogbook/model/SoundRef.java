/*
 * Maps an audio URL to a local path the same way as a titled sound entry but without a title: the
 * mock exam download directory joined with the URL's file name, or empty for an empty URL, with
 * the presenter kept as parent.
 */
package com.galnerex.interactive.ui.wroogbook.model;

import android.text.TextUtils;

import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.interactive.ui.presenter.WroogBookDetailPresenter;

/**
 * 保存音频的本地文件路径
 */
public class SoundRef {
    public String localPath;
    public WroogBookDetailPresenter parent;

    public SoundRef(WroogBookDetailPresenter presenter, String audioUrl) {

        if (TextUtils.isEmpty(audioUrl)) {
            localPath = "";
        } else {
            localPath = CachePaths.getMockExamDownloadDir(AppConfig.getInstance().getApplication())
                    + FileUtil.getFileNameByUrl(audioUrl);
        }
        this.parent = presenter;
    }
}
