/*
 * Public string fields for one news entry: tag, number, title, url and time.
 */
package cn.net.elvitor.doctor.units.home.model;

public class HomeNewsBean {

    public String tag;
    public String number;
    public String title;
    public String url;
    public String time;
}
