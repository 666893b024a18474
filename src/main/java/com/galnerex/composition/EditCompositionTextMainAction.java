/*
 * Defers the redo dialog to the main thread: create captures an activity and a text, and when
 * UIThreadUtil later runs action, both are passed unchanged to XSDialogUtils.
 */
package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;

/**
 * Main-thread action that shows the redo dialog with the text captured at creation.
 */
final  class EditCompositionTextMainAction implements UIThreadUtil.OnMainAction{

    private final XSEditCompositionActivity activity;
    /**
     * Fixed at construction, so the dialog shows the text as it was when the action was created,
     * not any later value.
     */
    private final String text;
    private EditCompositionTextMainAction(XSEditCompositionActivity activity,String text){
        this.activity=activity;
        this.text=text;
    }
    /**
     * A new action per call, so several pending actions can carry different texts.
     */
    public static UIThreadUtil.OnMainAction create(XSEditCompositionActivity activity,String text){
        return new EditCompositionTextMainAction(activity,text);
    }
    @Override
    public void action(){
        XSDialogUtils.showWorkRedoDialog(this.activity, this.text);
    }
}
