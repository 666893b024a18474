/*
 * Tab change callback for one PhonePracticeFragment. Each new position goes to the static
 * switchTab, which loads vowels for 0, consonants for 1 and ignores others.
 */
package com.galnerex.practive.ui;

import com.example.ui.listener.TabChangeListener;

final class PhoneTabChangeListener implements TabChangeListener {
    private final PhonePracticeFragment fragment;

    private PhoneTabChangeListener(PhonePracticeFragment fragment) {
        this.fragment = fragment;
    }

    public static TabChangeListener create(PhonePracticeFragment fragment) {
        return new PhoneTabChangeListener(fragment);
    }

    @Override
    public void onTabChanged(int position) {
        PhonePracticeFragment.switchTab(fragment, position);
    }
}
