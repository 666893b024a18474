// Stand-in for the speech-evaluation SDK (com.xs), which no registry serves: the end-of-evaluation
// callback.
package com.xs.impl;

import com.engine.EvalResult;

/**
 * Told once per evaluation when it ends, after its result (code 0) or instead of it (error).
 */
public interface OnEndCallback {
    void onEnd(EvalResult result);
}
