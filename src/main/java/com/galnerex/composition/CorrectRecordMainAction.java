package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.DialogUtilsV1;

/**
 * Main-thread action that shows the loading dialog on the activity it was created with.
 */
final class CorrectRecordMainAction implements UIThreadUtil.OnMainAction{

    private final XSCorrectRecordActivity activity;
    private CorrectRecordMainAction(XSCorrectRecordActivity activity){
        this.activity=activity;
    }
    public static UIThreadUtil.OnMainAction create(XSCorrectRecordActivity activity){
        return new CorrectRecordMainAction(activity);
    }
    @Override
    public void action(){
        DialogUtilsV1.showLoadingDialog(this.activity, "加载中...");
    }
}
