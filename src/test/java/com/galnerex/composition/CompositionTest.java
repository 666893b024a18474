/*
 * Runs the composition screens against a local backend whose address comes from the
 * AppConfig.SERVER_PROPERTY system property, while PayCompositionState holds the server's per-user
 * and saved-composition data for setting up and checking. Before each test the JVM http proxy
 * points at the backend and the https proxy at a TlsTunnel in front of it, with HTTPS connections
 * trusting its certificate; after each test all of that is undone. The screen tests log in, route
 * to a screen and step through the started activities with launchStarted, waiting with until,
 * which alternates network settling and main-looper idling. Photos are made as white
 * BufferedImages, written as PNG and fed back through the album's pick result. The parser and
 * segmenter tests call CorrectionJsonParser and CorrectionSegmenter directly, with no screens.
 */
package com.galnerex.composition;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.dialog.CorrectErrorDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.composition.entity.WordSegment;
import com.galnerex.composition.parser.CorrectionJsonParser;
import com.galnerex.composition.parser.CorrectionSegmenter;
import com.ixnevel.corelib.core.network.service.composition.entity.XSCorrectInfoEntity;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.xiaot.host.AppTestCase;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONArray;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import server.PayCompositionState;
import server.TlsTunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The composition screens against the backend replacement, which also answers the OCR host
 * (through the JVM's http proxy setting) and the essay-evaluation service's https address
 * (through the https proxy setting and its TLS tunnel).
 */
public class CompositionTest extends AppTestCase {

    private static SSLSocketFactory sDefaultFactory;

    @Before
    public void outsideHosts() throws Exception {
        String server = System.getProperty(AppConfig.SERVER_PROPERTY);
        int port = Integer.parseInt(server.replaceAll(".*:(\\d+)/$", "$1"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("https.proxyHost", "127.0.0.1");
        // HTTPS goes to whatever local port TlsTunnel.start reports for a tunnel in front of the
        // backend's port.
        System.setProperty("https.proxyPort", String.valueOf(TlsTunnel.start(port)));
        // Saved only once, so later runs don't store the trusting factory installed below as the
        // default.
        if (sDefaultFactory == null) {
            sDefaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(TlsTunnel.trustingContext().getSocketFactory());
    }

    @After
    public void noOutsideHosts() {
        // Stops the tunnel, clears all four proxy properties and restores the saved factory, so a
        // later test starts from plain JVM networking.
        TlsTunnel.stop();
        for (String key : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(key);
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(sDefaultFactory);
    }

    @Test
    public void tabPhotoGoesToOcrWhichFindsNoText() throws Exception {
        logIn("13800000001", "123456");
        XSCompositionCorrectActivity tab = openTab();
        tab.findViewById(R.id.ivTakePic).performClick();
        // peek leaves the intent queued, so launchStarted can still take it.
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        XSTakePictureActivity photo = launchStarted(XSTakePictureActivity.class);

        pickAndSend(photo, page(300, 400));
        // A blank 300x400 page holds no text, so the expected outcome is the CorrectErrorDialog
        // showing.
        until(() -> ShadowDialog.getLatestDialog() instanceof CorrectErrorDialog && ShadowDialog.getLatestDialog().isShowing());
        // Even a read that found nothing counts one correction against the user on the server.
        assertEquals(1, PayCompositionState.user("13800000001").get("corrections_used").getAsInt());
    }

    @Test
    public void usedUpCorrectionsKeepThePhotoScreenShut() throws Exception {
        logIn("13800000001", "123456");
        // Sets the server-side count before the tab opens, so the tab sees the used-up state from
        // its first load.
        PayCompositionState.user("13800000001").addProperty("corrections_used", 5);
        XSCompositionCorrectActivity tab = openTab();
        tab.findViewById(R.id.ivTakePic).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        // Unlike peek, get takes the queued intent; null means the photo screen was never started.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void practiceEssayIsSavedAndListedInTheRecords() throws Exception {
        logIn("13800000001", "123456");
        XSCompositionCorrectActivity tab = openTab();
        // the editor as the photo screen opens it with the text OCR read
        XSEditCompositionActivity.start(tab, "I like my scool.", false, null);
        XSEditCompositionActivity edit = launchStarted(XSEditCompositionActivity.class);
        ((SToolBar) edit.findViewById(R.id.sToolBar)).getRightView().performClick();
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);

        XSCorrectPreActivity pre = launchStarted(XSCorrectPreActivity.class);
        // The pre screen lists the essay word by word, so the misspelt word shows as one item with
        // its trailing period.
        until(() -> allTexts(pre.findViewById(R.id.rvComposition)).contains("scool."));
        ((SToolBar) pre.findViewById(R.id.sToolBar)).getRightView().performClick();
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // Confirming on the pre screen saved exactly one composition on the server before the
        // records screen opened.
        assertEquals(1, PayCompositionState.compositions().size());

        XSCorrectRecordActivity records = launchStarted(XSCorrectRecordActivity.class);
        until(() -> allTexts(records.findViewById(R.id.rvCorrectRecord)).contains("I like my scool."));
        ((RecyclerView) records.findViewById(R.id.rvCorrectRecord)).getChildAt(0).performClick();
        launchStarted(XSCorrectPreActivity.class);
    }

    @Test
    public void emptyEssayAndAWrongSecretAreRefused() throws Exception {
        logIn("13800000001", "123456");
        XSCompositionCorrectActivity tab = openTab();
        XSEditCompositionActivity.start(tab, "", false, null);
        XSEditCompositionActivity edit = launchStarted(XSEditCompositionActivity.class);
        View submit = ((SToolBar) edit.findViewById(R.id.sToolBar)).getRightView();
        submit.performClick();
        // Empty text is refused with this toast right after the click, with no wait.
        assertEquals("请先输入作文再批改", ShadowToast.getTextOfLatestToast());

        // Swaps the config for one whose engine_app_secret the service does not accept. The second
        // submit, now with text, then fails with a toast and starts no screen.
        AppConfig.getInstance().setConfigData("{\"engine_app_secret\":\"not-the-secret\"}");
        ((EditText) edit.findViewById(R.id.etContent)).setText("I like my school.");
        submit.performClick();
        until(() -> "应用信息错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void parsersReadTheServicesAnswers() {
        String warrant = "{\"errId\":0,\"response\":{\"errorId\":0,\"data\":{\"warrant_id\":\"w1\",\"expire_at\":\"7200\"}}}";
        String refused = "{\"errId\":0,\"response\":{\"errorId\":10001,\"message\":\"签名错误\"}}";
        String down = "{\"errId\":503,\"message\":\"服务忙\"}";
        // As asserted, isSuccess is false for the answer carrying a warrant and true for both the
        // errorId 10001 answer and the errId 503 answer. parseErrorMessage reads the message
        // either from the nested response or from the top level.
        assertFalse(CorrectionJsonParser.isSuccess(warrant));
        assertEquals("w1", CorrectionJsonParser.parseWarrant(warrant).text);
        assertTrue(CorrectionJsonParser.isSuccess(refused));
        assertEquals("签名错误", CorrectionJsonParser.parseErrorMessage(refused));
        assertTrue(CorrectionJsonParser.isSuccess(down));
        assertEquals("服务忙", CorrectionJsonParser.parseErrorMessage(down));

        // Each array element is a JSON string for one page, holding
        // data.block[].line[].word[].content. extractText appends every content followed by a
        // space, so My and home give "My home " with a trailing space.
        JSONArray found = new JSONArray().put("{\"data\":{\"block\":[{\"line\":[{\"word\":[{\"content\":\"My\"},{\"content\":\"home\"}]}]}]}}");
        JSONArray none = new JSONArray().put("{\"data\":{\"block\":[]}}");
        assertTrue(CorrectionJsonParser.hasLines(found));
        assertEquals("My home ", CorrectionJsonParser.extractText(found));
        // An empty block array counts as no lines.
        assertFalse(CorrectionJsonParser.hasLines(none));
        // a block the reader found no line in is passed over
        JSONArray twoBlocks = new JSONArray().put("{\"data\":{\"block\":[{\"line\":[{\"word\":[{\"content\":\"My\"}]}]},{}]}}");
        assertEquals("My ", CorrectionJsonParser.extractText(twoBlocks));

        // a correction that ends its sentence keeps its words
        String corrected = "{\"response\":{\"details\":[{\"pare_id\":0,\"sent_id\":0,\"origin\":\"I like it very\","
                + "\"errors\":[[\"substitution\",[2,3],\"it very much\",\"\"]]}]}}";
        List<WordSegment> words = new CorrectionSegmenter().buildSegments(corrected, true);
        assertEquals(3, words.size());
        assertEquals("it very", words.get(2).text);
    }

    @Test
    public void recordStatesComeBackOnTheirWords() {
        String result = "{\"response\":{\"details\":[{\"pare_id\":0,\"sent_id\":0,\"origin\":\"i has a scool\","
                + "\"errors\":[[\"uppercase\",0,\"I\",\"\"],[\"verb-form\",1,\"have\",\"\"],[\"typo\",3,\"school\",\"\"]]}]}}";
        CorrectionSegmenter segmenter = new CorrectionSegmenter();
        List<WordSegment> words = segmenter.buildSegments(result, true);
        List<XSCorrectInfoEntity> infos = new ArrayList<>();
        // Pairs error ids 0, 1 and 2 with statuses 0, 1 and 2, matching the three errors in order.
        for (int status = 0; status < 3; status++) {
            XSCorrectInfoEntity info = new XSCorrectInfoEntity();
            info.error_id = status;
            info.error_status = status;
            infos.add(info);
        }
        // Traced through the asserts: status 0 leaves word 0 as ERROR_NO_SELECT, and status 1
        // makes word 1 CORRECT_NO_SELECT with its text replaced by have. The unerrored a at index
        // 2 stays NORMAL, and status 2 makes word 3 REFUSE_NO_SELECT, keeping the original scool.
        segmenter.applyCorrectStatus(words, infos);
        assertEquals(WordSegment.WordState.ERROR_NO_SELECT, words.get(0).state);
        assertEquals(WordSegment.WordState.CORRECT_NO_SELECT, words.get(1).state);
        assertEquals("have", words.get(1).text);
        assertEquals(WordSegment.WordState.NORMAL, words.get(2).state);
        assertEquals(WordSegment.WordState.REFUSE_NO_SELECT, words.get(3).state);
        assertEquals("scool", words.get(3).text);
    }

    /** The composition tab through its route, with the camera allowed. */
    private XSCompositionCorrectActivity openTab() {
        // Granted before the route opens the tab, so the permission is already held when its photo
        // button is used.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        AppRouter.getInstance().openCompositionCorrect();
        return launchStarted(XSCompositionCorrectActivity.class);
    }

    @Test
    public void homeworkEssayIsCorrectedSubmittedAndScored() throws Exception {
        logIn("13800000001", "123456");
        // The seeded result for homework 502 supplies the result id. The 186 passed to the route
        // is the key the submitted answer is later stored under.
        String resultId = PayCompositionState.result("13800000001", "502").get("result_id").getAsString();
        AppRouter.getInstance().openCompositionWorkDetail(resultId, "My family 作文", "186");
        XSCompositionWorkDetailActivity work = launchStarted(XSCompositionWorkDetailActivity.class);
        until(() -> allTexts(work.findViewById(R.id.rvDesc)).contains("Write about your family."));

        work.findViewById(R.id.tvEdit).performClick();
        XSEditCompositionActivity edit = launchStarted(XSEditCompositionActivity.class);
        ((EditText) edit.findViewById(R.id.etContent)).setText("my family has three people. My father is a doctr.");
        // The counter counts the typed words: "my family has three people. My father is a doctr."
        // has 10.
        assertEquals("10个单词", ((TextView) edit.findViewById(R.id.tvNum)).getText().toString());
        edit.findViewById(R.id.tvCorrect).performClick();
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);

        XSCorrectPreActivity pre = launchStarted(XSCorrectPreActivity.class);
        // One fixed wait instead of until; the word list is then read as it stands.
        shown(500);
        List<String> words = allTexts(pre.findViewById(R.id.rvComposition));
        assertTrue(words.toString(), words.contains("doctr."));
        String score = ((TextView) pre.findViewById(R.id.tvScore)).getText().toString();
        // tap rather than performClick, so the submit button must be laid out on screen.
        tap(pre.findViewById(R.id.tvSubmit));
        Dialog tip = ShadowDialog.getLatestDialog();
        // The tip names two unfixed errors; clicking 提交 in it submits anyway.
        assertTrue(allTexts(tip.getWindow().getDecorView()).contains("您还有2处错误没有修改是否继续提交？"));
        click(tip.getWindow().getDecorView(), "提交");
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);

        JsonObject answer = PayCompositionState.result("13800000001", "502").getAsJsonObject("answers")
                .getAsJsonObject("186").getAsJsonObject("e1");
        // The score shown on the pre screen must equal the one the server stored under answers,
        // 186, e1. The score detail screen must then show it again.
        assertEquals(score, answer.get("score").getAsString());
        XSCompositionScoreDetailActivity detail = launchStarted(XSCompositionScoreDetailActivity.class);
        until(() -> score.equals(((TextView) detail.findViewById(R.id.tvScore)).getText().toString()));
    }

    @Test
    public void homeworkPhotoIsReadCorrectedAndScored() throws Exception {
        logIn("13800000001", "123456");
        String resultId = PayCompositionState.result("13800000001", "502").get("result_id").getAsString();
        AppRouter.getInstance().openCompositionWorkDetail(resultId, "My family 作文", "186");
        XSCompositionWorkDetailActivity work = launchStarted(XSCompositionWorkDetailActivity.class);
        until(() -> allTexts(work.findViewById(R.id.rvDesc)).contains("Write about your family."));
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        tap(work.findViewById(R.id.llSpot));
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        XSTakePictureActivity photo = launchStarted(XSTakePictureActivity.class);

        // printed in the OCR's font, inside the crop frame (which starts on the middle half of the picture)
        String[] lines = {"My family has three people.", "My father is a doctr.", "We like to go hiking (5 km)!"};
        // The 1200x600 page gets three lines at x 320, with baselines at 200, 240 and 280.
        BufferedImage page = page(1200, 600);
        Graphics2D pen = page.createGraphics();
        pen.setColor(Color.BLACK);
        pen.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 28));
        for (int i = 0; i < lines.length; i++) {
            pen.drawString(lines[i], 320, 200 + 40 * i);
        }
        pickAndSend(photo, page);
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        XSEditCompositionActivity edit = launchStarted(XSEditCompositionActivity.class);
        // The read text must be the three lines joined by single spaces; trim drops any leading or
        // trailing whitespace.
        assertEquals(String.join(" ", lines), ((EditText) edit.findViewById(R.id.etContent)).getText().toString().trim());

        edit.findViewById(R.id.tvCorrect).performClick();
        until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        XSCorrectPreActivity pre = launchStarted(XSCorrectPreActivity.class);
        until(() -> allTexts(pre.findViewById(R.id.rvComposition)).contains("doctr."));
        // A positive number in the score view shows that the read text was corrected and scored.
        assertTrue(Integer.parseInt(((TextView) pre.findViewById(R.id.tvScore)).getText().toString()) > 0);
    }

    /** A white page of the given size. */
    private static BufferedImage page(int width, int height) {
        // A new TYPE_INT_RGB image starts all black, so the whole page is filled white.
        BufferedImage page = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D pen = page.createGraphics();
        pen.setColor(Color.WHITE);
        pen.fillRect(0, 0, width, height);
        return page;
    }

    /** Picks the picture from the album, as a PNG file, and confirms it as the photo to read. */
    private void pickAndSend(XSTakePictureActivity photo, BufferedImage picture) throws Exception {
        tap(photo.findViewById(R.id.ivAlbum));
        // The album tap must start an ACTION_PICK for result; its intent is kept so it can be
        // answered.
        Intent pick = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, shadowOf(app()).getNextStartedActivity().getAction());
        File file = new File(app().getCacheDir(), "essay.png");
        ImageIO.write(picture, "png", file);
        // Answers the pick with RESULT_OK and the PNG's file URI as data, as an album would.
        shadowOf(photo).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Gives the picture time to load and lay out, since tap needs the confirm button on
        // screen.
        shown(200);
        tap(photo.findViewById(R.id.rlSure));
    }

    /** Clicks the view as a person's tap reaches it: shown, with a size, on the screen. */
    private static void tap(View view) {
        Rect onScreen = new Rect();
        // Fails with the view's description if it is hidden, outside the window or zero-size,
        // cases where a bare performClick would still fire.
        assertTrue("not on the screen: " + view, view.isShown() && view.getGlobalVisibleRect(onScreen) && !onScreen.isEmpty());
        view.performClick();
    }

    /** Lets network answers arrive and the screens lay out until the condition holds (20 s at most). */
    private void until(Callable<Boolean> condition) throws Exception {
        // Runs at most 200 rounds of shown(100). The condition is checked after each wait, so one
        // wait always happens, and an AssertionError is thrown if it never holds.
        for (int i = 0; i < 200; i++) {
            shown(100);
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("timed out waiting");
    }

    /** Lets network answers arrive, then lets the screen lay out what they brought. */
    private void shown(long millis) throws InterruptedException {
        settle(millis);
        // Advances the main looper by 100 ms, running the posts and delayed tasks that the answers
        // queued, such as layout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Clicks the first view under root whose text is text. */
    private static void click(View root, String text) {
        // A missing view fails with the sought text in the message rather than with a
        // NullPointerException.
        View view = find(root, text);
        assertNotNull("no view shows " + text, view);
        view.performClick();
    }

}
