/*
 * A horizontal input field: an inflated EditText plus an optional view on its right. The
 * attributes supply a hint and either a layout resource or a drawable for the right view; when
 * both are given, the layout resource is used. Clicks on the right view go to
 * OnRightClickListener. togglePasswordVisibility switches the field between hidden and visible
 * password input, updating the icon when the right view is an ImageView. getEditText returns the
 * trimmed text.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.ui.R;
import com.example.ui.util.DensityUtils;

/**
 * 输入框组件
 */
public class SEditTextLayout extends LinearLayout {

    //内部输入框组件
    private EditText editText;
    //后面的按钮
    private View rightView;
    /**
     * The container from the inflated layout that receives the right view.
     */
    private LinearLayout buttonLayout;
    //是否明文显示状态
    private boolean passwordVisible;
    private final int defaultInputType = -1;
    //后面的view
    private int rightViewLayoutRes;
    private String hint;
    //====== 后面有图时
    private Drawable rightDrawable;

    public interface OnRightClickListener {
        void onRightClick(View v);
    }

    /**
     * Read at click time, so it can be set or replaced after construction; while it is null,
     * clicks do nothing.
     */
    private OnRightClickListener rightClickListener;

    public void setRightClickListener(OnRightClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public SEditTextLayout(Context context) {
        this(context, null);
    }

    public SEditTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SEditTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().getTheme().obtainStyledAttributes(
                attrs, R.styleable.SEditText, defStyleAttr, 0);

        rightViewLayoutRes = a.getResourceId(R.styleable.SEditText_res_layout, -1);
        hint = a.getString(R.styleable.SEditText_et_hint);
        rightDrawable = a.getDrawable(R.styleable.SEditText_res_src);

        a.recycle();
        // Runs after the attributes are recycled, because it relies only on the copied hint,
        // layout id and drawable.
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the field's focus when the control leaves the window.
        editText.clearFocus();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.ssound_layout_edit_text, this);
        buttonLayout = (LinearLayout) findViewById(R.id.id_et_layout);
        editText = (EditText) findViewById(R.id.id_et_txt);
        // An empty or missing hint leaves whatever hint the inflated layout already has.
        if(!TextUtils.isEmpty(hint)){
            editText.setHint(hint);
        }

        if(rightViewLayoutRes != -1){
            // Inflated with no parent, so the root's own layout attributes are dropped;
            // WRAP_CONTENT params are supplied when the view is added.
            View view = inflater.inflate(rightViewLayoutRes, null);
            // Adds 10 dp of horizontal and 5 dp of vertical padding around the custom right view.
            int paddindX = DensityUtils.dpToPx(getContext(), 10.0F);
            int paddindY = DensityUtils.dpToPx(getContext(), 5.0F);
            view.setPadding(paddindX, paddindY, paddindX, paddindY);
            buttonLayout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(rightClickListener != null){
                        rightClickListener.onRightClick(v);
                    }
                }
            });
            rightView = view;
        } else if(rightDrawable != null){
            ImageView view = new ImageView(getContext());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(rightClickListener != null){
                        rightClickListener.onRightClick(v);
                    }
                }
            });
            view.setImageDrawable(rightDrawable);
            rightView = view;
            // The drawable view matches the row's height, unlike the custom layout, which wraps
            // its content.
            buttonLayout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public String getEditText() {
        return editText.getText().toString().trim();
    }

    public View getRightView() {
        // Null when neither res_layout nor res_src was set.
        return rightView;
    }

    /**
     * 改变密码的显示状态
     */
    public void togglePasswordVisibility() {
        if (passwordVisible) {
            // Only an ImageView right view gets its icon swapped; a custom layout view is left
            // unchanged.
            if(rightView instanceof ImageView)
                ((ImageView)rightView).setImageResource(R.drawable.ssound_ic_pass_word_unsee);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            if(rightView instanceof ImageView)
                ((ImageView)rightView).setImageResource(R.drawable.ssound_ic_pass_word_see);
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        passwordVisible = !passwordVisible;
        // After the input type changes, the cursor is placed at the end of the text.
        CharSequence text = editText.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            Selection.setSelection(spanText, text.length());
        }
    }


    /**
     * 设置输入框属性
     */
    public void setEtInputType(int type){
        editText.setInputType(type);
    }

    /**
     * 设置最大输入长度
     */
    public void setEtMaxLength(int length){
        // setFilters replaces any existing filters with a single LengthFilter. With a length of 6,
        // for example, a seventh character is rejected.
        editText.setMaxLines(1);
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
    }

}
