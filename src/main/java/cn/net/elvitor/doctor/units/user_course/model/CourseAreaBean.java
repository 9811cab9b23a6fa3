/*
 * Course category entry holding a title and a type string.
 */
package cn.net.elvitor.doctor.units.user_course.model;

/**
 * 课程分类Item
 */

public class CourseAreaBean {

    public String title;
    public String type;

    /**
     * A null field prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "CourseAreaBean{" +
                "title='" + title + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
