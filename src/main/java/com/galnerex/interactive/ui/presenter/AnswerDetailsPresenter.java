/*
 * Loads a finished task's answer details, shows them and plays their audio. The constructor takes
 * the task from the intent, and `loadData` requests its details by category and result id with
 * detail set to "1". `showDetail` then switches on the category: categories 1, 2, 3, 4, 20 and 200
 * become row objects passed to `replaceItems`, while any other category goes to `showEntities` as
 * a list of `XSAnswerDetailEntity`. Rows call back into the play methods, which share one player
 * with the `playing` flag and `playingItem`. Each start stops the previous clip, registers a new
 * state callback and disables list scrolling until the clip completes, fails or is stopped.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.interactive.ui.adapter.answer.detail.roleplay.SectionTitleData;
import com.galnerex.interactive.ui.adapter.answer.detail.roleplay.SentenceDetailData;
import com.galnerex.interactive.ui.adapter.answer.detail.sentence.SentenceAnswerData;
import com.galnerex.interactive.ui.adapter.answer.detail.text.SentenceData;
import com.galnerex.interactive.ui.adapter.answer.detail.text.SentenceTitleData;
import com.galnerex.interactive.ui.answer.worddetail.WordDetailItem;
import com.galnerex.interactive.ui.answerdetail.dictation.DictationItemData;
import com.galnerex.interactive.ui.openquestion.items.DetailEntity;
import com.galnerex.interactive.ui.openquestion.items.ImageItemData;
import com.galnerex.interactive.ui.openquestion.items.InputData;
import com.galnerex.interactive.ui.openquestion.items.QuestionStemData;
import com.galnerex.interactive.ui.openquestion.items.RecordData;
import com.galnerex.interactive.ui.openquestion.items.TipItemData;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;
import com.galnerex.interactive.ui.view.AnswerDetailsView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSSenAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSTextAnswerDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSWordsAnswerDetailEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Answer details of a finished task type. The task comes in the intent (xs_parcelable_data); its
 * questions with the saved answers are fetched by category and result id and turned into rows:
 * words, sentences, text paragraphs, role-play sections and dictation words become their own
 * rows, and so do open questions with the pictures, recordings and text given; choice, cloze, fill and reading
 * questions go to the adapter as entities. Rows play the
 * user's recordings through this presenter, one clip at a time.
 */
public class AnswerDetailsPresenter extends XSCommonPresenter<AnswerDetailsView> {

    private final InteractiveAnswerDetail detail;
    /**
     * One player serves every row, and each start stops the clip it was playing first, so only one
     * clip sounds at a time.
     */
    private final IJKAudioRecorder player = IJKAudioRecorder.getInstance();
    private final Gson gson = new Gson();
    /**
     * Completion, error, `stopPlay` and `clearPlayingState` reset both `playing` and
     * `playingItem`; `onDestroy` resets only `playing`.
     */
    private boolean playing;
    private Object playingItem;

    public AnswerDetailsPresenter(Intent intent) {
        // `detail` stays null without an intent or extra; `loadData` then shows a load error and
        // sends no request.
        detail = intent == null ? null : (InteractiveAnswerDetail) intent.getParcelableExtra("xs_parcelable_data");
    }

    public void loadData() {
        if (detail == null) {
            // The view may already be detached, so every UI call in this class is guarded by
            // `isAttached`.
            if (isAttached()) {
                mUIOption.showLoadError();
            }
            return;
        }
        if (isAttached()) {
            mUIOption.showLoading();
            mUIOption.checkNetwork();
        }
        Map<String, String> params = new HashMap<>();
        params.put("category", String.valueOf(detail.category));
        params.put("result_id", resultId());
        // the questions with the answers given, their keys and explanations
        params.put("detail", "1");
        Api.instance().getTaskService().getJobDetailInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<String>() {
                    @Override
                    public void onNext(String body) {
                        if (isAttached()) {
                            mUIOption.hideLoading();
                        }
                        // `showDetail` is called even when the view detached meanwhile, because it
                        // checks attachment itself and returns early.
                        showDetail(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (isAttached()) {
                            mUIOption.showLoadError();
                            mUIOption.checkNetwork();
                        }
                    }
                });
    }

