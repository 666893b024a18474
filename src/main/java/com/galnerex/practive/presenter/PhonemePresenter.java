/*
 * Downloads the vowel and consonant group JSON and hands the parsed groups to the practice list
 * view. Each list is fetched only once: after parsing it is cached in a field, and later calls
 * show the cached list without a request. Vowels replace the view's list, while consonants are
 * appended to whatever the view already shows. A loading indicator covers each download, and a
 * failure shows a message and leaves the cache empty.
 */
package com.galnerex.practive.presenter;

import com.ixnevel.corelib.callback.HttpCallback;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.utils.net.HttpsUtils;
import com.galnerex.practive.adapter.VowelGroup;
import com.galnerex.practive.ui.practice.PracticeListView;

import java.util.List;

public class PhonemePresenter extends XSCommonPresenter<PracticeListView> {
    private List<VowelGroup> vowels;
    private List<VowelGroup> consonants;

    public void loadVowels() {
        // A null field means the list was never loaded or its last download failed, so either case
        // triggers a new request.
        if (vowels != null) {
            showVowels();
        } else {
            showLoading();
            HttpsUtils.requestUrl("http://data.oralpractice.example/oral/yy.json", new HttpCallback() {
                @Override
                public void onSuccess(String string) {
                    // The parsed list is cached before it is shown, so the next call skips the
                    // download.
                    vowels = VowelGroup.parseVowelGroups(string);
                    showVowels();
                    hideLoading();
                }

                @Override
                public void onFaild() {
                    // vowels stays null here, so the next loadVowels retries the download.
                    showToast("元音下载失败");
                    hideLoading();
                }
            });
        }
    }

    public void loadConsonants() {
        if (consonants != null) {
            showConsonants();
        } else {
            showLoading();
            HttpsUtils.requestUrl("http://data.oralpractice.example/oral/fy.json", new HttpCallback() {
                @Override
                public void onSuccess(String string) {
                    // Parsed with the consonant parser, then cached the same way as vowels.
                    consonants = VowelGroup.parseConsonantGroups(string);
                    showConsonants();
                    hideLoading();
                }

                @Override
                public void onFaild() {
                    showToast("辅音下载失败");
                    hideLoading();
                }
            });
        }
    }
    
    private void showToast(String msg) {
        if (isAttached()) {
            mUIOption.showErrorMessage(msg);
        }
    }

    /**
     * Appends instead of replacing, so consonant groups land after any rows already in the view.
     */
    private void showConsonants() {
        if (isAttached()) {
            mUIOption.appendPracticeList(consonants);
        }
    }

    private void showVowels() {
        if (isAttached()) {
            mUIOption.showPracticeList(vowels);
        }
    }

    private void showLoading() {
        if (isAttached()) {
            mUIOption.showLoading();
        }
    }

    private void hideLoading() {
        if (isAttached()) {
            mUIOption.hideLoading();
        }
    }
}
