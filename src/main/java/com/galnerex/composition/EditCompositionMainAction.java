package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Main-thread action that runs XSEditCompositionActivity.access$3700 on the activity it was
 * created with.
 */
final class EditCompositionMainAction implements UIThreadUtil.OnMainAction{

    private final XSEditCompositionActivity activity;
    private EditCompositionMainAction(XSEditCompositionActivity activity){
        this.activity=activity;
    }
    public static UIThreadUtil.OnMainAction create(XSEditCompositionActivity activity){
        return new EditCompositionMainAction(activity);
    }
    @Override
    public void action(){
        XSEditCompositionActivity.access$3700(this.activity);
    }
}
