/*
 * Checks EmptyStateAdapter inside a real RecyclerView. show builds a fresh activity and list with
 * the adapter, optionally with an empty row, and rows forces a layout pass and reads back the
 * texts on screen. RecyclerView checks the adapter's count against the changes it was told about
 * during layout, so a wrong notification fails here. The test shows the empty row giving way to
 * items and coming back after clear, and a cleared list without an empty layout showing nothing.
 */
package com.example.ui.adapterv1;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The lists' adapters as the screens use them: shown in a RecyclerView that lays out again after
 * each change, so a row count that disagrees with the changes announced fails as on a phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /** Shows each item as its text, and the empty row as "empty". */
    private static class TextRow implements ItemDelegate<Object> {
        @Override
        public void handlerWayForItem(Object item, BaseListAdapter.BaseViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(item));
        }

        @Override
        public int getItemType(List<Object> items, int position) {
            // Every row uses the same layout, so all rows share one view type.
            return android.R.layout.simple_list_item_1;
        }
    }

    /**
     * The list built by the latest show; rows reads it.
     */
    private RecyclerView list;

    /**
     * Each call builds a new activity and list, so the second call in a test starts clean.
     */
    private EmptyStateAdapter show(boolean withEmptyRow) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        EmptyStateAdapter adapter = new EmptyStateAdapter();
        // Only String items have a delegate.
        adapter.addItemDelegate(Collections.singletonMap(String.class, new TextRow()));
        if (withEmptyRow) {
            // The empty row is the item "empty" drawn by TextRow, so it shows the text "empty".
            adapter.setEmptyLayout(Pair.create("empty", new TextRow()));
        }
        list.setAdapter(adapter);
        activity.setContentView(list);
        return adapter;
    }

    /** The texts of the rows shown after a layout pass. */
    private String rows() {
        // An exact 720 by 1280 size lays out every row, and idling the main looper runs any work
        // the layout posted.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        ShadowLooper.idleMainLooper();
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Joins the texts with commas: rows a, b and c give "a,b,c", and no rows give "".
            texts.append(texts.length() > 0 ? "," : "").append(((TextView) list.getChildAt(i)).getText());
        }
        return texts.toString();
    }

    @Test
    public void theEmptyRowGivesWayToTheFirstItemAndComesBackWhenTheListIsCleared() {
        EmptyStateAdapter adapter = show(true);
        assertEquals("empty", rows());
        adapter.add("a");
        // The first item replaces the empty row instead of sitting under it.
        assertEquals("a", rows());
        adapter.addAll(Arrays.asList("b", "c"));
        assertEquals("a,b,c", rows());
        adapter.clear();
        assertEquals("empty", rows());

        EmptyStateAdapter plain = show(false);
        plain.addAll(Arrays.asList("a", "b"));
        assertEquals("a,b", rows());
        plain.clear();
        assertEquals("", rows());
    }
}
