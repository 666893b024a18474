package com.galnerex.caidou;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.galnerex.core.security.crypto.AppConfig;

/**
 * The app's Application: hands itself to AppConfig, which the whole app reads it from, and starts Fresco and ARouter.
 */
public class XiaoTApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig.getInstance().setApplication(this);
        Fresco.initialize(this);
        ARouter.init(this);
    }
}
