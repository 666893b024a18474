/*
 * Holds the data for one unit row: its title, lessons, selection flag, the position shown as its
 * number and used for background cycling, and the presenter that handles its expand toggle. Each
 * create overload sets one of the two presenter fields and leaves the other null, and
 * UnitClickListener picks the handler by checking which one is set.
 */
package com.galnerex.practive.adapter.delegate;

import com.galnerex.practive.presenter.TextBookPresenter;
import com.galnerex.practive.presenter.TextBookPresenter2;

import java.util.List;

public class UnitItem {
    public String title;
    public TextBookPresenter textBook;
    public TextBookPresenter2 optionListener;
    public List<LessonItem> lessons;
    public boolean selected;
    public int position;

    private UnitItem(String t, List<LessonItem> ls, boolean s, TextBookPresenter p, TextBookPresenter2 p2, int i) {
        title = t;
        textBook = p;
        lessons = ls;
        selected = s;
        optionListener = p2;
        position = i;
    }

    public static UnitItem create(String title, List<LessonItem> lessons, boolean selected, TextBookPresenter presenter, int i) {
        return new UnitItem(title, lessons, selected, presenter, null, i);
    }

    public static UnitItem create(String title, List<LessonItem> lessons, boolean selected, TextBookPresenter2 presenter, int i) {
        return new UnitItem(title, lessons, selected, null, presenter, i);
    }
}
