// Stand-in for the speech-evaluation SDK (com.xs), which no registry serves. A plain stand-in of
// the scoring service: it records the microphone, and scores the recording (or a file it is
// given) against the reference text of the start configuration on the device, reporting through
// the listeners the app sets, and keeps each result with the service (the server API set, where
// the app's backend reads the evaluations of the answers handed in); while that service can't be
// reached, an evaluation ends in an error, as a cloud evaluation does.
package com.xs;

import android.content.Context;
import android.text.TextUtils;

import com.engine.EvalResult;
import com.engine.ServerType;
import com.xs.impl.OnEndCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import standin.media.PcmRecorder;
import standin.media.WavFile;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The evaluation engine. Set up with the setters and {@link #createEngine()} (which reports
 * onReady), then per evaluation: {@link #setStartCfg} with the JSON from {@link #buildStartJson}
 * (its "request" holds "coreType" and "refText"), {@link #setWavPath}, {@link #start()} to record
 * and {@link #stop()} to finish and score; or {@link #startWithPCMV1(String)} to score a WAV file
 * already recorded. Each evaluation has a token: onGetEvalTokenId, the result's "request_id"
 * (also in its params' request, and as the app's connect_id) and the EvalResult's token id all
 * carry it. The result is built by SpeechScorer
 * from the reference text and the recorded sound; it also holds "params" (the start
 * configuration), "refText", "audioUrl" (the recording's path) and "recordId".
 * Recordings are 16 kHz mono 16-bit WAV files: a wav path naming a directory gets one file per
 * token in it ("TOKEN.wav"), a path naming a file is written as is.
 */
public class SingEngine extends BaseSingEngine {

    private final Context context;

    private ResultListener listener;
    private OnEndCallback onEndCallback;
    private EvalReturnTokenIdCallback tokenIdCallback;

    private ServerType serverType = ServerType.CLOUD;
    private String serverApi;
    private boolean vadEnabled;
    private String vadResource;
    private boolean recordMute;
    private boolean httpDnsEnabled;
    private int httpDnsValue;
    private long serverTimeoutSeconds;
    private boolean needStop = true;
    private JSONObject initCfg;
    private JSONObject startCfg;
    private String wavPath;
    private String lastWavFile;
    private boolean ready;

    private PcmRecorder recorder;
    private String recordingToken;
    private JSONObject recordingCfg;
    /** Tokens whose results are still wanted; a cancel empties it. */
    private final Set<String> liveTokens = Collections.synchronizedSet(new HashSet<String>());
    private IjkMediaPlayer player;

    private SingEngine(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SingEngine newInstance(Context context) {
        return new SingEngine(context);
    }

    /** The directory recordings go to when the app names none. */
    public static String getWavDefaultPath(Context context) {
        File dir = new File(context.getFilesDir(), "xs_record");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public void setServerType(ServerType serverType) {
        this.serverType = serverType;
    }

    public void setOpenVad(boolean open, String resource) {
        this.vadEnabled = open;
        this.vadResource = resource;
    }

    public void setServerAPI(String serverApi) {
        this.serverApi = serverApi;
    }

    public void setRecordMute(boolean mute) {
        this.recordMute = mute;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setEnableHttpDns(boolean enable) {
        this.httpDnsEnabled = enable;
    }

    public void setHttpDnsValue(int value) {
        this.httpDnsValue = value;
    }

    public void setOnEndCallback(OnEndCallback onEndCallback) {
        this.onEndCallback = onEndCallback;
    }

    public void setServerTimeout(long seconds) {
        this.serverTimeoutSeconds = seconds;
    }

    public void setNeedStop(boolean needStop) {
        this.needStop = needStop;
    }

    public void setEvalReturnTokenIdCallback(EvalReturnTokenIdCallback callback) {
        this.tokenIdCallback = callback;
    }

    public JSONObject buildInitJson(String appKey, String secretKey) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("appKey", appKey);
        json.put("secretKey", secretKey);
        json.put("server", serverApi);
        json.put("serverType", serverType == null ? null : serverType.name());
        json.put("serverTimeout", serverTimeoutSeconds);
        return json;
    }

    public void setNewCfg(JSONObject cfg) {
        this.initCfg = cfg;
    }

    /** Finishes set-up and reports onReady from a thread of its own. */
    public void createEngine() {
        new Thread("sing-engine-init") {
            @Override
            public void run() {
                ready = true;
                ResultListener l = listener;
                if (l != null) {
                    l.onReady();
                }
            }
        }.start();
    }

    /** Wraps the app's request with the app and audio parts of a start configuration. */
    public JSONObject buildStartJson(String userId, JSONObject request) throws JSONException {
        JSONObject app = new JSONObject();
        app.put("applicationId", initCfg == null ? "" : initCfg.optString("appKey"));
        app.put("userId", userId);
        JSONObject audio = new JSONObject();
        audio.put("audioType", "wav");
        audio.put("sampleRate", WavFile.SAMPLE_RATE);
        audio.put("channel", WavFile.CHANNELS);
        audio.put("sampleBytes", 2);
        JSONObject json = new JSONObject();
        json.put("app", app);
        json.put("audio", audio);
        json.put("request", request);
        return json;
    }

    public void setStartCfg(JSONObject cfg) {
        this.startCfg = cfg;
    }

    public void setWavPath(String path) {
        this.wavPath = path;
    }

    /** The file of the latest recording, or the path set when nothing was recorded yet. */
    public String getWavPath() {
        return lastWavFile != null ? lastWavFile : wavPath;
    }

    /**
     * Starts recording for a new evaluation: tells the token, then onBegin, then each block of
     * sound and its loudness until {@link #stop()}.
     */
    public synchronized void start() {
        cancelRecording();
        final String token = newToken();
        final JSONObject cfg = startCfg;
        File file = targetFile(token);
        lastWavFile = file.getAbsolutePath();
        liveTokens.add(token);
        if (tokenIdCallback != null) {
            tokenIdCallback.onGetEvalTokenId(token);
        }
        final ResultListener l = listener;
        PcmRecorder next = new PcmRecorder(file, new PcmRecorder.Listener() {
            @Override
            public void onBuffer(byte[] data, int size) {
                if (l != null) {
                    l.onRecordingBuffer(data, size);
                    l.onUpdateVolume(PcmRecorder.decibels(data, size));
                }
            }
        });
        recorder = next;
        recordingToken = token;
        recordingCfg = cfg;
        // onBegin comes before the first block of sound, which the recorder's thread may hand on at once
        if (l != null) {
            l.onBegin();
        }
        try {
            next.start();
        } catch (IOException e) {
            recorder = null;
            fail(token, EvalResult.ERROR_RECORD, "record failed: " + e.getMessage());
        }
    }

    /** Stops recording and scores it; the result and end report follow from another thread. */
    public synchronized void stop() {
        PcmRecorder current = recorder;
        if (current == null) {
            return;
        }
        recorder = null;
        current.stop();
        if (listener != null) {
            listener.onRecordStop();
        }
        evaluate(recordingToken, recordingCfg, current.getFile(), current);
    }

    /**
     * Scores an existing WAV file with the current start configuration.
     *
     * @return the evaluation's token
     */
    public String startWithPCMV1(String filePath) {
        String token = newToken();
        liveTokens.add(token);
        lastWavFile = filePath;
        if (tokenIdCallback != null) {
            tokenIdCallback.onGetEvalTokenId(token);
        }
        evaluate(token, startCfg, filePath == null ? null : new File(filePath), null);
        return token;
    }

    /** Stops a running recording without scoring it. */
    public synchronized void cancelQuiet() {
        cancelRecording();
    }

    /** Same as {@link #cancelQuiet()}. */
    public void cancelQuietV1() {
        cancelQuiet();
    }

    /** Drops every evaluation still running, so no result or end report comes for them. */
    public void cancelNative() {
        liveTokens.clear();
    }

    /** Cancels everything and frees the engine. */
    public synchronized void deleteSafe() {
        cancelRecording();
        liveTokens.clear();
        stopPlayBack();
        ready = false;
    }

    /** Plays the latest recording; onPlayCompeleted follows when it ends. */
    public void playback() {
        String path = getWavPath();
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return;
        }
        stopPlayBack();
        IjkMediaPlayer next = new IjkMediaPlayer();
        next.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                next.start();
            }
        });
        next.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (listener != null) {
                    listener.onPlayCompeleted();
                }
            }
        });
        next.setDataSource(path);
        next._prepareAsync();
        player = next;
    }

    public void stopPlayBack() {
        IjkMediaPlayer current = player;
        player = null;
        if (current != null) {
            current.release();
        }
    }

    private void cancelRecording() {
        PcmRecorder current = recorder;
        recorder = null;
        if (current != null) {
            liveTokens.remove(recordingToken);
            current.stop();
        }
    }

    /**
     * Scores file on a thread of its own; a recording's file once its recorder has finished it (a stop asked from a
     * block of sound runs on the recorder's own thread, which can't wait for itself).
     */
    private void evaluate(final String token, final JSONObject cfg, final File file, final PcmRecorder recorder) {
        new Thread("sing-engine-eval") {
            @Override
            public void run() {
                if (recorder != null) {
                    recorder.awaitEnd();
                    if (recorder.getFailure() != null) {
                        fail(token, EvalResult.ERROR_RECORD, "record failed: " + recorder.getFailure().getMessage());
                        return;
                    }
                }
                JSONObject request = cfg == null ? null : cfg.optJSONObject("request");
                if (request == null || TextUtils.isEmpty(request.optString("coreType"))) {
                    fail(token, EvalResult.ERROR_PARAM, "no start configuration");
                    return;
                }
                short[] samples = file == null ? null : WavFile.readMonoSamples(file);
                if (samples == null) {
                    fail(token, EvalResult.ERROR_AUDIO, "audio not readable: " + file);
                    return;
                }
                JSONObject json;
                try {
                    String refText = request.optString("refText");
                    json = new JSONObject();
                    json.put("request_id", token);
                    json.put("tokenId", token);
                    json.put("recordId", token);
                    json.put("refText", refText);
                    json.put("audioUrl", file.getAbsolutePath());
                    // the start configuration, with the ids the service gives the evaluation
                    JSONObject params = new JSONObject(cfg.toString());
                    params.getJSONObject("request").put("request_id", token);
                    JSONObject app = params.optJSONObject("app");
                    if (app != null) {
                        app.put("connect_id", token);
                    }
                    json.put("params", params);
                    json.put("result", SpeechScorer.score(refText, request.optString("coreType"), samples));
                } catch (JSONException e) {
                    fail(token, EvalResult.ERROR_PARAM, e.getMessage());
                    return;
                }
                if (!keep(json)) {
                    fail(token, EvalResult.ERROR_SERVICE, "the evaluation service is unreachable");
                    return;
                }
                if (!liveTokens.remove(token)) {
                    return;
                }
                if (listener != null) {
                    listener.onResult(json);
                }
                if (onEndCallback != null) {
                    onEndCallback.onEnd(new EvalResult(token, 0, "ok"));
                }
            }
        }.start();
    }

    /**
     * Posts the result's ids and overall score to SERVER_API/eval/result, where the service keeps
     * it; false when the service can't be reached (a server API that is no http address keeps
     * nothing, and that is no failure).
     */
    private boolean keep(JSONObject json) {
        if (serverApi == null || !serverApi.startsWith("http")) {
            return true;
        }
        try {
            JSONObject result = json.optJSONObject("result");
            String form = "request_id=" + URLEncoder.encode(json.optString("request_id"), "UTF-8")
                    + "&record_id=" + URLEncoder.encode(json.optString("recordId"), "UTF-8")
                    + "&overall=" + (result == null ? 0 : result.optInt("overall"));
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    serverApi + (serverApi.endsWith("/") ? "" : "/") + "eval/result").openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            return code == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            return false;
        }
    }

    private void fail(String token, int code, String message) {
        if (token != null && !liveTokens.remove(token)) {
            return;
        }
        if (listener != null) {
            listener.onEnd(code, message);
        }
        if (onEndCallback != null) {
            onEndCallback.onEnd(new EvalResult(token, code, message));
        }
    }

    private File targetFile(String token) {
        String path = TextUtils.isEmpty(wavPath) ? getWavDefaultPath(context) : wavPath;
        File file = new File(path);
        String name = file.getName();
        if (file.isDirectory() || path.endsWith(File.separator) || name.indexOf('.') < 0) {
            return new File(file, token + ".wav");
        }
        return file;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
