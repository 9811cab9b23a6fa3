package cn.net.elvitor.doctor.units.user_center.model;

/**
 * One button of the user center lists; type is e.g. "normal", "logout", "coupon_my". isEnd marks
 * the last button of a group.
 */
public class UserCenterBtnBean {

    public String type;
    public String icon;
    public String label;
    public String subtext;
    public boolean isEnd;
    public CmdClickBean cmd_click;

    public static class CmdClickBean {

        public String cmdType;
        public Object param;
    }
}
