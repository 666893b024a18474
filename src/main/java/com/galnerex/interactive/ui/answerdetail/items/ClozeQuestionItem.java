/*
 * Renders the question row of a word-choice cloze answer detail. Each __n__ marker in the question
 * text is replaced by a numbered blank label, and an optional title picture opens a preview when
 * tapped. Markers are matched to ClozeAnswerModel.blanks by order, and each label is coloured by
 * that blank's isCorrect. Spans are gathered in SpanRange objects and applied only after the whole
 * text is built.
 */
package com.galnerex.interactive.ui.answerdetail.items;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ImageLoader;
import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.span.ColoredTextSpan;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.common.AppRouter;
import com.galnerex.interactive.R;
import com.ixnevel.corelib.core.network.service.task.entity.XSAnswerDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 单词选词填空
 */
public class ClozeQuestionItem implements ItemDelegate {

    @Override
    public void handlerWayForItem(Object o, BaseListAdapter.BaseViewHolder holder, int position) {
        bindCloze((ClozeAnswerModel) o, holder, position);
    }

    @Override
    public int getItemType(List dataList, int dataItemPosition) {
        return R.layout.ssound_item_layout_answer_detail_cloze_question;
    }

    /**
     * Regex for a blank marker: two underscores, one or more digits, then two underscores, e.g.
     * '__3__'.
     */
    private String clozePattern = "__[0-9]+__";

    /**
     * Token that markers are rewritten to so the text can be split at each blank; it has no regex
     * metacharacters, so split treats it literally.
     */
    private String emptyReplacement = "#blank#";
    /**
     * 绑定选词填空答案
     *
     * @param clozeModel 选词填空实体
     */
    public void bindCloze(ClozeAnswerModel clozeModel, BaseListAdapter.BaseViewHolder holder, int position) {
        TextView text = (TextView) holder.findView(R.id.id_interactive_answer_detail_cloze_original);
        {
            XSAnswerDetailEntity entity = clozeModel.entity;
            String qName = entity.getQname();
            if (!TextUtils.isEmpty(qName)) {
                // The trailing space keeps a final segment after a marker at the very end, because
                // split drops trailing empty strings. 'I __1__' becomes ['I ', ' '] and gets its
                // blank; without the space it would give ['I '] and no blank.
                qName += " ";
                String content = qName.replaceAll(clozePattern, emptyReplacement);
                String[] strings = content.split(emptyReplacement);
                SpannableStringBuilder builder = new SpannableStringBuilder();
                List<ClozeAnswerModel.BlankAnswer> blankAnswers = clozeModel.blanks;
                ArrayList<SpanRange> spans = new ArrayList<>();
                int length = strings.length;
                for (int i = 0; i < length; i++) {
                    String trunk = strings[i];
                    builder.append(trunk);
                    // A blank is inserted only between segments, so k segments yield k - 1 blanks;
                    // the i-th blank uses blanks.get(i), so the list needs an entry for each
                    // marker.
                    if (i == length - 1)
                        break;
                    int start = builder.length();
                    ClozeAnswerModel.BlankAnswer answer = blankAnswers.get(i);
                    String replacement = ResourceUtils.formatString(R.string.ssound_txt_interactive_cloze_empty,
                            answer.getLabel());
                    builder.append(replacement);
                    SpanRange range = SpanRange.create(start, builder.length(),
                            ColoredTextSpan.create(replacement, answer.isCorrect() ?
                                    ResourceUtils.getColor(R.color.ssound_color_answer_detail_correct) :
                                    ResourceUtils.getColor(R.color.ssound_color_answer_detail_not_correct)));
                    spans.add(range);
                }
                // Spans are set after all text is appended because SPAN_EXCLUSIVE_INCLUSIVE widens
                // a span when text is inserted at its end; set any earlier, each span would
                // swallow the segment that follows it.
                for (SpanRange range : spans) {
                    builder.setSpan(range.span, range.start, range.end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                text.setText(builder);
            } else {
                text.setText(ResourceUtils.formatString(R.string.ssound_txt_interactive_answer_detail_empty));
            }
            String picUrl = entity.getPic();
            SimpleDraweeView pic = (SimpleDraweeView) holder.findView(R.id.id_title_pic);
            // The picture is shown only for a non-empty URL and hidden otherwise, so a reused row
            // does not keep an old picture.
            if (!TextUtils.isEmpty(picUrl)) {
                pic.setVisibility(View.VISIBLE);
                final String finalPicUrl = picUrl;
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String    > imgList = new ArrayList<>();
                        imgList.add(finalPicUrl);
                        AppRouter.getInstance().openPreview(imgList);
                    }
                });
                ImageLoader.getInstance().loadImage(picUrl, pic);
            } else pic.setVisibility(View.GONE);
        }
    }

    /**
     * 区间类
     */

    public static class SpanRange {
        /**
         * start and end are builder offsets of one blank label, with end exclusive.
         */
        public int start;

        public int end;

        public ColoredTextSpan span;

        public static SpanRange create(int start, int end, ColoredTextSpan span) {
            SpanRange range = new SpanRange();
            range.start = start;
            range.end = end;
            range.span = span;
            return range;
        }
    }
}
