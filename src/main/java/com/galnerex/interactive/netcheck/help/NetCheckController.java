/*
 * Runs the four checks as a chain: each result handler sets its row through setState and then
 * starts the next step, which keeps the order permission, network type, signal, backend. Rows live
 * in items at the ITEM_ indexes, and every setState posts a refresh of all rows and the progress
 * to the main thread. Blocking work is subscribed on the io scheduler and observed on the main
 * thread, and every subscription goes into disposables so reset can stop a check midway. With no
 * connection the later steps are skipped and the check closes at once.
 */
package com.galnerex.interactive.netcheck.help;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.example.ui.util.PhoneSignalHelper;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.interactive.netcheck.adapter.NetCheckItem;
import com.galnerex.interactive.netcheck.view.NetCheckView;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNetUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * Runs the network check one item after another: the network permission, the network type, the
 * signal (Wi-Fi level or phone signal) and a request to the backend, tried up to three times. Each
 * step's result comes back through a small consumer to a static handler here; the rows and the
 * progress go to the view on the main thread, and at the end the header shows normal or abnormal.
 */
public class NetCheckController extends XSCommonPresenter<NetCheckView> {

    /**
     * Indexes into items; initItems adds the rows in this same order, and setState ignores any
     * index outside the list.
     */
    private static final int ITEM_PERMISSION = 0;
    private static final int ITEM_NETWORK = 1;
    private static final int ITEM_SIGNAL = 2;
    private static final int ITEM_SERVER = 3;

    /**
     * Attempts at reaching the backend before it counts as unreachable.
     */
    private static final int PROBE_ATTEMPTS = 3;
    /**
     * Used for both connect and read, so one attempt may wait 5000 ms to connect and another 5000
     * ms to read; three failing attempts can take about 30 s.
     */
    private static final int PROBE_TIMEOUT_MS = 5000;
    /**
     * Slower answers than this count as abnormal.
     */
    private static final long SLOW_RESPONSE_MS = 3000;
    /**
     * Signal levels run 0 (none) to 4 (great); below this counts as weak.
     */
    private static final int WEAK_SIGNAL_LEVEL = 2;

    /**
     * One row per step, in ITEM_ order. This list is handed to the view in initItems, and rows are
     * changed in place before the view is told which indexes changed.
     */
    private final List<NetCheckItem> items = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Replaced for each probe; the probe on the io thread emits retry numbers into it.
     */
    private PublishSubject<Integer> retries;
    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;
    /**
     * Set by startCheck and cleared by onClose or reset; onSignalLevel drops any level that
     * arrives while it is false.
     */
    private boolean checking;

    public NetCheckController(NetCheckView view) {
        attach(view);
    }

    public boolean isChecking() {
        return checking;
    }

    /**
     * Stops a running check and forgets its results.
     */
    public void reset() {
        // clear disposes the running subscriptions but leaves the container usable, so a later
        // startCheck can add new ones.
        disposables.clear();
        // The phone listener is registered with the system, not held in disposables, so it must be
        // removed separately.
        stopPhoneListening();
        checking = false;
        items.clear();
    }

    public void initItems() {
        // Clearing first keeps a repeated call at exactly four rows.
        items.clear();
        items.add(NetCheckItem.create("网络权限"));
        items.add(NetCheckItem.create("网络连接"));
        items.add(NetCheckItem.create("网络信号"));
        items.add(NetCheckItem.create("服务器连接"));
        if (isAttached()) {
            mUIOption.showItems(items);
            mUIOption.showProgress("0");
        }
    }

    public void startCheck() {
        // After reset the list is empty, so the rows are rebuilt in the waiting state. Otherwise
        // the previous rows are reused, and their old results stay until each step overwrites
        // them.
        if (items.isEmpty()) {
            initItems();
        }
        checking = true;
        setState(ITEM_PERMISSION, NetCheckItem.STATE_CHECKING, "");
        // No scheduler is given, so the permission check runs synchronously on the calling thread
        // inside this subscribe call.
        disposables.add(Observable.fromCallable(() -> hasNetworkPermission() ? 1 : 0)
                .subscribe(PermissionConsumer.create(this)));
    }

