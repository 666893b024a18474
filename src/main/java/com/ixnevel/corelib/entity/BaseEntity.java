package com.ixnevel.corelib.entity;

/**
 * Wrapper of every server response. status "1000" means success; msg carries the server's text
 * and data the payload, whose type each request names.
 */
public class BaseEntity<T> {

    public String status;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "BaseEntity{" +
                "status='" + status + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
