/*
 * View contract for choosing a textbook edition: it shows textbook lists and details, a selection
 * dialog whose two buttons call back through the given listeners, loading, empty and network-error
 * states, and a refresh of the list.
 */
package com.galnerex.practive.ui.practice;

import android.content.DialogInterface;

import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.practice.entity.TextBookSelectInfoDetail;

import java.util.List;

/**
 * 选版本的view
 */
public interface TextBookSelectView extends IUIOption {

    void showSelectDialog(TextBookSelectInfoDetail info, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener);

    void showTextBooks(List<Object> list);

    void showTextBookDetails(List<TextBookSelectInfoDetail> result);

    void dismissDialog();

    void showSelectedTextBooks(List<Object> result);

    void showLoadingView();

    void hideLoadingView();

    void showEmptyTextBooks();

    void showNetworkError();

    void refreshTextBooks();
}
