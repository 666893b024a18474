package com.galnerex.common.callback;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;

/**
 * Navigation callback handed to AppRouter's context methods. Every hook does nothing, so a caller
 * overrides only the one it cares about, most often onLost for a route that is not registered.
 */
public class RouteLostCallback extends NavCallback {

    @Override
    public void onLost(Postcard postcard) {
    }

    @Override
    public void onArrival(Postcard postcard) {
    }
}
