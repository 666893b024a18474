package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Main-thread action that passes its fixed index and activity to XSCorrectPreActivity.access$4800.
 * The index is captured when created.
 */
final class CorrectPreMainAction implements UIThreadUtil.OnMainAction{

    private final XSCorrectPreActivity activity;
    private final int index;
    private CorrectPreMainAction(XSCorrectPreActivity activity,int index){
        this.activity=activity;
        this.index=index;
    }
    public static UIThreadUtil.OnMainAction create(XSCorrectPreActivity activity,int index){
        return new CorrectPreMainAction(activity,index);
    }
    @Override
    public void action(){
        XSCorrectPreActivity.access$4800(this.activity,this.index);
    }
}
