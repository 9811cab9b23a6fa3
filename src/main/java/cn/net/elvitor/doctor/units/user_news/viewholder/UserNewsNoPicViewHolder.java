/*
 * Binds one news item into the row layout that has no picture. The constructor inflates the
 * layout, finds the text views, and styles them once with fixed colours and font sizes. setData
 * copies title, summary, issue time and view count from the bean. No image view is looked up, so
 * the bean's img field plays no part in this row.
 */
package cn.net.elvitor.doctor.units.user_news.viewholder;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_news.model.UserNewsBean;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 外观样式是——无图
 */
public class UserNewsNoPicViewHolder extends BaseViewHolder<UserNewsBean> {
    TextView tvTitle;
    TextView tvSummary;
    TextView tvTimeKey;
    TextView tvTime;
    TextView tvViewCountKey;
    TextView tvViewCount;
    LinearLayout llContainer;



    public UserNewsNoPicViewHolder(ViewGroup parent) {
        super(parent,R.layout.item_user_news_no);

        tvTitle = $(R.id.tv_title);
        tvSummary = $(R.id.tv_summary);
        tvTimeKey = $(R.id.tv_time_key);
        tvTime = $(R.id.tv_time);
        tvViewCountKey = $(R.id.tv_view_count_key);
        tvViewCount = $(R.id.tv_view_count);
        llContainer = $(R.id.ll_container);
        //设置样式
        llContainer.setBackgroundColor(Style.white1);
        tvTitle.setTextColor(Style.black1);
        // The title gets size argument 28 and the other texts 24, matching the picture variants so
        // rows look alike.
        tvTitle.setTextSize(SkbApp.style.fontsize(28, false));
        tvSummary.setTextColor(Style.gray2);
        tvSummary.setTextSize(SkbApp.style.fontsize(24,false));
        tvTimeKey.setTextColor(Style.gray3);
        tvTimeKey.setTextSize(SkbApp.style.fontsize(24,false));
        tvTime.setTextColor(Style.gray2);
        tvTime.setTextSize(SkbApp.style.fontsize(24,false));
        tvViewCountKey.setTextColor(Style.gray3);
        tvViewCountKey.setTextSize(SkbApp.style.fontsize(24,false));
        tvViewCount.setTextColor(Style.gray2);
        tvViewCount.setTextSize(SkbApp.style.fontsize(24,false));
    }

    @Override
    public void setData(UserNewsBean data) {
        super.setData(data);
        tvTitle.setText(data.title);
        tvSummary.setText(data.summary);
        tvTime.setText(data.issue_time);
        // Only value views are filled; the key labels keep their layout text on every bind.
        tvViewCount.setText(data.view_counts);
    }

}