    /**
     * Prefers `recordId`, then `resultId`, then `workId`. For example, with `recordId` and
     * `resultId` both empty and `workId` "42", "42" is sent.
     */
    private String resultId() {
        if (!TextUtils.isEmpty(detail.recordId)) {
            return detail.recordId;
        }
        return TextUtils.isEmpty(detail.resultId) ? detail.workId : detail.resultId;
    }

    /**
     * @param body the raw answer: {"data": {...}} with the questions and their saved answers
     */
    final void showDetail(String body) {
        if (!isAttached()) {
            return;
        }
        JsonElement data = null;
        try {
            JsonElement root = JsonParser.parseString(body);
            // Unwraps a top-level "data" member when there is one; otherwise the whole root is
            // used, so a bare payload also works.
            data = root.isJsonObject() && root.getAsJsonObject().has("data")
                    ? root.getAsJsonObject().get("data") : root;
        } catch (RuntimeException e) {
            // shown as a load error below
        }
        // Unparseable text, a JSON null and a "data": null all end as a load error with no rows
        // shown.
        if (data == null || data.isJsonNull()) {
            mUIOption.showLoadError();
            return;
        }
        ArrayList<Object> items = new ArrayList<>();
        switch (detail.category) {
            case 1:
                XSWordsAnswerDetailEntity words = gson.fromJson(data, XSWordsAnswerDetailEntity.class);
                if (words != null && words.getContent() != null) {
                    for (XSWordsAnswerDetailEntity.ContentBean bean : words.getContent()) {
                        items.add(WordDetailItem.create(this, bean));
                    }
                }
                break;
            case 2:
                XSSenAnswerDetailEntity sentences = gson.fromJson(data, XSSenAnswerDetailEntity.class);
                if (sentences != null && sentences.getContent() != null) {
                    for (XSSenAnswerDetailEntity.ContentBean bean : sentences.getContent()) {
                        items.add(SentenceAnswerData.create(this, bean));
                    }
                }
                break;
            case 3:
                XSTextAnswerDetailEntity text = gson.fromJson(data, XSTextAnswerDetailEntity.class);
                if (text != null && text.getContent() != null) {
                    for (int i = 0; i < text.getContent().size(); i++) {
                        XSTextAnswerDetailEntity.ContentBean bean = text.getContent().get(i);
                        // Each paragraph gets a title row carrying its position i, followed by one
                        // row per `DuanBean` it holds.
                        items.add(SentenceTitleData.create(bean, this, i));
                        if (bean.getDuan() != null) {
                            for (XSTextAnswerDetailEntity.ContentBean.DuanBean duan : bean.getDuan()) {
                                items.add(SentenceData.create(duan, this));
                            }
                        }
                    }
                }
                break;
            case 4:
                XSRolePlayAnswerDetailEntity rolePlay = gson.fromJson(data, XSRolePlayAnswerDetailEntity.class);
                if (rolePlay != null && rolePlay.getContent() != null) {
                    // `index` counts sections across all content beans, so section titles are
                    // numbered through the whole task rather than per bean.
                    int index = 0;
                    for (XSRolePlayAnswerDetailEntity.ContentBean bean : rolePlay.getContent()) {
                        if (bean.getSection() == null) {
                            continue;
                        }
                        for (XSRolePlayAnswerDetailEntity.ContentBean.SectionBean section : bean.getSection()) {
                            items.add(SectionTitleData.create(section, index++));
                            if (section.getSentence() != null) {
                                for (XSRolePlayAnswerDetailEntity.ContentBean.SectionBean.SentenceBean sentence : section.getSentence()) {
                                    // the line coloured word by word by its evaluation, plain when it has none
                                    Spanned coloured = null;
                                    try {
                                        coloured = InteractiveDataParser.buildDetailsText(new JSONObject(sentence.getQuality()));
                                    } catch (JSONException | RuntimeException e) {
                                        // not evaluated
                                    }
                                    // The raw `astring` is shown when the quality is missing, is
                                    // not JSON, or yields no coloured text.
                                    sentence.setSpannableString(new SpannableString(coloured == null ? sentence.getAstring() : coloured));
                                    items.add(SentenceDetailData.create(this, sentence));
                                }
                            }
                        }
                    }
                }
                break;
            case 20:
                XSDictationEntity dictation = gson.fromJson(data, XSDictationEntity.class);
                if (dictation != null && dictation.getContent() != null) {
                    for (XSDictationEntity.ContentBean bean : dictation.getContent()) {
                        if (bean.getWord() != null) {
                            for (XSDictationEntity.ContentBean.WordBean word : bean.getWord()) {
                                items.add(DictationItemData.of(word, this));
                            }
                        }
                    }
                }
                break;
            case 200:
                // each open question: its tip and picture, its stem, the score, then the pictures, recordings and text given
                JsonElement questions = data.isJsonObject() ? data.getAsJsonObject().get("content") : null;
                int number = 0;
                // A missing or non-array "content" gives an empty loop, so no open-question rows
                // are added.
                for (JsonElement element : questions != null && questions.isJsonArray() ? questions.getAsJsonArray() : new JsonArray()) {
                    JsonObject question = element.getAsJsonObject();
                    if (!text(question, "tips").isEmpty() || !text(question, "pic").isEmpty()) {
                        items.add(TipItemData.create(text(question, "tips"), text(question, "pic")));
                    }
                    QuestionStemData stem = new QuestionStemData();
                    // `number` counts questions only, so the second question reads "第2题  "
                    // followed by its qname.
                    stem.text = "第" + (++number) + "题  " + text(question, "qname");
                    items.add(stem);
                    JsonObject mine = question.has("my_answer") ? question.getAsJsonObject("my_answer") : new JsonObject();
                    // The score row is added even without "my_answer"; in that case `text` yields
                    // an empty score.
                    items.add(DetailEntity.create(DetailEntity.TYPE_SELF, text(mine, "score")));
                    JsonElement resources = mine.get("quality");
                    for (JsonElement given : resources != null && resources.isJsonArray() ? resources.getAsJsonArray() : new JsonArray()) {
                        JsonObject resource = given.getAsJsonObject();
                        // Entries of type "1" always become picture rows. Any other type with a
                        // url becomes a recording played through this presenter, and entries
                        // without a url are dropped.
                        if ("1".equals(text(resource, "type"))) {
                            ImageItemData image = new ImageItemData();
                            image.imagePath = text(resource, "url");
                            items.add(image);
                        } else if (!text(resource, "url").isEmpty()) {
                            RecordData record = new RecordData();
                            record.audioUrl = text(resource, "url");
                            record.state = this;
                            items.add(record);
                        }
                    }
                    // A text row appears only when the saved result is non-empty.
                    if (!text(mine, "result").isEmpty()) {
                        InputData input = new InputData();
                        input.text = text(mine, "result");
                        items.add(input);
                    }
                }
                break;
            default:
                // Content may sit under "content" or be the data itself.
                JsonElement content = data.isJsonObject() && data.getAsJsonObject().has("content")
                        ? data.getAsJsonObject().get("content") : data;
                // Non-array content gives an empty list, so `showEntities` still gets called
                // rather than the parse failing.
                List<XSAnswerDetailEntity> entities = content.isJsonArray()
                        ? gson.<List<XSAnswerDetailEntity>>fromJson(content, new TypeToken<List<XSAnswerDetailEntity>>() {
                        }.getType())
                        : new ArrayList<XSAnswerDetailEntity>();
                mUIOption.showEntities(entities);
                // Returns before `replaceItems`, so entity categories never touch the row list.
                return;
        }
        mUIOption.replaceItems(items);
    }

