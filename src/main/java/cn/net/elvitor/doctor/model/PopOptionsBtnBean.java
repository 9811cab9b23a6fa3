package cn.net.elvitor.doctor.model;

/**
 * One button of a popup option list; type names the action (e.g. "doexercise").
 */
public class PopOptionsBtnBean {

    public String icon;
    public String text;
    public String type;
}