    public void release() {
        reset();
        // After dispose the container disposes anything added to it at once, so this controller
        // cannot run another check.
        disposables.dispose();
    }

    @Override
    protected void onDestroy() {
        release();
    }

    // ---- the steps ----

    static void onPermissionResult(NetCheckController owner, Integer granted) {
        // Only the value 1 counts as granted; null or 0 marks the row abnormal.
        boolean ok = granted != null && granted == 1;
        owner.setState(ITEM_PERMISSION, ok ? NetCheckItem.STATE_NORMAL : NetCheckItem.STATE_ABNORMAL,
                ok ? "已授权" : "未授权");
        // A missing permission is recorded but does not stop the chain; the network type is still
        // read.
        owner.checkNetworkType();
    }

    private void checkNetworkType() {
        setState(ITEM_NETWORK, NetCheckItem.STATE_CHECKING, "");
        disposables.add(Observable.fromCallable(XSNetUtils::getNetState)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(NetworkTypeConsumer.create(this)));
    }

    static void onNetworkType(NetCheckController owner, Integer type) {
        // With no connection the signal and server rows are filled in directly, and the check goes
        // straight to its close.
        if (type == null || type == XSNetUtils.NET_NONE) {
            owner.setState(ITEM_NETWORK, NetCheckItem.STATE_ABNORMAL, "未连接网络");
            owner.setState(ITEM_SIGNAL, NetCheckItem.STATE_ABNORMAL, "无信号");
            owner.setState(ITEM_SERVER, NetCheckItem.STATE_ABNORMAL, "无法连接");
            owner.finishCheck();
            return;
        }
        // Any connected type other than NET_WIFI is treated as mobile and read through the phone
        // signal.
        boolean wifi = type == XSNetUtils.NET_WIFI;
        owner.setState(ITEM_NETWORK, NetCheckItem.STATE_NORMAL, wifi ? "Wi-Fi" : "移动网络");
        owner.setState(ITEM_SIGNAL, NetCheckItem.STATE_CHECKING, "");
        if (wifi) {
            owner.checkWifi();
        } else {
            owner.checkPhoneSignal();
        }
    }

