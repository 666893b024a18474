package com.galnerex.xiaot.host;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import com.alibaba.android.arouter.launcher.ARouter;

import com.example.ui.bean.LoginEntity;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.XSAESUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.LongUnaryOperator;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.XiaotServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's Robolectric tests: the app as Android starts it, with helpers that follow the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    private static int serverPort;

    /**
     * Each test gets the backend replacement afresh from its seed, on the port the app was pointed at first.
     */
    @Before
    public void startServer() throws Exception {
        serverPort = XiaotServer.start(serverPort);
        System.setProperty(AppConfig.SERVER_PROPERTY, "http://127.0.0.1:" + serverPort + "/");
        // the hosts the code names outright (ocr.example, data.oralpractice.example, ...) reach it as their proxy
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(serverPort));
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The microphone is allowed and hears the given 16-bit samples, the nth read from the n passed (16 kHz mono), as
     * fast as the app reads them.
     */
    protected void hear(LongUnaryOperator sampleAt) {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            private long n;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i + 1 < offset + size; i += 2, n++) {
                    short sample = (short) sampleAt.applyAsLong(n);
                    data[i] = (byte) sample;
                    data[i + 1] = (byte) (sample >> 8);
                }
                return size;
            }
        });
    }

    /** Lets the main looper run what background threads posted, for up to the given time. */
    protected void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** Logs in through the app's log-in request and keeps the user and config as the log-in screen does. */
    protected void logIn(String mobile, String password) throws Exception {
        final LoginEntity[] answer = new LoginEntity[1];
        RequestUtil request = RequestUtil.newInstance();
        request.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<LoginEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum type, LoginEntity data) {
                answer[0] = data;
            }

            @Override
            public void onFailed(String error) {
                throw new AssertionError(error);
            }
        };
        String time = String.valueOf(System.currentTimeMillis());
        request.sendLoginRequest(mobile, XSAESUtils.encrypt_AES(time + mobile, password), time, "");
        for (int i = 0; i < 150 && answer[0] == null; i++) {
            settle(100);
        }
        LoginEntity data = answer[0];
        assertNotNull("log-in refused", data);
        UserInfoManager user = UserInfoManager.getInstance();
        user.setId(data.getId());
        user.setUsername(data.getUsername());
        user.setMobile(data.getMobile());
        user.setSchoolId(data.getSchoolId());
        user.setClassId(data.getClassId());
        user.setVip(data.isVip);
        AppConfig.getInstance().setConfigData(data.getConfigData());
    }

    /** Builds and shows the activity that the app asked Android to start next, waiting up to ten seconds for it. */
    protected <T extends Activity> T launchStarted(Class<T> expected) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        // a server's answer may still be on its way on a busy machine
        for (int i = 0; i < 100 && intent == null; i++) {
            try {
                settle(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            intent = shadowOf(app()).getNextStartedActivity();
        }
        assertNotNull("no activity was started", intent);
        assertNotNull(intent.getComponent());
        org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Adds the texts of the text views shown under the view, in layout order, to out. */
    protected static List<String> texts(View view, List<String> out) {
        return collectTexts(view, true, out);
    }

    /** The texts of every text view under the view, shown or not, in layout order. */
    protected static List<String> allTexts(View view) {
        return collectTexts(view, false, new ArrayList<>());
    }

    private static List<String> collectTexts(View view, boolean shownOnly, List<String> out) {
        if (view instanceof TextView && (!shownOnly || view.isShown())) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), shownOnly, out);
            }
        }
        return out;
    }

    /** The texts shown on the activity's screen. */
    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    /** The shown text view under the view that shows the text, or null. */
    protected static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view as a finger does: the nearest view around it that listens for clicks gets the click, if enabled. */
    protected static void tapClickable(View view) {
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        if (view.isEnabled()) {
            view.performClick();
        }
    }

    /** The first view of the type under the view (that shows the text, unless text is null), or null. */
    protected static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || ((TextView) view).getText().toString().equals(text))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen that the app asked ARouter for, by the path, has started with the extra. */
    protected void assertRouteAskedFor(String path, String key, String value) throws Exception {
        settle(300);
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen started for " + path, started);
        org.junit.Assert.assertEquals(value, started.getStringExtra(key));
    }

    /** The first answer of a request of the app's, as its screens receive it on the main thread. */
    protected <T> T await(Observable<BaseEntity<T>> request) throws Exception {
        final List<BaseEntity<T>> answer = new ArrayList<>();
        request.subscribe(answer::add, Throwable::printStackTrace);
        for (int i = 0; i < 100 && answer.isEmpty(); i++) {
            settle(50);
        }
        return answer.get(0).data;
    }

    /** ARouter keeps its tables in static fields; each test's application starts it afresh. */
    @After
    public void resetRouter() {
        ARouter.openDebug();
        ARouter.getInstance().destroy();
    }
}
