/*
 * Binds a module description row. The title is parsed as HTML and colored with the reading color
 * while the entity is marked as being read, or the default color otherwise, then given the shared
 * text style.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ViewHelper;
import com.ixnevel.mockexam.R;

import java.util.List;

public class SSTypeModuleDesc implements ItemDelegate<SSTypeModuleDescEntity> {

	@Override
	public int getItemType(List items, int position) {
		return R.layout.ssound_view_test_pager_v1_module_desc;
	}

	@Override
	public void handlerWayForItem(SSTypeModuleDescEntity data, BaseListAdapter.BaseViewHolder holder, int position) {

		holder.setText2(R.id.id_tv_tp_paper_module_desc, Html.fromHtml(data.title));

		// 显示效果
		holder.setTextColor2(R.id.id_tv_tp_paper_module_desc,
				ContextCompat.getColor(holder.getItemView().getContext(),
						data.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));

		TextView descTextView = (TextView) holder.findView(R.id.id_tv_tp_paper_module_desc);
		// The style is applied after the text and color have been set on the same TextView.
		ViewHelper.applyTextStyle(descTextView);
	}
}
