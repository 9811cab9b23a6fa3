package cn.net.elvitor.doctor.model;

import java.util.List;

/**
 * One volume of a question set's arrangement, with its child volumes and progress counts.
 */
public class QVArrangeBean {

    public String name;
    public String no;
    public int type;
    public int done;
    public int questiontotal;
    public int consolidate;
    public int wrong;
    public List<ChildBean> child;

    public static class ChildBean {

        public String name;
        public String no;
        public int done;
        public int questiontotal;
        public int consolidate;
        public int wrong;
    }
}
