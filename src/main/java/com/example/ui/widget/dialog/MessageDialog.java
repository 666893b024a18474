/*
 * A non-cancelable dialog with title, message and sub-message lines, each hidden when its string
 * is null or empty. create() inflates the layout, fills the views and makes the ok button call its
 * DialogInterface listener with the dialog and BUTTON_POSITIVE. A tap does not dismiss the dialog
 * unless the listener does.
 */
package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.util.DensityUtils;
import com.example.ui.util.ViewAnimator;

public class MessageDialog extends Dialog {
    public MessageDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String subMessage;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(String button, DialogInterface.OnClickListener listener) {
            this.positiveText = button;
            this.positiveListener = listener;
            return this;
        }

        public Builder setSubMessage(String text) {
            this.subMessage = text;
            return this;
        }

        public Builder setMessage(String text) {
            this.message = text;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MessageDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            MessageDialog dialog = new MessageDialog(context, R.style.Dialog);
            // Back cannot close it.
            dialog.setCancelable(false);
            View layout = inflater.inflate(R.layout.ssound_dialog_message2_layout, null);
            // Added here and handed to setContentView again at the end, which replaces the content
            // with this same view.
            dialog.addContentView(layout, new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView titleTV = (TextView) layout
                    .findViewById(R.id.title_msg);
            TextView messageTV = (TextView) layout
                    .findViewById(R.id.tv_update_msg);
            TextView messageTV2 = (TextView) layout
                    .findViewById(R.id.tv_update_msg2);

            TextView okButton = (TextView) layout
                    .findViewById(R.id.positiveButton);

            TextView cancelButton = (TextView) layout
                    .findViewById(R.id.negativeButton);

            // Only the ok button gets the 40dp height through ViewAnimator.
            setButtonHeight(context, okButton);

            if (title != null && !TextUtils.isEmpty(title)) {
                titleTV.setVisibility(View.VISIBLE);
                titleTV.setText(title);
            } else {
                titleTV.setVisibility(View.GONE);
            }
            if (message != null && !TextUtils.isEmpty(message)) {
                messageTV.setVisibility(View.VISIBLE);
                messageTV.setText(message);
            } else {
                messageTV.setVisibility(View.GONE);
            }

            // The sub-message has its own view and shows independently of the message, so with
            // only a sub-message set, just that line shows.
            if (subMessage != null && !TextUtils.isEmpty(subMessage)) {
                messageTV2.setVisibility(View.VISIBLE);
                messageTV2.setText(subMessage);
            } else {
                messageTV2.setVisibility(View.GONE);
            }

            // Only null hides the ok button; an empty string shows it blank, and without a
            // listener it gets no click handler here.
            if (positiveText != null) {
                okButton.setVisibility(View.VISIBLE);
                okButton.setText(positiveText);
                if (positiveListener != null) {
                    okButton.setOnClickListener(new View.OnClickListener() {
                        // The listener receives the dialog and BUTTON_POSITIVE; dismissing is left
                        // to it.
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                okButton.setVisibility(View.GONE);
            }

            if (negativeText != null) {
                cancelButton.setText(negativeText);
                if (negativeListener != null) {
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                cancelButton.setVisibility(View.GONE);
            }
            dialog.setContentView(layout);

            return dialog;
        }

        /**
         * Converts 40dp to pixels for the current density and passes it, with the view, to
         * ViewAnimator's shared instance; a null view is ignored.
         */
        private void setButtonHeight(Context mContext, View view) {
            if (null == view) {
                return;
            }

            int realHeight = DensityUtils.dpToPx(mContext, 40);
            ViewAnimator.getInstance().animateWithHeight(mContext, view, realHeight);
        }
    }

}
