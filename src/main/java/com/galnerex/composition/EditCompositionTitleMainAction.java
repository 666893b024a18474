package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * Main-thread action holding no activity; it passes only its text to
 * XSEditCompositionActivity.access$3900.
 */
final  class EditCompositionTitleMainAction implements UIThreadUtil.OnMainAction{

    private final String text;
    private EditCompositionTitleMainAction(String text){
        this.text=text;
    }
    public static UIThreadUtil.OnMainAction create(String text){
        return new EditCompositionTitleMainAction(text);
    }
    @Override
    public void action(){
        XSEditCompositionActivity.access$3900(this.text);
    }
}
