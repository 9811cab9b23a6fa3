package cn.net.elvitor.doctor.units.user_course_live.model;

/**
 * One chat room message; no member is read yet.
 */
public class ChatRoomBean {
}
