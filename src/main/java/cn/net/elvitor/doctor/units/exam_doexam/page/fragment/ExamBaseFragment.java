package cn.net.elvitor.doctor.units.exam_doexam.page.fragment;

import cn.net.elvitor.doctor.units.exam_doexam.page.activity.ExamDoexamActivity;

/**
 * A page of the exam page (ExamDoexamActivity).
 */
public abstract class ExamBaseFragment extends ExamPageFragment<ExamDoexamActivity> {
    public ExamBaseFragment() {
        super(ExamDoexamActivity.class);
    }
}
