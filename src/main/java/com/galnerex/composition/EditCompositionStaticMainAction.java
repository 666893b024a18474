package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Stateless single shared action that runs XSEditCompositionActivity.access$3800 on the main
 * thread.
 */
final class EditCompositionStaticMainAction implements UIThreadUtil.OnMainAction{

    private static final EditCompositionStaticMainAction instance = new EditCompositionStaticMainAction();
    private EditCompositionStaticMainAction(){
    }
    public static UIThreadUtil.OnMainAction getInstance(){
        return instance;
    }
    @Override
    public void action(){
        XSEditCompositionActivity.access$3800();
    }
}
