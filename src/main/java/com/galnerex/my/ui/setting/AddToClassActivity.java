/*
 * Lets the user join a class by a six-character key: the key is checked with the server, a
 * confirmation dialog shows the grade and teacher the server returned, and confirming sends a
 * class-change request. On success the stored class and school data are updated, an event is
 * posted and the screen closes. RequestUtil reports both requests back through this activity's
 * OnHttpCallBack methods.
 */
package com.galnerex.my.ui.setting;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.statusbar.StatusBars;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.ClassInfoData;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.my.R;

@Route(path = "/my/activity_add_class")
public class AddToClassActivity extends BaseActivity implements View.OnClickListener,
        RequestUtil.OnHttpCallBack {
    private EditText classNumEdit;
    /**
     * One RequestUtil, created in initRequest, carries both the check and the modify request; its
     * callback field points back at this activity.
     */
    private RequestUtil requestUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBars.applyStatusBarColor(this);
        setContentView(R.layout.ssound_layout_add_to_class);
        initViews();
    }

    private void initViews() {
        SToolBar toolBar = (SToolBar) fIb(R.id.id_add_class_tool_bar);
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        classNumEdit = (EditText) fIb(R.id.id_add_to_class_class_num);
        fIb(R.id.id_add_to_class_input_ok).setOnClickListener(this);
        // Must run before any click, since onClick and the dialog's confirm button both use
        // requestUtil.
        initRequest();
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    protected void initRequest() {
        requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = this;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.id_add_to_class_input_ok) {
            // Input is trimmed first, so whitespace-only text counts as empty and surrounding
            // spaces don't count toward the length.
            String key = classNumEdit.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                ToastUtils.show(this, R.string.ssound_txt_add_to_class_empty_tips);
            } else {
                // Only a key of exactly six characters is sent; for example "12345" or "1234567"
                // shows the error tip and makes no request.
                if (key.length() != 6) {
                    ToastUtils.show(this, R.string.ssound_txt_add_to_class_error_tips);
                } else {
                    requestUtil.sendCheckClassNumRequest(AppConfig.getInstance().getAccessToken(), key);
                }
            }
        }
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestTypeEnum, Object o) {
        if (requestTypeEnum.equals(RequestTypeEnum.CHECK_CLASS_ID)) {//验证班级密钥
            // The cast is unchecked, so this branch requires CHECK_CLASS_ID results to be
            // ClassInfoData.
            ClassInfoData classInfoData = (ClassInfoData) o;
            String classCode = classInfoData.getGrade_name();
            String className = classInfoData.getTeacher_name();
            // Declared final so the anonymous confirm listener below can capture it.
            final int classId = classInfoData.getClass_id();
            int htmlColor = ContextCompat.getColor(this, R.color.ssound_color_dialog_text_msg);
            // Subtracting opaque black strips the alpha byte to get an RGB hex string for the font
            // tag; for example 0xFF333333 becomes 0x333333 and the tag reads color='#333333'.
            String htmlClassCode = String.format("<font color='#%s'>%s</font>",
                    Integer.toHexString(htmlColor - Color.parseColor("#ff000000")), classCode);
            String htmlClassName = String.format("<font color='#%s'>%s</font>",
                    Integer.toHexString(htmlColor - Color.parseColor("#ff000000")), className);
            // The two coloured fragments fill the placeholders of the confirm text, which
            // therefore shows the returned grade name and teacher name.
            String confirmDes = getString(R.string.ssound_txt_add_to_class_confirm_desc, htmlClassCode, htmlClassName);
            DialogFactory.createFailedDialog(AddToClassActivity.this)
                    .setCancelable(true)
                    .setNegativeText(R.string.ssound_txt_add_to_class_cancel)
                    .setPositiveText(R.string.ssound_txt_add_to_class_ok)
                    .setContent(confirmDes)
                    .setTitle(R.string.ssound_txt_add_to_class_confirm_msg)
                    .setNegativeListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    })
                    .setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            // Joining happens only after confirmation; the id is sent as its
                            // decimal string, e.g. 1024 becomes "1024". Cancelling just closes the
                            // dialog with no request.
                            requestUtil.sendModifyClassRequest(AppConfig.getInstance().getAccessToken(), String.valueOf(classId));
                        }
                    })
                    .create()
                    .show();
        } else if (requestTypeEnum.equals(RequestTypeEnum.MODIFY_CLASS)) {
            // Any other result type for MODIFY_CLASS is ignored and the screen stays open.
            if (o instanceof UserInfoData) {
                UserInfoData data = (UserInfoData) o;
                UserInfoManager manager = UserInfoManager.getInstance();
                // The manager is updated before the event is posted, so a subscriber that reads it
                // on this event already sees the new class and school.
                manager.setClassId(data.getClass_id());
                manager.setClassName(data.getClass_name());
                manager.setSchoolId(data.getSchool_id());
                manager.setSchoolName(data.getSchool_name());
                // 通知班级已修改
                EventBusManager
                        .getInstance()
                        .post(new EventBusManager.MessageEvent(70000104));
                finish();
            }
        }
    }

    @Override
    public void onFailed(String s) {
        // Failures of either request show only a toast of the returned message; the screen stays
        // open for another try.
        ToastUtils.show(s);
    }
}
