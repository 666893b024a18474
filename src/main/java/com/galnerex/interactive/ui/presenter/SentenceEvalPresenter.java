/*
 * Runs a read-aloud task over one "pian" of a stored answer detail. loadTask turns each "duan"
 * into a TaskItemData that joins its sentences' text, evaluation text, local audio paths and
 * content ids. playNext expands the item at currentIndex and plays its audio, and recording goes
 * through XSSoundEngineHelper. Each result comes back through postEvalResult, which stores the
 * score and advances currentIndex. submitWork merges the kept old answers with new ones built from
 * every item, then submits them and shows an AnswerRecord on success.
 */
package com.galnerex.interactive.ui.presenter;

import android.text.TextUtils;

import com.example.ui.util.ResourceUtils;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.common.entity.AnswerRecord;
import com.galnerex.common.entity.InteractiveAnswerDetail;
import com.galnerex.interactive.R;
import com.galnerex.interactive.report.AnalyticsParams;
import com.galnerex.interactive.ui.adapter.TaskItemData;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;
import com.galnerex.interactive.ui.view.InteractiveTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SentenceEvalPresenter
	extends XSCommonPresenter<InteractiveTextView>
	implements XSSoundEngineHelper.ReEvalNumListener {

	private XSSoundEngineHelper evalHelper;
	private InteractiveAnswerDetail taskInfo;
	/**
	 * Holds one item per duan that has a "sentence" key, in duan order. Package-private so
	 * EvalResultAction can update it.
	 */
	List<TaskItemData> sentences = new ArrayList<>();
	private IJKAudioRecorder audioRecorder;
	/**
	 * Position in sentences being played or recorded; it equals sentences.size() once every item
	 * has a result.
	 */
	int currentIndex = 0;
	/**
	 * Holds CachePaths.getMyRecordDir() and is passed as evalHelper.startRecord's fourth argument.
	 */
	private String coreType;
	private long startTime;

	@Override
	public void attach(IUIOption uiOption) {
		super.attach(uiOption);
		audioRecorder = IJKAudioRecorder.getInstance();
		// All handlers are empty, so playback events are ignored here.
		audioRecorder.regist(new AudioStateCallback() {

			@Override
			public void audioUrlDuration(long duration) {
			}

			@Override
			public void audioPlayError() {

			}

			@Override
			public void audioPlayComplete() {

			}
		});
		evalHelper = XSSoundEngineHelper.newInstance();
		evalHelper.setReEvalNumListener(this);
		evalHelper.setEvalLimitNum(2);
	}

	@Override
	public void deAttach() {
		super.deAttach();
		audioRecorder.pausePlaying();
		audioRecorder.unregist();
		// The recorder is released and nulled, and the evaluation engine is deleted, so this
		// presenter must not play or record after detaching.
		audioRecorder = null;
		evalHelper.deleteEngine();
	}

	public void loadTask() {
		startTime = System.currentTimeMillis();
		coreType = CachePaths.getMyRecordDir();
		taskInfo = IntentUtils
			.getInstance(AppConfig.getInstance().getApplication())
			.getEntity(InteractiveAnswerDetail.class);
		try {
			JSONObject jsonObject = new JSONObject(taskInfo.contentJson);
			if (jsonObject.has("content")) {
				JSONArray jsonArray = jsonObject.optJSONArray("content");
				// pianIndex must be a valid index. With 3 entries and pianIndex 3, nothing is
				// loaded, but the progress count below still shows 3.
				if (jsonArray.length() >= 1 && jsonArray.length() > taskInfo.pianIndex) {
					JSONObject sobj = jsonArray.optJSONObject(taskInfo.pianIndex);
					String pianName = sobj.optString("pian_name");
					showPianName(taskInfo.pianImage, pianName);
					if (sobj.has("duan")) {
						JSONArray duArr = sobj.optJSONArray("duan");
						for (int i = 0; i < duArr.length(); i++) {
							TaskItemData itemData = new TaskItemData();
							StringBuilder dataBuilder = new StringBuilder();
							StringBuilder evalResult = new StringBuilder();
							JSONObject duanObj = duArr.optJSONObject(i);
							// A duan without "sentence" is skipped, so itemData.index (the duan
							// index) can differ from its position in sentences. For example, if
							// duan 1 is skipped, duan 2 sits at position 1 with index 2.
							if (duanObj.has("sentence")) {
								List<String> soundEntityList = new ArrayList<>();
								List<String> ids = new ArrayList<>();
								JSONArray sentenceArr = duanObj.optJSONArray("sentence");
								for (int j = 0; j < sentenceArr.length(); j++) {
									JSONObject sejo = sentenceArr.optJSONObject(j);
									String text = "";
									if (sejo.has("text")) {
										text = sejo.optString("text");
										// Each text is followed by a space, so "Hi." and "Bye."
										// give "Hi. Bye. ".
										dataBuilder.append(text).append(" ");
									}
									if (sejo.has("evaluation")) {
										String evJceString = sejo.optString("evaluation");
										// Evaluation texts are joined with "#", including a
										// trailing one.
										evalResult.append(
											InteractiveDataParser.preferText(text, evJceString))
											.append("#");
									}
									if (sejo.has("sound")) {
										String sound = sejo.optString("sound");
										String audioPath = FileUtil.getAudioPath(sound);
										soundEntityList.add(audioPath);
									}
									if (sejo.has("id")) {
										ids.add(sejo.optString("id"));
									}
								}
								itemData.text = dataBuilder.toString();
								itemData.index = i;
								itemData.translation = evalResult.toString();
								itemData.audioPaths = soundEntityList;
								itemData.audioList = ids;
								itemData.evaluator = this;
								sentences.add(itemData);
							}
						}
					}
				}
				showProgressCount(jsonArray.length());
			}
		} catch (JSONException e) {
			// On a parse error, items collected so far are still shown below.
			e.printStackTrace();
		}
		// Upload type 1 marks loading; submitWork sends type 2 with every content id.
		uploadLog(1, "");
		showSentences();
	}

	public void submitWork() {
		List<String> ids = new ArrayList<>();
		for (int i = 0; i < sentences.size(); i++) {
			TaskItemData chapterSentenceItemData = sentences.get(i);
			for (int j = 0; j < chapterSentenceItemData.audioList.size(); j++) {
				ids.add(chapterSentenceItemData.audioList.get(j));
			}
		}
		uploadLog(2, ids.toArray(new String[ids.size()]));
		// Without a valid session, submission stops after the log upload.
		if (!InteractiveDataParser.checkSessionValid(taskInfo.workId)) {
			return;
		}
		long endTime = System.currentTimeMillis();
		long sub = (endTime - startTime) / 1000;
		Map<String, Object> params = AnalyticsParams.createResultParams(taskInfo.workId,
			String.valueOf(taskInfo.category));
		Map<String, Object> zookKeeperParams = AnalyticsParams
			.createResultParams(taskInfo.workId, String.valueOf(taskInfo.category));

		// Only params receives the per-question answers; zookKeeperParams is sent as
		// createResultParams built it.
		JSONArray array = buildAnswers(params);
		Api.instance().getTaskService().submitWorkByXTBC(params, zookKeeperParams)
			.subscribeOn(io.reactivex.schedulers.Schedulers.io())
			.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
			.subscribe(new XSObserver<BaseEntity<List<String>>>() {
			@Override
			public void onNext(BaseEntity<List<String>> entity) {
				handleSuccess(entity);
			}

			public void handleSuccess(BaseEntity<List<String>> data) {
				AnswerRecord record = new AnswerRecord();
				record.workId = taskInfo.workId;
				record.category = taskInfo.category;
				record.contentJson = taskInfo.contentJson;
				record.answersJson = array.toString();
				hideWaiting();
				showAnswerRecord(record);
			}

			@Override
			public void onError(Throwable t) {
				hideWaiting();
				showPlayState(4);
				if (t instanceof XSServerException) {
					// Server code 3001 gets the save-failed view; any other error shows the
					// generic save-failed message.
					if (((XSServerException) t).code == 3001) {
						showSaveFailed();
					} else {
						showMessage(ResourceUtils.formatString(R.string.ssound_txt_save_failed));
					}
				} else {
					showMessage(ResourceUtils.formatString(R.string.ssound_txt_save_failed));
				}
			}
		});

	}

	private JSONArray buildAnswers(Map<String, Object> params) {
		List<String> sentenceIds = InteractiveDataParser
			.collectSentenceIds(taskInfo.contentJson, taskInfo.pianIndex);
		JSONArray answers = new JSONArray();
		try {
			// A parse error here stops copying old answers, but new answers are still appended
			// below.
			JSONArray oldAnswers = new JSONArray(taskInfo.answersJson);
			for (int i = 0; i < oldAnswers.length(); i++) {
				JSONObject json = new JSONObject(oldAnswers.getString(i));
				String contentId = json.getString("content_id");
				// An old answer is kept only if its content_id appears in the id list
				// InteractiveDataParser builds for this pian.
				if (sentenceIds.contains(contentId)) {
					answers.put(oldAnswers.optString(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		for (int i = 0; i < sentences.size(); i++) {
			TaskItemData chapterSentence = sentences.get(i);
			for (int j = 0; j < chapterSentence.audioList.size(); j++) {
				String contentId = chapterSentence.audioList.get(j);
				JSONObject newAnswer = new JSONObject();
				try {
					newAnswer.put("content_id", contentId);
					newAnswer.put("score", chapterSentence.score);
					// audioUrl must hold a result JSON set by EvalResultAction. On a
					// JSONException, the error is printed and the answer is still added, without
					// the later fields.
					newAnswer.put("quality", new JSONObject(chapterSentence.audioUrl));
					newAnswer.put("result", "");
					// "isOver" is set only on the final id of the final item.
					if (i == sentences.size() - 1 && j == chapterSentence.audioList.size() - 1) {

						newAnswer.put("isOver", "1");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Every id in an item shares its score and quality, under keys like
				// "question_and_answer[s12]".
				params.put("question_and_answer[" + contentId + "]", newAnswer);
				answers.put(newAnswer.toString());
			}
		}
		return answers;
	}

	private void uploadLog(int uploadType, String... contentIds) {
		if (!TextUtils.isEmpty(taskInfo.workId)) {
			UploadESLogUtil.uploadToES(taskInfo.workId, taskInfo.category, uploadType, 1, contentIds);
		}
	}

	public void playNext() {
		// Finished: state 0 is shown and nothing plays.
		if (currentIndex >= sentences.size()) {
			showPlayState(0);
			refreshCurrent();
			showCurrentIndex();
		} else {
			// Every item is collapsed first, so only the current one stays expanded.
			for (int i = 0; i < sentences.size(); i++) {
				TaskItemData chapterSentenceItemData = sentences.get(i);
				chapterSentenceItemData.expanded = false;
			}
			TaskItemData itemData = sentences.get(currentIndex);
			itemData.expanded = true;
			refreshCurrent();
			showCurrentIndex();
			showPlayState(1);
			audioRecorder.setSpeed(XSSpUtil.getSingleInstance().getFloat("audioPlaySpeed"));
			// The cast holds because loadTask stores an ArrayList in audioPaths.
			audioRecorder.onPlayList(true, (ArrayList<String>) itemData.audioPaths);
		}
	}

	public void resetPlayback() {
		for (int i = 0; i < sentences.size(); i++) {
			TaskItemData chapterSentenceItemData = sentences.get(i);
			chapterSentenceItemData.expanded = false;
		}
		refreshCurrent();
		showCurrentIndex();
		pausePlayback();
	}

	public void pausePlayback() {
		audioRecorder.onPlay(false, "");
		showPlayState(2);
	}

	public void startRecord(String path, XSSoundEngineHelper.XSSoundCallBack soundCallBack) {
		if (!isAttached()) {
			return;
		}
		if (isAttached()) {
			mUIOption.showCurrentIndex(currentIndex);
		}
		evalHelper.setSoundCallBack(soundCallBack);
		showPlayState(3);
		// The sound callback is set before recording starts, so it receives this recording's
		// results.
		evalHelper.startRecord(path, "en.pred.score", coreType, 1.07f);
	}

	public void stopRecord() {
		if (isAttached()) {
			evalHelper.stopRecord();
		}
	}

	@Override
	public void reEvalNum(int num, int limit) {
		if (isAttached()) {
			// Both counts are shown one higher than received, so a limit of 2 is displayed as 3.
			mUIOption.showReEvalNum(num + 1, limit + 1);
		}
	}

	@Override
	public void reEvalComplete(String msg) {
		if (isAttached()) {
			mUIOption.showReEvalComplete(msg);
		}
	}

	public void postEvalResult(JSONObject result) {
		// EvalResultAction reads sentences at currentIndex, so this must not be called after the
		// last item is done.
		UIThreadUtil.ensureRunOnMainThread(EvalResultAction.create(this, result));
	}

	private void showPianName(String pianImg, String pianName) {
		if (isAttached()) {
			mUIOption.showPianName(pianImg, pianName);
		}
	}

	private void showSentences() {
		if (isAttached()) {
			mUIOption.showSentences(sentences);
		}
	}

	final void refreshCurrent() {
		if (isAttached()) {
			mUIOption.refreshItem(currentIndex);
		}

	}

	private void showProgressCount(int curreNum) {
		if (isAttached()) {
			mUIOption.showProgressCount(taskInfo.pianIndex + 1, curreNum);
		}

	}

	private void showPlayState(int state) {
		if (isAttached()) {
			// playNext uses state 1, pausePlayback 2, startRecord 3, a failed submit 4 and
			// completion 0. The flag is true once currentIndex reaches sentences.size().
			mUIOption.showPlayState(state, currentIndex >= sentences.size());
		}
	}

	private void showCurrentIndex() {
		if (isAttached()) {
			mUIOption.showCurrentIndex(currentIndex);
		}
	}

	private void showAnswerRecord(AnswerRecord record) {
		if (isAttached()) {
			mUIOption.showAnswerRecord(record);
		}
	}

	private void hideWaiting() {
		if (isAttached()) {
			mUIOption.hideWaiting();
		}

	}

	private void showMessage(String string) {
		if (isAttached()) {
			mUIOption.showMessage(string);
		}
	}

	private void showSaveFailed() {
		if (isAttached()) {
			mUIOption.showSaveFailed();
		}

	}

}
