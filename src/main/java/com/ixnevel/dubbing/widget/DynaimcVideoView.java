/*
 * A DetailVideoView that redefines which controls are visible for each screen mode and playback
 * state. updateViewForScreen swaps between the full-mode and standard-mode layouts for modes 1, 0
 * and 2. In those modes it keeps the progress and time views visible and hides the fullscreen
 * button and the definition switch. setUiWitStateAndScreen lets the parent apply its changes
 * first, then overrides the start button from currentState. onTouch passes touches to the parent
 * only when currentScreen is neither 0 nor 2.
 */
package com.ixnevel.dubbing.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class DynaimcVideoView extends DetailVideoView {

    public DynaimcVideoView(Context context) {
        super(context);
    }

    public DynaimcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Mode 1 is the only mode that shows the full layout, the background view and the definition
     * text; modes 0 and 2 set identical visibility, and any other value leaves every view
     * unchanged.
     */
    @Override
    public void updateViewForScreen(int currentScreen) {
        Log.d("DetailVideoView", "currentScreenUpdateView : " + currentScreen);
        // 全屏状态
        if (currentScreen == 1) {
            standardModeLayout.setVisibility(GONE);
            fullModeLayout.setVisibility(VISIBLE);

            progressBar.setVisibility(VISIBLE);
            currentTimeTextView.setVisibility(VISIBLE);
            totalTimeTextView.setVisibility(VISIBLE);
            definitionText.setVisibility(VISIBLE);
            customCover.setVisibility(VISIBLE);

            this.backgroundView.setVisibility(View.VISIBLE);// fullscreen background
            startButton.setVisibility(VISIBLE);

            completeLayout.setVisibility(GONE);
            // Top
            fullscreenButton.setVisibility(GONE);
            definitionSwitchLayout.setVisibility(GONE);
        } else if (currentScreen == 0) {
            // 普通状态
            standardModeLayout.setVisibility(VISIBLE);
            fullModeLayout.setVisibility(GONE);

            progressBar.setVisibility(VISIBLE);
            currentTimeTextView.setVisibility(VISIBLE);
            totalTimeTextView.setVisibility(VISIBLE);
            definitionText.setVisibility(GONE);
            customCover.setVisibility(VISIBLE);

            this.backgroundView.setVisibility(View.GONE);
            startButton.setVisibility(VISIBLE);

            completeLayout.setVisibility(GONE);
            // Top
            fullscreenButton.setVisibility(GONE);
            definitionSwitchLayout.setVisibility(GONE);
        } else if (currentScreen == 2) {
            standardModeLayout.setVisibility(VISIBLE);
            fullModeLayout.setVisibility(GONE);

            progressBar.setVisibility(VISIBLE);
            currentTimeTextView.setVisibility(VISIBLE);
            totalTimeTextView.setVisibility(VISIBLE);
            definitionText.setVisibility(GONE);
            customCover.setVisibility(VISIBLE);

            this.backgroundView.setVisibility(View.GONE);
            startButton.setVisibility(VISIBLE);

            completeLayout.setVisibility(GONE);
            // Top
            fullscreenButton.setVisibility(GONE);
            definitionSwitchLayout.setVisibility(GONE);
        }
    }

    /**
     * Super runs first, so the start button choice made here replaces whatever the parent set;
     * state 4 and any state outside 0 to 9 keep the parent's choice.
     */
    @Override public void setUiWitStateAndScreen(int state) {
        super.setUiWitStateAndScreen(state);
        switch (currentState) {
        case 0:
            startButton.setVisibility(VISIBLE);
            break;
        case 1:
            startButton.setVisibility(INVISIBLE);
            break;
        // Both branches show the button; only outside mode 1 are the controls also scheduled to
        // hide.
        case 2:
            if (currentScreen == 1) {
                startButton.setVisibility(VISIBLE);
            } else {
                startButton.setVisibility(VISIBLE);
                scheduleHideControls();
            }
            break;
        // States 3 and 6 hide the button and state 5 shows it, in every screen mode.
        case 3:
            if (currentScreen == 1) {
                startButton.setVisibility(INVISIBLE);
            } else {
                startButton.setVisibility(INVISIBLE);
            }
            break;
        case 5:
            if (currentScreen == 1) {
                startButton.setVisibility(VISIBLE);
            } else {
                startButton.setVisibility(VISIBLE);
            }
            break;
        case 6:
            if (currentScreen == 1) {
                startButton.setVisibility(INVISIBLE);
            } else {
                startButton.setVisibility(INVISIBLE);
            }
            break;
        case 7:
            startButton.setVisibility(VISIBLE);
            break;
        case 8:
            startButton.setVisibility(INVISIBLE);
            break;
        case 9:
            startButton.setVisibility(VISIBLE);
            break;
        }
    }

    /**
     * Returning false in modes 0 and 2 reports the touch as unhandled, so the parent's touch
     * handling never runs in those modes.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (currentScreen == 2 || currentScreen == 0) {
            return false;
        } else {
            return super.onTouch(v, event);
        }
    }
}