    /**
     * A missing, null, object or array value reads as "". A number comes back as its string form,
     * so 85 reads as "85".
     */
    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    // ---- playback ----

    public boolean isPlaying() {
        return playing;
    }

    /**
     * @return the row now playing, or null
     */
    public Object getPlayingItem() {
        return playingItem;
    }

    /**
     * A dictation word carries no audio address in its answer details, so this reports an error.
     */
    public void playAudio(DictationItemData item, AudioStateCallback callback) {
        play(item, null, callback);
    }

    /**
     * The sentence, word and role-play rows carry no address of the model audio, so these report
     * an error; the text rows play their sentences' sounds.
     */
    public void playOriginal(SentenceAnswerData data, AudioStateCallback callback) {
        play(data, null, callback);
    }

    public void playOriginal(SentenceData data, AudioStateCallback callback) {
        // Without sound urls the row gets `audioPlayError`. Otherwise the urls are handed to
        // `onPlayList` as a new list, not as the row's own list.
        if (data.soundUrls == null || data.soundUrls.isEmpty()) {
            play(data, null, callback);
            return;
        }
        startList(data, new ArrayList<>(data.soundUrls), callback);
    }

    public void playOriginal(SentenceDetailData data, AudioStateCallback callback) {
        play(data, null, callback);
    }

