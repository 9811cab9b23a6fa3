/*
 * Public-field holder for a locate value and the first and last qid.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.model;

public class ExerDynamicInfoBean {

    public String last_qid;
    public String locate;
    public String first_qid;
}
