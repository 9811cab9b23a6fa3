/*
 * Turns a list of JSON page descriptions into exercise pages for a ViewPager. Each string is
 * parsed, and the type of the first entry in its uiList picks the page fragment: 1 cover, 2 group
 * cover, 3 exercise, 4 group summary, 5 edit. The raw string is handed to that fragment's factory.
 * Pages are built eagerly into fragmentList, which getCount and getItem read directly.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerCoverFragmentExer;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerDoEditFragmentExer;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerDoexerciseParentFragmentExer;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerGroupcoverFragmentExer;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerGroupsummaryFragmentExer;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ExercisePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList = new ArrayList<>();

    public ExercisePagerAdapter(FragmentManager fm, List<String> uiDataList) {
        super(fm);
        setuiDataList(uiDataList, true);
    }

    /**
     * With isClear false, the new pages are appended after the existing ones. A string whose type
     * is not 1 to 5 adds no page, so page positions can fall behind list indices: for types 3, 9,
     * 4 the summary lands at page 1.
     */
    public void setuiDataList(final List<String> uiDataList, boolean isClear) {
        if (isClear) {
            fragmentList.clear();
        }

        for (int i = 0; i < uiDataList.size(); i++) {
            String data = uiDataList.get(i);
            JSONObject jsonObj = JsonUtil.toJSONObject(data);
            JSONArray uiList = jsonObj.getJSONArray("uiList");
            JSONObject uiObj = uiList.getJSONObject(0);
            Integer type = uiObj.getInteger("type");
            switch (type) {
                case 1:
                    fragmentList.add(ExerCoverFragmentExer.newInstance(data));
                    break;
                case 2:
                    fragmentList.add(ExerGroupcoverFragmentExer.newInstance(data));
                    break;
                case 3:
                    fragmentList.add(ExerDoexerciseParentFragmentExer.newInstance(data));
                    break;
                case 4:
                    // isLast compares against the end of this call's list, not of the whole pager.
                    // Appending a batch whose last item is type 4 marks that summary as last even
                    // when pages already existed.
                    boolean isLast = false;
                    if (i == uiDataList.size() - 1) {
                        isLast = true;
                    }
                    fragmentList.add(ExerGroupsummaryFragmentExer.newInstance(data, isLast));
                    break;
                case 5:
                    fragmentList.add(ExerDoEditFragmentExer.newInstance(data));
                    break;
                default:
                    break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    /**
     * Returning POSITION_NONE makes the pager treat every existing page as gone after
     * notifyDataSetChanged, so it rebuilds pages from getItem instead of keeping the old
     * fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
