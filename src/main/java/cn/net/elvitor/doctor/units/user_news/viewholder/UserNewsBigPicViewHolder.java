/*
 * Binds one news item into the large-picture row layout. The constructor inflates the layout,
 * looks up the title, summary, time, view-count and image views, and applies fixed colours and
 * font sizes once. setData then fills the text from the bean and loads data.img with Glide.
 * Styling lives only in the constructor, so a recycled holder keeps its look and each bind changes
 * content only.
 */
package cn.net.elvitor.doctor.units.user_news.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_news.model.UserNewsBean;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 外观样式是——大图
 */
public class UserNewsBigPicViewHolder extends BaseViewHolder<UserNewsBean> {
    TextView tvTitle;
    TextView tvSummary;
    TextView tvTimeKey;
    TextView tvTime;
    TextView tvViewCountKey;
    TextView tvViewCount;
    LinearLayout llContainer;
    ImageView ivImg;

    public UserNewsBigPicViewHolder(ViewGroup parent) {
        super(parent,R.layout.item_user_news_big);

        tvTitle = $(R.id.tv_title);
        tvSummary = $(R.id.tv_summary);
        tvTimeKey = $(R.id.tv_time_key);
        tvTime = $(R.id.tv_time);
        tvViewCountKey = $(R.id.tv_view_count_key);
        tvViewCount = $(R.id.tv_view_count);
        llContainer = $(R.id.ll_container);
        ivImg = $(R.id.iv_img);
        //设置样式
        tvTitle.setTextColor(Style.black1);
        llContainer.setBackgroundColor(Style.white1);
        // The title gets size argument 28 and every other text gets 24; all calls pass false as
        // the second argument.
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
        // Calls the base class first, then sets the four value views. The two key labels are never
        // set here, so they keep whatever text the layout gives them.
        super.setData(data);
        tvTitle.setText(data.title);
        tvSummary.setText(data.summary);
        tvTime.setText(data.issue_time);
        tvViewCount.setText(data.view_counts);
        // Uses the image view's own context, so the load is tied to the screen that hosts this
        // row. The bound image is replaced on every bind, including when a holder is recycled.
        Glide.with(ivImg.getContext()).load(data.img).into(ivImg);
    }
}
