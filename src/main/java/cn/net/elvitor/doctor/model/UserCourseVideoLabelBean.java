package cn.net.elvitor.doctor.model;

/**
 * One tab of the course video page: type "list", "handouts" or "chatroom".
 */
public class UserCourseVideoLabelBean {

    public String type;
    public String name;
    public String data;
    public Object wv;
}
