package com.galnerex.my.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.galnerex.core.security.crypto.AppConfig;
import com.ixnevel.corelib.utils.ToastUtils;

/**
 * The feedback screen's contact line (AppConfig's feed-back text, e.g. a QQ group or an e-mail
 * address): a tap copies it so the user can paste it elsewhere.
 */
public final class FeedbackLinkHelper {

    private FeedbackLinkHelper() {
    }

    public static void handleClick(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Context context = AppConfig.getInstance().getApplication();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("feedback", text));
            ToastUtils.showShort("已复制到剪贴板");
        }
    }
}
