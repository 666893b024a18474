// Stand-in for the video player library the app used (fm.*), which no registry serves: the
// surface the video is shown on.
package fm.player;

import android.content.Context;
import android.view.TextureView;

/**
 * The texture the shared player would draw the picture on.
 */
public class VideoTextureView extends TextureView {

    public VideoTextureView(Context context) {
        super(context);
    }
}
