/*
 * One shared, stateless click handler that opens the registration route. Since it holds no
 * activity reference, one instance serves every view that binds it.
 */
package com.galnerex.login.ui.login;

import android.view.View;

import com.galnerex.common.AppRouter;

final class RegisterClickListener implements View.OnClickListener {

    private static final RegisterClickListener INSTANCE = new RegisterClickListener();

    private RegisterClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(View v) {
        AppRouter.getInstance().openRegister();
    }
}
