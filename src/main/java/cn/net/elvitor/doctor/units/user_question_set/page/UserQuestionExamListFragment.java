/*
 * Shows a question set's exam volumes in an ExpandableListView under a SwipeRefreshLayout. The
 * rows come from QVArrangeExamBean.withResults on the path p.question_set.<no>.qv_arrange, where
 * no is the second argument, and the third argument is handed to ExamExpandListAdapter. The
 * inflated view is cached across view recreation. onResume and every swipe rebuild the data,
 * creating the adapter once and giving it new data afterwards.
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
import cn.net.elvitor.doctor.model.QVArrangeExamBean;
import cn.net.elvitor.doctor.ui.adapter.ExamExpandListAdapter;
import cn.net.elvitor.doctor.utils.CommonUtil;

import java.util.List;

/**
 * The exam tab: the set's volumes as exams, each with the user's exam status and score
 * (p.user.process.exam.question_volume.<qv>); the adapter's exam button opens the exam.
 */
public class UserQuestionExamListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument keys, in newInstance order: unitKey, no, page data, type.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    /**
     * The set number spliced into the data path in onRefresh.
     */
    private String mParam2;
    /**
     * Handed unchanged to the adapter when it is first created.
     */
    private String mParam3;
    /**
     * Kept after onDestroyView, so a later onCreateView returns the same tree with its bound
     * fields and adapter.
     */
    private View view;
    /**
     * Set in onAttach and used as the adapter's context; the cast requires the host to be an
     * Activity.
     */
    private Activity activity;
    @BindView(R.id.elv_exer)
    ExpandableListView elvExer;
    @BindView(R.id.srl_exer)
    SwipeRefreshLayout srlExer;
    private ExamExpandListAdapter adapter;

    /**
     * Arguments go through setArguments so they survive the fragment being recreated from its
     * saved state.
     */
    public static UserQuestionExamListFragment newInstance(String param1, String param2, String param3, String param4) {
        UserQuestionExamListFragment fragment = new UserQuestionExamListFragment();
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
        if (getArguments() != null) {
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            // Inflated with a null parent, so the root's XML layout params are not resolved
            // against the container.
            view = inflater.inflate(R.layout.fragment_user_course_exer, null);
            // Binding happens only on the first inflation; the reused view keeps the fields bound
            // then.
            ButterKnife.bind(this, view);
            srlExer.setOnRefreshListener(this);
        } else {
            // After onDestroyView the cached view can still be attached to its old container, and
            // adding a view that already has a parent throws, so it is detached first.
            CommonUtil.removewSelfFromParent(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // scores change when an exam opened from here is handed in
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared at once because the rebuild below runs synchronously.
        srlExer.setRefreshing(false);
        // The first refresh (normally from the first onResume) creates and sets the adapter; later
        // refreshes reload the same path and pass the result to that adapter.
        if (adapter == null) {
            adapter = new ExamExpandListAdapter(activity, QVArrangeExamBean.withResults("p.question_set." + mParam2 + ".qv_arrange"), mParam3);
            elvExer.setAdapter(adapter);
        } else {
            adapter.setNewData(QVArrangeExamBean.withResults("p.question_set." + mParam2 + ".qv_arrange"));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }
}