    public void playOriginal(WordDetailItem item, AudioStateCallback callback) {
        play(item, null, callback);
    }

    public void playRecord(SentenceAnswerData data, AudioStateCallback callback) {
        // A sentence with no answer passes a null quality to `recordOf`, and the row gets an error
        // callback when no address results.
        play(data, recordOf(data.content.getAnswer() == null ? null : data.content.getAnswer().getQuality()), callback);
    }

    public void playRecord(SentenceData data, AudioStateCallback callback) {
        play(data, recordOf(data.duan.getQuality()), callback);
    }

    public void playRecord(SentenceDetailData data, AudioStateCallback callback) {
        play(data, recordOf(data.sentence.getQuality()), callback);
    }

    /**
     * The word row's recording.
     */
    public void playWithCallback(WordDetailItem item, AudioStateCallback callback) {
        play(item, recordOf(item.content.getAnswer() == null ? null : item.content.getAnswer().getQuality()), callback);
    }

    /**
     * An open question's recording.
     */
    public void play(RecordData record, AudioStateCallback callback) {
        // A fetched `audioUrl` takes precedence; `recordPath` is used only when `audioUrl` is
        // empty.
        play(record, TextUtils.isEmpty(record.audioUrl) ? record.recordPath : record.audioUrl, callback);
    }

    public void stopPlay() {
        // Stops the player and restores the idle state without waiting for a callback from the
        // player.
        player.onPlay(false, "");
        playing = false;
        playingItem = null;
        enableScroll();
    }

    public void stop() {
        stopPlay();
    }

    public void stopAudio() {
        stopPlay();
    }

    public void cancelPlay() {
        // Only unregisters the state callback; the `playing` flag, `playingItem` and scrolling
        // stay as they were.
        player.unregist();
    }

    public void clearPlayingState() {
        playing = false;
        playingItem = null;
        enableScroll();
    }

    public void resetPlayState() {
        clearPlayingState();
    }

    @Override
    protected void onDestroy() {
        player.unregist();
        player.onPlay(false, "");
        playing = false;
    }

    /**
     * @return the recording's address read from an evaluation result, or null
     */
    private static String recordOf(String quality) {
        String url = InteractiveDataParser.getRecordAudioPath(quality);
        // A url ending in "/" has no file name after it, so it is treated as no recording.
        return TextUtils.isEmpty(url) || url.endsWith("/") ? null : url;
    }

    /**
     * Plays url for item; no url is an error straight away. The list holds still while it plays.
     */
    private void play(Object item, String url, AudioStateCallback callback) {
        // The error is reported at once and nothing else changes: the current clip keeps playing
        // and the playing state stays as it was.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.audioPlayError();
            }
            return;
        }
        begin(item, callback);
        player.onPlay(true, url);
    }

    private void startList(Object item, ArrayList<String> urls, AudioStateCallback callback) {
        begin(item, callback);
        player.onPlayList(true, urls);
    }

    private void begin(Object item, final AudioStateCallback callback) {
        // Stops the previous clip first, so starting a second row cuts off the first.
        player.onPlay(false, "");
        playing = true;
        playingItem = item;
        if (isAttached()) {
            mUIOption.disableScroll();
        }
        // A new callback is registered on each start. Completion and error clear the shared state
        // before forwarding to the row's callback, so the row already sees `isPlaying` as false
        // when it is told.
        player.regist(new AudioStateCallback() {
            @Override
            public void audioPlayComplete() {
                clearPlayingState();
                if (callback != null) {
                    callback.audioPlayComplete();
                }
            }

            @Override
            public void audioPlayError() {
                clearPlayingState();
                if (callback != null) {
                    callback.audioPlayError();
                }
            }

            @Override
            public void audioUrlDuration(long duration) {
                // The duration is forwarded without changing any playing state.
                if (callback != null) {
                    callback.audioUrlDuration(duration);
                }
            }
        });
    }

    private void enableScroll() {
        if (isAttached()) {
            // Scrolling comes back only while the view is attached.
            mUIOption.enableScroll();
        }
    }
}
