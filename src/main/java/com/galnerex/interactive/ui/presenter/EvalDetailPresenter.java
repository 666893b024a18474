/*
 * Drives a pronunciation-symbol detail screen. loadSymbolData reads the phone and lesson extras
 * from the intent, fetches a JSON symbol list over HTTP and keeps the first entry whose title is
 * the phone wrapped in square brackets. notifyLoaded then hands off to the main thread, where
 * showLoadedSymbol fills the view. Along the way, replaceFileUrl and prepareDownloads swap remote
 * media URLs for paths under cacheDir and collect the remote ones in downloadUrls. startDownloads
 * fetches those files before the word list is shown. Most view calls are guarded by isAttached, so
 * a detached view simply drops them.
 */
package com.galnerex.interactive.ui.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.example.ui.util.ListUtils;
import com.ixnevel.corelib.callback.HttpCallback;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.IJKAudioRecorder;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.net.HttpsUtils;
import com.galnerex.core.security.crypto.CachePaths;
import com.galnerex.interactive.ui.pronskill.PronSkillSentence;
import com.galnerex.interactive.ui.evaldetail.SymbolItem;
import com.galnerex.interactive.ui.view.PronSkillView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EvalDetailPresenter extends XSCommonPresenter<PronSkillView> {

	private DownLoadManagerNew downloadManager;
	private IJKAudioRecorder audioRecorder;
	private String unitId;
	private String bookId;
	private String lessonId;
	private String phone;
	/**
	 * Remote URLs saved here before replaceFileUrl and prepareDownloads overwrite the entity
	 * fields with cache paths; startDownloads reads this list.
	 */
	private List<String> downloadUrls = new ArrayList<>();
	/**
	 * Stays null until a title match is found; it is package-private so the static
	 * showLoadedSymbol can read it.
	 */
	SymbolItem symbolEntity;
	private String cacheDir;
	private ExecutorService executor;

	@Override
	public void attach(IUIOption uiOption) {
		super.attach(uiOption);
		executor = Executors.newSingleThreadExecutor();
		audioRecorder = IJKAudioRecorder.getInstance();
		downloadManager = new DownLoadManagerNew(null);
	}

	@Override
	public void deAttach() {
		super.deAttach();
		// onPlay with false and an empty URL stops any playback still running when the view
		// detaches.
		audioRecorder.onPlay(false, "");
	}

	public void loadSymbolData(Intent intent) {
		showStart();
		// cacheDir must be set before the request, because replaceFileUrl and prepareDownloads
		// build local paths from it.
		cacheDir = CachePaths.getTaskRecordDownloadDir();
		readIntentExtras(intent);
		String url = "http://data.symbols.example/oral/symbol.json";
		HttpsUtils.requestUrl(url, new HttpCallback() {
			@Override
			public void onSuccess(String value) {
				List<SymbolItem> symbolEntities = SymbolItem.parseSymbolsFromJson(value);
				Log.e("pronskill", "symbolEntities: " + symbolEntities.toString());

				for (SymbolItem entity : symbolEntities) {
					Log.e("pronskill", "entity.videoUrl: " + entity.videoUrl);

					// For example, phone "i:" matches an entry titled "[i:]". The break keeps only
					// the first match.
					if (TextUtils.equals("[" + phone + "]", entity.title)) {
						symbolEntity = entity;
						convertUrlsToHttp();
						break;
					}
				}
				// Runs whether or not a match was found; with no match, showLoadedSymbol only
				// hides loading.
				notifyLoaded();
			}

			@Override
			public void onFaild() {
				hideContent();
				showError("数据下载失败");

			}
		});

	}

	private void readIntentExtras(Intent intent) {
		phone = intent.getStringExtra("phone_skill.phone");
		unitId = intent.getStringExtra("phone_skill.unit_id");
		bookId = intent.getStringExtra("phone_skill.book_id");
		lessonId = intent.getStringExtra("phone_skill.lesson_id");
		// The evaluation entry is offered only when all three ids are non-empty and the view is
		// attached.
		if (!TextUtils.isEmpty(unitId) && !TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(lessonId)
			&& isAttached()) {
			mUIOption.showEvaluateEntry();
		}
	}

	private void convertUrlsToHttp() {
		if (symbolEntity != null) {
			symbolEntity.videoUrl = symbolEntity.videoUrl.replaceFirst("https", "http");
			for (SymbolItem.WordItem wordEntity : symbolEntity.words) {
				wordEntity.audioUrl = wordEntity.audioUrl.replaceFirst("https", "http");
			}
		}
	}

	public void playAudio(String url, AudioStateCallback back) {
		// The callback is registered before playback starts, so it receives this clip's events.
		audioRecorder.regist(back);
		audioRecorder.onPlay(true, url);
	}

	public boolean isPlaying() {
		return audioRecorder.isPlaying();
	}

	public void notifyLoaded() {
		UIThreadUtil.ensureRunOnMainThread(RefreshAction.create(this));
	}

	// Runs on the main thread once the symbol list request has finished.
	static void showLoadedSymbol(EvalDetailPresenter presenter) {
		presenter.hideContent();
		// Order matters. replaceFileUrl adds the video URL to downloadUrls before prepareDownloads
		// appends the word audio and starts downloading.
		if (presenter.symbolEntity != null) {
			presenter.showSymbolName();
			presenter.replaceFileUrl();
			presenter.showPicture();
			presenter.showTagList();
			presenter.showExampleList();
			presenter.showNoteList();
			presenter.prepareDownloads();
		} else {
			// With no matching symbol, only loading is hidden; no error is shown.
			presenter.hideLoading();
		}
	}

	public void cancelDownloads() {
		if (downloadManager != null) {
			downloadManager.cleanAllTask();
		}

	}

	public void startDownloads() {
		showLoading();
		ArrayList<FileDownloadEntity> list = new ArrayList<>();
		// With nothing queued, the word list is shown at once and no download task starts. Empty
		// URLs are skipped below.
		if (ListUtils.isNotEmpty(downloadUrls)) {
			for (String downloadUrl : downloadUrls) {
				if (!TextUtils.isEmpty(downloadUrl)) {
					FileDownloadEntity download = new FileDownloadEntity();
					download.setFileDownloadInfo("ssound", downloadUrl, cacheDir);
					list.add(download);
				}
			}
		} else {
			showDownloadedFiles();
			return;
		}
		// The timeout is enabled with 20000 ms, which is 20 seconds.
		downloadManager.setDownLoadTimeOut(true, 20000L);
		// A one-element array lets the anonymous callback change the flag. A single failed file
		// sets it to false for the whole batch.
		final boolean[] canOpenFile = {true};
		downloadManager
			.setDownloadCallBack(new DownLoadManagerNew.OnDownLoadCallback() {
				@Override
				public void downloadCompleted(
					ArrayList<FileDownloadEntity> arrayList) {
					hideLoading();
					// The failure notice is shown, but the word list below is still displayed,
					// pointing at local paths.
					if (!canOpenFile[0]) {
							showDownloadFailed();
					}
					showDownloadedFiles();
				}

				@Override
				public void downloadFilesFailed(int totalNumber,
					String msg, FileDownloadEntity fileDownload) {
					canOpenFile[0] = false;
				}

				@Override
				public void downloadFilesSuccess(
					FileDownloadEntity fileDownload) {
				}

				@Override
				public void downloadProgress(int index, int totalNumber) {
					LogUtils.info("---------downloadProgress: " + index + "/" + totalNumber);
					// Progress is shown as "index/total", for example "3/7".
					showProgress(index + "/" + totalNumber);

				}
			});

		downloadManager.startDownloadTask(list);
	}

	private void showDownloadedFiles() {
		if (isAttached()) {
			// By now each word's audioUrl holds a cache path, set in prepareDownloads.
			mUIOption.showWordList(symbolEntity.words);
		}
	}

	final void showSymbolName() {
		if (isAttached()) {
			mUIOption.showSymbolName(symbolEntity.title);
		}
	}

	public void replaceFileUrl() {
		if (isAttached()) {
			String videoUrl = symbolEntity.videoUrl;
			downloadUrls.add(videoUrl);
			// The local path is cacheDir concatenated with FileUtil.getFileNameByUrl's result with
			// no separator added, so cacheDir must end with one.
			symbolEntity.videoUrl = cacheDir + FileUtil.getFileNameByUrl(videoUrl);
			mUIOption.showVideo(symbolEntity.videoUrl);
		}
	}

	final void showPicture() {
		if (isAttached()) {
			mUIOption.showPicture(symbolEntity.picUrl);
		}
	}

	final void showTagList() {
		if (isAttached()) {
			List<PronSkillSentence> pronskillSentenceList = new ArrayList<>();
			for (SymbolItem.PronunciationItem pronunciationEntity : symbolEntity.pros) {
				PronSkillSentence pronSkillSentence = new PronSkillSentence();
				// The name is bracketed the same way symbol titles are, so "i:" becomes "[i:]".
				pronSkillSentence.text = "[" + pronunciationEntity.name + "]";
				pronSkillSentence.audioPath = pronunciationEntity.audioUrl;
				pronskillSentenceList.add(pronSkillSentence);
			}
			mUIOption.showTagList(pronskillSentenceList);
		}

	}

	final void prepareDownloads() {
		// Unlike the other steps, this is not guarded by isAttached: word URLs are rewritten and
		// downloads start even when detached.
		for (SymbolItem.WordItem wordEntity : symbolEntity.words) {
			String audioUrl = wordEntity.audioUrl;
			downloadUrls.add(audioUrl);
			wordEntity.audioUrl = cacheDir + FileUtil.getFileNameByUrl(audioUrl);
		}
		startDownloads();
	}

	final void showExampleList() {
		if (isAttached()) {
			List<PronSkillSentence> exampleList = new ArrayList<>();
			for (SymbolItem.PhraseItem phraseItem : symbolEntity.phrases) {
				PronSkillSentence pronSkillSentence = new PronSkillSentence();
				pronSkillSentence.text = phraseItem.english;
				// Phrase audio URLs are passed through unchanged; they are neither rewritten nor
				// downloaded.
				pronSkillSentence.audioPath = phraseItem.audioUrl;
				exampleList.add(pronSkillSentence);
			}
			mUIOption.showExampleList(exampleList);
		}
	}


	final void showNoteList() {
		if (isAttached()) {
			List<PronSkillSentence> skillSentenceList = new ArrayList<>();
			for (SymbolItem.SentenceItem sentenceItem : symbolEntity.sentences) {
				PronSkillSentence pronSkillSentence = new PronSkillSentence();
				// Sentence audio URLs are likewise passed through as given.
				pronSkillSentence.text = sentenceItem.english;
				pronSkillSentence.audioPath = sentenceItem.audioUrl;
				skillSentenceList.add(pronSkillSentence);
			}
			mUIOption.showNoteList(skillSentenceList);
		}
	}

	private void showLoading() {
		if (isAttached()) {
			mUIOption.showLoading();
		}
	}

	private void showDownloadFailed() {
		if (isAttached()) {
			mUIOption.showDownloadFailed();
		}
	}

	private void showProgress(String progress) {
		if (isAttached()) {
			mUIOption.showProgress(progress);
		}
	}

	private void hideLoading() {
		if (isAttached()) {
			mUIOption.hideLoading();
		}
	}

	private void showStart() {
		if (isAttached()) {
			mUIOption.showStart();
		}
	}

	final void hideContent() {
		if (isAttached()) {
			mUIOption.hideContent();
		}
	}

	private void showError(String s) {
		if (isAttached()) {
			mUIOption.showError(s);
		}
	}

	public void showRetry() {
		if(isAttached()){
			mUIOption.showRetry();
		}
	}

	public void openEvaluation() {
		if (isAttached()) {
			// Forwards the ids and phone read from the intent in readIntentExtras.
			mUIOption.openEvaluation(unitId, bookId, lessonId, phone);
		}

	}

}
