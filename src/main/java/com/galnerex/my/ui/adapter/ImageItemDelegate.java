/*
 * Binds String image paths into grid cells, loading each local file into a Fresco SimpleDraweeView
 * at a fixed resized size.
 */
package com.galnerex.my.ui.adapter;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.DpUtil;
import com.example.ui.util.ImageLoader;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.my.R;

import java.util.List;

public class ImageItemDelegate implements ItemDelegate {
 
    @Override
    public void handlerWayForItem(Object t, BaseListAdapter.BaseViewHolder holder, int position) {
        bindImageItem((String) t, holder, position);
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_browse_image;
    }

    public void bindImageItem(String t, BaseListAdapter.BaseViewHolder holder, int position) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.findView(R.id.picSdv);
        // Fresco's memory and disk caches are cleared on every bind, before the load, so each cell
        // decodes its file from the path instead of reusing an earlier cached image.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearMemoryCaches();
        imagePipeline.clearDiskCaches();
        imagePipeline.clearCaches();
        // The 100 by 128 dp target is converted to pixels with the application context before it
        // is handed to the loader.
        ImageLoader.getInstance().loadLocalResized(imageView, t, DpUtil.dp2px(AppConfig.getInstance().getApplication(), 100.0F), DpUtil.dp2px(AppConfig.getInstance().getApplication(), 128.0F));
    }

}
