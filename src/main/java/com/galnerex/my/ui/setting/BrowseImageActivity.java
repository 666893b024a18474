/*
 * Shows the image files of one directory in a grid and opens a preview of the tapped image. The
 * directory path arrives as an intent extra, ImageBrowsePresenter loads it, and showImages hands
 * the resulting path strings to an adapter whose String items are drawn by ImageItemDelegate.
 */
package com.galnerex.my.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.common.AppRouter;
import com.galnerex.my.R;
import com.galnerex.my.ui.adapter.ImageItemDelegate;
import com.galnerex.my.ui.presenter.ImageBrowsePresenter;
import com.galnerex.my.ui.view.ImageListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BrowseImageActivity extends XSBaseActivity implements ImageListView {

    private SToolBar toolBar;
    private EmptyStateAdapter adapter;
    private RecyclerView recyclerView;


    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    /**
     * The extra key written here is the same one getData reads back.
     */
    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, BrowseImageActivity.class);
        intent.putExtra("com.galnerex.my.ui.setting.browseimage.need.path", path);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        // Reuses the browse-file layout, so the toolbar and rvFile ids looked up in onInitView
        // come from it.
        return R.layout.ssound_activity_browse_file;
    }

    public ImageBrowsePresenter createPresenter() {
        return new ImageBrowsePresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        toolBar = (SToolBar) findViewById(R.id.id_tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.rvFile);
        adapter = new EmptyStateAdapter();
        HashMap<Class, ItemDelegate> map = new HashMap<>();
        map.put(String.class, new ImageItemDelegate());
        adapter.addItemDelegate(map);
        // Three cells per row; for example seven images fill three rows.
        WrapperGridLayoutManager layoutManager = new WrapperGridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setBackgroundColor(ResourceUtils.getColor(R.color.ssound_color_999999));
    }

    @Override
    public void onInitListener() {
        toolBar.setLeftClickListener(view -> finish());
        adapter.setItemClickListener(new BaseListAdapter.ItemClickListener<Object>() {
            @Override
            public void onLongClick(View v, BaseListAdapter.BaseViewHolder holder, Object data, int position) {

            }

            @Override
            public void onClick(View v, BaseListAdapter.BaseViewHolder holder, Object data, int position) {
                // Items are full file paths, so the tapped string goes straight to the previewer
                // without being joined to the directory.
                String path = (String) data;
                // Logs each tapped path at error level under this class's tag.
                Log.e("BrowseImageActivity", "image path: " + path);
                // The previewer takes a list, so the single path is wrapped in a one-element list
                // and only the tapped image is previewed.
                ArrayList<String> paths = new ArrayList<>();
                paths.add(path);
                AppRouter.getInstance().openPreview(paths);
            }
        });
    }

    @Override
    public void getData() {
        // The path is read here rather than stored in onInitView; a null or empty value skips
        // loading and leaves the grid empty.
        String path = getIntent().getStringExtra("com.galnerex.my.ui.setting.browseimage.need.path");
        if (!TextUtils.isEmpty(path)) {
            ((ImageBrowsePresenter) mCoreHandler).loadImages(path);
        }
    }

    @Override
    public void showImages(List<String> roots) {
        adapter.addAll(roots);
    }


}
