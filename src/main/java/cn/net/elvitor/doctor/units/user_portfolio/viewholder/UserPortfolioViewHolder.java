/*
 * Displays one CourseBean in the course list. The constructor inflates the item layout and finds
 * its child views once. It also applies fixed colors and font sizes from Style and SkbApp.style.
 * setData then runs for each bound item and fills the title, summary, status text and cover image.
 * Because holders are reused across items, styling is done once while content is replaced on every
 * bind.
 */
package cn.net.elvitor.doctor.units.user_portfolio.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.CourseBean;
import cn.net.elvitor.doctor.pdu.utils.Style;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 文件名：UserPortfolioViewHolder
 * 描述：UserPortfolioAdapter 的 ViewHolder
 */
public class UserPortfolioViewHolder extends BaseViewHolder<CourseBean> {

    //左侧间隔线
    View iconLine;
    //标题
    TextView title;
    //封面
    ImageView ivPic;
    //简介
    TextView tvIntro;
    //状态文字
    TextView tvPrice;

    // 条目背景
    LinearLayout llItemUserCourseCenter;

    public UserPortfolioViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_user_portfolio_course);
        iconLine = $(R.id.icon_line);
        title = $(R.id.title);
        ivPic = $(R.id.iv_pic);
        tvIntro = $(R.id.tv_intro);
        tvPrice = $(R.id.tv_price);
        llItemUserCourseCenter = $(R.id.ll_item_user_course_center);

        // These colors and sizes do not depend on the item, so they are set once per holder
        // instead of on every bind.
        llItemUserCourseCenter.setBackgroundColor(Style.white1);
        iconLine.setBackgroundColor(Style.themeA1);
        title.setTextColor(Style.black1);
        title.setTextSize(SkbApp.style.fontsize(30, false));
        tvIntro.setTextColor(Style.gray1);
        tvIntro.setTextSize(SkbApp.style.fontsize(24, false));
        tvPrice.setTextColor(Style.green1);
        tvPrice.setTextSize(SkbApp.style.fontsize(30, false));
    }

    @Override
    public void setData(CourseBean data) {
        // The base call runs first so the base holder records the current item before the views
        // are filled.
        super.setData(data);

        title.setText(data.name);
        // Glide loads data.img in the background into ivPic, using the context from
        // SkbApp.getmContext rather than the item view.
        Glide.with(SkbApp.getmContext()).load(data.img).into(ivPic);
        tvIntro.setText(data.summary);
        tvPrice.setText(data.statusText);
    }
}
