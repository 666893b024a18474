/*
 * Callbacks for the result screen: WordSegment sentences arrive as a first list or as appended
 * pages, or one at a time, alongside progress, network-error and empty states and a completion
 * call.
 */
package com.galnerex.composition.view;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.galnerex.composition.entity.WordSegment;

import java.util.List;

public interface CompositionResultView extends IUIOption{
    /**
     * 加载更多
     */
    void appendSentenceList(List<WordSegment> entities);
    /**
     * 显示初始列表
     */
    void showSentenceList(List<WordSegment> entities);

    void showSentence(WordSegment entity);

    void showProgress();
    /**
     * 显示网络问题
     */
    void showNetworkError();


    /**
     * Scores and share texts come in already formatted as strings; only the star count is an int.
     */
    void showScoreResult(String score, String pron, String fluency, String integrity, String shareTitle, String shareDesc, int star);

    void showRedoEntity(XSRedoEntity entity, String sentenceId);

    void onComplete();

    void hideProgress();

    void showEmpty();
}
