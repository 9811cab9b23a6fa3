/*
 * On-demand course entry with progress fields; child holds nested entries of the same shape minus
 * number and number_text.
 */
package cn.net.elvitor.doctor.units.user_course.model;

import java.util.List;

/**
 * 点播课Item
 */

public class UserCourseVodBean {

    public int id;
    public String folder;
    public String time;
    public int type;
    public String name;
    public int number;
    public String number_text;
    public int process;
    public List<ChildBean> child;

    /**
     * Has no child list of its own, so nesting stops at one level.
     */
    public static class ChildBean {
        public int id;
        public String folder;
        public String time;
        public int type;
        public String name;
        public int process;
    }
}
