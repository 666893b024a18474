/*
 * Binds one child-image row of the test paper. It shows the entity's picture and opens a
 * full-screen preview of that single picture on tap. When the entity has an audio URL and auto
 * mode is off, it also shows a voice button that plays the clip through the shared
 * TPCorePresenter. While a clip plays, the button is disabled and list scrolling is blocked, and
 * the completion callback restores both.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ImageLoader;
import com.example.ui.widget.MockVoiceView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.galnerex.common.AppRouter;

import java.util.ArrayList;
import java.util.List;

public class SSTypeChildImages implements ItemDelegate<SSTypeChildImageEntity> {

	// true when the list holds more than one item
	private boolean isMore;

	@Override
	public int getItemType(List items, int position) {
		// Recomputed on every call, so it reflects the list last passed in: for example, 3 items
		// gives true and 1 item gives false.
		isMore = items.size() > 1;
		return R.layout.ssound_view_test_pager_v1_child_imgs;
	}

	@Override
	public void handlerWayForItem(final SSTypeChildImageEntity data, BaseListAdapter.BaseViewHolder helper, int position) {

		final SimpleDraweeView imageView = (SimpleDraweeView) helper.findView(R.id.id_tv_tp_paper_pic_content);
		final MockVoiceView mockVoiceView = (MockVoiceView) helper.findView(R.id.mockVoiceView);

		final Context context = helper.itemView.getContext();
		final String pic = data.pic;
		ImageLoaderUtils.loadImage(imageView, pic);

		// TextUtils.isEmpty treats null like an empty string, so a missing picture also hides the
		// image view.
		if (TextUtils.isEmpty(pic)) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
		}
		// Requests a 120dp by 120dp decode, converted to pixels for this screen's density.
		ImageLoader.getInstance().
				loadResized(imageView, pic, DensityUtils.dp2px(context, 120.0F),
						DensityUtils.dp2px(context, 120.0F));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> items = new ArrayList<>();
				items.add(pic);
				AppRouter.getInstance().openPreview(items);
			}
		});

		TPCorePresenter mPresenter = data.presenter;
		final String audioUrl = data.audioUrl;

		if (data.isAuto || TextUtils.isEmpty(audioUrl)) {
			mockVoiceView.setVisibility(View.GONE);
		} else {
			mockVoiceView.setVisibility(View.VISIBLE);

			mockVoiceView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A tap while any clip is playing is ignored, so a second clip never starts
					// over the first.
					if (mPresenter.isPlaying()) {
						return;
					}

					// The button stays disabled and scrolling stays blocked until the presenter
					// calls the completion listener below.
					mockVoiceView.setClickable(false);
					mockVoiceView.showPauseState();
					mPresenter.notifyUnScrollable();
					mPresenter.doPlayAudioByUrlWithNoScroll(audioUrl,
							new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer mp) {

									mockVoiceView.setClickable(true);
									mockVoiceView.showPlayState();
									mPresenter.notifyCanScrollable();
								}
							});
				}
			});
		}
	}
}
