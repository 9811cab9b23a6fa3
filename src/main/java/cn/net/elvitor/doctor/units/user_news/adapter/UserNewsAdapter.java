/*
 * Feeds news items to a recycler list and picks one of three row layouts for each item.
 * getViewType maps an item's illustration string to a type constant, and OnCreateViewHolder turns
 * that constant into the matching view holder, so the two switch statements must change together.
 */
package cn.net.elvitor.doctor.units.user_news.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.units.user_news.model.UserNewsBean;
import cn.net.elvitor.doctor.units.user_news.viewholder.UserNewsBigPicViewHolder;
import cn.net.elvitor.doctor.units.user_news.viewholder.UserNewsNoPicViewHolder;
import cn.net.elvitor.doctor.units.user_news.viewholder.UserNewsSmallPicViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;


public class UserNewsAdapter extends RecyclerArrayAdapter<UserNewsBean> {

    /**
     * Each constant selects one row layout. TYPE_INVALID marks an illustration value that matches
     * none of the known strings.
     */
    public static final int TYPE_INVALID = 0,
            TYPE_NO_PIC = 1,
            TYPE_BIG_PIC = 2,
            TYPE_SMALL_PIC = 3;

    public UserNewsAdapter(Context context) {
        super(context);
    }


    @Override
    public int getViewType(int position) {
        UserNewsBean bean = getItem(position);
        int viewType;
        // Switching on a String needs a non-null illustration. For example, "big" gives 2 and a
        // big-picture row, and any other text such as "medium" gives 0.
        switch (bean.illustration) {
            case "no":
                viewType = TYPE_NO_PIC;
                break;
            case "big":
                viewType = TYPE_BIG_PIC;
                break;
            case "small":
                viewType = TYPE_SMALL_PIC;
                break;
            default:
                viewType = TYPE_INVALID;
        }
        return viewType;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<UserNewsBean> viewHolder;
        switch (viewType) {
            case TYPE_NO_PIC:
                viewHolder = new UserNewsNoPicViewHolder(parent);
                break;
            case TYPE_BIG_PIC:
                viewHolder = new UserNewsBigPicViewHolder(parent);
                break;
            case TYPE_SMALL_PIC:
                viewHolder = new UserNewsSmallPicViewHolder(parent);
                break;
            // TYPE_INVALID lands here, so an item with an unknown illustration is shown with the
            // no-picture layout.
            default:
                viewHolder = new UserNewsNoPicViewHolder(parent);
        }
        return viewHolder;
    }
}
