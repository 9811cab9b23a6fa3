/*
 * Plain holder for one score group: five public string fields, with no checks or conversions.
 */
package cn.net.elvitor.doctor.units.exam_doexam.model;

/**
 * <p>成绩分组</p>
 *
 */
public class ExamGroupBean {
    public String label;
    public String myScore;
    public String score;
    public String defen;
    public String zongfen;
    public ExamGroupBean() {

    }
}
