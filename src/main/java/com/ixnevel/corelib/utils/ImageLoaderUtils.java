package com.ixnevel.corelib.utils;

import com.example.ui.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads a network picture into a Fresco view through the shared ImageLoader.
 */
public class ImageLoaderUtils {

    public static void loadImage(SimpleDraweeView view, String url) {
        if (view != null) {
            ImageLoader.getInstance().loadImage(url, view);
        }
    }
}
