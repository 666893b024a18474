package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.DialogUtilsV1;

/**
 * Stateless single shared action that closes the loading dialog on the main thread.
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
        DialogUtilsV1.closeLoadingDialog();
    }
}
