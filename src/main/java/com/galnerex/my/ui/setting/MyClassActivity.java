/*
 * Shows the user's class as a RecyclerView list built from UserInfoManager. onCreate wires the
 * toolbar and a DelegateAdapter whose delegates are keyed by row model class, then showClass fills
 * the adapter from buildRows. hasClass decides between the class rows and the single NoClassModel
 * row, and it also gates the toolbar's right text. When event 70000104 arrives, the rows and
 * toolbar are rebuilt from the same stored user data.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDelegate;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.common.AppRouter;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;
import com.galnerex.my.R;
import com.galnerex.my.ui.adapter.ClassDetailItemDelegate;
import com.galnerex.my.ui.adapter.DelegateAdapter;
import com.galnerex.my.ui.adapter.MyClassItemDelegate;
import com.galnerex.my.ui.adapter.NoClassItemDelegate;
import com.galnerex.my.ui.model.ClassDetailModel;
import com.galnerex.my.ui.model.MyClassModel;
import com.galnerex.my.ui.model.NoClassModel;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的班级 (route /my/activity_my_class): the class the user is in, with its school and grade, or
 * the offer to add one. The toolbar's right text changes the class when the app allows it.
 */
@Route(path = "/my/activity_my_class")
public class MyClassActivity extends BaseActivity {

    private DelegateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shell_activity_my_class);
        SToolBar toolBar = (SToolBar) fIb(R.id.shell_my_class_tool_bar);
        toolBar.setCenterTxt("我的班级");
        toolBar.setLeftClickListener(view -> finish());
        toolBar.setRightClickListener(view -> AppRouter.getInstance().openAddClass());
        RecyclerView recyclerView = (RecyclerView) fIb(R.id.shell_my_class_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DelegateAdapter();
        // Each row object is matched to its delegate by its class, so a model type that buildRows
        // adds with no entry here has no delegate to draw it.
        HashMap<Class, ItemDelegate> delegates = new HashMap<>();
        delegates.put(MyClassModel.class, new MyClassItemDelegate());
        delegates.put(ClassDetailModel.class, new ClassDetailItemDelegate());
        delegates.put(NoClassModel.class, new NoClassItemDelegate());
        adapter.addItemDelegate(delegates);
        recyclerView.setAdapter(adapter);
        showClass(toolBar);
    }

    private void showClass(SToolBar toolBar) {
        // Clearing before adding keeps a refresh from appending a second copy of the rows.
        adapter.clear();
        adapter.addAll(buildRows());
        boolean hasClass = hasClass();
        toolBar.setRightTxt("更换班级");
        // The text is visible only when the user has a class and AppConfig's isShowMyClass is
        // true, so for a class id of "0" it is GONE whatever the setting.
        toolBar.setRightVisibility(hasClass && AppConfig.getInstance().isShowMyClass() ? View.VISIBLE : View.GONE);
    }

    /**
     * The head row and the details of the user's class, or the no-class row.
     */
    static List<Object> buildRows() {
        List<Object> rows = new ArrayList<>();
        UserInfoManager user = UserInfoManager.getInstance();
        // Example: a class id of "0" gives just [NoClassModel], while a class id of "12" gives
        // four rows, the head row plus 学校, 年级 and 班级, with the class name appearing twice.
        if (!hasClass()) {
            rows.add(new NoClassModel());
            return rows;
        }
        rows.add(new MyClassModel(user.getClassName()));
        rows.add(new ClassDetailModel("学校", user.getSchool()));
        rows.add(new ClassDetailModel("年级", user.getGradeName()));
        rows.add(new ClassDetailModel("班级", user.getClassName()));
        return rows;
    }

    /**
     * A class id of "0" or none means the user is in no class.
     */
    static boolean hasClass() {
        String classId = UserInfoManager.getInstance().getClassId();
        return !TextUtils.isEmpty(classId) && !"0".equals(classId);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // 班级已修改
        if (event.eventType == 70000104) {
            // The toolbar is looked up again because onCreate keeps it only as a local variable.
            showClass((SToolBar) fIb(R.id.shell_my_class_tool_bar));
        }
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