    private void checkWifi() {
        disposables.add(Observable.fromCallable(() -> {
            WifiManager manager = getWifiManager();
            // Without a WifiManager, WIFI_STATE_UNKNOWN is passed on, which leaves the level at -1
            // in onWifiState.
            return manager == null ? WifiManager.WIFI_STATE_UNKNOWN : manager.getWifiState();
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WifiStateConsumer.create(this)));
    }

    /**
     * With Wi-Fi on, its level is read from the connection's RSSI; a connection that is not Wi-Fi
     * after all (ethernet) has no level.
     */
    static void onWifiState(NetCheckController owner, Integer state) {
        int level = -1;
        if (state != null && state == WifiManager.WIFI_STATE_ENABLED) {
            WifiManager manager = owner.getWifiManager();
            WifiInfo info = manager == null ? null : manager.getConnectionInfo();
            // A network id of -1 means no current Wi-Fi network, so the level stays -1.
            if (info != null && info.getNetworkId() != -1) {
                // calculateSignalLevel maps the RSSI into 5 buckets, 0 to 4, the same range that
                // WEAK_SIGNAL_LEVEL and the level >= 4 check in onSignalLevel expect.
                level = WifiManager.calculateSignalLevel(info.getRssi(), 5);
            }
        }
        // Observable.just emits at once on the current thread, so the level is delivered without
        // another thread switch.
        owner.disposables.add(Observable.just(level).subscribe(SignalLevelConsumer.create(owner)));
    }

    private void checkPhoneSignal() {
        Context context = AppConfig.getInstance().getApplication();
        phoneStateListener = context == null ? null
                : PhoneSignalHelper.listen(context, PhoneStateCallback.create(this));
        // When no listener could be set up, the level is reported as -1, so the chain still goes
        // on to the backend probe.
        if (phoneStateListener == null) {
            onSignalLevel(this, -1);
        }
    }

    /**
     * The first signal report is enough: listening stops and its level is taken.
     */
    static void onPhoneState(NetCheckController owner, int phoneType, TelephonyManager tm, PhoneStateListener ps) {
        // Both are stored first so that stopPhoneListening unregisters this same listener.
        owner.telephonyManager = tm;
        owner.phoneStateListener = ps;
        owner.stopPhoneListening();
        int level = -1;
        // TelephonyManager.getSignalStrength needs API 28 (P); on older systems, or with no phone
        // radio, the level stays -1.
        if (phoneType != TelephonyManager.PHONE_TYPE_NONE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SignalStrength strength = tm.getSignalStrength();
            if (strength != null) {
                level = strength.getLevel();
            }
        }
        final int signal = level;
        // The handler changes rows and starts the probe, so it is moved onto the main thread
        // whatever thread the report came on.
        UIThreadUtil.ensureRunOnMainThread(() -> onSignalLevel(owner, signal));
    }

    /**
     * A level below 0 means it could not be read; that is not held against the network.
     */
    static void onSignalLevel(NetCheckController owner, Integer level) {
        // Drops a level that arrives after reset or after the check closed, so the probe is not
        // started again.
        if (!owner.checking) {
            return;
        }
        if (level == null || level < 0) {
            owner.setState(ITEM_SIGNAL, NetCheckItem.STATE_NORMAL, "未知");
        } else if (level < WEAK_SIGNAL_LEVEL) {
            owner.setState(ITEM_SIGNAL, NetCheckItem.STATE_ABNORMAL, "信号弱");
        } else {
            // Levels 2 and 3 read as good and 4 as excellent; for example, level 1 is below
            // WEAK_SIGNAL_LEVEL and marks the row abnormal.
            owner.setState(ITEM_SIGNAL, NetCheckItem.STATE_NORMAL, level >= 4 ? "信号极好" : "信号良好");
        }
        owner.probeServer();
    }

    private void probeServer() {
        setState(ITEM_SERVER, NetCheckItem.STATE_CHECKING, "");
        // A fresh subject per probe keeps the retry numbers of an earlier probe apart from this
        // one.
        retries = PublishSubject.create();
        // A PublishSubject only delivers to subscribers it already has, so this subscription is
        // made before the probe starts to avoid missing a retry number.
        disposables.add(retries.observeOn(AndroidSchedulers.mainThread())
                .subscribe(RetryConsumer.create(this)));
        // The local copy pins this probe's subject, so the io thread keeps emitting into it even
        // if retries is replaced.
        final PublishSubject<Integer> attempts = retries;
        // An error thrown from the probe is shown the same way as an unreached backend, as -1.
        disposables.add(Observable.fromCallable(() -> probeWithRetries(attempts))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProbeResultConsumer.create(this), error -> onProbeResult(this, -1)));
    }

    static void onRetry(NetCheckController owner, Integer attempt) {
        // attempt is 1 for the first retry and 2 for the second; the first try shows no retry
        // text.
        owner.setState(ITEM_SERVER, NetCheckItem.STATE_CHECKING, "第" + attempt + "次重试");
    }

    /**
     * @param elapsed the answer time in milliseconds, or -1 when the backend was not reached
     */
    static void onProbeResult(NetCheckController owner, Integer elapsed) {
        // For example, 250 gives a normal row showing 250ms, 3500 is above SLOW_RESPONSE_MS and
        // marks the row abnormal, and -1 marks it as failed.
        if (elapsed == null || elapsed < 0) {
            owner.setState(ITEM_SERVER, NetCheckItem.STATE_ABNORMAL, "连接失败");
        } else if (elapsed > SLOW_RESPONSE_MS) {
            owner.setState(ITEM_SERVER, NetCheckItem.STATE_ABNORMAL, "响应较慢 " + elapsed + "ms");
        } else {
            owner.setState(ITEM_SERVER, NetCheckItem.STATE_NORMAL, elapsed + "ms");
        }
        owner.finishCheck();
    }

    private void finishCheck() {
        // Observable.timer runs on RxJava's computation scheduler, so after 300 ms hasAbnormal is
        // read there and only its 0 or 1 is moved to the main thread.
        disposables.add(Observable.timer(300, TimeUnit.MILLISECONDS)
                .map(tick -> hasAbnormal() ? 1 : 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CloseConsumer.create(this)));
    }

