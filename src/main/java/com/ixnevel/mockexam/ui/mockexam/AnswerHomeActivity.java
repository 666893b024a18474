/*
 * Shows the summary screen for one mock-exam paper and starts the answering flow from it.
 * getSummaryInfo fetches the paper summary and initView draws one row per category, then wires up
 * the start button. Pressing it runs network, WiFi and microphone-permission checks, then
 * startTPResquest. Non-H5 papers are first published through formPublishPager to get a task id; H5
 * papers reuse the task id they arrived with. getPagerViewInfo then picks the v1 path
 * (startTestPagerV1) or the legacy path (startTestPager) by paper version. Each path calls the
 * start-exam API, prepares data and media, and opens the matching answering activity.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.ImageLoader;
import com.example.ui.util.ListUtils;
import com.example.ui.widget.AbnormalStateView;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.dialog.DownloadProgressDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.core.security.crypto.AppConfig;
import com.ixnevel.corelib.callback.PermissionReturn;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerPaperEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.answer.AnswerQuestionsEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.WiFiUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.entity.v0.testpager.LastProblemEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.v0.testpager.StartTestPagerEntity;
import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;
import com.ixnevel.mockexam.entity.v1.TestPaperV1Entity;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPDatasAnalysisController;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TestPaperActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.TestPaperV1Activity;
import com.ixnevel.mockexam.utils.DateUtils;
import com.ixnevel.mockexam.utils.DensityUtil;
import com.ixnevel.mockexam.utils.JsonUtils;
import com.ixnevel.mockexam.utils.TPUrlsUtils;
import com.xs.utils.NetWorkUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered with ARouter under this path, so other modules can open the screen by route with the
 * EXTRA_* keys as intent extras. startActivity below fills in only the paper id.
 */
@Route(path = "/mock_exam/activity_answer_home")
public class AnswerHomeActivity extends BaseActivity {

    /**
     * Intent extra keys read in onCreate. The created value is passed on to TestPaperV1Activity,
     * and the exam name replaces the paper name as the title when present.
     */
    public static final String EXTRA_CREATE = "answer_home_a.created";
    public static final String EXTRA_EXAM_NAME = "answer_home_a.exam_name";
    /**
     * 试卷id
     */
    public static final String EXTRA_PAGER_ID = "answer_home_a.pager_id";
    /**
     * 是否是h5过来的试卷 true  h5
     */
    public static final String EXTRA_IS_H5 = "answer_home_a.is_h5";
    /**
     * h5布置时的任务id
     */
    public static final String EXTRA_TASK_ID = "answer_home_a.task_id";
    public static final String TAG = "AnswerHomeActivity";
    /**
     * Public static holders for the v1 paper pages and detail data. They are reachable by class
     * name and outlive this activity instance. startTestPagerV1 overwrites both on every v1 start,
     * and getLastQuestionIndex reads sPaperPageList, so that method must run only after the
     * assignment.
     */
    public static List<List<TestPaperV1Entity.DataBean.PaperPageListBean>> sPaperPageList = new ArrayList<>();
    public static TestPaperV1Entity.DataBean.PaperDetailDataBean sPaperDetailData = new TestPaperV1Entity.DataBean.PaperDetailDataBean();
    /**
     * Flattened legacy paper list. dataAnalysis clears and rebuilds it on every legacy start, and
     * it is then used to find the resume position and the files to download.
     */
    public static ArrayList<TestPaperEntity> mFinalTestPaperLists = new ArrayList<>();
    String mExamName;
    /**
     * Optional creation-time string from the intent. When it is empty, a current date string is
     * put in before the v1 activity is launched.
     */
    String created;
    /**
     * Stays 0 unless the v1 path runs with an etype of 8 and a valid time window, in which case it
     * holds the remaining time in milliseconds.
     */
    long countdownTime = 0;
    /**
     * Starts true and is set false only for H5 tasks whose etype parses to 8. It is passed
     * unchanged to TestPaperV1Activity.
     */
    boolean isCanStop = true;

    /**
     * 布置返回的实体
     */
    PublishEntity mPublishEntity;
    /**
     * 开始考试接口返回实体
     */
    StartTestPagerEntity mStartTestPagerEntity;
    /**
     * 任务id
     */
    String mTaskId;
    /**
     * 是否是h5过来的
     */
    boolean mIsH5Flag;

    /**
     * Filled only in the H5 branch of the summary response. For non-H5 papers it stays null, so
     * the end-time check in startTestPagerV1 is skipped.
     */
    String etype;
    /**
     * Summary response kept for the whole flow. initView, formPublishPager and both launch paths
     * read its paper fields, so none of them may run before the first successful getSummaryInfo.
     */
    AnswerHomeEntity mAnswerHomeEntity;
    private TextView mTitleView, mTotalTimeView, mTotalQuestionsView, mEnterStart;
    private SToolBar mSToolBar;
    private LinearLayout mAnswerLayout;
    private RelativeLayout mNoNetworkView;
    private TextView mTextFreshView, mStudentSettingView;
    private TestPaperEntity mTestPaperEntity;
    /**
     * Index into mFinalTestPaperLists where the legacy test resumes. It stays 0 when the server
     * reports no last problem.
     */
    private int mCurrentPostions = 0;
    private String mPagerId;
    AbnormalStateView mAbnormalStateView;

