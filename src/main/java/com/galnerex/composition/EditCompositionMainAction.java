package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.DialogUtilsV1;

/**
 * Main-thread action that shows the upload loading dialog on the activity it was created with.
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
        DialogUtilsV1.showLoadingDialog(this.activity, "上传中...");
    }
}
