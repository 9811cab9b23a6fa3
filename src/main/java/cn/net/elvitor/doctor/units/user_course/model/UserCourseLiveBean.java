/*
 * One entry of the live_data array that UserCourseLiveListFragment maps with fastjson; live_status
 * picks what a tap does and id keys the cached-video lookup.
 */
package cn.net.elvitor.doctor.units.user_course.model;

/**
 * 直播课Item
 */

public class UserCourseLiveBean {
    public String icon;
    public String title;
    public String time;
    public String text1;
    public String color1;
    public String text2;
    public String color2;
    public String color3;
    public int live_status;
    public String id;
    public String folder;
    public int vod_lastaction;
    public String vod_time;
}
