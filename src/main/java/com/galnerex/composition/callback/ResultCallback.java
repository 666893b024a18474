/*
 * Declares a callback that receives result text through onResult and a separate onComplete
 * notification.
 */
package com.galnerex.composition.callback;

public interface ResultCallback {

    void onResult(String text);

    void onComplete();

}
