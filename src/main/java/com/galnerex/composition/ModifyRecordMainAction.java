package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.DialogUtilsV1;

/**
 * Main-thread action that shows the loading dialog on the activity it was created with.
 */
final class ModifyRecordMainAction implements UIThreadUtil.OnMainAction{

    private final XSModifyRecordActivity activity;
    private ModifyRecordMainAction(XSModifyRecordActivity activity){
        this.activity=activity;
    }

    public static UIThreadUtil.OnMainAction create(XSModifyRecordActivity activity){
        return new ModifyRecordMainAction(activity);
    }
    @Override
    public void action(){
        DialogUtilsV1.showLoadingDialog(this.activity, "加载中...");
    }
}
