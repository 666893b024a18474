/*
 * Shows a transcript for one mock exam result: total and own score, a score badge, a row per
 * category and an optional teacher memo. onCreate reads the extras and calls getTranscriptInfo,
 * which requests the transcript when a network is connected and hands the entity to
 * initAnswerLayout; the refresh text and event 50000100 call it again. The stored
 * mAnswerHomeEntity feeds the toolbar button and the details button. The toolbar button either
 * opens AnswerHomeActivity or, for H5 results, confirms and runs performRedo. The details button
 * opens the paper detail page in a browser. Both click handlers are attached only after a
 * successful load.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.statusbar.StatusBars;
import com.example.ui.widget.AbnormalStateView;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.toolbar.SToolBar;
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
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.core.pager.PagerVersionHelper;
import com.ixnevel.mockexam.utils.DensityUtil;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.common.callback.RouteLostCallback;
import com.xs.utils.NetWorkUtil;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 外部成绩单
 */
@Route(path = "/mock_exam/activity_school_report")
public class SchoolReportActivity extends BaseActivity {

    /**
     * Extra keys read in onCreate. startActivity sets only the result id, so pages opened through
     * it have mIsH5 false and eType 0.
     */
    public static final String EXTRA_RESULT_ID = "school_report_a.result_id";
    public static final String EXTRA_IS_H5 = "school_report_a.is_h5";
    public static final String EXTRA_E_TYPE = "school_report_a.e_type";

    private TextView mFractionView;
    private LinearLayout mBottomLayout;
    private SToolBar mSToolBar;
    private LinearLayout mAnswerLayout;
    private TextView mTotalScoreView;

    private String mResultId;
    private boolean mIsH5;
    private TextView mOpenInfoView;
    private TextView mBtnAgain;

    private AbnormalStateView mAbnormalStateView;
    private RelativeLayout mNoNetworkView;
    private TextView mTextFreshView;
    private int eType;
    /**
     * Last transcript loaded, null until the first success; the click handlers that read it are
     * attached only after that.
     */
    AnswerHomeEntity mAnswerHomeEntity;

    public static void startActivity(final Activity activity, final String resultId) {
        final Intent intent = new Intent(activity, SchoolReportActivity.class);
        intent.putExtra(EXTRA_RESULT_ID, resultId);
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
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBars.applyStatusBarColor(this);
        setContentView(R.layout.ssound_activity_school_report);

        mResultId = getIntent().getStringExtra(EXTRA_RESULT_ID);
        mIsH5 = getIntent().getBooleanExtra(EXTRA_IS_H5, false);
        eType = getIntent().getIntExtra(EXTRA_E_TYPE, 0);
        mFractionView = findViewById(R.id.fraction);
        mBottomLayout = findViewById(R.id.bottom_layout);
        mBottomLayout.setVisibility(View.GONE);
        mSToolBar = findViewById(R.id.id_school_report_tool_bar);
        // The toolbar's right view must be a LinearLayout whose first child is a TextView, or
        // these casts throw.
        mBtnAgain = (TextView) ((LinearLayout) mSToolBar.getRightView()).getChildAt(0);

        // The guide setting hides the button whatever mIsH5 is, and setBtnAgainText applies the
        // visibility rules again once data arrives.
        mBtnAgain.setVisibility(mIsH5 ? View.GONE : View.VISIBLE);
        if (AppConfig.getInstance().isShowGuide()) {
            mBtnAgain.setVisibility(View.GONE);
        }
        mSToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mAbnormalStateView = findViewById(R.id.abnormal_state_view);
        mNoNetworkView = findViewById(R.id.rv_no_network);
        mTextFreshView = findViewById(R.id.text_fresh_homework);
        // Retry from the no-network view repeats the whole request.
        mTextFreshView.setOnClickListener(view ->
                getTranscriptInfo());
        getTranscriptInfo();
    }

