/*
 * Shows a help screen of common-problem entries: network check and network help open routes
 * through AppRouter, three text rows open ready-made dialogs, one row offers to reset the cache,
 * and one row asks CacheCleanPresenter for cached files. The presenter answers through the
 * CacheCleanView callbacks at the end of the class: showEmpty when nothing is found, showPath with
 * a folder to browse. The views must be bound in onInitView before onInitListener attaches
 * handlers to them.
 */
package com.galnerex.my.ui.setting;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.MyInfoItemView;
import com.example.ui.widget.dialog.DialogBuilder;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.my.R;
import com.galnerex.my.ui.presenter.CacheCleanPresenter;
import com.galnerex.my.ui.view.CacheCleanView;

/**
 * <p>
 * 常见问题
 *
 */
@Route(path = "/my/activity_common_problem")
public class CommonProblemActivity extends XSBaseActivity implements CacheCleanView {

    private SToolBar mToolBar;
    private MyInfoItemView mItemNetCheck;
    private MyInfoItemView mItemNetHelp;
    private MyInfoItemView mItemClean;
    private MyInfoItemView mItemPic;
    private TextView mRecordFaild;//录音异常处理
    private TextView mPlayFaild;//播放异常处理
    private TextView mAnswerPic;//答题图片
    /**
     * Builds a new CacheCleanPresenter on each call rather than returning a stored one.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_common_problem;
    }

    /**
     * 获取presenter
     *
     * @return XSCommonPresenter
     */
    public CacheCleanPresenter createPresenter
    () {
        return new CacheCleanPresenter();
    }


    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        mToolBar = (SToolBar) findViewById(R.id.id_tool_bar);
        mItemNetCheck = (MyInfoItemView) findViewById(R.id.item_net_check);
        mItemNetHelp = (MyInfoItemView) findViewById(R.id.item_net_help);
        mItemClean = (MyInfoItemView) findViewById(R.id.item_clean);
        mItemPic = (MyInfoItemView) findViewById(R.id.item_pic);
        mRecordFaild = (TextView) findViewById(R.id.tvRecordFaild);
        mPlayFaild = (TextView) findViewById(R.id.tvPlayFaild);
        mAnswerPic = (TextView) findViewById(R.id.tvAnswerPic);
        // The cache row's subtitle starts as the path from AppConfig and is blanked after the
        // cache is reset.
        mItemClean.setSubTitleView(AppConfig.getInstance().getCachePath(this));

    }

    @Override
    public void onInitListener() {
        // The picture row casts mCoreHandler to CacheCleanPresenter, so the presenter the base
        // class keeps there must be of that type or the click throws ClassCastException.
        mToolBar.setLeftClickListener(view -> finish());
        mItemNetCheck.setOnClickListener(view -> AppRouter.getInstance().openNetCheck());
        mItemNetHelp.setOnClickListener(view -> AppRouter.getInstance().openNetHelp());
        mItemClean.setOnClickListener(view -> showClearCacheDialog());
        mRecordFaild.setOnClickListener(view -> XSDialogUtils.showRecordFaildDialog(this));
        mPlayFaild.setOnClickListener(view -> XSDialogUtils.showPlayFaildDialog(this));
        mAnswerPic.setOnClickListener(view -> XSDialogUtils.showAnswerPicDialog(this));
        mItemPic.setOnClickListener(view -> ((CacheCleanPresenter) mCoreHandler).loadCachedFiles());
    }

    /**
     * No data is loaded when the screen opens; cached files are only looked up when the picture
     * row is clicked.
     */
    @Override
    public void getData() {

    }

    /**
     * 清除缓存
     */
    final void
    showClearCacheDialog() {
        // A cancelable confirm dialog; only the positive button changes anything, and the negative
        // one just dismisses.
        DialogBuilder builder = DialogBuilder.with(CommonProblemActivity.this).setTitle(R.string.ssound_txt_clean_cache).setCancelable(true)
                .setPositiveText(R.string.ssound_txt_dialog_common_ok)
                .setNegativeText(R.string.ssound_txt_dialog_common_cancel).setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismisses first, then shows the toast, re-initialises the cache paths
                        // through AppConfig, and clears the row's subtitle so it no longer shows
                        // the old path.
                        dialog.dismiss();
                        ToastUtils.showCenterToast("");
                        AppConfig.getInstance().initCachePaths(CommonProblemActivity.this);
                        mItemClean.setSubTitleView("");

                    }
                }).setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Called through CacheCleanView when the cache lookup has no images to show, so only a toast
     * appears and no screen opens.
     */
    @Override
    public void showEmpty() {
        ToastUtils.showCenterToast("暂无图片记录");
    }

    /**
     * Called through CacheCleanView with a folder path, which is handed to BrowseFileActivity
     * along with a true flag.
     */
    @Override
    public void showPath(String path) {
        BrowseFileActivity.start(this, path, true);
    }
}
