package cn.net.elvitor.doctor.units.user_course_live.model;

/**
 * One chat room message: who wrote it, when, and what.
 */
public class ChatRoomBean {
    public String nickname;
    public String time;
    public String content;
}
