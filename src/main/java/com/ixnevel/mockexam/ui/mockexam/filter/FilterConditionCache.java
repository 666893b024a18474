/*
 * Keeps the mock-exam filter selections (area, grade, category, status) in a process-wide
 * singleton and turns them into display text, request parameters and list positions. Selections
 * are held in mParams under slots 0–3 as ConditionDetailEntity. They persist to shared preferences
 * as Gson JSON under a key chosen by the isHear flag, and loadDiskCondition restores them. The
 * server's option lists for each mode are cached in two static fields: getConditionData serves the
 * cached list or fetches it, and after a fetch replays the saved selections into
 * MemoryConditionCache as the index of the matching option in each list. MemoryConditionCache
 * holds scroll and select positions per type, plus the currently chosen filter tab under type 4.
 */
package com.ixnevel.mockexam.ui.mockexam.filter;

import android.text.TextUtils;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.example.ui.util.ResourceUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter.MockFilterEntity;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.ixnevel.mockexam.R;
import com.galnerex.core.security.crypto.AppConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description:题库筛选条件缓存
 */
public class FilterConditionCache {

    /**
     * Eager singleton shared by all callers; the static option lists below are shared too, and
     * resetCache clears them together with both selection caches.
     */
    private static FilterConditionCache instance = new FilterConditionCache();
    /**
     * Option lists from the server, one per mode: isHear true uses sConditionEntity and false uses
     * sConditionEntityV2; each is null until fetched and again after resetCache.
     */
    private static MockFilterEntity sConditionEntity;
    private static MockFilterEntity sConditionEntityV2;
    /**
     * Selections keyed by filter slot: 0 area, 1 grade, 2 category, 3 status, matching the
     * MemoryConditionCache type constants.
     */
    private SparseArray<ConditionDetailEntity> mParams = new SparseArray<>();

    /**
     * Clears the option lists and both in-memory caches; the JSON already written to preferences
     * is left untouched, so a later reload can restore it.
     */
    public static void resetCache() {
        sConditionEntity = null;
        sConditionEntityV2 = null;
        MemoryConditionCache.getSingleInstance().reset();
        getSingleInstance().reset();
    }

    public static FilterConditionCache getSingleInstance() {
        return instance;
    }

    /**
     * Overwrites any earlier entry for the same position; only positions 0–3 are read by
     * getFilterTxt, getFilterParams and syncConditionToMemory.
     */
    public void saveConditionDetail(int position, ConditionDetailEntity entity) {
        mParams.put(position, entity);
    }

    public void reset() {
        mParams.clear();
    }

    /**
     * Returns only three texts (area, grade, category); the status text is read separately through
     * getFilterStatusText.
     */
    public static String[] getConditionTxt() {
        String[] strings = new String[]{
                getSingleInstance().getFilterAreaText(),
                getSingleInstance().getFilterGradeText(),
                getSingleInstance().getFilterTypeText()
        };
        return strings;
    }

    /**
     * An id of 0 counts as no filter and falls back to the localized "all" label for that slot;
     * type indexes the four-element array, so it must be 0–3. For example, type 1 with no saved
     * entity yields the all-grade string.
     */
    private String getFilterTxt(int type) {
        ConditionDetailEntity entity = mParams.get(type);
        if (entity == null || entity.id == 0) {
            String[] strings = new String[]{
                    ResourceUtils.formatString(R.string.ssound_txt_filter_all_mock_exam),
                    ResourceUtils.formatString(R.string.ssound_txt_filter_all_grade),
                    ResourceUtils.formatString(R.string.ssound_txt_filter_all_category),
                    ResourceUtils.formatString(R.string.ssound_txt_filter_all_status)
            };
            return strings[type];

        } else {
            return entity.txt;
        }
    }

