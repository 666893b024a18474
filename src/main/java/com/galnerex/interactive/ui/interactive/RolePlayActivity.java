/*
 * Runs one role-play exercise screen: the dialogue lines sit in a RecyclerView, with controls
 * below for play/pause, pause, auto-play, playback speed and starting a role. A RolePlayPresenter,
 * read from mCoreHandler, drives the exercise and calls back through the RolePlayView2 methods
 * (showRoleList, showRoleInfo, onItemStarted, onRecordFinished, onScoreReceived, navigateToResult)
 * to update rows and controls. The expected order is onInitView to build views and the adapter,
 * getData to load data and build backDialog, then onInitListener to wire clicks. The auto-play
 * button's visible text doubles as the auto-play state, and the chosen speed is kept in
 * preferences under "audioPlaySpeed".
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.empty.EmptyInfo;
import com.example.ui.adapterv1.empty.EmptyItem;
import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.RecordProgress3;
import com.example.ui.widget.dialog.CommonDialog;
import com.example.ui.widget.dialog.DialogBuilder;
import com.example.ui.widget.dialog.DialogFactory;
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.common.entity.AnswerRecord;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.roleplay.RolePlayAdapter;
import com.galnerex.interactive.ui.roleplay.RolePlayEntity;
import com.galnerex.interactive.ui.roleplay.RolePlayItemHandler;
import com.galnerex.interactive.ui.presenter.RolePlayPresenter;
import com.galnerex.interactive.ui.utils.ScoreUtils;
import com.galnerex.interactive.ui.view.RolePlayView2;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.ixnevel.corelib.utils.XSSpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * RolePlayActivity
 * 交互题 角色扮演
 */
@Route(path = "/interactive/activity_job_task_role_play")
public class RolePlayActivity extends XSBaseActivity implements RolePlayView2 {

    /**
     * Left button opens backDialog; the centre title is set by setTitle and updateProgress.
     */
    private SToolBar toolBar;
    RecyclerView recyclerView;
    private XSInteractiveJobProcessView jobProcessView;
    /**
     * Its on-screen position places the speed popup, whichever speed label was tapped.
     */
    LinearLayout speedLayout;

