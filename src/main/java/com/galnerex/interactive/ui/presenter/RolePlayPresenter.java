/*
 * Drives a role-play exercise through its view: it loads the exercise and any saved answers from
 * the intent, then walks content blocks and their sections one at a time. Within a section it
 * steps through the sentences first in a listening pass and then once per speaker role. In role
 * mode, items whose isSelfRole is true are recorded and scored by the sound engine; other items
 * are played through the shared audio player. Scores are stored on the list items and, when
 * answers are saved, appended to a JSON array that goes into the final report. contentIndex,
 * sectionIndex, roleIndex and sentenceIndex form the shared cursor, and initData must run first
 * because the navigation and playback methods rely on the parsed exercise and the items it builds.
 */
package com.galnerex.interactive.ui.presenter;

import android.os.Parcelable;
import android.text.TextUtils;

import com.engine.EvalResult;
import com.example.ui.util.ListUtils;
import com.example.ui.util.ResourceUtils;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.common.entity.AnswerRecord;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.interactive.R;
import com.galnerex.interactive.report.LocalRecord;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;
import com.galnerex.interactive.ui.roleplay.RolePlayEntity;
import com.galnerex.interactive.ui.view.RolePlayView2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.evaluation.EvalEntity;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.service.task.entity.XSRolePlayEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSSpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The presenter also listens for the engine's re-evaluation progress, which it forwards to the
 * view.
 */
public class RolePlayPresenter extends XSCommonPresenter<RolePlayView2> implements XSSoundEngineHelper.ReEvalNumListener {

    /**
     * Created per presenter and released in onDestroy; each recording replaces its callback with
     * one bound to the sentence being recorded.
     */
    private final XSSoundEngineHelper soundEngine;
    /**
     * Set in initData; submitResults reports the seconds elapsed since this moment.
     */
    private long startTime;
    private String analyticsDate;
    /**
     * Index into the exercise's content list; together with sectionIndex it picks the section that
     * loadCurrentSection shows.
     */
    private int contentIndex;
    private int sectionIndex;
    // 0: listening to the whole dialogue, 1: acting as the current role
    private int mode = 0;
    /**
     * Position in items of the sentence being played or recorded; playNextItem clamps it to the
     * last item when it runs past the end.
     */
    private int sentenceIndex;
    /**
     * While set in role mode, playSentence skips other roles' sentences instead of playing them.
     */
    private boolean paused;
    /**
     * True means playback is held by the user: togglePlay pauses when this is false, and a
     * completed sentence advances only while it is false.
     */
    private boolean playing;
    private ArrayList<RolePlayEntity> items;
    /**
     * Distinct speaker roles of the current section in order of first appearance; roleIndex
     * selects currentRole from it.
     */
    private List<String> roles;
    private String currentRole;
    private int roleIndex;
    private XSRolePlayEntity rolePlayEntity;
    private String category;
    /**
     * Answer objects collected from evaluation results when saveAnswers is on; serialized into the
     * report by buildReport.
     */
    private JSONArray answers = new JSONArray();
    private final IJKAudioRecorder audioPlayer = IJKAudioRecorder.getInstance();
    private boolean saveAnswers;
    private String sectionName;
    private String entryId;
    /**
     * Number of sections across all content blocks, used as the progress total.
     */
    private int totalSize;
    private InteractiveAnswerDetail rolePlayRecord;

    public boolean isSaveAnswers() {
        return saveAnswers;
    }

    public RolePlayPresenter() {
        soundEngine = XSSoundEngineHelper.newInstance();
        soundEngine.setReEvalNumListener(this);
        soundEngine.setEvalLimitNum(2);
    }

