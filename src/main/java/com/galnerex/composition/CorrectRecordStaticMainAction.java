package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Stateless single shared action that runs XSCorrectRecordActivity.access$3500 on the main thread.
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
        XSCorrectRecordActivity.access$3500();
    }
}
