/*
 * Shows, in an expandable list with pull-to-refresh, the arrange list that
 * CommonUtil.getQVArrangeList builds for the no argument; the list is loaded on an IO thread and
 * applied on the main thread. newInstance stores four strings in the argument Bundle, and onCreate
 * reads them back; the third string is passed to the list adapter. The inflated view is cached, so
 * later onCreateView calls detach it and reuse it, and the first load runs only once. Clicking a
 * childless group or any child reports that item's no and name to an optional listener.
 */
package cn.net.elvitor.doctor.units.user_question_set.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.model.QVArrangeBean;
import cn.net.elvitor.doctor.ui.adapter.QuestionSetDetailExpandListAdapter;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 习题练习
 */
public class UserQuestionExerListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    /**
     * Bundle keys shared by newInstance and onCreate; both must use the same key for each value to
     * round-trip.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    private String mParam1;
    private String mParam2;
    private String mParam3;
    private String mParam4;
    /**
     * Cached root view, kept across onCreateView calls for as long as this fragment instance
     * lives.
     */
    private View view;
    /**
     * Set in onAttach and handed to the adapter as its context.
     */
    private Activity activity;
    @BindView(R.id.elv_exer)
    public ExpandableListView elvExer;
    @BindView(R.id.srl_exer)
    public SwipeRefreshLayout srlExer;
    private QuestionSetDetailExpandListAdapter adapter;

    public UserQuestionExerListFragment() {
        // Required empty public constructor
    }

    /**
     * @param param1 unitKey.
     * @param param2 no, used to load the arrange list.
     * @param param3 page data, handed to the list adapter.
     * @param param4 type.
     * @return A new instance of fragment UserQuestionExerListFragment.
     */
    public static UserQuestionExerListFragment newInstance(String param1, String param2, String param3, String param4) {
        UserQuestionExerListFragment fragment = new UserQuestionExerListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor instead of
        // newInstance; all four params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_user_course_exer, null);
            ButterKnife.bind(this, view);
            initData();
            initView();
        } else {
            // A reused view may still sit in the previous container. It is removed here because
            // adding a view that already has a parent fails.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                LogUtil.e("loadingPage已经不为空了: parent: " + view.getParent().getClass().getSimpleName());
            }
            CommonUtil.removewSelfFromParent(view);
        }
        // Binding on every call keeps elvExer and srlExer pointing at the cached view's widgets;
        // on first creation this repeats the bind above.
        ButterKnife.bind(this, view);
        return view;
    }

    private void initView() {
        srlExer.setOnRefreshListener(this);
        // The spinner is turned on here because onRefresh itself only turns it off.
        srlExer.setRefreshing(true);
        onRefresh();
        elvExer.setOnGroupClickListener(this);
        elvExer.setOnChildClickListener(this);
    }

    private void initData() {
    }

    public void refreshList() {
        // srlExer is null until the view is bound, so only the spinner step is guarded.
        if (srlExer != null) {
            srlExer.setRefreshing(true);
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Emits exactly one list and no completion. The lookup runs on the IO scheduler, and the
        // result is delivered on the main thread, where views may be touched.
        Observable.create(new Observable.OnSubscribe<List<QVArrangeBean>>() {
            @Override
            public void call(Subscriber<? super List<QVArrangeBean>> subscriber) {
                List<QVArrangeBean> qvArrangeList = CommonUtil.getQVArrangeList(mParam2);
                subscriber.onNext(qvArrangeList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<QVArrangeBean>>() {
            @Override
            public void call(List<QVArrangeBean> qvArrangeList) {
                srlExer.setRefreshing(false);
                // The first result creates the adapter with mParam3; later results only swap the
                // list, so mParam3 stays fixed for the adapter's life.
                if (adapter == null) {
                    adapter = new QuestionSetDetailExpandListAdapter(activity, qvArrangeList, mParam3);
                    elvExer.setAdapter(adapter);
                } else {
                    adapter.setNewData(qvArrangeList);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // A group with children returns false, so the list does its own expand or collapse. A
        // group with zero children acts as a leaf: it is reported with its no and name, and true
        // consumes the click.
        boolean isGroup;
        int childrenCount = adapter.getChildrenCount(groupPosition);
        if (childrenCount > 0) {
            isGroup = false;
        } else {
            QVArrangeBean group = adapter.getGroup(groupPosition);
            if (group != null && exerListOnClickListener != null)
                exerListOnClickListener.onExerListClick(group.no, group.name);
            isGroup = true;
        }
        return isGroup;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        QVArrangeBean.ChildBean child = adapter.getChild(groupPosition, childPosition);
        if (child != null && exerListOnClickListener != null)
            exerListOnClickListener.onExerListClick(child.no, child.name);
        // Always consumes the click, whether or not a listener is set.
        return true;
    }

    public interface ExerListOnClickListener {
        void onExerListClick(String no,String name);
    }

    /**
     * Optional; when null, leaf and child clicks are still consumed but nothing is reported.
     */
    private ExerListOnClickListener exerListOnClickListener;

    public void setExerListOnClickListener(ExerListOnClickListener exerListOnClickListener) {
        this.exerListOnClickListener = exerListOnClickListener;
    }

}