    /**
     * Progress dialog used only while v1 audio files download. Its message shows done/total
     * counts.
     */
    DownloadProgressDialog mDownloadProgressDialog;

    /**
     * Sets only the paper id, so the H5 flag is false and the task id, exam name and created value
     * are null, which routes the start button through formPublishPager.
     */
    public static void startActivity(Activity activity, String pagerId) {
        Intent intent = new Intent(activity, AnswerHomeActivity.class);
        intent.putExtra(EXTRA_PAGER_ID, pagerId);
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
        setContentView(R.layout.ssound_activity_answer_home);
        Intent intent = getIntent();
        // Reads every extra before any request is made, because getSummaryInfo below sends
        // mPagerId and, for H5, mTaskId.
        created = intent.getStringExtra(EXTRA_CREATE);
        mPagerId = intent.getStringExtra(EXTRA_PAGER_ID);
        mIsH5Flag = intent.getBooleanExtra(EXTRA_IS_H5, false);
        mTaskId = intent.getStringExtra(EXTRA_TASK_ID);
        mExamName = intent.getStringExtra(EXTRA_EXAM_NAME);
        mSToolBar = (SToolBar) fIb(R.id.id_answer_home_bar);
        mAbnormalStateView = (AbnormalStateView) findViewById(R.id.abnormal_state_view);
        mTitleView = (TextView) findViewById(R.id.title);
        mTotalTimeView = (TextView) findViewById(R.id.total_time);
        mTotalQuestionsView = (TextView) findViewById(R.id.total_questions);
        mEnterStart = (TextView) findViewById(R.id.enter_start);
        mNoNetworkView = (RelativeLayout) findViewById(R.id.rv_no_network);
        mTextFreshView = (TextView) findViewById(R.id.text_fresh_homework);
        // The no-network view's refresh text retries the whole summary load. The same path is also
        // used by the error view listener and by one event type.
        mTextFreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSummaryInfo();
            }
        });
        // Created once and reused for every audio download in the v1 path.
        mDownloadProgressDialog = new DownloadProgressDialog(this);
        getSummaryInfo();
    }

    /**
     * Fetches the paper summary only when the device reports a connection; otherwise it just shows
     * the no-network view and does nothing else. The abnormal-state view is set to 2 before the
     * request, to 1 on success and to 3 on most errors. setListener is re-run on each call,
     * replacing the listeners with equal ones.
     */
    private void getSummaryInfo() {
        if (NetWorkUtil.getInstance().isConnected(this)) {
            mNoNetworkView.setVisibility(View.GONE);
            setListener();
            mAbnormalStateView.setState(2);
            Map<String, String> arg = new HashMap<>();
            arg.put("access-token", AppConfig.getInstance().getAccessToken());
            arg.put("paper_id", mPagerId);
            // A non-H5 paper has no task yet, so the task id is sent as "0". H5 papers send the
            // task id they were assigned.
            arg.put("task_id", mIsH5Flag ? mTaskId : "0");
            // Lets the version helper add or change request parameters for this paper id before
            // the call is made.
            PagerVersionHelper.summaryInfoParam(arg, mPagerId);
            Api.instance().getMockExamService().getSummaryInfo(arg)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new XSObserver<BaseEntity<AnswerHomeEntity>>() {
                        @Override
                        public void onNext(BaseEntity<AnswerHomeEntity> response) {
                            // response.data is stored even when null, and initView then
                            // dereferences its paper and category, so a summary must always carry
                            // both.
                            AnswerHomeEntity entity = response.data;
                            mAbnormalStateView.setState(1);
                            mAnswerHomeEntity = entity;
                            // Non-H5 papers always allow stopping. H5 papers are blocked from
                            // stopping only when the task's etype parses to 8; any other etype, or
                            // a missing task_info, leaves the current value.
                            if (!mIsH5Flag) {
                                isCanStop = true;
                            } else {
                                if (mAnswerHomeEntity != null && mAnswerHomeEntity.task_info != null) {
                                    etype = mAnswerHomeEntity.task_info.getEtype();
                                    if (XSNumberFormatUtils.stringFormatInt(etype) == 8) {
                                        isCanStop = false;
                                    }
                                }

                            }
                            // Rebuilds the whole summary layout; a repeat call clears the old rows
                            // first, so retries do not stack rows.
                            initView();

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A server error with code 3001 shows the work-deleted dialog. Other
                            // server codes set state 3. Non-server errors go to the base
                            // handler and then set state 3.
                            if (throwable instanceof XSServerException) {
                                if (((XSServerException) throwable).code == 3001) {
                                    UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                                        @Override
                                        public void action() {
                                            XSDialogUtils.showWorkDeleteDialog(AnswerHomeActivity.this);
                                        }
                                    });
                                } else {
                                    mAbnormalStateView.setState(3);
                                }
                            } else {
                                super.onError(throwable);
                                mAbnormalStateView.setState(3);
                            }
                        }
                    });
        } else {
            mNoNetworkView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Error view retries call getSummaryInfo again. The toolbar's left button routes through
     * onBackPressed, so any back handling in the base class applies.
     */
    private void setListener() {
        mAbnormalStateView.setErrorOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAbnormalStateView.setState(2);
                getSummaryInfo();
            }
        });
        mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Fills the title, estimated total time, question count and one row per category from
     * mAnswerHomeEntity, then sets the start button's click handler. For H5 papers the title comes
     * from the intent's exam name instead of the paper's aname.
     */
    final void initView() {
        final AnswerPaperEntity item = mAnswerHomeEntity.paper;
        mTitleView.setText(mIsH5Flag ? mExamName : item.aname);
        String totalTimeTitle = "预计用时：";
        mTotalTimeView.setText(totalTimeTitle + DateUtils.parseTime(item.totalTime));
        mTotalQuestionsView.setText("共" + item.totalQuestion + "题");
        mAnswerLayout = (LinearLayout) findViewById(R.id.answer_layout);
        // Rows are appended below, so existing ones must be removed first or each refresh would
        // duplicate them.
        mAnswerLayout.removeAllViews();
        // One oval dot drawable is shared by every category title. setCompoundDrawables uses the
        // drawable's existing bounds, so the bounds must be set explicitly here, to 8dp by 8dp.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setBounds(0, 0, DensityUtil.dp2px(this, 8), DensityUtil.dp2px(this, 8));
        drawable.setColor(Color.parseColor("#F6CF4D"));
        // Iterates the category list in server order; an empty list leaves the layout empty, and a
        // null list throws here.
        for (int i = 0; i < mAnswerHomeEntity.category.size(); i++) {
            final AnswerQuestionsEntity questionsEntity = mAnswerHomeEntity.category.get(i);
            View child = LayoutInflater.from(this).inflate(R.layout.ssound_view_answer_item, null);
            TextView title = (TextView) child.findViewById(R.id.category_name);
            title.setCompoundDrawables(drawable, null, null, null);
            title.setCompoundDrawablePadding(DensityUtil.dp2px(this, 10));
            title.setPadding(0, 0, DensityUtil.dp2px(this, 10), 0);
            title.setText(questionsEntity.name);
            TextView questionNum = (TextView) child.findViewById(R.id.question_num);
            ImageView imageView = (ImageView) child.findViewById(R.id.question_completed);
            // completed == 1 shows the done icon. completed == 0 shows the category's total score
            // with one decimal, e.g. "85" becomes "85.0分". Any other value shows the not-finished
            // text.
            if (1 == questionsEntity.completed) {
                imageView.setVisibility(View.VISIBLE);
                questionNum.setVisibility(View.GONE);
            } else if (questionsEntity.completed == 0) {
                imageView.setVisibility(View.GONE);
                PagerVersionHelper.getCurrentPagerVersion(mAnswerHomeEntity.paper.id);
                questionNum.setVisibility(View.VISIBLE);
                questionNum.setText(formatOneDecimal(questionsEntity.totalScore) + "分");
            } else {
                imageView.setVisibility(View.GONE);
                questionNum.setVisibility(View.VISIBLE);
                questionNum.setText("未做完");
            }
            mAnswerLayout.addView(child);
        }
        // The start button checks, in order, a fast network test, then WiFi. Off WiFi, a
        // non-cancelable dialog asks before using mobile data. Both accepted paths end in the
        // microphone permission request.
        mEnterStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!XSNetUtils.isNetAvailableFast()) {
                    ToastUtils.showShort("网络连接不可用，请检查网络");
                    return;
                }
                if (!WiFiUtils.isWifiConnected(AnswerHomeActivity.this)) {
                    DialogFactory.createDownloadDialog(AnswerHomeActivity.this)
                            .setCancelable(false)
                            .setNegativeText(com.ixnevel.mockexam.R.string.ssound_txt_add_to_class_cancel)
                            .setNegativeListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveText(com.ixnevel.mockexam.R.string.ssound_txt_download_continue)
                            .setPositiveListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Dismissing first and then requesting permission keeps the
                                    // confirm dialog from staying over the permission prompt.
                                    checkSelfPermission();
                                }
                            })
                            .setTitle("当前是非WiFi网络！")
                            .setMessage("是否使用流量继续下载？").build().show();
                } else {
                    checkSelfPermission();
                }

            }
        });
    }

    /**
     * Formats a score string to exactly one decimal place. Empty or null becomes "0" and so "0.0".
     * DecimalFormat rounds half-even by default, so "7.25" gives "7.2" and "7.35" gives "7.4". A
     * non-numeric string makes Double.valueOf throw NumberFormatException.
     */
    private String formatOneDecimal(String s) {
        String param = TextUtils.isEmpty(s) ? "0" : s;
        DecimalFormat df = new DecimalFormat("0.0");//格式化到小数点后1位
        return df.format(Double.valueOf(param));
    }

    /**
     * Requests RECORD_AUDIO and continues to startTPResquest only from the success callback; no
     * other outcome is handled here, so a denial leaves the screen as it was.
     */
    final void checkSelfPermission() {
        PermissionHelp.with(this)
                .permissions(new String[]{Manifest.permission.RECORD_AUDIO})
                .request(new PermissionReturn() {
                    @Override
                    public void success() {
                        startTPResquest();
                    }
                });
    }

    /**
     * Shows the loading dialog once for the whole chain. H5 papers already have a task id, so they
     * skip publishing and fetch the paper directly. Other papers must publish first to obtain
     * mPublishEntity.taskId, which later steps read.
     */
    private void startTPResquest() {
        DialogUtilsV1.showLoadingDialog(this, "正在布置考试...");
        if (mIsH5Flag) {
            getPagerViewInfo();
        } else {
            formPublishPager(false, 0);
        }
    }

    /**
     * Publishes the paper as a task using the summary's name, server time and category, with etype
     * and exam_etype fixed to "1". ignore_old is sent only when isHttpRetry is false. A value of 1
     * is sent after the user declines resuming, and 0 on the first try.
     */
    public void formPublishPager(boolean isHttpRetry, final int ignoreOld) {
        Map<String, String> arg = new HashMap<>();
        arg.put("aname", mAnswerHomeEntity.paper.aname);
        arg.put("startdate", mAnswerHomeEntity.paper.nowTime);
        arg.put("category", String.valueOf(mAnswerHomeEntity.paper.category));
        arg.put("etype", "1");
        arg.put("exam_etype", "1");
        arg.put("pager_id", mPagerId);
        if (!isHttpRetry) {
            arg.put("ignore_old", String.valueOf(ignoreOld));
        }
        RetrofitRequestManager<PublishEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(MoldTestRSManager.getInstance().formPublishPager(AppConfig.getInstance().getAccessToken(), arg));
        manager.setObserverCallback(new ObserverCallback<PublishEntity>() {
            @Override
            public void onSuccess(PublishEntity basebean) {
                mPublishEntity = basebean;
                // isOld == 0 goes straight to fetching the paper. Otherwise the user chooses to
                // resume, which continues with the existing publish result, or to start over.
                if (mPublishEntity.isOld == 0) {
                    getPagerViewInfo();
                } else {
                    // 询问是否从上次退出位置继续答题
                    DialogFactory.createFailedDialog(AnswerHomeActivity.this)
                            .setCancelable(false)
                            .setNegativeText(R.string.ssound_txt_no)
                            .setNegativeListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Declining re-publishes with ignoreOld 1. That response is
                                    // handled by this same callback, so the chain continues
                                    // through getPagerViewInfo if the server then returns isOld 0.
                                    formPublishPager(false, 1);
                                }
                            })
                            .setPositiveText(R.string.ssound_txt_yes)
                            .setPositiveListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    getPagerViewInfo();
                                }
                            })
                            .setTitle("提示")
                            .setMessage("是否从上次退出位置开始答题？")
                            .build()
                            .show();
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg, boolean isIntercept) {
                // Failures only close the loading dialog; any message is left to
                // RetrofitRequestManager, and the user can press start again.
                DialogUtilsV1.closeLoadingDialog();
            }
        });
        manager.subscribe();
    }

    /**
     * 获取试卷信息
     */
    public void getPagerViewInfo() {
        // Fetches the raw paper JSON through a version-specific service and parses it by version.
        // Only the constant 30001000 takes the v1 path; every other version uses the legacy parser
        // and startTestPager.
        DialogUtilsV1.showLoadingDialog(this, "正在获取试卷信息...");
        Map<String, String> args = new HashMap<>();
        args.put("access-token", AppConfig.getInstance().getAccessToken());
        args.put("id", mPagerId);
        PagerVersionHelper.getPagerInfoCompat(mPagerId).getPagerViewInfo(args)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.w(TAG, "onSubscribe d:" + d);
                    }

                    @Override
                    public void onNext(String value) {
                        Log.w(TAG, "onNext testPaperEntity: " + mTestPaperEntity + " value  " + value);
                        // The version is looked up again by paper id here, so the same helper
                        // decides both which service was called and how the response is parsed.
                        switch (PagerVersionHelper.getCurrentPagerVersion(mPagerId)) {
                            case 30001000:
                                TestPaperV1Entity testPaperV1Entity = TestPaperV1Entity.objectFromData(value);
                                // The v1 response is accepted only when it parses and its status
                                // is 1000. Otherwise the loading dialog closes and the server
                                // message, or a generic failure text, is shown.
                                if (testPaperV1Entity == null || testPaperV1Entity.getStatus() != 1000) {
                                    DialogUtilsV1.closeLoadingDialog();
                                    ToastUtils.showShort(testPaperV1Entity == null ? "获取试卷信息失败" : testPaperV1Entity.getMsg());
                                } else {
                                    TestPaperV1Entity.DataBean data = testPaperV1Entity.getData();
                                    if (data != null) {
                                        startTestPagerV1(data);
                                    }
                                }
                                break;
                            default:
                                // The parsed legacy paper is stored in the field because
                                // dataAnalysis reads mTestPaperEntity rather than taking it as an
                                // argument.
                                mTestPaperEntity = JsonUtils.analysisTestPager(value);
                                startTestPager();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.w(TAG, "onError Throwable: " + e);
                        // Any stream error closes the loading dialog and shows the same generic
                        // failure text as a failed v1 parse.
                        DialogUtilsV1.closeLoadingDialog();
                        ToastUtils.showShort("获取试卷信息失败");

                    }

                    @Override
                    public void onComplete() {
                        Log.w(TAG, "onComplete");
                    }
                });
    }

    /**
     * Calls the start-exam API for the v1 paper, then checks the end time for etype 8 and stores
     * the page data. It works out the resume page, prefetches images, downloads and verifies
     * audio, and only then opens TestPaperV1Activity.
     */
    private void startTestPagerV1(final TestPaperV1Entity.DataBean data) {
        DialogUtilsV1.showLoadingDialog(this, "准备开始考试...");
        Map<String, String> arg = new HashMap<>();
        arg.put("access-token", AppConfig.getInstance().getAccessToken());
        // For non-H5 papers mPublishEntity was set by formPublishPager before this point, because
        // getPagerViewInfo is reached only after a successful publish on that path.
        arg.put("task_id", mIsH5Flag ? mTaskId : mPublishEntity.taskId);
        RetrofitRequestManager<StartTestPagerEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(MoldTestRSManager.getInstance().startTestPager(arg));
        manager.setObserverCallback(new ObserverCallback<StartTestPagerEntity>() {
            @Override
            public void onSuccess(StartTestPagerEntity basebean) {
                mStartTestPagerEntity = basebean;
                final String resultId = mStartTestPagerEntity.resultId;
                // A start response without a result id stops the flow; the answering activity
                // needs it.
                if (TextUtils.isEmpty(resultId)) {
                    DialogUtilsV1.closeLoadingDialog();
                    ToastUtils.showCenterToast("试卷信息异常");
                    return;
                }
                // Only etype 8 tasks are time-checked. The server end-time string is parsed into a
                // timestamp and compared with the server's start time. If the start is at or past
                // the end, a non-cancelable dialog closes this screen when acknowledged.
                if (!TextUtils.isEmpty(etype) && XSNumberFormatUtils.stringFormatInt(etype) == 8) {
                    String time = mStartTestPagerEntity.resultEndTime;//结束时间
                    long startTime = mStartTestPagerEntity.startTime;//开始考试的接口时间
                    long resultEndTime = 0;
                    // If the end-time string cannot be parsed, resultEndTime stays 0. Any positive
                    // startTime then meets the at-or-past-end test below and shows the expired
                    // dialog.
                    try {
                        resultEndTime = DateUtils.dateToStamp(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    Log.i("CDLog", "resultEndTime" + resultEndTime + "  startTime" + startTime);
                    if (startTime >= resultEndTime) {
                        DialogUtilsV1.closeLoadingDialog();
                        DialogFactory.createFailedDialog(AnswerHomeActivity.this)
                                .setCancelable(false)
                                .setPositiveText(R.string.ssound_txt_iknow)
                                .setPositiveListener(new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                })
                                .setTitle("提示")
                                .setMessage("已过考试时间，无法作答！")
                                .build()
                                .show();
                        return;
                    }
                    // The remaining window is multiplied by 1000 to get milliseconds: an end of
                    // 1600 and a start of 1000 give 600 and so countdownTime 600000.
                    countdownTime = (resultEndTime - startTime) * 1000;// 毫秒

                }

                DialogUtilsV1.showLoadingDialog(AnswerHomeActivity.this, "解析试卷中...");
                // 解析试卷数据

                List<List<TestPaperV1Entity.DataBean.PaperPageListBean>> paperPageList = data.getPaper_page_list();
                // A missing or empty page list ends the flow with an error toast before anything
                // is stored in the static fields.
                if (paperPageList == null || paperPageList.isEmpty()) {
                    DialogUtilsV1.closeLoadingDialog();
                    ToastUtils.showCenterToast("试卷信息异常");
                    return;
                }
                // The page list is published to the static field before getLastQuestionIndex runs,
                // because that method reads sPaperPageList rather than its argument.
                sPaperPageList = paperPageList;
                if (sPaperPageList.isEmpty()) {
                    DialogUtilsV1.closeLoadingDialog();
                    ToastUtils.showCenterToast("试卷信息异常");
                    return;
                }
                sPaperDetailData = data.getPaper_detail_data();
                // 计算当前进入的页码
                final int count = sPaperPageList.size();
                // Computes the page index to resume on from the server's startQuestionId; 0 is
                // used when there is no match.
                final int lastPos = getLastQuestionIndex(basebean, count);
                DialogUtilsV1.closeLoadingDialog();// 关闭loading
                //加载文件
                final boolean[] downloadResult = {true};

                // 预加载图片
                List<String> picUrls = data.getPrepare_load_list().getPic_urls();
                // Image prefetch runs without waiting; both callbacks are empty, so the launch
                // below never depends on its result.
                if (ListUtils.isNotEmpty(picUrls)) {
                    ImageLoader.getInstance().prefetchImages(picUrls, new ImageLoader.LoadCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                }
                //下载音频
                final List<String> mp3List = data.getPrepare_load_list().getSound_eng_urls();
                // With no audio to download, the answering activity opens at once on the main
                // thread. H5 papers get a new PublishEntity carrying mTaskId, because no publish
                // step ran for them and the launch reads mPublishEntity.taskId.
                if (!ListUtils.isNotEmpty(mp3List)) {
                    UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                        @Override
                        public void action() {
                            if (mIsH5Flag) {
                                mPublishEntity = new PublishEntity();
                                mPublishEntity.taskId = mTaskId;
                            }
                            created = TextUtils.isEmpty(created) ? TimeUtil.getCurrentDateForAnalytics() : created;
                            String title = TextUtils.isEmpty(mExamName) ? mAnswerHomeEntity.paper.aname : mExamName;
                            // The time limit is the server's remaining time when positive, and
                            // otherwise the paper's total time; e.g. reTime 0 with totalTime 3600
                            // passes 3600.
                            TestPaperV1Activity.startActivity(AnswerHomeActivity.this, mPublishEntity, lastPos,
                                    mStartTestPagerEntity.reTime <= 0 ? mAnswerHomeEntity.paper.totalTime : mStartTestPagerEntity.reTime,
                                    mStartTestPagerEntity.resultEndTime, mPublishEntity.taskId,
                                    mIsH5Flag, resultId, title, created, isCanStop, countdownTime);
                        }
                    });
                } else {
                    // Audio files are downloaded with a visible progress dialog. A one-element
                    // array serves as the success flag because the anonymous callback cannot
                    // reassign a captured local.
                    mDownloadProgressDialog.show();
                    TPUrlsUtils.downCurrentRecordFileV1(AnswerHomeActivity.this, mp3List,
                            new DownLoadManagerNew.OnDownLoadCallback() {
                                @Override
                                public void downloadFilesSuccess(FileDownloadEntity fileEntity) {

                                }

                                @Override
                                public void downloadFilesFailed(int errorCode, String errorMsg,
                                                                FileDownloadEntity fileEntity) {
                                    if (errorCode == -10003) {
                                        // Error code -10003 closes the progress dialog and, when
                                        // this activity is on top, shows a timeout toast. It does
                                        // not clear the success flag. Every other failure code
                                        // clears the flag so downloadCompleted reports failure.
                                        mDownloadProgressDialog.dismiss();
                                        //超时
                                        if (ActivityManager.getInstance().getTopActivity()
                                                .getLocalClassName()
                                                .contains("AnswerHomeActivity")) {
                                            ToastUtils.showCenterToast("超时导致下载失败");
                                            LogUtils.error("超时导致的下载失败");
                                        }

                                    } else {
                                        downloadResult[0] = false;
                                    }
                                }

                                @Override
                                public void downloadProgress(int num, int allNum) {
                                    LogUtils.info("---------downloadProgress: " + num + "/" + allNum);
                                    // Progress is shown as done/total, e.g. "3/10".
                                    mDownloadProgressDialog.setMessage(num + "/" + allNum);
                                }

                                @Override
                                public void downloadCompleted(final ArrayList<FileDownloadEntity> url) {
                                    // Both dialogs are closed before checking the result, so a
                                    // failed download leaves the user on this screen with a toast.
                                    DialogUtilsV1.closeLoadingDialog();
                                    mDownloadProgressDialog.dismiss();
                                    if (!downloadResult[0]) {

                                        ToastUtils.showCenterToast("音频下载失败");
                                        LogUtils.error("音频下载失败");

                                    } else {
                                        // File checks run on a worker thread, and the launch hops
                                        // back to the main thread.
                                        UIThreadUtil.runOnWorkThread(new UIThreadUtil.OnMainAction() {
                                            @Override
                                            public void action() {
                                                // 校验下载的文件
                                                boolean checkState = false;
                                                // Checks each downloaded file in order and stops at
                                                // the first one checkFileCorrect rejects. One bad
                                                // file blocks the launch.
                                                for (FileDownloadEntity entity : url) {
                                                    LogUtils.error("文件下载地址： " + entity.fileUrl);
                                                    if (!PagerVersionHelper
                                                            .checkFileCorrect(entity.filePath)) {
                                                        checkState = true;
                                                        break;
                                                    }
                                                }
                                                // This launch mirrors the no-audio branch above,
                                                // with the same H5 task entity, created default,
                                                // title choice and time-limit fallback.
                                                if (!checkState) {
                                                    UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                                                        @Override
                                                        public void action() {
                                                            if (mIsH5Flag) {
                                                                mPublishEntity = new PublishEntity();
                                                                mPublishEntity.taskId = mTaskId;
                                                            }
                                                            created = TextUtils.isEmpty(created) ? TimeUtil.getCurrentDateForAnalytics() : created;
                                                            String title = TextUtils.isEmpty(mExamName) ? mAnswerHomeEntity.paper.aname : mExamName;
                                                            TestPaperV1Activity.startActivity(AnswerHomeActivity.this,
                                                                    mPublishEntity, lastPos,
                                                                    mStartTestPagerEntity.reTime <= 0 ? mAnswerHomeEntity.paper.totalTime : mStartTestPagerEntity.reTime,
                                                                    mStartTestPagerEntity.resultEndTime,
                                                                    mPublishEntity.taskId,
                                                                    mIsH5Flag,
                                                                    resultId, title, created, isCanStop, countdownTime);
                                                        }
                                                    });
                                                } else {
                                                    ToastUtils.showCenterToast("文件校验失败");
                                                    LogUtils.error("文件校验失败");
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                }

            }

            @Override
            public void onFailure(String errCode, String errMsg, boolean isIntercept) {
                // A start-exam failure only closes the loading dialog; nothing is stored or
                // launched.
                DialogUtilsV1.closeLoadingDialog();
            }
        });
        manager.subscribe();
    }

    /**
     * 获取上次退出页的题目所在页码索引；
     */
    final int getLastQuestionIndex(StartTestPagerEntity basebean, int count) {
        // Walks every page and every entry of stitle_type "3" in order. pos holds the index of the
        // last page whose final such entry has been passed, so a match returns the page after
        // that. With pages [[q1,q2],[q3]], q3 returns 1 and q1 returns 0. With no match the result
        // is 0.
        int pos = -1;
        TestPaperV1Entity.DataBean.PaperPageListBean pageBean;
        for (int i = 0; i < count; i++) {
            List<TestPaperV1Entity.DataBean.PaperPageListBean> beenList = sPaperPageList.get(i);
            for (int j = 0; j < beenList.size(); j++) {
                pageBean = beenList.get(j);
                if (TextUtils.equals(pageBean.getStitle_type(), "3")) {
                    // The match test runs before pos is updated, so a match on a page's last entry
                    // still returns the earlier pos + 1.
                    if (TextUtils.equals(pageBean.getId(), basebean.startQuestionId)) {
                        return pos + 1;
                    }
                    if (!hasMoreQuestion(beenList, pageBean)) {
                        pos = i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 判断一段内还有没有题
     */
    private boolean hasMoreQuestion(List<TestPaperV1Entity.DataBean.PaperPageListBean> beenList, TestPaperV1Entity.DataBean.PaperPageListBean pageBean) {

        // Returns true when any entry after pageBean in the same page has stitle_type "3". indexOf
        // locates pageBean by equals, so it finds the first equal element, and an element not
        // found gives nextIndex 0, so the whole page is scanned.
        int length = beenList.size();
        int nextIndex = beenList.indexOf(pageBean) + 1;//当前题目下一个段落
        if (nextIndex < length) {
            for (int i = nextIndex; i < length; i++) {
                if (TextUtils.equals(beenList.get(i).getStitle_type(), "3")) {
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Legacy start flow: it calls the start-exam API, flattens the paper, finds the resume index,
     * downloads that question's files and opens TestPaperActivity. The task id comes from the same
     * source as in the v1 path.
     */
    private void startTestPager() {
        DialogUtilsV1.showLoadingDialog(this, "准备开始考试...");
        Map<String, String> arg = new HashMap<>();
        arg.put("access-token", AppConfig.getInstance().getAccessToken());
        arg.put("task_id", mIsH5Flag ? mTaskId : mPublishEntity.taskId);
        RetrofitRequestManager<StartTestPagerEntity> manager = new RetrofitRequestManager<>(this);
        manager.setSourceObservable(MoldTestRSManager.getInstance().startTestPager(arg));
        manager.setObserverCallback(new ObserverCallback<StartTestPagerEntity>() {
            @Override
            public void onSuccess(StartTestPagerEntity basebean) {
                mStartTestPagerEntity = basebean;
                String resultId = mStartTestPagerEntity.resultId;
                if (TextUtils.isEmpty(resultId)) {
                    DialogUtilsV1.closeLoadingDialog();
                    ToastUtils.showCenterToast("试卷信息异常");
                    return;
                }
                DialogUtilsV1.showLoadingDialog(AnswerHomeActivity.this, "解析试卷中...");
                // The flattened list must be rebuilt before recursionId runs, because the resume
                // index is an index into mFinalTestPaperLists.
                dataAnalysis();
                LastProblemEntity lastProblemEntity = basebean.lastProblem;
                LogUtils.warn("last");
                if (lastProblemEntity != null) {
                    String id = lastProblemEntity.id;
                    LogUtils.warn(id);
                    // Maps the server's last problem id to an index in the flat list. The size
                    // check keeps the category lookups inside the list.
                    mCurrentPostions = TPUrlsUtils.recursionId(id, mFinalTestPaperLists);
                    if (mFinalTestPaperLists != null && mFinalTestPaperLists.size() > mCurrentPostions) {
                        // When the entry at that index has category 0xAE and the previous entry
                        // has category 0xAD, the resume index moves back by one. With index 5, an
                        // entry of 0xAE and entry 4 of 0xAD, it resumes at 4.
                        if (mFinalTestPaperLists.get(mCurrentPostions).category == 0xAE) {
                            if ((mCurrentPostions - 1) >= 0 && mFinalTestPaperLists.get(mCurrentPostions - 1).category == 0xAD) {
                                mCurrentPostions = mCurrentPostions - 1;
                            }
                        }
                    }
                }
                DialogUtilsV1.showLoadingDialog(AnswerHomeActivity.this, "正在下载题型中...");
                // Any failed file clears this flag, and downloadCompleted then shows a failure
                // toast instead of launching.
                final boolean[] downloadResult = {true};
                // Downloads only the files for the entries from mCurrentPostions, as chosen by
                // TPUrlsUtils, before the activity opens.
                TPUrlsUtils.downCurrentRecordFile(AnswerHomeActivity.this, mFinalTestPaperLists, mCurrentPostions,
                        new DownLoadManagerNew.OnDownLoadCallback() {
                            @Override
                            public void downloadFilesSuccess(FileDownloadEntity fileEntity) {

                            }

                            @Override
                            public void downloadFilesFailed(int errorCode, String errorMsg,
                                                            FileDownloadEntity fileEntity) {
                                downloadResult[0] = false;
                            }

                            @Override
                            public void downloadProgress(int num, int allNum) {

                            }

                            @Override
                            public void downloadCompleted(ArrayList<FileDownloadEntity> url) {
                                if (downloadResult[0]) {
                                    if (mIsH5Flag) {
                                        mPublishEntity = new PublishEntity();
                                        mPublishEntity.taskId = mTaskId;
                                    }
                                    // The time-limit and title rules match the v1 launch, but the
                                    // legacy activity takes no created value, stop flag or
                                    // countdown.
                                    TestPaperActivity.startActivity(AnswerHomeActivity.this, mPublishEntity,
                                            mCurrentPostions,
                                            mStartTestPagerEntity.reTime <= 0 ? mAnswerHomeEntity.paper.totalTime : mStartTestPagerEntity.reTime,
                                            mStartTestPagerEntity.resultEndTime, mPublishEntity.taskId,
                                            mIsH5Flag, resultId,
                                            TextUtils.isEmpty(mExamName) ? mAnswerHomeEntity.paper.aname : mExamName);
                                } else {
                                    ToastUtils.showShort("下载题型失败");
                                }
                                // The loading dialog is closed after either outcome.
                                DialogUtilsV1.closeLoadingDialog();
                            }
                        });
            }

            @Override
            public void onFailure(String errCode, String errMsg, boolean isIntercept) {
                DialogUtilsV1.closeLoadingDialog();
            }
        });
        manager.subscribe();
    }

    private void dataAnalysis() {
        // Clears the shared static list before handing it to the controller, so entries from an
        // earlier paper never mix with the current one.
        mFinalTestPaperLists.clear();
        TPDatasAnalysisController tpDatasAnalysisController = new TPDatasAnalysisController(mTestPaperEntity, mFinalTestPaperLists);
        tpDatasAnalysisController.createBaseViewForChild();
    }

    @Override
    protected void onDestroy() {
        // Closes any loading dialog left open by an unfinished request step before the activity
        // goes away.
        DialogUtilsV1.closeLoadingDialog();
        super.onDestroy();
    }

    /**
     * Handles bus events by numeric type: two types close this screen and one reloads the summary.
     * Other types are ignored.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            case 60000106:
            case 60000115:
                Log.w(TAG, "EVENT_CLOSE_TP_HOME");
                finish();
                break;
            case 60000110:
                getSummaryInfo();
                break;
        }
    }
}
