package com.galnerex.xiaot.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.SignalStrengthBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.media.WavFile;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the app's start: the phone's screen and touch, clock, microphone, album and camera, radio. It
 * starts the backend replacement and the app from its launcher (or from the activity named with --activity) under
 * Robolectric, then takes steps, one per argument, per line of a file (--steps FILE) or, with --steps -, per line
 * of standard input as they come: {@code tap:ID_NAME}, {@code tap:ID_NAME@N} (the Nth shown), {@code tap:"TEXT"} (or a text that is no id name; a link
 * inside a longer text is touched where it is drawn),
 * {@code type:ID_NAME=TEXT}, {@code scroll:ID_NAME=POSITION}, {@code scroll:ID_NAME} or {@code scroll:"TEXT"} (a swipe
 * brings the view into sight; {@code @N}: the Nth on the page), {@code back}, {@code wait:MS},
 * {@code push:EXTRAS_JSON} (a push notification opened), {@code net:on} / {@code net:off} (WiFi on, or no network), {@code pick:FILE} (the next album or camera request gets
 * this picture), {@code mic:FILE.wav} (the microphone hears it). After each step it prints the current activity,
 * the texts on screen, the window in front, the toasts and the web pages loaded, and writes a PNG of the screen to
 * target/screens/. Run: {@code mvn -B -q test-compile exec:java -Dexec.args="STEPS..."}.
 */
public class AppHost {

