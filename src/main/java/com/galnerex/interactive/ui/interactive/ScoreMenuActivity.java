/*
 * Shows the result screen after an interactive exercise. `start` packs the score, category, task
 * id and two completion flags into the intent, `getData` reads them back and picks images and
 * texts by score band, and the two buttons decide where the user goes next. When the whole
 * homework is done, the continue button opens the task record detail and then prunes the activity
 * stack. Otherwise both buttons either close the interactive screens back to the lesson list or
 * route a continue command to the task screen beneath, then close this one. Opening and closing
 * use the same fade animation pair.
 */
package com.galnerex.interactive.ui.interactive;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.example.ui.util.ResourceUtils;
import com.example.ui.util.statusbar.StatusBarUtil;
import com.ixnevel.corelib.core.ActivityManager;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.view.ScoreMenuView;
import com.galnerex.interactive.ui.presenter.OralPresenter;

public class ScoreMenuActivity extends XSBaseActivity implements ScoreMenuView {

    private int score;
    private TextView scoreView;
    private ImageView bgImageTop;
    private ImageView bgImageBottom;
    private ImageView logoImage;
    private TextView gradeText;
    private TextView gradeSubText;
    private TextView continueText;
    private TextView backText;
    /**
     * Read from the intent in getData; it chooses between the homework-finished flow and the
     * continue/back flow, both in getData and in the continue listener.
     */
    boolean completeAll;
    /**
     * Starts empty but getData overwrites it with the task id extra, which is null when that extra
     * is absent; every router call here receives it.
     */
    String resultId = "";
    private String categoryName;
    /**
     * Only picks which completion message is shown, and only when completeAll is true.
     */
    private boolean completeRedo;
    private TextView completeAllText;

    @Override
    public XSCommonPresenter getPresenter() {
        // A new OralPresenter is built on each call rather than cached here.
        return createPresenter();
    }

    /**
     * The extra keys written here must match those read in getData; taskId travels under the
     * result id key. The fade transition is set right after startActivity so it replaces the
     * default open animation.
     */
    public static void start(Activity activity, int score, String categoryName, String taskId, boolean completeRedo, boolean completeAll) {
        Intent intent = new Intent(activity, ScoreMenuActivity.class);
        intent.putExtra("xs_parcelable_score", score);
        intent.putExtra("complete_all", completeAll);
        intent.putExtra("complete_all_categoty", categoryName);
        intent.putExtra("complete_redo", completeRedo);
        intent.putExtra("complete_all_result_id", taskId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.ssound_anim_alpha_show, R.anim.ssound_anim_alpha_hide);
    }

    @Override
    public void finish() {
        // The transition is set after super.finish so the screen fades out with the same pair used
        // to open it.
        super.finish();
        overridePendingTransition(R.anim.ssound_anim_alpha_show, R.anim.ssound_anim_alpha_hide);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_score;
    }

    public OralPresenter createPresenter() {
        return new OralPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        StatusBarUtil.setStatusBarLight(getWindow(), true);
        scoreView = (TextView) findViewById(R.id.id_score_num);
        bgImageTop = (ImageView) findViewById(R.id.id_score_bg_1);
        bgImageBottom = (ImageView) findViewById(R.id.id_score_bg_2);
        logoImage = (ImageView) findViewById(R.id.id_score_logo);
        gradeText = (TextView) findViewById(R.id.id_score_grade_tv);
        gradeSubText = (TextView) findViewById(R.id.id_score_grade_tv_sub);
        continueText = (TextView) findViewById(R.id.id_score_tv_continue);
        backText = (TextView) findViewById(R.id.id_score_tv_back);

        completeAllText = (TextView) findViewById(R.id.id_tv_complete_all);
    }

