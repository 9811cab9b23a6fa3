/*
 * Builds answer-review pages for a ViewPager from JSON page descriptions, using the same uiList
 * type lookup as the exercise adapter but keeping only exercise (type 3) and edit (type 5) pages.
 * Every page built in one call receives the same id_position along with its raw string.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerParseDoEditFragmentExer;
import cn.net.elvitor.doctor.units.exer_doexercise.page.ExerParseDoexerciseParentFragment;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ExerciseParsePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragmentList = new ArrayList<>();

    public ExerciseParsePagerAdapter(FragmentManager fm, List<String> uiDataList,int id_position) {
        super(fm);
        setuiDataList(uiDataList, true,id_position);
    }

    /**
     * Other types, including covers and summaries, are dropped, so a list of types 1, 3, 4, 5
     * yields two pages. With isClear false, the pages are appended to those already held.
     */
    public void setuiDataList(final List<String> uiDataList, boolean isClear, int id_position) {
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
                case 3:
                    fragmentList.add(ExerParseDoexerciseParentFragment.newInstance(data,id_position));
                    break;
                case 5:
                    fragmentList.add(ExerParseDoEditFragmentExer.newInstance(data,id_position));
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
     * POSITION_NONE forces the pager to recreate all pages after notifyDataSetChanged rather than
     * reuse existing fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
