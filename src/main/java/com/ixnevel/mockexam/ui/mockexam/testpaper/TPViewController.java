/*
 * Shows a paper picture in a SimpleDraweeView through Fresco and resizes the view once Fresco
 * reports the final image: the width becomes maxWidth and the height follows the picture's aspect
 * ratio. setControllerListener is the only entry point, and the listener it builds captures both
 * the view and maxWidth for use when the image arrives.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 试卷图片的显示：图片加载后按宽度等比设置高度。
 */
public class TPViewController {

    private TPViewController() {
    }

    /**
     * Loads url into view; once its size is known the view is at most maxWidth wide and as tall as
     * the picture's aspect ratio makes it (a 600x300 picture with maxWidth 960 becomes 960x480).
     */
    public static void setControllerListener(final SimpleDraweeView view, String url, final int maxWidth) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // A zero width would make the ratio below divide by zero, so such images leave the
                // view's size untouched.
                if (imageInfo == null || imageInfo.getWidth() <= 0) {
                    return;
                }
                int width = maxWidth;
                // Float math keeps the ratio until the final cast: 1000x333 with maxWidth 720
                // gives 720 * 333 / 1000 = 239.76, truncated to 239.
                int height = (int) ((float) width * imageInfo.getHeight() / imageInfo.getWidth());
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // With no layout params there is nothing to resize, so the view keeps whatever
                // size it already had.
                if (params != null) {
                    params.width = width;
                    params.height = height;
                    view.setLayoutParams(params);
                }
            }
        };
        // Passing the view's current controller lets Fresco reuse it instead of building a new one
        // on each call.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(url))
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build();
        view.setController(controller);
    }
}
