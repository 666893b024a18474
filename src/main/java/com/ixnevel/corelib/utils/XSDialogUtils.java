/*
 * Builds and shows the app's modal prompts (low storage, leaving an edit, homework redo or
 * deletion, network trouble, permissions, eye care, VIP expiry) through DialogFactory builders or,
 * in one case, a platform AlertDialog. Each static method sets title, message, button texts and
 * click listeners, then calls build().show(). The class keeps no state of its own. Button actions
 * reach app-wide singletons instead: AppConfig, AppRouter, EventBusManager, XSActivityManager and
 * UserInfoManager. The shorter overloads of showWorkDeleteDialog, showNetCheckDialog and
 * showVipDialog fill in default arguments and forward to the full versions.
 */
package com.ixnevel.corelib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogFactory;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.common.callback.RouteLostCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class XSDialogUtils {

    /**
     * Low-storage prompt. It is not cancelable, so the user must press a button. Cancel only
     * dismisses; the clear-cache button dismisses and then reinitialises the cache paths on a work
     * thread, keeping that disk work off the UI thread where dialog clicks arrive.
     */
    public static void showNoEnoghStorageSpaceDialog(final Activity context) {
        // The cast fixes the lambda's target type as DialogInterface.OnClickListener.
        DialogFactory.createStorageBuilder(context).setCancelable(false).setNegativeText(R.string.ssound_txt_add_to_class_cancel).setNegativeListener((DialogInterface.OnClickListener) (dialog, which) -> {
            dialog.dismiss();
        }).setPositiveText(R.string.ssound_txt_clear_cache).setPositiveListener((dialog, which) -> {
            dialog.dismiss();
            UIThreadUtil.runOnWorkThread(() -> {
                AppConfig.getInstance().initCachePaths(context);
            });
        }).setTitle("内存空间不足100M！").setMessage("需清除缓存才能作答").build().show();
    }

    /**
     * 退出编辑提示
     */
    public static void showCompositionBackDialog(final Activity activity) {
        // The button roles are inverted here: the positive (edit) button just closes the dialog so
        // editing continues, while the negative (back) button dismisses and finishes the activity,
        // dropping unsaved changes.
        DialogFactory.createBuilder(activity).setTitle("提示").setMessage("退出后，将不保留本次修改信息 是否继续退出？").setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setPositiveText(R.string.ssound_txt_edit).setNegativeListener((dialog, which) -> {
            dialog.dismiss();
            activity.finish();
        }).setNegativeText(R.string.ssound_txt_back).build().show();
    }

    /**
     * redoInfo must be a JSON object with a "data" object, e.g. {"data":{"result_id":"42"}}, which
     * yields result_id "42". A missing "data" or malformed text throws JSONException, which is
     * caught here, so no dialog appears. A missing result_id gives the empty string from
     * optString.
     */
    public static void showWorkRedoDialog(final Activity context, String redoInfo) {
        try {
            String result_id = new JSONObject(redoInfo).getJSONObject("data").optString("result_id");
            // Only a positive button is set, so the dialog offers no alternative to redoing.
            DialogFactory.createBuilder(context).setTitle("本次作业未达到老师要求").setMessage("已自动退回需重做").setPositiveListener((dialog, which) -> {
                dialog.dismiss();
                // Reopens the task in continue mode with a fixed command value. The event with
                // code 70000104 is then posted after the route call.
                AppRouter.getInstance().openInteractiveTaskContinue(result_id, "xs_parcelable_role_play_cmd_continue_value_1");
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000104));
            }).setPositiveText(R.string.ssound_txt_mock_exam_repeat).build().show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void showNotLookWorkDetailDialog(Context context, String hour) {
        // hour is concatenated as given, so a null argument shows up as the text "null".
        DialogFactory.createBuilder(context).setTitle("答案尚未公布").setMessage(hour + " 后可查看答案").setPositiveListener((dialog, which) -> {
            dialog.dismiss();
        }).setPositiveText(R.string.ssound_txt_know).build().show();
    }

    /**
     * 作业要求
     *
     * @param pass_score 通过分数
     * @param num        最多重做次数
     */
    public static void showWorkRequireDialog(final Activity activity, String pass_score, String num) {
        // pass_score and num are inserted verbatim into the title and message; no number parsing
        // happens.
        DialogFactory.createBuilder(activity).setTitle("本次作业老师要求必须达到" + pass_score + "分").setMessage("最多重做" + num + "次").setPositiveListener((dialog, which) -> {
            dialog.dismiss();
        }).setPositiveText(R.string.ssound_txt_know).build().show();
    }

    /**
     * 清空作答截图
     */
    public static void showDeletePicDialog(final Activity activity) {
        // Confirming dismisses the dialog and finishes the activity; cancelling only dismisses.
        DialogFactory.createBuilder(activity).setTitle("是否清空所有作答截图").setPositiveListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                activity.finish();
            }
        }).setPositiveText(R.string.ssound_txt_down_ok).setNegativeListener((dialog, which) -> {
            dialog.dismiss();
        }).setNegativeText(R.string.ssound_txt_down_no).build().show();
    }

    /**
     * 作业失效弹层弹层
     */
    public static CommonDialog showWorkDeleteDialog(final Activity activity) {
        // Passes an empty mid_title; that value is used only when the guide branch is not taken.
        return showWorkDeleteDialog(activity, "本次作业已被老师删除", "");
    }

    /**
     * 重做时作业被删除或者退回弹框
     */
    public static CommonDialog showWorkDeleteDialogForRedo(final Activity activity) {
        return showWorkDeleteDialog(activity, "作业被老师删除或者退回", "");
    }

    /**
     * 模拟考试 -作业被删除弹层
     */
    public static CommonDialog showWorkDeleteDialogForMock(final Activity activity, String type) {
        // The caller's type string becomes the title, and a fixed "deleted by teacher" text
        // becomes the message in the non-guide branch.
        return showWorkDeleteDialog(activity, type, "已被老师删除");
    }

    /**
     * 老师删除作业
     */
    public static CommonDialog showWorkDeleteDialog(final Activity activity, String title, String mid_title) {
        // Returns null for a missing or finishing activity, so callers must null-check the result.
        // Showing a window on a finishing activity is not allowed.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        CommonDialog commonDialog = null;
        // In guide mode the message is fixed, mid_title is ignored, and the button only dismisses.
        // Otherwise the button posts event 70000104, closes every activity except the main one,
        // and then dismisses. The event is therefore sent before the activity stack is cleared.
        if (AppConfig.getInstance().isShowGuide()) {
            commonDialog = DialogFactory.createBuilder(activity).setTitle(title).setMessage("请退出当前作业").setPositiveListener((dialog, which) -> {
                dialog.dismiss();
            }).setPositiveText(R.string.ssound_txt_know).build();
            commonDialog.show();
        } else {
            commonDialog = DialogFactory.createBuilder(activity).setTitle(title).setMessage(mid_title).setPositiveListener((dialog, which) -> {
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000104));
                XSActivityManager.singleInstance().finishAllExceptMain();
                dialog.dismiss();
            }).setPositiveText(R.string.ssound_txt_back_home_list).build();
            commonDialog.show();
        }
        return commonDialog;
    }

    /**
     * 网络问题提示
     */
    public static void showNetCheckDialog(final Context context) {
        showNetCheckDialog(context, "");
    }

    /**
     * The message gets an extra line only for a non-empty error code; e.g. "E102" ends the message
     * with a line showing 错误码：E102.
     */
    public static void showNetCheckDialog(final Context context, String errorcode) {
        // Skips the prompt when the caller is already an activity whose local class name contains
        // "NetCheckActivity", so the net-check screen never offers to open itself. Non-Activity
        // contexts are never skipped.
        if ((context instanceof Activity) && ((Activity) context).getLocalClassName().contains("NetCheckActivity")) {
            return;
        }
        StringBuilder sb = new StringBuilder("若您尝试切换网络后仍连接失败\n可以点击下方进行网络检测");
        if (!TextUtils.isEmpty(errorcode)) {
            sb.append("\n" + "错误码：" + errorcode);
        }
        // The dialog can be dismissed by back or by touching outside. The extra button opens the
        // net-check route first and then dismisses.
        DialogFactory.createNetCheckBuilder(context).setMessage(sb.toString()).setTitle("网络环境异常，请检查您的网络").setNegativeListener((DialogInterface.OnClickListener) null).setCanceledOnTouchOutside(true).setCancelable(true).setOnCancelListener((dialog) -> {
            dialog.dismiss();
        }).setExtraButton("查看网络检测", (dialog, which) -> {
            AppRouter.getInstance().openNetCheck();
            dialog.dismiss();
        }).build().show();
    }

    /**
     * Returns an unshown builder; the caller configures it and calls build().show(). isNet true
     * picks the re-evaluation builder, false picks the net-check builder.
     */
    public static CommonDialog.Builder showReEvalDialog(Context context, boolean isNet, int select_color, int unselect_color) {
        return isNet ? DialogFactory.createReEvalBuilder(context) : DialogFactory.createNetCheckBuilder(context);
    }

    /**
     * 护眼模式
     */
    public static void showEyeCareDialog(final Activity activity) {
        // Does nothing when activity is null; there is no isFinishing check here.
        if (activity != null) {
            DialogFactory.createBuilder(activity).setTitle("护眼模式").setMessage("护眼模式是通过降低屏幕发出的刺激性光源，缓解屏幕对眼睛的刺激，以达到保护视力的目的同时开启护眼模式后，每隔15分钟会提醒一次学习时长。").setPositiveListener((dialog, which) -> {
                dialog.dismiss();
            }).setPositiveText(R.string.ssound_txt_dialog_common_ok).build().show();
        }
    }

    /**
     * 录音失败提示
     */
    public static void showRecordFaildDialog(final Activity activity) {
        if (activity != null) {
            DialogFactory.createBuilder(activity).setTitle("录音失败或者无法提交").setMessage("若手机中的其他软件均可正常访问可以点击网络帮助查看解决方案或者点击网络监测，测试一下网络确定具体问题").setMessageGravity(3).setPositiveListener((dialog, which) -> {
                dialog.dismiss();
            }).setPositiveText(R.string.ssound_txt_dialog_common_ok).build().show();
        }
    }

    /**
     * 作答截图提示
     */
    public static void showAnswerPicDialog(final Activity activity) {
        if (activity != null) {
            DialogFactory.createBuilder(activity).setTitle("作答结果不一致").setMessageGravity(3).setMessage("请允许读取相册权限\n打开作答截图选项\n\n" + "作答截图选项打开后，每次提交非录音题时会自动截图并保存到相册中，作答结束后，请检查作答记录或者发给客服人员").setPositiveListener((dialog, which) -> {
                dialog.dismiss();
            }).setPositiveText(R.string.ssound_txt_dialog_common_ok).build().show();
        }
    }

    /**
     * 播放失败提示
     */
    public static void showPlayFaildDialog(final Activity activity) {
        if (activity != null) {
            DialogFactory.createBuilder(activity).setTitle("无法播放音频").setMessage("请检查音量按钮，加大声音\n外接耳麦请确保耳麦设置正确\n点击清理缓存功能，重新下载音频").setPositiveListener((dialog, which) -> {
                dialog.dismiss();
            }).setPositiveText(R.string.ssound_txt_dialog_common_ok).build().show();
        }
    }

    /**
     * 权限的提示
     */
    public static void showNoPermissionDialog(Activity activity, String permissionName) {
        // The same null/finishing guard as showWorkDeleteDialog, except nothing is returned.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only RECORD_AUDIO gets the CommonDialog, with the app name read from R.string.app_name.
        // Every other permission name, including null, falls to the generic platform AlertDialog.
        if (TextUtils.equals(permissionName, Manifest.permission.RECORD_AUDIO)) {
            DialogFactory.createBuilder(activity).setTitle("录音权限未开启").setMessage("请到设置中允许\"" + activity.getResources().getString(R.string.app_name) + "\"访问麦克风，\n才能进行录音").setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This action string is the value of
                    // Settings.ACTION_APPLICATION_DETAILS_SETTINGS. The "package:" URI limits the
                    // settings screen to this app's own details page, where permissions can be
                    // granted.
                    Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                    activity.startActivity(localIntent);
                    dialog.dismiss();
                }
            }).setPositiveText(R.string.ssound_txt_dialog_setting).setNegativeListener((dialog, which) -> {
                dialog.dismiss();
            }).setNegativeText(R.string.ssound_txt_dialog_common_cancel).build().show();
        } else {
            new AlertDialog.Builder(activity).setTitle("提示信息").setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。").setNegativeButton(R.string.ssound_txt_dialog_common_cancel, (dialog, which) -> {
                dialog.dismiss();
            }).setPositiveButton(R.string.ssound_txt_dialog_setting, (dialog, which) -> {
                Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(localIntent);
                dialog.dismiss();
            }).show();
        }
    }

    /**
     * VIP权限提示
     */
    public static void showVipDialog(final Activity activity) {
        // Defaults to isNoAD true and toPay false, so a non-VIP user sees the expired prompt.
        showVipDialog(activity, true, false);
    }

    /**
     * There are two branches. A non-VIP user sees the expiry prompt only when isNoAD is true and
     * toPay is false; otherwise nothing appears. A VIP user sees a reminder when the remaining
     * days fall within the configured remind window. In both branches, isToPay decides the
     * message, whether a "later" button exists, and whether the positive button routes to the VIP
     * center.
     */
    public static void showVipDialog(final Activity activity, boolean isNoAD, boolean toPay) {
        // Read once; the listeners capture this local, so an AppConfig change after the dialog
        // opens does not change its buttons.
        boolean isToPay = AppConfig.getInstance().isToPay();
        if (!UserInfoManager.getInstance().isVip() && isNoAD && !toPay) {
            CommonDialog.Builder builder = DialogFactory.createBuilder(activity).setTitleRes(R.string.ssound_txt_vip_pass).setMessage(isToPay ? "请充值" : "如需要继续使用请联系客服").setCancelable(true);
            if (isToPay) {
                builder.setNegativeText(R.string.ssound_txt_buy_vip_later).setNegativeListener((dialog, which) -> {
                    dialog.dismiss();
                });
            }
            builder.setPositiveText(isToPay ? R.string.ssound_txt_buy_vip : R.string.ssound_txt_token_time_out_ok).setPositiveListener((dialog, which) -> {
                dialog.dismiss();
                if (isToPay) {
                    // If the VIP-center route cannot be resolved, onLost falls back to the
                    // configured order info's open(); when none is set, a toast appears instead.
                    AppRouter.getInstance().openVipCenter(activity, new RouteLostCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            super.onLost(postcard);
                            if (AppConfig.getInstance().getOrderInfo() != null) {
                                AppConfig.getInstance().getOrderInfo().open();
                            } else {
                                Toast.makeText(activity, "没有支付模块", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            builder.build().show();
        } else if (UserInfoManager.getInstance().isVip()) {
            try {
                // Integer.valueOf throws NumberFormatException for null or non-numeric text; the
                // catch below turns that into showing nothing.
                int value = Integer.valueOf(UserInfoManager.getInstance().getVipRemainDays());
                int remind = AppConfig.getInstance().getRemind();
                // Worked example: remind 3 with "2" days left shows "VIP还有2天过期"; "0" shows the
                // expires-today title; "5" or any negative number shows nothing. A remind of 0 or
                // less disables the reminder.
                if (remind > 0 && value >= 0 && value <= remind && isNoAD) {
                    String text = "";
                    if (value == 0) {
                        text = "您的VIP" + "将于今天到期";
                    } else {
                        text = String.format("VIP还有%s天过期", value);
                    }
                    // This builder and its listeners repeat those of the non-VIP branch; only the
                    // title and message differ.
                    CommonDialog.Builder builder = DialogFactory.createBuilder(activity).setCancelable(true).setTitle(text).setMessage("过期后将无法练习口语");
                    if (isToPay) {
                        builder.setNegativeText(R.string.ssound_txt_buy_vip_later).setNegativeListener((dialog, which) -> {
                            dialog.dismiss();
                        });
                    }
                    builder.setPositiveText(isToPay ? R.string.ssound_txt_buy_vip : R.string.ssound_txt_token_time_out_ok).setPositiveListener((dialog, which) -> {
                        dialog.dismiss();
                        if (isToPay) {
                            AppRouter.getInstance().openVipCenter(activity, new RouteLostCallback() {
                                @Override
                                public void onLost(Postcard postcard) {
                                    super.onLost(postcard);
                                    if (AppConfig.getInstance().getOrderInfo() != null) {
                                        AppConfig.getInstance().getOrderInfo().open();
                                    } else {
                                        Toast.makeText(activity, "没有支付模块", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                    builder.build().show();
                }
            } catch (NumberFormatException e) {
                // 字符串不是正确的数字格式时不弹窗
            }
        }

    }

    /**
     * 网络不好时请重试提示
     */
    public static void showNoNetDialog(final Activity activity) {
        if (activity != null) {
            // The positive button opens the general system settings screen rather than this app's
            // details page, then dismisses.
            DialogFactory.createBuilder(activity).setTitle("网络不稳定").setMessage("请切换其他网络后进行重试").setPositiveListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                    dialog.dismiss();
                }
            }).setPositiveText(R.string.ssound_txt_dialog_setting).setNegativeListener((dialog, which) -> {
                dialog.dismiss();
            }).setNegativeText(R.string.ssound_txt_dialog_common_cancel).build().show();
        }
    }

}
