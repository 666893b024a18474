package com.galnerex.login.ui.login;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * The log-in screen that route /login/activity_login opens (AppRouter.openLogin); all its work is
 * in BaseLoginActivity.
 */
@Route(path = "/login/activity_login")
public class LoginActivity extends BaseLoginActivity {
}
