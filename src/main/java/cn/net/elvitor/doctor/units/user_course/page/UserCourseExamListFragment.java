/*
 * Shows a course's exam volumes in an expandable list with pull to refresh. newInstance packs four
 * strings into the arguments, and onCreate takes the course number and the page data from them.
 * The view is inflated and bound once, then reused on later onCreateView calls; onRefresh loads
 * the volumes through QVArrangeExamBean.withResults and creates or updates the adapter. The
 * activity used by the adapter is set in onAttach, which the Fragment lifecycle runs before
 * onCreateView and so before the first onRefresh.
 */
package cn.net.elvitor.doctor.units.user_course.page;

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
 * The exam tab of a course: the exam volumes of p.course.<no>.exam_arrange, each with the user's
 * status and score from p.user.process.exam.question_volume.<qv>. The exam button of a row opens
 * the exam through the page data's area_right.btn_exam.
 */
public class UserCourseExamListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Keys of the four arguments, in newInstance order.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private static final String ARG_PARAM4 = "param4";

    private String no;
    private String pageData;
    /**
     * Kept across view recreation so the list and adapter survive a detach and reattach.
     */
    private View view;
    private Activity activity;
    @BindView(R.id.elv_exer)
    ExpandableListView elvExer;
    @BindView(R.id.srl_exer)
    SwipeRefreshLayout srlExer;
    private ExamExpandListAdapter adapter;

    /**
     * unitKey, course no, page data (area_left/area_right config), type.
     */
    public static UserCourseExamListFragment newInstance(String param1, String param2, String param3, String param4) {
        UserCourseExamListFragment fragment = new UserCourseExamListFragment();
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
        no = getArguments().getString(ARG_PARAM2);
        pageData = getArguments().getString(ARG_PARAM3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, binds and loads; later calls take the cached view off its
        // old parent, since a view can have only one parent.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_user_course_exer, null);
            ButterKnife.bind(this, view);
            srlExer.setOnRefreshListener(this);
            // The first load goes through the same path as a pull to refresh.
            onRefresh();
        } else {
            CommonUtil.removewSelfFromParent(view);
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onRefresh() {
        // Example: no "12" reads from key p.course.12.exam_arrange.
        List<QVArrangeExamBean> list = QVArrangeExamBean.withResults("p.course." + no + ".exam_arrange");
        // The adapter is created and attached once; later refreshes only swap its data.
        if (adapter == null) {
            adapter = new ExamExpandListAdapter(activity, list, pageData);
            elvExer.setAdapter(adapter);
        } else {
            adapter.setNewData(list);
        }
        // Stops the spinner for both a pull and the initial load.
        srlExer.setRefreshing(false);
    }
}
