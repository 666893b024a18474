/*
 * Hosts one fragment: when the view is set up it puts a new CompositionCorrectFragment into the
 * fl_composition container and commits the transaction. getPresenter goes through createPresenter,
 * which returns null, and there is no UI option object, so there is no presenter work, listener
 * setup or data loading.
 */
package com.galnerex.composition;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.composition.presenter.CorrectNumberPresenter;

@Route(path = "/mcomposition/activity_composition_correct")
public class XSCompositionCorrectActivity extends XSBaseActivity {

    @Override
    public XSCommonPresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xscomposition_correct;
    }

    public CorrectNumberPresenter createPresenter() {
        return null;
    }

    @Override
    public IUIOption getUIOperational() {
        return null;
    }

    @Override
    public void onInitView() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace removes any fragment already in fl_composition before adding the new one, so the
        // container holds only this fragment even if onInitView runs again.
        transaction.replace(R.id.fl_composition, CompositionCorrectFragment.newInstance());

        transaction.commit();
    }

    @Override
    public void onInitListener() {
    }

    @Override
    public void getData() {
    }

}
