/*
 * Gives integer codes to question types and turns those codes into checks and Chinese display
 * labels. Each is* method tests its argument for equality with one constant and returns false for
 * every other code. getQuestionTypeDesc maps a code to its label through a switch. Codes outside
 * the switch get an empty label. The codes fall into three ranges: task work (1–5 and 20),
 * test-paper questions (180–186 and 200), and mock-exam listening and oral items (105–107,
 * 160–175), plus 8.
 */
package com.ixnevel.corelib.core.constant;

/**
 * work mode: 任务类作业 测试控制类作业 试卷类作业
 */

public class QuestionType {
    //*************************************** 任务类 作业 *******************************************
    // 单词
    public static final int TASK_JOB_TYPE_WORDS = 1;
    // 句子
    public static final int TASK_JOB_TYPE_SENTENCE = 2;
    // 课文跟读
    public static final int TASK_JOB_TYPE_TEXT = 3;
    // 角色扮演
    public static final int TASK_JOB_TYPE_ROLE_PLAY = 4;
    // 任务类--配音
    public static final int TASK_JOB_TYPE_DUBBING = 5;

    // 智能听写
    public static final int TASK_JOB_TYPE_DICTATION = 20;

    //*************************************** 测试 作业 *******************************************
    // 任务类--试卷作业
    // 单选题
    public static final int TASK_JOB_TYPE_SINGLE_CHOICE = 180;
    // 完成句子
    public static final int TASK_JOB_TYPE_COMPLETE_SENTENCE = 181;
    // 完型填空
    public static final int TASK_JOB_TYPE_CLOSE = 182;
    // 阅读理解
    public static final int TASK_JOB_TYPE_READING_COMPREHENSION = 183;
    // 填空题
    public static final int TASK_JOB_TYPE_COMPLETION = 184;
    // 翻译
    public static final int TASK_JOB_TYPE_TRANSLATION = 185;
    // 书面表达
    public static final int TASK_JOB_TYPE_WRITING = 186;
    // 开放式
    public static final int TASK_JOB_TYPE_OPEN_QUESTION = 200;


    //*************************************** 编写试卷作业 *******************************************
    // 听力判断
    public static final int MOCK_TYPE_LISTENING_JUDGMENT  = 105;
    // 听力选择
    public static final int MOCK_TYPE_LISTENING_CHOICE = 106;
    // 听力填空
    public static final int MOCK_TYPE_LISTENING_FILL_BLANK = 107;
    // 口语朗读
    public static final int MOCK_TYPE_ORAL_READING = 160;
    // 口语情景反应
    public static final int MOCK_TYPE_SITUATIONAL_RESPONSE = 161;
    // 口语口头表达
    public static final int MOCK_TYPE_ORAL_EXPRESSION = 162;
    // 口语信息记录
    public static final int MOCK_TYPE_ORAL_INFORMATION_RECORD = 173;
    // 口语信息转述
    public static final int MOCK_TYPE_SPOKEN_INFORMATION = 174;
    // 口语询问信息
    public static final int MOCK_TYPE_SPOKEN_INQUIRY_INFORMATION = 175;
    // 口语听选信息
    public static final int MOCK_TYPE_ORAL_LISTENING_INFORMATION = 171;
    // 自动批卷题型
    public static final int MOCK_AUTO_EXAM = 8;

    //***************************************  end *******************************************

    public static boolean isTranslation(int questionType) {
        // True only for 185. The other written test-paper types (180–184, 186) each have their own
        // check.
        return questionType == TASK_JOB_TYPE_TRANSLATION;
    }

    /**
     * Only the task word code 1 matches. Sentence (2) and text read-along (3) are separate codes;
     * text read-along has no is* check.
     */
    public static boolean isWord(int questionType) {
        return questionType == TASK_JOB_TYPE_WORDS;
    }

    public static boolean isSentence(int questionType) {
        return questionType == TASK_JOB_TYPE_SENTENCE;
    }

    /**
     * Dictation sits at 20, apart from the 1–5 task codes, so range tests such as "code < 10"
     * would not cover it.
     */
    public static boolean isDictation(int questionType) {
        return questionType == TASK_JOB_TYPE_DICTATION;
    }

    public static boolean isRolePlay(int questionType) {
        return questionType == TASK_JOB_TYPE_ROLE_PLAY;
    }

    /**
     * Covers only read-aloud (160). The other oral codes 161, 162, 171, 173, 174 and 175 are
     * distinct values, and only 161, 162 and 175 have their own checks here.
     */
    public static boolean isOralReading(int questionType) {
        return questionType == MOCK_TYPE_ORAL_READING;
    }

    public static boolean isSituationalResponse(int questionType) {
        return questionType == MOCK_TYPE_SITUATIONAL_RESPONSE;
    }

    public static boolean isOralExpression(int questionType) {
        return questionType == MOCK_TYPE_ORAL_EXPRESSION;
    }

