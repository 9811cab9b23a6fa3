package cn.net.elvitor.doctor.units.exer_doexercise.page;

/**
 * A page of the parse (review) pager (ExerParseActivity).
 */
public abstract class ExerParseBaseFragment extends ExerPageFragment<ExerParseActivity> {
    public ExerParseBaseFragment() {
        super(ExerParseActivity.class);
    }
}
