package cn.net.elvitor.doctor.units.exer_doexercise.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of a pager held by an activity of type A. Its data is bound lazily: startBindData runs once the view
 * exists and the page is the one shown (or was made visible before its view existed).
 */
public abstract class ExerPageFragment<A extends Activity> extends Fragment {
    private final Class<A> host;
    protected A activity;
    protected boolean isViewInitiated;
    protected boolean isStartBindData;
    protected boolean isDataInitiated;

    protected ExerPageFragment(Class<A> host) {
        this.host = host;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = host.cast(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getSuccessView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        if (getUserVisibleHint()) {
            isStartBindData = true;
            startBindData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isViewInitiated) {
            isStartBindData = true;
            startBindData();
        }
    }

    protected abstract View getSuccessView();

    public abstract void startBindData();

    public abstract void fetchData();
}