    @Override
    public void onInitListener() {
        continueText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Homework finished: open the record detail, post event 70000104 on the bus, then
                // one second later on the main thread close the other screens. AppConfig decides
                // whether that goes through closeOtherActivities or through XSActivityManager's
                // finishAllExceptMainAndRecordDetail.
                if (completeAll) {
                    AppRouter.getInstance().openTaskRecordDetail(resultId);
                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000104));
                    UIThreadUtil.ensureRunOnMainThreadDelay(() -> {
                        if (AppConfig.getInstance().shouldCloseMainPage()) {
                            closeOtherActivities();
                        } else {
                            XSActivityManager.singleInstance().finishAllExceptMainAndRecordDetail();
                        }
                    }, 1000);
                } else {
                    // The continue command is routed only when a task screen is still open to take
                    // it; either way this screen then closes. The back button below does the same
                    // with a different command value.
                    if (!backToLessons()) {
                        AppRouter.getInstance().openInteractiveTaskContinue(resultId, "xs_parcelable_role_play_cmd_continue_value");
                    }
                    finish();
                }
            }
        });

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!backToLessons()) {
                    AppRouter.getInstance().openInteractiveTaskContinue(resultId, "xs_parcelable_role_play_cmd_continue_value_1");
                }
                finish();
            }
        });
    }

    /**
     * A lesson practised from the practice tab's list of a type has no task screen under it to
     * take the route's command (the route would open a new one, asking for a homework of the
     * lesson's id): its answering screens close instead, back to the lessons. False when a task
     * screen is there.
     */
    final boolean backToLessons() {
        // First pass: any unfinished InteractiveActivity can take the route's command, so nothing
        // is closed and false is returned.
        List<Activity> list = ActivityManager.getInstance().getActivityList();
        for (Activity activity : list) {
            if (activity instanceof InteractiveActivity && !activity.isFinishing()) {
                return false;
            }
        }
        // Second pass, reached only when no such screen exists: every tracked activity whose class
        // name starts with the interactive package prefix is finished, this screen included.
        for (Activity activity : list) {
            if (activity.getClass().getName().startsWith("com.galnerex.interactive.")) {
                activity.finish();
            }
        }
        return true;
    }

    /**
     * Finishes every tracked activity not already finishing whose simple class name is not
     * XSRecordDetailActivity, this screen included, so only record detail screens remain.
     */
    final void closeOtherActivities(){
        List<Activity> list = ActivityManager.getInstance().getActivityList();
        for (Activity activity : list) {
            if (!TextUtils.equals("XSRecordDetailActivity", activity.getClass().getSimpleName())) {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    @Override
    public void getData() {
        Intent intent = getIntent();
        if (null != intent) {
            // Missing extras fall back to score 0 and both flags false, which yields the lowest
            // grade band and the continue/back flow.
            score = intent.getIntExtra("xs_parcelable_score", 0);
            completeAll = intent.getBooleanExtra("complete_all", false);
            categoryName = intent.getStringExtra("complete_all_categoty");
            completeRedo = intent.getBooleanExtra("complete_redo", false);
            resultId = intent.getStringExtra("complete_all_result_id");
        }
        // These defaults are always overwritten, since each of the three branches below sets all
        // five values.
        int bgImageTopRes = R.drawable.ssound_ic_score_bg_rain;
        int bgImageBottomdRes = R.drawable.ssound_ic_score_bg_rain;
        int logoRes = R.drawable.ssound_ic_score_grade_1;
        int gradeTextRes = R.string.ssound_txt_interactive_grade_score_1;
        int gradeSubTextRes = R.string.ssound_txt_interactive_grade_score_1_sub;
        // Score bands: 85 and above uses the grade 1 resources, 60 to 84 uses grade 2, and below
        // 60 uses grade 3. For example, 72 fails the first test, passes the second, and gets the
        // grade 2 logo and texts over the light bottom background.
        if (score >= 85) {
            bgImageBottomdRes = R.drawable.ssound_ic_score_bg_light;
            bgImageTopRes = R.drawable.ssound_ic_score_bg_s;
            logoRes = R.drawable.ssound_ic_score_grade_1;
            gradeTextRes = R.string.ssound_txt_interactive_grade_score_1;
            gradeSubTextRes = R.string.ssound_txt_interactive_grade_score_1_sub;
        } else if (score >= 60) {
            bgImageBottomdRes = R.drawable.ssound_ic_score_bg_light;
            bgImageTopRes = R.drawable.ssound_ic_score_bg_s;
            logoRes = R.drawable.ssound_ic_score_grade_2;
            gradeTextRes = R.string.ssound_txt_interactive_grade_score_2;
            gradeSubTextRes = R.string.ssound_txt_interactive_grade_score_2_sub;
        } else {
            // Zero marks "no top image"; the check below then skips setImageResource, so the top
            // view keeps whatever the layout gives it.
            bgImageTopRes = 0;
            bgImageBottomdRes = R.drawable.ssound_ic_score_bg_rain;
            logoRes = R.drawable.ssound_ic_score_grade_3;
            gradeTextRes = R.string.ssound_txt_interactive_grade_score_3;
            gradeSubTextRes = R.string.ssound_txt_interactive_grade_score_3_sub;
        }
        if (0 != bgImageTopRes) {
            bgImageTop.setImageResource(bgImageTopRes);
        }
        bgImageBottom.setImageResource(bgImageBottomdRes);
        gradeText.setText(gradeTextRes);
        gradeSubText.setText(gradeSubTextRes);
        logoImage.setImageResource(logoRes);

        String string = ResourceUtils.formatString(R.string.ssound_txt_interactive_score, score);
        SpannableString spannableString =new SpannableString(string);
        // All but the last character of the formatted score text gets bold and 42dp. For a
        // four-character text, lenth is 3, so the exclusive spans cover indexes 0 to 2 and the
        // final character keeps the view's own style.
        int lenth =  String.valueOf(string).length() -1;
        spannableString.setSpan(new TypefaceSpan("default-bold"),0,lenth,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(42,true),0,lenth,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreView.setText(spannableString);
        // In the homework-finished case the completion message is shown, the continue button gets
        // its fixed label, the message text depends on completeRedo, and the back button is hidden
        // so only the continue flow is offered.
        if(completeAll){
            completeAllText.setVisibility(View.VISIBLE);
            continueText.setText("查看作业成绩");
            completeAllText.setText(completeRedo?"作业重做完成":"你已完成本次作业");
            backText.setVisibility(View.GONE);
        }else{
            completeAllText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored on this screen
    }
}
