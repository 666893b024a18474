package com.ixnevel.corelib.entity.baseinfo;

/**
 * One entry of the system base info that the mock-exam module requests from the app's base-info
 * host. No caller reads its members yet, so it carries none.
 */
public class SystemInfoEntity {
}
