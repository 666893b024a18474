package com.ixnevel.corelib.core.network.service.practice.entity;

import java.util.List;

/**
 * Textbook versions on offer, each with the grades (books) it has for a study period.
 */
public class NewChooseBookEntity {

    private List<VersionPeriodInfoBean> version_period_info;

    public List<VersionPeriodInfoBean> getVersion_period_info() {
        return version_period_info;
    }

    /**
     * A textbook version in a study period. select marks the version shown; it is set on the
     * client only.
     */
    public static class VersionPeriodInfoBean {
        private int version_id;
        private String version_name;
        private int version_period;
        private List<VersionGradesBean> version_grades;
        private boolean select;

        public int getVersion_id() {
            return version_id;
        }

        public String getVersion_name() {
            return version_name;
        }

        public int getVersion_period() {
            return version_period;
        }

        public List<VersionGradesBean> getVersion_grades() {
            return version_grades;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        /**
         * A book of the version. The presenter copies the version's id, period and name into it,
         * so a grade alone holds what saving the choice sends.
         */
        public static class VersionGradesBean {
            private int content_id;
            private String content_name;
            private int version_id;
            private int version_period;
            private String version_name;
            private boolean synClass;
            private boolean select;

            public int getContent_id() {
                return content_id;
            }

            public String getContent_name() {
                return content_name;
            }

            public int getVersion_id() {
                return version_id;
            }

            public void setVersion_id(int version_id) {
                this.version_id = version_id;
            }

            public int getVersion_period() {
                return version_period;
            }

            public void setVersion_period(int version_period) {
                this.version_period = version_period;
            }

            public String getVersion_name() {
                return version_name;
            }

            public void setVersion_name(String version_name) {
                this.version_name = version_name;
            }

            public boolean isSynClass() {
                return synClass;
            }

            public void setSynClass(boolean synClass) {
                this.synClass = synClass;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
