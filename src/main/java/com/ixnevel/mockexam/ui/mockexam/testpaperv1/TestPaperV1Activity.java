/*
 * Runs one timed mock-exam session on screen. onCreate reads the launch extras, builds a
 * TPCorePresenter, starts the exam, and then answers the presenter's callbacks (the draw*, show*
 * and hide* methods of ITPUIOptionView). Those callbacks fill a RecyclerView with question
 * entities, update the status bar at the top, and open or close dialogs. drawUIWaitTime and
 * drawUIAnswerTime sleep one second per tick on the calling thread and post each display update to
 * the UI thread, while click handlers cut them short through the volatile jumpWait and answerTime
 * fields. drawUIPaperSubmitFailed can hold a background caller on a latch until the user picks
 * exit or retry. The static helpers at the end repeat the lambda bodies with the activity passed
 * in as a parameter.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.RecordProgress;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.keyboard.KeyboardHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.net.NetChangeInterface;
import com.ixnevel.corelib.core.net.NetWorkReceiverManager;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.CachePaths;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.TPAnswersEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTips;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTipsEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmpty;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmptyEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeModuleDesc;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeModuleDescEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginal;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginalEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEdit;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEditEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraph;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraphEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelect;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitle;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitleEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;
import com.ixnevel.mockexam.utils.DateUtils;
import com.ixnevel.mockexam.widget.MockVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Implements NetChangeInterface to learn when the network type changes, and ITPUIOptionView so the
 * presenter can drive every visible change of the exam screen.
 */
public class TestPaperV1Activity extends BaseActivity implements NetChangeInterface, ITPUIOptionView {
    private static final String TAG = TestPaperV1Activity.class.getSimpleName();
    /**
     * Intent extra keys shared by startActivity and onCreate. A value is only read back if both
     * sides use the same constant.
     */
    private static final String EXTRA_PUBLISH_ENTITY = "com.example.moldiest.ui.mocker.publish.publish";
    private static final String EXTRA_CURRENT_POS = "com.example.moldiest.ui.mocker.current_pos";
    private static final String EXTRA_TP_TOTAL_TIME = "com.example.moldiest.ui.mocker.tp_total_time";
    private static final String EXTRA_TP_START_TIME = "com.example.moldiest.ui.mocker.tp_start_time";
    private static final String EXTRA_TP_TASK_ID = "com.example.moldiest.ui.mocker.task_id";
    private static final String EXTRA_IS_H5 = "com.example.moldiest.ui.mocker.is_h5";
    private static final String EXTRA_RESULT_ID = "com.example.moldiest.ui.mocker.result_id";
    private static final String EXTRA_NAME = "com.example.moldiest.ui.mocker.exam.name";
    private static final String EXTRA_CREATE = "com.example.moldiest.ui.mocker.created";
    private static final String EXTRA_IS_CAN_STOP = "com.example.moldiest.ui.mocker.is_can_stop";  //能否强制终止测试
    private static final String EXTRA_COUNTDOWNTIME= "com.example.moldiest.ui.mocker.countdownTime" ;

    private SToolBar mSToolBar;
    private LinearLayout mTapLl;
    TextView mTvJumpAudio;
    private RecyclerView mRvContent;
    private WrapperLinerLayoutManager linearLayoutManager;
    private TPMockAdapter mAdapter;
    private Button mNext;
    private TextView mTapTitle;
    private TextView mTapTimeView;
    private ImageView mTapPicView;
    private TextView mTvSkipAudio;
    private TextView tvQueueSize;
    private LinearLayout mSubmitLl;
    private TextView mAgaintAnswerTv;
    private TextView myVoice;
    private TextView mSubmitTv;
    /**
     * Assigned in onCreate only when the publish extra is present. Most listeners and callbacks
     * dereference it without a null check, so they rely on onCreate having reached that point.
     */
    TPCorePresenter mTpCorePresenter;
    private CommonDialog mExitDialog;
    private CommonDialog workDeleteDialog;
    /**
     * Chooses where the completion dialog sends the user and which result location its description
     * names.
     */
    private boolean mIsH5;
    /**
     * Filled from EXTRA_TP_START_TIME. It is shown as the deadline in the exit dialog text built
     * by createDialog.
     */
    private String mTPResultEndTime;//考试结束时间
    /**
     * onCreate sets it to false, so testPaperBtn leaves the step-through buttons hidden and
     * unwired.
     */
    private boolean mIsDebug;       //是否是调试模式
    private RecordProgress mRecordProgressView;
    private View mRecordingIconLayout;
    /**
     * Built once in createDialog. It is shown instead of mExitDialog when the presenter still has
     * evaluation tasks queued.
     */
    private CommonDialog mEvalQueueDialog;
    /**
     * Null until drawUIEvalQueueSubmitting first runs, which replaces it with a new dialog on each
     * call. updateEvalQueueSize and dismissEvalQueueSubmitDialog check for null before using it.
     */
    private CommonDialog mEvalQueueSubmittingDialog;

    //检测网络变化
    private NetWorkReceiverManager netWorkReceiverManager;
    /**
     * Last network type seen. onNetChangeListener compares against it so that it only reacts to an
     * actual change of type.
     */
    private int netType;  //网络类型
    /**
     * Overwritten in onCreate from the extra, which defaults to false. When it is false, initView
     * starts a countdown that ends the exam on its own.
     */
    private boolean isCanStop = true; //能否强制终止考试
    private CountDownTimer countDownTimer;
    /**
     * Length of the forced countdown in milliseconds, because CountDownTimer takes milliseconds.
     */
    private long countdownTime;
    /**
     * Kept so that testPaperCompleteDialog and onDestroy can dismiss the network-failure dialog
     * later.
     */
    private CommonDialog mNetExceptionDialog;

    /**
     * Packs every argument into the launch intent. publish travels as a Parcelable, and
     * mockExamTime is stored under the start-time key that onCreate later treats as the exam end
     * time. result_id, not resultId, is the value onCreate hands to the presenter. countdownTime
     * is in milliseconds.
     */
    public static void startActivity(Activity activity, PublishEntity publish
            , int position, long totalTime, String mockExamTime, String resultId, boolean isH5,
                                     String result_id, String name, String created,
                                     boolean is_can_stop,long countdownTime) {
        Intent intent = new Intent(activity, TestPaperV1Activity.class);
        intent.putExtra(EXTRA_PUBLISH_ENTITY, publish);
        intent.putExtra(EXTRA_CURRENT_POS, position);
        intent.putExtra(EXTRA_TP_TOTAL_TIME, totalTime);
        intent.putExtra(EXTRA_TP_START_TIME, mockExamTime);
        intent.putExtra(EXTRA_TP_TASK_ID, resultId);
        intent.putExtra(EXTRA_IS_H5, isH5);
        intent.putExtra(EXTRA_RESULT_ID, result_id);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_CREATE, created);

