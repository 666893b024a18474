/*
 * Lets the user pick a city for mock exams. onCreate sets up the title bar and an adapter with no
 * data, then requests the screening list with an access token header. On success, cities whose id
 * appears in the current area selection are marked selected before the area list goes to the
 * adapter. On failure, the adapter shows its error state. Tapping a city stores its id and name,
 * posts event 60000104 and closes the screen.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.galnerex.core.security.crypto.AppConfig;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.adapter.MockExamAddressAdapter;
import com.ixnevel.mockexam.core.MoldTestSPUtilsManager;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.corelib.core.network.service.mockexam.entity.address.AreaEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.address.MockExamAreaEntity;
import com.ixnevel.corelib.core.network.service.mockexam.entity.address.ScreeningEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description:模拟测试地址选择
 */


public class MockExamAddressActivity extends BaseActivity {

    private ImageView mBack;
    private TextView mTitleName, mStudentSetting;
    private RecyclerView mRecyclerView;
    private MockExamAddressAdapter mAdapter;


    /**
     * Starts the screen with no extras; the chosen city is reported through stored preferences and
     * an event, with no activity result.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MockExamAddressActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_mock_exam_address);
        mBack = (ImageView) findViewById(R.id.back);
        mTitleName = (TextView) findViewById(R.id.title_name);
        mStudentSetting = (TextView) findViewById(R.id.student_setting);
        mTitleName.setText("筛选地区");
        // The title bar's right-hand text is not used on this screen, so it is hidden.
        mStudentSetting.setVisibility(View.GONE);
        mRecyclerView = getLinearLayoutRecyclerView(RecyclerView.VERTICAL, true);
        // Starts with no data; the list is filled once getScreeningList succeeds.
        mAdapter = new MockExamAddressAdapter(this, null);
        mRecyclerView.setAdapter(mAdapter);
        getScreeningList();
        setListener();


    }


    private void setListener() {
        //点击返回
        mBack.setOnClickListener(v -> {
            finish();
        });

        mAdapter.setAreaItemOnClickListener(mockExamAreaEntity -> {
            // The id and name are written before the event is posted, so any handler that reads
            // them on that event sees the new city.
            MoldTestSPUtilsManager.getInstance(MockExamAddressActivity.this).writeCurrentCityId(mockExamAreaEntity.id);
            MoldTestSPUtilsManager.getInstance(MockExamAddressActivity.this).writeCurrentCityName(mockExamAreaEntity.name);
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(60000104));
            finish();
        });

    }

    /**
     * 获取筛选列表
     */
    private void getScreeningList() {
        //设置请求头
        Map<String, String> tokenMap = new HashMap<>();
        // The token is read at request time and sent as the access-token header.
        tokenMap.put("access-token", AppConfig.getInstance().getAccessToken());
        RetrofitRequestManager<ScreeningEntity> httpRequestManager = new RetrofitRequestManager<>(this);
        httpRequestManager.setSourceObservable(MoldTestRSManager.getInstance().getScreeningList(tokenMap));
        //设置监听
        httpRequestManager.setObserverCallback(new ObserverCallback<ScreeningEntity>() {
            @Override
            public void onSuccess(ScreeningEntity entity) {
                //遍历调取的接口数据，点亮状态
                List<String> curConditionArea = entity.curCondition.area;
                List<AreaEntity> dicConditionArea = entity.dicCondition.area;
                // For each selected id, every city in every area group is checked and every match
                // is marked. With 2 selected ids and 3 groups of 10 cities, that is 60
                // comparisons.
                for (int k = 0; k < curConditionArea.size(); k++) {
                    String areaId = curConditionArea.get(k);
                    for (int j = 0; j < dicConditionArea.size(); j++) {
                        AreaEntity entitycity = dicConditionArea.get(j);
                        List<MockExamAreaEntity> cityList = entitycity.citys;
                        for (int i = 0; i < cityList.size(); i++) {
                            MockExamAreaEntity cityEntity = cityList.get(i);
                            // areaId is on the left of equals, so a city with a null id simply
                            // never matches.
                            if (areaId.equals(cityEntity.id)) {
                                cityEntity.isSelect = true;
                            }
                        }
                    }
                }
                //刷新adapter
                mAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, entity.dicCondition.area, mRecyclerView);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage, boolean isNetworkAvailable) {
                // mRefreshState is passed through so the adapter can show the failure state; the
                // error code and message are not used.
                mAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
            }
        });
        // Nothing is sent until subscribe is called, which happens after the callback is in place.
        httpRequestManager.subscribe();
    }


    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
