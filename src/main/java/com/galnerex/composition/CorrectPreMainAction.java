package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Main-thread actions of XSCorrectPreActivity. With an index it passes its fixed index and
 * activity to access$4800 (the scroll to a card; the index is captured when created); without one
 * it keeps the activity strongly reachable until it runs, then calls access$5100.
 */
final class CorrectPreMainAction implements UIThreadUtil.OnMainAction{

    private final XSCorrectPreActivity activity;
    private final int index;
    /**
     * False for the action created without an index.
     */
    private final boolean hasIndex;
    private CorrectPreMainAction(XSCorrectPreActivity activity,int index,boolean hasIndex){
        this.activity=activity;
        this.index=index;
        this.hasIndex=hasIndex;
    }
    public static UIThreadUtil.OnMainAction create(XSCorrectPreActivity activity,int index){
        return new CorrectPreMainAction(activity,index,true);
    }
    public static UIThreadUtil.OnMainAction create(XSCorrectPreActivity activity){
        return new CorrectPreMainAction(activity,0,false);
    }
    @Override
    public void action(){
        if (hasIndex) {
            XSCorrectPreActivity.access$4800(this.activity,this.index);
        } else {
            XSCorrectPreActivity.access$5100(this.activity);
        }
    }
}
