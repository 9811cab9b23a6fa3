/*
 * Shows the purchase guide page for one question set. initData reads the set number from the
 * unit's construct parameters and checks qualification. initView styles the views and builds the
 * case-selection popup, and doBusiness calls constructUnitData. onConstructUnitData then fills the
 * header, tags, coupon banner, prompt, intro tabs and buy bar from the page JSON and the locally
 * stored set record. It also picks the buy button's command type and parameter from qualification,
 * existing virtual goods and the set's usability, and onClick uses them later. Picking a case in
 * the popup updates caseId and the price text, while reload, the coupon API and BlockEvent
 * unlocking refresh the page by re-running constructUnitData.
 */
package cn.net.elvitor.doctor.units.user_question_set.page;

import android.app.Activity;
import android.content.Intent;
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
import cn.net.elvitor.doctor.units.exer_chapter.model.BlockEvent;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 题集购物指南页
 */
public class UserQuestionSetShoppingGuideActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.iv_arrow_t)
    ImageView ivArrowT;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.tv_subtitlev)
    View tv_subtitlev;
    @BindView(R.id.iv_icon1)
    ImageView ivIcon1;
    @BindView(R.id.tv_label1)
    TextView tvLabel1;
    @BindView(R.id.iv_icon2)
    ImageView ivIcon2;
    @BindView(R.id.tv_label2)
    TextView tvLabel2;
    @BindView(R.id.ll_coupon)
    LinearLayout llCoupon;
    @BindView(R.id.ll_coupons)
    LinearLayout llCoupons;
    @BindView(R.id.iv_coupons)
    ImageView ivCoupons;
    @BindView(R.id.tv_coupons_desc)
    TextView tvCouponsDesc;
    @BindView(R.id.tv_get_coupon)
    TextView tvGetCoupon;
    @BindView(R.id.ll_area_info)
    LinearLayout llAreaInfo;
    @BindView(R.id.blank_line_topline)
    View blankLineTopline;
    @BindView(R.id.ll_prompt)
    LinearLayout llPrompt;
    @BindView(R.id.ll_prompt_bg)
    LinearLayout llPromptBg;
    @BindView(R.id.iv_prompt)
    ImageView ivPrompt;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.blank_line)
    View blankLine;
    @BindView(R.id.activity_question_set_shopping_guide)
    RelativeLayout activityQuestionSetShoppingGuide;
    @BindView(R.id.sl_root)
    ScrollableLayout slRoot;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.blank_line_underline)
    View blankLineUnderline;
    @BindView(R.id.tv_buy_info)
    TextView tvBuyInfo;
    @BindView(R.id.tv_buy_info2)
    TextView tvBuyInfo2;
    @BindView(R.id.ll_area_buy_left)
    LinearLayout llAreaBuyLeft;
    @BindView(R.id.ll_area_buy_left2)
    LinearLayout llAreaBuyLeft2;
    @BindView(R.id.area_buy_underline)
    View areaBuyUnderline;
    @BindView(R.id.btn_buy)
    StateButton btnBuy;

    @BindView(R.id.ll_area_buy)
    LinearLayout llAreaBuy;


    /**
     * Icon name resolved from the style's "back" icon; initView loads it rotated 90 degrees and
     * tinted to show as the arrow in ivArrowT.
     */
    private String back_url;
    /**
     * Command type and parameter for the left top bar button; onBackPressed runs the same pair, so
     * both exits behave alike.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    /**
     * Usability of the set, read from the local set record; the values "free", "identity" and
     * "share" choose labels, commands and parameters in onConstructUnitData, reload and onClick.
     */
    private String usability;

    /**
     * Coupon code from coupon_got; submit_buy_coupon sends it as "code", and the local coupon
     * model is checked against it to tell whether it was already claimed.
     */
    private String c_no;
    private String coupontext;
    private String iconCoupons;
    /**
     * Label for the unlock action, read before any branching so the qualified "share" case can put
     * it on the buy button.
     */
    private String unlockText;

    /**
     * Pixel sizes for the price spans in setAreaBuyInfo, filled in initData: 22 for the fraction,
     * 24 for currency, dot and short name, 36 for the integer part.
     */
    private int px22;
    private int px24;
    private int px36;
    /**
     * Claim limit from coupon_got, sent with the coupon code as "limit".
     */
    private String limit;
    /**
     * Set number from the construct parameters; it keys the qualification checks, the local record
     * "p.question_set."+no and the share and unlock parameters.
     */
    private String no;
    /**
     * Used only to check whether a coupon code is already held, after the page build and after a
     * claim.
     */
    private MyCouponModel model;
    /**
     * Command for the buy button, set by onConstructUnitData; the qualified-with-virtual-goods
     * branch leaves these unset, and onClick opens the detail page in that case instead of using
     * them.
     */
    private String buy_btn_right_cmdType;
    private String buy_btn_right_param;
    /**
     * The set's associated_no; starts empty, and onClick sends null for "no" or "product" while it
     * is empty.
     */
    private String productNo = "";
    /**
     * Popup holding the case list; showing it dims the window to half alpha, and its dismiss
     * listener puts alpha back to 1.
     */
    private PopupWindow popupWindow;

    /**
     * Created on the first build that has intro pages; later builds pass new data through
     * setNewData instead of replacing the adapter.
     */
    private ShoppingGuidePagerAdapter guidePagerAdapter;
    private ShoppingGuideCaseAdapter caseAdapter;
    /**
     * Case list inside the popup, inflated in initView; onConstructUnitData attaches caseAdapter
     * to it.
     */
    private EasyRecyclerView ervCase;

    /**
     * Computed in initData and recomputed in reload; false means the buy button fills in a
     * purchase, identity or unlock command.
     */
    private boolean isQualified;
    /**
     * Computed only while qualified; when true the buy button opens the detail page.
     */
    private boolean isExistVirtualGoods;

    @Override
    public int bindLayout() {
        return R.layout.activity_user_question_set_shopping_guide;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The style's font sizes are converted with sp2px, because AbsoluteSizeSpan(int) takes
        // pixels, so the spans match the sp sizes given to TextView elsewhere.
        px22 = SkbApp.style.fontsize(22, false);
        px24 = SkbApp.style.fontsize(24, false);
        px36 = SkbApp.style.fontsize(36, false);
        px22 = DensityUtil.sp2px(this, px22);
        px24 = DensityUtil.sp2px(this, px24);
        px36 = DensityUtil.sp2px(this, px36);
        back_url = SkbApp.style.icon("back");
        no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
        // Checked once here; a later purchase or identity change is picked up only through reload.
        isQualified = CommonUtil.checkQualification("question_set", no);
        model = new MyCouponModel();
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Views must be bound before any of the styling below touches them.
        ButterKnife.bind(this, contentView);
        // Registration is needed for onEvent to receive BlockEvent, and is undone in onDestroy.
        EventBus.getDefault().register(this);
        // TextView.setTextSize(float) uses sp units, so the raw style size is passed here, unlike
        // the pixel fields built in initData.
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityQuestionSetShoppingGuide.setBackgroundColor(Style.gray6);
        llAreaInfo.setBackgroundColor(Style.white1);
        tvTitle.setTextSize                (SkbApp.style.fontsize(32, false));
        tvTitle.setTextColor               (Style.gray1);
        tvSubtitle.setTextSize             (SkbApp.style.fontsize(24, false));
        tvSubtitle.setTextColor            (Style.gray2);
        tvLabel1.setTextSize               (SkbApp.style.fontsize(22, false));
        tvLabel1.setTextColor              (Style.gray2);
        tvLabel2.setTextSize               (SkbApp.style.fontsize(22, false));
        tvLabel2.setTextColor              (Style.gray2);

        tvBuyInfo2.setTextSize             (SkbApp.style.fontsize(36, false));
        tvBuyInfo2.setTextColor            (Style.red1);
        blankLineTopline.setBackgroundColor(Style.gray4);
        blankLine.setBackgroundColor       (Style.gray6);
        llPrompt.setBackgroundColor        (Style.gray6);


        blankLineUnderline.setBackgroundColor(Style.gray4);

        areaBuyUnderline.setBackgroundColor (Style.gray4);
        llAreaBuy.setBackgroundColor        (Style.white1);

        stlLabel.setBackgroundColor(Style.white1);
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
        ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);
        stlLabel.setDefaultTabTextColor(colorStateListSelected);
        // Only page selection matters: the ScrollableLayout's scroll target is switched to the
        // selected page's fragment, so the outer layout follows that page's scrolling; each
        // fragment must implement ScrollableContainer for the cast to hold.
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                slRoot.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) guidePagerAdapter.getmFragmentList().get(i));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Three state colours for the buy button's background and text, themeA1 and white for the
        // first state and themeA2 and themeA3 for the other two.
        btnBuy.setStateBackgroundColor(Style.themeA1, Style.themeA2, Style.themeA2);
        btnBuy.setStateTextColor(Style.white1, Style.themeA3, Style.themeA3);
        // The back icon is fetched as a bitmap, rotated 90 degrees, then tinted gray2; the arrow
        // shows only once Glide delivers the image.
        Glide.with(SkbApp.getmContext()).load(back_url).asBitmap().transform(new RotateTransformation(this, 90f)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                ivArrowT.setImageDrawable(tint_drawable);
            }
        });
        // The case list is given half the screen height, for example 1920 px gives a 960 px list.
        int  screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        View caseView = View.inflate(this, R.layout.view_case_list, null);
        ervCase = (EasyRecyclerView) caseView.findViewById(R.id.erv_case);
        ervCase.setBackgroundColor(Style.white1);
        ervCase.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(screenHeight*0.5f)));
        ervCase.setLayoutManager(new LinearLayoutManager(this));
        // A 0.5 dp gray4 divider between rows, also drawn around header and footer so the header
        // added later is separated too.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, DensityUtil.dp2px(this, 0.5f), 0, 0);
        itemDecoration.setDrawHeaderFooter(true);
        ervCase.addItemDecoration(itemDecoration);
        // Full-width popup sized by its content; being focusable and outside-touchable lets a
        // touch outside or the back key dismiss it, and the 0x80000000 background draws a
        // half-transparent black layer.
        popupWindow = new PopupWindow(caseView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.setting_anim);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window alpha after the dim applied when the popup opens in
                // onClick; without this the page would stay dimmed.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        // Keeps up to five pages on each side of the current one attached, so switching intro tabs
        // does not recreate nearby pages.
        vpContent.setOffscreenPageLimit(5);

    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Page configuration; every lookup below reads paths under data.pages.buy.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        unlockText = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_buy.btn_right.unlock.label");
        // 顶部工具栏
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_left.cmd_click.param");

        String topbar_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.title");
        tvTopbarTitle.setText(topbar_title);

        String btn_left_icon  = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_left.icon");
        // Icon names from the config are mapped to loadable strings before being bound and tinted
        // gray2.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);

        String btn_right_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.topbar.btn_right.icon");
        btn_right_icon = SkbApp.style.iconStr(btn_right_icon);

        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        CommonUtil.bindImgWithColor(btn_right_icon, Style.gray2, ivTopbarRight);

        //标题
        String questionSetData = Pdu.dp.get("p.question_set."+no);
        // Local set record; when it is missing or not JSON, everything from the title to the buy
        // bar is skipped and those views keep their previous or layout state.
        JSONObject qsJsonObj = JsonUtil.toJSONObject(questionSetData);
        if (qsJsonObj != null) {
            productNo = JsonUtil.getJsonData(qsJsonObj, "associated_no");
            String name = JsonUtil.getJsonData(qsJsonObj, "name");
            tvTitle.setText(name);
            String subtitle = JsonUtil.getJsonData(qsJsonObj, "subtitle");
            tvSubtitle.setText(subtitle);
            // An empty subtitle hides tvSubtitle and shows tv_subtitlev in its place.
            if (subtitle.equals("")){
                tvSubtitle.setVisibility(View.GONE);
                tv_subtitlev.setVisibility(View.VISIBLE);
            }



            // getBooleanValue yields false when "coupon" is absent, so the coupon tag is shown
            // only for an explicit true.
            boolean isCoupon = qsJsonObj.getBooleanValue("coupon");
            if (isCoupon) {
                tvLabel1.setVisibility(View.VISIBLE);
                ivIcon1.setVisibility(View.VISIBLE);
                String tagCouponIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.tags.coupon.icon");
                tagCouponIcon = SkbApp.style.iconStr(tagCouponIcon);
                String tagCouponLabel = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.tags.coupon.label");
                tvLabel1.setText(tagCouponLabel);
                CommonUtil.bindImgWithColor(tagCouponIcon, Style.gray2 , ivIcon1);
            } else {
                tvLabel1.setVisibility(View.GONE);
                ivIcon1.setVisibility(View.GONE);
            }

            // A coupon_got object turns on the coupon banner with its text, code and limit; when
            // absent, the banner is hidden and c_no keeps its earlier value.
            JSONObject couponsObject = qsJsonObj.getJSONObject("coupon_got");
            if (couponsObject != null){
                coupontext = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.coupons.text");
                iconCoupons = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.coupons.icon");
                llCoupons.setVisibility(View.VISIBLE);
                iconCoupons = SkbApp.style.iconStr(iconCoupons);
                CommonUtil.bindImgWithColor(iconCoupons, Style.white1, ivCoupons);
                tvCouponsDesc.setText(couponsObject.getString("text"));
                tvGetCoupon.setText(coupontext);
                tvGetCoupon.setTextColor(Style.themeA1);
                EasyShapeUtils.setShapeCorner_Color(llCoupons, Style.themeA1, DensityUtil.dp2px(this, 2));
                EasyShapeUtils.setShapeCorner_Color(tvGetCoupon, Style.white1, DensityUtil.dp2px(this, 6));
                c_no    = couponsObject.getString("c_no");
                limit   = couponsObject.getString("limit");
                // Already-held coupons get the claimed label, and isGetCoupon also stops onClick
                // from submitting a second claim.
                isGetCoupon = model.checkPossessCoupon(c_no);
                if (isGetCoupon) {
                    tvGetCoupon.setText("已领取");
                } else {
                    tvGetCoupon.setText(coupontext);
                }
            } else {
                llCoupons.setVisibility(View.GONE);
            }

            boolean isExpress = qsJsonObj.getBooleanValue("express");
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

            // The tag row is hidden only when neither tag applies, so one tag alone keeps the row
            // visible.
            if (!isCoupon && !isExpress) {
                llCoupon.setVisibility(View.GONE);
            }

            String prompt = qsJsonObj.getString("prompt");
            // A non-empty prompt shows the prompt area and hides the three separator lines around
            // it; escaped "\n" sequences in the text become real line breaks.
            if (!TextUtils.isEmpty(prompt)){

                llPrompt.setVisibility(View.VISIBLE);
                blankLineTopline.setVisibility(View.GONE);
                blankLine.setVisibility(View.GONE);
                blankLineUnderline.setVisibility(View.GONE);

                tvPrompt.setText(prompt.replace("\\n","\n"));

                String promptIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.prompt.icon_prompt");
                promptIcon = SkbApp.style.iconStr(promptIcon);
                String promptBgIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_info.prompt.icon_backgroud");
                promptBgIcon = SkbApp.style.iconStr(promptBgIcon);
                CommonUtil.bindImgWithColor(promptIcon, Style.themeA1, ivPrompt);

                // The prompt background arrives asynchronously from Glide and is set as the area's
                // background once loaded.
                Glide.with(SkbApp.getmContext()).load(promptBgIcon).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        llPromptBg.setBackground(drawable);
                    }
                });
            }


            String area_case_title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_case.title");
            String area_case_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_case.icon");

            // Stored in a field because setAreaBuyInfo prefixes every price with it.
            area_case_currency = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_case.currency");
            // The adapter is created on the first build only; later builds refresh the existing
            // one, so the icon and currency passed at creation stay fixed.
            if (caseAdapter == null) {
                caseAdapter = new ShoppingGuideCaseAdapter(this, area_case_icon, area_case_currency);
                ervCase.setAdapter(caseAdapter);
            } else {
                caseAdapter.notifyDataSetChanged();
            }
            //监听item点击
            caseAdapter.setOnItemClickListener(this);
            // Removing headers first keeps repeated builds from stacking several title headers on
            // the list.
            caseAdapter.removeAllHeader();
            caseAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
                @Override
                public View onCreateView(ViewGroup parent) {
                    View view = View.inflate(parent.getContext(), R.layout.view_header_case, null);
                    TextView tvHeadTitle = (TextView) view.findViewById(R.id.tv_head_title);
                    tvHeadTitle.setText(area_case_title);
                    tvHeadTitle.setTextColor(Style.black1);
                    tvHeadTitle.setTextSize(SkbApp.style.fontsize(36, false));
                    return view;
                }

                // Asks the parent chain not to intercept touches, so scrolling inside the popup
                // list stays with the list.
                @Override
                public void onBindView(View headerView) {
                    ((ViewGroup) (headerView)).requestDisallowInterceptTouchEvent(true);
                }
            });
            // The "intro" array supplies one pager page per entry.
            JSONArray introJsonArr  = qsJsonObj.getJSONArray("intro");
            List<IntroBean> introBeanList = introJsonArr.toJavaList(IntroBean.class);

            // Tabs are shown only when there is more than one intro page; one page shows content
            // without a tab strip.
            if (introBeanList.size() > 1) {
                stlLabel.setVisibility(View.VISIBLE);
            } else {
                stlLabel.setVisibility(View.GONE);
            }
            // With pages present, the pager is attached and the outer layout scrolls with page 0;
            // with none, the outer layout is told not to intercept touches.
            if (introBeanList.size() > 0) {
                if (guidePagerAdapter == null) {
                    guidePagerAdapter = new ShoppingGuidePagerAdapter(getSupportFragmentManager(), introBeanList);
                    vpContent.setAdapter(guidePagerAdapter);
                } else {
                    guidePagerAdapter.setNewData(introBeanList);
                }
                stlLabel.setViewPager(vpContent);
                // Page 0 is set by hand because onPageSelected fires only on a change, not for the
                // initial page.
                slRoot.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) guidePagerAdapter.getmFragmentList().get(0));
            } else {
                slRoot.requestScrollableLayoutDisallowInterceptTouchEvent(true);
            }

            // Parsed again from the same local record, to read usability and case_list.
            JSONObject questionSetDataJsonObj = JsonUtil.toJSONObject(questionSetData);
            usability = JsonUtil.getJsonData(questionSetDataJsonObj, "usability");
            String btn_right = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_buy.btn_right");
            String text_left = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.buy.area_buy.text_left");

            JSONObject btnRightJsonObj = JsonUtil.toJSONObject(btn_right);
            JSONObject textLeftJsonObj = JsonUtil.toJSONObject(text_left);

            String text1 = JsonUtil.getJsonData(textLeftJsonObj, "can_use.text1");
            String text2 = JsonUtil.getJsonData(textLeftJsonObj, "can_use.text2");
            String text3 = JsonUtil.getJsonData(textLeftJsonObj, "can_use.text3");
            String buy_btn_right_label;
            // Buy bar choice: qualified with virtual goods uses has_buy and opens details;
            // qualified without uses can_use, then adjusted by usability; not qualified with
            // identity uses identity; otherwise the case price and the unlock or product command.
            if (isQualified) {
                isExistVirtualGoods = CommonUtil.checkVirtualGoods("question_set", no);
                // 如果该题集已有虚拟商品
                if (isExistVirtualGoods) {
                    llAreaBuyLeft.setVisibility(View.INVISIBLE);
                    llAreaBuyLeft2.setVisibility(View.VISIBLE);
                    // The text3 line is set for every usability except "free", and then the button
                    // label switches to has_buy.
                    if (!"free".equals(usability)) {
                        setAreaBuyInfo2(text3);
                    }
                    buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "has_buy.label");
                    btnBuy.setText(buy_btn_right_label);
                } else {
                    llAreaBuyLeft.setVisibility(View.INVISIBLE);
                    llAreaBuyLeft2.setVisibility(View.VISIBLE);
                    buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "can_use.cmd_click.cmdType");
                    buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "can_use.cmd_click.param");
                    buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "can_use.label");
                    btnBuy.setText(buy_btn_right_label);
                    // Usability values other than the three cases keep the can_use command and
                    // label and leave the second info text unchanged.
                    switch (usability) {
                        case "free":
                            setAreaBuyInfo2(text1);
                            break;
                        case "identity":
                            // The identity name is looked up by productNo and followed by text2 in
                            // the info text.
                            String leftText = Pdu.dp.get("p.identity." + this.productNo + ".name");
                            setAreaBuyInfo2(leftText  + text2);
                            break;
                        // Share keeps text1 but replaces the button label with unlockText and the
                        // command with the unlock one.
                        case "share":
                            setAreaBuyInfo2(text1);
                            btnBuy.setText(unlockText);
                            buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "unlock.cmd_click.cmdType");
                            buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "unlock.cmd_click.param");
                            break;
                    }
                }
            } else {
                // Without qualification, identity sets show the identity name and route the button
                // to the identity command.
                if("identity".equals(usability)){
                    llAreaBuyLeft.setVisibility(View.INVISIBLE);
                    llAreaBuyLeft2.setVisibility(View.VISIBLE);
                    String leftText = Pdu.dp.get("p.identity." + this.productNo + ".name");
                    setAreaBuyInfo2(leftText  + text2);
                    buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "identity.cmd_click.cmdType");
                    buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "identity.cmd_click.param");
                    buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "identity.label");
                    btnBuy.setText(buy_btn_right_label);
                }else{
                    llAreaBuyLeft.setVisibility(View.VISIBLE);
                    llAreaBuyLeft2.setVisibility(View.INVISIBLE);
                    // Cases replace the list's data; each one flagged default is passed to
                    // setAreaBuyInfo, so when several are flagged the last one sets caseId and the
                    // price.
                    String case_list = JsonUtil.getJsonData(questionSetDataJsonObj, "case_list");
                    if (!TextUtils.isEmpty(case_list)) {
                        JSONArray caseJsonArr = JsonUtil.toJSONArray(case_list);
                        List<ShoppingGuideCaseBean> caseBeanList = caseJsonArr.toJavaList(ShoppingGuideCaseBean.class);
                        caseAdapter.clear();
                        caseAdapter.addAll(caseBeanList);
                        for (ShoppingGuideCaseBean bean : caseBeanList) {
                            if (bean.defaultX) {
                                setAreaBuyInfo(bean);
                            }
                        }
                    }
                    // Share sets unlock instead of buy, otherwise the product command is used; in
                    // both cases the case price shows on the left.
                    if ("share".equals(usability)) {
                        buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "unlock.cmd_click.cmdType");
                        buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "unlock.cmd_click.param");
                        buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "unlock.label");
                        btnBuy.setText(buy_btn_right_label);
                    } else {
                        buy_btn_right_cmdType = JsonUtil.getJsonData(btnRightJsonObj, "product.cmd_click.cmdType");
                        buy_btn_right_param = JsonUtil.getJsonData(btnRightJsonObj, "product.cmd_click.param");
                        buy_btn_right_label = JsonUtil.getJsonData(btnRightJsonObj, "product.label");
                        btnBuy.setText(buy_btn_right_label);
                    }
                }


            }
        }

    }

    private String caseId = "";
    private String area_case_currency = "";

    /**
     * Builds the price line and records the chosen case's id, which onClick sends as "case". For
     * amount "19.90" the parts are currency (24, red), "19" (36, red), "." (24, red), "90" (22,
     * red), then two spaces and the short name (24, gray2).
     */
    private void setAreaBuyInfo(ShoppingGuideCaseBean bean) {
        this.caseId = bean.id;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        int start = ssb.length();
        ssb.append(area_case_currency);
        ssb.setSpan(new AbsoluteSizeSpan(px24), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Splitting on an escaped dot: "19.90" gives ["19","90"], while "20" gives ["20"], so no
        // dot is appended.
        String[] amountArr = bean.amount.split("\\.");
        for (int i = 0; i < amountArr.length; i++) {
            start = ssb.length();
            if (i == 0) {
                ssb.append(amountArr[i]);
                ssb.setSpan(new AbsoluteSizeSpan(px36), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                ssb.append(".");
                ssb.setSpan(new AbsoluteSizeSpan(px24), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                start = ssb.length();
                ssb.append(amountArr[i]);
                ssb.setSpan(new AbsoluteSizeSpan(px22), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssb.setSpan(new ForegroundColorSpan(Style.red1), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        start = ssb.length();
        // Two spaces separate the price from the short name, which is drawn smaller and in gray.
        ssb.append("  " + bean.shortname);
        ssb.setSpan(new AbsoluteSizeSpan(px24), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Style.gray2), start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvBuyInfo.setText(ssb);

    }

    @Override
    public void reload(String options) {
        // 刷新题集身份或购买权限
        isQualified = CommonUtil.checkQualification("question_set", no);
        // The rebuild uses local data and updates usability before the check below reads it.
        constructUnitData(LOCAL);
        // A newly qualified set that is neither identity- nor share-based goes straight to the
        // detail page, request code 1; in every other case passivecmd runs instead.
        if (isQualified && !"identity".equals(usability) && !"share".equals(usability)) {
            Intent intent = new Intent(this, UserQuestionSetDetailActivity.class);
            intent.putExtra("unit", unit);
            JSONObject constructParamJsonObj = JsonUtil.toJSONObject(unit.constructParam);
            constructParamJsonObj.put("type", isQualified);
            startActivityForResult(intent, 1);
        } else {
            passivecmd();
        }
    }

    /**
     * One handler for the five bound click targets, dispatched by view id.
     */
    @OnClick({R.id.ll_topbar_Left, R.id.ll_area_buy_left, R.id.btn_buy, R.id.tv_get_coupon, R.id.ll_topbar_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.ll_area_buy_left:
                // Tapping the left price area toggles the case popup; opening it dims the window
                // to 0.5 alpha, and dismissal restores it through the popup's listener.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAtLocation(activityQuestionSetShoppingGuide, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 0.5f;
                    getWindow().setAttributes(params);
                }
                break;
            case R.id.btn_buy:
                if (!isQualified) {
                    // Expects buy_btn_right_param to hold an options.constructParam object, which
                    // is filled per usability: identity adds "no" (productNo or null), share adds
                    // "cno" (the set number), and a paid set adds "product" and "case".
                    JSONObject jsonObject = JsonUtil.toJSONObject(buy_btn_right_param);
                    if (jsonObject != null) {
                        JSONObject constructParam = jsonObject.getJSONObject("options").getJSONObject("constructParam");
                        // 身份
                        if ("identity".equals(usability)) {
                            constructParam.put("no", TextUtils.isEmpty(productNo) ? null : productNo);
                            // 分享解锁
                        } else if ("share".equals(usability)) {
                            constructParam.put("cno", no);
                            // 收费
                        } else {
                            constructParam.put("product", TextUtils.isEmpty(productNo) ? null : productNo);
                            constructParam.put("case", caseId);
                        }
                        String param = jsonObject.toJSONString();
                        Pdu.cmd.run(this, buy_btn_right_cmdType, param);
                    }
                } else if (isExistVirtualGoods) {
                    // Qualified sets that already own virtual goods open the detail page with the
                    // same unit, request code 1.
                    Intent intent = new Intent(this, UserQuestionSetDetailActivity.class);
                    intent.putExtra("unit", unit);
                    JSONObject constructParamJsonObj = JsonUtil.toJSONObject(unit.constructParam);
                    constructParamJsonObj.put("type", isQualified);
                    startActivityForResult(intent, 1);
                } else {
                    if ("share".equals(usability)) {
                        // For share, the set number is merged into the parameter and the field is
                        // overwritten, so later clicks reuse the merged value.
                        buy_btn_right_param = CommonUtil.genNoParam(buy_btn_right_param, no);
                    }
                    Pdu.cmd.run(this, buy_btn_right_cmdType, buy_btn_right_param);
                }
                break;
            case R.id.tv_get_coupon:
                // 点击时要判断是否领取过此优惠券
                if (!isGetCoupon) {
                    // Claims go through only while isGetCoupon is false, so a claimed coupon
                    // triggers no request.
                    submit_buy_coupon();
                }
                break;
            case R.id.ll_topbar_right:
                // Sharing needs the share_questionset config; without it the tap does nothing.
                JSONObject share_questionset = Pdu.dp.getJsonObject("c.other.share_config.share_questionset");
                if (share_questionset != null){
                    String title = share_questionset.getString("title");

                    // The "[title]" placeholder takes the shown title, for example "Try [title]"
                    // with title "Set A" becomes "Try Set A".
                    title = title.replace("[title]", (this.tvTitle.getText()).toString());
                    String no1 = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");


                    // The share page opens as an openWidget command whose options carry title,
                    // description, thumbnail and the share URL built from the set number.
                    String cmdType = "openWidget";
                    JSONObject js2 = new JSONObject();
                    js2.put("title"        ,title);
                    js2.put("description"  ,share_questionset.getString("content"));
                    js2.put("thumbUrl"     ,share_questionset.getString("img"));
                    js2.put("shareUrl"     ,CommonUtil.spellShareUrl(this,share_questionset.getString("url"),no1));
                    JSONObject js = new JSONObject();
                    js.put("widget" , "share_page");
                    js.put("options" ,js2);

                    Pdu.cmd.run(this, cmdType, js.toJSONString());
                }

                break;
        }
    }
    /**
     * Whether the current coupon code is already held; it is set from the local coupon model
     * during the build and after a claim.
     */
    private boolean      isGetCoupon = false;
    /**
     * Sends the construct parameters plus "code" and "limit" to submit_buy_coupon. Loading starts
     * before the request and finishes in both callbacks. Success rechecks possession and relabels
     * the button, any "d.msg" is shown whatever the outcome, and an unparseable reply or network
     * error shows an alert.
     */
    private void submit_buy_coupon() {
        loading.start();
        JSONObject json = JsonUtil.toJSONObject(unit.constructParam);
        json.put("code", c_no);
        json.put("limit", limit);

        String param = json.toJSONString();
        Api api = new Api(unit.unitKey, "submit_buy_coupon", param, new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean isUpdated) {
                loading.finish();
                JSONObject jsonObject = JsonUtil.toJSONObject(result);
                if (jsonObject == null) {
                    Alert.open("服务器忙");
                } else {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    if (rt != null) {
                        boolean ss = rt.getBoolean("s");
                        if (ss){
                            isGetCoupon = model.checkPossessCoupon(c_no);
                            if (isGetCoupon){
                                tvGetCoupon.setText("已领取");
                            }
                        }
                        JSONObject dJson = rt.getJSONObject("d");
                        if (dJson != null) {
                            Alert.open(dJson.getString("msg"));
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The popup is dismissed before the activity goes away so its window is not left attached
        // to a destroyed activity.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Unregistering pairs with the registration in initView, so no BlockEvent is delivered to
        // a destroyed page.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(int position) {
        List<ShoppingGuideCaseBean> allData = caseAdapter.getAllData();
        for (ShoppingGuideCaseBean bean : allData) {
            bean.defaultX = false;
        }

        ShoppingGuideCaseBean item = allData.get(position);
        item.defaultX = true;
        setAreaBuyInfo(item);
        caseAdapter.notifyDataSetChanged();
        popupWindow.dismiss();
    }

    /**
     * Plain text for the second info area, used by the qualified and identity branches instead of
     * the case price.
     */
    public void setAreaBuyInfo2(String text) {
        tvBuyInfo2.setText(text);
    }

    /**
     * Sends {"no": set number} to submit_user_virtual_goods for the given activity, which must be
     * this class for the cast. On success it rebuilds from local data and runs passivecmd; on
     * failure it shows d.msg. Loading stops in both callbacks, and an error reply shows nothing.
     */
    public void submit_user_virtual_goods(Activity activity){
        UserQuestionSetShoppingGuideActivity shoppingGuideActivity = (UserQuestionSetShoppingGuideActivity)activity;
        Map<String, Object> map = new HashMap<>();
        map.put("no", shoppingGuideActivity.no);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(shoppingGuideActivity.unit.unitKey, "submit_user_virtual_goods", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean isUpdated) {
                shoppingGuideActivity.loading.finish();
                JSONObject resJsonObj = JsonUtil.toJSONObject(success_result);
                JSONObject rt = resJsonObj == null ? null : resJsonObj.getJSONObject("rt");
                if (rt == null) {
                    Alert.open("服务器忙");
                    return;
                }
                boolean s = rt.getBooleanValue("s");
                if (s) {
                    shoppingGuideActivity.constructUnitData(LOCAL);
                    shoppingGuideActivity.passivecmd();
                } else {
                    String msg = rt.getJSONObject("d").getString("msg");
                    Alert.open(msg);
                }
            }

            @Override
            public void onError(String failed_result) {
                shoppingGuideActivity.loading.finish();
            }
        }, this);
        shoppingGuideActivity.loading.start();
        api.request();
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the left top bar command instead of the default finish, so both
        // paths behave the same.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    @Subscribe
    public void onEvent(BlockEvent event){
        String cno = event.getMessage();
        unlock(cno);
    }

    /**
     * Asks the server to unlock the given set. Any response re-runs constructUnitData, and errors
     * are reported to the user.
     */
    private void unlock(String cno){
        // The request body is {"no": cno, "type": "unlock_question_set"}.
        Map<String, Object> map = new HashMap<>();
        map.put("no", cno);
        map.put("type", "unlock_question_set");
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(unit.unitKey, "unlock", param, new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean isUpdated) {
                // The reply body is not read; the page rebuilds through constructUnitData, and no
                // loading indicator is shown around this call.
                constructUnitData();
            }

            @Override
            public void onError(String error) {
                Alert.open("网络错误");
            }
        });
        api.request();
    }
}
