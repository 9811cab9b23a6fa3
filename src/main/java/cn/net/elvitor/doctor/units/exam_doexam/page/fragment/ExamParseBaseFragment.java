package cn.net.elvitor.doctor.units.exam_doexam.page.fragment;

import cn.net.elvitor.doctor.units.exam_doexam.page.activity.ExamParseActivity;

/**
 * A page of the exam's parse page (ExamParseActivity).
 */
public abstract class ExamParseBaseFragment extends ExamPageFragment<ExamParseActivity> {
    public ExamParseBaseFragment() {
        super(ExamParseActivity.class);
    }
}
