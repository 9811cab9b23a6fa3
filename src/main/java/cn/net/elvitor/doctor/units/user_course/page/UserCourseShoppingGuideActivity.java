/*
 * Shows a course's purchase guide: course info, coupon strip, tags, a prompt, paged intro content,
 * and a bottom bar whose label, text and command depend on the user's standing. initData fixes
 * font sizes. initView binds and styles views and builds the popup list of purchase cases.
 * onConstructUnitData then reads the page configuration JSON and the course record from Pdu.dp and
 * fills everything in. The state it leaves in fields (usability, productNo, caseId, the buy
 * command, isQualified, isExistVirtualGoods) is what onClick, reload and onItemClick act on later,
 * so a rebuild changes how those handlers behave. Coupon claims, virtual-goods submission and
 * course unlocking each go through an Api request whose callback updates or rebuilds the page.
 */
package cn.net.elvitor.doctor.units.user_course.page;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.IntroBean;
import cn.net.elvitor.doctor.model.ShoppingGuideCaseBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.ui.adapter.RotateTransformation;
import cn.net.elvitor.doctor.ui.adapter.ShoppingGuideCaseAdapter;
import cn.net.elvitor.doctor.ui.adapter.ShoppingGuidePagerAdapter;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.coupon_my.model.MyCouponModel;
import cn.net.elvitor.doctor.units.exer_chapter.model.BlockEvent;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.EasyShapeUtils;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;
import cn.net.elvitor.doctor.widgets.ScrollableHelper;
import cn.net.elvitor.doctor.widgets.ScrollableLayout;
import cn.net.elvitor.doctor.widgets.StateButton;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen for one course, keyed by the "no" in unit.constructParam; also the click listener for
 * rows of the purchase-case list shown in the popup.
 */
public class UserCourseShoppingGuideActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {


    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.iv_icon1)
    ImageView ivIcon1;
    @BindView(R.id.tv_label1)
    TextView tvLabel1;
    @BindView(R.id.iv_icon2)
    ImageView ivIcon2;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.activity_user_course_shopping_guide)
    RelativeLayout activityUserCourseShoppingGuide;
    @BindView(R.id.ll_coupons)
    LinearLayout llCoupons;
    @BindView(R.id.ll_area_info)
    LinearLayout llAreaInfo;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.ll_prompt)
    LinearLayout llPrompt;
    @BindView(R.id.blank_line)
    View blankLine;
    @BindView(R.id.ll_area_buy_left)
    LinearLayout llAreaBuyLeft;
    @BindView(R.id.sl_root)
    ScrollableLayout slRoot;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.ll_area_buy)
    LinearLayout llAreaBuy;
    @BindView(R.id.iv_coupons)
    ImageView ivCoupons;
    @BindView(R.id.tv_coupons_desc)
    TextView tvCouponsDesc;
    @BindView(R.id.tv_get_coupon)
    TextView tvGetCoupon;
    @BindView(R.id.blank_line_topline)
    View blankLineTopline;
    @BindView(R.id.area_buy_underline)
    View areaBuyUnderline;
    @BindView(R.id.tv_buy_info)
    TextView tvBuyInfo;
    @BindView(R.id.btn_buy)
    StateButton btnBuy;
    @BindView(R.id.iv_arrow_t)
    ImageView ivArrowT;
    @BindView(R.id.blank_line_underline)
    View blankLineUnderline;
    @BindView(R.id.ll_area_buy_left2)
    LinearLayout llAreaBuyLeft2;
    @BindView(R.id.tv_buy_info2)
    TextView tvBuyInfo2;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.iv_prompt)
    ImageView ivPrompt;
    @BindView(R.id.ll_prompt_bg)
    LinearLayout llPromptBg;
    @BindView(R.id.tv_subtitlev)
    View tv_subtitlev;
    /**
     * Filled from the page configuration's btn_right.unlock entry on every build; unlockText is
     * the button label used when a qualified user sees a "share" course.
     */
    private String unlockCmd;
    private String unlockParam;
    private String unlockText;
    /**
     * Icon URL for "back", loaded once in initView and rotated to serve as the buy-area arrow.
     */
    private String back_url;

    /**
     * Bottom popup that holds ervCase; it is created once in initView and toggled from the
     * buy-left area.
     */
    private PopupWindow popupWindow;
    private ShoppingGuidePagerAdapter guidePagerAdapter;
    private ShoppingGuideCaseAdapter caseAdapter;
    private EasyRecyclerView ervCase;
    /**
     * Command run both by the top bar's left button and by the hardware back key, so both always
     * act the same.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    /**
     * Command for the buy button, chosen by onConstructUnitData per mode. It stays null in the
     * qualified virtual-goods mode, where the click opens the detail screen instead.
     */
    private String buy_btn_right_cmdType;
    private String buy_btn_right_param;
    /**
     * Text sizes from the app style for the design sizes 22 to 36, passed straight to setTextSize.
     */
    private int sp22;
    private int sp24;
    private int sp32;
    private int sp36;
    /**
     * The course's "associated_no". It names the identity text in Pdu.dp, and the buy param
     * receives it, or null when it is empty.
     */
    private String productNo = "";
    /**
     * Id of the purchase case last shown in tvBuyInfo; setAreaBuyInfo sets it, and the product buy
     * param sends it as "case".
     */
    private String caseId = "";
    /**
     * Course's "usability" value; the code branches on "free", "share" and "identity", and any
     * other value falls to the default product path.
     */
    private String usability;
    /**
     * Currency prefix from the config, used as the leading part of every price built in
     * setAreaBuyInfo and handed to the case adapter.
     */
    private String area_case_currency = "";
    private String coupontext;
    private String iconCoupons;//优惠券图标
    /**
     * Coupon code and usage condition from the course's coupon_got object; submit_buy_coupon sends
     * both.
     */
    private String c_no;//优惠券编号
    private String limit;//优惠券的使用条件
    private MyCouponModel model;
    /**
     * Whether the coupon is already owned; it stops repeat claims, and only the model check after
     * a build or a claim changes it.
     */
    private boolean isGetCoupon = false;//是否已领取优惠券
    /**
     * Pixel versions of the sp sizes, needed because AbsoluteSizeSpan(int) measures in pixels, not
     * sp.
     */
    private int px22;
    private int px24;
    private int px36;
    /**
     * Result of the "course" qualification check, taken on each build; buy clicks and reload
     * branch on it.
     */
    private boolean isQualified;
    /**
     * The course number from unit.constructParam, reused as the key for the course record, the
     * qualification checks, the share URL and the share or unlock params.
     */
    private String no;
    /**
     * Set only when isQualified holds; when true, the buy button opens the detail screen instead
     * of running a command.
     */
    private boolean isExistVirtualGoods;


    @Override
    public void initData(Bundle savedInstanceState) {
        // Sizes are resolved once here, so initView and onConstructUnitData must run after this
        // method to use them.
        sp22 = SkbApp.style.fontsize(22, false);
        sp24 = SkbApp.style.fontsize(24, false);
        sp32 = SkbApp.style.fontsize(32, false);
        sp36 = SkbApp.style.fontsize(36, false);
        // Converted for spans only. 32 has no pixel twin because no span in setAreaBuyInfo uses
        // it.
        px22 = DensityUtil.sp2px(this, sp22);
        px24 = DensityUtil.sp2px(this, sp24);
        px36 = DensityUtil.sp2px(this, sp36);
        back_url = SkbApp.style.icon("back");
        // Used only for checkPossessCoupon, both at build time and after a successful claim.
        model = new MyCouponModel();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_course_shopping_guide;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding has to come before any view field is touched below. The EventBus registration
        // lets onEvent receive BlockEvent and is undone in onDestroy.
        ButterKnife.bind(this, contentView);
        EventBus.getDefault().register(this);
        //设置topbar的样式
        tvTopbarTitle.setTextSize(sp36);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        //设置页面的样式
        activityUserCourseShoppingGuide.setBackgroundColor(Style.gray6);
        //设置area_info样式
        llAreaInfo.setBackgroundColor(Style.white1);
        /*设置area_info文字样式*/
        //设置课程名称的样式
        tvTitle.setTextSize(sp32);
        tvTitle.setTextColor(Style.gray1);
        //设置课程副标题的样式
        tvSubtitle.setTextSize(sp24);
        tvSubtitle.setTextColor(Style.gray2);
        tvLabel1.setTextSize(sp22);
        tvLabel1.setTextColor(Style.gray2);
        tvLabel2.setTextSize(sp22);
        tvLabel2.setTextColor(Style.gray2);
        //设置提示的样式
        tvPrompt.setTextSize(sp22);
        tvPrompt.setTextColor(Style.gray1);
        tvBuyInfo2.setTextSize(sp36);
        tvBuyInfo2.setTextColor(Style.red1);
        //设置底部分隔线的样式
        blankLineTopline.setBackgroundColor(Style.gray4);
        blankLine.setBackgroundColor(Style.gray6);
        llPrompt.setBackgroundColor(Style.gray6);
        blankLineUnderline.setBackgroundColor(Style.gray4);
        //设置商品信息线的样式
        areaBuyUnderline.setBackgroundColor(Style.gray4);
        llAreaBuy.setBackgroundColor(Style.white1);
        //设置tabLayout的样式
        stlLabel.setBackgroundColor(Style.white1);
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
        // Tab titles show gray1 normally and themeA1 when selected, matching the indicator colour.
        ColorStateList colorStateList = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setDefaultTabTextColor(colorStateList);
        // Keeps ScrollableLayout's inner scroll target on the fragment of the visible page. The
        // cast requires every fragment in the pager adapter to implement ScrollableContainer.
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                slRoot.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) guidePagerAdapter.getmFragmentList().get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置按钮的样式
        btnBuy.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnBuy.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
        // Loads the back icon, turns it 90 degrees through RotateTransformation, tints it gray2
        // and sets it as the arrow beside the buy area, so the arrow follows the themed back icon.
        Glide.with(SkbApp.getmContext())
                .load(back_url)
                .asBitmap()
                .transform(new RotateTransformation(this, 90))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable1 = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.gray2);
                        ivArrowT.setImageDrawable(tint_drawable);
                    }
                });
        //设置购买弹层的样式
        //获取屏幕的高度
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        // The list view is inflated here and not attached to the layout; the popup below becomes
        // its only host.
        View contentView1 = View.inflate(this, R.layout.view_case_list, null);
        //设置case_list的内容
        ervCase = (EasyRecyclerView) contentView1.findViewById(R.id.erv_case);
        ervCase.setBackgroundColor(Style.white1);
        // The list is fixed at half the screen height, e.g. a 1920 px screen gives a 960 px list,
        // whatever the number of cases.
        ervCase.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (0.5f * screenHeight)));
        //设置布局管理器
        ervCase.setLayoutManager(new LinearLayoutManager(this));
        //设置分割线的切割
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, DensityUtil.dp2px(this, 0.5f), 0, 0);
        itemDecoration.setDrawHeaderFooter(true);
        ervCase.addItemDecoration(itemDecoration);
        // Full-width popup sized to its content; the 0x80 alpha black background, together with
        // focusable and outside-touchable, lets a tap outside close it.
        popupWindow = new PopupWindow(contentView1,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        // 设置PopupWindow可获得焦点
        popupWindow.setFocusable(true);
        // 设置PopupWindow可能点击外边消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.setting_anim);
        // Opening the popup dims the window to alpha 0.5 in onClick; this resets it to 1.0 however
        // the popup is closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
        // Keeps up to five pages on each side of the current one alive, so the intro fragments the
        // scroll helper points at are not torn down while paging.
        vpContent.setOffscreenPageLimit(5);

    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(final String pbUnitData, boolean isServerData, String serverResData) {
        // Values are read by dotted path from the configuration; everything under data.pages.buy
        // drives labels, icons and commands.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pbUnitData);
        unlockCmd = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_buy.btn_right.unlock.cmd_click.cmdType");
        unlockParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_buy.btn_right.unlock.cmd_click.param");
        unlockText = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_buy.btn_right.unlock.label");
        // Stored for onClick and onBackPressed rather than used here.
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_left.cmd_click.param");
        //设置title
        String topbar_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.title");
        tvTopbarTitle.setText(topbar_title);
        //设置左边按钮的图标
        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        //设置右边按钮的图标
        String btn_right_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_right.icon");
        btn_right_icon = SkbApp.style.iconStr(btn_right_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        CommonUtil.bindImgWithColor(btn_right_icon, Style.gray2, ivTopbarRight);
        //设置课程的信息
        no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
        String courseData = Pdu.dp.get("p.course." + no);
        JSONObject courseDataJsonObj = JsonUtil.toJSONObject(courseData);
        if (courseDataJsonObj != null) {
            productNo = JsonUtil.getJsonData(courseDataJsonObj, "associated_no");
            String name = JsonUtil.getJsonData(courseDataJsonObj, "name");
            tvTitle.setText(name);
            String subtitle = JsonUtil.getJsonData(courseDataJsonObj, "subtitle");
            tvSubtitle.setText(subtitle);
            // An empty subtitle hides the subtitle text and shows the tv_subtitlev view in its
            // place.
            if (subtitle.equals("")) {
                tvSubtitle.setVisibility(View.GONE);
                tv_subtitlev.setVisibility(View.VISIBLE);
            }
            // getBooleanValue yields false when "coupon" is absent, so a missing flag hides the
            // coupon tag.
            boolean isCoupon = courseDataJsonObj.getBooleanValue("coupon");
            if (isCoupon) {
                tvLabel1.setVisibility(View.VISIBLE);
                ivIcon1.setVisibility(View.VISIBLE);
                //获取优惠券的图标
                String tagCouponIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.tags.coupon.icon");
                tagCouponIcon = SkbApp.style.iconStr(tagCouponIcon);
                //获取优惠券的label
                String tagCouponLabel = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.tags.coupon.label");
                tvLabel1.setText(tagCouponLabel);
                CommonUtil.bindImgWithColor(tagCouponIcon, Style.gray2, ivIcon1);
            } else {
                tvLabel1.setVisibility(View.GONE);
                ivIcon1.setVisibility(View.GONE);
            }
            // The coupon strip appears only when the course has a coupon_got object. Its code and
            // limit are kept for submit_buy_coupon, and ownership is checked locally to choose
            // between "已领取" and the configured claim text.
            JSONObject couponsObject = courseDataJsonObj.getJSONObject("coupon_got");
            if (couponsObject != null) {
                coupontext = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.coupons.text");
                iconCoupons = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.coupons.icon");
                llCoupons.setVisibility(View.VISIBLE);
                iconCoupons = SkbApp.style.iconStr(iconCoupons);
                CommonUtil.bindImgWithColor(iconCoupons, Style.white1, ivCoupons);
                tvCouponsDesc.setText(couponsObject.getString("text"));
                tvGetCoupon.setTextColor(Style.themeA1);
                EasyShapeUtils.setShapeCorner_Color(llCoupons, Style.themeA1, DensityUtil.dp2px(this, 2));
                EasyShapeUtils.setShapeCorner_Color(tvGetCoupon, Style.white1, DensityUtil.dp2px(this, 6));
                c_no = couponsObject.getString("c_no");
                limit = couponsObject.getString("limit");
                isGetCoupon = model.checkPossessCoupon(c_no);
                if (isGetCoupon) {
                    tvGetCoupon.setText("已领取");
                } else {
                    tvGetCoupon.setText(coupontext);
                }
            } else {
                llCoupons.setVisibility(View.GONE);
            }
            boolean isExpress = courseDataJsonObj.getBooleanValue("express");
            if (isExpress) {
                tvLabel2.setVisibility(View.VISIBLE);
                ivIcon2.setVisibility(View.VISIBLE);
                String tagExpressIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.tags.express.icon");
                tagExpressIcon = SkbApp.style.iconStr(tagExpressIcon);
                String tagExpressLabel = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.tags.express.label");
                tvLabel2.setText(tagExpressLabel);
                CommonUtil.bindImgWithColor(tagExpressIcon, Style.gray2, ivIcon2);
            } else {
                tvLabel2.setVisibility(View.GONE);
                ivIcon2.setVisibility(View.GONE);
            }
            //判定这一块是否显示
            if (!isCoupon && !isExpress) {
                llCoupon.setVisibility(View.GONE);
            }
            //设置提示框的样式
            String prompt = courseDataJsonObj.getString("prompt");
            // A non-empty prompt replaces the three separator lines with the prompt box; its
            // background image is loaded as a bitmap and set once ready.
            if (prompt != null && !prompt.equals("")) {
                llPrompt.setVisibility(View.VISIBLE);
                blankLineTopline.setVisibility(View.GONE);
                blankLine.setVisibility(View.GONE);
                blankLineUnderline.setVisibility(View.GONE);
                tvPrompt.setText(prompt);
                String promptIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.prompt.icon_prompt");
                promptIcon = SkbApp.style.iconStr(promptIcon);
                String promptBgIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.prompt.icon_backgroud");
                promptBgIcon = SkbApp.style.iconStr(promptBgIcon);
                CommonUtil.bindImgWithColor(promptIcon, Style.themeA1, ivPrompt);
                Glide.with(SkbApp.getmContext())
                        .load(promptBgIcon)
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                                llPromptBg.setBackground(drawable);
                            }
                        });

            }
            // Runs after the prompt block on purpose: when both tags are present the prompt is
            // hidden again even if the course has one, and the blank line comes back.
            if (isCoupon && isExpress) {
                llPrompt.setVisibility(View.GONE);
                blankLine.setVisibility(View.VISIBLE);
            }
            //设置selected_area的样式
            //设置selected_area的title
            final String area_case_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_case.title");
            final String area_case_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_case.icon");
            area_case_currency = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_case.currency");
            //设置selected_area的列表
            if (caseAdapter == null) {
                caseAdapter = new ShoppingGuideCaseAdapter(this, area_case_icon, area_case_currency);
                ervCase.setAdapter(caseAdapter);
            } else {
                caseAdapter.notifyDataSetChanged();
            }
            //设置列表的点击事件
            caseAdapter.setOnItemClickListener(this);
            //添加header
            caseAdapter.removeAllHeader();
            caseAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    View head_view = View.inflate(parent.getContext(), R.layout.view_header_case, null);
                    TextView tvHeadTitle = (TextView) head_view.findViewById(R.id.tv_head_title);
                    tvHeadTitle.setText(area_case_title);
                    tvHeadTitle.setTextColor(Style.black1);
                    tvHeadTitle.setTextSize(SkbApp.style.fontsize(36, false));
                    return head_view;
                }

                @Override
                public void onBindView(View headerView) {
                    // Stops parents from intercepting touches on the header when it is bound.
                    ViewGroup mParentVg = (ViewGroup) headerView;
                    mParentVg.requestDisallowInterceptTouchEvent(true);
                }
            });
            //设置下面的导航
            JSONArray introJsonArr = courseDataJsonObj.getJSONArray("intro");
            if (introJsonArr != null) {
                List<IntroBean> introBeanList = introJsonArr.toJavaList(IntroBean.class);
                if (introBeanList.size() <= 1) {
                    stlLabel.setVisibility(View.GONE);
                } else {
                    stlLabel.setVisibility(View.VISIBLE);
                }
                if (introBeanList.size() > 0) {
                    if (guidePagerAdapter == null) {
                        guidePagerAdapter = new ShoppingGuidePagerAdapter(getSupportFragmentManager(), introBeanList);
                        vpContent.setAdapter(guidePagerAdapter);
                    } else {
                        guidePagerAdapter.setNewData(introBeanList);
                    }
                    stlLabel.setViewPager(vpContent);
                    slRoot.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) guidePagerAdapter.getmFragmentList().get(0));
                } else {
                    slRoot.requestScrollableLayoutDisallowInterceptTouchEvent(true);
                }
            }

            //判断设置购买区域的显示
            usability = JsonUtil.getJsonData(courseDataJsonObj, "usability");
            String btn_right = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_buy.btn_right");
            String text_left = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_buy.text_left");

            JSONObject btnRightJsonObj = JsonUtil.toJSONObject(btn_right);
            JSONObject textLeftJsonObj = JsonUtil.toJSONObject(text_left);
            String text1 = JsonUtil.getJsonData(textLeftJsonObj, "can_use.text1");
            String text2 = JsonUtil.getJsonData(textLeftJsonObj, "can_use.text2");
            String text3 = JsonUtil.getJsonData(textLeftJsonObj, "can_use.text3");

            // Both checks take the resource type "course" and this course's no.
            isQualified = CommonUtil.checkQualification("course", no);
            if (isQualified) {
                isExistVirtualGoods = CommonUtil.checkVirtualGoods("course", no);
                // INVISIBLE rather than GONE keeps the hidden price area's space, so the bar's
                // layout does not shift between modes.
                if (isExistVirtualGoods) {
                    llAreaBuyLeft.setVisibility(View.INVISIBLE);
                    llAreaBuyLeft2.setVisibility(View.VISIBLE);
                    // Only non-free courses show text3; for free ones tvBuyInfo2 keeps whatever
                    // text it had.
                    if (!"free".equals(usability)) {
                        setAreaBuyInfo2(text3);
                    }
                    // No command is assigned in this mode; onClick opens UserCourseDetailActivity
                    // instead.
                    String buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "has_buy.label");
                    btnBuy.setText(buy_btn_right_label);
                } else {
                    // can_use sets the default label and command first, and the switch below may
                    // override them for "share".
                    llAreaBuyLeft.setVisibility(View.INVISIBLE);
                    llAreaBuyLeft2.setVisibility(View.VISIBLE);
                    buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "can_use.cmd_click.cmdType");
                    buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "can_use.cmd_click.param");
                    String buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "can_use.label");
                    btnBuy.setText(buy_btn_right_label);
                    // A usability outside these three cases keeps the can_use label and command
                    // and leaves tvBuyInfo2 unchanged.
                    switch (usability) {
                        case "free":
                            setAreaBuyInfo2(text1);
                            break;
                        // For a qualified share course, the unlock command replaces can_use;
                        // onClick later adds no to its param through genNoParam.
                        case "share":
                            setAreaBuyInfo2(text1);
                            btnBuy.setText(unlockText);
                            buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "unlock.cmd_click.cmdType");
                            buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "unlock.cmd_click.param");
                            break;
                        case "identity":
                            // The identity name comes from Pdu.dp and is joined to text2 with no
                            // separator, e.g. name "A" and text2 " B" give "A B".
                            String leftText = Pdu.dp.get("p.identity." + productNo + ".name");
                            setAreaBuyInfo2(leftText + text2);
                            break;
                    }
                }
            } else {
                // Users without qualification on an identity course are sent to the identity
                // command; productNo is added to its param at click time.
                if ("identity".equals(usability)) {
                    llAreaBuyLeft.setVisibility(View.INVISIBLE);
                    llAreaBuyLeft2.setVisibility(View.VISIBLE);
                    String leftText = Pdu.dp.get("p.identity." + productNo + ".name");
                    setAreaBuyInfo2(leftText + text2);
                    buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "identity.cmd_click.cmdType");
                    buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "identity.cmd_click.param");
                    String buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "identity.label");
                    btnBuy.setText(buy_btn_right_label);
                } else {
                    // The price area shows the selected case; the popup list that feeds it is
                    // replaced with the course's case_list.
                    llAreaBuyLeft.setVisibility(View.VISIBLE);
                    llAreaBuyLeft2.setVisibility(View.INVISIBLE);
                    String case_list = JsonUtil.getJsonData(courseDataJsonObj, "case_list");
                    if (!TextUtils.isEmpty(case_list)) {
                        JSONArray caseJsonArr = JsonUtil.toJSONArray(case_list);
                        List<ShoppingGuideCaseBean> caseBeanList = caseJsonArr.toJavaList(ShoppingGuideCaseBean.class);
                        caseAdapter.clear();
                        caseAdapter.addAll(caseBeanList);
                        // Each bean marked default is passed to setAreaBuyInfo, so with several
                        // the last one wins. With none, caseId and the price text keep their
                        // earlier values.
                        for (ShoppingGuideCaseBean bean : caseBeanList) {
                            if (bean.defaultX) {
                                setAreaBuyInfo(bean);
                            }
                        }
                    }

                    // Share courses use the unlock command even without qualification; others use
                    // the product command, whose param receives product and case at click time.
                    if ("share".equals(usability)) {
                        buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "unlock.cmd_click.cmdType");
                        buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "unlock.cmd_click.param");
                        String buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "unlock.label");
                        btnBuy.setText(buy_btn_right_label);
                    } else {
                        buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "product.cmd_click.cmdType");
                        buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "product.cmd_click.param");
                        String buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "product.label");
                        btnBuy.setText(buy_btn_right_label);
                    }
                }
            }
        }
    }

    /**
     * Shows one case's price in the buy bar and records its id in caseId, which the product buy
     * param later sends.
     */
    private void setAreaBuyInfo(ShoppingGuideCaseBean bean) {
        LogUtil.e("读取信息：" + bean.toString());
        caseId = bean.id;
        // Each piece sets its spans from a start offset taken just before it is appended, so size
        // and colour cover that piece alone.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int start = ssb.length();
        ssb.append(area_case_currency);
        ssb.setSpan(new AbsoluteSizeSpan(px24), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The amount is split on literal dots; e.g. "99.50" gives "99" at px36 and then "." at
        // px24 and "50" at px22. "99" alone shows no dot, and "99." also shows none because split
        // drops the trailing empty part.
        String[] amountArr = bean.amount.split("\\.");
        for (int i = 0; i < amountArr.length; i++) {
            start = ssb.length();
            if (i == 0) {
                ssb.append(amountArr[i]);
                ssb.setSpan(new AbsoluteSizeSpan(px36), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // Every part after the first gets its own dot, so "1.2.3" comes out as 1.2.3 with
                // the later groups small.
                ssb.append(".");
                ssb.setSpan(new AbsoluteSizeSpan(px24), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                start = ssb.length();
                ssb.append(amountArr[i]);
                ssb.setSpan(new AbsoluteSizeSpan(px22), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // The short name follows after two spaces, in smaller gray2 text, to set it apart from the
        // red price.
        start = ssb.length();
        ssb.append("  " + bean.shortname);
        ssb.setSpan(new AbsoluteSizeSpan(px24), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Style.gray2), start, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        LogUtil.e("信息：" + ssb.toString());
        tvBuyInfo.setText(ssb);
    }

    /**
     * Rebuilds from local data, then either opens the course detail screen (request code 1) for
     * qualified courses that are neither identity nor share, or runs passivecmd.
     */
    @Override
    public void reload(String options) {
        constructUnitData(LOCAL);
        if (isQualified && !"identity".equals(usability) && !"share".equals(usability)) {
            Intent intent = new Intent(this, UserCourseDetailActivity.class);
            intent.putExtra("unit", unit);
            JSONObject constructParamJsonObj = JsonUtil.toJSONObject(unit.constructParam);
            constructParamJsonObj.put("type", isQualified);
            startActivityForResult(intent, 1);

        } else {
            passivecmd();
        }
    }


    /**
     * Handles the top bar buttons, the price area, the buy button and coupon claiming; the buy
     * path reads the state that the last onConstructUnitData left.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.ll_area_buy_left, R.id.btn_buy, R.id.tv_get_coupon, R.id.ll_topbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            // Toggles the case popup from the bottom of the root layout and dims the window while
            // it shows; the dismiss listener undoes the dimming.
            case R.id.ll_area_buy_left:
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(activityUserCourseShoppingGuide, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 0.5f;
                    getWindow().setAttributes(params);
                }
                break;
            // Qualified users either open the detail screen (virtual goods) or run the stored
            // command. Other users get the stored param with the fields for their mode added.
            case R.id.btn_buy:
                if (isQualified) {
                    if (isExistVirtualGoods) {
                        Intent intent = new Intent(this, UserCourseDetailActivity.class);
                        intent.putExtra("unit", unit);
                        JSONObject constructParamJsonObj = JsonUtil.toJSONObject(unit.constructParam);
                        constructParamJsonObj.put("type", isQualified);
                        startActivityForResult(intent, 1);
                    } else {
                        // The rewritten param is stored back into the field, so later clicks start
                        // from the already rewritten value.
                        if ("share".equals(usability)) {
                            buy_btn_right_param = CommonUtil.genNoParam(buy_btn_right_param, no);
                        }
                        Pdu.cmd.run(this, buy_btn_right_cmdType, buy_btn_right_param);
                    }
                } else {
                    // If the stored param is not JSON, the click does nothing. The chained
                    // getJSONObject calls expect both options and options.constructParam to be
                    // present.
                    JSONObject jsonObject = JsonUtil.toJSONObject(buy_btn_right_param);
                    if (jsonObject != null) {
                        JSONObject constructParam = jsonObject.getJSONObject("options").getJSONObject("constructParam");
                        // Identity adds "no" and share adds "cno". Every other mode adds "product"
                        // and "case", with an empty productNo sent as null.
                        if ("identity".equals(usability)) {
                            constructParam.put("no", TextUtils.isEmpty(productNo) ? null : productNo);
                        } else if ("share".equals(usability)) {
                            //重新设置no的值
                            constructParam.put("cno", no);
                        } else {
                            constructParam.put("product", TextUtils.isEmpty(productNo) ? null : productNo);
                            constructParam.put("case", caseId);
                        }
                        String param = jsonObject.toJSONString();
                        Pdu.cmd.run(this, buy_btn_right_cmdType, param);
                    }
                }
                break;
            case R.id.tv_get_coupon://判断优惠券是否已经领取
                // Claims are sent only while the coupon is not owned; once the label reads "已领取",
                // taps are ignored.
                if (!isGetCoupon) {
                    submit_buy_coupon();
                }
                break;
            case R.id.ll_topbar_right:
                //读参数
                JSONObject share_course = Pdu.dp.getJsonObject("c.other.share_config.share_course");
                if (share_course != null) {
                    String cmdType = "openWidget";
                    String content = share_course.getString("content");
                    // The "[title]" placeholder in the configured content is replaced with the
                    // title now shown; the share URL is built from the configured url and no.
                    content = content.replace("[title]", tvTitle.getText().toString());
                    JSONObject js2 = new JSONObject();
                    js2.put("title", share_course.getString("title"));
                    js2.put("description", content);
                    js2.put("thumbUrl", share_course.getString("img"));
                    js2.put("shareUrl", CommonUtil.spellShareUrl(this, share_course.getString("url"), no));

                    JSONObject js = new JSONObject();
                    js.put("widget", "share_page");
                    js.put("options", js2);
                    String param = js.toJSONString();
                    Pdu.cmd.run(this, cmdType, param);
                }

                break;
            default:
                break;
        }
    }

    //提交优惠券购买操作
    private void submit_buy_coupon() {
        // Shows the loading indicator until either callback stops it.
        loading.start();
        // The claim request is the unit's own construct params plus the coupon code and limit.
        JSONObject json = JsonUtil.toJSONObject(unit.constructParam);
        json.put("code", c_no);
        json.put("limit", limit);
        String param = json.toJSONString();
        Api api = new Api(unit.unitKey, "submit_buy_coupon", param, new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean isupdated) {
                loading.finish();
                // A response that is not JSON shows "服务器忙"; a JSON response without rt shows
                // nothing.
                JSONObject jsonObject = JsonUtil.toJSONObject(result);
                if (jsonObject == null) {
                    Alert.open("服务器忙");
                } else {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    if (rt != null) {
                        boolean ss = rt.getBoolean("s");
                        // Success does not flip the label by itself: ownership is checked again
                        // through the model, and the label changes only if the coupon is now
                        // owned.
                        if (ss) {
                            isGetCoupon = model.checkPossessCoupon(c_no);
                            if (isGetCoupon) {
                                tvGetCoupon.setText("已领取");
                            }
                        }
                        // Any message in rt.d is shown, whether the claim succeeded or not.
                        JSONObject dJson = rt.getJSONObject("d");
                        if (dJson != null) {
                            Alert.open(dJson.getString("msg"));
                        }
                    }

                }
            }

            @Override
            public void onError(String message) {
                loading.finish();
                Alert.open("网络错误");
            }
        }, this);
        api.request();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed before the activity goes away, because a popup still showing then
        // would leak its window; unregistering pairs with initView.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called when a row in the popup list is tapped; position indexes the adapter's data list.
     */
    @Override
    public void onItemClick(int position) {
        // Clears the default flag on every case so that only the tapped one stays marked when the
        // list redraws.
        List<ShoppingGuideCaseBean> allData = caseAdapter.getAllData();
        for (ShoppingGuideCaseBean bean : allData
                ) {
            bean.defaultX = false;
        }
        // Updates the price text and caseId, redraws the list, and closes the popup, which also
        // restores the window alpha.
        ShoppingGuideCaseBean item = allData.get(position);
        item.defaultX = true;
        setAreaBuyInfo(item);
        caseAdapter.notifyDataSetChanged();
        popupWindow.dismiss();
    }

    /**
     * Sets the text shown in the second buy-area layout, used by every mode except the case-price
     * mode.
     */
    public void setAreaBuyInfo2(String text) {
        tvBuyInfo2.setText(text);
    }

    /**
     * Submits the course's virtual goods. The activity passed in is cast to this class, so it must
     * be a UserCourseShoppingGuideActivity; its no, unit and loading indicator are used.
     */
    public void submit_user_virtual_goods(final Activity activity) {
        final UserCourseShoppingGuideActivity shoppingGuideActivity = (UserCourseShoppingGuideActivity) activity;
        Map<String, Object> map = new HashMap<>();
        map.put("no", shoppingGuideActivity.no);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(shoppingGuideActivity.unit.unitKey, "submit_user_virtual_goods", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                shoppingGuideActivity.loading.finish();
                JSONObject resultJson = JsonUtil.toJSONObject(success_result);
                // A null response or a missing rt shows "服务器忙" and stops there.
                JSONObject rt = resultJson == null ? null : resultJson.getJSONObject("rt");
                if (rt == null) {
                    Alert.open("服务器忙");
                    return;
                }
                boolean s = rt.getBooleanValue("s");
                // Success rebuilds the page from local data and runs passivecmd; failure shows
                // rt.d.msg when present.
                if (s) {
                    shoppingGuideActivity.constructUnitData(LOCAL);
                    shoppingGuideActivity.passivecmd();
                } else {
                    JSONObject dJson = rt.getJSONObject("d");
                    if (dJson != null) {
                        Alert.open(dJson.getString("msg"));
                    }
                }
            }

            @Override
            public void onError(String failed_result) {
                // Network errors only stop the loading indicator, with no message.
                shoppingGuideActivity.loading.finish();
            }
        }, this);
        shoppingGuideActivity.loading.start();
        api.request();
    }

    /**
     * Back does not call super. It runs the configured top bar command, so leaving the screen
     * depends entirely on that command.
     */
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    /**
     * 订阅监听器
     */
    @Subscribe
    public void onEvent(BlockEvent event) {
        // The event message is taken as the course number to unlock.
        String cno = event.getMessage();
        unlock(cno);
    }

    // 解锁课程，type=unlock_course
    private void unlock(String cno) {
        // Sends the number with type "unlock_course". Unlike the other requests, it shows no
        // loading indicator, and the rebuild calls constructUnitData without LOCAL.
        Map<String, Object> map = new HashMap<>();
        map.put("no", cno);
        map.put("type", "unlock_course");
        String param = new JSONObject(map).toJSONString();
        // Any response, whatever its content, rebuilds the page. Errors are reported to the user.
        Api api = new Api(unit.unitKey, "unlock", param, new ApiCallBack() {
            @Override
            public void onResponse(String s, boolean b) {
                constructUnitData();
            }

            @Override
            public void onError(String s) {
                Alert.open("网络错误");
            }
        });
        api.request();
    }
}