    /**
     * 同步选择的位置
     */
    private void syncSelectPosition(boolean isHear, int type, int id) {
        switch (type) {
            case MemoryConditionCache.TYPE_AREA:
                List<MockFilterEntity.AreaBean> area =
                        getFilterEntity(isHear).getArea();
                for (int i = 0, size = area.size(); i < size; i++) {
                    MockFilterEntity.AreaBean bean = area.get(i);
                    if (bean.getValue() == id) {
                        saveCondition(type, i, i);
                        break;
                    }
                }
                break;

            case MemoryConditionCache.TYPE_GRADE:
                List<MockFilterEntity.GradeBean> grade =
                        getFilterEntity(isHear).getGrade();
                for (int i = 0, size = grade.size(); i < size; i++) {
                    MockFilterEntity.GradeBean bean = grade.get(i);
                    if (bean.getValue() == id) {
                        saveCondition(type, i, i);
                        break;
                    }
                }
                break;

            case MemoryConditionCache.TYPE_CATEGORY:
                List<MockFilterEntity.TypeBean> typeList =
                        getFilterEntity(isHear).getType();
                for (int i = 0, size = typeList.size(); i < size; i++) {
                    MockFilterEntity.TypeBean bean = typeList.get(i);
                    if (bean.getValue() == id) {
                        saveCondition(type, i, i);
                        break;
                    }
                }
                break;
            case MemoryConditionCache.TYPE_STATUS:
                List<MockFilterEntity.StatusBean> statusList =
                        getFilterEntity(isHear).getStatus();
                for (int i = 0, size = statusList.size(); i < size; i++) {
                    MockFilterEntity.StatusBean bean = statusList.get(i);
                    if (bean.getValue() == id) {
                        saveCondition(type, i, i);
                        break;
                    }
                }
                break;
        }
    }

    private MockFilterEntity getFilterEntity(boolean isHear) {
        return isHear ? sConditionEntity : sConditionEntityV2;
    }

    /**
     * Serializes the whole of mParams under a per-mode key; loadDiskCondition reads the same key,
     * so both calls must get the same isHear.
     */
    public void saveDiskCondition(boolean isHear) {
        Gson gs = new Gson();
        String json = gs.toJson(mParams);
        XSSpUtil.getSingleInstance().putString(isHear ? "mock_filter_key" : "mock_filter_key_v1", json);
    }

    public void loadDiskCondition(boolean isHear) {
        Gson gs = new Gson();
        String json = XSSpUtil.getSingleInstance().getString(isHear ? "mock_filter_key" : "mock_filter_key_v1");
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // Deserializing into a raw SparseArray leaves each value as a Gson LinkedTreeMap with JSON
        // numbers as Double, so the fields are copied out by hand below.
        SparseArray params = gs.fromJson(json, SparseArray.class);
        if (params == null) {
            return;
        }
        for (int i = 0, size = params.size(); i < size; i++) {
            int key = params.keyAt(i);
            Object object = params.get(key);
            // Skips values that did not come back as JSON objects.
            if (!(object instanceof LinkedTreeMap)) {
                continue;
            }
            LinkedTreeMap linkedTreeMap = (LinkedTreeMap) object;
            ConditionDetailEntity entity = new ConditionDetailEntity();
            // The id arrives as a Double such as 3.0, which rounds to 3.
            entity.id = (int) Math.round((Double) (linkedTreeMap.get("id")));
            entity.isSelected = (Boolean) linkedTreeMap.get("isSelected");
            entity.txt = (String) linkedTreeMap.get("txt");
            // Merges into mParams and overwrites keys already present; reload clears mParams first
            // so the restore starts empty.
            mParams.put(key, entity);
        }
    }

    public void syncDiskToMemory(boolean isHear) {
        // Errors while reading or parsing the stored JSON, such as a ClassCastException from an
        // unexpected field type, are ignored, so the in-memory sync still runs with whatever
        // entries were loaded before the failure.
        try {
            loadDiskCondition(isHear);
        } catch (Exception ignored) {

        }
        syncConditionToMemory(isHear);
    }

    /**
     * Both caches are cleared before loading so that selections or positions from the other mode
     * do not survive the switch.
     */
    public void reload(boolean isHear) {
        reset();
        MemoryConditionCache.getSingleInstance().reset();
        syncDiskToMemory(isHear);

    }


