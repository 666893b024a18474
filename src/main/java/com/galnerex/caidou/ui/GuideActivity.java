/*
 * Supplies the pages for BaseGuideActivity: createPages inflates the same guide layout three
 * times, fills each copy with its own logo, title and description resources, and returns the
 * copies in display order.
 */
package com.galnerex.caidou.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnerex.caidou.ui.other.BaseGuideActivity;
import com.galnerex.xiaot.R;

import java.util.ArrayList;

public class GuideActivity extends BaseGuideActivity {


    @Override
    protected ArrayList<View> createPages() {
        ArrayList<View> pages = new ArrayList<View>();
        // Each page is a separate inflation because a view can have only one parent, so one
        // instance cannot serve as three pages.
        View view1 = LayoutInflater.from(this).inflate(R.layout.ssound_guide_layout_1, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.ssound_guide_layout_1, null);
        View view3 = LayoutInflater.from(this).inflate(R.layout.ssound_guide_layout_1, null);
        bindGuidePage(view1, R.drawable.ssound_ic_guide_logo_1, R.string.ssound_txt_guide_title_1, R.string.ssound_txt_guide_title_desc_1);
        bindGuidePage(view2, R.drawable.ssound_ic_guide_logo_2, R.string.ssound_txt_guide_title_2, R.string.ssound_txt_guide_title_desc_2);
        bindGuidePage(view3, R.drawable.ssound_ic_guide_logo_3, R.string.ssound_txt_guide_title_3, R.string.ssound_txt_guide_title_desc_3);
        // The order of these adds is the order the pages appear in.
        pages.add(view1);
        pages.add(view2);
        pages.add(view3);
        return pages;
    }

    /**
     * 设置引导页中需要显示的信息
     *
     * @param view      引导页视图
     * @param logo_res  logo_resId
     * @param title_res title_resId
     * @param desc_res  describe_resId
     */
    private void bindGuidePage(View view, int logo_res, int title_res, int desc_res) {
        ImageView iv_logo = view.findViewById(R.id.id_guide_iv_logo);
        TextView txt_title = view.findViewById(R.id.id_guide_txt_title);
        TextView txt_title_desc = view.findViewById(R.id.id_guide_txt_title_desc);
        iv_logo.setImageResource(logo_res);
        txt_title.setText(title_res);
        txt_title_desc.setText(desc_res);
    }
}
