/*
 * Collects free-text feedback, keeps a live character counter, and posts the trimmed text through
 * FeedbackApi using a RetrofitRequestManager. A loading dialog covers the request; success shows a
 * toast and closes the screen, while failure just removes the dialog so the text stays for another
 * try. When AppConfig supplies feedback text, a coloured clickable line is shown and its clicks
 * are passed to FeedbackLinkHelper.
 */
package com.galnerex.my.ui.setting;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.my.R;
import com.galnerex.my.net.api.FeedbackApi;
import com.galnerex.my.util.FeedbackLinkHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 意见反馈
 *
 */
@Route(path = "/my/activity_feed_back")
public class FeedBack2Activity extends BaseActivity {

    EditText contentEdit;
    private TextView sendText;
    private TextView limitText;

    /**
     * Applied as the input's length filter and shown as the counter's denominator.
     */
    private final int maxLength = 200;
    private UserInfoManager userInfoStore;
    private SToolBar mToolBar;
    private TextView mFeedBackClick;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_feed_back2);
        userInfoStore = UserInfoManager.getInstance();
        mToolBar = (SToolBar) fIb(R.id.id_feed_back_tool_bar);
        mToolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contentEdit = (EditText) findViewById(R.id.content_edittext);
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        sendText = (TextView) findViewById(R.id.tv_send);
        limitText = (TextView) findViewById(R.id.limitTv);

        // Starts the counter at "0/200" before any text change fires.
        limitText.setText(String.valueOf(0) + "/" + maxLength);
        sendText.setOnClickListener(view -> {
            // Trimming means the minimum is checked on visible text: "  abc  " trims to 3
            // characters and gets the too-short toast, while "hello" (5) is submitted.
            String content = contentEdit.getText().toString().trim();
            if (content.length() >= 5) {
                submitFeedback(content);
            } else if (content.length() > maxLength) {
                ToastUtils.showShort("内容不能多于200个字");
            } else {
                ToastUtils.showShort("内容不能少于5个字");
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter counts untrimmed length including spaces, so it can read higher than
                // the text the send check uses.
                int length = s.toString().length();
                if (length > maxLength) {
                    ToastUtils.showCenterToast("意见反馈最多200字");
                } else {
                    limitText.setText(String.valueOf(length) + "/" + maxLength);
                }

            }
        });
        initFeedbackLink();
    }


    /**
     * 初始化反馈链接
     */
    private void initFeedbackLink(){
    	// Any exception while building the link is caught and ignored, so the feedback link may
    	// stay hidden and the screen still opens.
    	try{
    		String feedbackText = AppConfig.getInstance().getFeedBackText();
    		// The link view is only looked up and made visible when AppConfig returns non-empty
    		// text; otherwise it keeps its layout visibility.
    		if(!TextUtils.isEmpty(feedbackText)){
    			mFeedBackClick = (TextView) fIb(R.id.id_tv_feedback_click);
    			mFeedBackClick.setVisibility(View.VISIBLE);
    			SpannableStringBuilder partBuilder = new SpannableStringBuilder("");
    			// The append overload that takes a span needs API 21, so older devices wrap the
    			// text in a SpannableString spanning its full length instead; both give the same
    			// accent-coloured text.
    			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
    				partBuilder.append(feedbackText, new ForegroundColorSpan(ResourceUtils.getColor(R.color.ssound_colorAccent)), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    			}else{
    				SpannableString ss = new SpannableString(feedbackText);
    				ss.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.ssound_colorAccent)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    				partBuilder.append(ss);
    			}
    			mFeedBackClick.setText(partBuilder);
    			// The lambda captures feedbackText, so a click uses the text read when the screen
    			// was built.
    			mFeedBackClick.setOnClickListener(view -> FeedbackLinkHelper.handleClick(feedbackText));
    		}
    	}catch (Exception e){
    		
    	}
    }
    
    
    /**
     * 提交意见反馈
     */
    final void
    submitFeedback(String content) {
        // The loading dialog is closed in both the success and failure callbacks, so every path
        // through the request removes it.
        DialogUtilsV1.showLoadingDialog(this, "");
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        // The source observable and the callback are both set before subscribe is called at the
        // end.
        RetrofitRequestManager retrofitRequestManager = new RetrofitRequestManager(this);
        retrofitRequestManager.setSourceObservable(FeedbackApi.getInstance().postFeedback(params));
        retrofitRequestManager.setObserverCallback(new ObserverCallback<String>() {
            @Override
            public void onSuccess(String object) {
                onSubmitSuccess(object);
            }

            public void onSubmitSuccess(String data) {
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showShort("反馈发送成功");
                finish();
            }

            @Override
            public void onFailure(String errCode, String msg, boolean ret) {
                // Failure only closes the dialog: no message is shown and the activity stays open
                // with the typed text.
                DialogUtilsV1.closeLoadingDialog();
            }


        });
        retrofitRequestManager.subscribe();
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    /**
     * 单独处理按钮背景
     */
    @Override
    protected View initSkinView() {
        return sendText;
    }
}
