/*
 * Shows a static help screen whose only wired behaviour is the toolbar's left button, whose
 * listener comes from a factory given this activity; it uses no presenter or UI option and loads
 * no data.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.Intent;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

public class XSCorrectHelpActivity extends XSBaseActivity {

  private SToolBar toolBar;

  public static void start(Context context) {
    Intent intent = new Intent(context, XSCorrectHelpActivity.class);
    context.startActivity(intent);
  }

  @Override public int getLayoutID() {
    return R.layout.ssound_activity_xscorrect_help;
  }

  @Override public XSCommonPresenter getPresenter() {
    return null;
  }

  @Override public IUIOption getUIOperational() {
    return null;
  }

  @Override public void onInitView() {
    toolBar = findViewById(R.id.sToolBar);

    // The listener is attached during view setup, right after the toolbar lookup, rather than in
    // the empty onInitListener.
    toolBar.setLeftClickListener(CorrectHelpToolbarListener.create(this));
  }

  @Override public void onInitListener() {

  }

  @Override public void getData() {

  }
}
