package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Main-thread action that runs XSEditCompositionActivity.access$4000 on the activity captured when
 * it was created.
 */
final  class EditCompositionRefreshMainAction implements UIThreadUtil.OnMainAction{

    private final XSEditCompositionActivity activity;
    private EditCompositionRefreshMainAction(XSEditCompositionActivity activity){
        this.activity=activity;
    }
    public static UIThreadUtil.OnMainAction create(XSEditCompositionActivity activity){
        return new EditCompositionRefreshMainAction(activity);
    }
    @Override
    public void action(){
        XSEditCompositionActivity.access$4000(this.activity);
    }
}
