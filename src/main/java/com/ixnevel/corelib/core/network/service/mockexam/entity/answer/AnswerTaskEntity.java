package com.ixnevel.corelib.core.network.service.mockexam.entity.answer;

/**
 * The task a mock exam was set in. resultdateEnd is "0" while the result may not be looked at
 * yet, and resultdate is when it may.
 */
public class AnswerTaskEntity {

    public String resultdate;
    public String resultdateEnd;

    @Override
    public String toString() {
        return "AnswerTaskEntity{" +
                "resultdate='" + resultdate + '\'' +
                ", resultdateEnd='" + resultdateEnd + '\'' +
                '}';
    }
}
