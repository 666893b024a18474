/*
 * Binds a placeholder row whose only content is a voice button. The button appears only when the
 * row's tag is an SSTypeOriginalEntity that has an audio URL and has auto mode off. The clip then
 * plays through that entity's presenter.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.widget.MockVoiceView;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

import java.util.List;

public class SSTypeEmpty implements ItemDelegate<SSTypeEmptyEntity> {

	@Override
	public int getItemType(List items, int position) {
		return R.layout.ssound_view_test_pager_v1_empty;
	}

	@Override
	public void handlerWayForItem(SSTypeEmptyEntity data, BaseListAdapter.BaseViewHolder helper, int position) {
		final MockVoiceView mockVoiceView = (MockVoiceView) helper.findView(R.id.mockVoiceView);

		// instanceof is false for null, so an untagged row takes the else branch and hides the
		// button.
		if (data.tag instanceof SSTypeOriginalEntity) {

			SSTypeOriginalEntity originalEntity = (SSTypeOriginalEntity) data.tag;
			final TPCorePresenter mPresenter = originalEntity.presenter;
			final String audioUrl = originalEntity.audioUrl;
			if (originalEntity.isAuto || TextUtils.isEmpty(audioUrl)) {
				mockVoiceView.setVisibility(View.GONE);
			} else {
				mockVoiceView.setVisibility(View.VISIBLE);

				mockVoiceView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mPresenter.isPlaying()) return;
						mockVoiceView.setClickable(false);
						mockVoiceView.showPauseState();
						// Unlike the child-image row, no scroll blocking is requested here; only
						// the button is disabled until playback completes.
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
		} else {
			mockVoiceView.setVisibility(View.GONE);
		}
	}
}
