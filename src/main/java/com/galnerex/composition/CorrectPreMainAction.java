package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;

/**
 * Main-thread actions of XSCorrectPreActivity. With an index it scrolls the list to the card's
 * word (the index is captured when created); without one it shows the work-deleted dialog.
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
            this.activity.scrollListTo(this.index);
        } else {
            XSDialogUtils.showWorkDeleteDialog(this.activity);
        }
    }
}