    /**
     * Keys outside 0–3 are ignored.
     */
    public void syncConditionToMemory(boolean isHear) {
        int size = mParams.size();
        for (int i = 0; i < size; i++) {
            int key = mParams.keyAt(i);
            ConditionDetailEntity entity = mParams.get(key);
            switch (key) {
                case 0:
                    syncSelectPosition(isHear, MemoryConditionCache.TYPE_AREA, entity.id);
                    break;
                case 1:
                    syncSelectPosition(isHear, MemoryConditionCache.TYPE_GRADE, entity.id);
                    break;
                case 2:
                    syncSelectPosition(isHear, MemoryConditionCache.TYPE_CATEGORY, entity.id);
                    break;
                case 3:
                    syncSelectPosition(isHear, MemoryConditionCache.TYPE_STATUS, entity.id);
                    break;
            }
        }
    }

    public String getFilterAreaText() {
        return getFilterTxt(0);
    }

    public String getFilterGradeText() {
        return getFilterTxt(1);
    }

    public String getFilterTypeText() {
        return getFilterTxt(2);
    }

    public String getFilterStatusText() {
        return getFilterTxt(3);
    }

    /**
     * Builds the request filters from the saved ids and fills any slot without an entry with "0".
     * Example: with only key 1 saved with id 5, the map holds grade=5 and area, type and status
     * set to "0".
     */
    public Map<String, String> getFilterParams() {
        Map<String, String> map = new HashMap<>();
        int size = mParams.size();
        for (int i = 0; i < size; i++) {
            int key = mParams.keyAt(i);
            ConditionDetailEntity entity = mParams.get(key);
            switch (key) {
                case 0:
                    map.put("area", String.valueOf(entity.id));
                    break;
                case 1:
                    map.put("grade", String.valueOf(entity.id));
                    break;
                case 2:
                    map.put("type", String.valueOf(entity.id));
                    break;
                case 3:
                    map.put("status", String.valueOf(entity.id));
                    break;
            }
        }

        if (!map.containsKey("area")) {
            map.put("area", "0");
        }
        if (!map.containsKey("type")) {
            map.put("type", "0");
        }
        if (!map.containsKey("grade")) {
            map.put("grade", "0");
        }
        if (!map.containsKey("status")) {
            map.put("status", "0");
        }

        return map;
    }

