package com.ixnevel.mockexam.entity.v0.choice;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

import java.util.List;

/**
 * 一道选择题：题号和题干、题目图片与音频、选项。display 为 "1" 时题干只显示题号。
 * Two choices are equal when their ids are, so a rebound row keeps its view.
 */
public class ChoiceEntity {

    public String id;
    public String title;
    public String display;
    public boolean isAuto;
    public TPCorePresenter presenter;
    public List<String> picUrls;
    public List<String> audioUrls;
    public List<ChoiceItemEntity> choiceItems;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ChoiceEntity)) {
            return false;
        }
        String otherId = ((ChoiceEntity) o).id;
        return id != null && id.equals(otherId);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
