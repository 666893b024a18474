/*
 * Handles a click on a unit header bound by TextUnitDelegate. Under the delegate's lock rule it
 * posts an event with a fixed code. Otherwise it passes the owner's parent adapter and the unit to
 * whichever presenter the unit carries, preferring textBook over optionListener, and does nothing
 * if neither is set.
 */
package com.galnerex.practive.adapter.delegate;

import android.view.View;

import com.ixnevel.corelib.core.EventBusManager;
import com.galnerex.core.security.crypto.AppConfig;
import com.galnerex.core.security.crypto.UserInfoManager;

final class UnitClickListener implements View.OnClickListener {
    private final TextUnitDelegate owner;
    private final UnitItem unit;

    private UnitClickListener(TextUnitDelegate owner, UnitItem unit) {
        this.owner = owner;
        this.unit = unit;
    }

    public static View.OnClickListener create(TextUnitDelegate owner, UnitItem unit) {
        return new UnitClickListener(owner, unit);
    }

    @Override
    public void onClick(View view) {

        // Evaluated at click time, so the result can differ from the lock state shown when the row
        // was bound.
        if (!UserInfoManager.getInstance().isDreamParent()
                && (!owner.checkVip || !AppConfig.getInstance().isCanUse())) {
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(70000101));
        } else if (unit.textBook != null) {
            unit.textBook.onUnitExpandToggled(owner.parentListener, unit);
        } else {
            if (unit.optionListener != null) {
                unit.optionListener.toggleSection(owner.parentListener, unit);
            }
        }
    }
}
