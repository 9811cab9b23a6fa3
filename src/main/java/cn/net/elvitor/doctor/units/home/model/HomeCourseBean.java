/*
 * Public string fields describing one course entry on the home page.
 */
package cn.net.elvitor.doctor.units.home.model;

public class HomeCourseBean {

    public String no;
    public String img;
    public String name;
    public String price;
    public String num;
}