    public static void main(String[] args) throws Exception {
        List<String> steps = new ArrayList<>();
        String activity = "";
        for (int i = 0; i < args.length; i++) {
            if ("--activity".equals(args[i])) {
                activity = args[++i];
            } else if ("--steps".equals(args[i]) && "-".equals(args[i + 1])) {
                i++;
                System.setProperty("xiaot.host.stdin", "true");
            } else if ("--steps".equals(args[i])) {
                steps.addAll(Files.readAllLines(new File(args[++i]).toPath(), StandardCharsets.UTF_8));
            } else {
                steps.add(args[i]);
            }
        }
        System.setProperty("xiaot.host.activity", activity);
        System.setProperty("xiaot.host.steps", String.join("\n", steps));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The phone's camera: a picture taken is the one the person gave with pick:, else Robolectric's empty one. */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        static File picture;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (picture == null || jpeg == null) {
                super.takePicture(shutter, raw, jpeg);
                return;
            }
            byte[] bytes;
            try {
                bytes = Files.readAllBytes(picture.toPath());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            picture = null;
            if (shutter != null) shutter.onShutter();
            jpeg.onPictureTaken(bytes, ReflectionHelpers.getField(this, "realCamera"));
        }

        /** The four-callback form (with a postview callback) takes the same picture. */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
            takePicture(shutter, raw, jpeg);
        }
    }

    /**
     * The phone's radio: every connection the phone opens to the backend passes through one of its relays. Switched
     * off, it drops the connections it carries and takes no new ones, as a phone with every network off.
     */
    static final class Radio {
        static volatile boolean off;
        private static final Set<Socket> carried = ConcurrentHashMap.newKeySet();

        /** A relay on a free port of this machine to the target port; its port. */
        static int relay(int target) throws java.io.IOException {
            ServerSocket in = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accepting = new Thread(() -> {
                while (true) {
                    Socket phone;
                    try {
                        phone = in.accept();
                    } catch (java.io.IOException e) {
                        return;
                    }
                    try {
                        if (off) throw new java.io.IOException("no network");
                        Socket far = new Socket(InetAddress.getLoopbackAddress(), target);
                        carried.add(phone);
                        carried.add(far);
                        pipe(phone, far);
                        pipe(far, phone);
                    } catch (java.io.IOException e) {
                        close(phone);
                    }
                }
            }, "radio");
            accepting.setDaemon(true);
            accepting.start();
            return in.getLocalPort();
        }

        private static void pipe(Socket from, Socket to) {
            Thread copying = new Thread(() -> {
                try {
                    from.getInputStream().transferTo(to.getOutputStream());
                } catch (java.io.IOException ignored) {
                    // dropped
                }
                close(from);
                close(to);
            }, "radio");
            copying.setDaemon(true);
            copying.start();
        }

        static void switchTo(boolean on) {
            off = !on;
            if (off) {
                for (Socket socket : carried) close(socket);
            }
        }

        private static void close(Socket socket) {
            carried.remove(socket);
            try {
                socket.close();
            } catch (java.io.IOException ignored) {
                // closed
            }
        }
    }

    /** One run of the app inside Robolectric's sandbox. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = PhoneCamera.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        private int shot;
        private int toasts;
        private long clock = System.currentTimeMillis();

        @Test
        public void run() throws Exception {
            if (System.getProperty("xiaot.server") == null) {
                // the backend replacement and the hosts the code names, set up inside the sandbox as the tests do
                int port = server.XiaotServer.start(0);
                // reached through the phone's radio
                int relayed = Radio.relay(port);
                System.setProperty("xiaot.server", "http://127.0.0.1:" + relayed + "/");
                System.setProperty("http.proxyHost", "127.0.0.1");
                System.setProperty("http.proxyPort", String.valueOf(relayed));
                System.setProperty("https.proxyHost", "127.0.0.1");
                System.setProperty("https.proxyPort", String.valueOf(Radio.relay(server.TlsTunnel.start(port))));
                javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(server.TlsTunnel.trustingContext().getSocketFactory());
            }
            Application app = RuntimeEnvironment.getApplication();
            String named = System.getProperty("xiaot.host.activity", "");
            Intent start = named.isEmpty()
                    ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent().setClassName(app, named);
            if (start == null) throw new IllegalStateException("no launcher activity in the manifest");
            // the person allows what the app asks for, drawing over other apps too
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (asked != null) shadowOf(app).grantPermissions(asked);
            ShadowSettings.setCanDrawOverlays(true);
            // frames come when the clock reaches them; an unpaused choreographer moves the clock itself on each frame,
            // so a running animation would race through its whole length within one wait
            ShadowChoreographer.setPaused(true);
            launch(start);
            report("start");
            for (String step : System.getProperty("xiaot.host.steps", "").split("\n")) {
                step(step);
            }
            if (Boolean.getBoolean("xiaot.host.stdin")) {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
                for (String step; (step = in.readLine()) != null; ) step(step);
            }
        }

        private void step(String step) throws Exception {
            step = step.trim();
            if (step.isEmpty() || step.startsWith("#")) return;
            try {
                perform(step);
            } catch (IllegalArgumentException e) {
                System.out.println("!! " + e.getMessage());
            }
            report(step);
        }

        private void launch(Intent intent) throws Exception {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            int mode = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            // a singleTop screen on top, or a singleTask one anywhere, takes the intent itself; those above it close
            for (ActivityController<? extends Activity> shown : stack) {
                if (shown.get().getClass() != cls || shown.get().isFinishing()) continue;
                if (mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_TOP && shown == stack.peek()) {
                    boolean onTop = shown == stack.peek();
                    while (stack.peek() != shown) stack.pop().pause().stop().destroy();
                    if (onTop) shown.pause();
                    else shown.restart();
                    shown.newIntent(intent).resume();
                    return;
                }
                break;
            }
            if (!stack.isEmpty()) stack.peek().pause().stop();
            stack.push(Robolectric.buildActivity(cls, intent).setup());
        }

        private Activity top() {
            return stack.peek().get();
        }

        private void perform(String step) throws Exception {
            if (step.equals("back")) {
                // the back key goes to the window in front, as the phone's key does
                View front = front();
                if (front == null) front = top().getWindow().getDecorView();
                front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            } else if (step.startsWith("wait:")) {
                settle(Long.parseLong(step.substring(5)));
            } else if (step.startsWith("tap:")) {
                View view = find(step.substring(4));
                String text = step.substring(4).replaceAll("@\\d+$", "").replace("\"", "");
                int link = view instanceof TextView && !text.contentEquals(((TextView) view).getText()) ? link(((TextView) view).getText(), text) : -1;
                if (link >= 0) touch((TextView) view, link);
                else tap(view, step);
            } else if (step.startsWith("push:")) {
                // the push service: the person opens a notification whose extras are the given JSON
                Intent push = new Intent(JPushInterface.ACTION_RECEIVE);
                push.putExtra(JPushInterface.EXTRA_KIND, JPushInterface.KIND_NOTIFICATION_OPENED);
                push.putExtra(JPushInterface.EXTRA_EXTRA, step.substring(5));
                JPushInterface.deliver(top(), push);
            } else if (step.startsWith("type:")) {
                int eq = step.indexOf('=');
                View view = find(step.substring(5, eq));
                // a field that wraps its EditText (e.g. SEditTextLayout) takes the text in its first EditText
                View field = firstEditText(view);
                if (field == null && view instanceof TextView) field = view;
                if (field == null) throw new IllegalArgumentException("nothing to type into: " + step);
                ((TextView) field).setText(step.substring(eq + 1));
            } else if (step.startsWith("scroll:") && step.indexOf('=') < 0) {
                // a person's swipe: the scrolling page around the view moves until the view shows
                View view = find(step.substring(7), false);
                view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            } else if (step.startsWith("scroll:")) {
                int eq = step.indexOf('=');
                View view = find(step.substring(7, eq));
                int position = Integer.parseInt(step.substring(eq + 1));
                if (view instanceof RecyclerView) ((RecyclerView) view).scrollToPosition(position);
                else if (view instanceof ViewPager) ((ViewPager) view).setCurrentItem(position);
                else if (view instanceof AbsListView) ((AbsListView) view).setSelection(position);
                else throw new IllegalArgumentException("no list or pager to scroll: " + step);
            } else if (step.startsWith("pick:")) {
                File picture = new File(step.substring(5)).getAbsoluteFile();
                if (!picture.isFile()) throw new IllegalArgumentException("no such picture: " + picture);
                PhoneCamera.picture = picture;
            } else if (step.equals("net:on") || step.equals("net:off")) {
                // the person switches the phone's WiFi on, or all its networks off
                Application app = RuntimeEnvironment.getApplication();
                Radio.switchTo(step.equals("net:on"));
                shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(step.equals("net:off") ? null
                        : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
                app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            } else if (step.startsWith("mic:")) {
                hear(new File(step.substring(4)));
            } else {
                throw new IllegalArgumentException("unknown step: " + step);
            }
        }

        /** A finger on the view: it reaches the clickable view or list row around it, if that shows. */
        private void tap(View view, String step) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (!reachable(v)) break;
                if (v.isClickable()) {
                    if (v.isEnabled()) v.performClick();
                    return;
                }
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
            throw new IllegalArgumentException("nothing to tap: " + step);
        }

        /** Where the text starts in a longer text that a link (ClickableSpan) of it holds, or -1. */
        private static int link(CharSequence shown, String text) {
            int start = text.isEmpty() ? -1 : shown.toString().indexOf(text);
            return start >= 0 && shown instanceof Spanned && ((Spanned) shown).getSpans(start, start + text.length(), ClickableSpan.class).length > 0 ? start : -1;
        }

        /** A finger on the text's letter at this offset, where it is drawn: down and up on the window it shows in. */
        private void touch(TextView view, int offset) {
            Layout layout = view.getLayout();
            int line = layout.getLineForOffset(offset);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            float x = at[0] + view.getTotalPaddingLeft() - view.getScrollX() + (layout.getPrimaryHorizontal(offset) + layout.getPrimaryHorizontal(offset + 1)) / 2;
            float y = at[1] + view.getTotalPaddingTop() - view.getScrollY() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
            long now = SystemClock.uptimeMillis();
            for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
                view.getRootView().dispatchTouchEvent(event);
                event.recycle();
            }
        }

        private boolean reachable(View view) {
            return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
        }

        private View firstEditText(View view) {
            if (view instanceof EditText) return view;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = firstEditText(((ViewGroup) view).getChildAt(i));
                    if (found != null) return found;
                }
            }
            return null;
        }

        /** From the app's next recording on, the microphone hears the WAV at its real pace, then silence. */
        private void hear(File wav) {
            if (!wav.isFile()) throw new IllegalArgumentException("no such sound: " + wav);
            short[] samples = WavFile.readMonoSamples(wav);
            ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
                private long startedAt;
                private int next;

                @Override
                public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                    // a read waits until its sound has been heard: 16 samples a millisecond since the first read
                    if (startedAt == 0) startedAt = System.currentTimeMillis();
                    long heard = startedAt + (next + size / 2) / 16;
                    try {
                        Thread.sleep(Math.max(0, heard - System.currentTimeMillis()));
                    } catch (InterruptedException e) {
                        return 0;
                    }
                    for (int i = offset; i + 1 < offset + size; i += 2, next++) {
                        short value = next < samples.length ? samples[next] : 0;
                        buffer[i] = (byte) value;
                        buffer[i + 1] = (byte) (value >> 8);
                    }
                    return size;
                }
            });
        }

        /** The window in front of the top screen (its newest dialog or popup that shows), or null. */
        private View front() {
            List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
            Collections.reverse(windows);
            for (View window : windows) {
                if (window != top().getWindow().getDecorView() && window.getVisibility() == View.VISIBLE
                        && owner(window.getContext()) == top()) return window;
            }
            return null;
        }

        private static Context owner(Context context) {
            while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
            return context;
        }

        /** The first view with this id (or text) that a finger reaches (the Nth with ID@N). */
        private View find(String target) {
            return find(target, true);
        }

        /** The first view with this id (or text) (the Nth with ID@N): only among those a finger reaches, or on the whole page. */
        private View find(String target, boolean reached) {
            String asked = target;
            View root = front();
            if (root == null) root = top().getWindow().getDecorView();
            int nth = 1;
            if (target.matches(".*@\\d+")) {
                nth = Integer.parseInt(target.substring(target.lastIndexOf('@') + 1));
                target = target.substring(0, target.lastIndexOf('@'));
            }
            boolean text = target.startsWith("\"");
            target = target.replace("\"", "");
            int id = text ? 0 : top().getResources().getIdentifier(target, "id", top().getPackageName());
            List<View> found = new ArrayList<>();
            match(root, id, target, found);
            if (found.size() < nth) throw new IllegalArgumentException(found.isEmpty() ? "nothing shows " + target : "only " + found.size() + " show " + target);
            for (View view : found) if ((!reached || reachable(view)) && --nth == 0) return view;
            throw new IllegalArgumentException(asked + " is out of reach (outside what its page shows); scroll:" + asked + " brings it into sight");
        }

        private void match(View view, int id, String text, List<View> found) {
            if (view.getVisibility() != View.VISIBLE) return;
            // an empty field is known by its hint
            // no name at all: the fields, in the order they show
            if (id != 0 ? view.getId() == id : text.isEmpty() ? view instanceof EditText : view instanceof TextView && (text.contentEquals(((TextView) view).getText()) || link(((TextView) view).getText(), text) >= 0
                    || view instanceof EditText && ((EditText) view).length() == 0 && text.equals(String.valueOf(((EditText) view).getHint())))) found.add(view);
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) match(((ViewGroup) view).getChildAt(i), id, text, found);
            }
        }

        /**
         * Lets the phone's clock move with the wall clock and the main looper run what is due, follows started and
         * finished screens (handing each result to the screen that asked for it), answers the album and camera,
         * and reports the signal strength to whoever listens.
         */
        private void settle(long millis) throws Exception {
            long end = System.currentTimeMillis() + millis;
            do {
                // the clock moves while the phone waits, never in a jump past what its threads could do meanwhile
                long now = System.currentTimeMillis();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(now - clock, 100)));
                clock = now;
                TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
                shadowOf(phone).setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(
                        Collections.singletonList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-90).setRssi(-60).build())).build());
                // Robolectric hands the newest start first; the screens open in the order they were started
                Deque<Intent> started = new ArrayDeque<>();
                for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.push(next);
                for (Intent next : started) {
                    if (next.getComponent() != null) launch(next);
                    else answer(next);
                }
                // finished screens leave the stack; the one that comes to the top gets the result it asked for
                for (ActivityController<? extends Activity> done : new ArrayList<>(stack)) {
                    if (stack.size() == 1 || !done.get().isFinishing()) continue;
                    boolean wasTop = done == stack.peek();
                    stack.remove(done);
                    if (wasTop) done.pause().stop();
                    done.destroy();
                    if (!wasTop) continue;
                    stack.peek().restart();
                    deliver(done.getIntent(), shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                    stack.peek().resume();
                }
                Thread.sleep(50);
            } while (System.currentTimeMillis() < end);
        }

        /** Another app's screen: the gallery or camera gives the picked file, the others come back with nothing. */
        private void answer(Intent intent) throws Exception {
            String action = String.valueOf(intent.getAction());
            boolean album = action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT) || action.equals(Intent.ACTION_OPEN_DOCUMENT);
            boolean camera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
            System.out.println("   [another app: " + action + (album || camera ? PhoneCamera.picture == null ? ", nothing picked" : ", " + PhoneCamera.picture : "") + "]");
            if ((!album && !camera) || PhoneCamera.picture == null) {
                deliver(intent, Activity.RESULT_CANCELED, null);
                return;
            }
            Intent data = new Intent();
            if (album) {
                data.setData(Uri.fromFile(PhoneCamera.picture));
            } else {
                Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                if (output != null) {
                    try (OutputStream out = top().getContentResolver().openOutputStream(output)) {
                        out.write(Files.readAllBytes(PhoneCamera.picture.toPath()));
                    }
                }
                data.putExtra("data", BitmapFactory.decodeFile(PhoneCamera.picture.getPath()));
            }
            PhoneCamera.picture = null;
            deliver(intent, Activity.RESULT_OK, data);
        }

        /** Hands a finished screen's result to the top screen, if it started that one for a result. */
        private void deliver(Intent started, int code, Intent data) {
            try {
                shadowOf(top()).receiveResult(started, code, data);
            } catch (RuntimeException notForResult) {
                // started without asking for a result
            }
        }

        private void report(String step) throws Exception {
            settle(1500);
            Activity activity = top();
            List<String> texts = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), texts);
            View front = front();
            if (front != null) {
                texts.add("-- dialog:");
                collect(front, texts);
            }
            List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
            for (Toast toast : shown.subList(toasts, shown.size())) {
                texts.add("-- toast:");
                if (toast.getView() != null) collect(toast.getView(), texts);
                else texts.add(ReflectionHelpers.getField(shadowOf(toast), "text"));
            }
            toasts = shown.size();
            System.out.println("== " + step + " -> " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
            for (String text : texts) System.out.println("   " + text);
            View decor = activity.getWindow().getDecorView();
            if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                decor.draw(new Canvas(bitmap));
                File dir = new File("target/screens");
                dir.mkdirs();
                File png = new File(dir, String.format("%02d.png", shot++));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("   [screen: " + png.getPath() + "]");
            }
            System.out.flush();
        }

        private void collect(View view, List<String> texts) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof WebView) texts.add("[page: " + shadowOf((WebView) view).getLastLoadedUrl() + "]");
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                String id = view.getId() > 0 ? resourceName(view) : "";
                if (text.length() > 0) texts.add((view instanceof EditText ? "[edit" + id + "] " : id.isEmpty() ? "" : "[" + id.substring(1) + "] ") + text);
                else if (view instanceof EditText) texts.add("[edit" + id + "] (" + ((EditText) view).getHint() + ")");
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }

        private String resourceName(View view) {
            try {
                return " " + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException e) {
                return "";
            }
        }
    }
}
