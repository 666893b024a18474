/*
 * Drives the mistake-detail screen. It steps through (resultId, qid) pairs taken from the
 * launching Intent, requests each question's detail, passes it through WroogBookDetailMapper, and
 * flattens the annotated questions into a list of display items for the view. Audio URLs found
 * while the list is built are downloaded to a cache directory before the list is shown. A reason
 * sent for a wrong question is posted to the server and written back into its TypedItem, and once
 * the last entry is reached with every reason filled, a new entry list can be swapped in. Playback
 * goes through IJKAudioRecorder, with playingPosition tracking the playing row, and every view
 * call is dropped while the view is detached.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.example.ui.util.ListUtils;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.interactive.report.QuestionUtils;
import com.galnerex.interactive.ui.view.WroogBookDetailView;
import com.galnerex.interactive.ui.wroogbook.model.AnswerDetail;
import com.galnerex.interactive.ui.wroogbook.model.QuestionBuilder;
import com.galnerex.interactive.ui.wroogbook.model.RichText;
import com.galnerex.interactive.ui.wroogbook.model.SelectState;
import com.galnerex.interactive.ui.wroogbook.model.SoundItem;
import com.galnerex.interactive.ui.wroogbook.model.SoundRef;
import com.galnerex.interactive.ui.wroogbook.model.StringPair;
import com.galnerex.interactive.ui.wroogbook.model.TypedItem;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>错题详情
 */

public class WroogBookDetailPresenter extends XSCommonPresenter<WroogBookDetailView> {

    /**
     * This is the shared display list. handleDetail clears and refills it, the same instance is
     * handed to the view, and submitReason2 and updateItemReason index into it by position. It
     * mixes SoundItem, RichText, AnswerDetail, QuestionBuilder, SoundRef and TypedItem objects, so
     * it is untyped.
     */
    private List items = new ArrayList<>();
    /**
     * -1 means no row is playing.
     */
    private int playingPosition = -1;
    /**
     * 考试id
     */
    private ArrayList<StringPair> wroogBookEntries;
    /**
     * Defaults to true when the extra is absent, and replaceEntries acts only while it is true.
     */
    private boolean isWroogBook;
    /**
     * Index into wroogBookEntries. replaceEntries sets it to -1 so that the following moveToNext
     * lands on index 0.
     */
    private int currentPosition;
    /**
     * Key and value of the current entry, sent with both the detail request and the reason
     * submission.
     */
    private String resultId;
    private String qid;
    private IJKAudioRecorder audioRecorder;

    public WroogBookDetailPresenter(Intent intent) {
        // Each StringPair supplies resultId as its key and qid as its value, as loadCurrentEntry
        // reads them.
        wroogBookEntries = intent.getParcelableArrayListExtra("WROOG_BOOK_DETAIL_ID_LIST");
        currentPosition = intent.getIntExtra("WROOG_BOOK_DETAIL_CURRENT_POSITION", 0);
        isWroogBook = intent.getBooleanExtra("WROOG_BOOK_DETAIL_IS_WROOG", true);
        audioRecorder = IJKAudioRecorder.getInstance();
        // Only fills resultId and qid here, so loadErrorQuestions still has to be called to fetch
        // anything.
        loadCurrentEntry();
    }

    public boolean isWroogBook() {
        return isWroogBook;
    }

    private void loadCurrentEntry() {
        // On an out-of-range index the previous resultId and qid stay as they were, and
        // loadErrorQuestions would reuse them.
        if (ListUtils.isValidIndex(wroogBookEntries, currentPosition)) {
            StringPair entry = wroogBookEntries.get(currentPosition);
            resultId = entry.key;
            qid = entry.value;
        }
    }

    /**
     * With 3 entries, position 1 makes the view offer next and position 2 shows the last-question
     * state.
     */
    public void showNavigation() {
        if (ListUtils.isValidIndex(wroogBookEntries, currentPosition + 1)) {
            showNextQuestion();
        } else {
            showLastQuestion();
        }
    }

    /**
     * The entry must be loaded before the request so that qid and resultId belong to the new
     * position.
     */
    public void moveToNext() {
        currentPosition++;
        loadCurrentEntry();
        showNavigation();
        loadErrorQuestions();
    }

    /**
     * 播放相关
     *
     * @return boolean
     */
    public boolean isPlaying() {
        return audioRecorder != null && audioRecorder.isPlaying();
    }

