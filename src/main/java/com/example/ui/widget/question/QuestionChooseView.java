/*
 * Renders one choice question: an optional tip, an HTML title, an optional title image and one
 * inflated row per option inside answerContainer. setQuestion rebuilds everything from a Question;
 * rows whose option is not in result mode are clickable through ChoiceClickListener, which reads
 * the package-private answerContainer, question and listener fields, while result-mode rows show
 * chosen and correct state instead. Child views are looked up only in onFinishInflate, so
 * setQuestion needs that to have run; setAnswer must come before setQuestion to affect row
 * backgrounds.
 */
package com.example.ui.widget.question;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.util.ImageLoader;
import com.example.ui.util.ViewHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class QuestionChooseView extends FrameLayout {

    /**
     * Chooses which background selector new option labels get; it is read only while rows are
     * built.
     */
    private boolean answer = true;


    private LayoutInflater inflater;
    private TextView questionView;
    private TextView tipView;
    LinearLayout answerContainer;

    Question question;

    ItemSelectListener listener;

    SimpleDraweeView titleImage;

    public QuestionChooseView(Context context) {
        this(context, null);
    }

    public QuestionChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        // Inflates the layout with this view as parent; the child fields stay null until
        // onFinishInflate runs.
        inflater.inflate(R.layout.ssound_view_layout_question_choose, this);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        questionView = (TextView) findViewById(R.id.id_view_question_choose_tv);
        ViewHelper.applyStyle(questionView);
        tipView=(TextView)findViewById(R.id.tipTv);
        ViewHelper.applyStyle(tipView);
        answerContainer =
            (LinearLayout) findViewById(R.id.id_view_question_answer_ll);
        titleImage =(SimpleDraweeView) findViewById(R.id.id_title_pic);
    }

    @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setAnswer(boolean answer) {
        this.answer = answer;
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    public void setQuestion(Question question) {
        this.question = question;
        String tip=this.question.tip;
        if(TextUtils.isEmpty(tip)) {
            tipView.setVisibility(GONE);
        }else{
            tipView.setVisibility(VISIBLE);
            tipView.setText(tip);
        }
        String text = this.question.title;
        if (TextUtils.isEmpty(text)) {
            // A missing or empty title becomes an empty string so Html.fromHtml always has input;
            // the hidden view then holds empty text.
            text = "";
            questionView.setVisibility(GONE);
        }
        else {
            questionView.setVisibility(VISIBLE);
        }
        questionView.setText(Html.fromHtml(text));
        if(!TextUtils.isEmpty(this.question.imageUrl)){
            titleImage.setVisibility(VISIBLE);
            // Posting TitleImageRunnable defers the image work until the view's queue runs it; a
            // click on the image opens it through ImageClickListener.
            titleImage.post(TitleImageRunnable.of(this));
            titleImage.setOnClickListener(ImageClickListener.of(this));
        }else {
            titleImage.setVisibility(GONE);
        }
        List<QuestionOption> answers = this.question.options;
        // Clearing first makes repeated calls replace the rows instead of appending to them,
        // keeping child indexes aligned with options.
        answerContainer.removeAllViews();
        answerContainer.setOrientation(LinearLayout.VERTICAL);
        for (QuestionOption answer : answers) {
            View answerView = inflater.inflate(R.layout.ssound_view_layout_question_choose_item, null, false);
            TextView label = (TextView) answerView.findViewById(R.id.id_view_question_choose_item_tv);
            ViewHelper.applyStyle(label);
            label.setBackgroundResource(this.answer ? R.drawable.ssound_bg_selector_question_answer
                    : R.drawable.ssound_bg_selector_question);
            SimpleDraweeView imageView = (SimpleDraweeView) answerView.findViewById(R.id.id_view_question_choose_item_iv);
            TextView tips=(TextView) answerView.findViewById(R.id.id_view_question_choose_item_tv_title);
            ViewHelper.applyStyle(tips);
            label.setText(answer.flag);
            String content=answer.title;
            if(TextUtils.isEmpty(content)){
                content="";
            }
            tips.setText(Html.fromHtml(content));
            String path = answer.pic;
            if (TextUtils.isEmpty(path)) {
                imageView.setVisibility(GONE);
            }
            else {
                // The suffix check is case-sensitive, so a path ending in ".GIF" takes the
                // static-image branch with the placeholder.
                if (path.endsWith(".gif")) {
                    ImageLoader.getInstance().loadAnimatedImage(imageView, path);
                } else {
                    ImageLoader.getInstance()
                            .showImage(imageView, path, ContextCompat.getDrawable(getContext(),
                                    R.drawable.ssound_bg_layer_place_holder));
                }
                imageView.setOnClickListener(SpeakClickListener.of(path));
            }

            // Rows are appended in option order, so a row's child index equals its option's index,
            // which ChoiceClickListener relies on.
            answerContainer.addView(answerView);

            // Options not in result mode restore their saved selection and accept clicks;
            // result-mode rows get no click listener, so their state cannot be changed by tapping.
            if (!answer.showResult) {
                label.setSelected(answer.selected);
                answerView.setOnClickListener(ChoiceClickListener.of(this));
            }
            else {
                // Result display: chosen and correct shows selected; chosen but wrong shows
                // selected with the ssound_bg_shape_oval_full_ff696e background; unchosen but
                // correct shows selected to reveal the answer; otherwise unselected.
                boolean correct = answer.isCorrect();
                boolean select = answer.isChosen();
                if (select) {
                    label.setSelected(true);
                    if (!correct) {
                        ViewCompat.setBackground(label, ContextCompat.getDrawable(getContext(), R.drawable.ssound_bg_shape_oval_full_ff696e));
                    }
                } else {
                    label.setSelected(correct);
                }
            }
        }
    }

    /**
     * Requires question to be set, as it reads question.imageUrl.
     */
    void loadTitleImage() {
        ImageLoader.getInstance().loadImage(question.imageUrl, titleImage);
    }

    public void setItemListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectListener {
        /**
         * ChoiceClickListener passes the option's id, flag and title into these three slots, in
         * that order.
         */
        void onItemSelected(String uuid,String position,String content);
    }
}
