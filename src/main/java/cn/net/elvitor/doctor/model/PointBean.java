package cn.net.elvitor.doctor.model;

import java.util.List;

/**
 * One knowledge point of p.point.<subject>; child holds the sub-points. consolidate, done and
 * wrong come from the user's progress, comprehensive holds the totals over the subtree.
 */
public class PointBean {

    public String name;
    public String key;
    public String area;
    public boolean isEnd;
    public boolean lock;
    public int questiontotal;
    public int consolidate;
    public int done;
    public int wrong;
    public List<PointBean> child;
    public Comprehensive comprehensive;

    public static class Comprehensive {

        public int allConsolidate;
        public int allDone;
        public int allWrong;
        public int allNoted;
        public int allUpdnoted;
        public int allFavorited;
    }
}
