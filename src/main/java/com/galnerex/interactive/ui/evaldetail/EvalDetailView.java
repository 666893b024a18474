/*
 * Custom LinearLayout that shows a pronunciation evaluation as a collapsible title over three
 * collapsible panels for accuracy, fluency and completeness. After inflation it looks up its child
 * views, collapses everything and attaches one click listener per header row. Each listener reads
 * a package-visible icon field and calls the matching set...Visible method, and the icon's enabled
 * state doubles as the expanded flag. setEvalResult passes the JSON to the shared EvalResultParser
 * singleton and then fills the views from its getters. scrollToBottom does nothing until
 * setParentScrollView has supplied a scroller.
 */
package com.galnerex.interactive.ui.evaldetail;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.model.PhoneItem;
import com.example.ui.util.ListUtils;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.ProgressByNumberView;
import com.galnerex.interactive.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EvalDetailView extends LinearLayout {
    private Context context;

    private EvalResultParser parser;

    private LinearLayout llTitle;
    private TextView tvTitle;
    /**
     * Package-visible so TitleClickListener can read its enabled state; enabled means the detail
     * section is collapsed.
     */
    ImageView ivTitle;
    private LinearLayout llDetail;
    /*评测建议相关*/
    private LinearLayout llSuggest;
    private TextView tvRecordSuggest;
    /*准确度相关*/
    private LinearLayout llAccuracy;
    private ProgressByNumberView progressAccuracy;
    /**
     * Read by AccuracyClickListener, and enabled means the accuracy detail is collapsed. ivFluency
     * and ivComplete follow the same rule for their panels.
     */
    ImageView ivAccuracy;
    private LinearLayout llAccuracyDetail;
    private LinearLayout llPhone;
    private TextView tvScoreLowNum;//低于60分的发音数据个数
    private LinearLayout llUpDown;
    private TextView tvUpDown;
    private RecyclerView rvPhone;
    private EmptyStateAdapter adapter;
    /*流利度相关*/
    private LinearLayout llFluency;
    private ProgressByNumberView progressFluency;
    ImageView ivFluency;
    private LinearLayout llFluencyDetail;
    private TextView tvSpeed;
    private TextView tvPause;
    private LinearLayout llComplete;
    private ProgressByNumberView progressComplete;
    ImageView ivComplete;
    private LinearLayout llCompleteDetail;
    private TextView tvOmission;
    private TextView tvRepeat;
    /**
     * Optional outer scroller, read directly by ScrollToBottomTask; it stays null until
     * setParentScrollView is called.
     */
    NestedScrollView parentScrollView;

    public EvalDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates with this view as parent, so the child views already exist when onFinishInflate
        // runs.
        LayoutInflater.from(context).inflate(R.layout.ssound_eval_detail_view, this);
        // Every detail view uses this one parser, so each setEvalResult call replaces the result
        // held there.
        parser = EvalResultParser.getInstance();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views must be found first, because both reset and the listener binding dereference them.
        initViews();
        reset();
        bindClickListeners();
    }

    public void reset() {
        setDetailVisible(false);
        setAccuracyDetailVisible(false);
        setFluencyDetailVisible(false);
        setCompleteDetailVisible(false);
    }

    public void setParentScrollView(NestedScrollView parentScrollView) {
        this.parentScrollView = parentScrollView;
    }

    public void expandDetail() {
        setDetailVisible(true);
    }

    /**
     * 获取相关控件
     */
    private void initViews() {
        llTitle = findViewById(R.id.llTitle);
        tvTitle = findViewById(R.id.tvTitle);
        ivTitle = findViewById(R.id.ivTitle);
        llDetail = findViewById(R.id.llDetail);
        llSuggest = findViewById(R.id.llSuggest);
        tvRecordSuggest = findViewById(R.id.tvRecordSuggess);
        llAccuracy = findViewById(R.id.llAccuracy);
        progressAccuracy = findViewById(R.id.progressAccuracy);
        ivAccuracy = findViewById(R.id.ivAccuracy);
        llAccuracyDetail = findViewById(R.id.llAccuracyDetail);
        llPhone = findViewById(R.id.llPhone);
        llUpDown = findViewById(R.id.llUpDown);
        tvScoreLowNum = findViewById(R.id.tvScoreLowNum);
        tvUpDown = findViewById(R.id.tvUpDown);
        rvPhone = (RecyclerView) findViewById(R.id.rvPhone);
        llFluency = findViewById(R.id.llFluency);
        progressFluency = findViewById(R.id.progressFluency);
        ivFluency = findViewById(R.id.ivFluency);
        llFluencyDetail = findViewById(R.id.llFluencyDetail);
        tvSpeed = findViewById(R.id.tvSpeed);
        tvPause = findViewById(R.id.tvPause);
        llComplete = findViewById(R.id.llComplete);
        progressComplete = findViewById(R.id.progressComplete);
        ivComplete = findViewById(R.id.ivComplete);
        llCompleteDetail = findViewById(R.id.llCompleteDetail);
        tvOmission = findViewById(R.id.tvOmission);
        tvRepeat = findViewById(R.id.tvRepeat);
    }

    final void scrollToBottom() {
        if (parentScrollView != null) {
            // Posting defers the scroll until after the pending layout pass, so the newly shown
            // detail panel has its height when the parent scrolls.
            llDetail.post(ScrollToBottomTask.create(this));
        }
    }

    private void bindClickListeners() {
        llTitle.setOnClickListener(TitleClickListener.create(this));
        llAccuracy.setOnClickListener(AccuracyClickListener.create(this));
        llFluency.setOnClickListener(FluencyClickListener.create(this));
        llComplete.setOnClickListener(CompleteClickListener.create(this));
    }

    final void setDetailVisible(boolean visible) {
        llDetail.setVisibility(visible ? VISIBLE : GONE);
        tvTitle.setText(ResourceUtils.formatString(visible ? R.string.ssound_txt_click_pick_up : R.string.ssound_txt_pronouncing_evaluate));
        // The icon's enabled state is always the inverse of visibility, and the click listeners
        // test it to choose between expanding and collapsing.
        ivTitle.setEnabled(!visible);
    }

    final void setAccuracyDetailVisible(boolean visible) {
        llAccuracyDetail.setVisibility(visible ? VISIBLE : GONE);
        ivAccuracy.setEnabled(!visible);
    }

    final void setFluencyDetailVisible(boolean visible) {
        llFluencyDetail.setVisibility(visible ? VISIBLE : GONE);
        ivFluency.setEnabled(!visible);
    }

    final void setCompleteDetailVisible(boolean visible) {
        llCompleteDetail.setVisibility(visible ? VISIBLE : GONE);
        ivComplete.setEnabled(!visible);
    }

    private void setSuggestVisible(boolean visible) {
        llSuggest.setVisibility(visible ? VISIBLE : GONE);
    }

    private void setUpDownVisible(boolean visible) {
        llUpDown.setVisibility(visible ? VISIBLE : GONE);
    }

    private void setPhoneVisible(boolean visible) {
        llPhone.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 设置评测结果
     *
     * @param json 评测后的json对象
     */
    public void setEvalResult(JSONObject json) {
        parser.parseResult(json);
        // A tipId of 0 hides the suggestion row. Any other id shows the text from getSuggestText,
        // which is empty for ids it does not map.
        boolean suggestVisible = parser.getTipId() != 0;
        setSuggestVisible(suggestVisible);
        if (suggestVisible) tvRecordSuggest.setText(parser.getSuggestText());
        progressAccuracy.setCurrentNum(parser.getPronScore());
        int lowScoreCount = parser.getLowScoreCount();
        // Zero reads as 无, and any other count is followed by 个, so 3 becomes 3个. The pause,
        // repeat and omission rows below use the same format.
        tvScoreLowNum.setText(lowScoreCount == 0 ? "无" : lowScoreCount + "个");
        boolean isSentence = parser.isSentence();
        // Tone text is set and shown only for sentence-type results.
        if (isSentence) tvUpDown.setText(parser.getToneResult());
        setUpDownVisible(isSentence);
        List<PhoneItem> lowScoreWords = parser.getLowScoreWords();
        if (ListUtils.isNotEmpty(lowScoreWords)) {
            setPhoneVisible(true);
            // A fresh adapter and layout manager are built for every result that has low-score
            // items, which replaces any earlier list.
            adapter = new EmptyStateAdapter();
            Map<Class, ItemDelegate> delegates = new HashMap<>();
            delegates.put(PhoneItem.class, new PhoneItemDelegate(context));
            adapter.addItemDelegate(delegates);
            WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvPhone.setLayoutManager(layoutManager);
            rvPhone.setAdapter(adapter);
            adapter.addAll(lowScoreWords);
        } else setPhoneVisible(false);
        progressFluency.setCurrentNum(parser.getFluencyScore());
        String speedText = parser.getSpeedText();
        // getSpeedText maps levels 0, 1 and 2 to slow, normal and fast text, and returns an empty
        // string for any other level.
        tvSpeed.setText(speedText);
        int pauseCount = parser.getPauseCount();
        tvPause.setText(pauseCount == 0 ? "无" : pauseCount + "个");
        progressComplete.setCurrentNum(parser.getIntegrityScore());
        // Added units (dp_type 1) feed the repeat row, and dropped units (dp_type 2) feed the
        // omission row.
        int addCount = parser.getAddCount();
        tvRepeat.setText(addCount == 0 ? "无" : addCount + "个");
        int deleteCount = parser.getDeleteCount();
        tvOmission.setText(deleteCount == 0 ? "无" : deleteCount + "个");
    }

}
