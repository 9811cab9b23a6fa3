/*
 * Shows the wallet page. initView binds the views and applies fixed colours and font sizes, and
 * doBusiness starts unit-data construction. onConstructUnitData then receives the unit data as a
 * JSON string, reads "data.pages.main" to fill the top bar, the balance area, two secondary amount
 * rows and the recharge and coupon controls, and keeps "data.pages.detail" for later. The command
 * types and params it stores are run through Pdu.cmd by onClick and onBackPressed. Until
 * onConstructUnitData has run, those stored fields are still null.
 */
package cn.net.elvitor.doctor.units.user_wallet.page;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.adapter.RotateTransformation;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.widgets.StateButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class UserWalletActivity extends BaseActivity {


    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.activity_user_wallet)
    LinearLayout activityMyWallet;
    @BindView(R.id.btn_balance)
    StateButton btnBalance;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.tv_currency)
    TextView tvCurrency;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.tv_money2)
    TextView tvMoney2;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.tv_label3)
    TextView tvLabel3;
    @BindView(R.id.tv_money3)
    TextView tvMoney3;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.iv_arrow_r)
    ImageView ivArrowR;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_coupon_label)
    TextView tvCouponLabel;
    /**
     * The command type and param fields are filled only by onConstructUnitData and stay null
     * before it runs.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    private String coupon_cmdType;
    private String coupon_param;
    private String recharge_cmdType;
    private String recharge_param;
    /**
     * Holds the raw "data.pages.detail" JSON string, which is passed on unparsed as the
     * "page_detail" extra to UserWalletDetailActivity.
     */
    private String page_detail;

    /**
     * Reads nothing from the bundle; all page content comes later through onConstructUnitData.
     */
    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_wallet;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // Must run before any bound field is touched, because it fills every @BindView field and
        // wires the @OnClick handler.
        ButterKnife.bind(this, view);

        //增加固定的样式配置

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityMyWallet.setBackgroundColor(Style.white1);
        // The right side of the top bar shows text, not an icon, so the image is hidden and the
        // text view is forced visible.
        ivTopbarRight.setVisibility(View.GONE);
        tvTopbarRight.setVisibility(View.VISIBLE);
        tvTopbarRight.setTextSize(SkbApp.style.fontsize(32, false));

        // Builds three colours, themeA1 followed by gray3 twice, in the state order that
        // DrawableUtil.createColorStateList assigns.
        ColorStateList colorStateList = DrawableUtil.createColorStateList(Style.themeA1, Style.gray3, Style.gray3);


        tvTopbarRight.setTextColor(colorStateList);

        tvLabel.setTextColor(Style.gray2);
        tvLabel.setTextSize(SkbApp.style.fontsize(28, false));
        tvCurrency.setTextColor(Style.themeA1);
        tvCurrency.setTextSize(SkbApp.style.fontsize(28, false));
        tvMoney.setTextColor(Style.themeA1);
        // The balance uses font size 90 against 28 for every other label here, so it is the
        // dominant figure on the page.
        tvMoney.setTextSize(SkbApp.style.fontsize(90, false));
        tvLabel2.setTextColor(Style.gray2);
        tvLabel2.setTextSize(SkbApp.style.fontsize(28, false));
        tvMoney2.setTextColor(Style.black1);
        tvMoney2.setTextSize(SkbApp.style.fontsize(28, false));
        tvLabel3.setTextColor(Style.gray2);
        tvLabel3.setTextSize(SkbApp.style.fontsize(28, false));
        tvMoney3.setTextColor(Style.black1);
        tvMoney3.setTextSize(SkbApp.style.fontsize(28, false));
        // Each state call passes three colours in the same order as the colour list above: themeA1
        // then themeA2 twice for the background, and white1 then themeA3 twice for the text.
        btnBalance.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnBalance.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
        tvCouponLabel.setTextColor(Style.themeA1);
        tvCouponLabel.setTextSize(SkbApp.style.fontsize(28, false));


    }

    @Override
    public void doBusiness() {
        constructUnitData();

    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String resData) {
        // Every later lookup uses a dotted path into this object, for example "data.pages.main"
        // reaches data → pages → main.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);

        //获取页面“主要”信息
        String page_mian = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main");
        //获取页面“详情”信息
        page_detail = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.detail");
        //获取返回“按钮”
        JSONObject pageMianJsonObj = JsonUtil.toJSONObject(page_mian);
        // These two values serve both the top-bar back button and the system back key, so both
        // actions run the same command.
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pageMianJsonObj, "topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pageMianJsonObj, "topbar.btn_left.cmd_click.param");
        String topbar_title = JsonUtil.getJsonData(pageMianJsonObj, "topbar.title");
        tvTopbarTitle.setText(topbar_title);
        String btn_left_icon = JsonUtil.getJsonData(pageMianJsonObj, "topbar.btn_left.icon");
        // The icon string passes through style.iconStr first, and this resolved value is reused
        // below as the Glide source for the right arrow.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        String btn_right_text = JsonUtil.getJsonData(pageMianJsonObj, "topbar.btn_right.text");
        tvTopbarRight.setText(btn_right_text);

        //解析area1
        String currency = JsonUtil.getJsonData(pageMianJsonObj, "area1.currency");
        String label = JsonUtil.getJsonData(pageMianJsonObj, "area1.label");
        String money = JsonUtil.getJsonData(pageMianJsonObj, "area1.money");
        // Each amount passes through Pdu.dp.str before display, here and for the two area2 rows.
        money = Pdu.dp.str(money);
        tvLabel.setText(label);
        tvCurrency.setText(currency);
        tvMoney.setText(money);
        //解析area2

        String area2 = JsonUtil.getJsonData(pageMianJsonObj, "area2");
        // area2 must be a JSON array with at least two objects, because indexes 0 and 1 are read
        // with no size check.
        JSONArray area2JsonArray = JsonUtil.toJSONArray(area2);
        JSONObject area2JsonObj = area2JsonArray.getJSONObject(0);
        String currency2 = area2JsonObj.getString("currency");
        String label2 = area2JsonObj.getString("label");
        String money2 = area2JsonObj.getString("money");
        money2 = Pdu.dp.str(money2);
        tvLabel2.setText(label2);
        // The currency is joined straight to the amount with no space, so currency "¥" and money
        // "12.00" display as "¥12.00".
        tvMoney2.setText(currency2 + money2);
        JSONObject area2JsonObj2 = area2JsonArray.getJSONObject(1);
        String currency3 = area2JsonObj2.getString("currency");
        String label3 = area2JsonObj2.getString("label");
        String money3 = area2JsonObj2.getString("money");
        money3 = Pdu.dp.str(money3);
        tvLabel3.setText(label3);
        tvMoney3.setText(currency3 + money3);
        //解析btnlist
        String btnlist = JsonUtil.getJsonData(pageMianJsonObj, "btnlist");
        // btnlist is read as an object keyed by button name, with "recharge" and "coupon" each
        // holding a label and a cmd_click command.
        JSONObject btnlistJsonObj = JsonUtil.toJSONObject(btnlist);
        coupon_cmdType = JsonUtil.getJsonData(btnlistJsonObj, "coupon.cmd_click.cmdType");
        coupon_param = JsonUtil.getJsonData(btnlistJsonObj, "coupon.cmd_click.param");
        recharge_cmdType = JsonUtil.getJsonData(btnlistJsonObj, "recharge.cmd_click.cmdType");
        recharge_param = JsonUtil.getJsonData(btnlistJsonObj, "recharge.cmd_click.param");
        String recharge_label = JsonUtil.getJsonData(btnlistJsonObj, "recharge.label");
        // The recharge label goes on the StateButton, and the coupon label goes on the text view
        // inside the coupon area.
        btnBalance.setText(recharge_label);

        String coupon_label = JsonUtil.getJsonData(btnlistJsonObj, "coupon.label");
        tvCouponLabel.setText(coupon_label);

        // Loads the same resolved back icon, turns it 180 degrees with RotateTransformation and
        // tints it themeA1, so the arrow beside the coupon label is the back icon turned around.
        Glide.with(SkbApp.getmContext())
                .load(btn_left_icon)
                .asBitmap()
                .transform(new RotateTransformation(this, 180))
                .into(new SimpleTarget<Bitmap>() {
                          @Override
                          public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                              // Runs once the bitmap is ready. The bitmap is wrapped as a Drawable
                              // because tintDrawable takes a Drawable and not a Bitmap.
                              Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                              Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                              ivArrowR.setImageDrawable(tint_drawable);
                          }
                      }

                );


    }

    /**
     * parm is ignored; the page is always rebuilt from the LOCAL unit data through
     * constructUnitData(LOCAL).
     */
    @Override
    public void reload(String parm) {
        this.constructUnitData(LOCAL);

    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right, R.id.btn_balance, R.id.ll_area_coupon})
    public void onClick(View view) {
        // The cases cover the same four ids as @OnClick above, so no other view reaches this
        // switch.
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.btn_balance:
                Pdu.cmd.run(this, recharge_cmdType, recharge_param);
                break;
            case R.id.ll_area_coupon:
                Pdu.cmd.run(this, coupon_cmdType, coupon_param);
                break;
            case R.id.ll_topbar_right:
                // The right top-bar button runs no server command. It opens the detail page
                // directly and passes the unit plus the saved detail JSON.
                Intent intent = new Intent(this, UserWalletDetailActivity.class);
                intent.putExtra("unit", unit);
                intent.putExtra("page_detail", page_detail);
                startActivity(intent);
                break;
        }
    }

    /**
     * super.onBackPressed is not called, so the default finish does not happen here; back only
     * runs the same command as the top-bar left button.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }
}
