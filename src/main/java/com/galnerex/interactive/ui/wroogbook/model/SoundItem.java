/*
 * Maps an audio URL to its expected local file: the mock exam download directory plus the file
 * name taken from the URL, or an empty path when the URL is empty. It also keeps a title and the
 * owning presenter.
 */
package com.galnerex.interactive.ui.wroogbook.model;

import android.text.TextUtils;

import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.interactive.ui.presenter.WroogBookDetailPresenter;

public class SoundItem {
    public String localPath;
    public String title;

    public WroogBookDetailPresenter parent;

    public SoundItem(WroogBookDetailPresenter presenter, String audioUrl, String title){
        parent = presenter;

        if (TextUtils.isEmpty(audioUrl)) {
            localPath = "";
        } else {
            localPath = CachePaths.getMockExamDownloadDir(AppConfig.getInstance().getApplication())
                    + FileUtil.getFileNameByUrl(audioUrl);
        }
        this.title = title;
    }
}
