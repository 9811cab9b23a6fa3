/*
 * Renders one row of the feedback contact list: an icon, a label, a value and an action button
 * whose visibility and behaviour depend on the row's type string. setData stores the bean that the
 * button's click listener reads later. It also starts a Glide bitmap load into a tinted ImageView
 * and sets the texts and the button. A click on a "qq", "qq_group" or "tel" row starts an external
 * activity built from the bean's fields. Any other type does nothing.
 */
package cn.net.elvitor.doctor.units.user_feedback.viewholder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.units.user_feedback.model.FeedbackBtnBean;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.widgets.StateButton;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserFeedbackViewHolder extends BaseViewHolder<FeedbackBtnBean> {

    private ImageView ivIcon;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private StateButton btn;
    private LinearLayout itemFeedbackBtn;
    /**
     * The bean of the last setData call; the click listener reads it at click time, so it reflects
     * the row the recycled holder now shows.
     */
    private FeedbackBtnBean data;
    /**
     * The current Glide target, kept so that rebinding can cancel the previous load and an earlier
     * slow load cannot overwrite a newer icon.
     */
    private SimpleTarget<Bitmap> iconTarget;

    public UserFeedbackViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_feedback_btn);

        ivIcon = $(R.id.iv_icon);
        tvTitle = $(R.id.tv_title);
        tvSubtitle = $(R.id.tv_subtitle);
        btn = $(R.id.btn);
        itemFeedbackBtn = $(R.id.item_feedback_btn);

        // Styling set here happens once per holder, since it is the same for every row.
        itemFeedbackBtn.setBackgroundColor(Style.white1);
        tvTitle.setTextColor(Style.gray2);
        tvSubtitle.setTextColor(Style.gray1);
        tvTitle.setTextSize(SkbApp.style.fontsize(28,false));
        tvSubtitle.setTextSize(SkbApp.style.fontsize(30,false));
        btn.setTextSize(SkbApp.style.fontsize(30,false));

        // All three state colors are Style.gray2, so the button's stroke and text look the same in
        // every state it distinguishes.
        int mTextColor = Style.gray2;
        int colorP = Style.gray2;
        int colorH = Style.gray2;

        btn.setStateStrokeColor(mTextColor,colorP,colorH);
        btn.setStateTextColor(mTextColor,colorP,colorH);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types without a case here, such as "weixin" or "mail", do nothing on click.
                switch (data.type) {
                    case "qq": {
                        // The row's value is appended as the uin query parameter exactly as given,
                        // with no encoding.
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + data.value;
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                        break;

                    case "qq_group": {
                        // Uses the nested data.data.androidkey rather than the displayed value as
                        // the group key.
                        joinQQGroup(data.data.androidkey);
                    }
                        break;

                    case "tel": {
                        callPhone(data.value);
                    }
                        break;
                }
            }
        });
    }

    @Override
    public void setData(FeedbackBtnBean data) {
        super.setData(data);
        this.data= data;

        // The icon name is turned into a loadable URL through the app's style object.
        String iconUrl = SkbApp.style.iconStr(data.icon);
        // Cancels the load that was started for the previous bean before a new one starts.
        if (iconTarget != null) {
            Glide.clear(iconTarget);
        }
        iconTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // The bitmap is converted to a Drawable and tinted gray2, so every icon matches
                // the title color whatever its source colors.
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                ivIcon.setImageDrawable(tint_drawable);
            }
        };
        Glide.with(ivIcon.getContext()).load(iconUrl).asBitmap().into(iconTarget);

        tvTitle.setText(data.label);
        // The subtitle shows the same raw value that the "qq" and "tel" actions use as the chat id
        // or phone number.
        tvSubtitle.setText(data.value);

        // INVISIBLE rather than GONE keeps the button's space, so rows stay aligned. A type with
        // no case here keeps whatever visibility and text the recycled holder last had.
        switch (data.type) {
            case "weixin": {
                btn.setVisibility(View.INVISIBLE);
            }
            break;

            case "qq": {
                btn.setVisibility(View.VISIBLE);
                btn.setText(data.btn);
            }
            break;

            case "qq_group": {
                btn.setVisibility(View.VISIBLE);
                btn.setText(data.btn);
            }
            break;

            case "mail": {
                btn.setVisibility(View.INVISIBLE);
            }
            break;

            case "tel": {
                btn.setVisibility(View.VISIBLE);
                btn.setText(data.btn);
            }
            break;
        }
    }

    /**
     * Appends key to a fixed, already percent-encoded URL parameter. If the launch throws, it
     * shows an alert and returns false. The click handler ignores the return value.
     */
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            getContext().startActivity(intent);
            return true;
        } catch (Exception e) {
            Alert.open("未安装手Q或安装的版本不支持");
            return false;
        }
    }

    public void callPhone(String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in. For example, "123" becomes
        // "tel:123" and the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        getContext().startActivity(intent);
    }
}
