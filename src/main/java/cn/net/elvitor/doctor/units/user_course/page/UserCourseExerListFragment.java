package cn.net.elvitor.doctor.units.user_course.page;

import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionExerListFragment;

/**
 * 习题练习: the course's exercise tab is the question set's exercise list (the same layout, volumes
 * and clicks); this class only carries the course package's view binding.
 */
public class UserCourseExerListFragment extends UserQuestionExerListFragment {

    /** The same arguments as UserQuestionExerListFragment.newInstance: unitKey, no, page data, type. */
    public static UserCourseExerListFragment newInstance(String param1, String param2, String param3, String param4) {
        UserCourseExerListFragment fragment = new UserCourseExerListFragment();
        fragment.setArguments(UserQuestionExerListFragment.newInstance(param1, param2, param3, param4).getArguments());
        return fragment;
    }
}
