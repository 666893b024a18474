/*
 * Holds one fill-in question: its title, numeric id, optional video, the answer typed so far and
 * whether input is allowed. Two entities are equal when their id and title match, and hashCode
 * uses the same two fields.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.text.TextUtils;

import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

public class SSTypeQuestionEditEntity extends SSTypeEntity {

	public String answer = "";
	public TPCorePresenter presenter;

	public String title;  // 题干描述

	public String videoUrl; // 视频url

	public int id;  //小题id

	// 是否允许输入
	public boolean enable;

	@Override
	public int hashCode() {
		return id + title.hashCode();
	}

	@Override
	public boolean equals(Object o) {

		if (null != o && o instanceof SSTypeQuestionEditEntity) {

			SSTypeQuestionEditEntity obj = ((SSTypeQuestionEditEntity) o);
			return obj.id == id && TextUtils.equals(obj.title, title);
		} else {
			return super.equals(o);
		}
	}


	public static SSTypeQuestionEditEntity instance(TPCorePresenter presenter, String title, String id, String videoUrl) {

		SSTypeQuestionEditEntity entity = new SSTypeQuestionEditEntity();
		entity.presenter = presenter;
		entity.title = title;
		entity.videoUrl = videoUrl;
		// Integer.parseInt throws NumberFormatException for a non-numeric id; for example, "12"
		// gives 12.
		entity.id = Integer.parseInt(id);
		// Only this factory enables input; the plain constructor leaves enable false.
		entity.enable = true;
		return entity;
	}
}
