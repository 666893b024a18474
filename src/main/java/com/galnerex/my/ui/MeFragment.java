/*
 * Builds the profile page: after the layout's views are looked up, refreshPage either shows the
 * offline layout or waits for AppConfigHelper to confirm that user info exists, then binds click
 * listeners, user info and VIP status. Every displayed value is read from the UserInfoManager
 * singleton, and the VIP text changes with AppConfig flags such as isCustomDevice and isPayAble.
 * Event-bus codes handled in onEventHandler rebind parts of the page, and fetchUserInfo reloads
 * the profile from the server into that singleton, posting an event when the server reports VIP.
 * The eyeCareOn field carries eye-care state from one event code to another.
 */
package com.galnerex.my.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.util.DensityUtils;
import com.example.ui.widget.AbnormalStateView;
import com.example.ui.widget.MyInfoItemView;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.common.callback.RouteLostCallback;
import com.galnerex.my.R;
import com.galnerex.my.eyecare.EyeCareManager;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description：我的页面
 */

public class MeFragment extends BaseFragment {
    //个人信息存储类
    private UserInfoManager userInfoStore;

    /**
     * Returns a fragment without arguments. All of its view state is built later in setupViews.
     */
    public static MeFragment newInstance() {
        return new MeFragment();
    }

    //头像控件
    private SimpleDraweeView avatarView;
    //姓名控件
    private TextView nameText;
    //VIP信息
    private TextView vipInfoText;
    //VIP标记
    private ImageView vipPointView;
    //错题本
    private MyInfoItemView wrongBookItem;
    //意见反馈
    private MyInfoItemView feedbackItem;
    //好评支持
    private MyInfoItemView scoreItem;
    //常见问题
    private MyInfoItemView questionItem;
    //我的VIP
    private MyInfoItemView vipItem;
    //我的班级
    private MyInfoItemView classItem;
    //订单
    private MyInfoItemView orderItem;
    //保护视力
    private MyInfoItemView saveEyesItem;
    //防护视力开关的临时存储
    private boolean eyeCareOn;

    /**
     * setState is given 1 when refreshPage starts an online load and 2 when its error click
     * retries.
     */
    AbnormalStateView stateView;

    private SToolBar toolBar;

    /**
     * Shown only when refreshPage finds no network. homeworkRefreshText inside it retries by
     * calling refreshPage again.
     */
    private RelativeLayout networkErrorLayout;

