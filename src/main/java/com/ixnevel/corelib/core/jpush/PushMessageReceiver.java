/*
 * Handles JPush callbacks, and acts only when a user opens a notification while logged in. The
 * notification's extras JSON is parsed into a JPushExtraEntity, and its type picks the path: type
 * 3 skips the server check, type 4 does nothing, and every other type first has its task id
 * checked through the user service. After that, checkPagerState looks at the top activity. If it
 * is an answering screen, a confirm dialog is shown; otherwise startMain opens the home screen and
 * posts EventBus messages that carry the entity onward. The other callbacks only log or delegate
 * to the superclass.
 */
package com.ixnevel.corelib.core.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.example.ui.widget.dialog.DialogFactory;
import com.google.gson.Gson;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.JPushExtraEntity;
import com.ixnevel.corelib.entity.TaskCheckEntity;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e(TAG, "[onMessage] " + customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageOpened] " + message);
        // Without a logged-in user the opened notification is ignored entirely, and no parse or
        // request happens.
        if (UserInfoManager.getInstance().isLogin()) {
            // notificationExtras holds the JSON that Gson maps onto JPushExtraEntity fields such
            // as type and task_id.
            String extra = message.notificationExtras;
            //解析扩展字段
            JPushExtraEntity entity = new Gson().fromJson(extra, JPushExtraEntity.class);

            // Type 3 goes straight to checkPagerState, and type 4 is dropped. All other values,
            // including 0, 1 and 2, reach startMain only after taskCheck succeeds.
            switch (entity.type) {
                case 3:
                    checkPagerState(entity);
                    break;
                case 4:
                    break;
                default:
                    //任务验证
                    taskCheck(entity);
                    break;


            }
        }

    }

    /**
     * 单元课程任务,验证任务的状态
     *
     * @param entity 扩展数据
     */
    private void taskCheck(final JPushExtraEntity entity) {
        String taskId = entity.task_id;
        // A missing or empty task_id stops here, so no request is sent and no navigation happens.
        if (TextUtils.isEmpty(taskId)) return;

        Map<String, String> map = new HashMap<>();
        map.put("task_id", taskId);
        // The access token travels in the same parameter map as task_id.
        map.put("access-token", AppConfig.getInstance().getAccessToken());
        // The request runs on the io scheduler. Results are observed on the main thread, because
        // checkPagerState may build a dialog or open screens.
        Api.instance().getUserService()
                .taskCheck(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<TaskCheckEntity>>() {
                    @Override
                    public void onNext(BaseEntity<TaskCheckEntity> response) {
                        // Navigation continues only when result_id is not "0". The returned
                        // result_id is copied onto the entity so it travels with the 70000108
                        // event posted by startMain.
                        String result_id = response.data.result_id;
                        //任务未被删除
                        if (!TextUtils.equals(result_id, "0")) {
                            entity.result_id = result_id;
                            checkPagerState(entity);
                        }
                    }
                });
    }

    /**
     * 处理当前页面的场景,并根据不同场景提供不同的跳转逻辑
     */
    private void checkPagerState(final JPushExtraEntity entity) {
        //根据当前页面层级结构确认在作答页面
        if (isDoWork()) {
            // Shown when an answering screen is on top, so leaving needs the user's confirmation.
            showJPushJumpDialog(entity);
        } else {
            startMain(entity);
        }
    }

    /**
     * 当前正在作答,跳转其他作业的提示框
     */
    private void showJPushJumpDialog(final JPushExtraEntity data) {
        // The dialog is attached to the current top activity, the same one isDoWork inspected.
        DialogFactory.createFailedDialog(ActivityManager.getInstance().getTopActivity())
                .setTitle("是否离开当前作业").setMessage("可能会导致当前作答进度丢失")
                .setPositiveButton("确认离开", (dialogInterface, which) -> {
                            // Confirming dismisses the dialog and runs the same startMain path
                            // used when no answering screen is open.
                            dialogInterface.dismiss();
                            //清楚Activity栈,跳转
                            startMain(data);
                        }
                )
                .setNegativeButton("继续作答", (dialogInterface, which) -> {
                            // Staying only dismisses the dialog and posts event 70000104. No
                            // navigation and no 70000108 event follow.
                            dialogInterface.dismiss();
                            //继续答题
                            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000104));
                        }
                )
                .build()
                .show();
    }

    /**
     * The order of events depends on the type. Type 3 posts 70000107 then 70000104. Types 0 and 1
     * post 70000107, 70000104, then 70000108 with the entity. Any other type, such as 2, posts
     * 70000107 then 70000108.
     */
    private void startMain(JPushExtraEntity extra) {
        //清除其他activity
        AppRouter.getInstance().openHome();
        // Posted after openHome and before the type-specific events, so subscribers see it first.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000107));

        int type = extra.type;
        // Type 4 never reaches here from onNotifyMessageOpened, so this test only decides among 0,
        // 1, 3 and the default-path types.
        if (type == 0 || type == 1 || type == 3) {
            //通知作业刷新
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000104));
        }

        // Only type 3 skips the event that carries the entity.
        if (type != 3) {
            //通知跳转事件
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000108, extra));
        }
    }


    /**
     * 判断作答前集合
     *
     * @return true:正在答题; false:不在作答
     */
    private boolean isDoWork() {
        // The list is rebuilt on every call. Matching uses contains on the local class name, so a
        // name that has an entry as a substring also counts as answering.
        List<String> list = new ArrayList<>();
        list.add("CountDownActivity");
        list.add("XSWordActivity");
        list.add("XSSentenceActivity");
        list.add("XSDictationActivity");
        list.add("XSTextActivity");
        list.add("XSTextPreviewActivity");
        list.add("RolePlayActivity");
        list.add("RolePlayPreviewActivity");
        list.add("OpenQuestionActivity");
        list.add("ChooseAnswerActivity");
        list.add("CompleteSentenceActivity");
        list.add("AnswerMenuActivity");
        list.add("TestPaperActivity");
        list.add("TestPaperV1Activity");
        list.add("DubbingListActivity");

        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        // With no top activity the name is "", which contains no entry, so the method returns
        // false and startMain is used.
        String activityName = topActivity != null ? topActivity.getLocalClassName() : "";

        for (String name : list) {
            if (activityName.contains(name)) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮");
        Bundle bundle = intent.getExtras();
        // Reads the action extra from the intent's extras bundle. Only the values my_extra1 to
        // my_extra3 get distinct log lines, and none of the branches acts beyond logging.
        String nActionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
        } else if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    /**
     * Arrival, dismissal, registration, connection and command callbacks only log what they
     * receive.
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageArrived] " + message);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(TAG, "[onNotifyMessageDismiss] " + message);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e(TAG, "[onRegister] " + registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e(TAG, "[onConnected] " + isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(TAG, "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The tag, alias and mobile-number results are passed unchanged to the
        // JPushMessageReceiver defaults.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

}
