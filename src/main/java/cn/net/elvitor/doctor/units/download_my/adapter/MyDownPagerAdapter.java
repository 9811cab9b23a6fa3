/*
 * Turns the download_type JSON string into one MyDownFragment page per array element, passing the
 * element's key to the fragment and showing its label as the tab title.
 */
package cn.net.elvitor.doctor.units.download_my.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.net.elvitor.doctor.units.download_my.page.MyDownFragment;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;

/**
 * One page of downloads per type of c.other.download_type ([{key, label}]), titled by its label.
 */
public class MyDownPagerAdapter extends FragmentPagerAdapter {
    private final JSONArray types;

    public MyDownPagerAdapter(FragmentManager fm, String download_type) {
        super(fm);
        JSONArray array = JsonUtil.toJSONArray(download_type);
        // A null or unparsable string yields an empty array, so getCount returns 0 and no page is
        // built. For example, [{key:"video",label:"Videos"}] gives one page, MyDownFragment for
        // "video", titled "Videos".
        types = array == null ? new JSONArray() : array;
    }

    @Override
    public Fragment getItem(int position) {
        return MyDownFragment.newInstance(types.getJSONObject(position).getString("key"));
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return types.getJSONObject(position).getString("label");
    }
}
