package com.galnerex.interactive.ui.view;

import com.galnerex.interactive.ui.evaldetail.SymbolItem;
import com.galnerex.interactive.ui.pronskill.PronSkillSentence;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.List;

/**
 * The pronunciation skill screen (PronSkillActivity) as EvalDetailPresenter sees it. The screen
 * implements the abstract methods; the default ones are the names the presenter uses, passed on
 * to them.
 */
public interface PronSkillView extends IUIOption {

    void showLoading();

    void hideLoading();

    /**
     * The audio download dialog; dismissing it cancels the download.
     */
    void showAudioDialog();

    void showDownloadError();

    void showLoadingMessage(String msg);

    void dismissAudioDialog();

    void setPhoneText(String text);

    void setVideoPath(String url);

    void loadCoverImage(String url);

    void showPronItems(List<PronSkillSentence> skillSentences);

    void showWordItems(List<SymbolItem.WordItem> wordItems);

    void showPhraseItems(List<PronSkillSentence> phraseItems);

    void showSentenceItems(List<PronSkillSentence> sentenceItems);

    void showToast(String msg);

    void stopVideo();

    void showStartButton();

    /**
     * Opens the evaluation of this phone.
     */
    void uploadRecord(String unitId, String bookId, String lessonId, String phone);

    default void showEvaluateEntry() {
        showStartButton();
    }

    default void showWordList(List<SymbolItem.WordItem> words) {
        showWordItems(words);
    }

    default void showSymbolName(String title) {
        setPhoneText(title);
    }

    default void showVideo(String videoUrl) {
        setVideoPath(videoUrl);
    }

    default void showPicture(String picUrl) {
        loadCoverImage(picUrl);
    }

    default void showTagList(List<PronSkillSentence> list) {
        showPronItems(list);
    }

    default void showExampleList(List<PronSkillSentence> list) {
        showPhraseItems(list);
    }

    default void showNoteList(List<PronSkillSentence> list) {
        showSentenceItems(list);
    }

    default void showDownloadFailed() {
        showDownloadError();
    }

    default void showProgress(String progress) {
        showLoadingMessage(progress);
    }

    /**
     * Loading the symbol starts.
     */
    default void showStart() {
        showLoading();
    }

    /**
     * The download failed: its dialog goes away.
     */
    default void hideContent() {
        dismissAudioDialog();
    }

    default void showError(String message) {
        showToast(message);
    }

    /**
     * A word's audio is about to play: the video stops.
     */
    default void showRetry() {
        stopVideo();
    }

    default void openEvaluation(String unitId, String bookId, String lessonId, String phone) {
        uploadRecord(unitId, bookId, lessonId, phone);
    }
}
