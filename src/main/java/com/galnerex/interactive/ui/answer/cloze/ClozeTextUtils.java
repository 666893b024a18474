/*
 * Turns a cloze passage and the learner's per-blank answers into colored text for a TextView.
 * buildClozeItems converts answer models into ClozeItem entries. Then either applyHtmlCloze, for
 * HTML with blank tags, or applySplitCloze, for plain text cut at a separator, walks the blanks in
 * order and uses one item per blank. Each inserted answer is colored by whether it was correct.
 * Both rely on the shared static marker strings and on the item list being in blank order.
 */
package com.galnerex.interactive.ui.answer.cloze;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import com.example.ui.util.ResourceUtils;
import com.example.ui.widget.span.SpanFactory;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.answerdetail.items.ClozeAnswerModel;
import com.galnerex.interactive.ui.answer.detail.items.model.ClozeSpanModel;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

public class ClozeTextUtils {

    public static String removedTokenA = "";
    /**
     * Tag name that applyHtmlCloze matches case-insensitively; each opening tag of this name
     * consumes the next ClozeItem.
     */
    public static String blankTag = "";
    /**
     * Passed to String.split in applySplitCloze, so it is read as a regular expression and
     * metacharacters in it would need escaping.
     */
    public static String blankSeparator = "";

    /**
     * Returns an empty string for null or empty input; otherwise it removes the marker strings and
     * every CRLF pair, so a lone \n or \r is kept.
     */
    public static String stripMarkers(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        } else {
            return text
                    .replaceAll("", "")
                    .replaceAll("\r\n", "")
                    .replaceAll("", "");
        }

    }


    /**
     * Keeps the input order, which the apply methods rely on to pair item i with blank i;
     * blankAnswers must not be null, since the for-each loop would throw NullPointerException.
     */
    public static List<ClozeItem> buildClozeItems(List<ClozeAnswerModel.BlankAnswer> blankAnswers) {
        ArrayList<ClozeItem> list = new ArrayList<>();
        for (ClozeAnswerModel.BlankAnswer item : blankAnswers) {
            String answer = item.myAnswer;
            // A null or empty answer is shown as the localized not-filled text instead of a blank,
            // while the correctness flag is still copied unchanged.
            if (TextUtils.isEmpty(answer)) {
                answer = ResourceUtils.formatString(R.string.ssound_txt_interactive_not_fill);
            }
            list.add(ClozeItem.create(item.hint, answer, item.isCorrect()));
        }
        return list;
    }

    /**
     * Parses text as HTML and sets it on view; the handler is called as the parser meets tags, so
     * the counter advances in document order, and items needs at least as many entries as there
     * are opening blank tags or items.get throws IndexOutOfBoundsException.
     */
    public static void applyHtmlCloze(final List<ClozeItem> items, TextView view, String text) {
        view.setText(Html.fromHtml(text, null, new Html.TagHandler() {
            // Counter of opening blank tags seen so far; it belongs to this anonymous handler, so
            // every applyHtmlCloze call starts again at 0.
            int index = 0;

            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                // Each opening blank tag gets a span colored by whether that blank was answered correctly
                if (tag.equalsIgnoreCase(blankTag) && opening) {
                    ClozeItem drawableIndex = items.get(index);
                    String answer = drawableIndex.answer;
                    String hint = drawableIndex.hint;
                    // The format argument is the hint directly followed by the answer, e.g. hint
                    // "1." and answer "go" give "1.go".
                    String amount = hint + answer;
                    String str = ResourceUtils.formatString(R.string.ssound_txt_interactive_cloze_empty, amount);

                    // The span is attached to the single last character already in output when the
                    // tag opens, i.e. the character just before the blank's position.
                    int end = output.length();
                    int start = end - 1;
                    output.setSpan(
                            SpanFactory.createSpan(str, drawableIndex.correct ? ResourceUtils.getColor(R.color.ssound_color_answer_detail_correct) : ResourceUtils.getColor(R.color.ssound_color_answer_detail_not_correct)),
                            start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index++;
                }
            }
        }));
    }


    /**
     * Text is split at blankSeparator and a formatted answer is inserted between each pair of
     * neighbouring segments, so n segments use n-1 items, with item i filling the gap after
     * segment i; String.split drops trailing empty segments, so a separator at the very end of
     * text gets no answer.
     */
    public static void applySplitCloze(
            final List<ClozeItem> items,
            final TextView view,
            String text) {
        String[] split = text.split(blankSeparator);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int length = split.length;
        List<ClozeSpanModel.SpanRange> spans = new ArrayList<>();
        // Insert a colored answer span between consecutive text segments
        for (int index = 0; index < length; index++) {
            String s = split[index];
            builder.append(s);
            // No answer follows the last segment, which is why the loop never reads
            // items.get(length - 1).
            if (index == length - 1) {
                break;
            }
            // Offsets are taken before and after appending the answer, e.g. after a 5-character
            // segment and a 4-character formatted answer the range is 5 to 9.
            int start = builder.length();
            ClozeItem item = items.get(index);
            String answer = item.answer;
            String amount = ResourceUtils.formatString(R.string.ssound_txt_interactive_cloze_empty, answer);
            builder.append(amount);
            int end = builder.length();
            Object span = SpanFactory.createSpan(amount, item.correct
                    ? ResourceUtils.getColor(R.color.ssound_color_answer_detail_correct)
                    : ResourceUtils.getColor(R.color.ssound_color_answer_detail_not_correct));
            ClozeSpanModel.SpanRange range = ClozeSpanModel.SpanRange.create(start, end, span);
            spans.add(range);
        }
        // Spans are attached only after the whole text is built, each over its recorded range;
        // EXCLUSIVE_INCLUSIVE means text inserted at a range end would join that span.
        for (ClozeSpanModel.SpanRange range : spans) {
            builder.setSpan(range.span, range.start, range.end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        view.setText(builder);
    }


    /**
     * Holder for one blank: its hint, the answer to show (already replaced by the not-filled text
     * when built by buildClozeItems) and whether it was judged correct.
     */
    public static class ClozeItem {

        public String answer;
        public String hint;
        public boolean correct;

        public static ClozeItem create(String hint, String answer, boolean correct) {
            ClozeItem item = new ClozeItem();
            item.answer = answer;
            item.hint = hint;
            item.correct = correct;
            return item;
        }
    }

}
