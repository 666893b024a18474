package com.ixnevel.corelib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.ixnevel.corelib.core.ActivityManager;

/**
 * 用户偏好存储 (SharedPreferences "xs_sp_user"): playback speed, mock-exam filter, red dot and
 * similar per-install choices. Read through the application context.
 */
public class XSSpUtil {

    private static final String NAME = "xs_sp_user";
    private static XSSpUtil instance;

    private final SharedPreferences preferences;

    private XSSpUtil(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized XSSpUtil getSingleInstance() {
        if (instance == null) {
            instance = new XSSpUtil(AppConfig.getInstance().getApplication());
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * The one float stored is "audioPlaySpeed", so an unset value reads as 1.0f, normal speed.
     */
    public float getFloat(String key) {
        return preferences.getFloat(key, 1.0f);
    }

    public float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    /**
     * @return the stored text, or "" when unset
     */
    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * 退出登录: forgets the signed-in user, closes every screen and opens the login screen.
     * BaseWelcomeActivity.checkUserSession treats the emptied user id as signed out.
     */
    public static void realLogoutAction() {
        UserInfoManager manager = UserInfoManager.getInstance();
        manager.setId("");
        manager.setUserId("");
        manager.setStudentId("");
        ActivityManager.getInstance().exitAllActivity();
        AppRouter.getInstance().openLogin();
    }
}
