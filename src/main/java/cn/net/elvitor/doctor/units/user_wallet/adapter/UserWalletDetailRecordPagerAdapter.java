/*
 * Feeds a ViewPager one UserWalletDetailRecordFragment per UserWalletSwitchBean, built from the
 * bean's k, with the bean's label as the tab title. updateData swaps the whole list, and because
 * getItemPosition returns POSITION_NONE the pager drops and recreates every page instead of
 * keeping the old fragments.
 */
package cn.net.elvitor.doctor.units.user_wallet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import cn.net.elvitor.doctor.units.user_wallet.model.UserWalletSwitchBean;
import cn.net.elvitor.doctor.units.user_wallet.page.UserWalletDetailRecordFragment;

/**
 * One record page per tab of the wallet detail; the tab's k is the record type the page asks for.
 */
public class UserWalletDetailRecordPagerAdapter extends FragmentStatePagerAdapter {
    private List<UserWalletSwitchBean> list;

    public UserWalletDetailRecordPagerAdapter(FragmentManager fm, List<UserWalletSwitchBean> list) {
        super(fm);
        this.list = list;
    }

    public void updateData(List<UserWalletSwitchBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created whenever the pager asks for one; FragmentStatePagerAdapter
        // restores any saved state for it by position.
        return UserWalletDetailRecordFragment.newInstance(list.get(position).k);
    }

    @Override
    public int getCount() {
        // The list must be non-null from construction on and on every updateData call; there is no
        // empty fallback.
        return list.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).label;
    }
}
