/*
 * One shared, stateless dialog button handler: it dismisses the dialog it was clicked in and then
 * opens the find-password route. The login error-limit dialog uses it for its negative button.
 */
package com.galnerex.login.ui.login;

import android.content.DialogInterface;

import com.galnerex.common.AppRouter;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    private static final DismissDialogListener INSTANCE = new DismissDialogListener();

    private DismissDialogListener() {
    }

    public static DialogInterface.OnClickListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppRouter.getInstance().openFindPassword();
    }
}
