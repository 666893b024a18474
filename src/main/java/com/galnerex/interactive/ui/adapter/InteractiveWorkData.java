/*
 * Holds the data for an interactive task screen: a title plus rows built from either an
 * unfinished-work detail or a textbook lesson's categories. Each factory converts its beans into
 * InteractiveItem rows in source order. The id helpers read the stored work detail.
 */
package com.galnerex.interactive.ui.adapter;

import com.example.ui.util.ListUtils;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishWorkDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class InteractiveWorkData {

	public String title;
	public List<InteractiveItem> items;
	public XSUnFinishWorkDetailEntity workDetail;
	public List<String> urls;

	/**
	 * detailEntity.task must be non-null here, because its title is read without a check. items
	 * stays null, not empty, when the category list is null.
	 */
	public static InteractiveWorkData fromWorkDetail(XSUnFinishWorkDetailEntity detailEntity) {
		InteractiveWorkData data = new InteractiveWorkData();
		data.workDetail = detailEntity;
		data.title = detailEntity.task.getAstring();
		List<XSUnFinishWorkDetailEntity.CategoryBean> category = detailEntity.category;
		if (category != null) {
			List<InteractiveItem> items = new ArrayList<>();
			for (XSUnFinishWorkDetailEntity.CategoryBean bean : category) {
				items.add(InteractiveItem.fromCategory(bean));
			}
			data.items = items;
		}
		data.urls = detailEntity.urls;
		return data;
	}

	/**
	 * items stays null when the list is null or empty. workDetail is never set here, so getTaskId
	 * and getTaskCode need data built by fromWorkDetail.
	 */
	public static InteractiveWorkData fromTextBook(String title, String groupName, List<TextBookDetail.LessonsBean.CategorysBean> categorys) {
		InteractiveWorkData data = new InteractiveWorkData();
		data.title = title;
		if (ListUtils.isNotEmpty(categorys)) {
			List<InteractiveItem> items = new ArrayList<>();
			for (TextBookDetail.LessonsBean.CategorysBean bean : categorys) {
				items.add(InteractiveItem.fromLesson(bean, groupName));
			}
			data.items = items;
		}
		return data;
	}

	/**
	 * Returns "" when task is null; otherwise returns the numeric id as text.
	 */
	public String getTaskId() {
		return workDetail.task != null ? String.valueOf(workDetail.task.getId()) : "";
	}

	public String getTaskCode() {
		return workDetail.task != null ? String.valueOf(workDetail.task.getTask_id()) : "";
	}
}