    /**
     * Delivers the option list for one mode to xsObserver, taken from the static cache when
     * present and otherwise fetched from the server.
     */
    public void getConditionData(boolean isHear, final XSObserver<MockFilterEntity> xsObserver) {

        Map<String, String> map = new HashMap<>();
        map.put("access-token", AppConfig.getInstance().getAccessToken());
        // The flag is sent as "1" for isHear and "0" otherwise.
        map.put("type_speak_listen", isHear ? "1" : "0");
        Observable<MockFilterEntity> observableRemote = Api.instance().getMockExamService()
                .getMockExamCondition(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(baseEntity -> {
                    // Runs on the main thread after observeOn; the fetched list is cached first
                    // because syncDiskToMemory needs it to map saved ids to indexes.
                    if (baseEntity == null) {
                        return null;
                    }
                    MockFilterEntity info1 = baseEntity.data;
                    if (isHear) {
                        sConditionEntity = info1;
                    } else {
                        sConditionEntityV2 = info1;
                    }

                    syncDiskToMemory(isHear);
                    return info1;
                });
        Observable<MockFilterEntity> observableLocal =
                Observable.create(source -> {
                    if (isHear) {
                        if (sConditionEntity != null) {
                            source.onNext(sConditionEntity);
                        }
                    } else {
                        if (sConditionEntityV2 != null) {
                            source.onNext(sConditionEntityV2);
                        }
                    }
                    source.onComplete();
                });

        // concat subscribes to the remote source only after the local one completes, and
        // firstElement stops at the first item, so a cache hit makes no network request.
        Observable.concat(observableLocal, observableRemote).firstElement()
                .toObservable().subscribe(new XSObserver<MockFilterEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
                xsObserver.onSubscribe(d);
            }

            @Override
            public void onNext(MockFilterEntity filterEntity) {
                // A non-null item replaces the cache, and the observer always receives the static
                // field for the mode.
                if (isHear) {
                    if (filterEntity != null) {
                        sConditionEntity = filterEntity;
                    }
                    xsObserver.onNext(sConditionEntity);
                } else {
                    if (filterEntity != null) {
                        sConditionEntityV2 = filterEntity;
                    }
                    xsObserver.onNext(sConditionEntityV2);
                }
            }

            @Override
            public void onError(Throwable e) {
                xsObserver.onError(e);
            }

            @Override
            public void onComplete() {
                xsObserver.onComplete();
            }
        });
    }

    /**
     * getCondition never returns null, so when nothing is stored this yields the default 0.
     */
    public int getSelectCondition() {
        MemoryConditionCache.Condition condition = getCondition(MemoryConditionCache.TYPE_SELECT_CONDITION);
        return condition != null ? condition.selectPosition : 0;
    }

    /**
     * Stores the chosen tab (a filter type) under TYPE_SELECT_CONDITION, with scroll position 0.
     */
    public void saveSelectCondition(int position) {
        saveCondition(MemoryConditionCache.TYPE_SELECT_CONDITION, 0, position);
    }

    /**
     * Records the chosen option for the current tab: the tab type comes from getSelectCondition,
     * its Condition is fetched (a fresh (0,0) when absent) and its selectPosition updated. The
     * save afterwards matters for a fresh Condition, which getCondition does not store; an
     * existing one is changed in place.
     */
    public void saveSelectConditionDetail(int position) {
        int conditionType = getSelectCondition();
        MemoryConditionCache.Condition condition = getCondition(conditionType);
        if (condition == null) {
            condition = MemoryConditionCache.create(0, 1);
        }
        condition.selectPosition = position;
        saveCondition(conditionType, condition);
    }

    private void saveCondition(int type, int scrollPosition, int selectPosition) {
        saveCondition(type, MemoryConditionCache.create(scrollPosition, selectPosition));
    }

    private void saveCondition(int type, MemoryConditionCache.Condition condition) {
        MemoryConditionCache.getSingleInstance().saveCondition(type, condition);
    }

    public MemoryConditionCache.Condition getCondition(int type) {
        return MemoryConditionCache.getSingleInstance().getCondition(type);
    }

    /**
     * Per-type list positions: types 0–3 hold the scroll and select index of each filter list, and
     * type 4 holds the chosen tab; the private constants are still used by the outer class.
     */
    public static class MemoryConditionCache {
        public static final int TYPE_STATUS = 3;
        static MemoryConditionCache instance = new MemoryConditionCache();
        private static final int TYPE_AREA = 0;
        private static final int TYPE_GRADE = 1;
        private static final int TYPE_CATEGORY = 2;
        private static final int TYPE_SELECT_CONDITION = 4;
        private final SparseArray<Condition> mMap = new SparseArray<>();

        private MemoryConditionCache() {
        }

        public static MemoryConditionCache getSingleInstance() {
            return instance;
        }

        public static Condition create(int scrollPosition, int selectPosition) {
            return new Condition(scrollPosition, selectPosition);
        }

        public void reset() {
            mMap.clear();
        }

        public void saveCondition(int type, Condition condition) {
            mMap.put(type, condition);
        }

        /**
         * A missing type yields a new (0,0) Condition that is not stored, so callers must save it
         * for their changes to last.
         */
        Condition getCondition(int type) {
            Condition condition = mMap.get(type);
            return condition != null ? condition : create(0, 0);
        }

        public static class Condition {
            int scrollPosition;
            int selectPosition;

            Condition(int scrollPosition, int selectPosition) {
                this.scrollPosition = scrollPosition;
                this.selectPosition = selectPosition;
            }
        }
    }
}
