package com.galnerex.xiaot.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of the app's start: the phone's screen and touch. It starts the backend replacement and the app
 * from its launcher (or from the activity named with --activity) under Robolectric, then takes steps, one per
 * argument or per line of a file (--steps FILE): {@code tap:ID_NAME}, {@code tap:"TEXT"} (or a text that is no id name), {@code type:ID_NAME=TEXT},
 * {@code back}, {@code wait:MS}, {@code push:EXTRAS_JSON} (a push notification opened). After each step it prints the current activity and the texts on screen and writes a
 * PNG of the screen to target/screens/. Run: {@code mvn -B -q test-compile exec:java -Dexec.args="STEPS..."}.
 */
public class AppHost {

    public static void main(String[] args) throws Exception {
        List<String> steps = new ArrayList<>();
        String activity = "";
        for (int i = 0; i < args.length; i++) {
            if ("--activity".equals(args[i])) {
                activity = args[++i];
            } else if ("--steps".equals(args[i])) {
                steps.addAll(Files.readAllLines(new File(args[++i]).toPath(), StandardCharsets.UTF_8));
            } else {
                steps.add(args[i]);
            }
        }
        System.setProperty("xiaot.host.activity", activity);
        System.setProperty("xiaot.host.steps", String.join("\n", steps));
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        if (System.getProperty("xiaot.server") == null) {
            int port = server.XiaotServer.start(0);
            System.setProperty("xiaot.server", "http://127.0.0.1:" + port + "/");
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(server.TlsTunnel.start(port)));
            javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(server.TlsTunnel.trustingContext().getSocketFactory());
        }
        Result result = JUnitCore.runClasses(Session.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** One run of the app inside Robolectric's sandbox. */
    @RunWith(RobolectricTestRunner.class)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
        private int shot;

        @Test
        public void run() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            String named = System.getProperty("xiaot.host.activity", "");
            Intent start = named.isEmpty()
                    ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                    : new Intent().setClassName(app, named);
            if (start == null) throw new IllegalStateException("no launcher activity in the manifest");
            // the person allows what the app asks for
            String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (asked != null) shadowOf(app).grantPermissions(asked);
            launch(start);
            report("start");
            for (String step : System.getProperty("xiaot.host.steps", "").split("\n")) {
                step = step.trim();
                if (step.isEmpty() || step.startsWith("#")) continue;
                perform(step);
                report(step);
            }
        }

        private void launch(Intent intent) throws ClassNotFoundException {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) stack.peek().pause().stop();
            stack.push(Robolectric.buildActivity(cls, intent).setup());
        }

        private Activity top() {
            return stack.peek().get();
        }

        private void perform(String step) throws Exception {
            if (step.equals("back")) {
                top().onBackPressed();
            } else if (step.startsWith("wait:")) {
                settle(Long.parseLong(step.substring(5)));
            } else if (step.startsWith("tap:")) {
                View view = find(step.substring(4));
                while (view != null && !view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
                if (view == null) throw new IllegalArgumentException("nothing to tap: " + step);
                view.performClick();
            } else if (step.startsWith("push:")) {
                // the push service: the person opens a notification whose extras are the given JSON
                Intent push = new Intent(JPushInterface.ACTION_RECEIVE);
                push.putExtra(JPushInterface.EXTRA_KIND, JPushInterface.KIND_NOTIFICATION_OPENED);
                push.putExtra(JPushInterface.EXTRA_EXTRA, step.substring(5));
                JPushInterface.deliver(top(), push);
            } else if (step.startsWith("type:")) {
                int eq = step.indexOf('=');
                View view = find(step.substring(5, eq));
                // a field that wraps its EditText (e.g. VerificationEditView) takes the text in it
                if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) view = ((ViewGroup) view).getChildAt(0);
                if (!(view instanceof TextView)) throw new IllegalArgumentException("nothing to type into: " + step);
                ((TextView) view).setText(step.substring(eq + 1));
            } else {
                throw new IllegalArgumentException("unknown step: " + step);
            }
        }

        /** The dialog the top screen shows, or null. */
        private Dialog dialog() {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog == null || !dialog.isShowing()) return null;
            Context context = dialog.getContext();
            while (context != top() && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
            return context == top() ? dialog : null;
        }

        private View find(String target) {
            View root = dialog() != null ? dialog().getWindow().getDecorView() : top().getWindow().getDecorView();
            if (target.startsWith("\"")) return findText(root, target.replace("\"", ""));
            int id = top().getResources().getIdentifier(target, "id", top().getPackageName());
            return id == 0 ? findText(root, target) : root.findViewById(id);
        }

        private View findText(View view, String text) {
            if (view.getVisibility() != View.VISIBLE) return null;
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    View found = findText(((ViewGroup) view).getChildAt(i), text);
                    if (found != null) return found;
                }
            }
            return null;
        }

        /** Lets the main looper run what the app's threads and the backend posted, then follows started and finished screens. */
        private void settle(long millis) throws Exception {
            long end = System.currentTimeMillis() + millis;
            do {
                shadowOf(Looper.getMainLooper()).idle();
                // Robolectric hands the newest start first; the screens open in the order they were started
                Deque<Intent> started = new ArrayDeque<>();
                for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.push(next);
                for (Intent next : started) if (next.getComponent() != null) launch(next);
                while (stack.size() > 1 && top().isFinishing()) {
                    stack.pop().pause().stop().destroy();
                    stack.peek().restart().resume();
                }
                Thread.sleep(50);
            } while (System.currentTimeMillis() < end);
        }

        private void report(String step) throws Exception {
            settle(1500);
            Activity activity = top();
            List<String> texts = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), texts);
            if (dialog() != null) {
                texts.add("-- dialog:");
                collect(dialog().getWindow().getDecorView(), texts);
            }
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
        }

        private void collect(View view, List<String> texts) {
            if (view.getVisibility() != View.VISIBLE) return;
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
