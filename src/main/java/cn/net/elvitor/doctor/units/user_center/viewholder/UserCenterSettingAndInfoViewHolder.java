/*
 * Binds a UserCenterBtnBean to a settings or profile row whose extra widgets depend on the bean's
 * type. The constructor applies fixed colors and font sizes once. Each setData first hides the
 * arrow, subtitle, side image and switch and detaches the switch listener, then the type switch
 * turns on only what that row needs, so a recycled row never keeps widgets from its earlier item.
 * The dark-mode row reads its state from the "config" preferences and reports changes to
 * ScreenUtils.setDarkMode.
 */
package cn.net.elvitor.doctor.units.user_center.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.SubjectBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.adapter.GlideCircleTransform;
import cn.net.elvitor.doctor.units.user_center.model.UserCenterBtnBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.ScreenUtils;
import cn.net.elvitor.doctor.widgets.switchbutton.SwitchButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserCenterSettingAndInfoViewHolder extends BaseViewHolder<UserCenterBtnBean> {
    private final LinearLayout ll_container = $(R.id.ll_container);
    private final ImageView iv_order_icon = $(R.id.iv_order_icon);
    private final TextView tv_title = $(R.id.tv_title);
    private final TextView tv_subtitle = $(R.id.tv_subtitle);
    private final ImageView iv_arrow_r = $(R.id.iv_arrow_r);
    private final ImageView iv_sub_icon = $(R.id.iv_sub_icon);
    private final SwitchButton switch_btn = $(R.id.switch_btn);
    private final View underline = $(R.id.underline);
    /**
     * Second divider, shown on every row that is not isEnd, while underline marks the last row.
     */
    private final View underline2 = $(R.id.underline2);

    public UserCenterSettingAndInfoViewHolder(final ViewGroup parent, Context context) {
        super(parent, R.layout.item_user_center_info_btn);
        ll_container.setBackgroundColor(Style.white1);

        underline.setBackgroundColor(Style.gray4);
        underline2.setBackgroundColor(Style.gray4);

        tv_title.setTextColor(Style.gray1);
        tv_title.setTextSize(SkbApp.style.fontsize(32, false));

        tv_subtitle.setTextColor(Style.gray2);
        tv_subtitle.setTextSize(SkbApp.style.fontsize(28, false));
    }

    @Override
    public void setData(final UserCenterBtnBean data) {
        // After this step exactly one of the two dividers is visible, chosen by isEnd.
        if (data.isEnd) {
            underline.setVisibility(View.VISIBLE);
            underline2.setVisibility(View.GONE);
        } else {
            underline.setVisibility(View.GONE);
            underline2.setVisibility(View.VISIBLE);
        }

        if (data.icon == null) {
            iv_order_icon.setVisibility(View.GONE);
        } else {
            iv_order_icon.setVisibility(View.VISIBLE);
            String icon_url = data.icon;
            icon_url = SkbApp.style.iconStr(icon_url);
            // The loaded bitmap goes through DrawableUtil.tintDrawable with Style.gray1 and is set
            // as the icon instead of being shown as loaded.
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
        // This reset comes before the type switch: every optional widget starts hidden, and the
        // switch loses any listener from an earlier bind.
        iv_arrow_r.setVisibility(View.GONE);
        tv_subtitle.setVisibility(View.GONE);
        iv_sub_icon.setVisibility(View.GONE);
        switch_btn.setOnCheckedChangeListener(null);
        switch_btn.setVisibility(View.GONE);
        // A switch on a String throws NullPointerException when the value is null, so a bean
        // without a type is switched as "". Such beans and unknown types show only the icon and
        // title.
        switch (data.type == null ? "" : data.type) {
            case "subject":
                iv_arrow_r.setVisibility(View.VISIBLE);
                tv_subtitle.setVisibility(View.VISIBLE);
                // The subtitle shows the current subject's name rather than subtext. With no
                // current subject the text is cleared.
                SubjectBean currentSubject = CommonUtil.getSubject();
                if (currentSubject != null) {
                    tv_subtitle.setText(currentSubject.name);
                } else {
                    tv_subtitle.setText("");
                }
                break;
            case "portrait": {
                iv_arrow_r.setVisibility(View.VISIBLE);
                iv_sub_icon.setVisibility(View.VISIBLE);
                String subtext = Pdu.dp.str(data.subtext);
                // skipMemoryCache and DiskCacheStrategy.NONE make Glide fetch the portrait again
                // on each bind, so an image replaced at the same address is not served from cache;
                // GlideCircleTransform is applied before display.
                Glide.with(SkbApp.getmContext())
                        .load(subtext)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new GlideCircleTransform(iv_sub_icon.getContext()))
                        .into(iv_sub_icon);
                break;
            }
            // The normal, nickname and mobile rows behave alike, showing the arrow and the subtext
            // as the subtitle.
            case "normal": {
                iv_arrow_r.setVisibility(View.VISIBLE);
                tv_subtitle.setVisibility(View.VISIBLE);
                String subtext = Pdu.dp.str(data.subtext);
                tv_subtitle.setText(subtext);
                break;
            }
            case "pattern":
                switch_btn.setTintColor(Style.themeA1);
                // Mode 0 is Context.MODE_PRIVATE; with no stored isDark value the switch starts
                // off.
                boolean isDark = getContext().getSharedPreferences("config", 0).getBoolean("isDark", false);
                // The stored state is applied while no listener is attached, so setting it does
                // not call setDarkMode; the listener is added afterwards.
                switch_btn.setChecked(isDark);
                switch_btn.setVisibility(View.VISIBLE);
                switch_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The cast requires the holder's context to be an Activity; otherwise it
                        // throws ClassCastException when the switch is toggled.
                        ScreenUtils.setDarkMode((Activity) getContext(), isChecked);
                    }
                });
                break;
            // Logout rows show only the icon and the title.
            case "logout":
                break;
            // Password rows add just the arrow, with no subtitle.
            case "password":
                iv_arrow_r.setVisibility(View.VISIBLE);
                break;
            case "nickname": {
                iv_arrow_r.setVisibility(View.VISIBLE);
                tv_subtitle.setVisibility(View.VISIBLE);
                String subtext = Pdu.dp.str(data.subtext);
                tv_subtitle.setText(subtext);
                break;
            }
            case "mobile": {
                iv_arrow_r.setVisibility(View.VISIBLE);
                tv_subtitle.setVisibility(View.VISIBLE);
                String subtext = Pdu.dp.str(data.subtext);
                tv_subtitle.setText(subtext);
                break;
            }
            default:
                break;
        }
    }
}
