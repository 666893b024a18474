/*
 * A centered alert dialog whose content is assembled by the nested Builder. The builder collects
 * text, logo, button and listener settings, and create() inflates one layout, fills or hides each
 * view from those settings, wires the click handlers and hands the view to a new dialog. Each
 * button calls its stored DialogInterface listener with the dialog and a button constant, and
 * closes the dialog in auto-dismiss mode or when no listener was given. After create(), the
 * dialog's own setters rewrite the two text lines in place by view id. create() never changes the
 * builder's fields, so one builder can produce several dialogs with the same settings.
 */
package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.util.DensityUtils;

public class CommonDialog extends Dialog {

    /**
     * Package-private, so instances come from Builder.create(), which passes the Dialog style.
     */
    CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Centres the window, then offsets it by -44dp on y so it sits above the middle. The dp
        // conversion keeps the shift the same physical size across screen densities.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.y = DensityUtils.dpToPx(getContext(), -44);
            window.setAttributes(layoutParams);
        }
    }

    /**
     * Writes the main line of an already built dialog; see setTextById for how a hidden line is
     * revealed.
     */
    public void setMessage(String message) {
        setTextById(R.id.id_dialog_txt_message, message);
    }

    public void setDescription(String description) {
        setTextById(R.id.id_dialog_txt_desc, description);
    }

    /** Replaces the main line (the title). Valid only after create(). */
    public void updateTitle(String title) {
        setMessage(title);
    }

    /** Replaces the second line. Valid only after create(). */
    public void updateMessage(String message) {
        setDescription(message);
    }

    /** Replaces the second line. Valid only after create(). */
    public void setSubMessage(String message) {
        setDescription(message);
    }

    /**
     * Looks the id up in the content view that create() installed; if the id resolves to no
     * TextView, nothing happens. A line that create() set to GONE is made visible first, so a
     * later call always shows the line, even when the text is empty.
     */
    private void setTextById(int viewId, String str) {
        View view = findViewById(viewId);
        if (view instanceof TextView) {
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
            ((TextView) view).setText(str);
        }
    }

    /**
     * Each setting is a plain field read only by create(), so setters can be called in any order
     * and a later call overwrites an earlier one. Many setters are alternate names that forward to
     * one field setter.
     */
    public static class Builder {
        private Context context;
        /**
         * The logo shown unless setLogoRes replaces it; it is the same drawable DialogFactory uses
         * for its failure builders.
         */
        private int logoRes = R.drawable.ssound_ic_bg_tips_failed;

        private String message, description, descriptionHtml;
        private SpannableString messageSpannable;
        /**
         * Defaults to false, so unless this is set, neither back nor a touch outside can close the
         * dialog.
         */
        private boolean cancelable;
        /**
         * For each of these ids, 0 means unset; a descriptionGravity of 0 keeps the layout's
         * gravity.
         */
        private int negativeTextRes, positiveTextRes, messageRes, descriptionRes, descriptionGravity;

        private String positiveText;
        private OnClickListener positiveListener;
        private OnDismissListener dismissListener;
        private String negativeText;
        private OnClickListener negativeListener;
        private boolean bottomMessageVisible, compact, logoHidden;
        private String bottomMessage;
        /** A title takes the main line; a message given with it moves to the second line. */
        private String title;
        private int titleRes;
        private int messageGravity;
        /**
         * Takes effect only when cancelable is true as well; see create().
         */
        private boolean canceledOnTouchOutside = true;
        private OnCancelListener cancelListener;
        private OnClickListener closeListener;
        private OnClickListener extraListener;
        /**
         * In create() this hides the negative button whatever its text, and lets the positive
         * button show without a listener.
         */
        private boolean singleButton;
        private boolean autoDismiss;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLogoRes(int logoRes) {
            this.logoRes = logoRes;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setDescriptionGravity(int descriptionGravity) {
            this.descriptionGravity = descriptionGravity;
            return this;
        }

        public Builder setDescriptionHtml(String descriptionHtml) {
            this.descriptionHtml = descriptionHtml;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setNegativeTextRes(int negativeTextRes) {
            this.negativeTextRes = negativeTextRes;
            return this;
        }

        public Builder setPositiveTextRes(int positiveTextRes) {
            this.positiveTextRes = positiveTextRes;
            return this;
        }

        public Builder setMessageRes(int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public Builder setDescriptionRes(int descriptionRes) {
            this.descriptionRes = descriptionRes;
            return this;
        }

        public Builder setCompact(boolean compact) {
            this.compact = compact;
            return this;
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

        public Builder setNegativeListener(OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
            return this;
        }


        public Builder setPositiveListener(OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setOnDismissListener(OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setTitleRes(int titleRes) {
            return setTitle(titleRes);
        }

        public Builder setMessage(int messageRes) {
            return setMessageRes(messageRes);
        }

        /** Gravity of the message text (e.g. Gravity.LEFT); 0 keeps the layout's. */
        public Builder setMessageGravity(int messageGravity) {
            this.messageGravity = messageGravity;
            return this;
        }

        public Builder setSubMessage(String subMessage) {
            return setDescription(subMessage);
        }

        /** The content is HTML (e.g. font colours), shown on the second line; its line breaks stay. */
        public Builder setContent(String content) {
            // content must not be null, or replace throws. Each newline becomes <br> because
            // Html.fromHtml in create() would otherwise turn it into a space.
            return setDescriptionHtml(content.replace("\n", "<br>"));
        }

        public Builder setContent(int contentRes) {
            // The int form fills messageRes, so the resource goes on the main line unless a title
            // moves it down.
            return setMessageRes(contentRes);
        }

        public Builder setContentRes(int contentRes) {
            return setMessageRes(contentRes);
        }

        // The left (negative, cancel) button: text resource and listener under their other names.

        public Builder setNegativeText(int textRes) {
            return setNegativeTextRes(textRes);
        }

        public Builder setCancelText(int textRes) {
            return setNegativeTextRes(textRes);
        }

        public Builder setLeftText(int textRes) {
            return setNegativeTextRes(textRes);
        }

        public Builder setLeftButtonText(int textRes) {
            return setNegativeTextRes(textRes);
        }

        public Builder setNegativeButtonText(int textRes) {
            return setNegativeTextRes(textRes);
        }

        public Builder setCancelListener(OnClickListener listener) {
            return setNegativeListener(listener);
        }

        public Builder setLeftListener(OnClickListener listener) {
            return setNegativeListener(listener);
        }

        public Builder setLeftButtonListener(OnClickListener listener) {
            return setNegativeListener(listener);
        }

        public Builder setLeftClickListener(OnClickListener listener) {
            return setNegativeListener(listener);
        }

        public Builder setNegativeClickListener(OnClickListener listener) {
            return setNegativeListener(listener);
        }

        public Builder setNegativeButtonListener(OnClickListener listener) {
            return setNegativeListener(listener);
        }

        // The right (positive, confirm) button: text resource and listener under their other names.

        public Builder setPositiveText(int textRes) {
            return setPositiveTextRes(textRes);
        }

        public Builder setConfirmText(int textRes) {
            return setPositiveTextRes(textRes);
        }

        public Builder setRightText(int textRes) {
            return setPositiveTextRes(textRes);
        }

        public Builder setRightButtonText(int textRes) {
            return setPositiveTextRes(textRes);
        }

        public Builder setOkText(int textRes) {
            return setPositiveTextRes(textRes);
        }

        public Builder setButtonText(int textRes) {
            return setPositiveTextRes(textRes);
        }

        public Builder setPositiveButtonText(int textRes) {
            return setPositiveTextRes(textRes);
        }

        public Builder setConfirmListener(OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setRightListener(OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setRightButtonListener(OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setRightClickListener(OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setOkListener(OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setButtonClickListener(OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setPositiveClickListener(OnClickListener listener) {
            return setPositiveListener(listener);
        }

        public Builder setPositiveButtonListener(OnClickListener listener) {
            return setPositiveListener(listener);
        }

        /** One button only: the given text and listener, with no left button. */
        public Builder setSingleButton(String text, OnClickListener listener) {
            // Clears all three negative settings so no earlier left button survives; the
            // singleButton flag is left unchanged.
            this.negativeText = null;
            this.negativeTextRes = 0;
            this.negativeListener = null;
            return setPositiveButton(text, listener);
        }

        /** With true, only the right button shows (it closes the dialog when it has no listener). */
        public Builder setSingleButton(boolean singleButton) {
            this.singleButton = singleButton;
            return this;
        }

        public Builder setConfirmButton(String text, OnClickListener listener) {
            return setPositiveButton(text, listener);
        }

        /**
         * With true, every button closes the dialog after its listener runs, and a button with a
         * text but no listener shows and just closes it.
         */
        public Builder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /** A third, text-only button under the two buttons. */
        public Builder setExtraButton(String text, OnClickListener listener) {
            this.bottomMessage = text;
            // Empty or null text hides the extra button, even when a listener is given.
            this.bottomMessageVisible = !TextUtils.isEmpty(text);
            this.extraListener = listener;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /** Shows the close icon at the top; tapping it tells the listener (it closes the dialog itself). */
        public Builder setCloseListener(OnClickListener listener) {
            this.closeListener = listener;
            return this;
        }

        /** Same as create(). */
        public CommonDialog build() {
            return create();
        }

        /** Creates the dialog and shows it. */
        public CommonDialog show() {
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public CommonDialog create() {
            // Inflated with a null parent, so the root's own layout_ attributes are not applied
            // here; setContentView below hands the view to the dialog.
            View parent = LayoutInflater.from(context).inflate(R.layout.ssound_dialog_new_common, null);
            // Uses the shared Dialog style; the dialog's onCreate later centres and raises the
            // window.
            final CommonDialog dialog = new CommonDialog(context, R.style.Dialog);
            dialog.setCancelable(cancelable);
            // Touch-outside cancelling needs both flags, so with cancelable false (the default)
            // the outside flag has no effect.
            dialog.setCanceledOnTouchOutside(cancelable && canceledOnTouchOutside);
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            // Local copies, so the title swap below never alters the builder's fields and a second
            // create() starts from the same settings.
            String message = this.message;
            int messageRes = this.messageRes;
            String description = this.description;
            int descriptionRes = this.descriptionRes;
            if (!TextUtils.isEmpty(title) || titleRes != 0) {
                // The title takes the main line, and a message moves to the second line unless
                // a description is set too.
                if (TextUtils.isEmpty(description) && descriptionRes == 0 && TextUtils.isEmpty(descriptionHtml)) {
                    // Example: title "Saved", message "Open it?", no description: the description
                    // becomes "Open it?" and the message becomes "Saved". A message resource wins
                    // over the message string here. If any form of description is set, the
                    // original message is dropped and only the title shows on the main line.
                    description = messageRes != 0 ? context.getString(messageRes) : message;
                }
                // titleRes wins over the title string. messageRes is cleared so the resource
                // branch below cannot overwrite the title.
                message = titleRes != 0 ? context.getString(titleRes) : title;
                messageRes = 0;
            }

            boolean messageSet = !TextUtils.isEmpty(message);
            boolean messageResSet = messageRes != 0;
            TextView messageTV = parent.findViewById(R.id.id_dialog_txt_message);
            messageTV.setVisibility(messageSet || messageResSet ? View.VISIBLE : View.GONE);
            if (messageGravity != 0) {
                messageTV.setGravity(messageGravity);
            }
            if (messageSet) {
                messageTV.setText(message);
            }
            // When a message string and a resource are both set, the resource is written last and
            // wins.
            if (messageResSet) {
                messageTV.setText(messageRes);
            }
            if (messageSpannable != null) {
                messageTV.setVisibility(View.VISIBLE);
                messageTV.setText(messageSpannable);
            }

            boolean descSet = !TextUtils.isEmpty(description);
            TextView descriptionTV = parent.findViewById(R.id.id_dialog_txt_desc);
            if (descriptionGravity != 0) {
                descriptionTV.setGravity(descriptionGravity);
            }
            boolean descResSet = descriptionRes != 0;
            // The second line shows if any of the three forms is set. They are written in the
            // order string, resource, HTML, so HTML wins over a resource and a resource over a
            // string.
            descriptionTV.setVisibility(descSet || descResSet || !TextUtils.isEmpty(descriptionHtml)
                    ? View.VISIBLE : View.GONE);

            if (descSet) {
                descriptionTV.setText(description);
            }
            if (descResSet) {
                descriptionTV.setText(descriptionRes);
            }
            if (!TextUtils.isEmpty(descriptionHtml)) {
                descriptionTV.setText(Html.fromHtml(descriptionHtml));
            }

            // a message without a description gets the larger text size
            if (messageSet && !descSet && !descResSet && TextUtils.isEmpty(descriptionHtml)) {
                // getDimension already returns pixels, hence COMPLEX_UNIT_PX. Only a string
                // message counts as set here. A title is always a string after the swap, so a
                // title alone gets sp_17, while a message given only as a resource gets sp_16.
                messageTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ssound_sp_17));
            } else {
                messageTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.ssound_sp_16));
            }

            TextView negativeTV = (TextView) parent.findViewById(R.id.id_dialog_input_cancel);
            TextView positiveTV = (TextView) parent.findViewById(R.id.id_dialog_input_ok);
            // A button needs both text (string or resource) and a listener. Either one alone
            // leaves it hidden, except in single-button or auto-dismiss mode, where a button
            // without a listener just closes the dialog.
            boolean confirm = (!TextUtils.isEmpty(positiveText) || (positiveTextRes != 0))
                    && (positiveListener != null || autoDismiss || singleButton);
            // singleButton turns the negative button off before its text or listener are checked.
            boolean cancel = !singleButton && (!TextUtils.isEmpty(negativeText) || (negativeTextRes != 0))
                    && (negativeListener != null || autoDismiss);
            if (confirm) {
                // A text resource wins over the text string.
                if (positiveTextRes != 0) {
                    positiveTV.setText(positiveTextRes);
                } else {
                    positiveTV.setText(positiveText);
                }
                positiveTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs first. The dialog is then dismissed only in
                        // auto-dismiss mode or when there is no listener, so with a listener and
                        // autoDismiss off, closing is up to the listener.
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        if (autoDismiss || positiveListener == null) {
                            dialog.dismiss();
                        }
                    }
                });
            }
            if (cancel) {
                if (negativeTextRes != 0) {
                    negativeTV.setText(negativeTextRes);
                } else {
                    negativeTV.setText(negativeText);
                }
                negativeTV.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        if (autoDismiss || negativeListener == null) {
                            dialog.dismiss();
                        }
                    }
                });
            }

            TextView bottomMessageTV = parent.findViewById(R.id.id_dialog_bottom_message);
            bottomMessageTV.setVisibility(bottomMessageVisible ? View.VISIBLE : View.GONE);
            if (bottomMessageVisible) {
                bottomMessageTV.setText(bottomMessage);
                // With neither a listener nor autoDismiss, the text shows but gets no click
                // handler.
                if (extraListener != null || autoDismiss) {
                    bottomMessageTV.setOnClickListener(v -> {
                        if (extraListener != null) {
                            extraListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                        if (autoDismiss) {
                            dialog.dismiss();
                        }
                    });
                }
            }

            ImageView logoIv = parent.findViewById(R.id.id_dialog_logo);
            // Always set, so the default failed logo shows unless it was replaced.
            logoIv.setImageResource(logoRes);
            // Compact mode hides the circle behind the icon, removes the logo background and sets
            // 20dp start and end padding on the root, with zero top and bottom padding.
            if (compact) {
                View iconCircle = parent.findViewById(R.id.id_dialog_icon_bg);
                iconCircle.setVisibility(View.GONE);
                ViewCompat.setBackground(logoIv, null);
                ViewCompat.setPaddingRelative(parent, DensityUtils.dpToPx(parent.getContext(), 20),
                        0, DensityUtils.dpToPx(parent.getContext(), 20), 0);
            }

            int cancelVisibility = cancel ? View.VISIBLE : View.GONE;
            int confirmVisibility = confirm ? View.VISIBLE : View.GONE;
            //处理中间间隔
            if (confirm && !cancel) {
                // The spacer between the buttons is hidden when only confirm shows; when only
                // cancel shows, it stays.
                parent.findViewById(R.id.id_empty_space).setVisibility(View.GONE);
            }
            parent.findViewById(R.id.id_dialog_logo_fl).setVisibility(logoHidden ? View.GONE : View.VISIBLE);
            // Set from the same flags that decided whether handlers were attached, so a visible
            // button always has a click handler.
            negativeTV.setVisibility(cancelVisibility);
            positiveTV.setVisibility(confirmVisibility);

            // Comes after all views are filled. The dialog's own setters, such as setMessage, can
            // only find views by id once this has run.
            dialog.setContentView(parent);

            final ImageView closeIv = parent.findViewById(R.id.closeIv);
            // The close icon is visible only when a dismiss listener was given. Pressing it closes
            // the dialog, which notifies the dismiss listener.
            closeIv.setVisibility(dismissListener != null || closeListener != null ? View.VISIBLE : View.GONE);
            // With a close listener, a tap only calls it with BUTTON_NEUTRAL, and the dialog stays
            // open unless the listener dismisses it. Without one, the tap dismisses, which fires
            // any dismiss listener.
            closeIv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (closeListener != null) {
                        closeListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return dialog;
        }

    }

}
