package com.ixnevel.corelib.core.base.uioption;

/**
 * Marker for the view side of a presenter. Each screen's own view interface extends it and
 * declares the calls its presenter makes.
 */
public interface IUIOption {
}
