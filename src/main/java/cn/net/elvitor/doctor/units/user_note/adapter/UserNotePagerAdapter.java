package cn.net.elvitor.doctor.units.user_note.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import cn.net.elvitor.doctor.units.user_note.model.UserNoteSwitchBean;
import cn.net.elvitor.doctor.units.user_note.page.UserNoteChapterFragment;

/**
 * One page per topbar switch entry: the chapters holding notes of that kind (k mynote|updnote).
 */
public class UserNotePagerAdapter extends FragmentStatePagerAdapter {
    private List<UserNoteSwitchBean> switches;

    public UserNotePagerAdapter(FragmentManager fm, List<UserNoteSwitchBean> switches) {
        super(fm);
        this.switches = switches;
    }

    public void updateData(List<UserNoteSwitchBean> switches) {
        this.switches = switches;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return UserNoteChapterFragment.newInstance(switches.get(position).k);
    }

    @Override
    public int getCount() {
        return switches.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return switches.get(position).label;
    }

    /**
     * Pages are made anew after updateData, so a reload shows fresh counts.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
