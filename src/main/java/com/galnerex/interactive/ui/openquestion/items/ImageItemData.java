/*
 * Mutable row model for the picture answer: the chosen image path, and the presenter whose
 * recording and playback flags decide whether the picture may be changed.
 */
package com.galnerex.interactive.ui.openquestion.items;

import com.galnerex.interactive.ui.presenter.OpenQuestionPresenter;

/**
 * 图片输入
 */

public class ImageItemData {
    public String key;
    public String text;
    public String hint = "";
    public String imagePath = "";
    public String remark = "";
    public OpenQuestionPresenter recordState;


}
