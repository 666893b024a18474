/*
 * Shows one H5 page. onCreateView inflates the title bar and WebView, enables JavaScript,
 * registers this fragment as the NativeBridge listener and loads the URL from the arguments.
 * Bridge calls arrive off the main thread; runOnUi moves them onto it before they touch views, the
 * MediaPlayer or dialogs. Links to the page's own host stay in the WebView, and other links go to
 * outside apps. A static owner field lets only the fragment holding the bridge clear it when its
 * view is destroyed.
 */
package com.ixnevel.h5.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.xiaot.R;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.h5.bridge.NativeBridge;
import com.ixnevel.h5.listener.NativeBridgeListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An H5 page inside a screen: a title bar (back, the page's title, close) over a WebView that
 * loads the URL handed under "URL". The page reaches the app through NativeBridge
 * ("WebNativeBridge"): it can play a recording, ask for the VIP centre, report an expired token or
 * hand control back to the app.
 */
public class H5Fragment extends Fragment implements NativeBridgeListener {

    public static final String KEY_URL = "URL";

    /**
     * The fragment that last installed itself as the bridge listener; static because the bridge
     * itself is one shared object.
     */
    private static H5Fragment bridgeOwner;

    private WebView webView;
    private TextView titleView;
    private View titleBar;
    /**
     * At most one player exists: playRecord and every stop path release the old one first.
     */
    private MediaPlayer player;
    /**
     * Set in onCreateView from the arguments; its host decides which links stay inside the
     * WebView.
     */
    private String url;

    public static H5Fragment newInstance(String url) {
        H5Fragment fragment = new H5Fragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.shell_fragment_h5, container, false);
        titleBar = root.findViewById(R.id.shell_h5_title_bar);
        titleView = root.findViewById(R.id.shell_h5_title);
        webView = root.findViewById(R.id.shell_h5_web);
        initHomeUI(root);
        // Runs before loadUrl so the bridge and clients are in place when the page starts.
        initWebView();
        // With no arguments or an empty URL, nothing is loaded and the WebView stays blank.
        url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return root;
    }

    /**
     * The title bar's two buttons: back and close.
     */
    private void initHomeUI(View root) {
        root.findViewById(R.id.shell_h5_back).setOnClickListener(H5HomeUiClickListener.create(this));
        root.findViewById(R.id.shell_h5_close).setOnClickListener(H5HomeUiSecondClickListener.create(this));
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The cache is ignored, so each resource is fetched from the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        NativeBridge bridge = NativeBridge.getInstance();
        bridge.setListener(this);
        // Recorded so that this fragment's onDestroyView releases the bridge only while the bridge
        // still belongs to it.
        bridgeOwner = this;
        webView.addJavascriptInterface(bridge, "WebNativeBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri target = Uri.parse(url);
                String home = H5Fragment.this.url;
                // A link whose host equals the opening URL's host, compared ignoring case, loads
                // here; a link to another host, or one without a host, goes to ACTION_VIEW.
                if (home != null && target.getHost() != null
                        && target.getHost().equalsIgnoreCase(Uri.parse(home).getHost())) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, target));
                } catch (ActivityNotFoundException e) {
                    LogUtils.error("no app for: " + url);
                }
                // True in both branches, so the WebView never navigates on its own; when no app
                // takes the link, it is only logged.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Empty titles are ignored, so the bar keeps the previous title.
                if (titleView != null && !TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }
        });
    }

    /**
     * The URL the page was opened with.
     */
    public String getUrl() {
        return url;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Back: a step back inside the page, or out of the screen on its first page.
     *
     * @return true when the page went back
     */
    public boolean goBack() {
        // webView is null after onDestroyView, which makes this false.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * The title bar's back.
     */
    void onHomeBackClick(View view) {
        if (!goBack()) {
            // On the page's first entry, the title bar's back leaves the screen.
            finishHost();
        }
    }

    /**
     * The title bar's close.
     */
    void onHomeCloseClick(View view) {
        finishHost();
    }

    /**
     * The page is done with: leave the screen (confirmed in the leave dialog).
     */
    void onLeaveConfirmed(DialogInterface dialog) {
        dialog.dismiss();
        finishHost();
    }

    /**
     * The user agreed to open the VIP centre that the page asked for.
     */
    void onVipConfirmed(DialogInterface dialog, String data) {
        dialog.dismiss();
        LogUtils.debug("h5EnterVipCenter: " + data);
        AppRouter.getInstance().openVipCenter(getActivity(), null);
    }

    /**
     * Plays the recording at url (main thread).
     */
    void playRecord(String url) {
        // Stopped first, so a new request replaces any recording still playing.
        stopPlayer();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            // prepareAsync loads the source in the background; playback starts only in this
            // prepared callback.
            player.setOnPreparedListener(MediaPlayer::start);
            // Released when playback ends, so a finished player does not linger.
            player.setOnCompletionListener(mp -> stopPlayer());
            player.prepareAsync();
        } catch (Exception e) {
            LogUtils.error("playRecord failed: " + e.getMessage());
            // Any failure during setup, such as a bad data source, leaves no player behind.
            stopPlayer();
        }
    }

    private void stopPlayer() {
        if (player != null) {
            try {
                // stop throws IllegalStateException in states where stopping is not allowed, such
                // as before preparation finished; release runs either way.
                player.stop();
            } catch (IllegalStateException ignored) {
                // not prepared yet
            }
            player.release();
            player = null;
        }
    }

    private void finishHost() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    private void runOnUi(Runnable runnable) {
        // getActivity is null once the fragment is detached; a bridge call arriving then is
        // dropped.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    /**
     * Returns "" for empty or malformed JSON or a missing key, so callers need no null checks;
     * optString("{\"url\":\"a.mp3\"}", "url") gives "a.mp3".
     */
    private static String optString(String json, String key) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            return new JSONObject(json).optString(key, "");
        } catch (JSONException e) {
            return "";
        }
    }

    // ============================================================ NativeBridgeListener

    @Override
    public void startRecordEvent(String jsonStr) {
    }

    @Override
    public void stopRecordEvent() {
        // Bridge calls come from a WebView thread, so the player is touched only on the main
        // thread.
        runOnUi(this::stopPlayer);
    }

    @Override
    public void tokenOutTimeEvent() {
        runOnUi(() -> {
            // With a profile set, its execute handles the expired token and the page stays open;
            // without one, the login screen opens and this screen closes.
            if (AppConfig.getInstance().getProfile() != null) {
                AppConfig.getInstance().getProfile().execute();
            } else {
                AppRouter.getInstance().openLogin();
                finishHost();
            }
        });
    }

    @Override
    public void playRecordEvent(String jsonStr) {
        // The url is parsed here on the bridge thread; only playback itself runs on the main
        // thread.
        runOnUi(H5PlayRecordRunnable.create(this, optString(jsonStr, "url")));
    }

    @Override
    public void pauseRecordEvent() {
        runOnUi(() -> {
            // isPlaying is checked first, because pausing a MediaPlayer that is not playing is an
            // error.
            if (player != null && player.isPlaying()) {
                player.pause();
            }
        });
    }

    @Override
    public void cancelRecordEvent() {
        runOnUi(this::stopPlayer);
    }

    @Override
    public void downloadUrlsEvent(String jsonStr) {
    }

    @Override
    public void wxPayActionEvent(String payResult) {
    }

    @Override
    public void aliPayActionEvent(String payResult) {
    }

    @Override
    public void homeToExamEvent(String jsonStr) {
    }

    @Override
    public void homeToExamDetailsEvent(String jsonStr) {
    }

    @Override
    public void nativeFunControlBarEvent(String jsonStr) {
        // Anything but "0" shows the bar: {"show":0} hides it because optString turns the number
        // into "0", while a missing key or bad JSON gives "" and shows it.
        final boolean show = !"0".equals(optString(jsonStr, "show"));
        runOnUi(() -> {
            if (titleBar != null) {
                titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void nativeFunChangeColorEvent(String jsonStr) {
    }

    @Override
    public void h5EnterVipCenterEvent(final String data) {
        runOnUi(() -> {
            // A dialog needs a live activity, so a request that arrives during teardown is
            // skipped.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // The positive button's listener is built with this fragment and the page's data.
            new AlertDialog.Builder(getActivity())
                    .setMessage("开通VIP会员后可使用全部功能，是否前往开通？")
                    .setPositiveButton("去开通", H5FragmentStringDialogClickListener.create(this, data))
                    .setNegativeButton("取消", H5DialogSingletonClickListener.getInstance())
                    .show();
        });
    }

    @Override
    public void backToNativeEvent(String jsonStr) {
        runOnUi(() -> {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // Leaving is confirmed in a dialog before anything else happens.
            new AlertDialog.Builder(getActivity())
                    .setMessage("确定离开当前页面吗？")
                    .setPositiveButton("确定", H5FragmentDialogClickListener.create(this))
                    .setNegativeButton("取消", H5SingletonDialogClickListener.getInstance())
                    .show();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // Takes the bridge back after another screen installed its own listener; skipped until
            // the view exists.
            NativeBridge.getInstance().setListener(this);
            bridgeOwner = this;
        }
    }

    @Override
    public void onDestroyView() {
        stopPlayer();
        // Another fragment may have taken the bridge since; releasing it then would cut that
        // screen off from its page.
        if (bridgeOwner == this) {
            NativeBridge.getInstance().release();
            bridgeOwner = null;
        }
        if (webView != null) {
            // Removed before destroy so the page can no longer reach the bridge; webView is nulled
            // so later calls such as goBack see that it is gone.
            webView.removeJavascriptInterface("WebNativeBridge");
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
