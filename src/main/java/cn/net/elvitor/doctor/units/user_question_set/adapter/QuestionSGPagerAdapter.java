/*
 * Turns a list of course areas into ViewPager pages. Each area whose type is "question_set"
 * becomes an exercise-list fragment, and each "exam_doexam" area becomes an exam-list fragment, in
 * list order; any other type gets no page. Every fragment gets the same unitKey, no and type, plus
 * the piece of the area_list JSON stored under its own area's type. setNewData rebuilds the pages
 * from a new area list and reuses the constructor's other arguments. getPageTitle skips unpaged
 * areas so that titles stay aligned with fragment positions.
 */
package cn.net.elvitor.doctor.units.user_question_set.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.net.elvitor.doctor.units.user_course.model.CourseAreaBean;
import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionExamListFragment;
import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionExerListFragment;
import cn.net.elvitor.doctor.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionSGPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;
    private List<CourseAreaBean> courseAreaBeanList;
    private String unitKey;
    /**
     * Kept from the constructor and reused by setNewData; area_list is a JSON string that is
     * parsed again for every area.
     */
    private String no, area_list, type;
    /**
     * Set only in the constructor; if two areas share one type, the later fragment is the one kept
     * here.
     */
    private UserQuestionExerListFragment questionExerListFragment;
    private UserQuestionExamListFragment questionExamListFragment;

    public UserQuestionExerListFragment getQuestionExerListFragment() {
        return questionExerListFragment;
    }

    public UserQuestionExamListFragment getQuestionExamListFragment() {
        return questionExamListFragment;
    }

    public QuestionSGPagerAdapter(FragmentManager fm, List<CourseAreaBean> courseAreaBeanList, String unitKey, String no, String area_list, String type) {
        super(fm);
        this.courseAreaBeanList = courseAreaBeanList;
        this.unitKey = unitKey;
        this.no = no;
        this.area_list = area_list;
        this.type = type;
        mFragmentList = new ArrayList<>();
        for (int i = 0; i < courseAreaBeanList.size(); i++) {
            CourseAreaBean courseAreaBean = courseAreaBeanList.get(i);
            // Picks the JSON value keyed by this area's type, so each page receives only its own
            // slice of area_list.
            String pageData = JsonUtil.getJsonData(JsonUtil.toJSONObject(area_list), courseAreaBean.type);
            // A null type would throw NullPointerException here, since a switch on a String
            // dereferences it; unmatched types simply add no page.
            switch (courseAreaBean.type) {
                case "question_set":
                    questionExerListFragment = UserQuestionExerListFragment.newInstance(unitKey, no, pageData, type);
                    mFragmentList.add(questionExerListFragment);
                    break;
                case "exam_doexam":
                    questionExamListFragment = UserQuestionExamListFragment.newInstance(unitKey, no, pageData, type);
                    mFragmentList.add(questionExamListFragment);
                    break;
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    public void setNewData(List<CourseAreaBean> newData) {
        this.courseAreaBeanList = newData;
        // Cleared in place so the same list object keeps backing getItem and getCount.
        mFragmentList.clear();
        for (int i = 0; i < courseAreaBeanList.size(); i++) {
            CourseAreaBean courseAreaBean = courseAreaBeanList.get(i);
            String pageData = JsonUtil.getJsonData(JsonUtil.toJSONObject(area_list), courseAreaBean.type);
            switch (courseAreaBean.type) {
                case "question_set":
                    mFragmentList.add(UserQuestionExerListFragment.newInstance(unitKey, no, pageData, type));
                    break;
                case "exam_doexam":
                    mFragmentList.add(UserQuestionExamListFragment.newInstance(unitKey, no, pageData, type));
                    break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        for (CourseAreaBean bean : courseAreaBeanList) {
            if ("question_set".equals(bean.type) || "exam_doexam".equals(bean.type)) {
                // Counts down only over paged areas. For areas [question_set "A", video,
                // exam_doexam "B"], position 1 passes "A" (1 becomes 0), ignores video, then
                // matches "B". A position past the last paged area falls through to null.
                if (position-- == 0) {
                    return bean.title;
                }
            }
        }
        return null;
    }
}
