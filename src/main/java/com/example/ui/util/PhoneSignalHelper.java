package com.example.ui.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * 手机信号监听. Listens to the phone's signal strength and hands the phone type, the manager and the
 * listener to the callback, so the caller can read the signal and stop listening.
 */
public class PhoneSignalHelper {

    public interface OnPhoneStateListener {
        void onPhoneState(int phoneType, TelephonyManager tm, PhoneStateListener ps);
    }

    private PhoneSignalHelper() {
    }

    /**
     * Starts listening; returns the listener so the caller can pass it to
     * tm.listen(ps, PhoneStateListener.LISTEN_NONE) to stop. Returns null without a telephony
     * service.
     */
    public static PhoneStateListener listen(Context context, final OnPhoneStateListener listener) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }
        PhoneStateListener ps = new PhoneStateListener() {
            @Override
            public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                super.onSignalStrengthsChanged(signalStrength);
                if (listener != null) {
                    listener.onPhoneState(tm.getPhoneType(), tm, this);
                }
            }
        };
        tm.listen(ps, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        return ps;
    }
}