    /**
     * Matches the oral inquiry code 175. Relay (174), listen-and-choose (171) and record (173)
     * have no is* method.
     */
    public static boolean isOralSpokenInquiryInformation(int questionType) {
        return questionType == MOCK_TYPE_SPOKEN_INQUIRY_INFORMATION;
    }

    /**
     * Tests 184, the written fill-in item. Listening fill-in (107) is checked by
     * isListeningFillBlank instead.
     */
    public static boolean isFillBlank(int questionType) {
        return questionType == TASK_JOB_TYPE_COMPLETION;
    }

    /**
     * Tests 182, the constant named TASK_JOB_TYPE_CLOSE, which labels the cloze item.
     */
    public static boolean isCloze(int questionType) {
        return questionType == TASK_JOB_TYPE_CLOSE;
    }

    public static boolean isSingleChoice(int questionType) {
        return questionType == TASK_JOB_TYPE_SINGLE_CHOICE;
    }

    public static boolean isReadingComprehension(int questionType) {
        return questionType == TASK_JOB_TYPE_READING_COMPREHENSION;
    }

    public static boolean isCompleteSentence(int questionType) {
        return questionType == TASK_JOB_TYPE_COMPLETE_SENTENCE;
    }

    /**
     * The listening checks cover 105, 106 and 107, which belong to the mock-exam group rather than
     * the test-paper 18x group.
     */
    public static boolean isListeningJudgment(int questionType) {
        return questionType == MOCK_TYPE_LISTENING_JUDGMENT;
    }

    public static boolean isListeningChoice(int questionType) {
        return questionType == MOCK_TYPE_LISTENING_CHOICE;
    }

    public static boolean isListeningFillBlank(int questionType) {
        return questionType == MOCK_TYPE_LISTENING_FILL_BLANK;
    }

    public static boolean isWriting(int questionType) {
        return questionType == TASK_JOB_TYPE_WRITING;
    }

    /**
     * Dubbing (5) has a check but no case in getQuestionTypeDesc, so its label comes back empty.
     */
    public static boolean isDubbing(int questionType) {
        return questionType == TASK_JOB_TYPE_DUBBING;
    }

    public static String getQuestionTypeDesc(int questionType) {
        // Starting from an empty string means an unmatched code returns "" rather than null. Every
        // case appends exactly one label, so the result is either "" or a single label.
        String desc = "";
        // Each case ends with break, so only one label is appended. For example, 160 gives "口语朗读".
        // Codes 5 and 8 and any unlisted value match no case.
        switch (questionType) {
            case QuestionType.TASK_JOB_TYPE_WORDS:
                desc += "单词";
                break;
            case QuestionType.TASK_JOB_TYPE_SENTENCE:
                desc += "句子";
                break;
            case QuestionType.TASK_JOB_TYPE_TEXT:
                desc += "课文跟读";
                break;
            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
                desc += "角色扮演";
                break;
            case QuestionType.TASK_JOB_TYPE_DICTATION:
                desc += "智能听写";
                break;
            case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
                desc += "单选题";
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
                desc += "完成句子";
                break;
            case QuestionType.TASK_JOB_TYPE_CLOSE:
                desc += "完形填空";
                break;
            case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
                desc += "阅读理解";
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETION:
                desc += "填空题";
                break;
            case QuestionType.TASK_JOB_TYPE_TRANSLATION:
                desc += "翻译";
                break;
            case QuestionType.TASK_JOB_TYPE_WRITING:
                desc += "书面表达";
                break;
            case QuestionType.TASK_JOB_TYPE_OPEN_QUESTION:
                desc += "开放题";
                break;
            case QuestionType.MOCK_TYPE_LISTENING_JUDGMENT:
                desc += "听力判断";
                break;
            case QuestionType.MOCK_TYPE_LISTENING_CHOICE:
                desc += "听力选择";
                break;
            case QuestionType.MOCK_TYPE_LISTENING_FILL_BLANK:
                desc += "听力填空";
                break;
            case QuestionType.MOCK_TYPE_ORAL_READING:
                desc += "口语朗读";
                break;
            case QuestionType.MOCK_TYPE_SITUATIONAL_RESPONSE:
                desc += "口语情景反应";
                break;
            case QuestionType.MOCK_TYPE_ORAL_EXPRESSION:
                desc += "口语口头表达";
                break;
            case QuestionType.MOCK_TYPE_SPOKEN_INFORMATION:
                desc += "口语信息转述";
                break;
            case QuestionType.MOCK_TYPE_ORAL_LISTENING_INFORMATION:
                desc += "口语听选信息";
                break;
            case QuestionType.MOCK_TYPE_ORAL_INFORMATION_RECORD:
                desc += "口语信息记录";
                break;
            case QuestionType.MOCK_TYPE_SPOKEN_INQUIRY_INFORMATION:
                desc += "口语询问信息";
                break;
        }

        // Callers can test for an empty result to detect a code without a label.
        return desc;
    }
}
