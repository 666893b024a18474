package com.ixnevel.dubbing.ui;

import android.support.v4.app.Fragment;

/**
 * 首页的配音页. The home screen builds no dubbing tab (its dubbing switch shows the composition tab), so
 * nothing hosts this page; the tab bar's click callback only reads whether one was shown.
 */
public class DubbingFragment extends Fragment {

    /**
     * True once a dubbing page has been shown in this process.
     */
    public static boolean start;
}
