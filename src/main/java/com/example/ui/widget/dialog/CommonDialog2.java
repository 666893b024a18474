/*
 * A centred alert dialog with a title, a message and one positive button, built through the nested
 * Builder. The Builder collects the texts, the cancelable flag and the listener. create then
 * inflates the layout, wires the button and sets the content. onCreate later shifts the window
 * 44dp above centre and fixes its width at 270dp. The constructor is package-private, so outside
 * this package a dialog comes only from Builder.create.
 */
package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.DpUtil;

public class CommonDialog2 extends Dialog {

    CommonDialog2(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = window.getAttributes();

            Context context = getContext();
            // With CENTER gravity a negative y moves the window up; at density 3, -44dp becomes
            // -132px.
            lp.y = DensityUtils.dpToPx(context, -44f);
            // At density 2 the 270dp width is 540px. Two different dp helpers convert the two
            // values.
            lp.width = DpUtil.dpToPx(context, 270f);
            window.setAttributes(lp);
        }
    }

    public static class Builder {

        private Context mContext;
        private String titleText;
        private String okText;
        private DialogInterface.OnClickListener okListener;
        private String messageText;
        /**
         * Java's default of false applies, so a built dialog cannot be cancelled with back or an
         * outside touch unless setCancelable(true) was called.
         */
        private boolean cancelable;

        public Builder(Context context) {
            mContext = context;
        }

        /** 设置内容 */
        public Builder setMessage(String title) {
            messageText = title;
            return this;
        }

        /** 设置标题 */
        public Builder setTitle(String title) {
            titleText = title;
            return this;
        }

        /** 设置是否消失 */
        public Builder setCancelable(boolean b) {
            cancelable = b;
            return this;
        }

        /** 设置好的监听事件 */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            okText = text;
            okListener = listener;
            return this;
        }

        public CommonDialog2 create() {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            // Inflating with a null root drops the root's XML layout params; the window width set
            // in onCreate governs the size instead.
            View layout = inflater.inflate(R.layout.ssound_dialog_new_no_logo_common, null);
            final CommonDialog2 dialog = new CommonDialog2(mContext, R.style.Dialog);
            dialog.setCancelable(cancelable);
            TextView system = (TextView) layout.findViewById(R.id.id_dialog_txt_system);
            TextView message = (TextView) layout.findViewById(R.id.id_dialog_txt_no_logo_message);
            TextView ok = (TextView) layout.findViewById(R.id.id_dialog_input_no_logo_ok);
            // If setPositiveButton was never called, okText is null and the button shows empty
            // text.
            ok.setText(okText);

            if (okListener != null) {
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // The listener receives the dialog and BUTTON_POSITIVE, as an AlertDialog
                        // listener would. Nothing here dismisses the dialog, so the listener must
                        // call dismiss if it should close.
                        okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            system.setText(titleText);
            message.setText(messageText);
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
