/*
 * Holds one entry of the area_list array that UserFeedbackActivity parses into this class.
 */
package cn.net.elvitor.doctor.units.user_feedback.model;

public class FeedbackBtnBean {

    public String type;
    public String label;
    public String icon;
    public String btn;
    public String value;
    public DataBean data;

    public static class DataBean {
        public String androidkey;
        public String ioskey;
    }
}