    /**
     * The role-play JSON is parsed only if an InteractiveAnswerDetail comes in through
     * IntentUtils; without one, or if parsing returns null, no items are built.
     */
    public void initData() {
        rolePlayRecord = IntentUtils.getInstance(AppConfig.getInstance().getApplication())
                .getEntity(InteractiveAnswerDetail.class);
        if (rolePlayRecord != null) {
            analyticsDate = TimeUtil.getCurrentDateForAnalytics();
            startTime = System.currentTimeMillis();
            this.rolePlayRecord = rolePlayRecord;
            String entryUrl = rolePlayRecord.entryUrl;
            if (!TextUtils.isEmpty(entryUrl)) {
                showEntry(entryUrl);
            }
            saveAnswers = rolePlayRecord.saveAnswers;
            XSRolePlayEntity xsRolePlayEntity = XSRolePlayEntity.objectFromData(rolePlayRecord.rolePlayJson);
            if (xsRolePlayEntity != null) {
                rolePlayEntity = xsRolePlayEntity;
                category = rolePlayEntity.getCategory();
                entryId = rolePlayRecord.workId;
                totalSize = countSections();
                LogUtils.error("total size " + totalSize);
                // Indices must start at zero before checkPreviewed runs, because it only moves
                // them forward as it scans.
                resetIndexes();
                String answersJson = rolePlayRecord.answersJson;
                int progress = rolePlayRecord.progress;
                boolean isPreview = InteractiveDataParser.checkRolePlayPreview(rolePlayEntity, answersJson);
                // The order of these checks matters: when isPreview is true, checkPreviewed is not
                // called and leaves the indices untouched, and when it is called it moves the
                // indices to the last section that has sentences.
                boolean canRestore = !isPreview && checkPreviewed(answersJson)
                        && !TextUtils.isEmpty(answersJson) && !TextUtils.equals("[]", answersJson)
                        && LocalRecord.isValid(answersJson);
                // Resume path: the indices are reset, then moved to the first section that still
                // has a sentence without a flag, and a toast appears only when that is not the
                // very first section.
                if (!canRestore) {
                    resetIndexes();
                    seekUnfinished(answersJson);
                    if ((contentIndex == 0 && sectionIndex > 0) || (contentIndex > 0)) {
                        ToastUtils.showCenterToast("已经保存上次答题记录，继续答题吧");
                    }
                    loadCurrentSection();
                    if (items != null) {
                        showItems(items);
                        refreshProgress();
                    }
                } else {
                    // Restore path: the section chosen by checkPreviewed is loaded, its saved
                    // results are copied onto the items, and results are submitted at once; the
                    // items are shown only when more sections remain.
                    loadCurrentSection();
                    applyRecords(answersJson);
                    boolean notFinished = hasMoreSections();
                    submitResults(items, !notFinished);
                    if (notFinished) {
                        if (items != null) {
                            showItems(items);
                            refreshProgress();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sums section counts over all content blocks; a block with a null section list adds nothing.
     * For example, blocks with 3 and 2 sections give 5.
     */
    private int countSections() {
        List<XSRolePlayEntity.ContentBean> content = rolePlayEntity.getContent();
        int count = 0;
        if (content != null) {
            for (XSRolePlayEntity.ContentBean contentBean : content) {
                List<XSRolePlayEntity.ContentBean.SectionBean> section = contentBean.getSection();
                if (section != null) {
                    count += section.size();
                }
            }
        }
        return count;
    }

    /**
     * Returns true only if the isPreview flag map exists and contains every sentence id of every
     * section. As a side effect it leaves contentIndex and sectionIndex on the section of the last
     * sentence it checked, so sections with no sentences never become the target.
     */
    private boolean checkPreviewed(String answersJson) {
        HashMap<String, Boolean> analyticsMap = InteractiveDataParser.parseFlagMap(answersJson, "isPreview");
        if (analyticsMap != null) {
            List<XSRolePlayEntity.ContentBean> content = rolePlayEntity.getContent();
            for (int i = 0, size = content.size(); i < size; i++) {
                XSRolePlayEntity.ContentBean contentBean = content.get(i);
                List<XSRolePlayEntity.ContentBean.SectionBean> sections = contentBean.getSection();
                for (int j = 0, lenj = sections.size(); j < lenj; j++) {
                    XSRolePlayEntity.ContentBean.SectionBean sectionBean = sections.get(j);
                    List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentences = sectionBean.getSentence();
                    for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentence : sentences) {
                        if (!analyticsMap.containsKey(sentence.getId())) {
                            return false;
                        }
                        contentIndex = i;
                        sectionIndex = j;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Requires valid contentIndex and sectionIndex and at least roleIndex + 1 distinct roles,
     * because roles.get(roleIndex) reads the list without a bounds check. An empty section name
     * falls back to the localized role-play title.
     */
    private void loadCurrentSection() {
        List<XSRolePlayEntity.ContentBean> content = rolePlayEntity.getContent();
        if (content != null) {
            XSRolePlayEntity.ContentBean contentBean = content.get(contentIndex);
            XSRolePlayEntity.ContentBean.SectionBean sectionBean = contentBean.getSection().get(sectionIndex);
            String sectionName = sectionBean.getSection_name();
            this.sectionName = TextUtils.isEmpty(sectionName) ? ResourceUtils.formatString(
                    R.string.ssound_txt_interactive_role_play_title) : sectionName;
            List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentenceBeans = sectionBean.getSentence();
            roles = extractRoles(sentenceBeans);
            currentRole = roles.get(roleIndex);
            LogUtils.error("current role  " + currentRole);
            items = buildItems(sentenceBeans);
        }
    }

    /**
     * Keeps the first appearance of each role and drops repeats: roles A, B, A, C give [A, B, C].
     * A null role is kept once, because contains also matches null.
     */
    private List<String> extractRoles(List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentenceBeans) {
        ArrayList<String> roles = new ArrayList<>();
        for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentenceBean : sentenceBeans) {
            String role = sentenceBean.getRole();
            if (!roles.contains(role)) {
                roles.add(role);
            }
        }
        return roles;
    }

    /**
     * Positions start at 0 and follow sentence order, so an item's position equals its index in
     * the returned list.
     */
    private ArrayList<RolePlayEntity> buildItems(List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentences) {
        ArrayList<RolePlayEntity> list = new ArrayList<>();
        int position = 0;
        for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentenceBean : sentences) {
            list.add(RolePlayEntity.fromSentence(this, sentenceBean, position++));
        }
        return list;
    }

    /**
     * Records are matched to items by sentence id. Items without a record keep their state, and
     * the file paths are filled in only when a request id can be derived from the stored result.
     */
    private void applyRecords(String answersJson) {
        Map<String, LocalRecord> answers = LocalRecord.parseRecords(answersJson);
        if (answers != null) {
            for (RolePlayEntity item : items) {
                LocalRecord localRecord = answers.get(item.sentenceId);
                if (localRecord != null) {
                    String colorKey = localRecord.getResult();
                    item.colorKey = colorKey;
                    String requestId = InteractiveDataParser.getRequestId(colorKey);
                    if (!TextUtils.isEmpty(requestId)) {
                        item.remark = FileUtil.getRecordPath(requestId);
                        item.comment = InteractiveDataParser.getRecordAudioPath(colorKey);
                    }
                }
            }
        }
    }

    /**
     * Answers whether the cursor can move on: true if another section follows in this content
     * block or another block follows. With blocks of 3 and 2 sections, position (0,2) gives true
     * through the second branch and (1,1) gives false. An invalid contentIndex also gives false.
     */
    public boolean hasMoreSections() {
        List<XSRolePlayEntity.ContentBean> contentsBean = rolePlayEntity.getContent();
        if (ListUtils.isValidIndex(contentsBean, contentIndex)) {
            XSRolePlayEntity.ContentBean content = contentsBean.get(contentIndex);
            List<XSRolePlayEntity.ContentBean.SectionBean> sections = content.getSection();
            int len = sections.size();
            if (sectionIndex + 1 < len) {
                LogUtils.error("role play data refreshed indexSection ++");
                return true;
            } else {
                int contentLen = contentsBean.size();
                if (contentIndex + 1 < contentLen) {
                    LogUtils.error("role play data refreshed indexContent ++");
                    return true;
                } else {
                    LogUtils.error("role play complete!");
                }
            }
        }
        return false;
    }

    private void resetIndexes() {
        contentIndex = 0;
        sectionIndex = 0;
        sentenceIndex = 0;
        roleIndex = 0;
    }

    /**
     * Moves the cursor to the first section with any sentence missing from the flag map. Sections
     * without sentences count as finished. If every section is finished, or the map is null, the
     * indices keep their earlier values.
     */
    private void seekUnfinished(String answersJson) {
        HashMap<String, Boolean> analyticsMap = InteractiveDataParser.parseFlagMap(answersJson, "isPreview");
        if (analyticsMap != null) {
            List<XSRolePlayEntity.ContentBean> content = rolePlayEntity.getContent();
            for (int i = 0; i < content.size(); i++) {
                List<XSRolePlayEntity.ContentBean.SectionBean> sections = content.get(i).getSection();
                for (int j = 0; j < sections.size(); j++) {
                    XSRolePlayEntity.ContentBean.SectionBean sectionBean = sections.get(j);
                    List<XSRolePlayEntity.ContentBean.SectionBean.SentenceBean> sentences = sectionBean.getSentence();
                    boolean finished = true;
                    for (XSRolePlayEntity.ContentBean.SectionBean.SentenceBean sentence : sentences) {
                        if (!analyticsMap.containsKey(sentence.getId())) {
                            finished = false;
                            break;
                        }
                    }
                    if (!finished) {
                        contentIndex = i;
                        sectionIndex = j;
                        return;
                    }
                }
            }
        }
    }

    public void togglePause() {
        paused = !paused;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Each call reverses the hold state: the first call pauses the current item and sets playing,
     * and the next call replays it and clears it.
     */
    public void togglePlay() {
        if (!playing) {
            pauseCurrent();
        } else {
            resumeCurrent();
        }
        playing = !playing;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean hasPrevRole() {
        return roleIndex > 0;
    }

    /**
     * The item is always marked as not playing, but the player is paused and the row refreshed
     * only if audio is actually sounding.
     */
    public void pauseCurrent() {
        RolePlayEntity current = currentItem();
        if (current != null) {
            current.playing = false;
            if (audioPlayer.isPlaying()) {
                audioPlayer.pausePlaying();
                refreshItemView(current);
            }
        }
    }

    /**
     * Returns null before initData has built items and when sentenceIndex has run past the end of
     * the list.
     */
    private RolePlayEntity currentItem() {
        return items != null && sentenceIndex < items.size() ? items.get(sentenceIndex) : null;
    }

    /**
     * Restarts playback by going back through playCurrent, so the completion callbacks are
     * registered again.
     */
    public void resumeCurrent() {
        RolePlayEntity current = currentItem();
        if (current != null) {
            current.playing = true;
            refreshItemView(current);
            playCurrent();
        }
    }

    /**
     * Goes back to listening mode and plays from the first sentence of the current section.
     */
    public void replay() {
        resetMode();
        resetSentence();
    }

    public String getCurrentRole() {
        return currentRole;
    }

    private void resetMode() {
        mode = 0;
    }

    private void resetSentence() {
        sentenceIndex = 0;
        playCurrent();
    }

    /**
     * Relies on sentenceIndex being inside items; items.get is not bounds-checked here.
     */
    public void playCurrent() {
        if (items != null) {
            playSentence(items.get(sentenceIndex));
        }
    }

    /**
     * On completion nothing happens unless playback is not held and the view is attached.
     * Listening mode advances only when the view's auto-play-next option is on. Role mode always
     * advances. An error is handled like a completion, so the sentence is skipped.
     */
    private void playSentence(final RolePlayEntity current) {
        // In role mode with the pause flag set, this sentence is never played and the cursor moves
        // straight to the next one.
        if (isRoleMode() && isPaused()) {
            playNextRole();
        } else {
            showPlayingItem(current);
            playAudio(current.audioPath, new AudioStateCallback() {
                @Override
                public void audioPlayComplete() {
                    // A held state stops the chain here, so a later togglePlay must restart it.
                    if (!isPlaying() && isAttached()) {
                        showStoppedItem(current);
                        if (isNormalMode()) {
                            if (canShowResult()) {
                                playNextItem();
                            }
                        } else if (isRoleMode()) {
                            playNextRole();
                        }
                    }
                }

                @Override
                public void audioUrlDuration(long mills) {
                }

                @Override
                public void audioPlayError() {
                    if (isAttached()) {
                        showStoppedItem(current);
                        if (isNormalMode()) {
                            if (canShowResult()) {
                                playNextItem();
                            }
                        } else if (isRoleMode()) {
                            playNextRole();
                        }
                    }
                }
            });
        }
    }

    public void playAudio(String audioPath, AudioStateCallback audioCallBack) {
        // The speed comes from the shared preference key audioPlaySpeed; the callback is
        // registered after playback starts.
        float playSpeed = XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed");
        audioPlayer.setSpeed(playSpeed);
        audioPlayer.onPlay(true, audioPath);
        audioPlayer.regist(audioCallBack);
    }

    public boolean isNormalMode() {
        return mode == 0;
    }

    /**
     * Past the end, the index is put back on the last item so currentItem stays non-null. With 4
     * items, index 3 becomes 4 and is set back to 3, and completion is shown.
     */
    private void playNextItem() {
        ++sentenceIndex;
        if (sentenceIndex < items.size()) {
            playSentence(items.get(sentenceIndex));
        } else {
            sentenceIndex = items.size() - 1;
            showComplete();
        }
    }

    public boolean isRoleMode() {
        return mode == 1;
    }

    /**
     * Walks the current role's pass. After the last sentence, roleIndex moves on: with roles [A,
     * B], finishing A's pass prompts for B, and finishing B's pass submits the section. success is
     * true only when no sections remain. sentenceIndex is not reset here; startRolePlay resets it
     * to 0.
     */
    public void playNextRole() {
        ++sentenceIndex;
        if (sentenceIndex < items.size()) {
            RolePlayEntity current = currentItem();
            if (current != null) {
                playItem(current);
                return;
            }
        } else {
            LogUtils.error("change next role");
            ++roleIndex;
            if (roleIndex < roles.size()) {
                currentRole = roles.get(roleIndex);
                showRolePrompt(currentRole);
            } else {
                LogUtils.error("role play complete!");
                submitResults(items, !hasMoreSections());
            }
        }
    }

    /**
     * Listening audio is stopped before the mode switch, because isAudioPlaying reports audio only
     * in listening mode.
     */
    public void startRolePlay() {
        if (isAudioPlaying()) {
            pauseCurrent();
        }
        setRolePlayMode();
        sentenceIndex = 0;
        markSelected();
        RolePlayEntity current = currentItem();
        if (current != null) {
            playItem(current);
        }
    }

    public boolean isAudioPlaying() {
        return isNormalMode() && audioPlayer.isPlaying();
    }

    private void setRolePlayMode() {
        mode = 1;
    }

    /**
     * The counter tracks each item's list position, so the view highlights the same row as the
     * flagged item.
     */
    private void markSelected() {
        int i = 0;
        for (RolePlayEntity item : items) {
            if (item.isSelfRole()) {
                item.highlighted = true;
                mUIOption.highlightItem(i);
            }
            i++;
        }

    }

    /**
     * A detached view stops the chain here: no recording or playback starts.
     */
    public void playItem(RolePlayEntity entity) {
        if (isAttached()) {
            dispatchItem(entity);
        }
    }

    private void dispatchItem(RolePlayEntity entity) {
        if (entity.isSelfRole()) {
            startRecording(entity);
        } else {
            playSentence(entity);
        }
    }

    /**
     * Empty sentence text returns before any flags change or the engine starts, so nothing follows
     * from this item. Neither result callback below moves sentenceIndex.
     */
    public void startRecording(final RolePlayEntity item) {
        final String sentenceText = item.sentenceText;
        final String criterionText = item.evaluation;
        if (TextUtils.isEmpty(sentenceText)) {
            return;
        }
        item.recording = true;
        // The evaluation text comes from preferText, which is given both the sentence and its
        // evaluation criterion.
        final EvalEntity entity = EvalEntity.newPreInstance(InteractiveDataParser.preferText
                (sentenceText, criterionText));
        final long durationMills = item.durationMs;
        // pending stays false while recording and is set to true only in onEnd.
        item.pending = false;
        soundEngine.setSoundCallBack(new XSSoundEngineHelper.XSSoundCallBack() {
            long recordStart;

            @Override
            public void onReady() {
            }

            @Override
            public void onStartRecord() {
                recordStart = System.currentTimeMillis();
            }

            @Override
            public void onRecordingBuffer(byte[] data, int size) {
                final long current = System.currentTimeMillis();
                // stop once the sentence's allowed recording time has passed
                if (current - recordStart > durationMills) {
                    stopRecording();
                }
            }

            @Override
            public void onRecordStop() {
            }

            @Override
            public void onUpdateVolume(int db) {
            }

            @Override
            public void onEnd(EvalResult evalResult) {
                // The result code goes to showEvalResult, which reports only non-zero codes as
                // errors.
                int score = evalResult.getCode();
                item.recording = false;
                item.pending = true;
                showEvalResult(item, score, sentenceText);
            }

            @Override
            public void onResult(JSONObject data) {
                LogUtils.error(sentenceText + "   " + data.toString());
                item.recording = false;
                applyEvalResult(item, data);
                // The answer is appended even if the view is detached and applyEvalResult has
                // skipped updating the item; recording the same sentence again adds another entry.
                if (saveAnswers) {
                    int overallScore = InteractiveDataParser.getOverallScore(data);
                    JSONObject jsonObject = InteractiveDataParser.buildAnswerJson(item.sentenceId, String
                            .valueOf(overallScore), data.toString());
                    answers.put(jsonObject);
                }
            }

            @Override
            public void onError(int code, String msg) {
            }

        });
        mUIOption.showRecording(items.indexOf(item), item);
        soundEngine.startRecord(entity);
    }

    public void stopRecording() {
        soundEngine.stopRecord();
    }

    /**
     * Moves to the next section, or to the first section of the next block, resetting the sentence
     * and role cursors and redisplaying. At the last section of the last block, both indices end
     * one past their lists and nothing is reloaded.
     */
    public void nextSection() {
        List<XSRolePlayEntity.ContentBean> content = rolePlayEntity.getContent();
        XSRolePlayEntity.ContentBean contentBean = content.get(contentIndex);
        List<XSRolePlayEntity.ContentBean.SectionBean> sectionBeen = contentBean.getSection();
        ++sectionIndex;
        if (sectionIndex < sectionBeen.size()) {
            sentenceIndex = 0;
            roleIndex = 0;
            loadCurrentSection();
            showItems(items);
            refreshProgress();
        } else {
            ++contentIndex;
            if (contentIndex < content.size()) {
                sentenceIndex = 0;
                roleIndex = 0;
                sectionIndex = 0;
                loadCurrentSection();
                showItems(items);
                refreshProgress();
            }
        }
    }

    /**
     * Replaces every entry whose content_id equals contentId with a fresh answer object. An id
     * with no entry leaves the array unchanged, because nothing is appended. Each element is
     * parsed again from its string form; if one fails, the exception is caught before answers is
     * reassigned, so the old array stays.
     */
    public void updateAnswer(JSONObject data, String contentId) {
        try {
            List<JSONObject> tempOfList = new ArrayList<>();
            int overallScore = InteractiveDataParser.getOverallScore(data);
            JSONObject jsonObject = InteractiveDataParser.buildAnswerJson(contentId, String.valueOf(overallScore),
                    data.toString());
            for (int i = 0; i < answers.length(); i++) {
                JSONObject item = new JSONObject(answers.optString(i));
                String id = item.optString("content_id");
                if (TextUtils.equals(id, contentId)) {
                    tempOfList.add(jsonObject);
                } else {
                    tempOfList.add(item);
                }
            }
            JSONArray tempJsonArray = new JSONArray();
            for (JSONObject object : tempOfList) {
                tempJsonArray.put(object);
            }
            answers = tempJsonArray;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits only when every item has a non-empty colorKey, which applyRecords and
     * applyEvalResult set. An empty item list counts as all answered.
     */
    public void updateSubmitState() {
        boolean allAnswered = true;
        for (int i = 0; i < items.size(); i++) {
            String colorKey = items.get(i).colorKey;
            if (TextUtils.isEmpty(colorKey)) {
                allAnswered = false;
                break;
            }
        }
        if (allAnswered) {
            submitResults(items, !hasMoreSections());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is paused and its callback removed, so no completion can reach the detached
        // view. After this, the deleted engine cannot record.
        audioPlayer.pausePlaying();
        audioPlayer.unregist();
        soundEngine.deleteEngine();
    }


    @Override
    public void reEvalNum(int index, int totalNum) {
        if (isAttached()) {
            mUIOption.showReEvalProgress(index + 1, totalNum + 1);
        }
    }

    @Override
    public void reEvalComplete(final String reTry) {
        if (isAttached()) {
            mUIOption.showReEvalComplete(reTry);
        }
    }

    private void showEntry(String imageUrl) {
        if (isAttached()) {
            mUIOption.showEntryImage(imageUrl);
        }
    }

    private void showItems(List<RolePlayEntity> items) {
        if (isAttached()) {
            mUIOption.setItems(items);
        }
    }

    private void showPlayingItem(RolePlayEntity entity) {
        if (isAttached()) {
            entity.playing = true;
            mUIOption.showPlaying(items.indexOf(entity), entity);
        }
    }

    /**
     * Listening mode advances only while the view is attached and its auto-play-next option is on.
     */
    private boolean canShowResult() {
        return isAttached() && mUIOption.isAutoPlayNext();
    }

    private void showComplete() {
        if (isAttached()) {
            mUIOption.showPlayComplete();
        }
    }

    private void showStoppedItem(RolePlayEntity current) {
        if (isAttached()) {
            current.playing = false;
            int pos = items.indexOf(current);
            mUIOption.refreshItem(pos, current);
        }
    }

    private void refreshItemView(RolePlayEntity current) {
        if (isAttached()) {
            mUIOption.refreshItem(items.indexOf(current), current);
        }
    }

    /**
     * A code of 0 shows nothing; any other code is shown as an evaluation error on that row.
     */
    private void showEvalResult(RolePlayEntity item, int score, String sentenceText) {
        if (score != 0) {
            if (isAttached()) {
                int pos = items.indexOf(item);
                mUIOption.showEvalError(pos, score, sentenceText);
            }
        }
    }

    /**
     * Nothing is stored on the item while the view is detached. colorKey receives the whole result
     * JSON, so an evaluated item counts as answered in updateSubmitState. remark is empty when the
     * result has no request_id.
     */
    private void applyEvalResult(RolePlayEntity item, JSONObject data) {
        if (isAttached()) {
            item.scoreJson = data;
            item.colorKey = data.toString();
            String requestId = data.optString("request_id");
            item.remark = TextUtils.isEmpty(requestId) ? "" : FileUtil.getRecordPath(requestId);
            item.comment = InteractiveDataParser.getRecordAudioPath(data.toString());
            int pos = items.indexOf(item);
            mUIOption.showEvalResult(pos, item, data);
        }
    }

    private void showRolePrompt(String role) {
        if (isAttached()) {
            mUIOption.showRoleChange(role);
        }
    }

    /**
     * Counts the sections of all earlier blocks, then adds sectionIndex. With blocks of 3 and 2
     * sections, position (1,1) shows index 4 of total 5.
     */
    private void refreshProgress() {
        if (isAttached()) {
            List<XSRolePlayEntity.ContentBean> content = rolePlayEntity.getContent();
            int index = 0;
            for (int i = 0; i < contentIndex; i++) {
                if (ListUtils.isValidIndex(content, i)) {
                    index += content.get(i).getSection().size();
                }
            }
            index += sectionIndex;
            mUIOption.showProgress(sectionName, totalSize, index);
        }
    }

    /**
     * A report is attached only when answers are saved. The elapsed time uses integer division, so
     * 125900 ms is reported as 125 seconds.
     */
    private void submitResults(ArrayList<? extends Parcelable> items, boolean success) {
        if (isAttached()) {
            mUIOption.showFinish(isSaveAnswers() ? buildReport() : null,
                    items, success, entryId, category,
                    (System.currentTimeMillis() - startTime) / 1000);
        }
    }

    /**
     * Ids and task fields are copied from the incoming detail, while the answers are the array
     * collected in this session, serialized when the report is built.
     */
    private AnswerRecord buildReport() {
        AnswerRecord report = new AnswerRecord();
        report.workId = rolePlayRecord.workId;
        report.recordId = rolePlayRecord.recordId;
        report.rolePlayJson = rolePlayRecord.rolePlayJson;
        report.answersJson = answers.toString();
        report.taskId = rolePlayRecord.taskId;
        report.taskType = rolePlayRecord.taskType;
        report.taskName = rolePlayRecord.taskName;
        report.analyticsDate = analyticsDate;
        return report;
    }
}
