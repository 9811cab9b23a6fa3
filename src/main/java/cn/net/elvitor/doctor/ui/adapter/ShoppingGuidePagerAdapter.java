/*
 * Pages through web-view fragments built from IntroBean entries whose type is "webview"; entries
 * of any other type produce no page. The constructor and setNewData build mFragmentList the same
 * way. getPageTitle walks introBeanList counting only "webview" beans, so each title lines up with
 * its fragment. getItemPosition and finishUpdate adjust FragmentStatePagerAdapter so that a data
 * swap re-creates the pages.
 */
package cn.net.elvitor.doctor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.model.IntroBean;
import cn.net.elvitor.doctor.ui.fragment.ShoppingGuideWebviewFragment;

import java.util.ArrayList;
import java.util.List;

public class ShoppingGuidePagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Returns the live list itself, so callers that change it change what the pager reports.
     */
    public List<ShoppingGuideWebviewFragment> getmFragmentList() {
        return mFragmentList;
    }

    private List<ShoppingGuideWebviewFragment> mFragmentList;
    private List<IntroBean> introBeanList;

    public ShoppingGuidePagerAdapter(FragmentManager fm, List<IntroBean> introBeanList) {
        super(fm);
        this.introBeanList = introBeanList;
        mFragmentList = new ArrayList<>();
        for (IntroBean bean : introBeanList) {
            // A bean with a null type makes this String switch throw NullPointerException.
            switch (bean.getType()) {
                case "webview":
                    mFragmentList.add(ShoppingGuideWebviewFragment.newInstance(bean.getWv().getHtml(), bean.getWv().getUrl(),
                        bean.getWv().getModel()));
                    break;
                default:
                    break;
            }

        }

    }

    @Override
    public Fragment getItem(int position) {

        // Returns null for any position at or past the count.
        return getCount() > position ? (ShoppingGuideWebviewFragment) mFragmentList.get(position) : null;
    }

    @Override
    public int getCount() {


        return mFragmentList == null ? 0 : mFragmentList.size();
    }

    public void setNewData(List<IntroBean> newData) {
        this.introBeanList = newData;
        // The same list object is cleared and refilled, so references obtained from
        // getmFragmentList stay current.
        mFragmentList.clear();
        for (IntroBean bean : newData) {
            switch (bean.getType()) {
                case "webview":
                    mFragmentList.add(ShoppingGuideWebviewFragment.newInstance(bean.getWv().getHtml(), bean.getWv().getUrl(),
                        bean.getWv().getModel()));
                    break;
                default:
                    break;
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read from the bean of type "webview" that built the page at this position.
        int index = -1;
        for (IntroBean bean : introBeanList) {
            if ("webview".equals(bean.getType()) && ++index == position) {
                return bean.getTitle();
            }
        }
        return null;

    }


    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE for every object makes the pager drop and re-create all pages on
        // notifyDataSetChanged, which setNewData relies on to show the new fragments.
        return POSITION_NONE;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // A NullPointerException from the superclass is caught and printed, so the update ends
        // without propagating it.
        try {
            super.finishUpdate(container);
        } catch (NullPointerException nullPointerException) {
            System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }


}
