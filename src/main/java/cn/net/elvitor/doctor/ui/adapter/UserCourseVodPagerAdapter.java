/*
 * Builds course pages from label beans: "list" becomes a list-detail fragment, "handouts" a
 * web-view fragment configured from the bean's wv JSON, and "chatroom" a chat room fragment. The
 * constructor builds fragments and their titles once, and getItem, getCount and getPageTitle read
 * them by position. The two getters expose the list and handouts fragments so that callers can
 * reach them directly.
 */
package cn.net.elvitor.doctor.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.net.elvitor.doctor.model.UserCourseVideoLabelBean;
import cn.net.elvitor.doctor.ui.fragment.ChatRoomFragment;
import cn.net.elvitor.doctor.ui.fragment.ShoppingGuideWebviewFragment;
import cn.net.elvitor.doctor.ui.fragment.UserCourseVodListDetailFragment;
import cn.net.elvitor.doctor.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class UserCourseVodPagerAdapter extends FragmentPagerAdapter {
    /**
     * Null when no "list" label was given; with several, this is the last one built.
     */
    public UserCourseVodListDetailFragment getListDetailFragment() {
        return listDetailFragment;
    }

    /**
     * Null when no "handouts" label was given; with several, this is the last one built.
     */
    public ShoppingGuideWebviewFragment getHandoutsWebviewFragment() {
        return handoutsWebviewFragment;
    }

    /**
     * Pages in label order, filled only by the constructor.
     */
    private List<Fragment> fragments;
    private List<UserCourseVideoLabelBean> labelBeanList;
    private List<UserCourseVideoLabelBean> pageLabelList;


    private UserCourseVodListDetailFragment listDetailFragment;
    private ShoppingGuideWebviewFragment handoutsWebviewFragment;

    public UserCourseVodPagerAdapter(FragmentManager fm, List<UserCourseVideoLabelBean> labelBeanList
    , String vod, String vid) {

        super(fm);
        this.labelBeanList = labelBeanList;
        fragments = new ArrayList<>();
        pageLabelList = new ArrayList<>();
        // Labels of other types add no fragment and no page. getCount follows fragments, and
        // pageLabelList holds the label of each page in the same order.
        for (int i = 0; i < labelBeanList.size(); i++) {
                UserCourseVideoLabelBean bean = labelBeanList.get(i);
                switch (bean.type){
                    case "list":
                        // vod and vid are passed only to the list fragment.
                        listDetailFragment = UserCourseVodListDetailFragment.newInstance(bean.data, vod,  vid);
                        fragments.add(listDetailFragment);
                        break;
                    case "handouts":
                        // wv is parsed once per key to read url, html and model.
                        String handoutsuUrl = JsonUtil.getJsonData(JsonUtil.toJSONObject(bean.wv), "url");
                        String html = JsonUtil.getJsonData(JsonUtil.toJSONObject(bean.wv), "html");
                        String model = JsonUtil.getJsonData(JsonUtil.toJSONObject(bean.wv), "model");

                        handoutsWebviewFragment =  ShoppingGuideWebviewFragment.newInstance(html, handoutsuUrl, model);

                        fragments.add(handoutsWebviewFragment  );
                        break;
                    case "chatroom":
                        // The chat room fragment receives only bean.data.
                        ChatRoomFragment chatRoomFragment = ChatRoomFragment.newInstance(bean.data);
                        fragments.add(chatRoomFragment);

                        break;
                    default:
                        continue;
                }
                pageLabelList.add(bean);

        }

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes pageLabelList rather than labelBeanList. For example, labels list, other and
        // chatroom give two pages, and position 1 returns the chatroom label's name.
        return pageLabelList.get(position).name;
    }
}