        intent.putExtra(EXTRA_IS_CAN_STOP, is_can_stop);
        intent.putExtra(EXTRA_COUNTDOWNTIME, countdownTime);//倒计时

        activity.startActivity(intent);

    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        setContentView(R.layout.ssound_activity_test_pager_v1);

        mIsDebug = false;

        PublishEntity publish = getIntent().getParcelableExtra(EXTRA_PUBLISH_ENTITY);
        // Without the paper entity the screen toasts and finishes before any view, presenter or
        // receiver is set up. That is why onDestroy null-checks each of them.
        if (publish == null) {
            ToastUtils.showCenterToast(R.string.ssound_txt_mock_exam_error_restart);
            finish();
        } else {
            mCurrentQuestionPosition = getIntent().getIntExtra(EXTRA_CURRENT_POS, 0);
            long totalTime = getIntent().getLongExtra(EXTRA_TP_TOTAL_TIME, 0);
            mTPResultEndTime = getIntent().getStringExtra(EXTRA_TP_START_TIME);
            mIsH5 = getIntent().getBooleanExtra(EXTRA_IS_H5, false);
            isCanStop = getIntent().getBooleanExtra(EXTRA_IS_CAN_STOP, false);
            //获取倒计时
            countdownTime = getIntent().getLongExtra(EXTRA_COUNTDOWNTIME,0);

            String resultId = getIntent().getStringExtra(EXTRA_RESULT_ID);
            String name = getIntent().getStringExtra(EXTRA_NAME);
            String created = getIntent().getStringExtra(EXTRA_CREATE);
            initView();
            mTpCorePresenter = new TPCorePresenter(mCurrentQuestionPosition, publish, totalTime
                    , resultId, name, created, this, isCanStop,this);

            // Starts the presenter from the position passed in by the launcher. Its callbacks post
            // their UI work to the main thread, so wiring the listeners afterwards still happens
            // in time.
            mTpCorePresenter.startExam(mCurrentQuestionPosition);

            // Initial status text, shown until the presenter draws its first phase.
            setTapTitleView("请听提示...", R.drawable.ssound_ic_mock_play);
            testPaperBtn();
            initListener();
            createDialog();
            // Auto mode shows the timed status bar and hides Next, and manual mode does the
            // opposite, so exactly one of the two is visible.
            mTapLl.setVisibility(mTpCorePresenter.isAuto() ? View.VISIBLE : View.GONE);
            mNext.setVisibility(mTpCorePresenter.isAuto() ? View.GONE : View.VISIBLE);

            //初始化网络监控
            netWorkReceiverManager = NetWorkReceiverManager.instance();
            // Registers this activity for network changes. onDestroy unregisters it.
            netWorkReceiverManager.setNetChangeCallback(this);
            netWorkReceiverManager.registerReceiver(this);
            //获取当前网络状态
            netType = XSNetUtils.getNetState();
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        mSToolBar = fIb(R.id.id_mock_exam_test_tool_bar);
        tvQueueSize = fIb(R.id.id_queue_tv_size);
        mTapLl = fIb(R.id.tapLl);
        mTvJumpAudio = fIb(R.id.tap_title_jump_audio);
        mRvContent = fIb(R.id.id_mock_exam_test_rv);
        mRecordingIconLayout = findViewById(R.id.ic_lv_tp_recording_icon);
        mRecordProgressView = findViewById(R.id.btn_record_play);
        mNext = fIb(R.id.nextBt);
        mSubmitLl = findViewById(R.id.submitLl);
        mAgaintAnswerTv = findViewById(R.id.againtAnswerTv);
        myVoice = findViewById(R.id.myVoiceTv);
        mSubmitTv = findViewById(R.id.submitTv);
        mTvSkipAudio = fIb(R.id.id_jump_audio_tv);

        //设置标题
        mSToolBar.setCenterTxt(R.string.ssound_txt_mock_exam_running);


        //初始化列表
        initRvContent();


        //如果 不可以强制终止测试 强制交卷
        if (!isCanStop) {
            // Ticks every 1000 ms, but onTick only logs. With countdownTime 0, the default of the
            // extra, CountDownTimer calls onFinish straight from start().
            countDownTimer = new CountDownTimer(countdownTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    Log.i("CDLog", "倒计时：" + millisUntilFinished / 1000 + "秒");
                }

                @Override
                public void onFinish() {

                    // Needed because start() runs inside initView, before onCreate assigns the
                    // presenter. A zero-length countdown therefore reaches onFinish while the
                    // presenter is still null.
                    if (mTpCorePresenter != null) {
                        mTpCorePresenter.stopExam();
                    }

                    // The dialog cannot be dismissed by an outside touch. Its only button closes
                    // the activity, so the user cannot keep answering after time runs out.
                    DialogFactory.createFailedDialog(TestPaperV1Activity.this)
                            .setCanceledOnTouchOutside(false)
                            .setRightText(R.string.ssound_txt_iknow)
                            .setRightListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    TestPaperV1Activity.this.finish();

                                }
                            }).setMessage("提示")
                            .setDescription("已过作答时间，请停止作答！").build()
                            .show();


                }
            };
            countDownTimer.start();//开始计时
        }

    }

    /**
     * 初始化列表
     */
    private void initRvContent() {
        RelativeLayout rootLayout = findViewById(R.id.rlRoot);
        LinearLayout keyboardLayout = findViewById(R.id.llKeyPlace);
        LinearLayout parentLayout = findViewById(R.id.llParent);
        KeyboardHelper helper = new KeyboardHelper(getApplicationContext()
                , keyboardLayout, rootLayout, parentLayout, false);
        linearLayoutManager = new WrapperLinerLayoutManager(this);
        mRvContent.setLayoutManager(linearLayoutManager);
        mAdapter = new TPMockAdapter();
        mRvContent.setAdapter(mAdapter);
        // With no item animator, the notifyItemRangeChanged call in disableEdit redraws rows
        // without a change animation.
        mRvContent.setItemAnimator(null);
        HashMap<Class, ItemDelegate> delegates = new HashMap<>();
        // 标题
        delegates.put(SSTypeTitleEntity.class, new SSTypeTitle());
        //提示
        delegates.put(SSTypeDryTipsEntity.class, new SSTypeDryTips());
        // 选择题
        delegates.put(SSTypeQuestionSelectEntity.class, new SSTypeQuestionSelect());
        //// 小注_模块描述
        delegates.put(SSTypeModuleDescEntity.class, new SSTypeModuleDesc());
        // 题目头部
        delegates.put(SSTypeQuestionParagraphEntity.class, new SSTypeQuestionParagraph());
        // 原文
        delegates.put(SSTypeOriginalEntity.class, new SSTypeOriginal());
        // 文本可编辑
        delegates.put(SSTypeQuestionEditEntity.class, new SSTypeQuestionEdit(helper));
        // 空实现
        delegates.put(SSTypeEmptyEntity.class, new SSTypeEmpty());
        mAdapter.addItemDelegate(delegates);
    }

    /**
     * Debug-only paper stepping. index is kept within 0..size-1: with 5 papers and index 4, Next
     * raises it to 5, which equals size, so it drops back to 4 and shows a toast instead of
     * moving. The adapter is cleared before each move, so the old paper disappears until the
     * presenter draws the new one.
     */
    private void testPaperBtn() {
        if (mIsDebug) {
            fIb(R.id.id_tp_exam_btn).setVisibility(View.VISIBLE);
            index = mCurrentQuestionPosition;
            fIb(R.id.next_click).setOnClickListener(v -> {
                int size = mTpCorePresenter.getPaperSize();
                if (++index == size) {
                    --index;
                    ToastUtils.showCenterToast("别点了");
                } else {
                    mAdapter.clear();
                    mTpCorePresenter.nextPaper();
                }
            });
            fIb(R.id.pre_click).setOnClickListener(v -> {
                if (--index == -1) {
                    ++index;
                    ToastUtils.showCenterToast("别点了");
                } else {
                    mAdapter.clear();
                    mTpCorePresenter.prePaper();
                }
            });
        }
    }

    /**
     * Builds both exit dialogs once so closeTPActivityDialog can reuse them. The exit description
     * fixes mTPResultEndTime and the auto-submit note at build time.
     */
    private void createDialog() {
        // Leaving finishes the activity and drops the answers that were not uploaded. Continue
        // only closes the dialog.
        mEvalQueueDialog = DialogFactory.createFailedDialog(this).setCanceledOnTouchOutside(false)
                .setLeftText(R.string.ssound_txt_mock_exam_mine_decided)
                .setLeftListener((di, which) -> {
                    di.dismiss();
                    finish();
                }).setRightText(R.string.ssound_txt_mock_exam_continue)
                .setRightListener((di, which) -> {
                    di.dismiss();
                }).setMessage("有未上传成功答案，退出将丢失作答记录？")
                .build();


        mExitDialog = DialogFactory.createFailedDialog(this).setCanceledOnTouchOutside(false)
                .setLeftText(R.string.ssound_txt_mock_exam_exit)
                .setLeftListener((di, which) -> {
                    di.dismiss();
                    finish();
                }).setRightText(R.string.ssound_txt_mock_exam_continue)
                .setRightListener((di, which) -> {
                    di.dismiss();
                }).setMessage("退出作答吗？")
                .setDescription("请在" + mTPResultEndTime + "前完成试卷"
                        + (mTpCorePresenter.isAuto() ? "，时间到系统会自动收卷" : ""))
                .build();
    }

    /**
     * Wires the on-screen controls to presenter actions. Every handler assumes mTpCorePresenter is
     * already set.
     */
    private void initListener() {
        mSToolBar.setLeftClickListener(v -> {
            closeTPActivityDialog();
        });
        // Ending a recording early works by setting answerTime to 0. drawUIAnswerTime then leaves
        // its loop at the next check, within about one second, and hides the record button.
        mRecordProgressView.setOnClickListener(v -> {
            if (mRecordingIconLayout.getVisibility() == View.VISIBLE
                    && mTpCorePresenter.isCanStop() && mRecordProgressView.isRecording()) {
                answerTime = 0;
            }
        });
        mNext.setOnClickListener(v -> {
            mTpCorePresenter.submitWithManual();
        });
        // Resets the playback label before re-answering, so it cannot keep showing the stop text.
        mAgaintAnswerTv.setOnClickListener(v -> {
            setMyVoiceText("我的录音");
            mTpCorePresenter.againtAnswer();
        });
        // Toggles playback of the user's own recording. When playing, it stops and restores the
        // label. Otherwise it starts playback, shows the stop label, and restores the label only
        // when playback completes.
        myVoice.setOnClickListener(v -> {
            if (mTpCorePresenter.isPlaying()) {
                mTpCorePresenter.stopCurrentAudio();
                setMyVoiceText("我的录音");
            } else {
                mTpCorePresenter.playCustomRecord(new PlayListener() {
                    @Override
                    public void onPlayStart() {

                    }

                    @Override
                    public void onPlayError() {

                    }

                    @Override
                    public void onPlayCompleted() {
                        setMyVoiceText("我的录音");
                    }

                    @Override
                    public void onPlayStop() {

                    }
                });
                myVoice.setText("停止播放");
            }
        });
        // Resets the playback label, then submits through the evaluation path rather than the
        // plain manual submit that Next uses.
        mSubmitTv.setOnClickListener(v -> {
            setMyVoiceText("我的录音");
            mTpCorePresenter.submitWithEval();
        });

        mTvSkipAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTpCorePresenter.stopCurrentAudio();
            }
        });

    }

    /**
     * 更新播放我的录音
     *
     * @param str
     */
    final void setMyVoiceText(String str) {
        if (myVoice != null) {
            myVoice.setText(str);
        }

    }


    //按键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.w(TAG, "keyCode: " + keyCode);
        boolean hasHandler = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_NOTIFICATION:
                closeTPActivityDialog();
                hasHandler = true;
                break;
        }

        if (!hasHandler) {
            hasHandler = super.onKeyDown(keyCode, event);
        }
        return hasHandler;
    }

    /**
     * 关闭Activity时弹框
     */
    private void closeTPActivityDialog() {
        if (mTpCorePresenter.hasEvalTask()) {
            mEvalQueueDialog.show();
        } else {
            mExitDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (mTpCorePresenter != null) {
            mTpCorePresenter.deAttach();
        }
        dismissEvalQueueSubmitDialog();

        if (mNetExceptionDialog != null)
            mNetExceptionDialog.dismiss();

        DialogUtilsV1.closeLoadingDialog();

        // Stops the progress animation only if the record view is on screen, which is the state
        // drawUIAnswerTime leaves while recording.
        if (mRecordProgressView != null
                && mRecordProgressView.getVisibility() == View.VISIBLE)
            mRecordProgressView.stopRecording();
        if (netWorkReceiverManager != null)
            netWorkReceiverManager.unRegisterReceiver(this);
    }

    ;

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        switch (messageEvent.eventType) {
            case 60000116:
                DialogUtilsV1.closeLoadingDialog();
                if (mEvalQueueSubmittingDialog != null && mEvalQueueSubmittingDialog.isShowing()) {
                    mEvalQueueSubmittingDialog.dismiss();
                }
                showWorkDeleteDialog();
                mTpCorePresenter.stopExam();
                break;
        }
    }


    @Override
    public void onNetChangeListener(int netType) {
        LogUtils.debug("net change, type: " + netType);
        UIThreadUtil.ensureRunOnMainThread(() -> {
            if (netType != this.netType) {
                this.netType = netType;// 更新现在网络类型
                tvQueueSize.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void drawOnePaperOnView(ArrayList<Object> enities, boolean isLast) {
        runOnUiThread(() -> {
            mAdapter.clear();
            mAdapter.addAll(enities);
            mNext.setText(isLast ? "提交" : "下一题");
            hideSubmit();
        });
    }

    @Override
    public void drawUIListenTips() {
        runOnUiThread(() -> {
            setTapTitleView("请听提示...", R.drawable.ssound_ic_mock_play);
        });
    }

    /**
     * Overload with an empty timer, which hides the time text.
     */
    private void setTapTitleView(String title, int resIc) {
        setTapTitleView(title, "", resIc);
    }

    /**
     * 设置顶部内容
     *
     * @param title
     * @param timer
     * @param resIc
     */
    private void setTapTitleView(final String title, final String timer, final int resIc) {
        runOnUiThread(() -> {
            if (mTapPicView == null) {
                mTapPicView = findViewById(R.id.tap_pic);
            }
            if (mTapPicView != null) {
                mTapPicView.setImageResource(resIc);
            }
            if (mTapTitle == null) {
                mTapTitle = findViewById(R.id.tap_title);
            }
            if (mTapTitle != null) {
                mTapTitle.setText(title);
            }
            if (mTapTimeView == null) {
                mTapTimeView = findViewById(R.id.tap_time);
            }
            if (mTapTimeView != null) {
                if (TextUtils.isEmpty(timer)) {
                    mTapTimeView.setVisibility(View.INVISIBLE);
                } else {
                    mTapTimeView.setVisibility(View.VISIBLE);
                    mTapTimeView.setText(timer);
                }
            }
        });
    }

    @Override
    public void drawUIListenQuestion() {
        runOnUiThread(() -> {
            setTapTitleView("请听题", R.drawable.ssound_ic_mock_play);
        });
    }


    /**
     * Written by the skip button on the UI thread and read by the waiting loop on another thread,
     * so it must be volatile.
     */
    private volatile boolean jumpWait = false;

    @Override
    public void drawUIWaitTime(double time, boolean cancelJump) {
        showJumpWait(cancelJump);
        jumpWait = false;
        int intTime = (int) time;
        while (intTime > 0 && !jumpWait) {
            intTime--;
            Log.e(TAG, "drawUIWaitTime: " + intTime);
            final int tmpSecond = intTime;
            runOnUiThread(() -> {
                Log.e(TAG, "run: " + tmpSecond);
                setTapTitleView("准备时间：", DateUtils.TPTime(tmpSecond), R.drawable.ssound_ic_mock_time);
            });
            // 每秒执行一次
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
        if (jumpWait) {
            jumpWait = false;
        }
        hideJumpTv();
    }

    /**
     * Shows the skip button only when the wait may be skipped, and sets its click to raise
     * jumpWait. showJump changes only the text and visibility, so this listener stays attached
     * afterwards.
     */
    public void showJumpWait(boolean cancelJump) {
        // 显示可以跳过
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                if (cancelJump) {
                    mTvJumpAudio.setVisibility(View.VISIBLE);
                    mTvJumpAudio.setText("跳过准备时间");
                    mTvJumpAudio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpWait = true;
                        }
                    });
                }
            }
        });
    }

    public void hideJumpTv() {
        // 隐藏跳过按钮
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                mTvJumpAudio.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Paper position used only by the debug step buttons.
     */
    int index = 0;
    private int mCurrentQuestionPosition = 0;
    /**
     * Seconds of answer time left. It is written from the record-button click on the UI thread
     * while drawUIAnswerTime counts it down on another thread.
     */
    private volatile double answerTime;


    @Override
    public void drawUIAnswerTime(boolean isRecorderType, double time) {
        // 录音模式，作答时进度条前往后移动
        this.answerTime = time;
        while (answerTime > 0 && mTpCorePresenter.isOnAttached()) {
            final long duration = (long) (answerTime * 1000);
            if (isRecorderType && this.answerTime == time) {
                runOnUiThread(() -> {
                    mRecordingIconLayout.setVisibility(View.VISIBLE);
                    mRecordProgressView.setContinuedTime(duration);
                    mRecordProgressView.startRecording();
                });
            }

            answerTime--;
            final double temp = answerTime;
            Log.e(TAG, "drawUIWaitTime: " + temp);
            runOnUiThread(() -> {
                setTapTitleView(isRecorderType ? "录音时间" : "作答时间：", DateUtils.TPTime(temp), R.drawable.ssound_ic_mock_time);
            });
            try {
                Thread.sleep(1000);
            } catch (Exception e) {

            }
        }
        runOnUiThread(() -> {
            if (isRecorderType) {
                hideRecordButton();
            }
        });
    }

    /**
     * Stops the progress animation and removes the recording icon. The recording icon layout is
     * assumed bound whenever the progress view is.
     */
    private void hideRecordButton() {
        if (mRecordProgressView != null) {
            mRecordProgressView.stopRecording();
            mRecordingIconLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void drawMoreThanZeroPlay(int count) {
        runOnUiThread(() -> {
            setTapTitleView("请听题 " + "第" + (count + 1) + "遍", R.drawable.ssound_ic_mock_play);
        });
    }

    @Override
    public void drawRecordComplete() {
        runOnUiThread(() -> {
            setTapTitleView("录音结束", R.drawable.ssound_ic_mock_time);
        });
    }

    @Override
    public void drawUIPaperSubmitting() {
        runOnUiThread(() -> {
            setTapTitleView("试题提交中...", R.drawable.ssound_ic_mock_time);
            DialogUtilsV1.showLoadingDialog(this, "试题提交中...");
        });
    }

    @Override
    public void drawUIPaperSubmitCompleted() {
        runOnUiThread(() -> {
            closeDialog();
            dismissEvalQueueSubmitDialog();
        });
    }

    /**
     * 关闭评测队列交卷对话框
     */
    private void dismissEvalQueueSubmitDialog() {
        if (mEvalQueueSubmittingDialog != null && mEvalQueueSubmittingDialog.isShowing()) {
            mEvalQueueSubmittingDialog.dismiss();
        }
    }

    /**
     * Closes the shared loading dialog only when the base class reports that the UI may still be
     * touched.
     */
    public void closeDialog() {
        if (canOptionUI()) {
            DialogUtilsV1.closeLoadingDialog();
        }
    }

    @Override
    public void drawUIPaperSubmitFailed(CountDownLatchWithTag countDownLatch, String msg, boolean canRetry) {
        boolean isSub = false;
        // 注意UI完成后释放被拦截线程
        if (countDownLatch == null) {
            isSub = true;
        }
        if (isSub) {
            countDownLatch = CountDownLatchWithTag.instance(1);
        }

        CountDownLatchWithTag finalCountDownLatch = countDownLatch;
        Runnable runnable = () -> DialogFactory.createFailedDialog(TestPaperV1Activity.this)
                .setCanceledOnTouchOutside(false)
                .setLeftText(R.string.ssound_txt_mock_exam_exit)
                .setLeftListener((di, which) -> {
                    di.dismiss();
                    finalCountDownLatch.countDown();
                    finish();
                })
                .setRightText(R.string.ssound_ssound_txt_mock_exam_repeat)
                .setRightListener((di, which) -> {
                    di.dismiss();
                    closeDialog();
                    finalCountDownLatch.countDown();//继续走发送挂起的代码
                    mTpCorePresenter.reStartExam();
                    // After the first retry, later failures show the try-later text instead of the
                    // switch-network text.
                    isFirst = false;
                })
                .setMessage(isFirst ? "网络不稳定，请切换网络再试" : "网络不稳定，请稍后再试").build()
                .show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            runOnUiThread(runnable);
            if (isSub) {
                try {
                    countDownLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True until a retry is chosen in the submit-failed dialog.
     */
    private boolean isFirst = true;

    @Override
    public void drawUIAudioEvaluating() {
        runOnUiThread(() -> {
                    setTapTitleView("评测中...", R.drawable.ssound_ic_mock_time);
                    DialogUtilsV1.showLoadingDialog(this, "评测中...");
                }
        );
    }

    @Override
    public void drawUIAudioEvaluateComplete() {
        runOnUiThread(this::closeDialog);
    }

    @Override
    public void drawUICompletePaper() {
        runOnUiThread(() -> {
            setTapTitleView("完成试卷", R.drawable.ssound_ic_mock_time);
            testPaperCompleteDialog();
        });
    }


    /**
     * Dismisses any network-failure dialog first, so only the completion dialog stays on screen.
     * Confirm opens the matching record screen, finishes this activity and posts two events. In H5
     * mode it also removes AnswerHomeActivity from the activity stack. The description depends on
     * mIsH5 and, in H5 mode, on isAuto().
     */
    private void testPaperCompleteDialog() {

        if (mNetExceptionDialog != null && mNetExceptionDialog.isShowing())
            mNetExceptionDialog.dismiss();

        DialogFactory.createWaitDialog(this).setCanceledOnTouchOutside(false)
                .setRightText(R.string.ssound_txt_mock_exam_confirm)
                .setRightListener((di, which) -> {
                    di.dismiss();
                    if (mIsH5) {
                        AppRouter.getInstance().openTaskRecord();
                        finish();
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000106));
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000100));
                        //删除作答页面
                        ActivityManager.getInstance().removeTargetActivity(AnswerHomeActivity.class);
                    } else {
                        MockExamRecordsActivity.startActivity(this, MockExamRecordsActivity.INDEX_COMPLETED);
                        finish();
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000106));
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000109));
                    }
                })
                .setMessage("提交成功，评分需要几分钟时间，")
                .setDescription(mIsH5 ? (mTpCorePresenter.isAuto() ? "前往“已完成作业”查看结果" : "前往“作业记录”查看结果") : "前往模考记录查看结果")
                .build()
                .show();

    }


    @Override
    public Map<String, String> getAnswerOfQuestion(int start, int end) {
        List<TPAnswersEntity> answersEntities = new ArrayList<>();

        List<Object> objects = mAdapter.getAllData();
        for (int position = start; position <= end; position++) {
            Object entity = objects.get(position);
            if (entity instanceof SSTypeEmptyEntity) {
                entity = ((SSTypeEmptyEntity) entity).tag;
            }
            TPAnswersEntity answersEntity = formatAnswerEntity(entity);
            if (answersEntity != null)
                if (!TextUtils.isEmpty(answersEntity.problemId)) {
                    answersEntities.add(answersEntity);
                }
        }

        TreeMap<String, String> data = new TreeMap<>();
        int size = answersEntities.size();
        TPAnswersEntity answer;
        for (int i = 0; i < size; i++) {
            answer = answersEntities.get(i);
            String key = answer.problemId;
            if (!TextUtils.isEmpty(key)) {
                data.put("answers[" + i + "][result]", answer.result);
                data.put("answers[" + i + "][problem_id]", key);
            }
        }
        return data;
    }

    /**
     * Maps one entity to its answer form. A choice yields its id and the answer of the first
     * selected item; with none selected the result is left as the new entity had it. An editable
     * question yields its id as a string and the typed text. A paragraph yields its problem id
     * with an empty result. Any other type yields null.
     */
    private TPAnswersEntity formatAnswerEntity(Object data) {
        TPAnswersEntity answersEntity = new TPAnswersEntity();
        // 选择
        if (data instanceof SSTypeQuestionSelectEntity) {
            ChoiceEntity choiceEntity = (((SSTypeQuestionSelectEntity) data).mChoiceEntities);
            String id = choiceEntity.id;
            List<ChoiceItemEntity> list = choiceEntity.choiceItems;

            answersEntity.problemId = id;

            int size = list.size();
            ChoiceItemEntity itemEntity;
            for (int i = 0; i < size; i++) {
                itemEntity = list.get(i);
                if (itemEntity.isSelect) {
                    answersEntity.result = itemEntity.answer;
                    return answersEntity;
                }
            }
            return answersEntity;
        } else if (data instanceof SSTypeQuestionEditEntity) {
            SSTypeQuestionEditEntity editEntity = (SSTypeQuestionEditEntity) data;
            answersEntity.problemId = String.valueOf(editEntity.id);
            answersEntity.result = editEntity.answer;
        } else if (data instanceof SSTypeQuestionParagraphEntity) {
            SSTypeQuestionParagraphEntity paragraph = (SSTypeQuestionParagraphEntity) data;
            answersEntity.problemId = paragraph.problemId;
            answersEntity.result = "";
        } else {
            answersEntity = null;
        }
        return answersEntity;
    }

    @Override
    public boolean isNetConnected() {
        return true;
    }

    @Override
    public String getNativeCachePath() {
        return CachePaths.getMockExamDownloadDir(this);
    }

    @Override
    public void disableEdit(int start, int end) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            List<Object> objects = mAdapter.getAllData();
            boolean isChanged = false;
            for (int position = start; position <= end; position++) {
                Object entity = objects.get(position);
                if (entity instanceof SSTypeQuestionEditEntity) {
                    ((SSTypeQuestionEditEntity) entity).enable = false;
                    isChanged = true;
                }
            }
            if (isChanged) {
                mAdapter.notifyItemRangeChanged(start, end - start + 1);
            }
        });
    }

    @Override
    public void drawUICurrentReading(int previous, int current) {
        Log.e(TAG, "drawUICurrentReading() called with: preIndex = [" + previous + "], currentIndex = [" + current + "]");

    }

    @Override
    public void drawUINoUserInfo(CountDownLatchWithTag countDownLatch, String msg) {
        runOnUiThread(() -> DialogFactory.createWaitDialog(this)
                .setMessage(msg)
                .setRightText(R.string.ssound_txt_mock_exam_confirm)
                .setRightListener((di, which) -> {
                    di.dismiss();
                    mTpCorePresenter.ensureUserInfoExist(countDownLatch);
                }).build().show());

    }

    @Override
    public void drawUIGettingPrepareInfo() {
        runOnUiThread(() -> DialogUtilsV1.showLoadingDialog(this, "正在获取准备信息"));
    }

    @Override
    public void drawUIGettingPrepareOver() {
        runOnUiThread(this::closeDialog);
    }

    @Override
    public void drawUINetException() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
                    dismissEvalQueueSubmitDialog();
                    mNetExceptionDialog = DialogFactory.createNoNetDialog(this)
                            .setDescription("您的答题记录已保存到本机\n当网络环境改善后将在后台自动提交")
                            .setMessage("网络异常，提交失败")
                            .setLeftListener(null)
                            .setCancelable(true)
                            .setCanceledOnTouchOutside(false)
                            .setOnCancelListener(di -> {
                                di.dismiss();
                                backToHomeAndRefreshHomeData();
                            })
                            .setSingleButton("回到首页", (di, which) -> {
                                Log.e(TAG, "回到首页");
                                di.dismiss();
                                backToHomeAndRefreshHomeData();
                            }).build();
                    mNetExceptionDialog.show();
                }

        );
    }

    /**
     * Posts an event carrying the presenter's task id, then closes the exam screen.
     */
    private void backToHomeAndRefreshHomeData() {
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000115,
                mTpCorePresenter.getTaskId()));
        finish();
    }

    @Override
    public void updateEvalQueueSize(int queueSize, int page, int total) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
                    if (mEvalQueueSubmittingDialog != null && mEvalQueueSubmittingDialog.isShowing()
                            && page <= total) {
                        String msg = ResourceUtils.formatString(R.string.ssound_txt_mock_exam_eval_queue_process2, page, total);
                        mEvalQueueSubmittingDialog.setMessage(msg);
                        mEvalQueueSubmittingDialog.setDescription("请不要退出此页，耐心等待上传结果");
                        Log.e(TAG, "当前队列中的数量: " + queueSize + ", 当前页: " + page + ", 总页数: " + total);
                    }

                    // update
                    int height = tvQueueSize.getLayoutParams().height;

                    if (queueSize == 0) {
                        hideEvalUploadTips(timeAnim, height);
                    } else {
                        // 不存在上传提示
                        if (tvQueueSize.getVisibility() != View.VISIBLE) {
                            showEvalUploadTips(timeAnim, height);
                        }
                    }
                }

        );
    }

    /**
     * Slide duration of the upload tip, in milliseconds.
     */
    private int timeAnim = 500;

    /**
     * Slides the tip up by its own height, then sets it GONE when the animation ends. A view
     * animation does not move the view itself, so without GONE it would reappear in place.
     */
    private void hideEvalUploadTips(int timeAnim, int height) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0
                , 0, -height);
        translateAnimation.setDuration(timeAnim);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvQueueSize.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        tvQueueSize.startAnimation(translateAnimation);
    }


    /**
     * Sets the tip text from the current network state, makes it visible, then slides it down from
     * one height above into place.
     */
    private void showEvalUploadTips(int timeAnim, int height) {
        // 显示上传tips
        String stringTips = "";
        // Network states NET_WIFI, NET_MOBILE and NET_NONE select the Wi-Fi, 4G and no-network
        // texts. Any other value leaves the tip text empty.
        switch (XSNetUtils.getNetState()) {
            case XSNetUtils.NET_WIFI: {
                stringTips = ResourceUtils.formatString(R.string.ssound_txt_mock_exam_uploading)
                        + ResourceUtils.formatString(R.string.ssound_txt_mock_exam_wifi);
                break;
            }
            case XSNetUtils.NET_MOBILE:
                stringTips = ResourceUtils.formatString(R.string.ssound_txt_mock_exam_uploading)
                        + ResourceUtils.formatString(R.string.ssound_txt_mock_exam_4g);
                break;
            case XSNetUtils.NET_NONE:
                stringTips = ResourceUtils.formatString(R.string.ssound_txt_mock_exam_uploading)
                        + ResourceUtils.formatString(R.string.ssound_txt_mock_exam_no_net);
                break;
        }
        tvQueueSize.setText(stringTips);
        tvQueueSize.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0
                , -height, 0);
        translateAnimation.setDuration(timeAnim);
        tvQueueSize.startAnimation(translateAnimation);

    }

    /**
     * 重试提交多次失败
     */
    @Override
    public void showSubmitMultipleFailed(int index, int maxRetry) {

        UIThreadUtil.ensureRunOnMainThread(() -> {
                    boolean isWifi = XSNetUtils.isWifiState();
                    String msg = String.format("提交失败…%1$d/%2$d次，正在尝试重新提交\n" + (isWifi ? ResourceUtils.formatString(R.string.ssound_txt_mock_exam_wifi)
                                    : ResourceUtils.formatString(R.string.ssound_txt_mock_exam_4g)),
                            index, maxRetry, isWifi ? "WI-FI" : "4G");
                    // 显示描述
                    mEvalQueueSubmittingDialog.setDescription(msg);
                }
        );
    }

    /**
     * 评测队列交卷
     *
     * @param page  当前页
     * @param total 总页数
     */
    @Override
    public void drawUIEvalQueueSubmitting(int page, int total) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
                    String msg = ResourceUtils.formatString(R.string.ssound_txt_mock_exam_eval_queue_process2, page, total);
                    mEvalQueueSubmittingDialog = DialogFactory.createMockUploadDialog(this)
                            .setCancelable(true) // 返回键关闭dialog
                            .setCanceledOnTouchOutside(false) // 触碰关闭dialog
                            .setMessage(msg)
                            .setDescription("请不要退出此页，耐心等待上传结果")
                            .build();
                    mEvalQueueSubmittingDialog.show();
                }

        );
    }

    ///////////////////////////////
    /////  触发跳过活动
    /////////////////////////////
    @Override
    public void hideUICanJumpAudio() {
        hideJumpTv();
    }

    @Override
    public void showUICanJumpAudio(final String tip) {
        showJump(tip);
    }

    /**
     * Changes only the text and visibility of the skip button. Its click behavior stays whatever
     * listener was set last.
     */
    public void showJump(final String msg) {
        // 显示可以跳过
        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {

                mTvJumpAudio.setVisibility(View.VISIBLE);
                mTvJumpAudio.setText(msg);
            }
        });
    }

    @Override
    public void makeCanScrollable() {
        mRvContent.setNestedScrollingEnabled(true);
    }

    @Override
    public void makeUnScrollable() {
        mRvContent.setNestedScrollingEnabled(false);
    }

    //////////////////////////////////
    //////////显示提交试卷 UI
    ///////////////////////////////
    @Override
    public void showSubmitUI() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
                    showSubmit();
                }

        );
    }

    private void showSubmit() {
        if (mTpCorePresenter.isCanStop()) {
            mSubmitLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideSubmitUI() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
                    hideSubmit();
                }

        );
    }

    private void hideSubmit() {
        mSubmitLl.setVisibility(View.GONE);
    }

    @Override
    public void showWorkDeleteDialog() {

        UIThreadUtil.ensureRunOnMainThread(() -> {
                    //作业终止，作业已被老师删除
                    if (workDeleteDialog == null) {
                        workDeleteDialog = XSDialogUtils.showWorkDeleteDialog(this);
                    }


                }

        );

    }

    @Override
    public void playVideo(int index) {
        UIThreadUtil.ensureRunOnMainThreadDelay(()->{
            RecyclerView.ViewHolder holder = mRvContent.findViewHolderForAdapterPosition(index);
            if(holder instanceof BaseListAdapter.BaseViewHolder){
                BaseListAdapter.BaseViewHolder hold = (BaseListAdapter.BaseViewHolder) holder;
                MockVideoView videoView = hold.findView(R.id.video_view);
                videoView.startVideo();
            }
        },200);
    }

    /*
     * The bodies of this screen's lambdas as static methods, called by the listener classes of
     * this package (NextPaperClickAction, ExitDialogLeaveClickAction, ...). Each does what
     * the matching lambda in the method above does.
     */

    static void onNextPaperClick(TestPaperV1Activity a, View v) {
        // Same clamping as the debug Next button: reaching size undoes the step and shows a toast
        // instead of moving.
        int size = a.mTpCorePresenter.getPaperSize();
        if (++a.index == size) {
            --a.index;
            ToastUtils.showCenterToast("别点了");
        } else {
            a.mAdapter.clear();
            a.mTpCorePresenter.nextPaper();
        }
    }

    static void onPreviousPaperClick(TestPaperV1Activity a, View v) {
        // Going below 0 undoes the step and shows a toast instead of moving.
        if (--a.index == -1) {
            ++a.index;
            ToastUtils.showCenterToast("别点了");
        } else {
            a.mAdapter.clear();
            a.mTpCorePresenter.prePaper();
        }
    }

    static void onExitDialogLeaveClick(TestPaperV1Activity a, DialogInterface di, int which) {
        di.dismiss();
        a.finish();
    }

    static void onExitDialogContinueClick(DialogInterface di, int which) {
        di.dismiss();
    }

    static void onToolBarLeftClick(TestPaperV1Activity a, View v) {
        a.closeTPActivityDialog();
    }

    /**
     * Setting answerTime to 0 ends the running answer countdown at its next check. It only has
     * effect while the recording icon is visible, stopping is allowed, and the view reports
     * recording.
     */
    static void onRecordProgressClick(TestPaperV1Activity a, View v) {
        if (a.mRecordingIconLayout.getVisibility() == View.VISIBLE
                && a.mTpCorePresenter.isCanStop() && a.mRecordProgressView.isRecording()) {
            a.answerTime = 0;
        }
    }

    static void performMyVoiceClick(TestPaperV1Activity a, View v) {
        // Goes through the button's own listener, so it toggles playback exactly as a tap would.
        a.myVoice.performClick();
    }

    static void onSubmitClick(TestPaperV1Activity a, View v) {
        a.setMyVoiceText("我的录音");
        a.mTpCorePresenter.submitWithEval();
    }

    /**
     * Touches a view without switching threads, so callers must already be on the main thread.
     */
    static void updateNetType(TestPaperV1Activity a, int netType) {
        if (netType != a.netType) {
            a.netType = netType;
            a.tvQueueSize.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the list, sets the Next label for the last paper, and hides the submit row.
     */
    static void showPaper(TestPaperV1Activity a, ArrayList enities, boolean isLast) {
        a.mAdapter.clear();
        a.mAdapter.addAll(enities);
        a.mNext.setText(isLast ? "提交" : "下一题");
        a.hideSubmit();
    }

    static void showListenTipsTitle(TestPaperV1Activity a) {
        a.setTapTitleView("请听提示...", R.drawable.ssound_ic_mock_play);
    }

    /**
     * Argument order differs from setTapTitleView: the icon comes first here and is passed on
     * last.
     */
    static void setTapTitle(TestPaperV1Activity a, int resIc, String title, String timer) {
        a.setTapTitleView(title, timer, resIc);
    }

    static void showListenQuestionTitle(TestPaperV1Activity a) {
        a.setTapTitleView("请听题", R.drawable.ssound_ic_mock_play);
    }

    static void showWaitTimeTitle(TestPaperV1Activity a, int second) {
        a.setTapTitleView("准备时间：", DateUtils.TPTime(second), R.drawable.ssound_ic_mock_time);
    }

    /**
     * time is in seconds and becomes milliseconds for the progress view: 12.5 gives 12500 ms.
     */
    static void startRecordingProgress(TestPaperV1Activity a, double time) {
        a.mRecordingIconLayout.setVisibility(View.VISIBLE);
        a.mRecordProgressView.setContinuedTime((long) (time * 1000));
        a.mRecordProgressView.startRecording();
    }

    /**
     * Recorder mode and plain answering show different labels over the same remaining time.
     */
    static void showAnswerTimeTitle(TestPaperV1Activity a, boolean isRecorderType, double temp) {
        a.setTapTitleView(isRecorderType ? "录音时间" : "作答时间：", DateUtils.TPTime(temp), R.drawable.ssound_ic_mock_time);
    }

    static void hideRecordButtonIfRecorderType(TestPaperV1Activity a, boolean isRecorderType) {
        if (isRecorderType) {
            a.hideRecordButton();
        }
    }

    static void showReplayTitle(TestPaperV1Activity a, int count) {
        a.setTapTitleView("请听题 " + "第" + (count + 1) + "遍", R.drawable.ssound_ic_mock_play);
    }

    static void showRecordCompleteTitle(TestPaperV1Activity a) {
        a.setTapTitleView("录音结束", R.drawable.ssound_ic_mock_time);
    }

    static void showPaperSubmitting(TestPaperV1Activity a) {
        a.setTapTitleView("试题提交中...", R.drawable.ssound_ic_mock_time);
        DialogUtilsV1.showLoadingDialog(a, "试题提交中...");
    }

    static void closeSubmitDialogs(TestPaperV1Activity a) {
        a.closeDialog();
        a.dismissEvalQueueSubmitDialog();
    }

    /**
     * Counts the latch down before finishing, so a thread waiting on it is released even though
     * the screen closes.
     */
    static void onSubmitFailedExitClick(TestPaperV1Activity a, CountDownLatchWithTag latch, DialogInterface di, int which) {
        di.dismiss();
        latch.countDown();
        a.finish();
    }

    /**
     * Releases the waiting thread before restarting the exam, and marks later failures to use the
     * try-later text.
     */
    static void onSubmitFailedRetryClick(TestPaperV1Activity a, CountDownLatchWithTag latch, DialogInterface di, int which) {
        di.dismiss();
        a.closeDialog();
        latch.countDown();
        a.mTpCorePresenter.reStartExam();
        a.isFirst = false;
    }

    /**
     * Same dialog as in drawUIPaperSubmitFailed, with listeners produced by the create factories
     * from this activity and latch. The message depends on isFirst at build time.
     */
    static void showSubmitFailedDialog(TestPaperV1Activity a, CountDownLatchWithTag latch) {
        DialogFactory.createFailedDialog(a)
                .setCanceledOnTouchOutside(false)
                .setLeftText(R.string.ssound_txt_mock_exam_exit)
                .setLeftListener(SubmitFailedExitClickAction.create(a, latch))
                .setRightText(R.string.ssound_ssound_txt_mock_exam_repeat)
                .setRightListener(SubmitFailedRetryClickAction.create(a, latch))
                .setMessage(a.isFirst ? "网络不稳定，请切换网络再试" : "网络不稳定，请稍后再试").build()
                .show();
    }

    static void showAudioEvaluating(TestPaperV1Activity a) {
        a.setTapTitleView("评测中...", R.drawable.ssound_ic_mock_time);
        DialogUtilsV1.showLoadingDialog(a, "评测中...");
    }

    static void showPaperComplete(TestPaperV1Activity a) {
        a.setTapTitleView("完成试卷", R.drawable.ssound_ic_mock_time);
        a.testPaperCompleteDialog();
    }

    /**
     * Same routing as the completion dialog's confirm button, with the H5 case also removing
     * AnswerHomeActivity from the activity stack.
     */
    static void onCompleteDialogConfirmClick(TestPaperV1Activity a, DialogInterface di, int which) {
        di.dismiss();
        if (a.mIsH5) {
            AppRouter.getInstance().openTaskRecord();
            a.finish();
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000106));
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000100));
            ActivityManager.getInstance().removeTargetActivity(AnswerHomeActivity.class);
        } else {
            MockExamRecordsActivity.startActivity(a, MockExamRecordsActivity.INDEX_COMPLETED);
            a.finish();
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000106));
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000109));
        }
    }

    /**
     * Main-thread version of disableEdit without the thread switch. The range is inclusive, and
     * rows are refreshed only if an editable entity changed.
     */
    static void disableEditEntities(TestPaperV1Activity a, int start, int end) {
        List<Object> objects = a.mAdapter.getAllData();
        boolean isChanged = false;
        for (int position = start; position <= end; position++) {
            Object entity = objects.get(position);
            if (entity instanceof SSTypeQuestionEditEntity) {
                ((SSTypeQuestionEditEntity) entity).enable = false;
                isChanged = true;
            }
        }
        if (isChanged) {
            a.mAdapter.notifyItemRangeChanged(start, end - start + 1);
        }
    }

    /**
     * Gives the latch back to the presenter so it can go on checking for user info.
     */
    static void onNoUserInfoConfirmClick(TestPaperV1Activity a, CountDownLatchWithTag latch, DialogInterface di, int which) {
        di.dismiss();
        a.mTpCorePresenter.ensureUserInfoExist(latch);
    }

    static void showNoUserInfoDialog(TestPaperV1Activity a, String msg, CountDownLatchWithTag latch) {
        DialogFactory.createWaitDialog(a)
                .setMessage(msg)
                .setRightText(R.string.ssound_txt_mock_exam_confirm)
                .setRightListener(NoUserInfoConfirmClickAction.create(a, latch)).build().show();
    }

    static void showGettingPrepareInfo(TestPaperV1Activity a) {
        DialogUtilsV1.showLoadingDialog(a, "正在获取准备信息");
    }

    /**
     * Back-key cancel path of the network-failure dialog: it leaves the screen as the button does.
     */
    static void onNetExceptionDialogDismiss(TestPaperV1Activity a, DialogInterface di) {
        di.dismiss();
        a.backToHomeAndRefreshHomeData();
    }

    static void onNetExceptionBackHomeClick(TestPaperV1Activity a, DialogInterface di, int which) {
        di.dismiss();
        a.backToHomeAndRefreshHomeData();
    }

    static void showNetExceptionDialog(TestPaperV1Activity a) {
        a.drawUINetException();
    }

    static void showEvalQueueSize(TestPaperV1Activity a, int queueSize, int page, int total) {
        a.updateEvalQueueSize(queueSize, page, total);
    }

    static void showSubmitRetryFailed(TestPaperV1Activity a, int index, int maxRetry) {
        a.showSubmitMultipleFailed(index, maxRetry);
    }

    static void showEvalQueueSubmitting(TestPaperV1Activity a, int page, int total) {
        a.drawUIEvalQueueSubmitting(page, total);
    }

    static void showSubmitRow(TestPaperV1Activity a) {
        a.showSubmit();
    }

    static void hideSubmitRow(TestPaperV1Activity a) {
        a.hideSubmit();
    }

    /**
     * Same one-time guard as showWorkDeleteDialog, but without switching threads.
     */
    static void showWorkDeleteDialogOnce(TestPaperV1Activity a) {
        if (a.workDeleteDialog == null) {
            a.workDeleteDialog = XSDialogUtils.showWorkDeleteDialog(a);
        }
    }

    /**
     * Same as playVideo without the 200 ms delay, so the row must already be bound at index.
     */
    static void startVideoAt(TestPaperV1Activity a, int index) {
        RecyclerView.ViewHolder holder = a.mRvContent.findViewHolderForAdapterPosition(index);
        if (holder instanceof BaseListAdapter.BaseViewHolder) {
            MockVideoView videoView = ((BaseListAdapter.BaseViewHolder) holder).findView(R.id.video_view);
            videoView.startVideo();
        }
    }
}
