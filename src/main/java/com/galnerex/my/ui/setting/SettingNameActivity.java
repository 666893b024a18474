/*
 * Edits the user's real name: the field starts with UserInfoManager's user name and is capped at
 * MAX_LENGTH characters. The save button, through SettingNameClickListener, calls onSaveClick,
 * which sends the trimmed name as "truename" to ProfileApi.updateName. On success, the name is
 * stored with setTrueName, events 30000103 and 30000101 are posted and the screen closes. On
 * failure, only the loading dialog closes, leaving the text for another try.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.my.R;
import com.galnerex.my.net.api.ProfileApi;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置姓名. Opened from the settings' name row (FromActivity "SettingActivity") and by the home
 * screen when the user has no name yet (FromActivity "AppHomeActivity"). An empty name is refused.
 */
public class SettingNameActivity extends BaseActivity {

    /** Longest name accepted. */
    static final int MAX_LENGTH = 10;

    private EditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_activity_setting_name);
        SToolBar toolBar = (SToolBar) fIb(R.id.shell_setting_name_tool_bar);
        toolBar.setCenterTxt("设置姓名");
        toolBar.setLeftClickListener(view -> finish());
        nameEdit = (EditText) fIb(R.id.shell_setting_name_edit);
        // The LengthFilter stops typing beyond 10 characters and also cuts text set later, so the
        // setText below shows at most the first 10 characters of a longer stored name.
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        nameEdit.setText(UserInfoManager.getInstance().getUserName());
        fIb(R.id.shell_setting_name_save).setOnClickListener(SettingNameClickListener.create(this));
    }

    /**
     * The save button: sends the trimmed name, keeps it and tells the other screens.
     */
    void onSaveClick(View view) {
        // Trimming means "   " counts as empty and is refused, and "Li Lei " is sent as "Li Lei".
        final String name = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showCenterToast("姓名不能为空");
            return;
        }
        DialogUtilsV1.showLoadingDialog(this, "正在保存，请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("truename", name);
        RetrofitRequestManager<String> requestManager = new RetrofitRequestManager<>(this);
        requestManager.setSourceObservable(ProfileApi.getInstance().updateName(params));
        requestManager.setObserverCallback(new ObserverCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DialogUtilsV1.closeLoadingDialog();
                // The name is kept locally only after the server accepts it, so a failed save
                // leaves the stored name unchanged.
                UserInfoManager.getInstance().setTrueName(name);
                ToastUtils.showShort("修改成功");
                // 设置页与我的页面刷新
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000103));
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000101));
                finish();
            }

            @Override
            public void onFailure(String code, String msg, boolean isNetError) {
                DialogUtilsV1.closeLoadingDialog();
            }
        });
        requestManager.subscribe();
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
