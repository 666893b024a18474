package com.ixnevel.corelib.callback;

/**
 * 权限请求结果. success is called only when every requested permission is granted; a refusal
 * calls nothing.
 */
public interface PermissionReturn {

    void success();
}
