/*
 * Flags for showing the cover and group cover, plus a locate value.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.model;

public class ExerStaticInfoBean {

    public boolean show_groupcover;
    public boolean show_cover;
    public String locate;
}
