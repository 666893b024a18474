package com.ixnevel.corelib.core.network.service.task.entity;

/**
 * Answer of uploading a file for an open question: where the file now lives.
 */
public class XSOpenQuestionCallBackInfoEntity {

    public AnswerResource answer_resource;

    /**
     * The uploaded file. type "2" is a recording, any other an image.
     */
    public static class AnswerResource {
        public String type;
        public String url;
    }
}
