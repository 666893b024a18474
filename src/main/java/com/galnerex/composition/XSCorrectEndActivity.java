/*
 * Shows the final text of a corrected essay. start packs the raw content and a fromPre flag into
 * the intent, and onInitView extracts the essay body with CorrectionJsonParser and displays it.
 * The back key calls finishAndNotify, which opens the correction record screen when fromPre is set
 * and posts event 80000100. This activity closes itself when that event reaches onEventHandler.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.composition.parser.CorrectionJsonParser;

public class XSCorrectEndActivity extends XSBaseActivity {
    private SToolBar toolBar;
    private TextView contentText;
    private boolean fromPre;

    /**
     * The extra keys written here must match the keys read in onInitView.
     */
    public static void start(Context ctx, String content, boolean fromPre) {
        Intent i = new Intent(ctx, XSCorrectEndActivity.class);
        i.putExtra("composition_composition_content", content);
        i.putExtra("composition_is_from_pre", fromPre);
        ctx.startActivity(i);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xscorrect_end;
    }

    @Override
    public XSCommonPresenter getPresenter() {
        return null;
    }

    @Override
    public IUIOption getUIOperational() {
        return null;
    }

    @Override
    public void onInitView() {
        toolBar = (SToolBar) findViewById(R.id.sToolBar);
        contentText = (TextView) findViewById(R.id.tvCompositionContent);
        String content = getIntent().getStringExtra("composition_composition_content");
        content = CorrectionJsonParser.extractEssayContent(content);
        contentText.setText(content);
        // fromPre is false when the extra is missing, so the record screen is not opened in that
        // case.
        fromPre = getIntent().getBooleanExtra("composition_is_from_pre", false);
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(CorrectEndToolbarListener.create(this));
    }

    @Override
    public void getData() {
    }

    /**
     * This method does not call finish itself. The activity closes only when its own 80000100
     * event comes back through onEventHandler.
     */
    final void finishAndNotify() {
        if (fromPre) {
            XSCorrectRecordActivity.start(this);
        }
        EventBusManager.getInstance().post(new EventBusManager
                .MessageEvent(80000100));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling never runs and
        // closing depends on the posted event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAndNotify();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onEventHandler(EventBusManager.MessageEvent msg) {
        super.onEventHandler(msg);
        switch (msg.eventType) {
            // This is the event posted by finishAndNotify.
            case 80000100:
                finish();
                break;
        }
    }
}
