/*
 * Runs a dictation exercise screen. The presenter shows each word in turn and the user types an
 * answer through a custom keyboard and submits it. A DictationPresenter does the task logic and
 * calls back into this activity through the DictationView methods. Views are bound and the task is
 * loaded in onInitView; from then on the presenter drives progress, tips, timer, countdown and
 * saving. At the end, the result is stored in IntentUtils before the preview screen opens and this
 * one closes. Leaving by the toolbar or the back key goes through a confirm dialog.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.example.ui.widget.RecordProgress2;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.keyboard.KeyboardHelper;
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.common.entity.AnswerRecord;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.view.DictationView;
import com.galnerex.interactive.ui.presenter.DictationPresenter;

@Route(path = "/interactive/activity_job_task_dictation")
public class XSDictationActivity extends XSBaseActivity implements View.OnClickListener, DictationView {

    private SToolBar toolBar;
    private XSInteractiveJobProcessView jobProcessView;
    private RecordProgress2 recordProgress;
    private TextView tipView;
    private EditText answerEdit;
    private Button nextButton;

    private RelativeLayout rootLayout;
    private LinearLayout keyPlaceLayout;
    private LinearLayout editContainer;

    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xsdictation;
    }

    public DictationPresenter createPresenter() {
        return new DictationPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        // 根布局
        rootLayout = (RelativeLayout) findViewById(R.id.rlRoot);
        keyPlaceLayout = (LinearLayout) findViewById(R.id.llKeyPlace);
        editContainer = (LinearLayout) findViewById(R.id.llEditContainer);


        toolBar = (SToolBar) findViewById(R.id.sToolBar);
        jobProcessView = (XSInteractiveJobProcessView) findViewById(R.id.id_interactive_process);
        recordProgress = (RecordProgress2) findViewById(R.id.playRp);
        tipView = (TextView) findViewById(R.id.tipTv);
        answerEdit = (EditText) findViewById(R.id.answerEd);
        ViewHelper.setupEditText(answerEdit);
        // Once every view is bound, the presenter (the base-class handler cast to
        // DictationPresenter) loads the task and shows the current word; then the keyboard helper
        // is wired to the answer field.
        nextButton = (Button) findViewById(R.id.nextBt);
        ((DictationPresenter) mCoreHandler).loadTask();
        ((DictationPresenter) mCoreHandler).showCurrentWord();

        // The helper's action key submits the same way as the next button, through submitAnswer.
        KeyboardHelper keyboardHelper = new KeyboardHelper(getApplicationContext(), keyPlaceLayout, rootLayout, editContainer, true);
        keyboardHelper.setActionListener(this::submitAnswer);
        keyboardHelper.setEditText(answerEdit);

    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInitListener() {
        // The toolbar's left button and the back key both lead to the exit dialog instead of
        // closing at once.
        toolBar.setLeftClickListener(view -> showExitDialog());
        tipView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        recordProgress.setOnClickListener(this);
        answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The next button is made clickable only when the field holds text, and its
                // background switches between grey and primary to match. Clearing the field in
                // updateProgress therefore disables it again for each new question.
                if (TextUtils.isEmpty(s.toString())) {
                    nextButton.setClickable(false);
                    XSDictationActivity.this.nextButton.setBackgroundResource(R.drawable.ssound_bg_shape_rectangle_full_c0c0c0_25);
                } else {
                    XSDictationActivity.this.nextButton.setBackgroundResource(R.drawable.ssound_bg_shape_rectangle_full_colorprimary_32);
                    nextButton.setClickable(true);
                }
            }
        });
    }

    @Override
    public void getData() {

    }

    @Override
    public void onCountdownAction(int value) {
        // 0 starts the countdown screen; 1 shows the start-before toast first and then starts it;
        // any other value does nothing.
        switch (value) {
            case 0:
                CountDownActivity.start(this);
                break;
            case 1:
                ToastUtils.showCenterToast(ResourceUtils.formatString(R.string.ssound_txt_start_before));
                CountDownActivity.start(this);
                break;
        }
    }

    @Override
    public void updateProgress(int index, int total, boolean last) {
        Spannable label = new SpannableStringBuilder(index + "/" + total);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.ssound_colorPrimary));
        label.setSpan(colorSpan, 0, String.valueOf(index).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The process view takes total first and index second, the reverse of this method's
        // parameter order.
        jobProcessView.updateProgress(total, index);

        // On the last question the button shows the submit text, otherwise the next-question text;
        // for example index 10 of 10 with last true shows submit.
        String text = last ? getResources().getString(R.string.ssound_txt_submit_text) : getResources().getString(R.string.ssound_txt_interactive_next_question);
        nextButton.setText(text);
        // Clearing the answer fires the text watcher, which greys out and disables the next button
        // until the user types again.
        answerEdit.setText("");
    }

    /**
     * Shows the current word and toggles playback for it, both through the presenter.
     */
    @Override
    public void refreshQuestion() {
        ((DictationPresenter) mCoreHandler).showCurrentWord();
        ((DictationPresenter) mCoreHandler).togglePlay();

    }

    @Override
    public void showResult(AnswerRecord answer) {
        // The answer record goes into the application-wide IntentUtils holder rather than an
        // intent extra; then the preview route opens and this screen closes.
        IntentUtils transmi = IntentUtils.getInstance(AppConfig.getInstance().getApplication());
        transmi.putString(answer);
        AppRouter.getInstance().openJobTaskDictationPreview();
        finish();
    }

    @Override
    public void updateTimer(long days) {
        // Sets the time on the record progress and starts it; pauseProgress resets it instead.
        recordProgress.setProgressTime(days);
        recordProgress.startProgress();
    }

    @Override
    public void pauseProgress() {
        recordProgress.resetProgress();
    }

    @Override
    public void showTip(String originHint, boolean hasMore) {
        tipView.setText(originHint);
        Drawable drawable_left = null;
        Drawable drawable_right = null;
        // With more tips available, a filled alarm icon goes on the left and a cancel icon on the
        // right; otherwise only the stroke alarm icon is shown and the right side stays null.
        // Every icon set is tinted with the accent colour.
        if (hasMore) {
            drawable_left = ResourceUtils.getDrawable(R.drawable.ssound_ic_alarm_fill);
            drawable_right = ResourceUtils.getDrawable(R.drawable.ssound_ic_cancel);
            ResourceUtils.tintDrawable(drawable_left, R.color.ssound_colorAccent);
            ResourceUtils.tintDrawable(drawable_right, R.color.ssound_colorAccent);
        } else {
            drawable_left = ResourceUtils.getDrawable(R.drawable.ssound_ic_alarm_stroke);
            ResourceUtils.tintDrawable(drawable_left, R.color.ssound_colorAccent);
        }
        ResourceUtils.setCompoundDrawables(tipView, drawable_left, null, drawable_right, null);
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.showCenterToast(toast);
    }

    @Override
    public void showSaveLoading() {
        DialogUtilsV1.showLoadingDialog(this, ResourceUtils.formatString(R.string.ssound_txt_save_answer));
    }

    @Override
    public void hideSaveLoading() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showSaveError() {
        // Posted to the main thread so the dialog shows whichever thread the presenter reports
        // from.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tip taps send the tip's current text to the presenter, play taps toggle playback, and
        // next taps submit the typed answer.
        if (id == R.id.tipTv) {
            ((DictationPresenter) mCoreHandler).showHint(tipView.getText().toString());
        } else if (R.id.playRp == id) {
            ((DictationPresenter) mCoreHandler).togglePlay();
        } else if (R.id.nextBt == id) {
            submitAnswer();
        }
    }

    /**
     * Passes the raw field text, untrimmed, to the presenter.
     */
    final void submitAnswer() {
        ((DictationPresenter) mCoreHandler).submitAnswer(answerEdit.getText().toString());
    }

    final void showExitDialog() {
        // The negative button only dismisses, so the user keeps answering; the positive button
        // dismisses and finishes the screen. Being cancelable, the dialog can also be dismissed
        // without choosing.
        DialogFactory.createFailedDialog(this)
                .setMessage(R.string.ssound_txt_no_save)
                .setNegativeClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveClickListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setCancelable(true)
                .setNegativeText(R.string.ssound_txt_answer)
                .setPositiveText(R.string.ssound_txt_login_out)
                .build()
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with result code 200 toggles playback; any other result is
        // ignored.
        if (requestCode == 100 && resultCode == 200) {
            ((DictationPresenter) mCoreHandler).togglePlay();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to the exit dialog; other keys keep their default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
