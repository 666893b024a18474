package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.DialogUtilsV1;

/**
 * Stateless single shared action that closes the loading dialog on the main thread.
 */
final class CorrectRecordStaticMainAction implements UIThreadUtil.OnMainAction {

    private static final CorrectRecordStaticMainAction instance = new CorrectRecordStaticMainAction();
    private CorrectRecordStaticMainAction(){
    }
    public static UIThreadUtil.OnMainAction getInstance(){
        return instance;
    }
    @Override
    public void action(){
        DialogUtilsV1.closeLoadingDialog();
    }
}
