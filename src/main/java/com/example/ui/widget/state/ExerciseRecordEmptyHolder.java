/*
 * An empty-state view whose icon, title and button come from public fields read while the view is
 * inflated, so the fields must be set before createView runs. Any field left unset keeps what the
 * layout defines.
 */
package com.example.ui.widget.state;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.util.ViewAnimator;
import com.example.ui.widget.base.BaseStateHolder;

public class ExerciseRecordEmptyHolder extends BaseStateHolder {
    public int iconRes;
    public String title;
    public String buttonText;
    public View.OnClickListener buttonListener;

    private TextView button;

    public ExerciseRecordEmptyHolder(Context context, View parent) {
        super(context, parent);
    }

    @Override
    protected View createView(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.ssound_adapter_exercise_record_empty, parent, false);
        ImageView emptyIcon = rootView.findViewById(R.id.empty_cover);
        TextView emptyTitle = rootView.findViewById(R.id.empty_title);
        button = rootView.findViewById(R.id.empty_button);
        // A zero or negative id keeps the layout's icon.
        if (iconRes > 0) {
            emptyIcon.setImageResource(iconRes);
        }
        if (!TextUtils.isEmpty(title)) {
            emptyTitle.setText(title);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            button.setText(buttonText);
        }
        // A null listener leaves the button without a click handler from here.
        if (buttonListener != null) {
            button.setOnClickListener(buttonListener);
        }
        // Runs on every inflation, whether or not button text or a listener was given.
        ViewAnimator.getInstance().animate(context,button);
        return rootView;
    }
}
