/*
 * Binds a fill-in answer row: a label taken from the title before the first '#', an EditText
 * registered with the shared keyboard helper, and an optional muted video. Every change typed into
 * the EditText is written back to the entity's answer, so the entity, not the view, holds the
 * answer across rebinds. One TextWatcher per EditText is kept under TAG_KEY and replaced on each
 * bind.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ViewHelper;
import com.example.ui.widget.keyboard.KeyboardHelper;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.widget.MockVideoView;

import fm.player.PlayerListeners;
import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;

import java.util.List;

public class SSTypeQuestionEdit implements ItemDelegate<SSTypeQuestionEditEntity> {

	/**
	 * A keyboard helper passed in by the caller; every EditText this delegate binds is registered
	 * with it.
	 */
	private KeyboardHelper safeKeyboard;

	public SSTypeQuestionEdit(KeyboardHelper safeKeyboard) {
		this.safeKeyboard = safeKeyboard;
	}

	@Override
	public int getItemType(List items, int position) {
		return R.layout.ssound_view_test_pager_v1_question_edit_text;
	}

	// tag key under which the current TextWatcher is kept on the EditText
	public static final int TAG_KEY = 67108864;

	@Override
	public void handlerWayForItem(final SSTypeQuestionEditEntity data, BaseListAdapter.BaseViewHolder helper, int position) {

		String title = "";
		// String.split drops trailing empty parts, so "3#x" gives the label "3", while "abc" and
		// "abc#" each give a single part and therefore an empty label.
		String[] split = data.title.split("#");
		if (split.length >= 2) {
			title = split[0];
		}
		helper.setText2(R.id.id_et_tp_answer_num, Html.fromHtml(title));

		EditText editText = (EditText) helper.findView(R.id.id_et_tp_answer_text);

		safeKeyboard.bindEditText(editText);

		ViewHelper.applyTextStyle(editText);

		// The previous watcher must be removed before setText, or filling a recycled view would
		// write this item's answer into the entity of the item the view showed before.
		Object tag = editText.getTag(TAG_KEY);
		if (tag instanceof TextWatcher) {
			editText.removeTextChangedListener((TextWatcher) tag);
		}

		// Set before the new watcher is added, so loading the stored answer does not echo back
		// into the entity.
		editText.setText(data.answer);
		editText.setEnabled(data.enable);
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				data.answer = s.toString();
			}
		};

		editText.addTextChangedListener(watcher);
		editText.setTag(TAG_KEY, watcher);

		// 显示效果
		helper.setTextColor2(R.id.id_et_tp_answer_num,
				ContextCompat.getColor(helper.getItemView().getContext(),
						data.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));

		TextView editTextView = (TextView) helper.findView(R.id.id_et_tp_answer_num);
		ViewHelper.applyTextStyle(editTextView);

		MockVideoView mockVideoView = (MockVideoView) helper.findView(R.id.video_view);

		final String videoUrl = data.videoUrl;
		if (TextUtils.isEmpty(videoUrl)) {
			mockVideoView.setVisibility(View.GONE);
		} else {
			mockVideoView.setVisibility(View.VISIBLE);
			DefinitionEntity definitionEntity = new DefinitionEntity();
			definitionEntity.clarity = " ";
			definitionEntity.clarityUrl = videoUrl;

			mockVideoView.setUp(definitionEntity,
					0, "", null);

			mockVideoView.setOnCompletionListener(new PlayerListeners.OnCompletionListener() {
				@Override
				public void onCompletion() {
					// 使用该状态进行判断
					if (mockVideoView.isVisible()) {
						MockVideoView.cancelFullScress();
						data.presenter.releaseVideoLatch();
					}
				}
			});


			mockVideoView.setOnPreparedListener(new PlayerListeners.OnPreparedListener() {
				@Override
				public void onPrepared() {
					// Mutes the shared MediaManager player as soon as the video is prepared, so
					// this video plays without sound.
					MediaManager.instance().mediaPlayer.setVolume(0.0F, 0.0F);
				}
			});

		}

	}

}
