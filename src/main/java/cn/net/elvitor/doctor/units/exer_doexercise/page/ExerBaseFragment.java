package cn.net.elvitor.doctor.units.exer_doexercise.page;

/**
 * A page of the exercise pager (ExerDoexerciseActivity).
 */
public abstract class ExerBaseFragment extends ExerPageFragment<ExerDoexerciseActivity> {
    public ExerBaseFragment() {
        super(ExerDoexerciseActivity.class);
    }
}
