/*
 * Public string fields for one process entry and its click command.
 */
package cn.net.elvitor.doctor.units.home.model;

public class HomeProcessBean {

    public String cmdtype;
    public String cmdparam;
    public String title;
    public String num;
}
