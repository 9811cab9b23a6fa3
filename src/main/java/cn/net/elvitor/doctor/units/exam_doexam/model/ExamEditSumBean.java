/*
 * Holds two answer counters, correct answers and answered questions, each starting at zero.
 */
package cn.net.elvitor.doctor.units.exam_doexam.model;

/**
 * <p>考试列表答卷情况统计</p>
 *
 */
public class ExamEditSumBean {
    public int trueNum = 0;//答对题数
    public int editSum=0;//答题数
    public ExamEditSumBean() {

    }
}
