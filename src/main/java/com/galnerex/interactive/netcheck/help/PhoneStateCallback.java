/*
 * Adapts PhoneSignalHelper's phone-state listener to the controller. Each onPhoneState call is
 * forwarded unchanged to NetCheckController.onPhoneState, with its phone type, TelephonyManager
 * and PhoneStateListener, together with the controller captured by create().
 */
package com.galnerex.interactive.netcheck.help;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.example.ui.util.PhoneSignalHelper;

final class PhoneStateCallback implements PhoneSignalHelper.OnPhoneStateListener {
    private final NetCheckController owner;

    private PhoneStateCallback(NetCheckController owner) {
        this.owner = owner;
    }

    public static PhoneSignalHelper.OnPhoneStateListener create(NetCheckController owner) {
        return new PhoneStateCallback(owner);
    }

    @Override
    public void onPhoneState(int phoneType, TelephonyManager tm, PhoneStateListener ps) {
        NetCheckController.onPhoneState(owner, phoneType, tm, ps);
    }
}
