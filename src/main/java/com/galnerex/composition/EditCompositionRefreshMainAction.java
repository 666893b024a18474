package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;

/**
 * Main-thread action that shows the work-deleted dialog on the activity captured when it was
 * created.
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
        XSDialogUtils.showWorkDeleteDialog(this.activity);
    }
}
