/*
 * Shows a phonetic-symbol skill screen whose data is loaded by an EvalDetailPresenter and pushed
 * back through the PronSkillView callbacks. Those callbacks fill in the phonetic text, a video
 * with its cover image, and four wrapping lists. getData hands the launching Intent to the
 * presenter, and the presenter then calls back into the view. Video playback switches between the
 * start panel and the VideoView: tapping the start image hides the panel and plays, and completion
 * or the toolbar back button calls stopVideo to restore it. Audio downloads show in a progress
 * dialog whose dismissal cancels the presenter's downloads.
 */
package com.galnerex.interactive.ui.interactive;

import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ImageLoader;
import com.example.ui.widget.dialog.DownloadProgressDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.common.AppRouter;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.view.PronSkillView;
import com.galnerex.interactive.ui.evaldetail.SymbolItem;
import com.galnerex.interactive.ui.presenter.EvalDetailPresenter;
import com.galnerex.interactive.ui.pronskill.PronSkillSentence;
import com.galnerex.interactive.ui.pronskill.PronSkillSentenceHandler;
import com.galnerex.interactive.ui.pronskill.PronSkillWordHandler;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * description ：音标技巧
 *
 */
@Route(path = "/interactive/activity_phone_skill")
public class PronSkillActivity extends XSBaseActivity implements PronSkillView {

    //播放控制面板
    private RelativeLayout startLayout;
    private ImageView startImage;
    private VideoView videoView;
    //视频封面
    private SimpleDraweeView coverImage;


    private RecyclerView pronRecycler;
    private RecyclerView wordRecycler;
    private RecyclerView sentenceRecycler;
    private RecyclerView phraseRecycler;
    private TextView phoneText;
    //标题栏
    private SToolBar toolBar;
    private DownloadProgressDialog loadingDialog;
    private Button startButton;


