package com.galnerex.composition.views.card;

/**
 * onChoice is sent on every tap. onChoiceAnimationDone is sent at most once per tap, and not when
 * nothing had to move.
 */
public interface CardChoiceListener {
    /**
     * 点击采纳或拒绝
     *
     * @param accept 是否采纳
     */
    void onChoice(boolean accept);

    /**
     * 选择动画结束
     */
    void onChoiceAnimationDone();
}
