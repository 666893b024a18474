package com.galnerex.caidou;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galnerex.core.common.StudyInfo;
import com.galnerex.core.security.crypto.AppConfig;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.corelib.utils.net.XSNetWorkStateReceiver;

/**
 * The app's Application: hands itself and the session hook to AppConfig, which the whole app reads them from, and
 * starts Fresco and ARouter.
 * It also listens for connectivity changes, which the welcome screen waits on when the backend was unreachable.
 */
public class XiaoTApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().setApplication(this);
        Fresco.initialize(this);
        ARouter.init(this);
        // the network layer's session hook: a token the backend refuses drops the session and opens the log-in
        AppConfig.getInstance().setStudyInfo(new StudyInfo() {
            @Override
            public void onUnauthorized() {
                XSSpUtil.realLogoutAction();
            }

            @Override
            public void clear() {
                AppConfig.getInstance().setAccessToken("");
            }
        });
        // The connectivity broadcast reaches only receivers registered at run time.
        IntentFilter netFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(new XSNetWorkStateReceiver(), netFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(new XSNetWorkStateReceiver(), netFilter);
        }
    }
}
