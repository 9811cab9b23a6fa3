package cn.net.elvitor.doctor.units.exam_doexam.page.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of an exam pager held by an activity of type A, bound lazily: getSuccessView makes the view, and
 * startBindData runs once the view exists and the page is the one the user sees.
 */
public abstract class ExamPageFragment<A extends Activity> extends Fragment {
    private final Class<A> host;
    protected A activity;
    protected boolean isViewInitiated;
    protected boolean isStartBindData;
    protected boolean isDataInitiated;

    protected ExamPageFragment(Class<A> host) {
        this.host = host;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = host.cast(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getSuccessView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        fetchData();
        prepareBindData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        prepareBindData();
    }

    private void prepareBindData() {
        if (isViewInitiated && getUserVisibleHint()) {
            isStartBindData = true;
            startBindData();
        }
    }

    protected abstract View getSuccessView();

    public abstract void startBindData();

    public abstract void fetchData();
}
