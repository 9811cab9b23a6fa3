/*
 * Holds edit text, defaulting to empty, plus an integer status.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.model;

public class ExerEditBean {

    public String text = "";
    public int status;
}
