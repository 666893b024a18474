/*
 * Holds a role-play section and its display number for a title row. create turns the zero-based
 * list index into a one-based number formatted by XSNumberFormatUtils.DigitsTotCN, so index 0
 * yields the formatted form of 1.
 */
package com.galnerex.interactive.ui.adapter.answer.detail.roleplay;

import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;

public class SectionTitleData {

    public String sectionNumber;

    public XSRolePlayAnswerDetailEntity.ContentBean.SectionBean section;

    public static SectionTitleData create(XSRolePlayAnswerDetailEntity.ContentBean.SectionBean section, int index) {
        SectionTitleData titleData = new SectionTitleData();
        titleData.section = section;
        titleData.sectionNumber = XSNumberFormatUtils.DigitsTotCN(index + 1);
        return titleData;
    }
}