    /**
     * The callback is registered before playback, and the row position is stored so
     * notifyPlayStopped can tell the view which row to reset.
     */
    public void startPlay(int position, String url, AudioStateCallback callback) {
        audioRecorder.regist(callback);
        audioRecorder.onPlay(true, url);
        playingPosition = position;
    }

    /**
     * Stops the recorder only while it is playing, but always clears playingPosition, which
     * onDestroy relies on.
     */
    public void stopPlay() {
        if (audioRecorder != null) {
            if (audioRecorder.isPlaying()) {
                audioRecorder.onPlay(false, "");
            }
        }
        resetPlayingPosition();
    }

    /**
     * Does nothing when the view is gone or no row is marked as playing.
     */
    public void notifyPlayStopped() {
        if (isAttached() && playingPosition != -1) {
            stopPlayingItem(playingPosition);
            resetPlayingPosition();
        }
    }

    public void resetPlayingPosition() {
        this.playingPosition = -1;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    /**
     * True only on the last entry, meaning index currentPosition + 1 is invalid, and when every
     * TypedItem already holds a reason in subText. An empty item list also counts as ready.
     * Example: with 3 entries, position 2 and one TypedItem with an empty subText, the result is
     * false.
     */
    private boolean isReadyToSubmit() {
        boolean isReady = false;
        if (!ListUtils.isValidIndex(wroogBookEntries, currentPosition + 1)) {
            if (ListUtils.isNotEmpty(items)) {
                isReady = true;
                for (Object item : items) {
                    if (item instanceof TypedItem) {
                        TypedItem typedItem = (TypedItem) item;
                        if (TextUtils.isEmpty(typedItem.subText)) {
                            isReady = false;
                            break;
                        }
                    }
                }
            } else {
                isReady = true;
            }
        }
        return isReady;
    }

    /**
     * Takes effect only in mistake-book mode once isReadyToSubmit passes. A non-empty list
     * replaces the entries and enables submit, while an empty one keeps the old list and disables
     * submit.
     */
    public void replaceEntries(ArrayList<StringPair> entries) {
        if (isWroogBook() && isReadyToSubmit()) {
            boolean isNotEmpty = false;
            if (ListUtils.isNotEmpty(entries)) {
                this.wroogBookEntries = entries;
                // Set to -1 so the next moveToNext advances to index 0 of the new list.
                currentPosition = -1;
                isNotEmpty = true;
            }
            setSubmitEnabled(isNotEmpty);
        }
    }

    /**
     * The TypedItem's text field is sent as qid together with the current resultId. A position
     * that is out of range or holds another item type is ignored and no request is sent.
     */
    public void submitReason2(final int position, final String reason) {
        if (ListUtils.isValidIndex(items, position)) {
            Object item = items.get(position);
            if (item instanceof TypedItem) {
                String qid = ((TypedItem) item).text;
                showSubmitProgress();
                HashMap<String, String> map = new HashMap<>();
                map.put("result_id", resultId);
                map.put("qid", qid);
                map.put("reason", reason);
                Api.instance().getTaskService().submitReason(map)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(new XSObserver<BaseEntity<Boolean>>() {
                            @Override
                            public void onNext(BaseEntity<Boolean> t) {
                                handleSubmitResult(t);
                            }

                            /**
                             * 处理提交原因的网络结果
                             *
                             * @param entity 请求结果
                             */
                            public void handleSubmitResult(BaseEntity<Boolean> entity) {
                                // Only a true result updates the row and posts the event. The
                                // loading UI is hidden in both cases.
                                if (entity.data) {
                                    updateItemReason(position, reason);
                                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(90000102));
                                } else {
                                    showToast("保存失败，请重试。");
                                }
                                hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                hideLoading();
                            }
                        });
            }
        }
    }

    /**
     * Index and type are checked again because handleDetail may have cleared and refilled items
     * while the request was running.
     */
    private void updateItemReason(int position, String reason) {
        if (ListUtils.isValidIndex(items, position)) {
            Object item = items.get(position);
            if (item instanceof TypedItem) {
                ((TypedItem) item).subText = reason;
                refreshItem(position);
            }
        }
    }

