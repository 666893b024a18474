/*
 * Lists regions, each row showing a region name above a flow layout of city buttons sized to fit
 * three per line. Selection is single across the whole list. Two maps keyed by city id hold the
 * selected city and its button: binding adds each city already flagged selected, and a click
 * clears every tracked entry, marks the clicked city, asks the list to rebind and reports the city
 * to the registered listener.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.adapter.CommonAdapter;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ScreenUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.corelib.core.network.service.mockexam.entity.address.AreaEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.address.MockExamAreaEntity;
import com.galnerex.common.adapter.base.CommonViewHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 全国地区数据
 */
public class MockExamAddressAdapter extends CommonAdapter<AreaEntity> {

  public interface AreaItemOnClickListener {
    void onAreaItemOnClick(MockExamAreaEntity areaEntity);
  }

  private int mDisplayWidth = 0;
  private static final int mLineNums = 3;
  private static final int mItemPadding = 12;
  private static final int mItemPaddingBottom = 8;
  private int mItemWidth;

  private MockExamAddressAdapter.AreaItemOnClickListener mAreaItemOnClickListener;

  /**
   * A click empties both maps and refills them with the clicked city alone, while binding adds one
   * entry per selected city it meets.
   */
  private Map<String, MockExamAreaEntity> mMockExamAreaEntities = new HashMap<>();
  private Map<String, View> mMockExamAreaViews = new HashMap<>();

  public MockExamAddressAdapter(Context context, List<AreaEntity> listData) {
    super(context, R.layout.ssound_item_mock_records_address, listData);
    mDisplayWidth = ScreenUtils.getScreenWidth(mBaseContext);
    // Splits the screen width minus the 12dp left padding into three. For example, 1080px at
    // density 3 gives (1080 - 36) / 3 = 348px; each button's right padding lies inside that width.
    mItemWidth = (mDisplayWidth - DensityUtils.dp2px(mBaseContext, mItemPadding)) / mLineNums;
  }

  @Override
  protected void convert(CommonViewHolder holder, AreaEntity areaEntity) {
    int padding = DensityUtils.dp2px(mBaseContext, mItemPadding);
    TextView areaNameTv = (TextView) holder.findView(R.id.a_name);
    areaNameTv.setText(areaEntity.name);
    FlowLayout flowLayout = (FlowLayout) holder.findView(R.id.address_item);
    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) flowLayout.getLayoutParams();
    flowLayout.setPadding(padding, 0, 0, 0);
    flowLayout.setLayoutParams(params);
    // Recycled rows still hold the previous buttons, so they are removed before the cities are
    // added again.
    flowLayout.removeAllViews();

    for (int childIndex = 0; childIndex < areaEntity.citys.size(); childIndex++) {
      // Inflated without a parent, so the layout's root params are not applied; width and height
      // (44dp) are set explicitly below.
      View view = LayoutInflater.from(mBaseContext).inflate(R.layout.ssound_item_address_child, null);
      ViewGroup.MarginLayoutParams innerParams = new ViewGroup.MarginLayoutParams(-2, -2);
      innerParams.width = mItemWidth;
      innerParams.height = DensityUtils.dp2px(mBaseContext, 44);
      view.setLayoutParams(innerParams);
      view.setPadding(0, 0, padding, DensityUtils.dp2px(mBaseContext, mItemPaddingBottom));
      flowLayout.addView(view);

      MockExamAreaEntity cityEntity = areaEntity.citys.get(childIndex);
      // Binding again after a rebind overwrites the entry for the same id, so the map tracks the
      // newest button view.
      if (cityEntity.isSelect) {
        mMockExamAreaEntities.put(cityEntity.id, cityEntity);
        mMockExamAreaViews.put(cityEntity.id, view);
      }
      updateItemChildView(view, cityEntity);
      view.setOnClickListener(v -> {
        // 取消之前选中的城市
        Iterator<String> entries = mMockExamAreaEntities.keySet().iterator();
        while (entries.hasNext()) {
          String key = entries.next();
          System.out.println("key= " + key + " and value= " + mMockExamAreaEntities.get(key));
          MockExamAreaEntity mockExamAreaEntity = mMockExamAreaEntities.get(key);
          entries.remove();
          mockExamAreaEntity.isSelect = false;
          View areaView = mMockExamAreaViews.remove(key);
          if (areaView != null) {
            updateItemChildView(areaView, mockExamAreaEntity);
          }
        }

        cityEntity.isSelect = true;

        mMockExamAreaEntities.put(cityEntity.id, cityEntity);
        mMockExamAreaViews.put(cityEntity.id, view);

        updateItemChildView(view, cityEntity);

        // Triggers a rebind so that every row redraws from the updated isSelect flags.
        notifyDataSetChanged();

        if (mAreaItemOnClickListener != null) {
          mAreaItemOnClickListener.onAreaItemOnClick(cityEntity);
        }
      });
    }
  }

  /**
   * Draws one city button from its isSelect flag, choosing the text colour and background, and
   * always rewrites the name.
   */
  private void updateItemChildView(View itemView, MockExamAreaEntity mockExamAreaEntity) {
    TextView titleTv = (TextView) itemView.findViewById(R.id.title);
    if (mockExamAreaEntity.isSelect) {
      titleTv.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_cityBtnText));
      titleTv.setBackgroundResource(R.drawable.ssound_btn_city_select_un);
    } else {
      titleTv.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_000000_60));
      titleTv.setBackgroundResource(R.drawable.ssound_btn_city_select);
    }
    titleTv.setText(mockExamAreaEntity.name);
  }

  /**
   * Records a city as selected without a view: the next click clears its flag but has no button to
   * redraw. Nothing on screen changes here.
   */
  public void updateMockExamArea(MockExamAreaEntity mockExamAreaEntity) {
    mMockExamAreaEntities.put(mockExamAreaEntity.id, mockExamAreaEntity);
  }

  public void setAreaItemOnClickListener(MockExamAddressAdapter.AreaItemOnClickListener areaItemOnClickListener) {
    this.mAreaItemOnClickListener = areaItemOnClickListener;
  }
}
