package com.galnerex.interactive.ui.answer.menu;

import android.text.TextUtils;

import com.galnerex.interactive.ui.finishsentence.complete.TaskGroupData;
import com.galnerex.interactive.ui.openquestion.items.ImageItemData;
import com.galnerex.interactive.ui.openquestion.items.InputData;
import com.galnerex.interactive.ui.openquestion.items.RecordData;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the answer menu: a title ("第1题") and numbered items, each finished or not. Rows
 * made by create are one question each (tapping an item picks it inside that question); the
 * untitled rows of createSentences and createGroups hold one item per question.
 */
public class TaskListItem {

    public String title;
    public List<AnswerMenuAdapter2.MenuItem2> items = new ArrayList<>();

    /**
     * A question with sub-questions: one item per sub-question.
     */
    public static TaskListItem create(int index, XSFinishSentenceEntity entity) {
        TaskListItem row = titled(index);
        List<XSFinishSentenceEntity.ChildrenBean> children = entity.getChildren();
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                row.add(i, isFinished(children.get(i).getCustomAnswer()), children.get(i));
            }
        } else {
            row.add(0, isFinished(entity.customAnswer), entity);
        }
        return row;
    }

    /**
     * A sentence to complete: one item per blank.
     */
    public static TaskListItem create(int index, TaskGroupData group) {
        TaskListItem row = titled(index);
        if (group.answers != null) {
            for (int i = 0; i < group.answers.size(); i++) {
                TaskGroupData.AnswerItem answer = group.answers.get(i);
                row.add(i, answer != null && !TextUtils.isEmpty(answer.answer), answer);
            }
        }
        return row;
    }

    /**
     * An open question's section: one item per thing to answer (a recording, a picture, a text).
     */
    public static TaskListItem create(int index, List section) {
        TaskListItem row = titled(index);
        if (section != null) {
            int i = 0;
            for (Object element : section) {
                if (element instanceof RecordData) {
                    row.add(i++, !TextUtils.isEmpty(((RecordData) element).recordPath), element);
                } else if (element instanceof ImageItemData) {
                    row.add(i++, !TextUtils.isEmpty(((ImageItemData) element).imagePath), element);
                } else if (element instanceof InputData) {
                    row.add(i++, !TextUtils.isEmpty(((InputData) element).text), element);
                }
            }
        }
        return row;
    }

    /**
     * Questions answered on their own: one untitled row, one item per question.
     */
    public static TaskListItem createSentences(List<XSFinishSentenceEntity> entities) {
        TaskListItem row = new TaskListItem();
        for (int i = 0; i < entities.size(); i++) {
            row.add(i, isFinished(entities.get(i).customAnswer), entities.get(i));
        }
        return row;
    }

    /**
     * Sentences to complete: one untitled row, one item per sentence.
     */
    public static TaskListItem createGroups(List<TaskGroupData> groups) {
        TaskListItem row = new TaskListItem();
        for (int i = 0; i < groups.size(); i++) {
            row.add(i, groups.get(i).isFinished(), groups.get(i));
        }
        return row;
    }

    private static TaskListItem titled(int index) {
        TaskListItem row = new TaskListItem();
        row.title = "第" + (index + 1) + "题";
        return row;
    }

    private static boolean isFinished(XSFinishSentenceEntity.ChildrenBean.AnswerBean answer) {
        return answer != null && answer.isFinish();
    }

    private void add(int index, boolean finished, Object payload) {
        AnswerMenuAdapter2.MenuItem2 item = AnswerMenuAdapter2.MenuItem2.create();
        item.index = index;
        item.finished = finished;
        item.payload = payload;
        items.add(item);
    }
}
