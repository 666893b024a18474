package com.ixnevel.mockexam.ui.mockexam.presenter;

import com.galnerex.core.security.crypto.AppConfig;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.FreeAlbumItemEntity;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.mockexam.core.network.MoldTestRSManager;
import com.ixnevel.mockexam.ui.mockexam.filter.FilterConditionCache;
import com.ixnevel.mockexam.ui.mockexam.ui.MockChildUIOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 模考列表页：按当前筛选条件取免费专辑。isHear 为 true 取听说专辑，否则取听力专辑。
 */
public class MockChildPresenter extends XSCommonPresenter<MockChildUIOption> {

    private final boolean isHear;

    public MockChildPresenter(boolean isHear) {
        this.isHear = isHear;
    }

    /**
     * The filter's chosen conditions (unchosen ones are "0", all) go with the request; the answer
     * replaces the list shown.
     */
    public void getAlbumList() {
        if (!isAttached()) {
            return;
        }
        Map<String, String> params = FilterConditionCache.getSingleInstance().getFilterParams();
        params.put("access-token", AppConfig.getInstance().getAccessToken());
        params.put("type_speak_listen", isHear ? "1" : "0");
        mUIOption.showDialog();
        MoldTestRSManager.getInstance().getAlbumList(params)
                .subscribe(new XSObserver<BaseEntity<List<FreeAlbumItemEntity>>>() {
                    @Override
                    public void onNext(BaseEntity<List<FreeAlbumItemEntity>> entity) {
                        if (isAttached()) {
                            mUIOption.dismissDialog();
                            List<FreeAlbumItemEntity> list = entity.data;
                            mUIOption.showAlbumData(list == null ? new ArrayList<>() : list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isAttached()) {
                            mUIOption.dismissDialog();
                            mUIOption.showToast("获取专辑失败");
                            mUIOption.showAlbumData(new ArrayList<>());
                        }
                    }
                });
    }
}
