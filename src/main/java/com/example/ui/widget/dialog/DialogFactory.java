/*
 * Static entry points that return preconfigured dialogs or builders. Most return a
 * CommonDialog.Builder, either plain or with a logo drawable chosen for its purpose, and leave
 * text and buttons to the caller. The others build other dialog types or builders, and three of
 * them turn cancelable off. Each factory method reads its logo id from a private static field, and
 * several methods share one drawable.
 */
package com.example.ui.widget.dialog;

import android.content.Context;

import com.example.ui.R;

public class DialogFactory {

    private static int failedIconRes = R.drawable.ssound_ic_bg_tips_failed;
    private static int waitIconRes = R.drawable.ssound_ic_logo_dialog_wait;
    private static int downloadIconRes = R.drawable.ssound_ic_logo_dialog_download;
    private static int phoneBindIconRes = R.drawable.ssound_ic_not_binding_phone;
    private static int successIconRes = R.drawable.ssound_ic_logo_dialog_successful;
    private static int wifiTo4gIconRes = R.drawable.ssound_ic_wifi_to_4g;
    private static int fourGToWifiIconRes = R.drawable.ssound_ic_4g_to_wifi;
    private static int noNetIconRes = R.drawable.ssound_ic_no_net;
    private static int mockUploadIconRes = R.drawable.ssound_ic_mock_dialog_upload;

    /**
     * Shared helper: a fresh builder with only the logo changed, so each call returns an
     * independent builder.
     */
    private static CommonDialog.Builder createWithIcon(Context context, int icon) {
        return new CommonDialog.Builder(context).setLogoRes(icon);
    }

    /** A plain builder with the default logo. */
    public static CommonDialog.Builder create(Context context) {
        return new CommonDialog.Builder(context);
    }

    /** Same as {@link #create(Context)}. */
    public static CommonDialog.Builder createBuilder(Context context) {
        return create(context);
    }

    /** Same as {@link #create(Context)}. */
    public static CommonDialog.Builder createAlertDialog(Context context) {
        return create(context);
    }

    /** For "storage is full" notices: the failed logo. */
    public static CommonDialog.Builder createStorageBuilder(Context context) {
        return createWithIcon(context, failedIconRes);
    }

    /** For network trouble notices: the no-network logo. */
    public static CommonDialog.Builder createNetCheckBuilder(Context context) {
        return createWithIcon(context, noNetIconRes);
    }

    /** For "evaluation failed, try again" notices: the failed logo. */
    public static CommonDialog.Builder createReEvalBuilder(Context context) {
        return createWithIcon(context, failedIconRes);
    }

    /**
     * Same logo as the storage and re-evaluation builders.
     */
    public static CommonDialog.Builder createFailedDialog(Context context) {
        return createWithIcon(context, failedIconRes);
    }

    public static CommonDialog.Builder createDownloadDialog(Context context) {
        return createWithIcon(context, downloadIconRes);
    }

    public static CommonDialog.Builder createWaitDialog(Context context) {
        return createWithIcon(context, waitIconRes);
    }

    public static CommonDialog.Builder createSuccessDialog(Context context) {
        return createWithIcon(context, successIconRes);
    }

    public static CommonDialog.Builder createPhoneBindDialog(Context context) {
        return createWithIcon(context, phoneBindIconRes);
    }

    /**
     * Returns a CommonDialog2 builder instead, with no logo set here.
     */
    public static CommonDialog2.Builder createInputDialogBuilder(Context context) {
        return new CommonDialog2.Builder(context);
    }

    public static CommonDialog.Builder createWifiTo4gDialog(Context context) {
        return createWithIcon(context, wifiTo4gIconRes);
    }

    public static CommonDialog.Builder createNoNetDialog(Context context) {
        return createWithIcon(context, noNetIconRes);
    }

    public static CommonDialog.Builder createMockUploadDialog(Context context) {
        return createWithIcon(context, mockUploadIconRes);
    }

    /**
     * Back cannot dismiss the returned dialog, so the caller must dismiss it.
     */
    public static LoadingDialog2 createCustomDialog(Context context) {
        LoadingDialog2 dialog = new LoadingDialog2(context, R.style.CustomDialog);
        dialog.setCancelable(false);
        return dialog;
    }

    public static TextProgressDialog createDefaultTextProgressDialog(Context context) {
        // Delegates with a fixed default loading text.
        return createTextProgressDialog(context, "音频下载中");
    }

    public static TextProgressDialog createTextProgressDialog(Context context, String text) {
        // The text is set before the dialog is returned, and cancelable is off.
        TextProgressDialog dialog = new TextProgressDialog(context, R.style.CustomDialog);
        dialog.setLoadingText(text);
        dialog.setCancelable(false);
        return dialog;
    }

    public static DialogBuilder createPlainDialog(Context context) {
        // Unlike the dialogs above, cancelable is not changed here.
        return new DialogBuilder(context, R.style.Dialog);
    }

    /**
     * Uses CorrectErrorDialog's default CustomDialog style; its listeners must still be set before
     * it is shown.
     */
    public static CorrectErrorDialog createCorrectErrorDialog(Context context) {
        CorrectErrorDialog dialog = new CorrectErrorDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }

}
