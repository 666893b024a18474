package com.ixnevel.corelib.utils;

import android.app.Activity;

import com.galnerex.core.security.crypto.UserInfoManager;

/**
 * 会员校验. Called when the user taps content locked for members. A user without VIP gets the
 * VIP dialog (which leads to the VIP centre when the app sells memberships); a member is told the
 * content is not open to them. Nothing is unlocked here.
 */
public class PayUtils {

    public static void goPay(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!UserInfoManager.getInstance().isVip()) {
            XSDialogUtils.showVipDialog(activity);
        } else {
            ToastUtils.showCenterToast("该内容暂未开放");
        }
    }
}
