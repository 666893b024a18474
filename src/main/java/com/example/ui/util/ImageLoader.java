/*
 * Loads images into SimpleDraweeView widgets through Fresco, using one shared instance that holds
 * the image pipeline. Each load method builds an image request or URI, wraps it in a Drawee
 * controller and hands that controller to the view; most of them reuse the view's current
 * controller through setOldController. Some methods attach a listener that rewrites the view's
 * layout params once the decoded image size is known. evictFromCache and prefetchImages work on
 * the pipeline directly, and prefetchImages reports results through a LoadCallback. Fresco has to
 * be initialized before the first getInstance call, because the constructor asks it for the
 * pipeline.
 */
package com.example.ui.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;

import com.example.ui.R;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.galnerex.core.security.crypto.AppConfig;

import java.util.List;

/**
 * @ClassName: ImageLoader
 * @PackagePath: com.example.ui.util
 */

public class ImageLoader {

    /**
     * Captured once at construction and used by evictFromCache; prefetchImages asks Fresco for the
     * pipeline again instead.
     */
    private ImagePipeline imagePipeline;
    private static ImageLoader instance;

    private ImageLoader(){
        imagePipeline=Fresco.getImagePipeline();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ImageLoader getInstance(){
        if (instance==null)
            instance=new ImageLoader();
        return instance;
    }
    /**
     * 通用加载本地/网络图片方法
     *
     * @param simpleDraweeView 使用控件
     * @param uri 图片 路径
     */
    public void showImage(SimpleDraweeView simpleDraweeView, String uri, Drawable defaultDrawable) {
        // The placeholder goes in before the URI so it is already in the hierarchy while the image
        // loads. Any exception, for example from a bad view or URI, is printed and swallowed, so
        // the caller never sees a failure.
        try {
            simpleDraweeView.getHierarchy().setPlaceholderImage(defaultDrawable);
            simpleDraweeView.setImageURI(Uri.parse(uri));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载本地图片(指定尺寸)
     *
     * @param simpleDraweeView
     * @param path
     * @param width
     * @param height
     */
    public void loadLocalResized(final SimpleDraweeView simpleDraweeView, final String path, final int width, final int height) {
        /**
         * 固定尺寸在 onFinalImageSet() 中设置到控件上
         */
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(new Uri.Builder()
                .scheme("file")
                .path(path)
                .build()).setRotationOptions(RotationOptions.autoRotate())
                .setLocalThumbnailPreviewsEnabled(true)
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest)
                .setOldController(simpleDraweeView.getController()).setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        applyFixedSize(id, imageInfo, animatable);
                    }
                    // Acts only once a final image exists, that is, when imageInfo is non-null. It
                    // forces the view to exactly width x height pixels whatever the decoded size,
                    // so width 300 and height 200 give a 300x200 view even for a 1200x900 file.
                    // requestLayout makes the changed params take effect.
                    public void applyFixedSize(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                        if (imageInfo != null) {
                            ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
                            layoutParams.width = width;
                            layoutParams.height = height;
                            simpleDraweeView.requestLayout();
                        }
                    }
                }).build();
        // Setting the controller starts the load; the listener above fires later, when the image
        // arrives.
        simpleDraweeView.setController(controller);
    }

    /**
     * 加载本地图片资源
     *
     * @param simpleDraweeView
     * @param redId
     * @param autoPlayAnimations
     */
    public void loadResourceImage(SimpleDraweeView simpleDraweeView, int redId, boolean autoPlayAnimations) {
        try {
            Uri uri = Uri.parse("res:///" + redId);
            loadUri(uri, simpleDraweeView, null, autoPlayAnimations);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据宽高加载图片
     *
     * @param simpleDraweeView
     * @param uri
     * @param width
     * @param height
     */
    public void loadResized(SimpleDraweeView simpleDraweeView, String uri, int width, int height) {
        // A null uri fails the "".equals test and is caught by the second test. Both null and
        // empty return without touching the view, which keeps whatever it showed.
        if ("".equals(uri) || uri == null) return;
        // Resize options only bound the decode size; unlike loadLocalResized, the view's layout
        // params are left alone.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                .setResizeOptions(new ResizeOptions(width, height))
                .build();
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(simpleDraweeView.getController())
                .build();
        simpleDraweeView.setController(controller);
    }

    /**
     * 加载图片
     *
     * @param url              图片路径
     * @param simpleDraweeView SimpleDraweeView
     */
    public void loadImage(String url, SimpleDraweeView simpleDraweeView){
        // Fits the image to the screen width less a 40dp margin; see loadImageFitWidth.
        loadImageFitWidth(url,simpleDraweeView,40);
    }

    /**
     * Same as loadImage(url, view), with the arguments the other way round.
     */
    public void loadImage(SimpleDraweeView simpleDraweeView, String url) {
        loadImage(url, simpleDraweeView);
    }

    /**
     * Same as loadResourceImage: shows a drawable resource, playing it if animated and asked to.
     */
    public void loadImage(SimpleDraweeView simpleDraweeView, int resId, boolean autoPlayAnimations) {
        loadResourceImage(simpleDraweeView, resId, autoPlayAnimations);
    }

    /**
     * 加载图片自适应屏幕宽
     * @param url
     *
     */
    public void loadImageFitWidth(String url, final SimpleDraweeView mDraweeView, final int bottomMarginDp){
        // The listener resizes the view on both intermediate (progressive) and final images, so
        // the view takes its proportions as soon as a first preview decodes.
        Uri uri = Uri.parse(url);

        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>(){

            @Override
            public void onFinalImageSet(String id,
                                        @Nullable ImageInfo imageInfo,
                                        @Nullable Animatable animatable) {
                resizeFinal(id, imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
                resizeIntermediate(id, imageInfo);
            }

            public void resizeIntermediate(String id, @Nullable ImageInfo imageInfo) {
                resizeToScreenWidth(imageInfo, mDraweeView, bottomMarginDp);
            }

            public void resizeFinal(String id,
                                    @Nullable ImageInfo imageInfo,
                                    @Nullable Animatable anim){
                resizeToScreenWidth(imageInfo,mDraweeView,bottomMarginDp);
            }
        };
        // The view's Context is passed as caller context, and the old controller is reused.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setCallerContext(mDraweeView.getContext())
                .setUri(uri)
                .setOldController(mDraweeView.getController())
                .build();

        //进行默认显示优化
        GenericDraweeHierarchy hierarchy = mDraweeView.getHierarchy();
        // The same drawable serves as background and placeholder, so it stays under the image
        // layer. The retry icon is drawn centered without scaling.
        hierarchy.setBackgroundImage(mDraweeView.getResources().getDrawable(R.drawable.ssound_bg_layer_place_holder));
        hierarchy.setPlaceholderImage(R.drawable.ssound_bg_layer_place_holder);
        hierarchy.setRetryImage(R.drawable.ssound_ic_img_reload, ScalingUtils.ScaleType.CENTER);

        // The hierarchy changes above are made before the controller starts the load, so they
        // apply from the start.
        mDraweeView.setController(controller);
    }

    /**
     * Sets the view's width to the screen width minus margin dp, converted through
     * DensityUtils.dp2px, and scales the height to keep the image's aspect ratio. A null imageInfo
     * leaves the params untouched. Example: a 1080 px screen and a margin that converts to 120 px
     * give width 960; an 800x600 image then gives height (960*600)/800 = 720. setLayoutParams
     * applies the change.
     */
    private void resizeToScreenWidth(@Nullable ImageInfo imageInfo, SimpleDraweeView mDraweeView,int margin) {
        Application application = AppConfig.getInstance().getApplication();
        if (imageInfo != null) {
            ViewGroup.LayoutParams layoutParams = mDraweeView.getLayoutParams();
            int screenWidth = ScreenUtils.getScreenWidth(application);
            screenWidth = screenWidth - DensityUtils.dp2px(application, margin);
            int height = imageInfo.getHeight();
            int width = imageInfo.getWidth();

            layoutParams.width = screenWidth;
            layoutParams.height = (int) ((float) (screenWidth * height) / (float) width);
            mDraweeView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 加载图片根据图片尺寸自适应显示
     *
     * @param simpleDraweeView
     * @param uri
     */

    public void loadImageAdaptive(final SimpleDraweeView simpleDraweeView, String uri) {
        // The layout params are read once, when the load starts; the same object is changed and
        // reassigned when the final image arrives.
        final ViewGroup.LayoutParams layoutParams = simpleDraweeView.getLayoutParams();
        BaseControllerListener listener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                adaptFinal(id, imageInfo, animatable);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
                logIntermediate(id, imageInfo);
            }

            // A failure is only printed; the view's size stays as it was.
            @Override
            public void onFailure(String id, Throwable throwable) {
                throwable.printStackTrace();
            }

            // Sets the view to the image's own pixel size with no screen-width cap, so a 640x480
            // image gives a 640x480 view. Intermediate images are only logged, so the size changes
            // once, on the final image.
            public void adaptFinal(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
                if (imageInfo != null) {
                    int height = imageInfo.getHeight();
                    int width = imageInfo.getWidth();

                    layoutParams.width = width;
                    layoutParams.height = height;
                    simpleDraweeView.setLayoutParams(layoutParams);
                }
            }

            public void logIntermediate(String id, ImageInfo imageInfo) {
                Log.d("TAG", "Intermediate image received");
            }
        };

        // Unlike the other loaders, no old controller is passed, so a fresh controller is built on
        // every call.
        simpleDraweeView.setController(Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener)
                .setUri(Uri.parse(uri))
                .build());
    }


    /**
     * 加载图片
     *
     * @param uri
     * @param simpleDraweeView
     * @param listener
     * @param autoPlayAnimations
     */
    public void loadUri(Uri uri, SimpleDraweeView simpleDraweeView,
                        BaseControllerListener listener, boolean autoPlayAnimations) {
        // Shared by loadResourceImage and loadImageWithAnimation, and listener may be null.
        // Tap-to-retry lets the user tap to reload after a failure. Retaining the image on failure
        // keeps the last shown image instead of switching to a failure image. autoPlayAnimations
        // starts an animated image as soon as it is ready.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setControllerListener(listener)
                .setTapToRetryEnabled(true)
                .setRetainImageOnFailure(true)
                .setOldController(simpleDraweeView.getController())
                .setAutoPlayAnimations(autoPlayAnimations)
                .build();
        simpleDraweeView.setController(controller);
    }

    /**
     * 加载网络图片（可以加载gif动画）
     *
     * @param simpleDraweeView 使用控件
     * @param url              图片路径
     */
    public void loadImageWithAnimation(SimpleDraweeView simpleDraweeView, String url, boolean autoPlayAnimations) {
        try {
            // Parse and load errors are printed and swallowed.
            Uri uri = Uri.parse(url);
            loadUri(uri, simpleDraweeView, null, autoPlayAnimations);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载网络动图
     *
     * @param simpleDraweeView
     * @param url
     */
    public void loadAnimatedImage(SimpleDraweeView simpleDraweeView, String url) {
        // Always passes true, so animated images start playing on their own.
        loadImageWithAnimation(simpleDraweeView, url, true);
    }



    /**
     * 清除图片缓存
     *
     * @param url
     */
    public void evictFromCache(String url) {
        try {
            // A null url or a missing pipeline does nothing. Otherwise the pipeline drops that URI
            // from its memory and disk caches, so the next load fetches it again.
            if ((imagePipeline != null) && (url != null)) {
                Uri uri = Uri.parse(url);
                imagePipeline.evictFromCache(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片
     *
     * @param imageUrls
     * @param callback
     */
    public void prefetchImages(List<String> imageUrls, final LoadCallback callback) {
        // Each URL gets its own request and data source, so the callback reports per image rather
        // than once for the whole list; an empty list makes no calls at all. Progressive rendering
        // is enabled on these requests.
        for (String imageUrl : imageUrls) {
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(imageUrl))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            // The loader itself is passed as the caller context of each fetch.
            DataSource<CloseableReference<CloseableImage>>
                    dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, ImageLoader.this);
            DataSubscriber<CloseableReference<CloseableImage>> dataSourceSubscriber =
                    new BaseBitmapDataSubscriber() {
                        @Override
                        public void onNewResultImpl(@Nullable Bitmap bitmap) {
                            // No need to do any cleanup.
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onFailureImpl(DataSource dataSource) {
                            // No cleanup required here.
                            if (callback != null) {
                                callback.onFailed();
                            }
                        }
                    };
            // CallerThreadExecutor runs the subscriber on whichever thread delivers the result, so
            // LoadCallback methods may run off the main thread.
            dataSource.subscribe(dataSourceSubscriber, CallerThreadExecutor.getInstance());
        }
    }

    /**
     * Receives per-image results from prefetchImages, possibly on a background thread; a null
     * callback is allowed and simply skipped.
     */
    public interface LoadCallback {
        void onSuccess();

        void onFailed();
    }

    /**
     * Told how loading one whole image file goes (the big-image preview loads files, see
     * ImageLoadTask). Every call comes on the main thread: onStart, then onCacheHit for a file
     * that is already local, or onProgress (0-100) during a download followed by onFinish and
     * onCacheMiss; then onSuccess with the file, or onFail. type is an ImageTypeUtil type.
     */
    public interface ImageLoadCallback {
        void onCacheHit(int type, java.io.File image);

        void onCacheMiss(int type, java.io.File image);

        void onStart();

        void onProgress(int progress);

        void onFinish();

        void onSuccess(java.io.File image);

        void onFail(Exception error);
    }
}
