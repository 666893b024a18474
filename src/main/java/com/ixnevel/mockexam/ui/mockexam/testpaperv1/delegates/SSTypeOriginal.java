/*
 * Binds the original question row: an optional picture that can be previewed on tap, the question
 * name as HTML in the reading or default color, and either a voice button or a video. Audio takes
 * priority: when the entity has an audio URL and auto mode is off, the video view is hidden even
 * if a video URL exists. Otherwise the video is shown whenever its URL is non-empty. Audio plays
 * through the entity's TPCorePresenter, and video completion releases the presenter's video latch.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ScreenUtils;
import com.example.ui.util.ViewHelper;
import com.example.ui.widget.MockVoiceView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPViewController;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.ixnevel.mockexam.widget.MockVideoView;
import com.galnerex.common.AppRouter;

import fm.player.PlayerListeners;
import fm.manager.DefinitionEntity;

import java.util.ArrayList;
import java.util.List;

public class SSTypeOriginal implements ItemDelegate<SSTypeOriginalEntity> {

	@Override
	public int getItemType(List items, int position) {
		return R.layout.ssound_view_test_pager_v1_question_original;
	}

	@Override
	public void handlerWayForItem(final SSTypeOriginalEntity data, BaseListAdapter.BaseViewHolder helper, int position) {

		Context context = helper.itemView.getContext();
		final String imageUrl = data.pic;
		final SimpleDraweeView imageView = (SimpleDraweeView) helper.findView(R.id.id_tv_tp_question_original_pic);

		final MockVideoView mockVideoView = (MockVideoView) helper.findView(R.id.video_view);

		// A picture gets a white row background and the screen width minus 40dp: for example, 1080
		// - 120 = 960 px at density 3 on a 1080 px screen.
		if (!TextUtils.isEmpty(imageUrl)) {
			imageView.setVisibility(View.VISIBLE);
			helper.itemView.setBackgroundColor(ContextCompat.getColor(context,
					R.color.ssound_white));

			ImageLoaderUtils.loadImage(imageView, imageUrl);
			TPViewController.setControllerListener(imageView,
					imageUrl,
					ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 40.0F));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<String> items = new ArrayList<>();
					items.add(imageUrl);
					AppRouter.getInstance().openPreview(items);
				}
			});
		} else {
			imageView.setVisibility(View.GONE);
		}

		// 文字描述
		helper.setText2(R.id.id_tv_tp_question_original, Html.fromHtml(data.qName));

		// 显示效果
		helper.setTextColor2(R.id.id_tv_tp_question_original,
				ContextCompat.getColor(context,
						data.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));


		TextView originaTextView = (TextView) helper.findView(R.id.id_tv_tp_question_original);
		ViewHelper.applyTextStyle(originaTextView);


		MockVoiceView mockVoiceView = (MockVoiceView) helper.findView(R.id.mockVoiceView);

		final TPCorePresenter mPresenter = data.presenter;
		final String audioUrl = data.audioUrl;
		final String videoUrl = data.videoUrl;

		// For example, isAuto true with both an audio and a video URL hides the voice button and
		// shows the video, while isAuto false with both shows only the voice button.
		if (data.isAuto || TextUtils.isEmpty(audioUrl)) {

			mockVoiceView.setVisibility(View.GONE);

			// 视频
			if (!TextUtils.isEmpty(videoUrl)) {
				mockVideoView.setVisibility(View.VISIBLE);
				DefinitionEntity definitionEntity = new DefinitionEntity();
				definitionEntity.clarity = " ";
				definitionEntity.clarityUrl = videoUrl;

				mockVideoView.setUp(definitionEntity,
						0, "", null);

				// Full screen is left before the presenter's video latch is released, and nothing
				// happens if the view is no longer visible.
				mockVideoView.setOnCompletionListener(new PlayerListeners.OnCompletionListener() {
					@Override
					public void onCompletion() {
						// 使用该状态进行判断
						if (mockVideoView.isVisible()) {
							MockVideoView.cancelFullScress();
							mPresenter.releaseVideoLatch();
						}
					}
				});

			} else {
				mockVideoView.setVisibility(View.GONE);
			}

		} else {

			// Hidden here so that a recycled view which last showed a video does not keep it next
			// to the voice button.
			mockVideoView.setVisibility(View.GONE);

			// 点击
			mockVoiceView.setVisibility(View.VISIBLE);
			mockVoiceView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Taps during any playback are ignored, and after a tap starts a clip the
					// button stays disabled until the completion listener re-enables it.
					if (mPresenter.isPlaying()) {
						return;
					}

					mockVoiceView.setClickable(false);
					mockVoiceView.showPauseState();
					mPresenter.doPlayAudioByUrlWithNoScroll(audioUrl,
							new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {

									mockVoiceView.setClickable(true);
									mockVoiceView.showPlayState();
								}
							});
				}
			});
		}
	}
}
