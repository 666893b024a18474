/*
 * Binds a tip row made of HTML text (the flag followed by the title), an optional picture and an
 * optional video. The picture is sized to the screen width and can be previewed on tap. The text
 * switches to the reading color while the entity is marked as being read. When the video finishes
 * while its view is visible, full screen is exited and the presenter's video latch is released.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.content.Context;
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
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.common.AppRouter;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaper.TPViewController;
import com.ixnevel.mockexam.widget.MockVideoView;

import fm.player.PlayerListeners;
import fm.manager.DefinitionEntity;

import java.util.ArrayList;
import java.util.List;

public class SSTypeDryTips implements ItemDelegate<SSTypeDryTipsEntity> {

	@Override
	public int getItemType(List items, int position) {
		return R.layout.ssound_view_test_pager_v1_title_dry_tips;
	}

	@Override
	public void handlerWayForItem(final SSTypeDryTipsEntity data, BaseListAdapter.BaseViewHolder helper, int position) {

		helper.setText2(R.id.id_tv_tp_paper_content, Html.fromHtml(data.flag + data.title));

		final Context context = helper.itemView.getContext();
		final String imageUrl = data.imageUrl;
		SimpleDraweeView imageView = (SimpleDraweeView) helper.findView(R.id.id_tv_tp_paper_pic_content);
		// With a picture, the row turns white and the image is given the screen width minus 40dp:
		// for example, a 1080 px wide screen at density 3 gives 1080 - 120 = 960 px.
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
			// A null or empty URL collapses the image view so it takes no space.
			imageView.setVisibility(View.GONE);
		}

		// 显示效果
		helper.setTextColor2(R.id.id_tv_tp_paper_content,
				ContextCompat.getColor(helper.getItemView().getContext(),
						data.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));

		TextView paperTextView = (TextView) helper.findView(R.id.id_tv_tp_paper_content);
		ViewHelper.applyTextStyle(paperTextView);

		// 视频
		MockVideoView mockVideoView = (MockVideoView) helper.findView(R.id.video_view);
		final String videoUrl = data.videoUrl;
		if (TextUtils.isEmpty(videoUrl)) {
			mockVideoView.setVisibility(View.GONE);
		} else {
			mockVideoView.setVisibility(View.VISIBLE);
			// The player receives a single definition entry whose URL is the video URL.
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
						// This is a static call, so it leaves full screen for the player as a
						// whole rather than for this view alone.
						MockVideoView.cancelFullScress();
						// The presenter's video latch is released only after full screen has been
						// left.
						data.presenter.releaseVideoLatch();
					}
				}
			});
		}
	}
}
