/*
 * Starts photo selection for the avatar row of the settings screen. The activity fills both
 * leading arguments, and it also implements the picture-selected callback, whose
 * onPictureSelectedCallback previews and uploads the result.
 */
package com.galnerex.my.ui.setting;

import android.view.View;

import com.ixnevel.corelib.utils.PictureSelectUtils;
import com.ixnevel.corelib.utils.ViewUtils;

final class AvatarClickListener implements View.OnClickListener {
    private final SettingBaseActivity activity;

    private AvatarClickListener(SettingBaseActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(SettingBaseActivity activity) {
        return new AvatarClickListener(activity);
    }

    @java.lang.Override()
    public void onClick(View view) {
        // Default Options are used, so no selection setting is changed here.
        ViewUtils.selectPhoto(activity, activity, new PictureSelectUtils.Options());
    }
}
