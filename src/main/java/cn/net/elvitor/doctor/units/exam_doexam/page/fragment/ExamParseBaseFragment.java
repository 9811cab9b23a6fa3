package cn.net.elvitor.doctor.units.exam_doexam.page.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.units.exam_doexam.page.activity.ExamParseActivity;

/**
 * A page of the exam's parse page (ExamParseActivity), bound lazily: getSuccessView makes the view, and startBindData runs
 * once the view exists and the page is the one the user sees.
 */
public abstract class ExamParseBaseFragment extends Fragment {
    protected ExamParseActivity activity;
    protected boolean isViewInitiated;
    protected boolean isStartBindData;
    protected boolean isDataInitiated;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ExamParseActivity) context;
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
