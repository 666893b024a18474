package com.ixnevel.corelib.core.network.service.composition.entity;

import java.util.List;

/**
 * The student's composition records: corrections in correcting_record, edits in edit_record.
 */
public class XSCorrectRecordEntity {

    public List<CorrentRecord> correcting_record;
    public List<CorrentRecord> edit_record;

    /**
     * One record. body_text is the JSON the server keeps; the presenters parse it into
     * correctResult, correctResultEntity, infos and infoStr.
     */
    public static class CorrentRecord {
        public String body_text;
        /**
         * The "composResponse" part of body_text, as JSON text.
         */
        public String correctResult;
        public CorrectResultEntity correctResultEntity;
        public List<XSCorrectInfoEntity> infos;
        /**
         * The "correctInfo" part of body_text, as JSON text.
         */
        public String infoStr;

        /**
         * The correction service's answer: the request it was given and when it answered.
         */
        public static class CorrectResultEntity {
            public RequestBean request;
            public String ret_time;

            /**
             * The essay that was sent for correction.
             */
            public static class RequestBean {
                public String essay_content;
            }
        }
    }
}
