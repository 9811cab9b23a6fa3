/*
 * Shows the purchase page for one identity: the identity's local record, found by the "no" in the
 * unit's construct parameter, supplies the content, and page templates in the data callback supply
 * the texts, icons and commands. The holding check in initData picks the template. A held identity
 * gets the "detail" page with its expiry. Otherwise the user gets the "buy" page with tags, a
 * coupon strip, a prompt, a popup list of purchase cases and the price of the chosen case.
 * initData must run before the data callback because it sets no, isQualified, the price text sizes
 * and the coupon model. initView must run before it too, because it builds the popup list that the
 * buy branch fills. The buy button merges the chosen case into its command parameter, and the
 * coupon button posts a claim through Api.
 */
package cn.net.elvitor.doctor.units.user_identity.page;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.EasyShapeUtils;
import cn.net.elvitor.doctor.utils.JsonUtil;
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

import java.util.List;

/**
 * 用户身份购物指南
 */
public class UserIdentityShoppingGuideActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.sl_root)
    ScrollableLayout slRoot;
    @BindView(R.id.activity_user_identity)
    RelativeLayout activityUserIdentity;
    @BindView(R.id.ll_area_info)
    LinearLayout llAreaInfo;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.tv_subtitlev)
    View tv_subtitlev;
    @BindView(R.id.tv_label1)
    TextView tvLabel1;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.iv_icon1)
    ImageView ivIcon1;
    @BindView(R.id.iv_icon2)
    ImageView ivIcon2;
    @BindView(R.id.ll_tags)
    LinearLayout llTags;
    @BindView(R.id.ll_area_buy_left)
    LinearLayout llAreaBuyLeft;
    @BindView(R.id.ll_area_buy_left2)
    LinearLayout llAreaBuyLeft2;
    @BindView(R.id.tv_text1)
    TextView tvText1;
    @BindView(R.id.tv_text2)
    TextView tvText2;
    @BindView(R.id.blank_line)
    View blankLine;
    @BindView(R.id.ll_prompt)
    LinearLayout llPrompt;
    @BindView(R.id.ll_prompt_bg)
    LinearLayout llPromptBg;
    @BindView(R.id.iv_prompt)
    ImageView ivPrompt;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.blank_line_topline)
    View blankLineTopline;
    @BindView(R.id.blank_line_underline)
    View blankLineUnderline;
    @BindView(R.id.ll_area_buy)
    LinearLayout llAreaBuy;
    @BindView(R.id.tv_buy_info)
    TextView tvBuyInfo;
    @BindView(R.id.btn_buy)
    StateButton btnBuy;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.ll_coupons)
    LinearLayout llCoupons;
    @BindView(R.id.iv_coupons)
    ImageView ivCoupons;
    @BindView(R.id.tv_coupons_desc)
    TextView tvCouponsDesc;
    @BindView(R.id.tv_get_coupon)
    TextView tvGetCoupon;
    @BindView(R.id.area_buy_underline)
    View areaBuyUnderline;
    @BindView(R.id.iv_arrow_t)
    ImageView ivArrowT;

    /**
     * Created on the first data callback that has intro pages and reused afterwards. Its fragment
     * list is cast to ScrollableHelper.ScrollableContainer, so every fragment it builds must
     * implement that interface.
     */
    private ShoppingGuidePagerAdapter userQuestionSetSGPagerAdapter;

    /**
     * Pixel sizes for the price line, set in initData from the style's sizes for 22, 24 and 36
     * through sp2px. setAreaBuyInfo reads them, so it must not run before initData.
     */
    private int px24;
    private int px22;
    private int px36;

    /**
     * True when the user already holds this identity. It picks the detail or the buy template and
     * decides whether the buy command's parameter is rewritten. reload sets it again.
     */
    private boolean isQualified;
    private String no;
    /**
     * Product number from the record's associated_no. When it is empty, the buy command receives
     * null for "product" rather than an empty string.
     */
    private String productNo = "";
    /**
     * Id of the case shown in the price line, set only by setAreaBuyInfo. It stays empty when no
     * case is marked default and none has been tapped.
     */
    private String caseId = "";

    /**
     * Top-bar command and parameter from the chosen template. Both the top-left button and the
     * back key run them, and they are null until the first data callback.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    /**
     * Buy-button command. The detail template gives it under area_buy.btn_right.cmd_click and the
     * buy template under area_buy.btn_right.product.cmd_click.
     */
    private String buy_btn_right_cmdType;
    private String buy_btn_right_param;


    /**
     * Answers whether a coupon code is already held, both when the page loads and after a claim.
     */
    private MyCouponModel model;

    /**
     * Coupon texts, code and limit, filled only when the record has a coupon_got object. c_no and
     * limit become the request fields in submit_buy_coupon.
     */
    private String coupontext;
    private String iconCoupons;
    private String c_no;
    private String limit;
    // 优惠券是否已经领取
    private boolean isGetCoupon = false;

    /**
     * Popup holding the case list, built once in initView. The buy branch of the data callback
     * fills it, and the left part of the buy area opens it.
     */
    private PopupWindow popupWindow;
    private EasyRecyclerView ervCase;
    private ShoppingGuideCaseAdapter userQuestionSetSGAdapter;
    @Override
    public void initData(Bundle bundle) {
        int font22 = SkbApp.style.fontsize(22, false);
        int font24 = SkbApp.style.fontsize(24, false);
        int font36 = SkbApp.style.fontsize(36, false);

        px22 = DensityUtil.sp2px(this, font22);
        px24 = DensityUtil.sp2px(this, font24);
        px36 = DensityUtil.sp2px(this, font36);

        // The "no" value keys both the local record lookup ("p.identity." + no) and the holding
        // check.
        no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
        isQualified = CommonUtil.checkQualification("identity", no);

        model = new MyCouponModel();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_identity_shopping_guide;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Views must be bound here, because every styling call below uses the bound fields.
        ButterKnife.bind(this, contentView);

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));

        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserIdentity.setBackgroundColor(Style.gray6);
        llAreaInfo.setBackgroundColor(Style.white1);

        tvTitle.setTextSize(SkbApp.style.fontsize(32, false));
        tvTitle.setTextColor(Style.gray1);

        tvSubtitle.setTextSize(SkbApp.style.fontsize(24, false));
        tvSubtitle.setTextColor(Style.gray2);

        tvLabel1.setTextSize(SkbApp.style.fontsize(22, false));
        tvLabel1.setTextColor(Style.gray2);

        tvLabel2.setTextSize(SkbApp.style.fontsize(22, false));
        tvLabel2.setTextColor(Style.gray2);

        tvText1.setTextSize(SkbApp.style.fontsize(36, false));
        tvText1.setTextColor(Style.red1);
        tvText2.setTextSize(SkbApp.style.fontsize(24, false));
        tvText2.setTextColor(Style.gray2);

        blankLineTopline.setBackgroundColor(Style.gray4);
        blankLine.setBackgroundColor(Style.gray6);
        llPrompt.setBackgroundColor(Style.gray6);
        blankLineUnderline.setBackgroundColor(Style.gray4);
        areaBuyUnderline.setBackgroundColor(Style.gray4);
        llAreaBuy.setBackgroundColor(Style.white1);

        stlLabel.setBackgroundColor(Style.white1);
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
        // Tab text colour follows the selected state and is built from gray1 and themeA1.
        final ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setDefaultTabTextColor(colorStateListSelected);

        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each time a page is selected, the scrollable layout switches to that page's
                // fragment, so the inner scroll follows the visible tab. The pager position
                // indexes the fragment list directly.
                slRoot.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) userQuestionSetSGPagerAdapter.getmFragmentList().get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        btnBuy.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnBuy.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);

        // The back icon is loaded as a bitmap, turned 90 degrees, tinted gray2 and shown in
        // ivArrowT.
        final String back_url = SkbApp.style.icon("back");

        Glide.with(SkbApp.getmContext())
                .load(back_url)
                .asBitmap()
                .transform(new RotateTransformation(this, 90))
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                        ivArrowT.setImageDrawable(tint_drawable);
                    }
                });

        // The case list is fixed at half the screen height, so on a 1920 px tall screen it gets
        // 960 px. The popup wraps this height.
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        View view = View.inflate(this, R.layout.view_case_list, null);
        ervCase = (EasyRecyclerView) view.findViewById(R.id.erv_case);
        ervCase.setBackgroundColor(Style.white1);
        ervCase.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.5f)));
        ervCase.setLayoutManager(new LinearLayoutManager(this));
        // Divider of 0.5 dp in gray4, also drawn around the header and footer, so the header title
        // is set apart from the first case.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, DensityUtil.dp2px(this, 0.5f), 0, 0);
        itemDecoration.setDrawHeaderFooter(true);
        ervCase.addItemDecoration(itemDecoration);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);// wrap content
        // The half-transparent background, together with focusable and outside-touchable, lets a
        // tap outside the popup close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.setting_anim);
        // Every way the popup closes comes here: an outside tap, a tap on the toggle, a chosen
        // case, or onDestroy. Each one undoes the 0.5 window alpha set in onClick.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {// 恢复背景色
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1.0f;
                getWindow().setAttributes(layoutParams);
            }
        });
    }

    @Override
    public void doBusiness() {
        // The local data shows first; the server's reply adds the expiry of a held identity. Asked
        // once the page has laid out, as the course and set detail pages do.
        vpContent.post(new Runnable() {
            @Override
            public void run() {
                constructUnitData(SERVER);
            }
        });
    }

    /**
     * Fills the whole page from two sources, the page templates in res and the identity record in
     * local data. If no local record is found, nothing on the page is filled, including the
     * top-bar command.
     */
    @Override
    public void onConstructUnitData(String res, boolean isServer, String data) {
        // root holds both templates, at data.pages.detail and data.pages.buy.
        JSONObject root = JsonUtil.toJSONObject(res);

        String questionSetData = Pdu.dp.get("p.identity." + no);
        JSONObject object = JsonUtil.toJSONObject(questionSetData);
        if (object != null) {
            // 该身份关联的商品id
            productNo = JsonUtil.getJsonData(object, "associated_no");

            String name = JsonUtil.getJsonData(object, "name");
            tvTitle.setText(name);
            String subtitle = JsonUtil.getJsonData(object, "subtitle");
            tvSubtitle.setText(subtitle);
            // An empty subtitle is hidden and the spacer view is shown in its place.
            if (subtitle.equals("")) {
                tvSubtitle.setVisibility(View.GONE);
                tv_subtitlev.setVisibility(View.VISIBLE);
            }

            String pageData;
            // Detail branch: tags, coupon strip, prompt and the case selector are hidden, and the
            // second left block shows the two texts of the detail template.
            if (isQualified) {
                llTags.setVisibility(View.GONE);
                llCoupons.setVisibility(View.GONE);
                llPrompt.setVisibility(View.GONE);
                llAreaBuyLeft.setVisibility(View.GONE);
                llAreaBuyLeft2.setVisibility(View.VISIBLE);
                pageData = JsonUtil.getJsonData(root, "data.pages.detail");
                JSONObject dataObj = JsonUtil.toJSONObject(pageData);
                String text1 = JsonUtil.getJsonData(dataObj, "area_buy.text_left.text1");
                String text2 = JsonUtil.getJsonData(dataObj, "area_buy.text_left.text2");
                tvText1.setText(text1);
                // The expiry is added only when the server reply has rt.s true. It is joined with
                // no separator, so text2 "Valid until " and expiry "X" give "Valid until X". Local
                // replies and failed ones show text2 alone.
                if (isServer) {
                    JSONObject jsonObject = JsonUtil.toJSONObject(data);
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    if (s) {
                        JSONObject d = rt.getJSONObject("d");
                        String expiry = d.getString("expiry");
                        tvText2.setText(text2 + expiry);
                    } else {
                        tvText2.setText(text2);
                    }
                } else {
                    tvText2.setText(text2);
                }
                String btn_right = JsonUtil.getJsonData(dataObj, "area_buy.btn_right");
                JSONObject btn_right_obj = JsonUtil.toJSONObject(btn_right);
                buy_btn_right_cmdType = JsonUtil.getJsonData(btn_right_obj, "cmd_click.cmdType");
                buy_btn_right_param = JsonUtil.getJsonData(btn_right_obj, "cmd_click.param");
                String buy_btn_right_label = JsonUtil.getJsonData(btn_right_obj, "label");
                btnBuy.setText(buy_btn_right_label);
            } else {
                llTags.setVisibility(View.VISIBLE);
                llAreaBuyLeft.setVisibility(View.VISIBLE);
                llAreaBuyLeft2.setVisibility(View.GONE);

                pageData = JsonUtil.getJsonData(root, "data.pages.buy");
                JSONObject dataObj = JsonUtil.toJSONObject(pageData);
                // The record's coupon flag shows tag 1. Its label and icon come from the buy
                // template, and the icon name passes through iconStr before it is bound tinted
                // gray2.
                boolean coupon = object.getBooleanValue("coupon");
                if (coupon) {
                    tvLabel1.setVisibility(View.VISIBLE);
                    ivIcon1.setVisibility(View.VISIBLE);
                    String icon1 = JsonUtil.getJsonData(dataObj, "area_info.tags.coupon.icon");
                    icon1 = SkbApp.style.iconStr(icon1);
                    String label1 = JsonUtil.getJsonData(dataObj, "area_info.tags.coupon.label");
                    tvLabel1.setText(label1);
                    CommonUtil.bindImgWithColor(icon1, Style.gray2, ivIcon1);
                } else {
                    tvLabel1.setVisibility(View.GONE);
                    ivIcon1.setVisibility(View.GONE);
                }

                // 优惠券
                JSONObject coupon_got = object.getJSONObject("coupon_got");
                // The coupon strip shows only when the record has coupon_got. Its button text and
                // icon come from the full root path, which names the same buy template as dataObj.
                if (coupon_got != null) {
                    coupontext = JsonUtil.getJsonData(root, "data.pages.buy.area_info.coupons.text");
                    iconCoupons = JsonUtil.getJsonData(root, "data.pages.buy.area_info.coupons.icon");

                    llCoupons.setVisibility(View.VISIBLE);
                    iconCoupons = SkbApp.style.iconStr(iconCoupons);
                    CommonUtil.bindImgWithColor(iconCoupons, Style.white1, ivCoupons);
                    tvCouponsDesc.setText(coupon_got.getString("text"));
                    tvGetCoupon.setText(coupontext);
                    tvGetCoupon.setTextColor(Style.themeA1);
                    // The strip gets a themeA1 shape with 2 dp corners, and the claim button a
                    // white shape with 6 dp corners.
                    EasyShapeUtils.setShapeCorner_Color(llCoupons, Style.themeA1, DensityUtil.dp2px(this, 2));
                    EasyShapeUtils.setShapeCorner_Color(tvGetCoupon, Style.white1, DensityUtil.dp2px(this, 6));

                    c_no = coupon_got.getString("c_no");
                    limit = coupon_got.getString("limit");

                    // A coupon already held shows "已领取", and onClick then ignores taps on the
                    // claim button.
                    isGetCoupon = model.checkPossessCoupon(c_no);
                    if (isGetCoupon) {
                        tvGetCoupon.setText("已领取");
                    } else {
                        tvGetCoupon.setText(coupontext);
                    }
                } else {
                    llCoupons.setVisibility(View.GONE);
                }

                // The express flag drives tag 2 the same way the coupon flag drives tag 1.
                boolean express = object.getBooleanValue("express");
                if (express) {
                    tvLabel2.setVisibility(View.VISIBLE);
                    ivIcon2.setVisibility(View.VISIBLE);
                    String icon2 = JsonUtil.getJsonData(dataObj, "area_info.tags.express.icon");
                    icon2 = SkbApp.style.iconStr(icon2);
                    String label2 = JsonUtil.getJsonData(dataObj, "area_info.tags.express.label");
                    tvLabel2.setText(label2);
                    CommonUtil.bindImgWithColor(icon2, Style.gray2, ivIcon2);
                } else {
                    tvLabel2.setVisibility(View.GONE);
                    ivIcon2.setVisibility(View.GONE);
                }
                // The tags row shown at the start of this branch is hidden again when neither tag
                // applies.
                if (coupon || express) {
                } else {
                    llTags.setVisibility(View.GONE);
                }
                // A missing prompt counts as empty. A non-empty prompt shows the prompt block and
                // hides the three separator lines around that area.
                String prompt = object.getString("prompt");
                if (prompt == null) {
                    prompt = "";
                }
                if (!prompt.equals("")) {
                    llPrompt.setVisibility(View.VISIBLE);
                    blankLineTopline.setVisibility(View.GONE);
                    blankLine.setVisibility(View.GONE);
                    blankLineUnderline.setVisibility(View.GONE);

                    // A literal backslash-n pair in the prompt text becomes a real line break.
                    tvPrompt.setText(prompt.replace("\\n", "\n"));
                    String icon_prompt = JsonUtil.getJsonData(root, "data.pages.buy.area_info.prompt.icon_prompt");
                    icon_prompt = SkbApp.style.iconStr(icon_prompt);
                    String icon_backgroud = JsonUtil.getJsonData(root, "data.pages.buy.area_info.prompt.icon_backgroud");
                    icon_backgroud = SkbApp.style.iconStr(icon_backgroud);

                    CommonUtil.bindImgWithColor(icon_prompt, Style.themeA1, ivPrompt);
                    // The prompt background image is loaded as a bitmap and set as the block
                    // background once it arrives.
                    Glide.with(SkbApp.getmContext())
                            .load(icon_backgroud)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                                    llPromptBg.setBackground(drawable);
                                }
                            });
                }
                final String area_case_title = JsonUtil.getJsonData(dataObj, "area_case.title");
                final String area_case_icon = JsonUtil.getJsonData(dataObj, "area_case.icon");
                String area_case_currency = JsonUtil.getJsonData(dataObj, "area_case.currency");
                // The case icon and currency reach the adapter only when it is first created.
                // Later callbacks reuse the adapter and only refresh it.
                if (userQuestionSetSGAdapter == null) {
                    userQuestionSetSGAdapter = new ShoppingGuideCaseAdapter(this, area_case_icon, area_case_currency);
                    ervCase.setAdapter(userQuestionSetSGAdapter);
                } else {
                    userQuestionSetSGAdapter.notifyDataSetChanged();
                }
                userQuestionSetSGAdapter.setOnItemClickListener(this);
                // Headers are removed before one is added, so repeated callbacks, such as after
                // reload, do not stack title headers.
                userQuestionSetSGAdapter.removeAllHeader();
                userQuestionSetSGAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                    @Override
                    public View onCreateView(ViewGroup parent) {
                        View view = View.inflate(parent.getContext(), R.layout.view_header_case, null);
                        TextView tvHeadTitle = (TextView) view.findViewById(R.id.tv_head_title);
                        tvHeadTitle.setText(area_case_title);
                        tvHeadTitle.setTextColor(Style.black1);
                        tvHeadTitle.setTextSize(SkbApp.style.fontsize(36, false));
                        return view;
                    }

                    @Override
                    public void onBindView(View headerView) {
                        // The header asks its ancestors not to intercept touch events.
                        ViewGroup parward = (ViewGroup) headerView;
                        parward.requestDisallowInterceptTouchEvent(true);
                    }
                });
                // A non-empty case_list replaces the adapter's items. Each case marked defaultX is
                // passed to setAreaBuyInfo, so if several are marked, the last one sets caseId and
                // the price line. An empty list leaves earlier items in place.
                String case_list = JsonUtil.getJsonData(object, "case_list");
                if (!TextUtils.isEmpty(case_list)) {
                    JSONArray jsonArray = JsonUtil.toJSONArray(case_list);
                    List<ShoppingGuideCaseBean> beanList = jsonArray.toJavaList(ShoppingGuideCaseBean.class);
                    userQuestionSetSGAdapter.clear();
                    userQuestionSetSGAdapter.addAll(beanList);
                    for (ShoppingGuideCaseBean bean : beanList) {
                        if (bean.defaultX) {
                            setAreaBuyInfo(bean);
                        }
                    }
                }

                // The buy template nests the button's label and command under "product".
                JSONObject jsonObject = JsonUtil.toJSONObject(JsonUtil.getJsonData(dataObj, "area_buy.btn_right"));
                buy_btn_right_cmdType = JsonUtil.getJsonData(jsonObject, "product.cmd_click.cmdType");
                buy_btn_right_param = JsonUtil.getJsonData(jsonObject, "product.cmd_click.param");
                String buy_btn_right_label = JsonUtil.getJsonData(jsonObject, "product.label");
                btnBuy.setText(buy_btn_right_label);
            }

            // pageData is whichever template the branch above chose, so the top bar follows the
            // detail or buy page.
            JSONObject jsonObject = JsonUtil.toJSONObject(pageData);
            topbar_btn_left_cmdType = JsonUtil.getJsonData(jsonObject, "topbar.btn_left.cmd_click.cmdType");
            topbar_btn_left_param = JsonUtil.getJsonData(jsonObject, "topbar.btn_left.cmd_click.param");
            String topbar_title = JsonUtil.getJsonData(jsonObject, "topbar.title");
            tvTopbarTitle.setText(topbar_title);
            String btn_left_icon = JsonUtil.getJsonData(jsonObject, "topbar.btn_left.icon");
            btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
            CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

            JSONArray jsonArray = object.getJSONArray("intro");
            List<IntroBean> beanList = jsonArray.toJavaList(IntroBean.class);
            // Tabs show only when there are at least two intro pages, and a single page is shown
            // without a tab strip.
            if (beanList.size() <= 1) {
                stlLabel.setVisibility(View.GONE);
            } else {
                stlLabel.setVisibility(View.VISIBLE);
            }
            if (beanList.size() > 0) {
                // The pager adapter is built once and later given new data. In both cases the tab
                // strip is bound again and the first fragment becomes the scroll container.
                if (userQuestionSetSGPagerAdapter == null) {
                    userQuestionSetSGPagerAdapter = new ShoppingGuidePagerAdapter(getSupportFragmentManager(), beanList);
                    vpContent.setAdapter(userQuestionSetSGPagerAdapter);
                } else {
                    userQuestionSetSGPagerAdapter.setNewData(beanList);
                }
                stlLabel.setViewPager(vpContent);
                slRoot.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) userQuestionSetSGPagerAdapter.getmFragmentList().get(0));
            } else {
                // With no intro pages there is no fragment to use as the scroll container, so the
                // layout's disallow-intercept flag is set instead.
                slRoot.requestScrollableLayoutDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public void reload(String param) {
        // Holding is checked again before new data is asked for, so the next callback chooses
        // between the detail and buy templates by the current state.
        isQualified = CommonUtil.checkQualification("identity", no);
        constructUnitData(SERVER);

        passivecmd();
    }

    /**
     * 设置购买信息：价格与方案简称
     */
    private void setAreaBuyInfo(ShoppingGuideCaseBean bean) {
        // Any case shown here becomes the one the buy button sends.
        caseId = bean.id;

        // Builds the price line as "￥", the whole part, and each further part led by a dot, then
        // two spaces and the case short name. All parts are red1 except the name, which is gray2.
        // For amount "12.50" the spans are "￥" at px24, "12" at px36, "." at px24 and "50" at
        // px22.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append("￥");
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(px24), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Style.red1), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String amount = bean.amount;
        // The amount is split on a literal dot, so "12" gives one part and shows without a dot.
        String[] strings = amount.split("\\.");
        for (int i = 0; i < strings.length; i++) {
            start = spannableStringBuilder.length();
            if (i == 0) {
                spannableStringBuilder.append(strings[i]);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(px36), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Style.red1), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableStringBuilder.append(".");
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(px24), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Style.red1), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = spannableStringBuilder.length();
                spannableStringBuilder.append(strings[i]);
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(px22), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(Style.red1), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        start = spannableStringBuilder.length();
        spannableStringBuilder.append("  " + bean.shortname);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(px24), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Style.gray2), start, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvBuyInfo.setText(spannableStringBuilder);
    }

    @OnClick({R.id.ll_topbar_Left, R.id.btn_buy, R.id.ll_area_buy_left, R.id.tv_get_coupon})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.ll_area_buy_left:
                // The left part of the buy area toggles the case popup. Opening it dims the window
                // to alpha 0.5, and the dismiss listener brings it back to 1.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    // The popup is anchored to the root layout at its bottom centre.
                    popupWindow.showAtLocation(activityUserIdentity, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                    layoutParams.alpha = 0.5f;
                    getWindow().setAttributes(layoutParams);
                }
                break;
            case R.id.btn_buy:
                // 没有资质时，在参数中附带商品编号和所选方案id
                if (!isQualified) {
                    // The parameter is parsed so that options.constructParam gets the product
                    // number and the chosen case id before it is serialised again. If the
                    // parameter does not parse as JSON, nothing runs.
                    JSONObject jsonObject = JsonUtil.toJSONObject(buy_btn_right_param);
                    if (jsonObject != null) {
                        JSONObject options = jsonObject.getJSONObject("options");
                        JSONObject constructParam = options.getJSONObject("constructParam");
                        constructParam.put("product", TextUtils.isEmpty(productNo) ? null : productNo);
                        constructParam.put("case", caseId);
                        String param = jsonObject.toJSONString();
                        Pdu.cmd.run(this, buy_btn_right_cmdType, param);
                    }
                } else {
                    // A held identity runs the detail template's command with its parameter
                    // unchanged.
                    Pdu.cmd.run(this, buy_btn_right_cmdType, buy_btn_right_param);
                }
                break;
            case R.id.tv_get_coupon:
                // Claims are sent only while the coupon is not held. After a successful claim,
                // taps do nothing.
                if (!isGetCoupon) {
                    submit_buy_coupon();
                }
                break;
        }
    }

    /**
     * 领取优惠券
     */
    private void submit_buy_coupon() {
        // The claim request carries the unit's construct parameter plus "code" set to c_no and
        // "limit". The loading indicator is finished in both callbacks.
        loading.start();
        JSONObject dataObj = JsonUtil.toJSONObject(unit.constructParam);
        dataObj.put("code", c_no);
        dataObj.put("limit", limit);
        String param = dataObj.toJSONString();
        Api api = new Api(unit.unitKey, "submit_buy_coupon", param, new ApiCallBack() {
            @Override
            public void onResponse(String res, boolean isServer) {
                loading.finish();
                JSONObject jsonObject = JsonUtil.toJSONObject(res);
                if (jsonObject == null) {
                    Alert.open("服务器忙");
                } else {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    if (rt != null) {
                        boolean s = rt.getBoolean("s");
                        // After a successful reply, holding is checked again through the model.
                        // The label changes only if the model now reports the code as held.
                        if (s) {
                            isGetCoupon = model.checkPossessCoupon(c_no);
                            if (isGetCoupon) {
                                tvGetCoupon.setText("已领取");
                            }
                        }
                        // Any message in rt.d is shown whether or not the claim succeeded.
                        JSONObject d = rt.getJSONObject("d");
                        if (d != null) {
                            Alert.open(d.getString("msg"));
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
                loading.finish();
                Alert.open("网络错误");
            }
        }, this);
        api.request();
    }

    /**
     * Marks only the tapped case as default, moves it into the price line and caseId, and redraws
     * the list so the mark follows. It then closes the popup, which also restores the window
     * alpha.
     */
    @Override
    public void onItemClick(int position) {
        List<ShoppingGuideCaseBean> beanList = userQuestionSetSGAdapter.getAllData();
        for (ShoppingGuideCaseBean bean : beanList) {
            bean.defaultX = false;
        }
        ShoppingGuideCaseBean bean = beanList.get(position);
        bean.defaultX = true;
        setAreaBuyInfo(bean);
        userQuestionSetSGAdapter.notifyDataSetChanged();
        popupWindow.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing when the activity ends is dismissed, so its window is not left
        // attached to a finished activity.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key runs the top-bar command instead of calling super, so leaving the page
        // depends on that command.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }
}