    /**
     * 请求错题详情
     */
    public void loadErrorQuestions() {
        showLoading();
        HashMap<String, String> map = new HashMap<>();
        map.put("qid", qid);
        map.put("result_id", resultId);
        // The mapper runs in map after observeOn, so it executes on the main thread before
        // handleDetail receives the annotated entity.
        Api.instance().getTaskService().errorQuestionInfo(map)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(WroogBookDetailMapper.getInstance())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new XSObserver<WroogBookDetailEntity>() {
                    @Override
                    public void onNext(WroogBookDetailEntity t) {
                        handleDetail(t);
                    }

                    // Rebuilds items from scratch and collects the audio URLs to prefetch.
                    // Questions are visited in response order, so rows appear in that order.
                    public void handleDetail(WroogBookDetailEntity entity) {
                        List<String> urlList = new ArrayList<>();
                        items.clear();
                        List<List<WroogBookDetailEntity.QuantionBean>> question = entity.question;
                        if (ListUtils.isNotEmpty(question)) {
                            // This loop variable shadows the items field. The add helpers still
                            // append to the field, and after the loop items refers to the field
                            // again.
                            for (List<WroogBookDetailEntity.QuantionBean> items : question) {
                                if (ListUtils.isNotEmpty(items)) {
                                    for (WroogBookDetailEntity.QuantionBean bean : items) {
                                        QuestionUtils.QuestionCategory category = QuestionUtils
                                                .getQuestionCategory(bean);
                                        // A question without a category contributes only its media
                                        // rows.
                                        if (category == null) {
                                            // 全部加入视听区域
                                            collectMediaUrls(urlList, bean);
                                            continue;
                                        }
                                        switch (category) {
                                            case GRAMMAR:
                                                addTypedItem(urlList, bean);
                                                break;
                                            case LISTEN:
                                                addListeningItem(urlList, bean);
                                                break;
                                            case SPEAK:
                                                addSpeakingItem(urlList, bean);
                                                break;
                                        }
                                    }
                                }
                            }
                        }
                        hideLoading();
                        // When there are both URLs and rows, the audio is downloaded first. Rows
                        // with nothing to fetch are shown at once, and any other case, including
                        // an empty item list, shows the toast.
                        if (ListUtils.isNotEmpty(urlList) && ListUtils.isNotEmpty(items)) {
                            downloadAudioThenShow(urlList, items);
                        } else if (ListUtils.isNotEmpty(items)) {
                            showItems(items);
                        } else {
                            showToast("没有题型的数据，请联系运维人员。");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                    }
                });
    }

    /**
     * Adds a SoundItem when there is audio or video and a RichText when there is a name or
     * picture, so one bean yields zero, one or two rows. Only the audio URL is queued for
     * download, never the video.
     */
    private void collectMediaUrls(List<String> urlList, WroogBookDetailEntity.QuantionBean bean) {
        String audioUrl = bean.audioUrl;
        String videoUrl = bean.videoUrl;
        String qname = bean.qname;
        String picUrl = bean.pic;
        if (!TextUtils.isEmpty(audioUrl) || !TextUtils.isEmpty(videoUrl)) {
            items.add(new SoundItem(this, audioUrl, videoUrl));
        }
        if (!TextUtils.isEmpty(qname) || !TextUtils.isEmpty(picUrl)) {
            items.add(new RichText(qname, picUrl));
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            urlList.add(audioUrl);
        }
    }

    /**
     * Grammar-type beans add nothing, and read-aloud text-input beans add a RichText only when
     * qname is set. Speak-type beans add rows only when marked as errors. Fill-blank, translation
     * and complete-sentence give an AnswerDetail plus a write-type TypedItem, and any other
     * category gives a QuestionBuilder plus a read-type TypedItem, with single-choice media placed
     * before them.
     */
    private void addTypedItem(List<String> urlList, WroogBookDetailEntity.QuantionBean bean) {
        int category = bean.category;
        if (QuestionUtils.isGrammarType(bean.stitleType)) {
            // 语法选择
        } else if (QuestionUtils.isReadAloudType(bean.stitleType) && QuestionUtils.isTextInputType(category)) {
            // 文字输入型
            String qname = bean.qname;
            if (!TextUtils.isEmpty(qname)) {
                items.add(new RichText(qname, bean.pic));
            }
        } else if (QuestionUtils.isSpeakType(bean.stitleType)) {
            // 口语类
            if (isErrorQuestion(bean)) {
                if (QuestionType.isFillBlank(category)
                        || QuestionType.isTranslation(category)
                        || QuestionType.isCompleteSentence(category)) {
                    // 填空、翻译、选择完成句子
                    items.add(AnswerDetail.fromBean(bean));
                    items.add(TypedItem.ofWriteType(isWroogBook(), getQuestionKey(bean), bean.reason));
                } else {
                    if (QuestionType.isSingleChoice(category)) {
                        collectMediaUrls(urlList, bean);
                    }
                    items.add(new QuestionBuilder(false, bean));
                    items.add(TypedItem.ofReadType(isWroogBook(), getQuestionKey(bean), bean.reason));
                }
            }
        }
    }

