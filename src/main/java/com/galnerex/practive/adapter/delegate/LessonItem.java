package com.galnerex.practive.adapter.delegate;

import com.ixnevel.corelib.core.network.service.practice.entity.TextBookDetail;
import com.galnerex.practive.presenter.TextBookPresenter2;

/**
 * A lesson row under an expanded unit. Lessons of the practice tab (TextBookPresenter) are
 * interactive: a tap opens the lesson's task. Lessons of a practice type (TextBookPresenter2)
 * carry their presenter, which downloads the lesson and opens its exercise.
 */
public class LessonItem {
    /**
     * The unit of the lesson, set by TextBookPresenter.
     */
    public TextBookDetail unit;
    /**
     * The unit of the lesson, set by TextBookPresenter2.
     */
    public TextBookDetail bookDetail;
    public TextBookDetail.LessonsBean lesson;
    /**
     * 1-based position of the unit in the book; it picks the colour of the lesson's dot.
     */
    public int unitIndex;
    /**
     * For example "Version Book-Unit 1"; the full name of an interactive task or the exercise
     * title.
     */
    public String title;
    /**
     * True when a tap opens the lesson as an interactive task.
     */
    public boolean interactive;
    /**
     * Starts the lesson's exercise when the lesson is not interactive.
     */
    public TextBookPresenter2 listener;
    public boolean selected;
}
