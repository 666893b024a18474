/*
 * Shows a row with a state icon and a label that switches between a play-original state and a
 * pause state. Both background drawables are loaded once in the constructor, and the two show
 * methods swap them together with the label text. A new view starts in the play state.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;

public class MockVoiceView extends LinearLayout {

    private ImageView stateIcon;
    private TextView descText;
    private final Drawable pauseBackground;
    private final Drawable playBackground;

    public MockVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with a null root ignores the layout attributes on the root of that layout. The
        // inflated view is then added as this view's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.ssound_item_mock_voice, null);
        stateIcon = (ImageView) view.findViewById(R.id.stateIv);
        descText = (TextView) view.findViewById(R.id.descTv);
        pauseBackground = context.getResources().getDrawable(R.drawable.ssound_bg_layer_stop_circle_color_accent);
        playBackground = context.getResources().getDrawable(R.drawable.ssound_bg_layer_play_original_circle_color_accent);
        addView(view);
        showPlayState();
    }

    /**
     * Only the icon background and the label change. Nothing plays or pauses here, so callers must
     * keep the shown state in step with their player.
     */
    public void showPauseState() {
        stateIcon.setBackgroundDrawable(pauseBackground);
        descText.setText("暂停播放");
    }

    public void showPlayState() {
        stateIcon.setBackgroundDrawable(playBackground);
        descText.setText("播放原音");
    }

}
