/*
 * Purchase button entry with icon, label, type and content strings, and a toString that prints all
 * four.
 */
package cn.net.elvitor.doctor.units.user_course.model;

/**
 * 购买按钮Item
 */

public class CourseBtnBean {
    public String icon;
    public String label;
    public String type;
    public String content;

    /**
     * Null fields print as 'null'.
     */
    @Override
    public String toString() {
        return "CourseBtnBean{" +
                "icon='" + icon + '\'' +
                ", label='" + label + '\'' +
                ", type='" + type + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
