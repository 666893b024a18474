/*
 * Builds a settings-style row with an icon, a title, an optional subtitle, a trailing arrow, an
 * optional switch and a remote image. parseAttributes reads the XML attributes and inflates the
 * row during construction, and onFinishInflate looks up the child views and applies the stored
 * values. The setters use those child views, so they only work after inflation from XML has
 * finished. The one-argument constructor inflates nothing, and the view fields and context stay
 * null.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public class MyInfoItemView extends LinearLayout {

    private Context context;
    private int iconRes;
    private String title;
    private String subtitleName;
    private boolean showEnter;
    private boolean showEnterDefault;
    private SimpleDraweeView draweeView;
    private ImageView icon;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView enterIcon;
    private Switch switchView;

    public MyInfoItemView(Context context) {
        super(context);
    }

    public MyInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public MyInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseAttributes(context, attrs);
    }

    /**
     * Stores context here as well. setTitleIcon depends on it.
     */
    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyInfoItemView);
        this.context = context;
        iconRes = ta.getResourceId(R.styleable.MyInfoItemView_my_info_item_icon, 0);
        title = ta.getString(R.styleable.MyInfoItemView_my_info_item_title);
        subtitleName = ta.getString(R.styleable.MyInfoItemView_my_info_item_subtitle_name);
        // Both fields read the same attribute with different defaults. When the attribute is
        // absent, showEnter is false (subtitle hidden) and showEnterDefault is true (arrow shown).
        // When the attribute is set, both get its value.
        showEnter = ta.getBoolean(R.styleable.MyInfoItemView_my_info_item_is_show_enter, false);
        showEnterDefault = ta.getBoolean(R.styleable.MyInfoItemView_my_info_item_is_show_enter, true);
        // The row is inflated into this view during construction, before the child views from the
        // XML are added. onFinishInflate can therefore find the ids in it.
        LayoutInflater.from(context).inflate(R.layout.ssound_view_my_info_item, this);
        // The TypedArray must not be used after recycle, so every value is copied into a field
        // first.
        ta.recycle();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setBackgroundResource(R.color.ssound_color_ffffff);
        icon = (ImageView) findViewById(R.id.item_icon);
        titleView = (TextView) findViewById(R.id.item_title);
        subtitleView = (TextView) findViewById(R.id.item_subtitle);
        enterIcon = (ImageView) findViewById(R.id.item_icon_enter);
        draweeView = (SimpleDraweeView) findViewById(R.id.item_drawee_view);
        switchView = (Switch) findViewById(R.id.item_switch);
        // iconRes is 0 when no icon attribute is given. In that case the icon is also hidden two
        // lines below.
        icon.setImageResource(iconRes);
        titleView.setText(title);
        subtitleView.setText(subtitleName);
        icon.setVisibility(iconRes == 0 ? View.GONE : VISIBLE);
        subtitleView.setVisibility(showEnter ? VISIBLE : View.GONE);
        // INVISIBLE keeps the arrow's space, so hiding it does not move the other views.
        enterIcon.setVisibility(showEnterDefault ? VISIBLE : View.INVISIBLE);
    }

    public void setRightImageVisible(boolean visible) {
        enterIcon.setVisibility(visible ? VISIBLE : View.INVISIBLE);
    }

    /***
     * 设置标题右侧的图标
     */
    public void setTitleIcon(int resId) {
        // Uses the context stored by parseAttributes, not getContext().
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        // title添加图标
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * 设置Item title点击监听
     */
    public void setTitleClickListener(OnClickListener listener) {
        if (titleView != null) {
            titleView.setOnClickListener(listener);
        }
    }

    public void setSubTitleView(String subTitleText) {
        // isEmpty treats both null and "" as empty, and either one hides the subtitle.
        if (TextUtils.isEmpty(subTitleText)) {
            subtitleView.setVisibility(GONE);
        } else {
            subtitleView.setText(subTitleText);
            subtitleView.setVisibility(VISIBLE);
        }
    }

    /**
     * 开关模式
     */
    public void showSwitchMode() {
        // Hides the subtitle, the image and the arrow so the switch takes their place. No method
        // here reverses this.
        switchView.setVisibility(View.VISIBLE);
        subtitleView.setVisibility(View.GONE);
        draweeView.setVisibility(View.GONE);
        enterIcon.setVisibility(View.GONE);
    }

    public Switch getSwitchView() {
        return switchView;
    }

    public void setEnterViewRes(int resId) {
        enterIcon.setImageResource(resId);
    }


    public void setSubTitleViewColor(int colorId) {
        // The value goes straight to setTextColor, so it must be a resolved color value.
        subtitleView.setTextColor(colorId);
    }

    public void loadDraweeImage(String desUrl, Drawable backResId) {
        if (draweeView != null) {
            // showImage is still called when the URL is empty. The image view is then GONE, so
            // whatever the loader sets stays hidden.
            draweeView.setVisibility(TextUtils.isEmpty(desUrl) ? View.GONE : VISIBLE);
            ImageLoader.getInstance().showImage(draweeView, desUrl, backResId);
        }
    }

    public SimpleDraweeView getSimpleDraweeView() {
        return draweeView;
    }
}
