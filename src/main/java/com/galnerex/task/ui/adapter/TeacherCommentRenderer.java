/*
 * Renders a teacher-comment row: each item is a plain String, cast in handlerWayForItem and placed
 * unchanged in the comment TextView.
 */
package com.galnerex.task.ui.adapter;

import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.galnerex.task.R;

import java.util.List;

public class TeacherCommentRenderer implements ItemDelegate {

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_item_layout_record_detail_teacher_comment;
    }


    @Override
    public void handlerWayForItem(Object obj, BaseListAdapter.BaseViewHolder holder, int position) {
        // Only Strings may be routed to this delegate; anything else throws ClassCastException
        // here.
        bindTeacherComment((String) obj, holder, position);
    }

    /**
     * 显示教师点评
     *
     * @param obj    点评内容
     * @param holder 列表项 holder
     */
    public void bindTeacherComment(String obj, BaseListAdapter.BaseViewHolder holder, int position) {
        String teacherComment = (String) obj;
        TextView txtTeacherComment = (TextView) holder.findView(R.id.id_record_detail_teacher_comment);
        // A null comment leaves the view empty, because TextView treats null text as empty.
        txtTeacherComment.setText(teacherComment);
    }
}