    /**
     * Each call builds a new EvalDetailPresenter. The casts of mCoreHandler elsewhere in this
     * class assume it holds that type.
     */
    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return asUIOption();
    }

    public EvalDetailPresenter createPresenter() {
        return new EvalDetailPresenter();
    }

    public PronSkillView asUIOption() {
        return this;
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_pron_skill;
    }

    /**
     * onInitListener dereferences toolBar, videoView, startImage and startButton, so these lookups
     * must run before it.
     */
    @Override
    public void onInitView() {
        toolBar = findViewById(R.id.sToolBar);
        videoView = findViewById(R.id.video);
        coverImage = findViewById(R.id.sdvPic);
        pronRecycler = findViewById(R.id.rvPro);
        wordRecycler = findViewById(R.id.rvWord);
        phraseRecycler = findViewById(R.id.rvPhrase);
        sentenceRecycler = findViewById(R.id.rvSent);

        phoneText = findViewById(R.id.tvPhone);

        // Play-control panel that stopVideo shows again and the start-image click hides.
        startLayout = (RelativeLayout) findViewById(R.id.rlStart);
        startImage = (ImageView) findViewById(R.id.ivStart);
        startButton = findViewById(R.id.btStart);


        // Created once and reused by showAudioDialog, showLoadingMessage and dismissAudioDialog.
        // It is separate from the DialogUtilsV1 loading dialog that showLoading and hideLoading
        // drive.
        loadingDialog = new DownloadProgressDialog(this);

    }

    @Override
    public void onInitListener() {
        // Playback is stopped before finish() so the VideoView's player is released while the
        // screen closes.
        toolBar.setLeftClickListener(new SToolBar.LeftClickListener() {
            @Override
            public void onClick(View view) {
                stopVideo();
                finish();
            }
        });

        // When playback ends, the start panel comes back so the video can be replayed from the
        // start image.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopVideo();
            }
        });
        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel is hidden and the VideoView made visible before start(), so the video
                // is not drawn under the panel.
                startLayout.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                videoView.start();
            }
        });

        // showStartButton makes this button visible; a click only asks the presenter to open the
        // evaluation.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EvalDetailPresenter) mCoreHandler).openEvaluation();
            }
        });
    }

    @Override
    public void getData() {
        ((EvalDetailPresenter) mCoreHandler).loadSymbolData(getIntent());
    }

    @Override
    public void showLoading() {
        DialogUtilsV1.showLoadingDialog(this);

    }

    @Override
    public void hideLoading() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showAudioDialog() {
        loadingDialog.show();
        // The listener is attached on every show. Any dismissal, including dismissAudioDialog
        // after a finished download, runs cancelDownloads on the presenter.
        loadingDialog.setOnDismissListener(dialog -> ((EvalDetailPresenter) mCoreHandler).cancelDownloads());
    }

    @Override
    public void showDownloadError() {
        ToastUtils.showCenterToast("音频下载失败");
    }

    @Override
    public void showLoadingMessage(String msg) {
        loadingDialog.setMessage(msg);
    }


    @Override
    public void dismissAudioDialog() {
        loadingDialog.dismiss();
    }

    @Override
    public void setPhoneText(String text) {
        phoneText.setText(text);
    }

    @Override
    public void setVideoPath(String url) {
        videoView.setVideoPath(url);
    }

    @Override
    public void loadCoverImage(String url) {
        // The URL is trimmed before encoding, so surrounding whitespace does not end up inside the
        // encoded file name.
        url = getEncodeStr(url.trim());
        ImageLoader.getInstance().loadImageFitWidth(url, coverImage, 58);
    }

    // URL-encodes the file name and its parent directory unless they already look encoded
    private String getEncodeStr(String url) {

        // The URL needs at least one '/' and a '.' in its last segment; otherwise the index
        // lookups below throw ArrayIndexOutOfBoundsException.
        String[] subUrl = url.split("/");
        String encodeStr = url;

        String name = subUrl[subUrl.length - 1]; // zi4.mp3
        String getName = name.split("\\.")[0]; // zi4
        String getSuffix = name.split("\\.")[1]; //mp3
        String getPath = subUrl[subUrl.length - 2];
        String getPrefix = url.replace(getPath + "/" + name, "");

        // Re-encoding happens only when the name decodes to itself and the path has no '%'. For
        // example, "zi%204" decodes to "zi 4", so a URL whose name already carries escapes is
        // returned unchanged.
        if (TextUtils.equals(getName, URLDecoder.decode(getName))
                && (!getName.contains("%") || TextUtils.equals(getPath, URLDecoder.decode(getPath)))
                && !getPath.contains("%")) {
            // The one-argument URLEncoder uses the platform charset and writes spaces as '+', so
            // those are turned into "%20" for the path.
            // Example: "a b/zi4.mp3" becomes "a%20b/zi4.mp3". The suffix is left unencoded.
            encodeStr = getPrefix + URLEncoder.encode(getPath).replace("+", "%20") + "/" + URLEncoder.encode(getName).replace("+", "%20") + "." + getSuffix;
            Log.e("PronSkillActivity", "getEncodeStr: " + encodeStr);
        }
        return encodeStr;
    }

    @Override
    public void showPronItems(List<PronSkillSentence> skillSentences) {
        EmptyStateAdapter adapter = new EmptyStateAdapter();
        HashMap<Class, ItemDelegate> itemDelegateHashMap = new HashMap<>();
        itemDelegateHashMap.put(PronSkillSentence.class, new PronSkillSentenceHandler());
        adapter.addItemDelegate(itemDelegateHashMap);
        // Items are laid out left to right and wrap into new rows. Vertical scrolling is switched
        // off, so the list does not scroll by itself.
        final FlexboxLayoutManager wrapperLinerLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        pronRecycler.setLayoutManager(wrapperLinerLayoutManager);
        pronRecycler.setAdapter(adapter);
        adapter.addAll(skillSentences);
        setupFlexRecycler(pronRecycler,skillSentences);
    }

    @Override
    public void showWordItems(List<SymbolItem.WordItem> wordItems) {
        EmptyStateAdapter adapter = new EmptyStateAdapter();
        HashMap<Class, ItemDelegate> itemDelegateHashMap = new HashMap<>();
        // Unlike the sentence handlers, the word handler is given the presenter, so word rows can
        // call into it.
        itemDelegateHashMap.put(SymbolItem.WordItem.class, new PronSkillWordHandler((EvalDetailPresenter) mCoreHandler));
        adapter.addItemDelegate(itemDelegateHashMap);
        final FlexboxLayoutManager wrapperLinerLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        wordRecycler.setLayoutManager(wrapperLinerLayoutManager);
        wordRecycler.setAdapter(adapter);
        adapter.addAll(wordItems);
    }

    @Override
    public void showPhraseItems(List<PronSkillSentence> phraseItems) {
        setupFlexRecycler(phraseRecycler,phraseItems);
    }

    @Override
    public void showSentenceItems(List<PronSkillSentence> sentenceItems) {
        setupFlexRecycler(sentenceRecycler,sentenceItems);
    }

    /**
     * Shared setup for the sentence-style lists: a new adapter keyed by item class, a wrapping
     * non-scrolling flex layout, then the items are added once the adapter is attached.
     */
    private void setupFlexRecycler(RecyclerView recyclerView,List<PronSkillSentence> items){
        EmptyStateAdapter adapter = new EmptyStateAdapter();
        HashMap<Class, ItemDelegate> itemDelegateHashMap = new HashMap<>();
        itemDelegateHashMap.put(PronSkillSentence.class, new PronSkillSentenceHandler());
        adapter.addItemDelegate(itemDelegateHashMap);
        final FlexboxLayoutManager wrapperLinerLayoutManager = new FlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(wrapperLinerLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.addAll(items);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    /**
     * Reverses the start-image click: it stops and releases playback, shows the panel again and
     * hides the video surface.
     */
    @Override
    public void stopVideo() {
        videoView.stopPlayback();
        startLayout.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
    }

    @Override
    public void showStartButton() {
        startButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void uploadRecord(String absPath, String text, String filePath, String businessId) {
        // businessId is passed to the router in both of the last two argument positions.
        AppRouter.getInstance().openInteractiveTask(absPath, text, filePath,businessId,businessId);
    }
}
