/*
 * Shows one textbook's practice content as unit and lesson rows in a refreshable list, and runs
 * the dialogs the presenter asks for while lessons are prepared. start packs the book selection
 * into the intent; onInitView reads it back, picks the toolbar title from the type, registers item
 * delegates and enters the loading state. getData and pull-to-refresh both ask TextBookPresenter2
 * to load the list, and the presenter answers through the ChooseTextBookView callbacks, which
 * switch among four exclusive states: loading, no network, content and empty. Download, progress
 * and cache-clearing dialogs route the user's choices back to the same presenter.
 */
package com.galnerex.practive.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.dialog.DownloadProgressDialog;
import com.example.ui.widget.dialog.LoadingDialog2;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.PayUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.practive.R;
import com.galnerex.practive.adapter.PracticeAdapter;
import com.galnerex.practive.adapter.delegate.LessonItem;
import com.galnerex.practive.adapter.delegate.PracticeDetailDelegate;
import com.galnerex.practive.adapter.delegate.TextUnitDelegate;
import com.galnerex.practive.adapter.delegate.UnitItem;
import com.galnerex.practive.presenter.TextBookPresenter2;
import com.galnerex.practive.ui.practice.ChooseTextBookView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SynPracticeActivity extends XSBaseActivity implements ChooseTextBookView {
    /**
     * Book selection read from the launching intent; type stays a string here and is parsed only
     * to choose the title, then passed to the presenter as is.
     */
    String versionName, contentName, bookId, type;
    /**
     * Colours for the refresh spinner, given as resource ids to setColorSchemeResources.
     */
    public int[] colorSchemes = new int[]{
            R.color.ssound_colorPrimary,
    };
    private View loadingView;
    private View noNetLayout;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private PracticeAdapter adapter;
    private SToolBar toolBar;
    private LoadingDialog2 loadingDialog;

    private View emptyContentView;
    private TextView emptyTitleView;
    private ImageView emptyLogoView;
    private TextView emptyActionView;

    private DownloadProgressDialog progressDialog;
    private String titleText;

    /**
     * Returns a new TextBookPresenter2 on each call; the code below casts mCoreHandler to
     * TextBookPresenter2 when loading, preparing lessons and cancelling downloads.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    public static void start(Context context, String versionName, String contentName, String bookId, int type) {
        Intent intent = new Intent(context, SynPracticeActivity.class);
        intent.putExtra("versionName", versionName);
        intent.putExtra("contentName", contentName);
        intent.putExtra("bookId", bookId);
        // The int type is stored as a string extra, so onInitView reads it with getStringExtra and
        // parses it back; for example type 2 travels as "2".
        intent.putExtra("type", String.valueOf(type));
        context.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_syn_practice;
    }

    public TextBookPresenter2 createPresenter() {
        return new TextBookPresenter2();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        Intent intent = getIntent();
        // All setup, including every view lookup, happens only when an intent is present.
        if (intent != null) {
            versionName = intent.getStringExtra("versionName");
            contentName = intent.getStringExtra("contentName");
            bookId = intent.getStringExtra("bookId");
            type = intent.getStringExtra("type");

            emptyContentView = findViewById(R.id.id_practice_empty_content);
            emptyLogoView = (ImageView) findViewById(R.id.id_practice_empty_logo);
            emptyLogoView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.ssound_ic_practice_no_record));
            emptyTitleView = (TextView) findViewById(R.id.id_practice_empty_title);
            emptyTitleView.setText("教材不存在");
            emptyActionView = (TextView) findViewById(R.id.id_practice_empty_input_ok);
            emptyActionView.setText("去别处看看");

            loadingView = findViewById(R.id.loading_view);
            noNetLayout = findViewById(R.id.no_net_layout);
            recyclerView = (RecyclerView) findViewById(R.id.id_interactive_job_detail_rv);
            refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_interactive_swf_refresh);
            toolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
            // Maps the numeric type to the toolbar title: 1 selects the word-read string, 2 the
            // sentence-read string, 4 the role-play title; any other value leaves titleText null
            // before it is set on the toolbar.
            switch (Integer.valueOf(type)) {
                case 1:
                    titleText = ResourceUtils.formatString(R.string.ssound_txt_word_read);
                    break;
                case 2:
                    titleText = ResourceUtils.formatString(R.string.ssound_txt_sentence_read);
                    break;
                case 4:
                    titleText = ResourceUtils.formatString(R.string.ssound_txt_interactive_role_play_title);
                    break;
                default:
                    break;
            }
            toolBar.setCenterTxt(titleText);
            adapter = new PracticeAdapter();

            // Delegates are keyed by item class: UnitItem rows go to TextUnitDelegate, LessonItem
            // rows to PracticeDetailDelegate, which receives this activity.
            HashMap<Class, ItemDelegate> itemDelegates = new HashMap<>();
            itemDelegates.put(UnitItem.class, new TextUnitDelegate(adapter, true));
            itemDelegates.put(LessonItem.class, new PracticeDetailDelegate(this));

            adapter.addItemDelegate(itemDelegates);

            WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(this);
            layoutManager.setLayoutOrientation(OrientationHelper.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            loadingDialog = DialogFactory.createCustomDialog(this);

            refreshLayout.setColorSchemeResources(colorSchemes);
            // Pull-to-refresh reloads the same book with the stored selection, through the same
            // presenter call as getData.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ((TextBookPresenter2) mCoreHandler).loadBookList(versionName, contentName, bookId, type);
                }
            });

            progressDialog = new DownloadProgressDialog(this);
            // The loading view stays up until a presenter callback switches to another state.
            showLoadingState();
        }
    }

    @Override
    public void onInitListener() {
        // Both the toolbar back button and the empty-state action close this screen with finish.
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View leftView) {
                finish();
            }
        });
        emptyActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void getData() {
        ((TextBookPresenter2) mCoreHandler).loadBookList(versionName, contentName, bookId, type);
    }

    private void showLoadingState() {
        switchState(0);
    }

    private void showNoNetState() {
        switchState(1);
    }

    private void showContentState() {
        switchState(2);
    }

    private void showEmptyState() {
        switchState(3);
    }

    /**
     * State codes: 0 loading, 1 no network, 2 content, 3 empty. Every call sets all five views, so
     * only the chosen state is visible, and the refresh layout and list share state 2. Example:
     * switchState(3) hides loading, no-net, refresh layout and list and shows only the empty view;
     * a code outside 0 to 3 hides everything.
     */
    private void switchState(int state) {
        loadingView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        noNetLayout.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        emptyContentView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by the error, empty and data callbacks so a spinner started by pull-to-refresh does
     * not stay up.
     */
    private void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onNetError() {
        stopRefresh();
        showNoNetState();
    }

    @Override
    public void onEmpty() {
        stopRefresh();
        showEmptyState();
    }

    /**
     * Only a toast; the current state view is left unchanged.
     */
    @Override
    public void onDownloadFailed() {
        ToastUtils.showCenterToast("音频下载失败");
    }

    @Override
    public void updateProgress(String message) {
        // Replaces the progress dialog's text with the message supplied by the presenter.
        progressDialog.setMessage(message);
    }

    @Override
    public void showClearCacheDialog() {
        // Not cancelable, so the user must pick a button; confirming dismisses the dialog and
        // hands ClearCacheAction, bound to this activity, to UIThreadUtil.runOnWorkThread.
        DialogFactory.createAlertDialog(this)
                .setCancelable(false)
                .setNegativeText(com.galnerex.interactive.R.string.ssound_txt_add_to_class_cancel)
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveText(com.galnerex.interactive.R.string.ssound_txt_clear_cache)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        UIThreadUtil.runOnWorkThread(ClearCacheAction.create(SynPracticeActivity.this));
                    }
                })
                .setTitle("内存空间不足100M！")
                .setMessage("需清除缓存才能作答")
                .create().show();
    }

    @Override
    public void showNoNetTip() {
        ToastUtils.showCenterToast(ResourceUtils.formatString(R.string.ssound_txt_no_net_tips));
    }

    @Override
    public void showNonWifiDialog(final LessonItem lesson) {
        // Asks before downloading on a non-WiFi network; only the positive button passes the
        // lesson on to prepareLesson, while cancel just dismisses.
        DialogFactory.createDownloadDialog(this)
                .setCancelable(false)
                .setNegativeText(com.galnerex.interactive.R.string.ssound_txt_add_to_class_cancel)
                .setNegativeListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveText(com.galnerex.interactive.R.string.ssound_txt_download_continue)
                .setPositiveListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        ((TextBookPresenter2) mCoreHandler).prepareLesson(lesson);
                    }
                })
                .setTitle("当前是非WiFi网络！")
                .setMessage("是否使用流量继续下载？")
                .create().show();
    }

    @Override
    public void showProgressDialog() {
        progressDialog.show();
        // The dismiss listener fires on any dismissal, including hideProgressDialog, so every
        // close of this dialog calls cancelDownloads; each show sets the listener again, replacing
        // the previous one.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((TextBookPresenter2) mCoreHandler).cancelDownloads();
            }
        });
    }

    @Override
    public void hideProgressDialog() {
        progressDialog.dismiss();
    }

    @Override
    public void showLoadingDialog() {
        loadingDialog.show();
    }

    @Override
    public void hideLoadingDialog() {
        loadingDialog.dismiss();
    }


    @Override
    public void onDataLoaded(List<Object> dataList) {
        stopRefresh();
        showContentState();

        adapter.clear();
        adapter.addAll(dataList);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            case 70000101:
                PayUtils.goPay(this);
                break;
            default:
                break;
        }
    }
}
