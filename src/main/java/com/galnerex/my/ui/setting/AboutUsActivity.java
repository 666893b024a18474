package com.galnerex.my.ui.setting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.util.ImageLoader;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.my.R;

@Route(path = "/my/activity_about_us")
public class AboutUsActivity extends BaseActivity {
    private SToolBar toolBar;
    private TextView versionText;
    private TextView guestInfoText;
    private SimpleDraweeView appIconView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_about_us);
        toolBar = (SToolBar) fIb(R.id.id_about_tool_bar);
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override public void onClick(View view) {
                AboutUsActivity.this.onBackPressed();
            }
        });
        versionText = (TextView) findViewById(R.id.tv_version);
        appIconView = (SimpleDraweeView) findViewById(R.id.app_icon);
        guestInfoText = (TextView) findViewById(R.id.guest_info);

        // The bundled logo drawable is handed to the image loader for the Fresco icon view.
        Drawable draweeResId = ContextCompat.getDrawable(this, R.drawable.ssound_ic_skin_logo_about);
        ImageLoader.getInstance().showImage(appIconView, "", draweeResId);
        guestInfoText.setText("©" + AppConfig.getInstance().getCompanyInfo());
        String versionName = getVersionName(this);
        String appName = getResources().getString(R.string.app_name);
        // Example: with app name X and versionName 2.3 the label reads X学生端v2.3; with an empty
        // version it stays X学生端 and the v is left out.
        if (versionName == null || TextUtils.isEmpty(versionName)) {
            versionText.setText(appName + "学生端");
        } else {
            versionText.setText(appName + "学生端" + "v" + versionName);
        }
    }

    /**
     * Reads this package's versionName from PackageManager; any exception, such as the package not
     * being found, and any null or empty name all yield an empty string, so callers always get a
     * non-null value.
     */
    public String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (versionName == null || versionName.length() <= 0) {
                versionName = "";
            }

        } catch (Exception e) {
        }
        return versionName;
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
