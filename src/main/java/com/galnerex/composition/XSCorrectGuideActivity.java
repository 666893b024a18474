/*
 * Shows a full-screen, swipeable guide of four image pages for the correction feature. View setup
 * inflates each page once from a shared item layout. It hands that fixed list to an inner
 * PagerAdapter, which attaches and detaches those same views as the ViewPager asks. A page-change
 * listener swaps the two exit controls: the close icon shows on every page but the last, where a
 * confirm text replaces it. Their click handlers come from separate listener factories given this
 * activity.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.ArrayList;

/**
 * 批改引导页
 */
public class XSCorrectGuideActivity extends XSBaseActivity {

  private ViewPager pager;
  private ImageView closeButton;
  private TextView knowButton;
  private ArrayList<View> guideViews;

  public static void start(Context context) {
    Intent intent = new Intent(context, XSCorrectGuideActivity.class);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before any content is added, so the no-title and
    // fullscreen calls come ahead of super.onCreate.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow()
        .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    super.onCreate(savedInstanceState);
  }

  @Override public int getLayoutID() {
    return R.layout.ssound_activity_xscorrect_guide;
  }

  @Override public XSCommonPresenter getPresenter() {
    return null;
  }

  @Override public IUIOption getUIOperational() {
    return null;
  }

  @Override public void onInitView() {
    pager = findViewById(R.id.vpager);
    closeButton = findViewById(R.id.ivFinish);
    knowButton = findViewById(R.id.tvKnow);
    guideViews = createGuideViews();
    // The adapter keeps the same list this activity holds, so onPageSelected can compare positions
    // against its size.
    pager.setAdapter(new GuidePagerAdapter(guideViews));
    pager.setCurrentItem(0);
  }

  /**
   * 创建引导页
   */
  private ArrayList<View> createGuideViews() {
    // Inflating with a null parent means the item layout's root layout parameters are not applied;
    // the ViewPager supplies its own when the view is added.
    View view1 = LayoutInflater.from(this)
        .inflate(R.layout.ssound_item_correct_guide, null);
    View view2 = LayoutInflater.from(this)
        .inflate(R.layout.ssound_item_correct_guide, null);
    View view3 = LayoutInflater.from(this)
        .inflate(R.layout.ssound_item_correct_guide, null);
    View view4 = LayoutInflater.from(this)
        .inflate(R.layout.ssound_item_correct_guide, null);

    setGuideImage(view1, R.drawable.ssound_ic_correct_guide_1);
    setGuideImage(view2, R.drawable.ssound_ic_correct_guide_2);
    setGuideImage(view3, R.drawable.ssound_ic_correct_guide_3);
    setGuideImage(view4, R.drawable.ssound_ic_correct_guide_4);

    ArrayList<View> views = new ArrayList<>();
    views.add(view1);
    views.add(view2);
    views.add(view3);
    views.add(view4);
    return views;
  }

  /**
   * 设置图片
   */
  private void setGuideImage(View view, int imageDrawable) {
    ImageView imageView = view.findViewById(R.id.imageView);
    imageView.setImageResource(imageDrawable);
  }

  /**
   * 更新按钮显影状态
   */
  private void updateButtonVisibility(boolean lastPage) {
    // Only called from onPageSelected, so until a page is selected the two controls keep whatever
    // visibility the layout declares.
    knowButton.setVisibility(lastPage ? View.VISIBLE : View.GONE);
    closeButton.setVisibility(lastPage ? View.GONE : View.VISIBLE);
  }

  @Override public void onInitListener() {
    closeButton.setOnClickListener(CorrectGuideBackClickListener.create(this));
    knowButton.setOnClickListener(CorrectGuideStartClickListener.create(this));
    pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      @Override public void onPageScrolled(int position, float positionOffset,
          int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        // With four pages, position 3 equals size minus one and counts as the last page; positions
        // 0 to 2 show the close icon instead.
        updateButtonVisibility(position == guideViews.size() - 1);
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @Override public void getData() {

  }

  /**
   * Serves the prebuilt views instead of creating pages on demand, so each view object is reused
   * for its position for the pager's whole life.
   */
  private class GuidePagerAdapter extends PagerAdapter {

    ArrayList<View> views;

    GuidePagerAdapter(ArrayList<View> views) {
      this.views = views;
    }

    @Override public int getCount() {
      // A null or empty list gives zero pages rather than failing.
      if (views == null || views.size() == 0) {
        return 0;
      } else {
        return views.size();
      }
    }

    @Override public Object instantiateItem(ViewGroup container, int position) {
      // The prebuilt view must have no parent when added; destroyItem removing it is what allows
      // the same view to be added again when the page comes back.
      container.addView(views.get(position));
      Log.e("XSCorrectGuide", "position: ----" + position);
      return views.get(position);
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView((View) object);
    }

    @Override public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns the page view itself as its key, so an identity comparison matches
      // a page to its key.
      return view == object;
    }
  }
}
