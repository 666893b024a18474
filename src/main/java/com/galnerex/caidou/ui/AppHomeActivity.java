/*
 * Home screen opened by its router path, which builds a bottom tab bar whose fragments depend on
 * AppConfig flags and reacts to EventBusManager messages by switching tabs, showing dialogs or
 * opening pages. On a fresh start onCreate builds the tabs and sends users with no stored name to
 * SettingNameActivity; on recreation onRestoreInstanceState rebuilds the tabs at the saved
 * position instead. onCreate then requests storage permission for an update check, decides from a
 * per-user date record whether to show the VIP dialog, registers account callbacks and reports the
 * push registration id. currentTabPosition is shared with TabClickCallback and the event handler.
 */
package com.galnerex.caidou.ui;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.statusbar.StatusBarUtil;
import com.example.ui.util.statusbar.StatusBars;
import com.example.ui.widget.tabview.TabItem;
import com.example.ui.widget.tabview.TabView;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.ixnevel.h5.util.H5UrlBuilder;
import com.ixnevel.h5.ui.BrowserActivity;
import com.ixnevel.mockexam.ui.mockexam.MockExamFragment;
import com.galnerex.caidou.AppConstants;
import com.galnerex.caidou.data.UserInfoRepository;
import com.galnerex.caidou.util.Navigator;
import com.galnerex.caidou.util.TabHelper;
import com.galnerex.common.AppRouter;
import com.galnerex.common.callback.RouteLostCallback;
import com.galnerex.composition.CompositionCorrectFragment;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.RouterPrefs;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.my.ui.MeFragment;
import com.galnerex.my.ui.setting.SettingNameActivity;
import com.galnerex.practive.ui.PracticeTabFragment;
import com.galnerex.task.ui.XSTaskWorkFragment;
import com.galnerex.xiaot.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/main/activity_home")
public class AppHomeActivity extends BaseActivity implements EventBusManager.SubscriberListener {
    private static final String TAG = "AppHomeActivity";
    /**
     * Static flag read in onResume and cleared there before the exchange dialog is shown, so one
     * true value produces one dialog.
     */
    public static boolean exchangeSuccess;
    protected TabView tabView;
    /**
     * Index of the selected tab: TabClickCallback writes it on clicks, two event types reset it to
     * 0, and it is saved under "position" and passed to setTabViewDefaultPosition whenever tabs
     * are built.
     */
    protected int currentTabPosition = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; starting at 0 puts
     * the first press outside the 2000 ms window.
     */
    protected long lastBackPressTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_student_home);
        // Registered before anything else and unregistered in onDestroy, so onEventHandler can
        // receive events between the two calls.
        EventBusManager.getInstance().register(this);
        tabView = findViewById(R.id.tabView);
        // A null bundle means a fresh start; on recreation onRestoreInstanceState builds the tabs
        // itself, so building them here too would do it twice. The name check also runs only on a
        // fresh start.
        if (null == savedInstanceState) {
            initTabs();
            if (TextUtils.isEmpty(UserInfoManager.getInstance().getUserName())) {
                Bundle bundle = new Bundle();
                bundle.putString("FromActivity", "AppHomeActivity");
                Navigator.openActivity(this, SettingNameActivity.class, bundle);
                // Returning here skips the permission request, VIP dialog, callback registration
                // and push setup for this creation.
                return;
            }
        }
        // The request is skipped only when both the device check and the store check are true.
        if (!AppConfig.getInstance().isArchytasDevice() || !AppConfig.getInstance().isXiaomiStore()) {
            PermissionHelp.with(this)
                    .permissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                    .request(AppUpdatePermissionCallback.create(this));
        }

        UploadESLogUtil.uploadForVip(TAG + "_" +
                "user.vip", UserInfoManager.getInstance().getVipLevel());
        // shouldShowVipDialog saves today's value for the user as a side effect, so a second call
        // on the same value would return false.
        XSDialogUtils.showVipDialog(this, shouldShowVipDialog(), true);
        // When reached on a fresh start, this follows the AccountRecheckCallback that initTabs
        // passed to the same setter.
        AppConfig.getInstance().setProfile(AccountCheckCallback.create(this));
        //==================================上报jpush=========================================
        reportRegistrationId();
        JPushInterface.setChannel(getApplicationContext(), AppConfig.getInstance().getAppName());
    }

    /**
     * 添加布局
     */
    public void initTabs() {
        StatusBarUtil.setTransparentStatusBar(getWindow(), true);
        // If dark status bar text cannot be set, the shared StatusBars.showStatusBarColor flag is
        // turned off.
        boolean darkStatusBarText = StatusBars.setDarkStatusBarText(this, true);
        if (!darkStatusBarText) {
            StatusBars.showStatusBarColor = false;
        }
        //初始化管理管理助手  url,CallBack
        AppConfig appConfig = AppConfig.getInstance();
        appConfig.setAppInfoUrl(AppConstants.appInfoUrl);
        appConfig.setEnv(AppConstants.env);
        appConfig.setProfile(AccountRecheckCallback.create(this));

        // Tabs are added in a fixed order (homework, practice, mock exam, composition), each only
        // when its AppConfig flag is on, and the personal tab is always appended last.
        List<TabItem> items = new ArrayList<TabItem>();
        Fragment fragment;
        if (AppConfig.getInstance().isShowHomeWork()) {
            fragment = XSTaskWorkFragment.newInstance();
            TabItem taskWik = new TabItem(R.drawable.ssound_ic_skin_tab_homework, zty.composeaudio.R.color.ssound_colorPrimary,
                    zty.composeaudio.R.color.ssound_color_c1c1c1, AppConfig.getInstance().getHomeWorkText(), fragment);
            items.add(taskWik);
        }
        if (AppConfig.getInstance().isShowPractice()) {
            fragment = PracticeTabFragment.newInstance();
            TabItem practice = new TabItem(R.drawable.ssound_ic_skin_tab_exercise, zty.composeaudio.R.color.ssound_colorPrimary,
                    zty.composeaudio.R.color.ssound_color_c1c1c1, "练习", fragment);
            items.add(practice);
        }
        if (AppConfig.getInstance().isShowMockExam()) {
            fragment = MockExamFragment.newInstance();
            TabItem exam = new TabItem(R.drawable.ssound_ic_tab_exam, zty.composeaudio.R.color.ssound_colorPrimary,
                    zty.composeaudio.R.color.ssound_color_c1c1c1, "模考", fragment);
            items.add(exam);
        }
        if (AppConfig.getInstance().isShowDubbing()) {
            fragment = CompositionCorrectFragment.newInstance();
            TabItem composition = new TabItem(R.drawable.ssound_ic_skin_tab_composition, zty.composeaudio.R.color.ssound_colorPrimary,
                    zty.composeaudio.R.color.ssound_color_c1c1c1, "作文批改", fragment);
            items.add(composition);
        }
        fragment = MeFragment.newInstance();
        //个人中心
        TabItem personal = new TabItem(R.drawable.ssound_ic_skin_tab_me, zty.composeaudio.R.color.ssound_colorPrimary,
                zty.composeaudio.R.color.ssound_color_c1c1c1, "我的", fragment);
        items.add(personal);
        // currentTabPosition is 0 on a fresh start and the saved value when called from
        // onRestoreInstanceState.
        tabView.setTabViewDefaultPosition(currentTabPosition);
        tabView.setTabs(items, getSupportFragmentManager());
        // OperationTransActivity sets the red_dot preference to true when it is destroyed.
        boolean redDot = XSSpUtil.getSingleInstance().getBoolean("red_dot");
        tabView.setRedDot(redDot);
        // Index of the personal tab, which is the last item: 4 when all four optional tabs are
        // shown, 0 when none are. TabClickCallback compares clicked indexes against it.
        final int position = items.size() - 1;//我的标签位置
        TabHelper tabHelper = new TabHelper(tabView);
        tabView.setOnTabChildClickListener(TabClickCallback.create(this, position, tabHelper));
    }

    /**
     * Reads a JSON object mapping each user id to the TimeUtil.getTodayData value from the last
     * time the dialog was allowed. Returns true unless this user's stored value equals today's.
     * Example: with {"u1":"D"} stored, user u1 and today D give false and nothing is written;
     * today E gives true and saves {"u1":"E"}. Entries for other users are kept, and an empty
     * store starts a new object, so the first call returns true.
     */
    private boolean shouldShowVipDialog() {
        String userId = UserInfoManager.getInstance().getUserId();
        String currentTimeForVip = TimeUtil.getTodayData();
        boolean shouldShow = true;
        try {
            JSONObject jsonObject;
            String vipStr = RouterPrefs.getInstance(this).getCurrentTimeForVip();
            if (TextUtils.isEmpty(vipStr)) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(vipStr);
            }
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key_user = keys.next();
                String value_data = jsonObject.getString(key_user);
                if (TextUtils.equals(userId, key_user)) {
                    shouldShow = !TextUtils.equals(currentTimeForVip, value_data);
                }
                LogUtils.warn("userId: " + key_user + ", data: " + value_data);
            }
            if (shouldShow) {
                jsonObject.put(userId, currentTimeForVip);
                RouterPrefs.getInstance(this).setCurrentTimeForVip(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return shouldShow;
    }

    /**
     * Sends the push registration id with the access token only while no id is stored. The id is
     * saved only when the server answers true, so an error or a false answer leaves the store
     * empty and the report repeats on the next creation.
     */
    private void reportRegistrationId() {
        final RouterPrefs prefs = RouterPrefs.getInstance(this);
        final String jpushRegistrationId = prefs.getJpushRegistrationId();
        if (TextUtils.isEmpty(jpushRegistrationId)) {
            String registrationID = JPushInterface.getRegistrationID(this);
            Map<String, String> map = new HashMap<>();
            map.put("device_type", "0");
            map.put("registration_id", registrationID);
            map.put("access-token", AppConfig.getInstance().getAccessToken());
            Api.instance()
                    .getUserService()
                    .report(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver<BaseEntity<Boolean>>() {
                        @Override
                        public void onNext(@NonNull BaseEntity<Boolean> entity) {
                            if (entity.data) {
                                prefs.setJpushRegistrationId(registrationID);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });
        }
    }

    @Override
    public void onEventHandler(@NonNull EventBusManager.MessageEvent event) {
        // Event types are plain numbers shared with the code that posts them; unmatched types are
        // ignored.
        switch (event.eventType) {
            // Both types jump to the first tab at index 0 and keep currentTabPosition in step with
            // the selection.
            case 60000115:
            case 70000107://跳转work
                Log.e(TAG, "跳转到作业fragment");
                currentTabPosition = 0;
                tabView.selectTab(currentTabPosition);
                break;
            case 60000116:
                // The dialog is suppressed while the top activity's class name contains either
                // listed name, and it needs a String payload.
                String topActivityName = ActivityManager.getInstance().getTopActivity().getLocalClassName();
                if (!topActivityName.contains("PendingeUploadActivity")
                        && !topActivityName.contains("TestPaperV1Activity")) {
                    Object data = event.data;
                    if (data != null && data instanceof String) {
                        // Routed through UIThreadUtil so the dialog is shown on the main thread,
                        // whichever thread delivered the event.
                        UIThreadUtil.ensureRunOnMainThread(WorkDeleteDialogAction.create(this, data));
                    }
                }
                break;
            case 60000108:
                // The payload is cast directly, so it has to be a String or null. A null or empty
                // url opens the VIP center; any other url opens a browser page built by
                // buildNativeUrl.
                String url = (String) event.data;
                if (TextUtils.isEmpty(url)) {
                    AppRouter.getInstance().openVipCenter(this, new RouteLostCallback() {
                        @Override
                        public void onLost(Postcard postcard) {
                            // If the VIP center route is lost, the order action held by AppConfig
                            // runs instead, when one is set.
                            super.onLost(postcard);
                            if (null != AppConfig.getInstance().getOrderInfo()) {
                                AppConfig.getInstance().getOrderInfo().execute();
                            }
                        }
                    });
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("URL", H5UrlBuilder.buildNativeUrl(url));
                    Navigator.openActivity(this, BrowserActivity.class, bundle);
                }
                break;
            case 60000107:
                // This type always opens the browser, with the url built by buildUrl rather than
                // buildNativeUrl.
                String url2 = (String) event.data;
                Bundle bundle = new Bundle();
                bundle.putString("URL", H5UrlBuilder.buildUrl(url2));
                Navigator.openActivity(this, BrowserActivity.class, bundle);
                break;
            case 60000111:
                loadUserInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches user settings with the access token through RetrofitRequestManager; subscribe starts
     * the request only after the source and callback are set. On success the entity is passed to
     * onUserInfoLoaded on the same callback object.
     */
    public void loadUserInfo() {
        final String KEY_ACCESS_TOKEN = "access-token";
        Map<String, String> map = new HashMap<>();
        map.put(KEY_ACCESS_TOKEN, AppConfig.getInstance().getAccessToken());
        RetrofitRequestManager requestManager = new RetrofitRequestManager<UserInfoSettingEntity>(this);
        requestManager.setSourceObservable(UserInfoRepository.getInstance().fetchUserInfo(map));
        requestManager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
            @Override
            public void onSuccess(UserInfoSettingEntity userInfoSettingEntity) {
                onUserInfoLoaded(userInfoSettingEntity);
            }

            @Override
            public void onFailure(String s, String s1, boolean b) {

            }

            public void onUserInfoLoaded(UserInfoSettingEntity entity) {
            }
        });
        requestManager.subscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //兑换成功
        if (exchangeSuccess) {
            exchangeSuccess = false;
            Navigator.showDialog(this, "恭喜您兑换成功",
                    "您已拥有" + AppConstants.vipPrefix + "30天VIP会员权限",
                    "VIP会员截止日期: " + UserInfoManager.getInstance().getVipEndDate());
        }
    }



    @Override
    protected String[] getNeedPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE};
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores only the tab index, which onRestoreInstanceState reads back under the same key.
        outState.putInt("position", currentTabPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Android calls this only with a saved bundle, after onCreate has skipped initTabs. The
        // position is restored first so initTabs opens on the saved tab.
        currentTabPosition = savedInstanceState.getInt("position");
        initTabs();
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 重写返回键逻辑，实现双击返回
     *
     * @param keyCode 返回键标识
     * @param event   按键事件
     * @return boolean
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed by returning true, so default back handling never runs;
        // other keys go to the superclass.
        boolean isBackKey = keyCode == KeyEvent.KEYCODE_BACK;
        if (isBackKey) {
            handleBackPress();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    protected void handleBackPress() {
        // Example: with the last press at 0, a press at 10000 ms gives 10000 > 2000, so the hint
        // shows and the time becomes 10000. A press at 11500 then gives 1500 and finishes the
        // activity; a press at 12500 instead gives 2500 and shows the hint again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusManager.getInstance().unRegister(this);
    }
}
