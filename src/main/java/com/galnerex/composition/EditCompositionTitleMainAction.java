package com.galnerex.composition;

import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.ToastUtils;

/**
 * Main-thread action holding no activity; it shows its text as a centered toast.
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
        ToastUtils.showCenterToast(this.text);
    }
}