    /**
     * Each call builds a new RolePlayPresenter. The handlers below cast mCoreHandler to
     * RolePlayPresenter, so the presenter kept there must be of that type or those casts throw.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_role_play;
    }


    public RolePlayPresenter createPresenter() {
        return new RolePlayPresenter();
    }

    private TextView speedTextTop;
    private TextView speedNameTop;
    LinearLayout speedOptionLayout;
    private TextView speedTextBottom;
    ImageView playControlIcon;
    TextView playControlText;
    private LinearLayout fastReadLayout;
    ImageView fastReadIcon;
    TextView fastReadText;
    /**
     * Shown while the play controls are hidden; hideControls and showControls switch between the
     * two.
     */
    private View autoBottomView;
    private View autoLayout;
    /**
     * Its text is the auto-play state: the pause string means auto-play is running, the continue
     * string means it is paused, and the auto string means idle. onShareClicked and isAutoPlaying
     * read the state back from this text.
     */
    TextView autoButtonText;
    /**
     * Tapping it asks the presenter for the current role and opens the role dialog.
     */
    private View startLayout;

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        toolBar = (SToolBar) findViewById(R.id.id_interactive_role_play_tool_bar);
        recyclerView = (RecyclerView) findViewById(R.id.interactive_role_play_content);
        /*jobProcessView进度条*/
        jobProcessView = (XSInteractiveJobProcessView) findViewById(R.id.id_interactive_role_play_process);
        //1.N倍速
        speedLayout = (LinearLayout) findViewById(R.id.ll_adspeed);
        speedTextTop = (TextView) findViewById(R.id.tv_adspeed);
        speedNameTop = (TextView) findViewById(R.id.tv_adspeed1);
        speedOptionLayout = (LinearLayout) findViewById(R.id.ll_adspeed1);
        speedTextBottom = (TextView) findViewById(R.id.tv_adspeed2);
        //2.播放控制
        playControlIcon = (ImageView) findViewById(R.id.id_interactive_role_play_iv_control);
        playControlText = (TextView) findViewById(R.id.tvRolePlayControl);
        fastReadLayout = (LinearLayout) findViewById(R.id.llFastRead);
        fastReadIcon = (ImageView) findViewById(R.id.ivFastRead);
        fastReadText = (TextView) findViewById(R.id.tvFastRead);
        /*4.自动播放*/
        autoBottomView = findViewById(R.id.id_interactive_role_play_auto_bottom);
        autoLayout = findViewById(R.id.id_interactive_role_play_auto_ll);
        autoButtonText = (TextView) findViewById(R.id.id_interactive_role_play_auto);
        startLayout = findViewById(R.id.id_interactive_role_play_start_ll);
        // Keeps the screen on so it does not time out while lines play or are recorded.
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        final DialogBuilder failedDialog = DialogFactory.createPlainDialog(this);
        // backDialog is built in getData, so this click relies on getData having run first. The
        // isShowing check stops a second tap from showing it again.
        toolBar.setLeftClickListener(v -> {
            if (!backDialog.isShowing()) {
                backDialog.show();
            }
        });
        // The right button shows a plain dialog built above; the guard keeps repeated taps from
        // showing it twice.
        toolBar.setRightClickListener(v -> {
            if (!failedDialog.isShowing()) {
                failedDialog.show();
            }
        });
        /*适配器*/
        adapter = new RolePlayAdapter();
        // Shown in place of the list when the adapter holds no rows.
        EmptyInfo empty = new EmptyInfo();
        EmptyItem emptyItem = EmptyItem.createNormalRecordRecordEmpty();
        empty.textRes = R.string.ssound_string_base_empty_title;
        Pair<EmptyInfo, EmptyItem> pair = Pair.create(empty, emptyItem);
        adapter.setEmptyLayout(pair);
        // Binds every RolePlayEntity row through RolePlayItemHandler.
        HashMap<Class, ItemDelegate> maps = new HashMap<>();
        maps.put(RolePlayEntity.class, new RolePlayItemHandler());
        adapter.addItemDelegate(maps);
        // Kept as a field because onItemStarted reads its visible range and event 70000103 turns
        // its scrolling off.
        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //初始化倍速显示
        if (XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1.0f) == (0.7f)) {
            speedTextTop.setText("0.7x");
            speedNameTop.setText("慢速");
            speedTextBottom.setText("0.7x");
        } else if (XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1.0f) == 1.0f) {
            speedTextTop.setText("1.0x");
            speedNameTop.setText("正常");
            speedTextBottom.setText("正常");
        } else if (XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1.0f) == (1.5f)) {
            speedTextTop.setText("1.5x");
            speedNameTop.setText("快速");
            speedTextBottom.setText("1.5x");
        }
    }

    private WrapperLinerLayoutManager layoutManager;
    RolePlayAdapter adapter;

    @Override
    public void onInitListener() {
        // Both labels open the same popup; they differ only in the view passed as the popup's
        // parent.
        speedTextTop.setOnClickListener(v -> showSpeedPopup(speedLayout));
        speedTextBottom.setOnClickListener(v -> showSpeedPopup(speedOptionLayout));
        fastReadLayout.setOnClickListener(RolePlayHelpClickListener.create(this));
        playControlIcon.setOnClickListener(RolePlayPlayClickListener.create(this));
        // The three labels are read once here and passed to the auto-play listener, so every click
        // compares the button text against these same strings.
        String rolePlayPause = ResourceUtils.formatString(R.string.ssound_txt_interactive_role_play_pause);
        String rolePlayAuto = ResourceUtils.formatString(R.string.ssound_txt_interactive_play_auto);
        String rolePlayAutoContinue = ResourceUtils.formatString(R.string.ssound_txt_interactive_play_auto_continue);
        autoLayout.setOnClickListener(RolePlayShareClickListener.create(this, rolePlayPause, rolePlayAuto, rolePlayAutoContinue));
        startLayout.setOnClickListener(RolePlayCommitClickListener.create(this));
    }

    /**
     * isFastClick drops rapid repeat taps. The pause state is toggled first and then read back, so
     * the icon follows the presenter. When paused, the icon is disabled and the text turns primary
     * colour; when resumed, the icon is enabled and the text turns grey.
     */
    static void onHelpClicked(RolePlayActivity activity, View view) {
        if (!XSScreenUtils.isFastClick()) {
            ((RolePlayPresenter) activity.mCoreHandler).togglePause();
            if (((RolePlayPresenter) activity.mCoreHandler).isPaused()) {
                activity.fastReadIcon.setEnabled(false);
                activity.fastReadText.setTextColor(ResourceUtils.getColor(R.color.ssound_colorPrimary));
            } else {
                activity.fastReadIcon.setEnabled(true);
                activity.fastReadText.setTextColor(ResourceUtils.getColor(R.color.ssound_color_999999));
            }
        }
    }

    /**
     * After togglePlay, the playing state is read back. While playing, showPlayButton runs and
     * hides the fast-read layout; otherwise showPauseButton runs and shows it again.
     */
    static void onPlayClicked(RolePlayActivity activity, View view) {
        if (!XSScreenUtils.isFastClick()) {
            ((RolePlayPresenter) activity.mCoreHandler).togglePlay();
            if (((RolePlayPresenter) activity.mCoreHandler).isPlaying()) {
                activity.showPlayButton();
            } else {
                activity.showPauseButton();
            }
        }
    }

    /**
     * Three-way switch on the button's current text. The pause text pauses the current line and
     * switches to the continue text. The continue text resumes and goes back to the pause text.
     * The auto text replays from the presenter's side and switches to the pause text. Any other
     * text does nothing. Concatenating with "" turns the CharSequence into a String for
     * comparison.
     */
    static void onShareClicked(RolePlayActivity activity, String rolePlayPause, String rolePlayAuto,
            String rolePlayAutoContinue, View view) {
        if (!XSScreenUtils.isFastClick()) {
            String current = "" + activity.autoButtonText.getText();
            if (TextUtils.equals(rolePlayPause, current)) {
                ((RolePlayPresenter) activity.mCoreHandler).pauseCurrent();
                activity.showAutoContinue();
            } else if (TextUtils.equals(current, rolePlayAutoContinue)) {
                ((RolePlayPresenter) activity.mCoreHandler).resumeCurrent();
                activity.showAutoPause();
            } else if (TextUtils.equals(current, rolePlayAuto)) {
                ((RolePlayPresenter) activity.mCoreHandler).replay();
                activity.showAutoPause();
            }
        }
    }

    /**
     * There is no debounce here. A null or empty role leaves the screen unchanged, so no dialog
     * appears.
     */
    static void onCommitClicked(RolePlayActivity activity, View view) {
        String roleInfo = ((RolePlayPresenter) activity.mCoreHandler).getCurrentRole();
        if (!TextUtils.isEmpty(roleInfo)) {
            activity.showRoleDialog(roleInfo);
        }
    }

    @Override
    public void getData() {
        ((RolePlayPresenter) mCoreHandler).initData();

        // The back-dialog message depends on whether answers are saved. initData runs first so
        // that isSaveAnswers reflects the loaded exercise.
        int title = ((RolePlayPresenter) mCoreHandler).isSaveAnswers() ? R.string.ssound_txt_no_save_answer : R.string.ssound_txt_role_play_not_save_dialog;
        // This dialog cannot be cancelled, so the user must pick one button. Confirm dismisses it
        // and finishes the activity; continue only dismisses it.
        backDialog = DialogFactory.createFailedDialog(this).setCancelable(false)
                .setPositiveText(R.string.ssound_txt_role_play_back_sure)
                .setPositiveListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setNegativeText(R.string.ssound_txt_role_play_back_continue)
                .setNegativeListener((dialog, which) -> dialog.dismiss())
                .setMessageRes(title).build();
    }

    /**
     * Shows the play icon and "播放", and hides the fast-read control.
     */
    final void showPlayButton() {
        playControlIcon.setImageResource(R.drawable.ssound_ic_video_player);
        playControlText.setText("播放");
        fastReadLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the stop icon and "暂停", and brings the fast-read control back.
     */
    final void showPauseButton() {
        playControlIcon.setImageResource(R.drawable.ssound_ic_video_stop);
        playControlText.setText("暂停");
        fastReadLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the auto button in its paused state; the next tap resumes.
     */
    final void showAutoContinue() {
        autoButtonText.setText(R.string.ssound_txt_interactive_play_auto_continue);
    }

    /**
     * Puts the auto button in its running state; the next tap pauses, and isAutoPlaying returns
     * true.
     */
    final void showAutoPause() {
        autoButtonText.setText(R.string.ssound_txt_interactive_role_play_pause);
    }

    final void showRoleDialog(String roleInfo) {
        // When a previous role exists, the button reads as "next role"; otherwise it uses the
        // start-role text.
        String positiveButton = ((RolePlayPresenter) mCoreHandler).hasPrevRole() ? getString(R.string.ssound_txt_interactive_next_role_info) : ResourceUtils.formatString(R.string.ssound_txt_interactive_start_role_info);
        DialogFactory.createInputDialogBuilder(this)
                .setTitle(roleInfo)
                .setMessage(getString(R.string.ssound_txt_interactive_current_role_info))
                .setPositiveButton(positiveButton, (dialog, which) -> {
                    // Stops whatever is playing, then scrolls to the first row. The scroll is
                    // skipped when the list is empty, since position 0 does not exist then.
                    dialog.dismiss();
                    ((RolePlayPresenter) mCoreHandler).pauseCurrent();
                    if (!adapter.isEmptyData()) {
                        scrollToItem(0);
                    }
                    if (recyclerView != null) {
                        // 延迟开始，等待列表滚动完成
                        UIThreadUtil.ensureRunOnMainThreadDelay(() -> {
                            // The check skips starting when the screen can no longer take UI work
                            // by the time the 200 ms delay ends. showControls swaps the auto bar
                            // back for the play controls.
                            if (canOptionUI()) {
                                ((RolePlayPresenter) mCoreHandler).startRolePlay();
                                showControls();
                            }
                        }, 200L);
                    }
                })
                .setCancelable(false).create().show();

    }

    /**
     * recyclerView 滚动到指定的位置
     */
    private void scrollToItem(int pos) {
        // A request is ignored while the list is already scrolling or being dragged, so the target
        // row may not be reached.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            recyclerView.smoothScrollToPosition(pos);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home, Back and Notification keys are consumed and open the leave dialog instead.
        // Returning true stops the default back handling from closing the screen. All other keys
        // go to the base class.
        boolean b;
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_NOTIFICATION:
                backDialog.show();
                b = true;
                break;
            default:
                b = super.onKeyDown(keyCode, event);
                break;

        }
        return b;
    }

    /**
     * Created on the first network error in showNetError and reused afterwards, with its title and
     * message updated.
     */
    CommonDialog netDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // The base handler runs first, then the event type decides the action. 10000100 closes the
        // leave dialog and refreshes the submit state. 70000101 and 70000102 close the screen.
        // 70000103 resets the auto button, stops list scrolling and moves the presenter to the
        // next section. 70000109 passes the event data, cast to JSONObject, and data2 as a string
        // to updateAnswer.
        super.onEventHandler(event);
        switch (event.eventType) {
            case 10000100:
                dismissPauseDialog();
                ((RolePlayPresenter) mCoreHandler).updateSubmitState();
                break;
            case 70000101:
            case 70000102:
                finish();
                break;
            case 70000103:
                resetAutoPlayText();
                if (layoutManager != null) {
                    layoutManager.setScrollEnabled(false);
                }
                ((RolePlayPresenter) mCoreHandler).nextSection();
                break;
            case 70000109: {
                // A payload that is not a JSONObject throws here. String.valueOf turns a null
                // data2 into "null".
                JSONObject result = (JSONObject) event.data;
                ((RolePlayPresenter) mCoreHandler).updateAnswer(result, String.valueOf(event.data2));
                break;
            }
            default:
                break;
        }
    }
    /**重置自动播放自动播放设置为自动播放*/
    private void resetAutoPlayText(){
        // Afterwards the next auto-button tap takes the replay branch, and isAutoPlaying returns
        // false.
        autoButtonText.setText(R.string.ssound_txt_interactive_play_auto);
    }

    /**
     * 取消对话框
     */
    private void dismissPauseDialog() {
        // backDialog stays null until getData builds it, so events that arrive earlier are safe
        // here.
        if (backDialog != null && backDialog.isShowing()) {
            backDialog.dismiss();
        }
    }

    CommonDialog backDialog;

    /**
     * 弹出倍速选择
     *
     * @param balloon LinearLayout
     */
    void showSpeedPopup(LinearLayout balloon) {
        // The stored speed picks which option starts highlighted. The current option gets accent
        // text and its own background; the other two get grey text and the plain background.
        float audioPlaySpeed = XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed", 1.0f);
        //////////////////////////////////////////popupwindow顶部弹出框///////////////////////////////
        View speedView = LayoutInflater.from(this).inflate(R.layout.ssound_pop_select_speed_layout, null);
        final TextView speed07Text = (TextView) speedView.findViewById(R.id.tv_speed07);
        final TextView speed10Text = (TextView) speedView.findViewById(R.id.tv_speed10);
        final TextView speed15Text = (TextView) speedView.findViewById(R.id.tv_speed15);
        if (audioPlaySpeed == 0.7f) {
            speed07Text.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            speed07Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item1));
            speed10Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            speed10Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            speed15Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            speed15Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
        } else if (audioPlaySpeed == 1.0f) {
            speed07Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            speed07Text.setBackground(getResources().getDrawable( R.drawable.ssound_audio_play_speed_shape_dialog_item));
            speed10Text.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            speed10Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item2));
            speed15Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            speed15Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
        } else if (audioPlaySpeed == 1.5f) {
            speed07Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            speed07Text.setBackground(getResources().getDrawable( R.drawable.ssound_audio_play_speed_shape_dialog_item));
            speed10Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
            speed10Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
            speed15Text.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
            speed15Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item3));
        }
        // Focusable and outside-touchable, so a tap outside the popup closes it.
        final PopupWindow pw = new PopupWindow(speedView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setFocusable(true);
        pw.setOutsideTouchable(true);
        int x;
        int y;
        int[] location = new int[2];
        // The position always comes from speedLayout, whatever balloon is passed. The popup is
        // shifted 100 px left and 360 px up; for example, with speedLayout at (500, 1800) the
        // popup's top-left lands at (400, 1440).
        speedLayout.getLocationOnScreen(location);
        x = location[0];
        y = location[1];
        pw.showAtLocation(balloon, Gravity.NO_GRAVITY, x - 100, y - 360);
        // Each option does four things: updates both speed labels, moves the highlight, stores its
        // value under "audioPlaySpeed", and closes the popup.
        speed07Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedTextTop.setText("0.7x");
                speedNameTop.setText("慢速");
                speedTextBottom.setText("0.7x");
                speed07Text.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                speed07Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item1));
                speed10Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                speed10Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                speed15Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                speed15Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", 0.7f);
                if (pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });
        speed10Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedTextTop.setText("1.0x");
                speedNameTop.setText("正常");
                // At normal speed the bottom label shows "正常", matching onInitView.
                speedTextBottom.setText("正常");
                speed07Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                speed07Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                speed10Text.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                speed10Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item2));
                speed15Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                speed15Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", 1.0f);
                if (pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });
        speed15Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedTextTop.setText("1.5x");
                speedNameTop.setText("快速");
                speedTextBottom.setText("1.5x");
                speed07Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                speed07Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item));
                speed10Text.setTextColor(getResources().getColor(R.color.ssound_color_777777));
                speed10Text.setBackground(getResources().getDrawable( R.drawable.ssound_audio_play_speed_shape_dialog_item));
                speed15Text.setTextColor(getResources().getColor(R.color.ssound_colorAccent));
                speed15Text.setBackground(getResources().getDrawable(R.drawable.ssound_audio_play_speed_shape_dialog_item3));
                XSSpUtil.getSingleInstance().putFloat("audioPlaySpeed", 1.5f);
                if (pw.isShowing()) {
                    pw.dismiss();
                }
            }
        });
        /*popupwindow顶部弹出框 end*/
    }

    @Override
    public void setTitle(String title) {
        // Sets only the toolbar's centre text.
        toolBar.setCenterTxt(title);
    }

    @Override
    public void showRoleList(List<RolePlayEntity> roles) {
        // Replaces all rows. The play controls stay hidden until a role is confirmed in the role
        // dialog.
        adapter.clear();
        adapter.addAll(roles);
        hideControls();
    }

    @Override
    public void refreshItemOnEvent(int position, RolePlayEntity entity) {
        // The entity is not used; only the row at position is rebound and scrolled to.
        refreshItemAt(position);
    }

    @Override
    public boolean isAutoPlaying() {
        // True only while the auto button shows the pause text, meaning auto-play is running.
        return TextUtils.equals(ResourceUtils.formatString(R.string.ssound_txt_interactive_role_play_pause),"" + autoButtonText.getText());
    }

    @Override
    public void resetAutoPlayButton() {
        resetAutoPlayText();
    }

    @Override
    public void onItemChanged(int position, RolePlayEntity entity) {
        refreshItemAt(position);
    }

    private void refreshItemAt(int position) {
        // Rebinds just that one row, then scrolls to it if the list is idle.
        adapter.notifyItemRangeChanged(position, 1);
        scrollToItem(position);
    }

    @Override
    public void onItemStarted(int position, RolePlayEntity entity) {
        // A row already on screen is smoothly scrolled to; a row off screen is jumped to directly
        // with scrollToPosition.
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int count = adapter.getItemCount();
        if (recyclerView.getChildCount() < count) {
        }
        if (position >= first && position <= last) {
            scrollToItem(position);
        } else {
            layoutManager.scrollToPosition(position);
        }
        // The play control is disabled and greyed while a line is active. onScoreReceived enables
        // it again.
        playControlIcon.setEnabled(false);
        playControlText.setTextColor(ResourceUtils.getColor(R.color.ssound_color_999999));
        adapter.notifyItemRangeChanged(position, 1);
    }


    @Override
    public void onItemUpdated(int position) {
        adapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void onRecordFinished(int position, int roleCode, String path) {
        // Posted to the main thread because views are touched here.
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so an
        // off-screen row gets no view changes, but the play control is still disabled.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder instanceof BaseViewHolder) {
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                RecordProgress3 progress = (RecordProgress3) holder.getView(R.id.id_interactive_role_play_record);
                progress.reset();
                ((Space) holder.getView(R.id.id_interactive_role_play_record_space)).setVisibility(View.VISIBLE);
                progress.setVisibility(View.VISIBLE);
                updateMeContentBackground(true, holder);
            }
            playControlIcon.setEnabled(false);
            playControlText.setTextColor(ResourceUtils.getColor(R.color.ssound_color_999999));
        });
    }

    /**
     * true selects the tinted right-hand bubble; false selects the plain one. Every caller in this
     * class passes true.
     */
    private void updateMeContentBackground(boolean highlight, BaseViewHolder holder) {
        View view = holder.getView(R.id.id_interactive_role_play_me_content_ll);
        Drawable drawable;
        if (highlight) {
            drawable = ResourceUtils.getDrawable(R.drawable.ssound_ic_bg_9_msg_right_empty);
            ResourceUtils.tintDrawable(drawable, R.color.ssound_color_role_9_bg);
        } else {
            drawable = ResourceUtils.getDrawable(R.drawable.ssound_ic_bg_msg_me_empty);
        }
        ResourceUtils.setBackground(view, drawable);
    }

    @Override
    public void onScoreReceived(int position, RolePlayEntity recordAnswer, JSONObject item) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // The score and coloured text are stored on the entity before any view work. This way
            // a row that is off screen now still shows them when it is bound later.
            int score = ScoreUtils.getScore(item);
            String scoreText = ResourceUtils.formatString(R.string.ssound_txt_interactive_score, score);
            recordAnswer.scoreLevel = score;
            Spanned spanned = ScoreUtils.getColoredContent(item);
            recordAnswer.contentSpanned = spanned;
            RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
            if (viewHolder instanceof BaseViewHolder) {
                // Only a visible row is changed at once: the progress is hidden, the score chip is
                // coloured by score, and the coloured text replaces the line when it is not null.
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
                RecordProgress3 progress = (RecordProgress3) holder.getView(R.id.id_interactive_role_play_record);
                progress.reset();
                progress.setVisibility(View.GONE);
                TextView scoreView = (TextView) holder.getView(R.id.id_interactive_role_play_record_score);
                scoreView.setText(scoreText);
                scoreView.setTextColor(ScoreUtils.getScoreColor(score));
                scoreView.setBackgroundDrawable(ScoreUtils.getScoreBackground(score));
                scoreView.setVisibility(View.VISIBLE);
                TextView contentView = (TextView) holder.getView(R.id.id_interactive_role_play_me_content_tv);
                if (spanned != null) {
                    contentView.setText(spanned);
                }
                updateMeContentBackground(true, holder);
            }
            // Enables the play control again, tells the presenter to move on to the next role, and
            // closes any network-error dialog left from an earlier failure.
            playControlIcon.setEnabled(true);
            playControlText.setTextColor(ResourceUtils.getColor(R.color.ssound_colorPrimary));
            ((RolePlayPresenter) mCoreHandler).playNextRole();
            dismissNetDialog();
        });
    }

    final void dismissNetDialog() {
        // netDialog stays null until the first network error, hence the null check.
        if (netDialog != null && netDialog.isShowing()) {
            netDialog.dismiss();
        }
    }

    @Override
    public void showNetError(int code, int subCode) {
        // The advice depends on the connection: on Wi-Fi it suggests switching to 4G, otherwise it
        // suggests retrying once 4G improves. The dialog is built only once; later errors only
        // update its title and message. The isShowing check keeps it from being shown twice.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            boolean wifiState = XSNetUtils.isWifiState();
            String title = ResourceUtils.formatString(R.string.ssound_txt_net_connect_fail, code, subCode);
            String message = ResourceUtils.formatString(R.string.ssound_txt_suggest_change_net,
                    wifiState ? "请从WI-FI切换到4G" : "请在4G改善后重试");
            if (netDialog == null) {
                netDialog = XSDialogUtils.showReEvalDialog(this, wifiState, code, subCode).setMessage(message).setTitle(title)
                        .setPositiveListener((DialogInterface.OnClickListener) null).setCanceledOnTouchOutside(true).setCancelable(false)
                        .setPositiveButton(ResourceUtils.formatString(R.string.ssound_txt_examine_net_check), null).build();
            } else {
                netDialog.setTitle(title);
                netDialog.setMessage(message);
            }
            if (!netDialog.isShowing()) {
                netDialog.show();
            }
        });
    }

    /**
     * 重新设置进度条
     *
     * @param audioName  音频名称
     * @param index      当前题目
     * @param rightCount 第几道题
     */
    @Override
    public void updateProgress(String audioName, int index, int rightCount) {
        // rightCount is shifted by one before display; for example, rightCount 2 is passed as 3.
        jobProcessView.updateProgress(index, rightCount + 1);
        toolBar.setCenterTxt(audioName);//设置Toolbar标题
    }

    @Override
    public void showNetCheck(String message) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // Any network-error dialog is closed first, so only the check dialog remains.
            dismissNetDialog();
            XSDialogUtils.showNetCheckDialog(this, message);
        });
    }

    /**
     * 我方练习结束
     * isShowDialog 为 true 时结束当前页面
     */
    @Override
    public void navigateToResult(AnswerRecord base, ArrayList<? extends Parcelable> answers, boolean isShowDialog, String json, String type, long duration) {
        // Nothing happens when upload is disabled, and the screen stays open. Otherwise the record
        // is stored through IntentUtils, the preview opens with the answers, and the screen
        // finishes only when isShowDialog is true.
        if (AppConfig.getInstance().isEnableUpload()) {
            IntentUtils.getInstance(AppConfig.getInstance().getApplication()).putString(base);
            AppRouter.getInstance().openRolePlayPreview(null, answers, isShowDialog, json, type, duration);

            if (isShowDialog) {
                finish();
            }
        }
    }

    @Override
    public void showRoleInfo(String roleInfo) {
        // Every row is rebound before the dialog opens. The controls stay hidden until the user
        // confirms the role.
        adapter.notifyDataSetChanged();
        showRoleDialog(roleInfo);
        hideControls();
    }

    private void hideControls() {
        // Hides play, play text and fast-read, and shows the auto bar. showControls does the
        // reverse, so only one of the two groups is visible at a time.
        playControlIcon.setVisibility(View.GONE);
        playControlText.setVisibility(View.GONE);
        fastReadLayout.setVisibility(View.GONE);
        autoBottomView.setVisibility(View.VISIBLE);
    }

    final void showControls() {
        playControlIcon.setVisibility(View.VISIBLE);
        playControlText.setVisibility(View.VISIBLE);
        fastReadLayout.setVisibility(View.VISIBLE);
        autoBottomView.setVisibility(View.GONE);
    }

}
