/*
 * Builds a non-cancelable two-button dialog with an optional title and message. The Builder stores
 * strings and DialogInterface listeners, and create() inflates one layout, hides each text view
 * whose string is null or empty, and makes each button call its listener with the dialog and a
 * button constant. A tap does not dismiss the dialog by itself, so a listener that should close it
 * must call dismiss. Before the content is filled, the ok button is handed to ViewAnimator with a
 * 40dp height.
 */
package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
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

public class ConfirmDialog extends Dialog {
    public ConfirmDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String positiveText;
        private OnClickListener positiveListener;
        private String negativeText;
        private OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveButton(String button, OnClickListener listener) {
            this.positiveText = button;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String button, OnClickListener listener) {
            this.negativeText = button;
            this.negativeListener = listener;
            return this;
        }

        public Builder setMessage(String text) {
            this.message = text;
            return this;
        }

        public Builder setTitle(String str) {
            this.title = str;
            return this;
        }

        public ConfirmDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ConfirmDialog dialog = new ConfirmDialog(context, R.style.Dialog);
            // Back cannot close it; only a button listener can.
            dialog.setCancelable(false);
            View layout = inflater.inflate(R.layout.ssound_dialog_update_app_layout, null);
            // The layout is added here and passed to setContentView again at the end, which
            // replaces the content with this same view.
            dialog.addContentView(layout, new LinearLayoutCompat.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView titleTV = (TextView) layout
                    .findViewById(R.id.title_msg);
            TextView messageTV = (TextView) layout
                    .findViewById(R.id.tv_update_msg);

            TextView okButton = (TextView) layout
                    .findViewById(R.id.positiveButton);

            TextView cancelButton = (TextView) layout
                    .findViewById(R.id.negativeButton);

            setButtonHeight(context, okButton);

            // TextUtils.isEmpty already covers null, so a null or empty title hides the view.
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

            // Only null hides the ok button; an empty string still shows it, blank. Without a
            // listener, the button shows but gets no click handler here.
            if (positiveText != null) {
                okButton.setVisibility(View.VISIBLE);
                okButton.setText(positiveText);
                if (positiveListener != null) {
                    okButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveListener.onClick(dialog, BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                okButton.setVisibility(View.GONE);
            }

            // With non-null text, the cancel button keeps the layout's visibility, since none is
            // set here.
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
         * Returns early on null. Otherwise it converts 40dp to pixels for the current density and
         * passes the view and that height to ViewAnimator's shared instance.
         */
        private void setButtonHeight(Context mContext, View view) {
            if (null == view) {
                return;
            }

            int minHeight = DensityUtils.dpToPx(mContext, 40);
            ViewAnimator.getInstance().animateWithHeight(mContext, view, minHeight);
        }
    }

}
