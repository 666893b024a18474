/*
 * Reads a directory path and a mode flag from its intent, asks FileBrowsePresenter to load that
 * directory, and appends the returned entry names to a list adapter whose String items are drawn
 * by FileItemDelegate. A tap joins the current path, the tapped name and a separator into the
 * child directory path handed to the next screen.
 */
package com.galnerex.my.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.galnerex.my.R;
import com.galnerex.my.ui.adapter.FileItemDelegate;
import com.galnerex.my.ui.presenter.FileBrowsePresenter;
import com.galnerex.my.ui.view.FileListView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * @des 文件夹浏览
 * 传来的path以/结尾
 * isPagerMode为true时:右上角可全部清空,点击一项以非pager模式打开下一级文件浏览
 * isPagerMode为false时:点击一项打开<code>{@link BrowseImageActivity}</code>
 */
public class BrowseFileActivity extends XSBaseActivity implements FileListView {

    private SToolBar toolBar;
    private EmptyStateAdapter adapter;
    private RecyclerView recyclerView;


    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    /**
     * The two extra keys here must match the ones read in onInitView; pagerState is read back as
     * false when absent.
     */
    public static void start(Activity activity, String path, boolean pagerState) {
        Intent intent = new Intent(activity, BrowseFileActivity.class);
        intent.putExtra("com.galnerex.my.ui.setting.browsefile.need.path", path);
        intent.putExtra("com.galnerex.my.ui.setting.browsefile.pager.statue", pagerState);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_browse_file;
    }

    public FileBrowsePresenter createPresenter() {
        return new FileBrowsePresenter();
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
        // Items are matched to delegates by class, so every String item in the list is drawn by
        // FileItemDelegate.
        HashMap<Class, ItemDelegate> map = new HashMap<>();
        map.put(String.class, new FileItemDelegate());
        adapter.addItemDelegate(map);
        WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // onInitListener and getData read currentPath and isPagerMode, so they depend on this
        // method having run first.
        currentPath = getIntent().getStringExtra("com.galnerex.my.ui.setting.browsefile.need.path");
        isPagerMode = getIntent().getBooleanExtra("com.galnerex.my.ui.setting.browsefile.pager.statue", false);
        if (isPagerMode) {
            toolBar.setRightTxt("全部清空");
        }
    }

    @Override
    public void onInitListener() {
        if (isPagerMode) {
            // The clear-all action is wired only in pager mode, matching the right-hand text set
            // in onInitView.
            toolBar.setRightClickListener(view -> XSDialogUtils.showDeletePicDialog(this));
        }
        toolBar.setLeftClickListener(view -> finish());
        adapter.setItemClickListener(new BaseListAdapter.ItemClickListener<Object>() {
            @Override
            public void onLongClick(View v, BaseListAdapter.BaseViewHolder holder, Object data, int position) {
            }

            @Override
            public void onClick(View v, BaseListAdapter.BaseViewHolder holder, Object data, int position) {
                // Example: with currentPath "/a/shots/" and a tapped entry "exam1" the child path
                // is "/a/shots/exam1/", which keeps the trailing-separator form for the next
                // screen.
                String dir = currentPath + ((String) data) + File.separator;
                if (isPagerMode) {
                    // Children are always opened with pagerState false, so their taps lead
                    // straight to BrowseImageActivity.
                    start(BrowseFileActivity.this, dir, false);
                } else {
                    BrowseImageActivity.start(BrowseFileActivity.this, dir);
                }
            }
        });
    }

    @Override
    public void getData() {
        // A null or empty path skips loading and leaves the list empty.
        if (!TextUtils.isEmpty(currentPath)) {
            ((FileBrowsePresenter) mCoreHandler).loadFiles(currentPath);
        }
    }

    private String currentPath;
    private boolean isPagerMode;

    @Override
    public void showFiles(List<String> roots) {
        // Entries are plain names rather than full paths; onClick rebuilds the full path from
        // currentPath.
        adapter.addAll(roots);
    }
}
