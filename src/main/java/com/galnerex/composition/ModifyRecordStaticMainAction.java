package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Stateless single shared action that runs XSModifyRecordActivity.access$3500 on the main thread.
 */
final class ModifyRecordStaticMainAction implements UIThreadUtil.OnMainAction{

    private static final ModifyRecordStaticMainAction instance = new ModifyRecordStaticMainAction();
    private ModifyRecordStaticMainAction(){
    }
    public static UIThreadUtil.OnMainAction getInstance(){
        return instance;
    }
    @Override
    public void action(){
        XSModifyRecordActivity.access$3500();
    }
}