    /**
     * @param abnormal 1 when any item is abnormal
     */
    static void onClose(NetCheckController owner, Integer abnormal) {
        // Cleared even with no view attached, so isChecking turns false and late signal levels are
        // dropped.
        owner.checking = false;
        if (owner.isAttached()) {
            owner.mUIOption.showProgress("100");
            if (abnormal != null && abnormal == 1) {
                owner.mUIOption.startAnimation();
            } else {
                owner.mUIOption.stopAnimation();
            }
        }
    }

    /**
     * Pushes the rows and the progress to the view.
     */
    static void onMainAction(NetCheckController owner) {
        // With no view attached, the row changes stay in items and are simply not shown.
        if (!owner.isAttached()) {
            return;
        }
        int done = 0;
        // Every row is notified on each call, not only the one setState changed.
        for (int i = 0; i < owner.items.size(); i++) {
            int state = owner.items.get(i).state;
            if (state == NetCheckItem.STATE_NORMAL || state == NetCheckItem.STATE_ABNORMAL) {
                done++;
            }
            owner.mUIOption.notifyItemChanged(i);
        }
        // For example, two of four rows finished gives 2 * 100 / 4 = 50; four of four gives 100,
        // which is capped to 99 here.
        int progress = owner.items.isEmpty() ? 0 : done * 100 / owner.items.size();
        // 100 is shown once the check closes.
        owner.mUIOption.showProgress(String.valueOf(Math.min(progress, 99)));
    }

    // ---- helpers ----

    private void setState(int index, int state, String result) {
        // Out-of-range indexes are ignored, which covers handlers that run after reset has emptied
        // the list.
        if (index < 0 || index >= items.size()) {
            return;
        }
        NetCheckItem item = items.get(index);
        item.state = state;
        item.result = result;
        // The refresh is run on the main thread, whatever thread setState was called from.
        UIThreadUtil.ensureRunOnMainThread(MainActionRunner.create(this));
    }

    private boolean hasAbnormal() {
        for (NetCheckItem item : items) {
            if (item.isAbnormal()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasNetworkPermission() {
        Context context = AppConfig.getInstance().getApplication();
        // Both INTERNET and ACCESS_NETWORK_STATE must be granted; with no Application held by
        // AppConfig the answer is false.
        return context != null
                && ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    private WifiManager getWifiManager() {
        Context context = AppConfig.getInstance().getApplication();
        return context == null ? null
                : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private void stopPhoneListening() {
        // LISTEN_NONE unregisters the listener. Nulling the field afterwards makes a second call
        // do nothing.
        if (telephonyManager != null && phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        phoneStateListener = null;
    }

    /**
     * Runs off the main thread. Every answer of the backend counts as reached, whatever its status.
     *
     * @return the answer time of the first attempt that got through, or -1
     */
    private static int probeWithRetries(PublishSubject<Integer> attempts) {
        // An empty backend address returns -1 at once, without any attempt or retry number.
        String baseUrl = AppConfig.getInstance().getNativeUrl2();
        if (TextUtils.isEmpty(baseUrl)) {
            return -1;
        }
        for (int attempt = 0; attempt < PROBE_ATTEMPTS; attempt++) {
            if (attempt > 0) {
                // Retry numbers go out only before the second and third attempts, as 1 and 2.
                attempts.onNext(attempt);
            }
            long start = System.currentTimeMillis();
            HttpURLConnection connection = null;
            // Connection errors and a malformed address both end this attempt and move on to the
            // next one.
            try {
                connection = (HttpURLConnection) new URL(baseUrl).openConnection();
                connection.setConnectTimeout(PROBE_TIMEOUT_MS);
                connection.setReadTimeout(PROBE_TIMEOUT_MS);
                connection.setRequestMethod("GET");
                // Any positive status, 200 or 500 alike, ends the loop with the elapsed time;
                // getResponseCode gives -1 when no valid HTTP status can be read, which leads to
                // the next attempt.
                if (connection.getResponseCode() > 0) {
                    return (int) (System.currentTimeMillis() - start);
                }
            } catch (IOException | IllegalArgumentException e) {
                // tried again below
            } finally {
                if (connection != null) {
                    // Each attempt's connection is released before the next attempt starts.
                    connection.disconnect();
                }
            }
        }
        // Reached only after all three attempts failed.
        return -1;
    }
}
