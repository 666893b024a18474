package com.example.ui.widget.question;

/**
 * One option of a choice question: its id, label (flag, e.g. "A"), text (title, may hold HTML)
 * and picture. A fresh option can be selected; one made with create shows its graded result,
 * marked by the correct option id and the learner's answer (an option id or flag).
 */
public class QuestionOption {
    public String id;
    public String flag;
    public String title;
    public String pic;
    public boolean selected;
    public boolean showResult;
    public String correctId;
    public String myAnswer;

    public static QuestionOption create(String id, String flag, String title, String pic,
                                        String correctId, String myAnswer) {
        return fill(new QuestionOption(), id, flag, title, pic, correctId, myAnswer);
    }

    static <T extends QuestionOption> T fill(T option, String id, String flag, String title, String pic,
                                             String correctId, String myAnswer) {
        option.id = id;
        option.flag = flag;
        option.title = title;
        option.pic = pic;
        option.correctId = correctId;
        option.myAnswer = myAnswer;
        option.showResult = true;
        return option;
    }

    /** Whether this is the right option. */
    public boolean isCorrect() {
        return id != null && id.equals(correctId);
    }

    /** Whether the learner chose this option. */
    public boolean isChosen() {
        if (myAnswer == null || myAnswer.isEmpty()) {
            return false;
        }
        return myAnswer.equals(id) || myAnswer.equals(flag);
    }
}
