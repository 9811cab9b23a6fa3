/*
 * Shows one question set as a list row. The constructor styles the row's views once, using colors
 * from Style and font sizes from SkbApp.style. Each call to setData then fills in the texts and
 * sets which tags are visible for the bound QuestionSetBean. Because holders are recycled, setData
 * sets every tag view's visibility explicitly rather than relying on its previous state.
 */
package cn.net.elvitor.doctor.units.user_question_set_list.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.QuestionSetBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.utils.DrawableUtil;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserQSListViewHolder extends BaseViewHolder<QuestionSetBean> {
    /**
     * Field initializers run after the super constructor has inflated item_user_qs_list, so these
     * $ lookups find views in that inflated row.
     */
    View iconLine = $(R.id.icon_line);
    TextView title = (TextView) $(R.id.title);
    TextView tvIntro = (TextView) $(R.id.tv_intro);
    TextView tvPrice = (TextView) $(R.id.tv_price);
    ImageView ivCoupon = (ImageView) $(R.id.iv_coupon);
    TextView tvCoupon = (TextView) $(R.id.tv_coupon);
    ImageView ivExpress = (ImageView) $(R.id.iv_express);
    TextView tvExpress = (TextView) $(R.id.tv_express);
    LinearLayout llItemUserCourseCenter = (LinearLayout) $(R.id.ll_item_user_course_center);
    LinearLayout llTags = (LinearLayout) $(R.id.ll_tags);

    public UserQSListViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_user_qs_list);
        // Styling is done here rather than in setData because it is the same for every item and a
        // recycled holder keeps it.
        Drawable drawable = DrawableUtil.generateDrawable(Style.white1, 20.0F);
        llItemUserCourseCenter.setBackground(drawable);
        iconLine.setBackgroundColor(Style.themeA1);
        title.setTextColor(Style.black1);
        title.setTextSize(SkbApp.style.fontsize(30, false));
        tvIntro.setTextColor(Style.gray1);
        tvIntro.setTextSize(SkbApp.style.fontsize(24, false));
        tvPrice.setTextColor(Style.themeA1);
        tvPrice.setTextSize(SkbApp.style.fontsize(30, false));
        tvCoupon.setTextColor(Style.gray2);
        tvCoupon.setTextSize(SkbApp.style.fontsize(22, false));
        tvExpress.setTextColor(Style.gray2);
        tvExpress.setTextSize(SkbApp.style.fontsize(22, false));
    }

    @Override
    public void setData(QuestionSetBean data) {
        super.setData(data);
        title.setText(data.name);
        tvIntro.setText(data.summary);
        tvPrice.setText(data.statusText);
        // Only status 1 shows the tag row. Any other status hides it with INVISIBLE rather than
        // GONE, so the row keeps its space and its height stays the same, and the coupon and
        // express views inside are left untouched.
        if (data.status == 1) {
            llTags.setVisibility(View.VISIBLE);
            // Both branches set visibility explicitly. Without the GONE branch, a holder reused
            // from an item with a coupon would still show that coupon's icon and label.
            if (data.coupon) {
                ivCoupon.setVisibility(View.VISIBLE);
                tvCoupon.setVisibility(View.VISIBLE);
                // Glide loads the icon into the view asynchronously and uses the application
                // context, so the request is not bound to this row's screen.
                Glide.with(SkbApp.getmContext()).load(data.couponIcon).into(ivCoupon);
                tvCoupon.setText(data.couponLabel);
            } else {
                ivCoupon.setVisibility(View.GONE);
                tvCoupon.setVisibility(View.GONE);
            }
            if (data.express) {
                ivExpress.setVisibility(View.VISIBLE);
                tvExpress.setVisibility(View.VISIBLE);
                Glide.with(SkbApp.getmContext()).load(data.expressIcon).into(ivExpress);
                tvExpress.setText(data.expressLabel);
            } else {
                ivExpress.setVisibility(View.GONE);
                tvExpress.setVisibility(View.GONE);
            }
        } else {
            llTags.setVisibility(View.INVISIBLE);
        }
    }
}
