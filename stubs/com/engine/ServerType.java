// Stand-in for the speech-evaluation SDK (com.engine / com.xs), which no registry serves: where
// the engine is told to evaluate.
package com.engine;

/**
 * Where evaluations would run. The stand-in engine scores on the device either way; the value is
 * kept in its init configuration.
 */
public enum ServerType {
    CLOUD
}