    private TextView homeworkRefreshText;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_me;
    }

    @Override
    protected void setupViews() {
        // Every lookup here has to finish before refreshPage runs below, because both of its
        // branches use networkErrorLayout, stateView and toolBar without null checks.
        stateView = (AbnormalStateView)findViewById(R.id.abnormal_state_view);
        avatarView = (SimpleDraweeView)findViewById(R.id.student_big_photo);
        vipPointView = (ImageView)findViewById(R.id.vip_point);
        nameText = (TextView)findViewById(R.id.student_name);
        vipInfoText = (TextView)findViewById(R.id.vip_info);
        vipItem = (MyInfoItemView)findViewById(R.id.item_vip);
        classItem = (MyInfoItemView)findViewById(R.id.item_class);
        orderItem = (MyInfoItemView)findViewById(R.id.item_my_order);
        wrongBookItem = (MyInfoItemView)findViewById(R.id.item_wrong_book);
        feedbackItem = (MyInfoItemView)findViewById(R.id.item_feedback);
        scoreItem = (MyInfoItemView)findViewById(R.id.item_score);
        questionItem = (MyInfoItemView)findViewById(R.id.item_question);
        saveEyesItem = (MyInfoItemView)findViewById(R.id.item_save_eyes);
        toolBar = (SToolBar)findViewById(R.id.id_me_tool_bar);
        networkErrorLayout = (RelativeLayout)findViewById(R.id.rv_no_network);
        homeworkRefreshText = (TextView)findViewById(R.id.text_fresh_homework);
        homeworkRefreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshPage();
            }
        });
        // Assigned before refreshPage because the completion callback reads user data through this
        // field in bindUserInfo and refreshVipStatus.
        userInfoStore = UserInfoManager.getInstance();
        //绑定监听
        refreshPage();
    }

    /**
     * Runs in two modes. Online, it shows the content, makes the toolbar transparent and waits for
     * the user-info callback. Offline, it shows only the error layout with an opaque toolbar.
     * Listeners are bound only inside the online callback, so after an offline first load the
     * items have no click handlers until a later refresh succeeds. Each successful refresh binds
     * them again, replacing the earlier listeners.
     */
    final void refreshPage(){
        if (XSNetUtils.isNetAvailableFast()) {
            //网络错误提示
            networkErrorLayout.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
            //ToolBar 隐藏
            toolBar.getBackground().setAlpha(0);
            toolBar.setRightVisibility(View.VISIBLE);

            stateView.setState(1);
            //请求用户信息，同步信息到本地
            AppConfigHelper.instance()
                    .makeSureUserInfoExist(new AppConfigHelper.OnCompleteBaseInfo() {
                        // mistakeCode is ignored, so the page binds whatever UserInfoManager
                        // already stores, whether or not the request succeeded.
                        @Override
                        public void onComplete(int mistakeCode) {
                            bindListeners();
                            bindUserInfo();
                            refreshVipStatus();
                        }
                    });
        }else{
            //网络错误提示
            networkErrorLayout.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.INVISIBLE);
            toolBar.getBackground().setAlpha(255);
            toolBar.setRightVisibility(View.GONE);
        }
    }


    /**
     * 绑定我的页面用户信息
     */
    private void bindUserInfo() {
        // Returns when the fragment has no activity, because styleAvatar and the default-avatar
        // drawable both need a context.
        if (mActivity == null) {
            return;
        }
        styleAvatar();
        //用户头像地址
        String avatar = userInfoStore.getAvatar();
        // A non-empty avatar string is parsed into a URI for the drawee view. An empty one falls
        // back to a default background, set only on API 16 and above, where View.setBackground
        // exists.
        if (!TextUtils.isEmpty(avatar)) {
            Uri uri = Uri.parse(avatar);
            avatarView.setImageURI(uri);
        } else {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                //默认头像
                avatarView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ssound_ic_skin_station_head));
            }
        }
        //用户姓名
        nameText.setText(userInfoStore.getName());
        /**
         * 特定设备不显示VIP有效期
         */
        if (AppConfig.getInstance().isCustomDevice()) {
            // On custom devices only vipItem's visibility is decided. No expiry text is computed,
            // and vipInfoText keeps its current visibility.
            if (AppConfig.getInstance().isProductOne()) {
                vipItem.setVisibility(View.VISIBLE);
            } else {
                vipItem.setVisibility(View.GONE);
            }
        } else {
            // Outside custom devices exactly one of vipInfoText and vipItem is visible, depending
            // on isPayAble, and the expiry text below goes to whichever one is shown.
            vipInfoText.setVisibility(
                    AppConfig.getInstance().isPayAble() ? View.GONE : View.VISIBLE
            );
            vipItem.setVisibility(
                    AppConfig.getInstance().isPayAble() ? View.VISIBLE : View.GONE
            );

            if (!AppConfig.getInstance().isPayAble()) {
                //VIP过期时间
                String strTryoutEndtime = UserInfoManager.getInstance().getTryoutVipEndtime();
                String strVipEndtime = UserInfoManager.getInstance().getVipEndtime();
                //转换成时间戳
                long vipEndtimeLong = TimeUtil.getMillis(strVipEndtime);
                //获取用户试用到期时间转换成时间戳
                if (TextUtils.isEmpty(strTryoutEndtime)) {
                    strTryoutEndtime = TimeUtil.getTodayData();
                }
                long tryoutTimeLong = TimeUtil.getMillis(strTryoutEndtime);
                //当前时间
                long currentTimeLong = TimeUtil.getNow();
                String vipEndtimeStr = "";
                //如果正式VIP到期最终时间小于当前时间排除正式VIP无效
                if (vipEndtimeLong < currentTimeLong) {
                    if (tryoutTimeLong < currentTimeLong) { //二者都小于当前时间代表已过期
                        vipEndtimeStr = "VIP已过期";
                    } else {
                        vipEndtimeStr = String.format("VIP截止日期：%s", strTryoutEndtime);
                    }
                } else {
                    vipEndtimeStr = String.format("VIP截止日期：%s", strVipEndtime);
                }
                vipInfoText.setText(vipEndtimeStr);
            } else {
                //VIP过期时间
                String strTryoutEndtime = UserInfoManager.getInstance().getTryoutVipEndtime();
                String strVipEndtime = UserInfoManager.getInstance().getVipEndtime();
                //转换成时间戳
                long vipEndtimeLong = TimeUtil.getMillis(strVipEndtime);
                //获取用户试用到期时间转换成时间戳
                if (TextUtils.isEmpty(strTryoutEndtime)) {
                    strTryoutEndtime = TimeUtil.getTodayData();
                }
                long tryoutTimeLong = TimeUtil.getMillis(strTryoutEndtime);
                //当前时间
                long currentTimeLong = TimeUtil.getNow();
                String vipEndtimeStr = "";
                //如果正式VIP到期最终时间小于当前时间排除正式VIP无效
                if (vipEndtimeLong < currentTimeLong) {
                    if (tryoutTimeLong < currentTimeLong) { //二者都小于当前时间代表已过期
                        vipEndtimeStr = "VIP已过期";
                    } else {
                        vipEndtimeStr = String.format("VIP截止日期：%s", strTryoutEndtime);
                    }
                } else {
                    vipEndtimeStr = String.format("VIP截止日期：%s", strVipEndtime);
                }
                // In refreshPage, refreshVipStatus runs right after this method and replaces this
                // subtitle when isVipValid is true.
                vipItem.setSubTitleView(vipEndtimeStr);
            }
        }
        classItem.setVisibility(AppConfig.getInstance().isShowMyClass() ? View.VISIBLE : View.GONE);
        //班级信息
        if (userInfoStore.getClassId() == null || TextUtils.isEmpty(userInfoStore.getClassId()) || "0".equals(userInfoStore.getClassId())) {
            classItem.setSubTitleView("添加班级");
        } else {
            classItem.setSubTitleView(userInfoStore.getClassName());
        }
        //订单 gone
        orderItem.setVisibility(View.GONE);
        //意见反馈
        feedbackItem.setVisibility(View.VISIBLE);
        //好评支持 gone
        scoreItem.setVisibility(View.GONE);
        //保护视力
        saveEyesItem.setVisibility(
                AppConfig.getInstance().isCustomDevice() ? View.GONE : View.VISIBLE
        );
        //保护视力 -- 显示switch
        saveEyesItem.showSwitchMode();
        //保护视力 -- 设置问号图标
        saveEyesItem.setTitleIcon(R.drawable.ssound_ic_save_eye_help);
    }

    /**
     * 绑定各种事件监听器
     */
    private void bindListeners() {
        // The error click sets state 2 first. refreshPage then sets state 1 if the network is
        // available, and otherwise hides stateView.
        stateView.setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stateView.setState(2);
                refreshPage();
            }
        });



        vipItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the router cannot resolve the VIP center, onLost falls back to the order-info
                // opener from AppConfig. When no opener is configured, it shows a toast instead.
                AppRouter.getInstance().openVipCenter(getActivity(), new RouteLostCallback() {
                    @Override
                    public void onLost(Postcard card) {
                        super.onLost(card);
                        if (AppConfig.getInstance().getOrderInfo() != null) {
                            AppConfig.getInstance().getOrderInfo().open();
                        } else {
                            ToastUtils.showShort("未添加支付页面");
                        }
                    }
                });
            }
        });
        classItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.getInstance().openMyClass();
            }
        });
        feedbackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.getInstance().openFeedBack();
            }
        });
        orderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        wrongBookItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.getInstance().openWroogBook(true);
            }
        });
        scoreItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds an app-store details URI from the configured package name. Any
                    // exception from startActivity, such as no app handling the market scheme, is
                    // caught and reported with a toast.
                    Uri uri = Uri.parse("market://details?id=" + AppConfig.getInstance().getAppPackage());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("手机未装应用市场");
                }
            }
        });
        questionItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.getInstance().openCommonProblem();
            }
        });
        saveEyesItem.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XSDialogUtils.showEyeCareDialog(mActivity);
            }
        });
        // Turning the switch on requires overlay permission. Without it the switch is set back to
        // false, and that change calls this listener again with isChecked false, so disableEyeCare
        // runs as well.
        saveEyesItem.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.warn("isChecked: " + isChecked);

                // Permission is checked only when switching on; switching off always goes to
                // disableEyeCare.
                if (isChecked && !checkOverlayPermission()) {
                    saveEyesItem.getSwitchView().setChecked(false);
                    return;
                }

                // Enabling calls prepareEyeCare and then enableEyeCare each time. Disabling makes
                // a single call.
                if (isChecked) {
                    EyeCareManager.getInstance().prepareEyeCare();
                    EyeCareManager.getInstance().enableEyeCare();
                } else {
                    EyeCareManager.getInstance().disableEyeCare();
                }
            }
        });
        toolBar.setRightClickListener(new SToolBar.RightClickListener() {
            @Override
            public void onClick(View v) {
                AppRouter.getInstance().openMy();
            }
        });
    }

    /**
     * 给头像添加边框
     */
    private void styleAvatar() {
        // getRoundingParams returns null when the drawee hierarchy has no rounding configured, and
        // then the avatar gets neither the border nor the circle. The 2dp border width is
        // converted to pixels for the current density.
        RoundingParams params = avatarView.getHierarchy().getRoundingParams();
        if (params != null) {
            int borderColor = ContextCompat.getColor(mActivity, R.color.ssound_colorPrimaryDark);
            float borderWidth = DensityUtils.dp2px(mActivity, 2.0F);
            params.setBorder(borderColor, borderWidth);
            params.setRoundAsCircle(true);
            avatarView.getHierarchy().setRoundingParams(params);
        }
    }

    /**
     * 检测窗口权限
     */
    public boolean checkOverlayPermission() {
        // Below API 23 the result is always true. On API 23 and above, a missing overlay
        // permission opens the system settings screen, shows a toast and returns false, which
        // makes the switch listener uncheck the switch.
        boolean isPermitted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mActivity)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivity(intent);
                ToastUtils.showCenterToast("请先开启权限");
                isPermitted = false;
            }
        }
        return isPermitted;
    }

    /**
     * Each time the fragment becomes visible again, the VIP marker and subtitle are refreshed and
     * onResume is called directly.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //可见
        if (!hidden) {
            refreshVipStatus();
            onResume();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the shared EyeCareManager when the fragment leaves its activity.
        EyeCareManager.getInstance().release();
    }

    /**
     * 事件总线回调
     *
     * @param messageEvent 事件实体
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        // Code 10000101 stores whether eye care is enabled for the activity in eyeCareOn and
        // resumes it if so. Code 10000100 acts only when that flag is set: it re-enables eye care
        // if the switch is still checked, then clears the flag so one 10000101 leads to at most
        // one re-enable.
        switch (messageEvent.eventType) {
            case 10000101:
                eyeCareOn = EyeCareManager.isEyeCareEnabled(mActivity);
                if (eyeCareOn) {
                    EyeCareManager.getInstance().resumeEyeCare();
                }
                break;
            case 10000100:
                if (eyeCareOn) {
                    if (saveEyesItem.getSwitchView().isChecked()) {
                        EyeCareManager.getInstance().enableEyeCare();
                    }
                    eyeCareOn = false;
                }
                break;
            //个人信息变更
            case 20000100:
            // Each of these codes rebinds the whole user-info section from the stored values.
            case 30000101:
            case 30000104:
            case 70000104:
                bindUserInfo();
                break;
            //更新vip状态
            case 50000100:
                refreshVipStatus();
                break;
            case 30000102:
                // Reloads the profile from the server. This happens only when the stored VIP is
                // not valid; see fetchUserInfo.
                fetchUserInfo();
                break;
            case 30000105:
                // The event data must be a String avatar address. Any other type throws a
                // ClassCastException here.
                Uri uri = Uri.parse((String)messageEvent.data);
                avatarView.setImageURI(uri);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新Vip状态
     */
    private void refreshVipStatus() {

        // Skips all work when the activity is gone or finishing, because the code below reads
        // resources through mActivity.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (vipPointView != null) {
            // The VIP marker is visible only when the stored vip value equals 1.
            vipPointView.setVisibility(userInfoStore.getVip() == 1 ? View.VISIBLE : View.GONE);
        }
        //检测Vip有效性
        UserInfoManager store =UserInfoManager.getInstance();
        // When VIP is not valid, nothing here changes, and the subtitle keeps whatever text
        // bindUserInfo set.
        if (store.isVipValid()) {
            vipItem.setSubTitleViewColor(mActivity.getResources().getColor(R.color.ssound_time_end));
            vipItem.setSubTitleView(mActivity.getString(R.string.ssound_txt_vip_limit, store.getVipEndtime()));

        }
    }

    /**
     * Requests the profile only when the stored VIP is not valid and an activity is attached. The
     * access token is sent in the request map. The request runs on the IO scheduler and its result
     * is delivered on the main thread.
     */
    public void fetchUserInfo(){
        //不是付费学员走正常逻辑
        if (getActivity() == null) {
            return;
        }
        if (!UserInfoManager.getInstance().isVipValid()) {
            Map<String, String> map = new HashMap<>();
            map.put("access-token", AppConfig.getInstance().getAccessToken());
            Api.instance()
                    .getUserService()
                    .getUserInfo(map)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver() {
                        @Override
                        public void onNext(Object o) {
                            // The emitted object is cast to BaseEntity without a check. A null
                            // result is ignored and nothing is stored.
                            handleResult((BaseEntity) o);
                        }

                        public void handleResult(BaseEntity<UserInfoSettingEntity> result) {
                            if (result != null) {
                                saveUserInfo(result);
                            }
                        }
                    })
            ;
        }
    }

    private void saveUserInfo(BaseEntity<UserInfoSettingEntity> result) {
        UserInfoSettingEntity data = result.data;
        if (data != null) {
            UserInfoManager userInfoManager = UserInfoManager.getInstance();
            String userId = data.id;
            // setUserId is skipped for an empty id, but setId on the next line always receives
            // data.id, even when it is empty.
            if (!TextUtils.isEmpty(userId)) {
                userInfoManager.setUserId(userId);
            }
            userInfoManager.setId(data.id);
            userInfoManager.setMobile(data.mobile);
            userInfoManager.setUsername(data.username);
            userInfoManager.setTrueName(data.truename);
            userInfoManager.setSex(data.sex);
            userInfoManager.setAvatar(data.avatar);
            userInfoManager.setRole(data.role);
            int isVip = data.isVip;
            if (isVip == 1) {
                // Posts code 50000100 whenever the server reports isVip equal to 1. In
                // onEventHandler that code calls refreshVipStatus.
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100));
            }
            userInfoManager.setVip(isVip);
            UploadESLogUtil.uploadForVip("MeFragment_saveUserInfo_data.isVip", data.isVip);
            userInfoManager.setVipEndtime(data.vipEndtime);
            userInfoManager.setTryoutVipEndtime(data.tryoutVipEndtime);
            userInfoManager.setVipDays(data.vipDays);
            String studentId = data.studentId;
            // As with the user id, an empty student id leaves the stored one in place. The
            // remaining fields are always overwritten, including with null values.
            if (!TextUtils.isEmpty(studentId)) {
                userInfoManager.setStudentId(studentId);
            }
            userInfoManager.setStudentState(data.studentState);

            userInfoManager.setSchoolId(data.schoolId);
            userInfoManager.setSchoolName(data.schoolName);
            userInfoManager.setClassId(data.classId);
            userInfoManager.setClassName(data.className);
            userInfoManager.setGradeId(data.gradeId);
            userInfoManager.setGradeName(data.gradeName);
            userInfoManager.setVersionId(data.versionId);
            userInfoManager.setPeriod(data.period);
            userInfoManager.setPeriodName(data.periodName);
        }
    }
}
