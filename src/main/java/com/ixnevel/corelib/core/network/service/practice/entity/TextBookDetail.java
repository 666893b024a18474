package com.ixnevel.corelib.core.network.service.practice.entity;

import java.util.List;

/**
 * A unit of a textbook and its lessons.
 */
public class TextBookDetail {

    private String unit_id;
    private String unit_name;
    private String book_id;
    private List<LessonsBean> lessons;

    public String getUnit_id() {
        return unit_id;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public String getBook_id() {
        return book_id;
    }

    public List<LessonsBean> getLessons() {
        return lessons;
    }

    /**
     * A lesson of the unit. lesson_type empty or "1" is a lesson to practise.
     */
    public static class LessonsBean {
        private String lesson_id;
        private String aname;
        private String lesson_type;

        public String getLesson_id() {
            return lesson_id;
        }

        public String getAname() {
            return aname;
        }

        public String getLesson_type() {
            return lesson_type;
        }

        /**
         * An exercise of the lesson: its category, name, number of items and the files to
         * download before it starts. over is true once the student has done it.
         */
        public static class CategorysBean {
            private int category;
            private String aname;
            private int problem_num;
            private List<String> preload;
            private boolean over;

            public int getCategory() {
                return category;
            }

            public String getAname() {
                return aname;
            }

            public int getProblem_num() {
                return problem_num;
            }

            public List<String> getPreload() {
                return preload;
            }

            public boolean isOver() {
                return over;
            }
        }
    }
}
