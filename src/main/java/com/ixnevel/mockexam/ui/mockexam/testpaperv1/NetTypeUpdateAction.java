package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

/**
 * The int is fixed when create runs. action() passes that saved value to
 * updateNetType, so later changes to the source are not seen.
 */
final class NetTypeUpdateAction implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity activity;
    private final int netType;

    private NetTypeUpdateAction(TestPaperV1Activity activity, int netType) {
        this.activity = activity;
        this.netType = netType;
    }

    public static UIThreadUtil.OnMainAction create(TestPaperV1Activity activity, int netType) {
        return new NetTypeUpdateAction(activity, netType);
    }

    @Override
    public void action() {
        TestPaperV1Activity.updateNetType(this.activity, this.netType);
    }
}
