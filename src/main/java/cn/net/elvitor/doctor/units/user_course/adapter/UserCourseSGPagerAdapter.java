/*
 * Builds a swipeable set of course-area pages, one fragment per area whose type is "live", "vod",
 * "question_set" or "exam_doexam". For each area, the page data is pulled out of the area_list
 * JSON under the area's type as key and handed to the matching fragment together with the unit key
 * and course number. The exercise and exam fragments also get the type string. getItem and
 * getCount read the built fragment list directly, and getPageTitle walks the area list with the
 * same four-type filter so that titles line up with pages.
 */
package cn.net.elvitor.doctor.units.user_course.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.net.elvitor.doctor.units.user_course.model.CourseAreaBean;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseExamListFragment;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseExerListFragment;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseLiveListFragment;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseVodListFragment;
import cn.net.elvitor.doctor.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class UserCourseSGPagerAdapter extends FragmentPagerAdapter {

    private List<CourseAreaBean> courseAreaBeanList;
    private List<Fragment> mFragmentList;
    private String unitKey;
    private String no;
    private String area_list;
    private String type;

    /**
     * Hold the fragment built for each type in the constructor, exposed through the getters below;
     * a type with no area keeps null here.
     */
    private UserCourseLiveListFragment courseLiveListFragment;
    private UserCourseVodListFragment courseVodListFragment;
    private UserCourseExerListFragment courseExerListFragment;
    private UserCourseExamListFragment courseExamListFragment;

    public UserCourseExerListFragment getCourseExerListFragment() {
        return courseExerListFragment;
    }

    public UserCourseLiveListFragment getCourseLiveListFragment() {
        return courseLiveListFragment;
    }

    public UserCourseVodListFragment getCourseVodListFragment() {
        return courseVodListFragment;
    }

    public UserCourseExamListFragment getCourseExamListFragment() {
        return courseExamListFragment;
    }

    public UserCourseSGPagerAdapter(FragmentManager fm, List<CourseAreaBean> courseAreaBeanList, String unitKey, String course_no, String area_list,String type) {
        super(fm);
        this.courseAreaBeanList = courseAreaBeanList;
        this.unitKey = unitKey;
        this.no = course_no;
        this.area_list = area_list;
        this.type = type;
        mFragmentList = new ArrayList<>();

        // courseAreaBeanList must be non-null. Areas of any other type produce no page, and if two
        // areas share a type, both get pages but the field keeps the later fragment.
        for(int i =0;i<courseAreaBeanList.size();i++) {
            CourseAreaBean courseAreaBean = courseAreaBeanList.get(i);

            // area_list is parsed again for every area, and the lookup key is the area's own type,
            // e.g. area type "vod" reads the "vod" entry of area_list.
            String pageData = JsonUtil.getJsonData(
                    JsonUtil.toJSONObject(area_list),
                    courseAreaBean.type
            );

            // A switch on a null String throws NullPointerException, so every area must carry a
            // type.
            switch (courseAreaBean.type) {
                case "live":
                    courseLiveListFragment = UserCourseLiveListFragment.newInstance(unitKey, course_no,pageData);
                    mFragmentList.add(courseLiveListFragment);
                    break;
                case "vod":
                    courseVodListFragment = UserCourseVodListFragment.newInstance(unitKey, course_no,pageData);
                    mFragmentList.add(courseVodListFragment);
                    break;
                case "question_set":
                    courseExerListFragment = UserCourseExerListFragment.newInstance(unitKey, course_no, pageData,type);
                    mFragmentList.add(courseExerListFragment);
                    break;
                case "exam_doexam":
                    courseExamListFragment = UserCourseExamListFragment.newInstance(unitKey, course_no, pageData,type);
                    mFragmentList.add(courseExamListFragment);
                    break;
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Positions map straight onto the fragment list, whose order follows the recognised areas
        // in the list order.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages.
        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    /**
     * Rebuilds the pages from a new area list, reusing the area_list JSON, course number and type
     * given to the constructor.
     */
    public void setNewData(List<CourseAreaBean> data) {
        this.courseAreaBeanList = data;
        // The old fragments are dropped first so that pages from the previous data don't stay in
        // front of the new ones.
        mFragmentList.clear();

        for(int i =0;i<courseAreaBeanList.size();i++) {
            CourseAreaBean courseAreaBean = courseAreaBeanList.get(i);

            String pageData = JsonUtil.getJsonData(
                    JsonUtil.toJSONObject(area_list),
                    courseAreaBean.type
            );

            switch (courseAreaBean.type) {
                case "live":
                    mFragmentList.add(UserCourseLiveListFragment.newInstance(unitKey, this.no,pageData));
                    break;
                case "vod":
                    mFragmentList.add(UserCourseVodListFragment.newInstance(unitKey, this.no,pageData));
                    break;
                case "question_set":
                    mFragmentList.add(UserCourseExerListFragment.newInstance(unitKey, no, pageData,type));
                    break;
                case "exam_doexam":
                    mFragmentList.add(UserCourseExamListFragment.newInstance(unitKey, no, pageData,type));
                    break;
            }
        }
        // Tells the ViewPager the page count and contents have changed.
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title comes from the area that built the page at this position.
        int n = -1;
        for (CourseAreaBean bean : courseAreaBeanList) {
            // Must use the same four types as the fragment builder; e.g. areas [live, other, vod]
            // give pages 0 and 1, and position 1 returns the "vod" area's title.
            if ("live".equals(bean.type) || "vod".equals(bean.type)
                    || "question_set".equals(bean.type) || "exam_doexam".equals(bean.type)) {
                if (++n == position) return bean.title;
            }
        }
        // Reached when position is past the last recognised area.
        return null;
    }
}
