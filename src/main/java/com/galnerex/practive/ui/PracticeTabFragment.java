/*
 * Hosts three practice sections as tabs over a ViewPager under a toolbar whose right button opens
 * the practice record screen. onCreateView inflates and finds the views, then asks AppConfigHelper
 * to make sure user info exists and builds the tabs only inside that completion callback.
 * setupTabs pairs each title with a new fragment, attaches a pager adapter while the fragment is
 * added, and shows or hides the toolbar's left view according to the flag that newInstance stored
 * in the arguments.
 */
package com.galnerex.practive.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.util.statusbar.StatusBarLayout;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.galnerex.practive.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 练习 Tab
 */
public class PracticeTabFragment extends Fragment {
    private SToolBar toolBar;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Same as newInstance(false), so the toolbar's left view is made invisible once the tabs are
     * set up.
     */
    public static PracticeTabFragment newInstance() {
        return newInstance(false);
    }

    public static PracticeTabFragment newInstance(boolean isDisplayHomeAsUpEnabled) {
        PracticeTabFragment fragment = new PracticeTabFragment();
        Bundle args = new Bundle();
        // The flag travels in the arguments bundle, which Android restores when the fragment is
        // re-created; setupTabs reads it back under this same key.
        args.putBoolean("isDisplayHomeAsUpEnabled", isDisplayHomeAsUpEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ssound_fragment_xsnpractice, container, false);
        toolBar = (SToolBar) view.findViewById(R.id.id_practice_tool_bar);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        toolBar.setRightClickListener(new SToolBar.RightClickListener() {
            @Override
            public void onClick(View view) {
                XSPracticeRecordActivity.start(getContext());
            }
        });

        // Tab setup waits for this callback and the result code is not checked, so any completion
        // builds the tabs.
        AppConfigHelper.instance().makeSureUserInfoExist(new AppConfigHelper.OnCompleteBaseInfo() {
            @Override
            public void onComplete(int code) {
                setupTabs();
            }
        });
        // The fragment's root view is the StatusBarLayout wrapper, not the inflated layout itself.
        return StatusBarLayout.wrapWithStatusBar(getContext(), view);
    }

    final void setupTabs() {
        // LinkedHashMap keeps insertion order, so tab, page and title positions all line up:
        // position 0 is the first entry, 1 the second, 2 the third.
        LinkedHashMap<String, Fragment> infoMap = new LinkedHashMap<>();
        infoMap.put("同步课堂", new SynPracticeFragment());
        infoMap.put("课外拓展", new SynClassFragment());
        infoMap.put("音标练习", new PhonePracticeFragment());
        final List<CharSequence> titles = new ArrayList<>();
        final List<Fragment> fragments = new ArrayList<>();
        for (String key : infoMap.keySet()) {
            Fragment fragment = infoMap.get(key);
            // Tabs are added here even if the isAdded check below fails; only the pager and
            // toolbar wiring depend on the fragment being attached.
            tabLayout.addTab(tabLayout.newTab().setText(key));
            fragments.add(fragment);
            titles.add(key);
        }
        // getChildFragmentManager requires an attached fragment, so the adapter and the toolbar
        // wiring run only while isAdded is true.
        if (isAdded()) {
            // The child fragment manager scopes the page fragments to this fragment; getItem hands
            // back the instances built above by position instead of creating new ones.
            android.support.v4.app.FragmentPagerAdapter pagerAdapter = new android.support.v4.app.FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return titles.get(position);
                }
            };
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.setTabsFromPagerAdapter(pagerAdapter);
            Bundle args = getArguments();
            // Missing arguments fall back to false, which hides the left view.
            boolean isDisplayHomeAsUpEnabled = false;
            if (args != null) {
                isDisplayHomeAsUpEnabled = args.getBoolean("isDisplayHomeAsUpEnabled");
            }
            // INVISIBLE keeps the left view's space in the toolbar, unlike GONE, so the title
            // layout does not shift.
            toolBar.getLeftView().setVisibility(isDisplayHomeAsUpEnabled ? View.VISIBLE : View.INVISIBLE);
            toolBar.getLeftView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity is null once the fragment is detached, so the click finishes the
                    // host only when one is present.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
    }
}
