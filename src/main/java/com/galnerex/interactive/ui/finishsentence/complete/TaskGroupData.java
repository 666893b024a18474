/*
 * Holds one sentence-completion group and builds its answers from a question entity. `from` seeds
 * one `AnswerItem` per child from that child's saved custom answer. `setAnswer` keeps the answers
 * list and the children's custom answers in step while the user types, and `isFinished` checks
 * that every blank has non-blank text. All of the state, including the entity and children,
 * crosses a `Parcel` as Gson JSON strings, so the `Parcel` constructor must read fields in the
 * same order that `writeToParcel` writes them.
 */
package com.galnerex.interactive.ui.finishsentence.complete;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.example.ui.widget.summary.XSSummaryTestView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One sentence to complete: its text with blanks, the blanks (the entity's children) and the
 * answer typed into each. Typing into blank i sets answers[i] and the custom answer of child i,
 * which is what gets submitted.
 */
public class TaskGroupData implements Parcelable {

    /**
     * The answer of one blank.
     */
    public static class AnswerItem implements XSSummaryTestView.Blank {
        /**
         * Id of the child question this blank belongs to; it stays null for padding items created
         * past the last child.
         */
        public String qId;
        public String answer;

        public static AnswerItem create(String qId, String answer) {
            AnswerItem item = new AnswerItem();
            item.qId = qId;
            item.answer = answer;
            return item;
        }

        @Override
        public String getAnswer() {
            return answer;
        }
    }

    public XSFinishSentenceEntity entity;
    public List<XSFinishSentenceEntity.ChildrenBean> children;
    /**
     * The sentence, blanks written as three or more underscores.
     */
    public String content;
    public List<AnswerItem> answers;
    /**
     * Per blank, true when right and false when wrong; null while answering.
     */
    public List<Boolean> results;
    /**
     * The blank being answered, -1 for none.
     */
    public int selectedIndex = -1;

    public static TaskGroupData from(XSFinishSentenceEntity entity) {
        TaskGroupData data = new TaskGroupData();
        data.entity = entity;
        data.content = entity.getQname();
        // A missing children list becomes an empty one, so the loop below and the index checks in
        // `setAnswer` never meet null.
        data.children = entity.getChildren() == null
                ? new ArrayList<XSFinishSentenceEntity.ChildrenBean>() : entity.getChildren();
        data.answers = new ArrayList<>();
        for (XSFinishSentenceEntity.ChildrenBean child : data.children) {
            XSFinishSentenceEntity.ChildrenBean.AnswerBean custom = child.getCustomAnswer();
            // The answers start index-aligned with the children: blank i is pre-filled with the
            // title of child i's saved custom answer, or null when it has none.
            data.answers.add(AnswerItem.create(child.getId(), custom == null ? null : custom.getTitle()));
        }
        return data;
    }

    /**
     * Keeps the typed text of blank index, in the answers and as the child's custom answer.
     */
    public void setAnswer(int index, String text) {
        if (answers == null) {
            answers = new ArrayList<>();
        }
        // `qId` is null when the index is past the last child. Then only the answers list is grown
        // and set, and no child is touched.
        String qId = children != null && index < children.size() ? children.get(index).getId() : null;
        // Pads the list with empty items until the index is valid. For example, index 3 on a
        // one-item list adds items 1, 2 and 3.
        while (answers.size() <= index) {
            answers.add(AnswerItem.create(null, null));
        }
        AnswerItem item = answers.get(index);
        item.answer = text;
        if (qId != null) {
            item.qId = qId;
            XSFinishSentenceEntity.ChildrenBean child = children.get(index);
            // Each call builds a new `AnswerBean` that replaces the child's earlier custom answer;
            // its `q_id` is the child's `pid`.
            XSFinishSentenceEntity.ChildrenBean.AnswerBean answer = new XSFinishSentenceEntity.ChildrenBean.AnswerBean();
            answer.setId(child.getId());
            answer.setQ_id(child.getPid());
            answer.setTitle(text);
            // Only non-empty text marks the answer finished, so clearing a blank stores an
            // unfinished answer rather than removing it.
            answer.setFinish(!TextUtils.isEmpty(text));
            child.setCustomAnswer(answer);
        }
    }

    /**
     * @return true when every blank has an answer
     */
    public boolean isFinished() {
        // A group with no answers at all, such as a sentence without children, never counts as
        // finished.
        if (answers == null || answers.isEmpty()) {
            return false;
        }
        for (AnswerItem item : answers) {
            // Whitespace-only text counts as unanswered, because "  " trims to empty.
            if (item == null || TextUtils.isEmpty(item.answer) || TextUtils.isEmpty(item.answer.trim())) {
                return false;
            }
        }
        return true;
    }

    public TaskGroupData() {
    }

    protected TaskGroupData(Parcel in) {
        Gson gson = new Gson();
        // Reads must follow the write order in `writeToParcel`: entity, children, content,
        // answers, results, then `selectedIndex`.
        entity = gson.fromJson(in.readString(), XSFinishSentenceEntity.class);
        children = gson.fromJson(in.readString(),
                new TypeToken<List<XSFinishSentenceEntity.ChildrenBean>>() {
                }.getType());
        content = in.readString();
        answers = gson.fromJson(in.readString(), new TypeToken<List<AnswerItem>>() {
        }.getType());
        results = gson.fromJson(in.readString(), new TypeToken<List<Boolean>>() {
        }.getType());
        selectedIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Gson gson = new Gson();
        dest.writeString(gson.toJson(entity));
        dest.writeString(gson.toJson(children));
        dest.writeString(content);
        dest.writeString(gson.toJson(answers));
        dest.writeString(gson.toJson(results));
        dest.writeInt(selectedIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TaskGroupData> CREATOR = new Creator<TaskGroupData>() {
        @Override
        public TaskGroupData createFromParcel(Parcel source) {
            return new TaskGroupData(source);
        }

        @Override
        public TaskGroupData[] newArray(int size) {
            return new TaskGroupData[size];
        }
    };
}