    /**
     * For error listening questions, choice items get media, a QuestionBuilder and a read-type
     * TypedItem, and fill-blank gets an AnswerDetail and a write-type TypedItem. Other categories
     * get no TypedItem, so isReadyToSubmit does not wait on them. The user's recording URL is
     * queued in every case when it is present.
     */
    private void addListeningItem(List<String> urlList, WroogBookDetailEntity.QuantionBean bean) {
        int category = bean.category;
        if (QuestionUtils.isGrammarType(bean.stitleType)) {
            // 语法选择
            collectMediaUrls(urlList, bean);
        } else if (QuestionUtils.isSpeakType(bean.stitleType)) {
            // 口语类
            if (isErrorQuestion(bean)) {
                // 听力区域的系列题型
                TypedItem typedItem = null;
                if (QuestionType.isListeningChoice(category)) {
                    // 听后选择
                    collectMediaUrls(urlList, bean);
                    items.add(new QuestionBuilder(true, bean));
                    typedItem = TypedItem.ofReadType(isWroogBook(), getQuestionKey(bean), bean.reason);
                } else if (QuestionType.isListeningFillBlank(category)) {
                    // 听后填空
                    items.add(AnswerDetail.fromBean(bean));
                    typedItem = TypedItem.ofWriteType(isWroogBook(), getQuestionKey(bean), bean.reason);
                }
                if (typedItem != null) {
                    items.add(typedItem);
                }
                String myAudioUrl = bean.myAudioUrl;
                if (!TextUtils.isEmpty(myAudioUrl)) {
                    urlList.add(myAudioUrl);
                }
            }
        }
    }

    /**
     * Media for the four oral categories is added whether or not the question is an error, but the
     * recording row and the reason item are added only for errors. A SoundRef is added even when
     * myAudioUrl is empty, though only a non-empty URL is queued.
     */
    private void addSpeakingItem(List<String> urlList, WroogBookDetailEntity.QuantionBean bean) {
        if (QuestionUtils.isGrammarType(bean.stitleType)) {
            // 语法选择
            collectMediaUrls(urlList, bean);
        } else if (QuestionUtils.isSpeakType(bean.stitleType)) {
            // 口语类
            // 口语类的系列题型,构建标题区域
            int category = bean.category;
            if (QuestionType.isOralReading(category) // 语音跟读、开放式提问、口头询问信息、情境应答
                    || QuestionType.isOralExpression(category)
                    || QuestionType.isOralSpokenInquiryInformation(category)
                    || QuestionType.isSituationalResponse(category)) {
                collectMediaUrls(urlList, bean);
            }
            if (isErrorQuestion(bean)) {
                String myAudioUrl = bean.myAudioUrl;
                items.add(new SoundRef(this, myAudioUrl));
                items.add(TypedItem.ofReadType(isWroogBook(), getQuestionKey(bean), bean.reason));
                if (!TextUtils.isEmpty(myAudioUrl)) {
                    urlList.add(myAudioUrl);
                }
            }
        }
    }

    /**
     * Prefers qId and falls back to id when qId is empty.
     */
    private String getQuestionKey(WroogBookDetailEntity.QuantionBean bean) {
        return TextUtils.isEmpty(bean.qId) ? bean.id : bean.qId;
    }

    private boolean isErrorQuestion(WroogBookDetailEntity.QuantionBean bean) {
        return bean.isError;
    }

