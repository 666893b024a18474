package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.example.ui.adapterv1.EmptyStateAdapter;

import java.util.List;

/**
 * 作答页一页的条目列表；条目的类型决定由哪个 SSType 委托绘制。
 */
public class TPMockAdapter extends EmptyStateAdapter {

    /**
     * The adapter's own list, in display order (not a copy).
     */
    public List<Object> getAllData() {
        return mTList;
    }
}