    private void getTranscriptInfo() {
        // Without a connection, only the no-network view is shown and no request is made, so the
        // abnormal state view keeps its last state.
        if (NetWorkUtil.getInstance().isConnected(this)) {
            mNoNetworkView.setVisibility(View.GONE);
        } else {
            mNoNetworkView.setVisibility(View.VISIBLE);
            return;
        }

        // State 2 is set before the request, then 1 on success and 3 on failure.
        mAbnormalStateView.setState(2);

        Map<String, String> map = new HashMap<String, String>();
        map.put("access-token", AppConfig.getInstance().getAccessToken());
        map.put("result_id", mResultId);
        // is_vip is sent as "1" when hasTrial is true and "0" otherwise.
        map.put("is_vip", AppConfig.getInstance().hasTrial() ? "1" : "0");
        RetrofitRequestManager<AnswerHomeEntity> rqManager = new RetrofitRequestManager<>(this);
        rqManager.setSourceObservable(MoldTestRSManager.getInstance().getTranscriptInfo(map));

        rqManager.setObserverCallback(new ObserverCallback<AnswerHomeEntity>() {
            @Override
            public void onSuccess(AnswerHomeEntity entity) {
                mAbnormalStateView.setState(1);
                mAnswerHomeEntity = entity;
                initAnswerLayout();
            }

            @Override
            public void onFailure(String code, String message, boolean authTokenExpire) {
                mAbnormalStateView.setState(3);
            }
        });

        rqManager.subscribe();
    }

