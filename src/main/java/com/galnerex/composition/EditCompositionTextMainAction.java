package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Main-thread action that passes its activity and the text captured at creation to
 * XSEditCompositionActivity.access$4100.
 */
final  class EditCompositionTextMainAction implements UIThreadUtil.OnMainAction{

    private final XSEditCompositionActivity activity;
    private final String text;
    private EditCompositionTextMainAction(XSEditCompositionActivity activity,String text){
        this.activity=activity;
        this.text=text;
    }
    public static UIThreadUtil.OnMainAction create(XSEditCompositionActivity activity,String text){
        return new EditCompositionTextMainAction(activity,text);
    }
    @Override
    public void action(){
        XSEditCompositionActivity.access$4100(this.activity,this.text);
    }
}
