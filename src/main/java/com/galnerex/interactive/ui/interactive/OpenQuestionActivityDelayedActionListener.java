/*
 * Main-thread action that clears the shared CacheManager cache, passing the captured
 * OpenQuestionActivity to clearCache; the activity is held only for that call.
 */
package com.galnerex.interactive.ui.interactive;

import com.galnerex.common.cache.CacheManager;
import com.ixnevel.corelib.utils.UIThreadUtil;

final class OpenQuestionActivityDelayedActionListener implements UIThreadUtil.OnMainAction {
  private final OpenQuestionActivity activity;

  private OpenQuestionActivityDelayedActionListener(OpenQuestionActivity activity) {
    this.activity = activity;
  }

  @Override public void action() {
    CacheManager.getInstance().clearCache(this.activity);
  }

  public static UIThreadUtil.OnMainAction create(OpenQuestionActivity activity) {
    return new OpenQuestionActivityDelayedActionListener(activity);
  }
}
