package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.DialogUtilsV1;

/**
 * Stateless single shared action that closes the loading dialog on the main thread.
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
        DialogUtilsV1.closeLoadingDialog();
    }
}
