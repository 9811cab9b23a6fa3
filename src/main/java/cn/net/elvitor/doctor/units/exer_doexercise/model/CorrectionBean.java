/*
 * One selectable correction reason; checked ones' type values get submitted.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.model;

public class CorrectionBean {

    public int type;
    public String text;
    public boolean isChecked;
}
