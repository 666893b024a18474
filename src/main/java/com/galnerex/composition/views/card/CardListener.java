/*
 * Callbacks that a card pager fires when a segment is selected, when a show or hide animation
 * finishes, and when a card choice is made.
 */
package com.galnerex.composition.views.card;

import com.galnerex.composition.entity.WordSegment;

public interface CardListener {
    /**
     * @param itemData
     * @param listPosition  数据的真实索引
     */
    void onItemSelected(WordSegment itemData, int listPosition);

    void onAnimationFinished();

    void onOperationClick(boolean like, int listPosition);
}
