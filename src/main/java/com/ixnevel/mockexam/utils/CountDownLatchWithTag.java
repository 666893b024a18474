package com.ixnevel.mockexam.utils;

import java.util.concurrent.CountDownLatch;

/**
 * A CountDownLatch that carries what the releasing side reports: code (-1 until set, 0 for
 * success, else the engine's error code) and a tag (a message or the student id).
 */
public class CountDownLatchWithTag extends CountDownLatch {

    public volatile int code = -1;
    public volatile String tag;

    public CountDownLatchWithTag(int count) {
        super(count);
    }

    public static CountDownLatchWithTag instance(int count) {
        return new CountDownLatchWithTag(count);
    }
}
