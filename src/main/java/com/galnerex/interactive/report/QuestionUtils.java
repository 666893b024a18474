/*
 * Static helpers for question screens: mapping a question's category code to a QuestionCategory,
 * turning cloze HTML into Spanned text with numbered blanks, classifying subject and question-type
 * codes, and filling empty answers with a placeholder. htmlToSpanned relies on ClozeTextUtils for
 * marker stripping, the blank tag and the separator, and on NumberSpan to draw the numbers.
 */
package com.galnerex.interactive.report;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.example.ui.widget.span.NumberSpan;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.WroogBookDetailEntity;
import com.galnerex.interactive.ui.answer.cloze.ClozeTextUtils;
import com.galnerex.interactive.ui.parser.InteractiveDataParser;

import org.xml.sax.XMLReader;

/**
 * Description:问题状态工具类
 */
public class QuestionUtils {

    /**
     * 获得问题所在分类
     */
    public static QuestionCategory getQuestionCategory(WroogBookDetailEntity.QuantionBean bean) {
        // Codes outside the three listed groups return null, so callers must handle null; ALL is
        // never returned here.
        QuestionCategory category = null;
        int b = bean.category;
        switch (b) {
            case 105:
            case 106:
            case 107:
                category = QuestionCategory.LISTEN;
                break;
            case 160:
            case 161:
            case 162:
            case 171:
            case 173:
            case 174:
            case 175:
                category = QuestionCategory.SPEAK;
                break;
            case 180:
            case 181:
            case 182:
            case 183:
            case 184:
            case 185:
                category = QuestionCategory.GRAMMAR;
                break;
            default:
                break;
        }
        return category;
    }

    /**
     * 将 html 转换为 Spanned，并为每个空格标签添加序号
     */
    public static Spanned htmlToSpanned(String source) {
        // 预处理 html
        source = ClozeTextUtils.stripMarkers(source);
        // replaceAll treats removedTokenA as a regular expression, not as literal text.
        source = source.replaceAll(ClozeTextUtils.removedTokenA, ClozeTextUtils.blankSeparator);
        return Html.fromHtml(source, null, new Html.TagHandler() {
            // Each call creates a new handler, so numbering restarts at 1 and blanks are numbered
            // 1, 2, 3 in document order.
            int spanIndex = 1;

            @Override
            public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
                int end = output.length();
                // Only opening blank tags are numbered; closing tags and all other tags pass
                // through untouched.
                if (opening && tag.equalsIgnoreCase(ClozeTextUtils.blankTag)) {
                    NumberSpan numberSpan = new NumberSpan(String.valueOf(spanIndex));
                    // 自定义添加 blankSeparator 标签，占一个位置，所以需要长度 -1
                    output.setSpan(numberSpan, end - 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanIndex++;
                }
            }
        });
    }

    public static boolean isSpeakType(int subject) {
        return subject == 3;
    }

    public static boolean isGrammarType(int subject) {
        // Subjects 7 and 9 both count as grammar.
        return subject == 7
                || subject == 9;
    }

    public static boolean isReadAloudType(int questionType) {
        return questionType == 2;
    }

    public static boolean isTextInputType(int type) {
        // True when any one of the QuestionType checks matches.
        return QuestionType.isTranslation(type)
                || QuestionType.isFillBlank(type)
                || QuestionType.isCloze(type)
                || QuestionType.isReadingComprehension(type)
                || QuestionType.isCompleteSentence(type);
    }

    /**
     * 表示问题的小类
     */
    public enum QuestionCategory {
        ALL("all"),
        SPEAK("speak"),
        GRAMMAR("grammar"),
        LISTEN("listen");
        /**
         * Enum constants are single shared instances, so setValue changes the string for every
         * user of that constant.
         */
        private String value;

        QuestionCategory(String value) {
            setValue(value);
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    public static String formatText(String path) {
        return InteractiveDataParser.getRecordAudioPath(path);
    }

    /**
     * 处理空字符。
     */
    public static String emptyToPlaceholder(String content) {
        // Null or "" becomes the fixed placeholder text; a whitespace-only string is returned
        // unchanged.
        return TextUtils.isEmpty(content) ? "未填" : content;
    }


}
