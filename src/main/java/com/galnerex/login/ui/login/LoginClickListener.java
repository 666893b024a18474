/*
 * Click handler that holds the login activity it was created for and runs that activity's doLogin
 * on each click, so every login click goes through the same validation.
 */
package com.galnerex.login.ui.login;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {

    private final BaseLoginActivity activity;

    private LoginClickListener(BaseLoginActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(BaseLoginActivity activity) {
        return new LoginClickListener(activity);
    }

    @Override
    public void onClick(View v) {
        activity.doLogin();
    }
}
