/*
 * Main-thread action wrapper. When UIThreadUtil runs action(), it calls
 * NetCheckController.onMainAction with the controller captured at creation. create() is the only
 * way to build one.
 */
package com.galnerex.interactive.netcheck.help;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class MainActionRunner implements UIThreadUtil.OnMainAction {
    private final NetCheckController owner;

    private MainActionRunner(NetCheckController owner) {
        this.owner = owner;
    }

    public static UIThreadUtil.OnMainAction create(NetCheckController owner) {
        return new MainActionRunner(owner);
    }

    @Override
    public void action() {
        NetCheckController.onMainAction(owner);
    }
}
