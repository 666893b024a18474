/*
 * Reduced detail view for single-word evaluations, with a collapsible title over a suggestion row
 * and a list of low-scoring phones. It feeds the JSON through the shared EvalResultParser and
 * hides itself when neither part has content, recording that in a flag that isEmpty reports. The
 * title row's listener comes from DetailClickListener.of, and the deferred scroll comes from
 * DetailRefreshTask.of. onTitleClick and scrollParentToBottom hold the toggle and scroll logic as
 * static methods that take the view explicitly.
 */
package com.galnerex.interactive.ui.evaldetail;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.adapterv1.EmptyStateAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.model.PhoneItem;
import com.example.ui.util.ListUtils;
import com.example.ui.util.ResourceUtils;
import com.galnerex.interactive.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WordEvalDetailView extends LinearLayout {
    private Context context;

    private EvalResultParser parser;

    private LinearLayout llTitle;
    private TextView tvTitle;
    ImageView ivTitle;
    private LinearLayout llDetail;
    /*评测建议相关*/
    private LinearLayout llSuggest;
    private TextView tvRecordSuggest;
    private LinearLayout llPhone;
    private RecyclerView rvPhone;
    private EmptyStateAdapter adapter;
    NestedScrollView parentScrollView;
    /**
     * True until setEvalResult finds a suggestion or at least one low-score phone, and also true
     * before any result is set.
     */
    private boolean empty = true;

    public WordEvalDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ssound_word_eval_detail_view, this);
        // Same singleton as EvalDetailView, so a parse here replaces the result that view would
        // read.
        parser = EvalResultParser.getInstance();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        reset();
        bindClickListeners();
    }

    public void reset() {
        setDetailVisible(false);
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
        llPhone = findViewById(R.id.llPhone);
        rvPhone = (RecyclerView) findViewById(R.id.rvPhone);
    }

    final void scrollToBottom() {
        if (parentScrollView != null) {
            // Posted so the scroll runs after layout of the newly visible detail; it is skipped
            // when no parent scroller was set.
            llDetail.post(DetailRefreshTask.of(this));
        }
    }

    static void scrollParentToBottom(WordEvalDetailView view) {
        // Assumes parentScrollView is set, which scrollToBottom checks before posting.
        view.parentScrollView.fullScroll(View.FOCUS_DOWN);
    }

    private void bindClickListeners() {
        llTitle.setOnClickListener(DetailClickListener.of(this));
    }

    static void onTitleClick(WordEvalDetailView view, View clicked) {
        // An enabled title icon means collapsed, so the click expands and scrolls down; otherwise
        // the click collapses.
        if (view.ivTitle.isEnabled()) {
            view.setDetailVisible(true);
            view.scrollToBottom();
        } else view.setDetailVisible(false);
    }

    final void setDetailVisible(boolean visible) {
        llDetail.setVisibility(visible ? VISIBLE : GONE);
        tvTitle.setText(ResourceUtils.formatString(visible ? R.string.ssound_txt_click_pick_up : R.string.ssound_txt_pronouncing_evaluate));
        ivTitle.setEnabled(!visible);
    }

    private void setSuggestVisible(boolean visible) {
        llSuggest.setVisibility(visible ? VISIBLE : GONE);
    }

    private void setPhoneVisible(boolean visible) {
        llPhone.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEvalResult(JSONObject json) {
        // Reset before each parse, so a result with no content hides the view even after an
        // earlier non-empty one.
        empty = true;
        parser.parseResult(json);
        boolean suggestVisible = parser.getTipId() != 0;
        setSuggestVisible(suggestVisible);
        if (suggestVisible) {
            tvRecordSuggest.setText(parser.getSuggestText());
            empty = false;
        }
        List<PhoneItem> lowScoreWords = parser.getLowScoreWords();
        if (ListUtils.isNotEmpty(lowScoreWords)) {
            setPhoneVisible(true);
            adapter = new EmptyStateAdapter();
            Map<Class, ItemDelegate> delegates = new HashMap<>();
            delegates.put(PhoneItem.class, new PhoneItemDelegate(context));
            adapter.addItemDelegate(delegates);
            WrapperLinerLayoutManager layoutManager = new WrapperLinerLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvPhone.setLayoutManager(layoutManager);
            rvPhone.setAdapter(adapter);
            adapter.addAll(lowScoreWords);
            empty = false;
        } else setPhoneVisible(false);
        // Hides the whole view, not just its rows, when there is nothing to show.
        if (empty) {
            setVisibility(GONE);
        } else setVisibility(VISIBLE);
    }

    public boolean isEmpty() {
        return empty;
    }
}
