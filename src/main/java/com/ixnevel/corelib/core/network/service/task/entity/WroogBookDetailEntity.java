package com.ixnevel.corelib.core.network.service.task.entity;

import java.util.List;

/**
 * A question of the wrong-question book with the student's answers: the question groups, the
 * recorded answers, the grammar answers, which sub-questions were wrong and the reasons the
 * student gave.
 */
public class WroogBookDetailEntity {

    public List<List<QuantionBean>> question;
    public AnswerBean answer;
    public List<GrammarAnswerBean> grammarAnswer;
    public List<ErrorListBean> errorList;
    public List<ReasonBean> reason;

    /**
     * A question or sub-question. isError, reason, mySelectAnswer and myAudioUrl are filled on
     * the client from the rest of the answer.
     */
    public static class QuantionBean {
        public String id;
        public String qId;
        public int category;
        /**
         * Sub-question type; tells speaking, reading aloud and grammar apart.
         */
        public int stitleType;
        /**
         * 0 when qname is shown with the number.
         */
        public int display;
        public String flag;
        public String qname;
        public String pic;
        public String audioUrl;
        public String videoUrl;
        public List<QuantionBean> children;
        /**
         * The options of a choice question.
         */
        public List<SelectedBean> selected;
        /**
         * The right answers.
         */
        public List<SelectedBean> answer;
        public MyAnswerBean myAnswer;
        public boolean isError;
        public String reason;
        public String mySelectAnswer;
        public String myAudioUrl;

        /**
         * An option or answer. is_ok is 1 for a right one.
         */
        public static class SelectedBean {
            public String id;
            public String flag;
            public String title;
            public String pic;
            public String prompt;
            public int is_ok;

            public boolean isCorrectAnswer() {
                return is_ok == 1;
            }
        }

        /**
         * What the student answered.
         */
        public static class MyAnswerBean {
            public String result;
        }
    }

    /**
     * The student's answers of the paper.
     */
    public static class AnswerBean {
        public List<PaperAnswerBean> paperAnswer;

        /**
         * One answer: the question it answers, the result and the recording's evaluation.
         * myAudioUrl is worked out on the client from quality.
         */
        public static class PaperAnswerBean {
            public String contentId;
            public String result;
            public String quality;
            public String myAudioUrl;
        }
    }

    /**
     * The grammar part of the answer: the questions with the student's answers inside.
     */
    public static class GrammarAnswerBean {
        public List<QuantionBean> content;
    }

    /**
     * A question answered wrong.
     */
    public static class ErrorListBean {
        public String cotentId;
    }

    /**
     * The reason the student gave for getting a question wrong.
     */
    public static class ReasonBean {
        public String questionId;
        public String reason;
    }
}
