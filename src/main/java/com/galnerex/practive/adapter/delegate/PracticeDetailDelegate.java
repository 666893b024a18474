/*
 * Binds a lesson row: a circle drawable tinted with one of six colors chosen from the unit index,
 * the lesson name in the shared text style, and a DetailClickListener that decides what a click
 * opens. That listener reads the optional activity to choose between starting the lesson at once
 * and asking for the record-audio permission first. It also calls formatUnitName to build the
 * label for interactive tasks.
 */
package com.galnerex.practive.adapter.delegate;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter.BaseViewHolder;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.util.ResourceUtils;
import com.example.ui.util.ViewHelper;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.practive.R;

import java.util.List;

public class PracticeDetailDelegate implements ItemDelegate {
    /**
     * Six color resource ids, picked in bindItem by unit index modulo six.
     */
    private int[] gradeColors = new int[]{

            R.color.ssound_color_practice_0,
            R.color.ssound_color_practice_1,
            R.color.ssound_color_practice_2,
            R.color.ssound_color_practice_3,
            R.color.ssound_color_practice_4,
            R.color.ssound_color_practice_5

    };

    /**
     * Null when the no-argument constructor is used; DetailClickListener then starts lessons
     * without a permission request.
     */
    Activity activity;

    public PracticeDetailDelegate(Activity activity) {
        this.activity = activity;
    }

    public PracticeDetailDelegate() {
    }

    @Override
    public int getItemType(List list, int i) {
        return R.layout.ssound_item_practice_detail;
    }

    @Override
    public void handlerWayForItem(Object p, BaseViewHolder b, int position) {
        bindItem((LessonItem) p, b, position);
    }

    public void bindItem(final LessonItem item, BaseViewHolder baseViewHolder, int position) {
        Drawable backgroundDrawable = ResourceUtils.getDrawable(R.drawable.ssound_xs_shape_circle);
        // Maps unitIndex 1..6 to slots 0..5 and then repeats, e.g. unit 8 gives (8 - 1) % 6 = 1.
        int index = (item.unitIndex - 1) % 6;
        LogUtils.error("index:" + index);
        int sectionColor = gradeColors[index];
        ResourceUtils.tintDrawable(backgroundDrawable, sectionColor);
        TextView v = baseViewHolder.findView(R.id.shapTv);
        v.setBackgroundDrawable(backgroundDrawable);


        baseViewHolder.setText2(R.id.sectionTv, item.lesson.getAname());
        TextView sectionTv = baseViewHolder.findView(R.id.sectionTv);
        ViewHelper.applyTextStyle(sectionTv);
        baseViewHolder.getItemView().setOnClickListener(DetailClickListener.create(this, item));
    }

    // Keeps the unit name up to its first number and appends the lesson name, e.g. "Unit 1-Lesson"
    final String formatUnitName(String unitName, String lessonName) {
        StringBuilder builder = new StringBuilder();
        // Splits on single spaces, e.g. "Unit 3 Review" with lesson "A" gives "Unit " + "3" +
        // "-A", dropping the words after the number; if no token is a number, every token is kept
        // with a trailing space and the lesson name is never added.
        String[] el = unitName.split(" ");
        for (int i = 0; i < el.length; i++) {
            builder.append(el[i]);
            if (XSNumberFormatUtils.isNumber(el[i])) {
                builder.append("-").append(lessonName);
                break;
            } else {
                builder.append(" ");
            }
        }
        return builder.toString();
    }
}