    /**
     * Only files missing from the mock-exam download directory are fetched, so audio that is
     * already cached is shown without a request. When storage space is short, the empty state is
     * shown instead of the list.
     */
    private void downloadAudioThenShow(List<String> urlList, final List newItems) {
        if (FileUtil.hasEnoughStorageSpace()) {
            // A one-element array, so the anonymous callback can change the flag.
            final boolean[] isSucceeded = {true};
            List<FileDownloadEntity> needDownload = new ArrayList<>();
            for (String url : urlList) {
                if (!TextUtils.isEmpty(url)) {
                    FileDownloadEntity entity = new FileDownloadEntity();
                    entity.setFileDownloadInfo("", url, CachePaths.getMockExamDownloadDir(AppConfig.getInstance()
                            .getApplication()));
                    if (!new File(entity.filePath).exists()) {
                        needDownload.add(entity);
                    }
                }
            }
            if (ListUtils.isNotEmpty(needDownload)) {
                showDownloadProgress();
                DownLoadManagerNew downLoadManagerNew = new DownLoadManagerNew(new DownLoadManagerNew
                        .OnDownLoadCallback() {

                    @Override
                    public void downloadCompleted(ArrayList<FileDownloadEntity> downloadEntities) {
                        // Completion decides between showing the list and showing the failure
                        // toast from the flag that downloadFilesFailed may have cleared.
                        if (isSucceeded[0]) {
                            showItems(newItems);
                        } else {
                            showToast("音频下载失败");
                        }
                        hideDownloadProgress();
                    }

                    @Override
                    public void downloadFilesSuccess(FileDownloadEntity entity) {
                    }

                    @Override
                    public void downloadFilesFailed(int errorCode, String message, FileDownloadEntity entity) {
                        hideDownloadProgress();
                        // For errorCode -10003 only a toast and a log entry are issued and the
                        // flag stays true, so the list is still shown on completion. Any other
                        // code clears the flag.
                        if (errorCode == -10003) {
                            showToast("超时导致下载失败");
                            LogUtils.error("超时导致的下载失败");
                        } else {
                            isSucceeded[0] = false;
                        }
                    }

                    @Override
                    public void downloadProgress(int downloadProgress, int downloadFinishCount) {
                        updateDownloadProgress(downloadProgress, downloadFinishCount);
                    }
                });
                // The timeout is enabled with the value 10000L before the task starts.
                downLoadManagerNew.setDownLoadTimeOut(true, 10000L);
                downLoadManagerNew.startDownloadTask(needDownload);
            } else {
                showItems(newItems);
            }
        } else {
            showEmptyState();
        }
    }

    /**
     * 请求错题原因
     */
    public void loadErrorReasons() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "android");
        Api.instance().getTaskService().errorReason(map)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new XSObserver<BaseEntity<List<String>>>() {
                    @Override
                    public void onNext(BaseEntity<List<String>> t) {
                        handleReasons(t);
                    }

                    /**
                     * 处理原因列表请求结果
                     *
                     * @param entity 请求结果
                     */
                    public void handleReasons(BaseEntity<List<String>> entity) {
                        // Each reason string becomes an unselected SelectState in the order
                        // received.
                        List<String> data = entity.data;
                        List<SelectState> states = new ArrayList<>();
                        for (String reason : data) {
                            states.add(new SelectState(reason, false));
                        }
                        showReasons(states);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped when the presenter is destroyed, which also resets playingPosition.
        super.onDestroy();
        stopPlay();
    }

    /********************************以下是 View 操作触发*************************************/
    private void showReasons(List<SelectState> reasonList) {
        // Every view helper from here on checks isAttached first, so network or download callbacks
        // that arrive after detach are dropped.
        if (isAttached()) {
            mUIOption.showReasons(reasonList);
        }
    }

    private void showEmptyState() {
        if (isAttached()) {
            mUIOption.showEmptyState();
        }
    }

    private void showSubmitProgress() {
        if (isAttached()) {
            mUIOption.showSubmitProgress();
        }
    }

    private void showLoading() {
        if (isAttached()) {
            mUIOption.showLoading();
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }

    private void showDownloadProgress() {
        if (isAttached()) {
            mUIOption.showDownloadProgress();
        }
    }

    private void hideDownloadProgress() {
        if (isAttached()) {
            mUIOption.hideDownloadProgress();
        }
    }

    private void updateDownloadProgress(int downloadProgress, int downloadFinishCount) {
        if (isAttached()) {
            mUIOption.updateDownloadProgress(downloadProgress, downloadFinishCount);
        }
    }

    private void showToast(String message) {
        if (isAttached()) {
            mUIOption.showToast(message);
        }
    }

    private void showItems(List items) {
        if (isAttached()) {
            mUIOption.showItems(items);
        }
    }

    private void refreshItem(int position) {
        if (isAttached()) {
            mUIOption.refreshItem(position);
        }
    }

    private void showNextQuestion() {
        if (isAttached()) {
            mUIOption.showNextQuestion();
        }
    }

    private void showLastQuestion() {
        if (isAttached()) {
            mUIOption.showLastQuestion();
        }
    }

    private void setSubmitEnabled(boolean isEnabled) {
        if (isAttached()) {
            mUIOption.setSubmitEnabled(isEnabled);
        }
    }

    private void stopPlayingItem(int position) {
        if (isAttached()) {
            mUIOption.stopPlayingItem(position);
        }
    }
}
