/*
 * Shows one row made of an icon and a text label. The constructor inflates the item layout and
 * applies fixed theme colours and font size once. Each setData call sets the label and loads the
 * icon through Glide as a bitmap, which is wrapped as a drawable and tinted with the theme colour
 * before it is shown. The holder keeps the last Glide target so that the next bind can cancel it.
 */
package cn.net.elvitor.doctor.ui.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.PopOptionsBtnBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.utils.DrawableUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class PopOptionsViewHolder extends BaseViewHolder<PopOptionsBtnBean> {
    
    private ImageView ivIcon;
    private TextView tvLabel;
    /**
     * Target of the most recent icon load, kept so that the next setData call can clear it.
     */
    private SimpleTarget<Bitmap> iconTarget;

    public PopOptionsViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_pop_options);
        LinearLayout llContainer = $(R.id.ll_container);
        ivIcon = $(R.id.iv_icon);
        tvLabel = $(R.id.tv_label);

        llContainer.setBackgroundColor(Style.white1);
        tvLabel.setTextColor(Style.gray1);
        tvLabel.setTextSize(SkbApp.style.fontsize(30, false));
    }

    @Override
    public void setData(PopOptionsBtnBean data) {
        super.setData(data);
        //设置icon和text数据
        String iconUrl = SkbApp.style.iconStr(data.icon);
        tvLabel.setText(data.text);
        // Clearing the earlier target cancels its pending load, so a bitmap meant for a previously
        // bound item cannot reach ivIcon after this rebind.
        if (iconTarget != null) {
            Glide.clear(iconTarget);
        }
        iconTarget = Glide.with(SkbApp.getmContext()).load(iconUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                ivIcon.setImageDrawable(tint_drawable);
            }
        });
    }
}
