/*
 * Public string fields for one special entry, including a command type with its parameter, and a
 * link.
 */
package cn.net.elvitor.doctor.units.home.model;

public class HomeSpecialBean {

    public String id;
    public String title;
    public String desc;
    public String type;
    public String cmdtype;
    public String param;
    public String no;
    public String url;
    public String typeNo;
}
