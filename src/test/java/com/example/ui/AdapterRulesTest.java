/*
 * Checks two list rules against the app's adapter classes. The first test walks a StateAdapter
 * through placeholder, no-network, empty and real data and counts the rows at each step. The
 * second attaches LoadMoreListener to a laid-out RecyclerView and counts how often the screen is
 * asked for the next page. Both tests build their adapter with textAdapter, whose only delegate
 * draws String items.
 */
package com.example.ui;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseListAdapter;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.adapterv1.StateAdapter;
import com.example.ui.adapterv1.layout.LoadMoreListener;
import com.galnerex.xiaot.host.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * The rules the lists of every screen rest on: the placeholder states of StateAdapter and the load-more trigger.
 */
public class AdapterRulesTest extends AppTestCase {

    /** A screen that pages its list, as the app's list screens do. */
    public static class PagingActivity extends Activity implements LoadMoreListener.OnLoadMoreListener {
        /**
         * How many times the listener asked for another page.
         */
        int requests;

        @Override
        public void onLoadMore() {
            requests++;
        }
    }

    /**
     * Each String becomes a one-line row; the layout id also serves as the row's view type.
     */
    private static StateAdapter textAdapter() {
        StateAdapter adapter = new StateAdapter();
        Map<Class, ItemDelegate> delegates = new HashMap<>();
        delegates.put(String.class, new ItemDelegate<String>() {
            @Override
            public void handlerWayForItem(String item, BaseListAdapter.BaseViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(item);
            }

            @Override
            public int getItemType(List<Object> types, int position) {
                return android.R.layout.simple_list_item_1;
            }
        });
        adapter.addItemDelegate(delegates);
        return adapter;
    }

    @Test
    public void stateAdapterShowsOnePlaceholderRowUntilDataArrives() {
        StateAdapter adapter = textAdapter();
        // The placeholders alone make one row.
        adapter.initPlaceholders();
        assertEquals(1, adapter.getItemCount());

        // Switching the placeholder to no-network replaces it rather than adding a row.
        adapter.showNoNet();
        assertEquals(1, adapter.getItemCount());

        // An empty page keeps the placeholder.
        adapter.addAll(Collections.emptyList());
        assertEquals(1, adapter.getItemCount());

        List<String> rows = new ArrayList<>(Collections.nCopies(3, "row"));
        adapter.addAll(rows);
        // Real rows replace the placeholder: three rows, not four.
        assertEquals(3, adapter.getItemCount());
        assertEquals(android.R.layout.simple_list_item_1, adapter.getItemViewType(2));

        // Asking for the empty state once data is shown changes nothing.
        adapter.showEmptyState();
        assertEquals("data stays shown", 3, adapter.getItemCount());
    }

    @Test
    public void loadMoreAsksOnceNearTheEndUntilThePageIsLoaded() {
        // The activity is what LoadMoreListener.attach receives, and its counter records each
        // request.
        PagingActivity activity = Robolectric.buildActivity(PagingActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        StateAdapter adapter = textAdapter();
        adapter.addAll(new ArrayList<>(Collections.nCopies(5, "row")));
        LoadMoreListener loadMore = LoadMoreListener.attach(activity, list);
        loadMore.wrapAdapter(list, adapter);
        list.measure(0, 0);
        // A 4000 px tall list fits all five rows, so the end is in view without scrolling.
        list.layout(0, 0, 480, 4000);

        loadMore.showLoadComplete();
        loadMore.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        // A second idle before the page is loaded asks for nothing more: the count stays at 1.
        loadMore.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, activity.requests);

        // Marking the page loaded arms the trigger again, so the next idle asks once more.
        loadMore.showLoadComplete();
        loadMore.onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, activity.requests);
    }
}
