package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Main-thread action that runs XSCorrectRecordActivity.access$3400 on the activity it was created
 * with.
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
        XSCorrectRecordActivity.access$3400(this.activity);
    }
}
