package cn.net.elvitor.doctor.model;

/**
 * A live course entry; callers only keep a list of it.
 */
public class LiveCourseBean {
}
