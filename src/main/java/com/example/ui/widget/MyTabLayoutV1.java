/*
 * Draws a rounded segmented control with a highlight behind the selected tab. The titles come from
 * a comma-separated XML attribute, and one equally weighted tab view is added per title. Tapping a
 * tab stores its index in position, redraws and notifies the listener. onDraw paints the
 * background, recolors the titles and draws the highlight. The highlight covers only two halves:
 * position 0 uses the left half, and any other position uses the right half.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.listener.TabChangeListener;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ResourceUtils;

public class MyTabLayoutV1 extends LinearLayout {

    private int backgroundColor;
    private int selectColor;
    private int selectTextColor;
    private int defaultTextColor;
    private float radius;
    private String[] tabTitles;
    private GradientDrawable backgroundDrawable = new GradientDrawable();
    private GradientDrawable indicatorDrawable = new GradientDrawable();
    /**
     * Measured in dp and converted on each draw. It makes the highlight reach this far past the
     * centre line.
     */
    private final int indicatorInset = 4;
    private Context context;
    int position;


    TabChangeListener tabChangeListener;

    public void setOnTabChangeListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    public MyTabLayoutV1(Context context) {
        this(context, null);
    }

    public MyTabLayoutV1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTabLayoutV1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // ViewGroups skip onDraw by default, and the background and highlight are drawn in onDraw.
        // The children are drawn after onDraw, so the titles appear above both shapes.
        setWillNotDraw(false);

        readAttributes(context, attrs);
        addTabViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyTabLayoutV1);
            backgroundColor = ta.getColor(R.styleable.MyTabLayoutV1_my_tab_layout_v1_background_color,
                    ResourceUtils.getColor(R.color.ssound_color_ebebeb));
            selectColor = ta.getColor(R.styleable.MyTabLayoutV1_my_tab_layout_v1_select_color,
                    ResourceUtils.getColor(R.color.ssound_colorAccent));
            selectTextColor = ta.getColor(R.styleable.MyTabLayoutV1_my_tab_layout_v1_select_text_color,
                    ResourceUtils.getColor(R.color.ssound_color_ffffff));
            defaultTextColor = ta.getColor(R.styleable.MyTabLayoutV1_my_tab_layout_v1_select_default_color,
                    ResourceUtils.getColor(R.color.ssound_color_333333));
            radius = ta.getDimension(R.styleable.MyTabLayoutV1_my_tab_layout_v1_radius,
                    DensityUtils.dpToPx(context, 20.0f));
            // This needs the tabs attribute from XML, because addTabViews reads tabTitles.
            // Example: "A,B" gives two tabs. split drops trailing empty entries, so "A,B," also
            // gives two.
            tabTitles = ta.getString(R.styleable.MyTabLayoutV1_my_tab_layout_v1_tabs).split(",");
            ta.recycle();
        }
    }

    private void addTabViews() {

        int size = tabTitles.length;

        for (int i = 0; i < size; i++) {

            View tab = View.inflate(getContext(), R.layout.ssound_tab, null);
            // The index is stored as a tag so each click lambda can read which tab it belongs to.
            tab.setTag(i);
            tab.setOnClickListener(v -> {
                position = (Integer) v.getTag();
                invalidate();
                if (tabChangeListener != null) {
                    tabChangeListener.onTabChanged(position);
                }
            });
            TextView tvTabTitle = (TextView) tab.findViewById(R.id.tv_tab_title);
            tvTabTitle.setText(tabTitles[i]);

            // 设置文字大小
            tvTabTitle.setTextSize(16);
            // A width of 0 with weight 1 gives every tab an equal share of the width.
            addView(tab, i, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制背景
        backgroundDrawable.setColor(backgroundColor);
        backgroundDrawable.setCornerRadius(radius);
        backgroundDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

        backgroundDrawable.draw(canvas);

        // 绘制文字
        for (int i = 0; i < tabTitles.length; i++) {
            // The title colors are set again on every draw from position, so the invalidate after
            // a tap recolors them.
            if (position == i) {
                TextView tvTitle = (TextView) getChildAt(i).findViewById(R.id.tv_tab_title);
                tvTitle.setTextColor(selectTextColor);
            } else {
                TextView tvTitle = (TextView) getChildAt(i).findViewById(R.id.tv_tab_title);
                tvTitle.setTextColor(defaultTextColor);
            }
        }

        // 绘制选中的
        indicatorDrawable.setColor(selectColor);
        indicatorDrawable.setCornerRadius(radius);
        // Example: width 400, no padding, density 2 so the inset is 8 px. Position 0 gives left 0
        // and right 208; any other position gives left 192 and right 400.
        indicatorDrawable.setBounds(position == 0 ? getPaddingLeft() : getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 - DensityUtils.dpToPx(context, indicatorInset),
                getPaddingTop(),
                position == 0 ? getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + DensityUtils.dpToPx(context, indicatorInset) : getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        indicatorDrawable.draw(canvas);


    }

    /**
     * Changes the selection and redraws without notifying tabChangeListener.
     */
    private void setPosition(int position) {
        this.position = position;
        invalidate();
    }

}
