/*
 * Hosts the mock exam home screen: a toolbar, a tab bar and a ViewPager holding two
 * MockChildFragment pages, one for each isHear value. newInstance stores in the arguments whether
 * the back icon shows. setupViews calls initUI, which waits for AppConfigHelper to confirm user
 * info. It then builds the tabs and listeners when the network is reachable, or else shows a
 * no-network view whose refresh text retries initUI. The RefreshCallback entry point routes to
 * onRefresh(int).
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.util.statusbar.StatusBarLayout;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.core.callback.RefreshCallback;
import com.galnerex.core.security.crypto.StorageManager;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * description:模考广场主界面
 */


public class MockExamFragment extends BaseFragment implements RefreshCallback {
    private static final String TAG = "MockExamHomeFragment";
    //header view
    private SToolBar mSToolBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private RelativeLayout mNoNetworkView;
    /**
     * 是否显示左侧返回键
     */
    protected static final String BUNDLE_DISPLAY_HOME = "isDisplayHomeAsUpEnabled";

    public static MockExamFragment newInstance() {
        // Defaults to hiding the back icon.
        return newInstance(false);
    }

    /**
     * 初始化 fragment
     *
     * @param isShowBackIcon 是否显示返回键
     * @return
     */
    public static MockExamFragment newInstance(boolean isShowBackIcon) {
        MockExamFragment fragment = new MockExamFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_DISPLAY_HOME, isShowBackIcon);
        // The flag is kept in the arguments so it is still there when the system recreates the
        // fragment.
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The base class builds the layout view, which is then wrapped with a status bar area.
        return StatusBarLayout.wrapWithStatusBar(getContext(), view);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_mock_exam;
    }

    @Override
    protected void setupViews() {
        mSToolBar = (SToolBar) findViewById(R.id.id_mock_exam_tool_bar);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mNoNetworkView = (RelativeLayout) findViewById(R.id.rv_no_network);
        TextView textRefresh = (TextView) findViewById(R.id.text_fresh_homework);
        // The no-network view's refresh text reruns the whole initUI path, including the network
        // check.
        textRefresh.setOnClickListener(v -> {
            initUI();
        });
        initUI();
    }

    private void initUI() {
        AppConfigHelper.instance().makeSureUserInfoExist(isCacheChange -> {
            // The callback returns early when isCanShow is false, so no views are touched.
            if (!isCanShow()) {
                return;
            }
            // Connectivity is checked once per initUI call; getting the page after coming back
            // online needs the refresh text.
            if (XSNetUtils.isNetAvailableFast()) {
                mNoNetworkView.setVisibility(View.GONE);
                mSToolBar.getRightView().setVisibility(View.VISIBLE);
                Bundle arguments = getArguments();
                boolean displayHome = false;
                // If there are no arguments, as with a fragment built without newInstance, the
                // back icon stays hidden.
                if (arguments != null) {
                    displayHome = arguments.getBoolean(BUNDLE_DISPLAY_HOME);
                }
                // This fragment is passed to StorageManager as the registered RefreshCallback.
                StorageManager.getInstance().register(this);
                // INVISIBLE rather than GONE keeps the left view's space, so the toolbar layout
                // does not shift.
                mSToolBar.getLeftView().setVisibility(displayHome == true ? View.VISIBLE : View.INVISIBLE);
                initFragment();
                setListener();
            } else {
                // When offline, neither side of the toolbar is shown, so the records button cannot
                // be pressed.
                mNoNetworkView.setVisibility(View.VISIBLE);
                mSToolBar.getLeftView().setVisibility(View.INVISIBLE);
                mSToolBar.getRightView().setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initFragment() {
        HashMap<CharSequence, Fragment> fragmentHashMap = new HashMap<>();
        MockChildFragment hearFragment = new MockChildFragment();
        // Each page's type is set before the pager attaches it, so its presenter is built with the
        // right value.
        hearFragment.setFragmentType(true);
        MockChildFragment listenFragment = new MockChildFragment();
        listenFragment.setFragmentType(false);
        fragmentHashMap.put("听说", hearFragment);
        fragmentHashMap.put("听力", listenFragment);
        List<Fragment> mFragments = new ArrayList<>();
        List<CharSequence> mTitles = new ArrayList<>();
        // Tab order follows the map's key iteration order. Fragments and titles are added in the
        // same pass, so index i in each list refers to the same page.
        for (CharSequence key : fragmentHashMap.keySet()) {
            Fragment fragment = fragmentHashMap.get(key);
            mTabLayout.addTab(mTabLayout.newTab().setText(key));
            mFragments.add(fragment);
            mTitles.add(key);
        }
        // The child fragment manager is used because the pages are nested inside this fragment.
        FragmentPagerAdapter sectionsPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        };
        mViewPager.setAdapter(sectionsPagerAdapter);
        // setupWithViewPager rebuilds the tab strip from the adapter, so the tab texts end up
        // coming from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(sectionsPagerAdapter);
    }

    private void setListener() {
        // getActivity can be null once the fragment is detached, so finish is called only when an
        // activity exists.
        mSToolBar.getLeftView().setOnClickListener(v -> {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        });
        mSToolBar.setRightClickListener(new SToolBar.RightClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到模考记录
                MockExamRecordsActivity.startActivity(getActivity());
            }
        });
    }

    @Override
    protected void onRefresh(int state) {
        super.onRefresh(state);
        // Runs the base refresh, then asks AppConfigHelper to make sure user info exists; the
        // result callback is empty.
        AppConfigHelper.instance().makeSureUserInfoExist((isCacheChange) -> {

        });
    }

    @Override
    public void onRefresh() {
        // The no-argument RefreshCallback hook forwards to onRefresh with state 1.
        onRefresh(1);
    }


}