    private void initAnswerLayout() {
        mAnswerLayout = findViewById(R.id.answer_layout);
        // Cleared first so that a reload through the refresh text or event 50000100 replaces the
        // rows instead of appending a second set.
        mAnswerLayout.removeAllViews();
        mOpenInfoView = findViewById(R.id.open_info);
        mBottomLayout.setVisibility(View.VISIBLE);

        final int isVip = mAnswerHomeEntity.isVip;
        final AnswerPaperEntity paperEntity = mAnswerHomeEntity.paper;
        // Listeners are attached on each load and replace the earlier ones, so clicks use the
        // latest entity's values.
        mBtnAgain.setOnClickListener(v -> enterAnswerHome());
        mOpenInfoView.setOnClickListener(v -> clickOpenInfoView(isVip));
        setOpenInfoViewText("查看详情");
        setBtnAgainText();
        mTotalScoreView = findViewById(R.id.max_score);
        double totalScore = mAnswerHomeEntity.paper.totalScore;
        mTotalScoreView.setText("总分：" + String.format("%.1f", totalScore));
        String myScore = mAnswerHomeEntity.paper.myScore;
        // myScore must be numeric text, because Double.parseDouble throws on null or non-numeric
        // input.
        double parseDouble = Double.parseDouble(myScore);
        int fractionBackgroundImgId;
        // A zero score is checked first because with totalScore 0, the test 0 >= 0 * 0.85 would
        // pick the perfect badge. With totalScore 100, a score of 85 or more gives perfect, 60 up
        // to below 85 gives great, and below 60 gives fighting.
        if (parseDouble == 0) {
            fractionBackgroundImgId = R.drawable.ssound_ic_total_score_fighting;
        } else if (parseDouble >= totalScore * 0.85) {
            fractionBackgroundImgId = R.drawable.ssound_ic_total_score_pefect;
        } else if (parseDouble >= totalScore * 0.6) {
            fractionBackgroundImgId = R.drawable.ssound_ic_total_score_great;
        } else {
            fractionBackgroundImgId = R.drawable.ssound_ic_total_score_fighting;
        }
        mFractionView.setText(String.valueOf(myScore));
        mFractionView.setBackgroundResource(fractionBackgroundImgId);
        // One 8dp dot is shared by every category row. setCompoundDrawables draws with the bounds
        // set here, so without setBounds the dot would have no size.
        GradientDrawable mGradientDrawable = new GradientDrawable();
        mGradientDrawable.setShape(GradientDrawable.OVAL);//圆点
        mGradientDrawable.setBounds(0, 0, DensityUtil.dp2px(this, 8), DensityUtil.dp2px(this, 8));
        mGradientDrawable.setColor(Color.parseColor("#F6CF4D"));
        for (int i = 0; i < mAnswerHomeEntity.category.size(); i++) {
            AnswerQuestionsEntity answerQuestionsEntity = mAnswerHomeEntity.category.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.ssound_view_answer_item, null);
            TextView categoryNameTextView = view.findViewById(R.id.category_name);
            categoryNameTextView.setTextSize(15);
            categoryNameTextView.setCompoundDrawables(mGradientDrawable, null, null, null);
            categoryNameTextView.setCompoundDrawablePadding(DensityUtil.dp2px(this, 10));
            categoryNameTextView.setPadding(0, 0, DensityUtil.dp2px(this, 10), 0);
            TextView questionNumTextView = view.findViewById(R.id.question_num);
            ImageView questionCompletedImageView = view.findViewById(R.id.question_completed);
            categoryNameTextView.setText(answerQuestionsEntity.name);
            questionCompletedImageView.setVisibility(View.GONE);
            questionNumTextView.setVisibility(View.VISIBLE);
            PagerVersionHelper.getCurrentPagerVersion(mAnswerHomeEntity.paper.id);
            // The earned score gets two decimals and the total gets one, with empty text read as
            // 0; "7.456" and "10" give "7.46/10.0".
            questionNumTextView.setText(formatTwoDecimal(answerQuestionsEntity.score) + "/" + formatOneDecimal(answerQuestionsEntity.totalScore));
            mAnswerLayout.addView(view);
        }
        String memo = mAnswerHomeEntity.paper.memo;
        // The teacher comment is appended after the category rows only when the memo has text.
        if (!TextUtils.isEmpty(memo)) {
            View teacherComment = LayoutInflater.from(this).inflate(R.layout.ssound_item_layout_record_detail_teacher_comment, null);
            ((TextView) teacherComment.findViewById(R.id.id_record_detail_teacher_comment)).setText(memo);
            mAnswerLayout.addView(teacherComment);
        }

    }

    /**
     * DecimalFormat uses its default half-even rounding and the default locale's symbols, so
     * "2.125" becomes "2.12"; non-numeric text makes Double.valueOf throw.
     */
    private String formatTwoDecimal(String score) {
        if (TextUtils.isEmpty(score)) {
            score = "0";
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(Double.valueOf(score));
    }

    private String formatOneDecimal(String score) {
        if (TextUtils.isEmpty(score)) {
            score = "0";
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format(Double.valueOf(score));
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        super.onEventHandler(messageEvent);
        switch (messageEvent.eventType) {
            // Reloads the transcript, rebuilding the rows and listeners on success.
            case 50000100:
                getTranscriptInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 返回首页事件点击
     */
    private void clickBtnBackHome() {
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000105));
        finish();
    }

    /**
     * 点击成绩单详情按钮
     */
    private void clickOpenInfoView(int isVip) {
        // resultdateEnd is converted to an int. A value of 0 shows a dialog with resultdate
        // instead of opening the details.
        int displayFlag = XSNumberFormatUtils.stringFormatInt(mAnswerHomeEntity.task.resultdateEnd);
        if (displayFlag == 0) {
            XSDialogUtils.showNotLookWorkDetailDialog(this, mAnswerHomeEntity.task.resultdate);
            return;
        }

        String paperId = mAnswerHomeEntity.paper.id;
        // With no paper id the click does nothing. Otherwise the details URL is built from the
        // paper id and the result id, and a missing route shows a toast.
        if (!TextUtils.isEmpty(paperId)) {
            String url = PagerVersionHelper.getPagerDetailInfoCompat(paperId, mResultId);
            AppRouter.getInstance().openBrowser(this, url, new RouteLostCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    ToastUtils.showShort("缺少 galnerex-h5-interactive.aar");
                }
            });
        }
    }

    /**
     * 点击再做一次按钮事件
     */
    private void enterAnswerHome() {

        // H5 results ask for confirmation and then request a redo task from the server; other
        // results open AnswerHomeActivity directly with the paper id. When canOptionUI returns
        // false, an H5 click does nothing.
        if (mIsH5) {
            if (canOptionUI()) {
                DialogFactory.create(this).setMessage(R.string.ssound_txt_mock_exam_redo)
                        .setNegativeText(R.string.ssound_txt_dialog_common_cancel)
                        .setNegativeListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveText(R.string.ssound_txt_dialog_common_ok)
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The dialog is dismissed first, then the request starts, and its
                                // result is handled in performRedo's observer.
                                performRedo();
                            }
                        })
                        .build().show();
            }
        } else {
            AnswerHomeActivity.startActivity(this, mAnswerHomeEntity.paper.id);
        }
    }

    private void performRedo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("result_id", mResultId);
        // The request runs on an io thread and delivers to the main thread, where onNext opens the
        // answer home.
        Api.instance().getTaskService().requestRedoCategoryTask(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<XSRedoEntity>>() {
                    @Override
                    public void onNext(BaseEntity<XSRedoEntity> entity) {
                        // A response that arrives after the page is destroyed is dropped.
                        if (SchoolReportActivity.this.isDestroyedCompatible()) {
                            return;
                        }

                        // Any exception here, such as one from missing data, is printed, and the
                        // page stays open without navigating.
                        try {
                            final XSRedoEntity data = entity.data;
                            String taskId = String.valueOf(data.getTask_id());
                            String taskName = String.valueOf(data.getName());
                            // Opens the answer home for the same paper with the new task id and
                            // name, then closes this report.
                            AppRouter.getInstance().openAnswerHome(SchoolReportActivity.this,
                                    mAnswerHomeEntity.paper.id,
                                    taskId, taskName, true, new RouteLostCallback() {
                                        @Override
                                        public void onLost(Postcard postcard) {
                                            super.onLost(postcard);
                                            ToastUtils.showCenterToast("未安装模考模块");
                                        }
                                    });
                            SchoolReportActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Server code 3001 shows the delete dialog for redo. Other server codes
                        // and non-server errors reach the default handling.
                        if (e instanceof XSServerException) {
                            XSServerException exception = (XSServerException) e;
                            switch (exception.code) {
                                case 3001:
                                    UIThreadUtil.ensureRunOnMainThread(() -> {
                                        XSDialogUtils.showWorkDeleteDialogForRedo(SchoolReportActivity.this);
                                    });
                                    break;
                                default:
                                    super.onError(e);
                                    break;
                            }
                        } else {
                            super.onError(e);
                        }
                    }
                });
    }

    /**
     * 按钮文字显示
     */
    private void setOpenInfoViewText(String content) {
        if (mOpenInfoView != null) {
            mOpenInfoView.setText(content);
        }
    }

    /**
     * 重做按钮
     */
    private void setBtnAgainText() {
        if (mBtnAgain != null) {
            // Guide mode hides the button. H5 results show it only when the paper allows a redo
            // and eType is not 2, so canRedo true with eType 2 still hides it. Non-H5 results
            // always show it.
            if (AppConfig.getInstance().isShowGuide()) {
                mBtnAgain.setVisibility(View.GONE);
            } else {
                if (mIsH5) {
                    if (mAnswerHomeEntity.paper.canRedo() && eType != 2) {
                        mBtnAgain.setVisibility(View.VISIBLE);
                        mBtnAgain.setText(R.string.ssound_ssound_txt_mock_exam_repeat);
                    } else {
                        mBtnAgain.setVisibility(View.GONE);
                    }
                } else {
                    mBtnAgain.setText(R.string.ssound_ssound_txt_mock_exam_repeat);
                    mBtnAgain.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
