/*
 * Adapter that shows the user's courses as CourseBean items in a RecyclerView, creating one
 * UserPortfolioViewHolder per row, which inflates and styles the row and later fills it with each
 * bound course.
 */
package cn.net.elvitor.doctor.units.user_portfolio.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.net.elvitor.doctor.model.CourseBean;
import cn.net.elvitor.doctor.units.user_portfolio.viewholder.UserPortfolioViewHolder;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 文件名：UserPortfolioAdapter
 * 描述：页面主 RecyclerView 对用户课程进行展示的适配器
 */
public class UserPortfolioAdapter extends RecyclerArrayAdapter<CourseBean> {

    public UserPortfolioAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row in this list uses the same layout and holder.
        return new UserPortfolioViewHolder(parent);
    }
}
