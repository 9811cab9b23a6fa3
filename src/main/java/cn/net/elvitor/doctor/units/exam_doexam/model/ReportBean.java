/*
 * Empty class with no members, separate from the nested ExerQuestionsBean.ReportBean that
 * LookReportActivity lists.
 */
package cn.net.elvitor.doctor.units.exam_doexam.model;

public class ReportBean {
}
