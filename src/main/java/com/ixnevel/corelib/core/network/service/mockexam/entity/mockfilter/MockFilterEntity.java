package com.ixnevel.corelib.core.network.service.mockexam.entity.mockfilter;

import java.util.List;

/**
 * The conditions the mock-exam list can be filtered by: area, grade, paper type and status. Each
 * condition is a value, sent back to the server, and the text shown for it.
 */
public class MockFilterEntity {

    private List<AreaBean> area;
    private List<GradeBean> grade;
    private List<TypeBean> type;
    private List<StatusBean> status;

    public List<AreaBean> getArea() {
        return area;
    }

    public List<GradeBean> getGrade() {
        return grade;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public List<StatusBean> getStatus() {
        return status;
    }

    public static class AreaBean {
        private int value;
        private String text;

        public int getValue() {
            return value;
        }

        public String getText() {
            return text;
        }
    }

    public static class GradeBean {
        private int value;
        private String text;

        public int getValue() {
            return value;
        }

        public String getText() {
            return text;
        }
    }

    public static class TypeBean {
        private int value;
        private String text;

        public int getValue() {
            return value;
        }

        public String getText() {
            return text;
        }
    }

    public static class StatusBean {
        private int value;
        private String text;

        public int getValue() {
            return value;
        }

        public String getText() {
            return text;
        }
    }
}
