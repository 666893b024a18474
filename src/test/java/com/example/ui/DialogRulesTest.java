/*
 * Builds a CommonDialog through DialogFactory's builder with a title, a message and both button
 * texts, but with a listener only on the positive button. It then checks which views hold the
 * texts and that the button without a listener is hidden. Tapping the positive button must report
 * BUTTON_POSITIVE without closing the dialog.
 */
package com.example.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogFactory;
import com.galnerex.xiaot.host.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules the app's dialogs rest on: where title and message go, which buttons show, what a tap reports.
 */
public class DialogRulesTest extends AppTestCase {

    @Test
    public void aTitledDialogShowsItsTextsAndReportsOnlyTheButtonsItWasGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array so the lambda can store the which value it receives.
        final int[] pressed = {0};
        CommonDialog dialog = DialogFactory.createBuilder(activity)
                .setTitle("是否离开当前作业").setMessage("可能会导致当前作答进度丢失")
                .setPositiveText(R.string.ssound_txt_dialog_common_ok)
                .setPositiveListener((d, which) -> pressed[0] = which)
                .setNegativeText(R.string.ssound_txt_dialog_common_cancel)
                .build();
        dialog.show();

        // The title lands in the view with id id_dialog_txt_message, and the message in
        // id_dialog_txt_desc.
        assertEquals("是否离开当前作业", ((TextView) dialog.findViewById(R.id.id_dialog_txt_message)).getText().toString());
        assertEquals("可能会导致当前作答进度丢失", ((TextView) dialog.findViewById(R.id.id_dialog_txt_desc)).getText().toString());
        // a button with a text but no listener stays hidden
        assertEquals(View.GONE, dialog.findViewById(R.id.id_dialog_input_cancel).getVisibility());

        // The listener receives BUTTON_POSITIVE as which.
        dialog.findViewById(R.id.id_dialog_input_ok).performClick();
        assertEquals(DialogInterface.BUTTON_POSITIVE, pressed[0]);
        assertTrue("the listener decides whether to close", dialog.isShowing());
        // Closing is left to the caller, so the test dismisses the dialog itself.
        dialog.dismiss();
        assertFalse(dialog.isShowing());
    }
}
