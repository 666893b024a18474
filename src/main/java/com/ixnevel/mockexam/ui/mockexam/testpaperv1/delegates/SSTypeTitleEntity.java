/*
 * Title item with no presenter; instance() copies flag, title and pic, in that order, into public
 * fields and leaves isReading false.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

/**
 * 标题条目：标记、标题（HTML）与图片。
 */
public class SSTypeTitleEntity extends SSTypeEntity {

    public String flag;
    public String title;
    public String pic;

    public static SSTypeTitleEntity instance(String flag, String title, String pic) {
        SSTypeTitleEntity entity = new SSTypeTitleEntity();
        entity.flag = flag;
        entity.title = title;
        entity.pic = pic;
        return entity;
    }
}
