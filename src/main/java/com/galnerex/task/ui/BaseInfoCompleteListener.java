/*
 * Forwards the result code of the base-info completion callback from AppConfigHelper to the owning
 * fragment's onBaseInfoComplete, holding that fragment reference for as long as the listener
 * lives.
 */
package com.galnerex.task.ui;

import com.ixnevel.corelib.core.AppConfigHelper;

final class BaseInfoCompleteListener implements AppConfigHelper.OnCompleteBaseInfo {
    private final XSTaskWorkFragment owner;

    private BaseInfoCompleteListener(XSTaskWorkFragment owner) {
        this.owner = owner;
    }


    public static AppConfigHelper.OnCompleteBaseInfo create(XSTaskWorkFragment owner) {
        return new BaseInfoCompleteListener(owner);
    }

    @Override
    public void onComplete(int code) {
        owner.onBaseInfoComplete(code);
    }
}
