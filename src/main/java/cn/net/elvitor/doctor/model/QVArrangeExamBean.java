package cn.net.elvitor.doctor.model;

import java.util.List;

/**
 * One exam volume of an arrangement, with its child volumes; status and score are the user's.
 */
public class QVArrangeExamBean {

    public String name;
    public String no;
    public int type;
    public String status;
    public String score;
    public List<ChildBean> child;

    public static class ChildBean {

        public String name;
        public String no;
        public String status;
        public String score;
    }
}
