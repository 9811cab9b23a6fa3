package cn.net.elvitor.doctor.model;

import java.util.List;

/**
 * One video (or chapter) of the course video list; same shape as UserCourseVodBean plus
 * btnPlayIsUsed.
 */
public class UserCourseVodDetailBean {

    public int id;
    public String folder;
    public String time;
    public int type;
    public String name;
    public int number;
    public String number_text;
    public int process;
    public boolean btnPlayIsUsed;
    public List<ChildBean> child;

    public static class ChildBean {
        public int id;
        public String folder;
        public String time;
        public int type;
        public String name;
        public int process;
        public boolean btnPlayIsUsed;
    }
}
