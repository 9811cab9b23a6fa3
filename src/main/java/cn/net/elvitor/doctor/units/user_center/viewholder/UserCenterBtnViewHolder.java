/*
 * Binds a UserCenterBtnBean to a user center menu row with an optional tinted icon, a title, and a
 * right-hand area that holds either an image or a subtitle. The constructor applies fixed colors
 * and font sizes once. setData runs on every bind and sets each view's visibility in both
 * branches, so a recycled row keeps nothing from its previous item. The bean's type picks where
 * the subtitle comes from: the subtext itself, the current subject, a count of cached videos, or a
 * count of coupons.
 */
package cn.net.elvitor.doctor.units.user_center.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.SubjectBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.coupon_my.model.MyCouponModel;
import cn.net.elvitor.doctor.units.download_my.util.CacheVideoUtil;
import cn.net.elvitor.doctor.units.user_center.model.UserCenterBtnBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserCenterBtnViewHolder extends BaseViewHolder<UserCenterBtnBean> {
    /**
     * Initializers run after super inflates item_user_center_btn, so each lookup finds its view.
     */
    private final LinearLayout ll_container     = $(R.id.ll_container);
    private final ImageView    iv_order_icon    = $(R.id.iv_order_icon);
    private final TextView     tv_title         = $(R.id.tv_title);
    private final TextView     tv_subtitle      = $(R.id.tv_subtitle);
    private final ImageView    iv_arrow_r       = $(R.id.iv_arrow_r);
    private final FrameLayout  fl_sub_container = $(R.id.fl_sub_container);
    private final ImageView    iv_sub_icon      = $(R.id.iv_sub_icon);
    private final View         underline        = $(R.id.underline);

    public UserCenterBtnViewHolder(ViewGroup parent, Context context) {
        super(parent, R.layout.item_user_center_btn);
        ll_container.setBackgroundColor(Style.white1);
        underline.setBackgroundColor(Style.gray4);
        tv_title.setTextColor(Style.gray1);
        tv_title.setTextSize(SkbApp.style.fontsize(32, false));
        tv_subtitle.setTextColor(Style.gray2);
        tv_subtitle.setTextSize(SkbApp.style.fontsize(28, false));
    }

    @Override
    public void setData(final UserCenterBtnBean data) {
        // Only a bean marked isEnd shows the underline; the else branch is needed because a
        // recycled row may still show it from an earlier item.
        if (data.isEnd) {
            underline.setVisibility(View.VISIBLE);
        } else {
            underline.setVisibility(View.GONE);
        }

        if (data.icon == null) {
            iv_order_icon.setVisibility(View.GONE);
        } else {
            iv_order_icon.setVisibility(View.VISIBLE);
            String icon_url = data.icon;
            icon_url = SkbApp.style.iconStr(icon_url);
            // Loads the icon as a bitmap and, instead of showing it as loaded, wraps it in a
            // drawable tinted Style.gray1 before setting it.
            Glide.with(SkbApp.getmContext()).load(icon_url).asBitmap().into(new BitmapImageViewTarget(iv_order_icon) {
                @Override
                protected void setResource(Bitmap resource) {
                    Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray1);
                    iv_order_icon.setImageDrawable(tint_drawable);
                }
            });
        }

        tv_title.setText(data.label);

        if (data.subtext == null) {
            // INVISIBLE rather than GONE keeps the right-hand area's space, so a row without
            // subtext lays out like one with it.
            fl_sub_container.setVisibility(View.INVISIBLE);
        } else {
            fl_sub_container.setVisibility(View.VISIBLE);
            // Read for every type, but used only by portrait rows and by the final else branch.
            String subData = Pdu.dp.str(data.subtext);
            if ("portrait".equals(data.type)) {
                iv_sub_icon.setVisibility(View.VISIBLE);
                tv_subtitle.setVisibility(View.GONE);
                // In portrait rows subData is loaded as an image source, and the subtitle is
                // hidden.
                Glide.with(SkbApp.getmContext()).load(subData).into(iv_sub_icon);
            } else {
                iv_sub_icon.setVisibility(View.GONE);
                tv_subtitle.setVisibility(View.VISIBLE);
                if ("subject".equals(data.type)) {
                    // With no current subject the subtitle text is cleared.
                    SubjectBean currentSubject = CommonUtil.getSubject();
                    if (currentSubject != null) {
                        tv_subtitle.setText(currentSubject.name);
                    } else {
                        tv_subtitle.setText("");
                    }
                } else if ("download_my".equals(data.type)) {
                    // The subtitle counts the entries that getVideoStatus(2) returns, so 3 entries
                    // show "3"; with none it is blank rather than "0".
                    JSONArray videoArray = CacheVideoUtil.getInstance().getVideoStatus(2);
                    if (videoArray.size() > 0) {
                        tv_subtitle.setText(String.valueOf(videoArray.size()));
                    } else {
                        tv_subtitle.setText("");
                    }
                } else if ("coupon_my".equals(data.type)) {
                    // A new model is built on each bind and its data is counted the same way, so
                    // the figure reflects the coupon data at bind time.
                    MyCouponModel model = new MyCouponModel();
                    JSONArray array = model.getData();
                    if (array.size() > 0) {
                        tv_subtitle.setText(String.valueOf(array.size()));
                    } else {
                        tv_subtitle.setText("");
                    }
                } else {
                    // Any other type, including a null type, shows subData as plain text.
                    tv_subtitle.setText(subData);
                }
            }
        }
    }
}
