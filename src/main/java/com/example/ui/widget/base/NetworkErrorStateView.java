/*
 * Builds the network-error placeholder for a BaseStateHolder, the same way the empty-state view
 * builds its own, but from a separate layout. Public fields set before createView runs decide the
 * icon, the three texts and the button's click handler.
 */
package com.example.ui.widget.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;

public class NetworkErrorStateView extends BaseStateHolder {

    public int iconRes;
    public String title;
    public String subTitle;
    public String buttonText;
    public View.OnClickListener buttonClickListener;

    public NetworkErrorStateView(Context context, View nestView) {
        super(context, nestView);
    }

    @Override protected View createView(ViewGroup container) {
        View view = LayoutInflater.from(context).inflate(R.layout.ssound_adapter_network_error, container, false);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView titleTv = (TextView) view.findViewById(R.id.title);
        TextView subTitleTv = (TextView) view.findViewById(R.id.sub_title);
        // This layout's button id is error_button, not the empty_button id that the empty-state
        // layout uses.
        TextView buttonTv = (TextView) view.findViewById(R.id.error_button);
        // Only a positive resource id replaces the layout's icon. Null or empty texts and a null
        // listener leave what the layout defines.
        if (iconRes > 0) {
            icon.setImageResource(iconRes);
        }
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleTv.setText(subTitle);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            buttonTv.setText(buttonText);
        }
        if (buttonClickListener != null) {
            buttonTv.setOnClickListener(buttonClickListener);
        }
        return view;
    }
}
