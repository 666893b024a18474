package com.galnerex.practive.presenter;

import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookInfo;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;
import com.galnerex.practive.adapter.delegate.PeriodOption;
import com.galnerex.practive.ui.practice.TextBookSelectView;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter of the two-level textbook chooser: the school periods, and under the selected one its
 * books. The periods come from the screen; the choice of a period is kept here until the user
 * leaves. A book is chosen after the view's confirm dialog.
 */
public class ChooseTextBookPresenter extends XSCommonPresenter<TextBookSelectView> {

    private final List<PeriodOption> periodOptions = new ArrayList<>();
    /**
     * The book in use when the screen opened, or null.
     */
    private TextBookInfo currentBook;
    /**
     * The period code selected when the screen opened; a different selection is an unsaved change.
     */
    private int startPeriod;
    private boolean loading;

    /**
     * Shows the periods, the selected one first marked.
     */
    public void loadPeriods(List<PeriodOption> options, TextBookInfo book) {
        periodOptions.clear();
        periodOptions.addAll(options);
        currentBook = book;
        startPeriod = selectedPeriod();
        refresh();
    }

    public boolean isRefreshDisabled() {
        return loading;
    }

    public void refresh() {
        loading = true;
        if (isAttached()) {
            if (periodOptions.isEmpty()) {
                mUIOption.showEmptyTextBooks();
            } else {
                mUIOption.showSelectedTextBooks(new ArrayList<Object>(periodOptions));
            }
            mUIOption.dismissDialog();
        }
        loading = false;
    }

    /**
     * Selects the tapped period alone and returns the rows to show.
     */
    public List<Object> selectOption(PeriodOption option) {
        for (PeriodOption periodOption : periodOptions) {
            periodOption.selected = periodOption == option;
            periodOption.hideDivider = periodOption.selected;
        }
        return new ArrayList<Object>(periodOptions);
    }

    /**
     * Asks the view to confirm the tapped book; the confirmed book closes the chooser.
     */
    public void chooseDetail(TextBookSelectInfoDetail detail) {
        if (isAttached()) {
            mUIOption.showSelectDialog(detail, (dialog, which) -> {
                startPeriod = selectedPeriod();
                if (isAttached()) {
                    mUIOption.showEmptyTextBooks();
                }
            }, (dialog, which) -> {
            });
        }
    }

    /**
     * True when another period than the one of the book in use is selected and no book was chosen.
     */
    public boolean hasUnsavedChanges() {
        return currentBook != null && selectedPeriod() != startPeriod;
    }

    /**
     * Leaves the chooser and keeps the book in use.
     */
    public void confirmExit() {
        if (isAttached()) {
            mUIOption.showEmptyTextBooks();
        }
    }

    private int selectedPeriod() {
        for (PeriodOption option : periodOptions) {
            if (option.selected) {
                return option.period;
            }
        }
        return 0;
    }
}
