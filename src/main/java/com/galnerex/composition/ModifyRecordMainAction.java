package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Main-thread action that runs XSModifyRecordActivity.access$3400 on the activity it was created
 * with.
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
        XSModifyRecordActivity.access$3400(this.activity);
    }
}
