/*
 * Shows one store product: initData finds the product by the "no" key of the unit's construct
 * parameters in the product map read at p.store.products, and stops early when there is none. For
 * a found product, onConstructUnitData has getUnitData copy labels, icon names and command types
 * from the unit configuration into fields, which bindData and initViewPager then read to fill the
 * views. Cart state lives in the ShoppingcartUtil singleton; the badge and join-cart button are
 * refreshed from it at start, on reload and after each add or delete. Buttons, recommended items
 * and the coupon claim run configured commands or an Api request.
 */
package cn.net.elvitor.doctor.units.shop_product.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.CartBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.utils.URLActionWebView;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.coupon_my.model.MyCouponModel;
import cn.net.elvitor.doctor.units.shop_product.adapter.ComboListAdapter;
import cn.net.elvitor.doctor.units.shop_product.adapter.MyViewPagerAdapter;
import cn.net.elvitor.doctor.units.shop_productlist.adapter.ProductListAdapter;
import cn.net.elvitor.doctor.units.shop_productlist.model.ProductListBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.EasyShapeUtils;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.ShoppingcartUtil;
import cn.net.elvitor.doctor.widgets.MyScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Views are bound by ButterKnife; the plain fields below are set in getUnitData, and a few icon
 * fields are later overwritten with resolved icon strings in bindData and initProductRelevant.
 */
public class ShopProductActivity extends BaseActivity {

    @BindView(R.id.tv_topbar_title)
    TextView tv_title;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;
    @BindView(R.id.banner_view_pager)
    ViewPager ivPhoto;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    @BindView(R.id.bar_layout)
    RelativeLayout llGoodDetail;
    @BindView(R.id.tv_goods_name)
    TextView tvGoodsName;
    @BindView(R.id.tv_intro)
    TextView tvIntro;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_old_price)
    TextView tvOldPrice;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.iv_coupon)
    ImageView ivCoupon;
    @BindView(R.id.ll_introduction)
    LinearLayout llIntroduction;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    @BindView(R.id.ll_prompt)
    LinearLayout llPrompt;
    @BindView(R.id.iv_prompt)
    ImageView ivPrompt;
    @BindView(R.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R.id.ll_coupons)
    LinearLayout llCoupons;
    @BindView(R.id.tv_coupons_desc)
    TextView tvCouponsDesc;
    @BindView(R.id.iv_coupons)
    ImageView ivCoupons;
    @BindView(R.id.tv_get_coupon)
    TextView tvGetCoupon;
    @BindView(R.id.rl_commend)
    RelativeLayout rlCommend;
    @BindView(R.id.v_recommend)
    View vRecommend;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tv_teacher_job)
    TextView tvTeacherJob;
    @BindView(R.id.iv_commend)
    ImageView ivCommend;
    @BindView(R.id.iv_mark_left)
    ImageView ivMarkLeft;
    @BindView(R.id.iv_tuijian)
    ImageView ivTuijian;
    @BindView(R.id.tv_teacher_commend)
    TextView tvTeacherCommend;
    @BindView(R.id.iv_mark_right)
    ImageView ivMarkRight;
    @BindView(R.id.ll_combo)
    LinearLayout llCombo;
    @BindView(R.id.v_combo)
    View vCombo;
    @BindView(R.id.tv_combo)
    TextView tvCombo;
    @BindView(R.id.rv_combo)
    RecyclerView rvCombo;
    @BindView(R.id.tv_combo_old_price)
    TextView tvComboOldPrice;
    @BindView(R.id.tv_combo_price)
    TextView tvComboPrice;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.v_introduction)
    View vIntroduction;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tran_photo)
    ImageView tranPhoto;
    @BindView(R.id.ll_prompt_bg)
    LinearLayout llPromptBg;
    @BindView(R.id.webView)
    URLActionWebView webView;
    @BindView(R.id.v_goods_recommend)
    View vGoodsRecommend;
    @BindView(R.id.tv_goods_recommend)
    TextView tvGoodsRecommend;
    @BindView(R.id.ll_goods_recommend)
    LinearLayout llGoodsRecommend;
    @BindView(R.id.rv_commend)
    RecyclerView rvCommend;


    @BindView(R.id.tv_join_cart)
    TextView tvJoinCart;
    @BindView(R.id.tv_buy)
    TextView tvBuy;

    @BindView(R.id.tv_combo_price_label)
    TextView tvComboPriceLabel;


    /**
     * Answers whether the user already holds a given coupon number; asked when the page binds and
     * again after a claim succeeds.
     */
    private MyCouponModel model;

    private String currency;
    private String no;
    /**
     * Product being shown, parsed from the store map in initData; it stays null when the map has
     * no entry for no, and doBusiness then closes the page.
     */
    private ProductListBean bean;
    private ProductListAdapter listAdapter;
    /**
     * Every product from the store map, later filtered into list_products_result for the related
     * list.
     */
    private List<ProductListBean> list_products;
    private List<ProductListBean> list_products_result;
    private String add_shoppingcart;//状态加入
    private String added_shoppingcart;//状态已加入
    /**
     * Kept as the raw configured string and only parsed with Integer.parseInt while the related
     * list is filtered.
     */
    private String maxList;

    private String join_add;//购物车无数据
    private String join_added;//购物车有数据
    private String add_label;//加入购物车弹层文案
    private String added_label;//取消加入购物车弹层文案

    private String iconPrompt;
    private String iconPromptBg;
    private String iconCoupon;
    private String coupon;
    private String iconCoupons;
    private String coupontext;
    private String combo;
    private String comboHeji;
    private String comboTocan;
    private String area_introduce;
    private String referral_teacher_text;
    private String iconListNoimg;//商品列表无图背景

    private String iconNoImg;//商品轮播图无图背景
    private Drawable NoImgDrawable;

    private String iconBack;// 返回
    private String btnLeftCmdType;
    private String iconCart;
    private String btnRightCmdType;
    private String btnRightParam;
    private String productCmdType;
    private String productUniteKey;

    private String buy_label;
    private String buyCmdType;
    private String unitKey;
    private String action;
    /**
     * Buy-command options; getUnitData appends this product to constructParam.products before any
     * buy tap can use it.
     */
    private JSONObject options;

    private String iconMarkLeft;
    private String iconMarkRight;
    private String iconReferralTeacher;
    private String teacherName;
    private String teacherTitle;
    private String teacherIv;

    /**
     * Scaled text sizes for the design sizes 32, 30, 24 and 22, filled in initView before init()
     * applies them.
     */
    private int sp32;
    private int sp30;
    private int sp24;
    private int sp22;

    /**
     * Set only when the product names a referral teacher; bindData uses non-null as the signal to
     * show the teacher block.
     */
    private JSONObject teacherObj;
    private JSONObject productObj;
    private JSONObject pJsonObject;

    private String public_pool;
    private boolean isGetCoupon = false;//判断领取成功

    @Override
    public void initData(Bundle bundle) {
        // The product key comes from the construct parameters this unit was opened with.
        no = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "no");
        pJsonObject = Pdu.dp.getJsonObject("p");

        productObj = Pdu.dp.getJsonObject("p.store.products");
        Pdu.dp.get("p.store.products");

        // A product missing from the store leaves bean null, and doBusiness then toasts and
        // finishes instead of binding.
        if (productObj.getJSONObject(no) != null) {
            bean = JsonUtil.toJSONObject(productObj.getJSONObject(no), ProductListBean.class);
            // The teacher map is loaded only for an empty-string check that fails, so teacherObj
            // stays null for products with no referral teacher.
            if (!bean.getReferral_teacher().equals("")) {
                teacherObj = Pdu.dp.getJsonObject("p.teacher");
            }
        }
        model = new MyCouponModel();

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_shop_product;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);

        // The sizes must be computed before init(), which reads them; calling init() first would
        // apply zero sizes.
        sp32 = SkbApp.style.fontsize(32, false);
        sp30 = SkbApp.style.fontsize(30, false);
        sp24 = SkbApp.style.fontsize(24, false);
        sp22 = SkbApp.style.fontsize(22, false);

        list_products = new ArrayList<>();
        list_products_result = new ArrayList<>();

        init();
    }

    @Override
    public void doBusiness() {
        // bean is null only when initData found no product under no; the page then shows a short
        // toast and closes.
        if (bean == null) {
            Toast.makeText(this, "该商品不存在", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            constructUnitData();
        }
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // getUnitData must run first because bindData and initViewPager read the fields it fills.
        JSONObject unitObj = JsonUtil.toJSONObject(curUnitData);
        getUnitData(unitObj);
        bindData();
        initViewPager();
    }

    //初始化viewpager
    private void initViewPager() {
        //轮播图无图背景
        String noImgUrl = SkbApp.style.iconStr(iconNoImg);
        // The fallback drawable is loaded first and the pager adapter is attached only in this
        // callback, so photos appear once that image has loaded.
        Glide.with(this)
                .load(noImgUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        NoImgDrawable = DrawableUtil.bitmap2drawable(resource);
                        PagerAdapter adapter = new MyViewPagerAdapter(ShopProductActivity.this, bean.getPics(), NoImgDrawable);
                        ivPhoto.setAdapter(adapter);
                    }
                });

        // The counter starts at page one; with three pictures it reads "1/3".
        tvIndex.setText("1/" + bean.getPics().size());
        ivPhoto.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so selecting the third of three pages shows "3/3".
                tvIndex.setText(position + 1 + "/" + bean.getPics().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void reload(String options) {
        int sum = ShoppingcartUtil.getInstance().gettotalcount();
        if (sum != 0) {
            tvCarNum.setText(String.valueOf(sum));
            tvCarNum.setVisibility(View.VISIBLE);
            if (ShoppingcartUtil.getInstance().getitemcount(bean.getNo()) == 0) {
                tvJoinCart.setText(join_add);
                tvJoinCart.setBackgroundColor(Style.white1);
            }
        } else {
            tvCarNum.setVisibility(View.GONE);
            tvJoinCart.setText(join_add);
            tvJoinCart.setBackgroundColor(Style.white1);
        }
    }

    /**
     * The argument must be a ShopProductActivity or the cast throws; it runs that page's
     * left-button command, the same action as back.
     */
    public void payment_success(Activity activity) {
        ShopProductActivity shopProductActivity = (ShopProductActivity) activity;
        Pdu.cmd.run(activity, shopProductActivity.btnLeftCmdType, null);
    }

    @OnClick({R.id.ll_topbar_Left, R.id.tv_buy, R.id.ll_share, R.id.tv_join_cart, R.id.tv_get_coupon, R.id.ll_topbar_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btnLeftCmdType, null);
                break;
            case R.id.tv_buy:
                // Sends the configured unitKey with options, which already hold this product with
                // count 1 from getUnitData.
                String param = CommonUtil.genClickEventJson(unitKey, options, action);
                Pdu.cmd.run(this, buyCmdType, param);
                break;
            case R.id.ll_share:
                JSONObject share_product = Pdu.dp.getJsonObject("c.other.share_config.share_product");
                if (share_product != null) {
                    String title = share_product.getString("title");
                    // The configured title is a template; with "Buy [title]" and the goods name
                    // "X" the share title becomes "Buy X".
                    title = title.replace("[title]", tvGoodsName.getText().toString());

                    // Builds {"widget":"share_page","options":{title, description, thumbUrl,
                    // shareUrl}} and runs it as an openWidget command; without a share_product
                    // config the tap does nothing.
                    String cmdType = "openWidget";
                    JSONObject js2 = new JSONObject();
                    js2.put("title", title);
                    js2.put("description", share_product.getString("content"));
                    js2.put("thumbUrl", share_product.getString("img"));
                    js2.put("shareUrl", CommonUtil.spellShareUrl(this, share_product.getString("url"), no));
                    JSONObject js = new JSONObject();
                    js.put("widget", "share_page");
                    js.put("options", js2);
                    Pdu.cmd.run(this, cmdType, js.toJSONString());
                }
                break;
            case R.id.tv_join_cart:
                joinCart();
                break;
            case R.id.tv_get_coupon:
                // Once a claim has been confirmed, further taps send no request.
                if (!isGetCoupon) {
                    //领取优惠券
                    submit_buy_coupon();
                }
                break;
            case R.id.ll_topbar_right:
                Pdu.cmd.run(this, btnRightCmdType, btnRightParam);
                break;
        }
    }

    //领取优惠券
    private void submit_buy_coupon() {
        loading.start();
        // The request body is the unit's construct parameters plus the coupon code and limit of
        // this product's coupon.
        JSONObject json = JsonUtil.toJSONObject(unit.constructParam);
        json.put("code", bean.coupon_got.getC_no());
        json.put("limit", bean.coupon_got.getLimit());
        String param = json.toJSONString();
        Api api = new Api(unit.unitKey,
                "submit_buy_coupon", param,
                new ApiCallBack() {
                    @Override
                    public void onResponse(String s, boolean b) {
                        // loading is finished in both callbacks so the indicator never stays up
                        // after a reply or error.
                        loading.finish();
                        JSONObject jsonObject = JsonUtil.toJSONObject(s);
                        if (jsonObject != null) {
                            JSONObject rt = jsonObject.getJSONObject("rt");
                            if (rt != null) {
                                boolean ss = rt.getBoolean("s");
                                // On success, ownership is checked again through the model rather
                                // than trusted from the reply, and the label changes to the
                                // claimed text only if that check agrees.
                                if (ss) {
                                    isGetCoupon = model.checkPossessCoupon(bean.coupon_got.getC_no());
                                    if (isGetCoupon) {
                                        tvGetCoupon.setText("已领取");
                                    }
                                }
                                // The message under rt.d is shown whether or not rt.s was true.
                                JSONObject dJson = rt.getJSONObject("d");
                                if (dJson != null) {
                                    Alert.open(dJson.getString("msg"));
                                }
                            }
                        } else {
                            Alert.open("服务器忙");
                        }
                    }

                    @Override
                    public void onError(String s) {
                        loading.finish();
                        Alert.open("网络错误");
                    }
                }, this);
        api.request();
    }

    private void joinCart() {
        // Acts only while the button shows the add label; after an add it shows join_added, so a
        // second tap does nothing until bindData or reload resets it.
        if (tvJoinCart.getText().toString().equals(join_add)) {
            int num = ShoppingcartUtil.getInstance().add(bean.getNo());
            if (tvCarNum.getVisibility() == View.GONE) {
                tvCarNum.setVisibility(View.VISIBLE);
            }
            // The badge shows the count returned by add, not a local increment.
            tvCarNum.setText(String.valueOf(num));
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.car_num_scale_in);
            tvCarNum.startAnimation(anim);
            Alert.open(add_label);
            tvJoinCart.setText(join_added);
            tvJoinCart.setBackgroundColor(Style.gray3);
        }
    }

    private void bindData() {
        //返回图标
        String iconBackUrl = SkbApp.style.iconStr(iconBack);
        CommonUtil.bindImgWithColor(iconBackUrl, Style.gray2, ivTopbarLeft);

        //购物车
        String iconCartUrl = SkbApp.style.iconStr(iconCart);
        CommonUtil.bindImgWithColor(iconCartUrl, Style.gray2, ivTopbarRight);

        tvGoodsName.setText(bean.getName());//商品名
        tv_title.setText(bean.getName());
        tvIntro.setText(bean.getSummary());//商品简要介绍
        tvPrice.setText(currency + bean.getAmount());//产品价格
        // The original price is set only when present; the view keeps its layout text otherwise.
        if (bean.getAmount_original() != null)
            tvOldPrice.setText(currency + bean.getAmount_original());//原价

        //优惠券
        String iconCouponUrl = SkbApp.style.iconStr(iconCoupon);
        // The coupon tag is shown only when the coupon flag is the string "1".
        if (bean.getCoupon().equals("1")) {
            CommonUtil.bindImgWithColor(iconCouponUrl, Style.themeA1, ivCoupon);
            tvCoupon.setText(coupon);
        }

        //优惠券关联活动
        if (bean.coupon_got != null) {
            llCoupons.setVisibility(View.VISIBLE);
            // The field is overwritten with the resolved icon string, so it holds the configured
            // name only until this line.
            iconCoupons = SkbApp.style.iconStr(iconCoupons);
            CommonUtil.bindImgWithColor(iconCoupons, Style.white1, ivCoupons);
            tvCouponsDesc.setText(bean.coupon_got.getText());
            tvGetCoupon.setTextColor(Style.themeA1);
            EasyShapeUtils.setShapeCorner_Color(llCoupons, Style.themeA1, DensityUtil.dp2px(this, 2f));
            EasyShapeUtils.setShapeCorner_Color(tvGetCoupon, Style.white1, DensityUtil.dp2px(this, 6f));

            // The claim button reflects whether the user already holds this coupon, which also
            // decides whether taps send a request.
            isGetCoupon = model.checkPossessCoupon(bean.coupon_got.getC_no());
            if (isGetCoupon) {
                tvGetCoupon.setText("已领取");
            } else {
                tvGetCoupon.setText(coupontext);
            }
        } else {
            llCoupons.setVisibility(View.GONE);
        }


        //购买提示
        if (bean.prompt != null && !bean.prompt.equals("")) {
            llPrompt.setVisibility(View.VISIBLE);
            tvPrompt.setText(bean.prompt);

            iconPrompt = SkbApp.style.iconStr(iconPrompt);
            CommonUtil.bindImgWithColor(iconPrompt, Style.themeA1, ivPrompt);

            iconPromptBg = SkbApp.style.iconStr(iconPromptBg);
            Glide.with(SkbApp.getmContext()).load(iconPromptBg)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                            llPromptBg.setBackground(drawable);
                        }
                    });
        }

        //推荐老师不为空显示
        if (teacherObj != null) {
            vRecommend.setVisibility(View.VISIBLE);
            rlCommend.setVisibility(View.VISIBLE);
            tvTeacherName.setText(teacherName);
            tvTeacherJob.setText(teacherTitle);

            // Falls back to NoImgDrawable, which is whatever the pager or related-list image
            // callbacks have stored so far.
            Glide.with(this)
                    .load(teacherIv)
                    .error(NoImgDrawable)
                    .into(ivCommend);

            String iconMarkLeftUrl = SkbApp.style.iconStr(iconMarkLeft);
            CommonUtil.bindImgWithColor(iconMarkLeftUrl, Style.gray4, ivMarkLeft);

            String iconMarkRightUrl = SkbApp.style.iconStr(iconMarkRight);
            CommonUtil.bindImgWithColor(iconMarkRightUrl, Style.gray4, ivMarkRight);

            String iconReferralTeacherUrl = SkbApp.style.iconStr(iconReferralTeacher);
            CommonUtil.bindImgWithColor(iconReferralTeacherUrl, Style.themeA1, ivTuijian);
            tvTeacherCommend.setText(bean.getReferral_content());
        }

        //组合产品包不为空显示
        if (bean.getPackage_content().size() > 0) {
            llCombo.setVisibility(View.VISIBLE);
            tvCombo.setText(combo);

            rvCombo.setLayoutManager(new LinearLayoutManager(this));
            ComboListAdapter adapter = new ComboListAdapter(this, currency);
            rvCombo.setAdapter(adapter);
            adapter.addAll(bean.getPackage_content());

            // The struck-through combo price is the sum of the item amounts; amounts "30" and
            // "19.5" give 49.5, shown as "49.50" by the 0.00 pattern.
            float old_price = 0;
            for (int i = 0; i < bean.getPackage_content().size(); i++) {
                old_price = old_price + Float.parseFloat(bean.getPackage_content().get(i).getAmount());
            }
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String p = decimalFormat.format(old_price);

            tvComboPriceLabel.setText(comboHeji+"：");
            tvComboOldPrice.setText(currency + p);//组合原价
            // The current combo price is the product's own amount, not derived from the items.
            tvComboPrice.setText(comboTocan + "：" + currency + bean.getAmount());//组合现价
        }

        //产品介绍
        tvIntroduction.setText(area_introduce);
        // An html model loads the inline markup with a null base URL, a url model loads the
        // address, and any other model leaves the web view empty.
        if (bean.getIntro().getWv().getModel().equals("html")) {
            webView.loadDataWithBaseURL(null, bean.getIntro().getWv().getHtml(),
                    "text/html", "utf-8", null);
        } else if (bean.getIntro().getWv().getModel().equals("url")) {
            webView.loadUrl(bean.getIntro().getWv().getUrl());
        }

        //推荐相关产品
        tvGoodsRecommend.setText(referral_teacher_text);
        initProductRelevant();

        //判断购物车数量显示
        if (ShoppingcartUtil.getInstance().getitemcount(bean.getNo()) == 0) {
            tvJoinCart.setText(join_add);
            tvJoinCart.setBackgroundColor(Style.white1);
        } else {
            tvJoinCart.setText(join_added);
            tvJoinCart.setBackgroundColor(Style.gray2);
        }
    }

    //推荐相关产品
    private void initProductRelevant() {
        // Resolves the configured icon names in place; the product list items get the resolved
        // values.
        add_shoppingcart = SkbApp.style.iconStr(add_shoppingcart);
        added_shoppingcart = SkbApp.style.iconStr(added_shoppingcart);

        // The whole store map is re-read as a string and parsed with org.json so its keys can be
        // iterated; a parse failure is caught below and leaves the related list hidden.
        String products = JsonUtil.getJsonData(pJsonObject, "store.products");
        org.json.JSONObject productsObJ = null;
        try {
            productsObJ = new org.json.JSONObject(products);
            Iterator<String> sIterator = productsObJ.keys();
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                String value = productsObJ.getString(key);
                ProductListBean product = JsonUtil.toJSONObject(value, ProductListBean.class);
                product.add_shoppingcart = add_shoppingcart;
                product.added_shoppingcart = added_shoppingcart;
                product.currency = currency;
                // Each product carries the cart icons and currency the list adapter needs.
                list_products.add(product);
            }

            // The result list is cleared so repeated calls start from an empty match list.
            list_products_result.clear();
            for (int i = 0; i < list_products.size(); i++) {
                // A product matches if its name or its keywords contain this product's keywords;
                // products with the same name as this one are skipped.
                if (list_products.get(i).getName().contains(bean.getKeywords())) {
                    if (!list_products.get(i).getName().equals(bean.getName())) {
                        list_products_result.add(list_products.get(i));
                    }
                } else if (list_products.get(i).getKeywords().contains(bean.getKeywords())) {
                    if (!list_products.get(i).getName().equals(bean.getName())) {
                        list_products_result.add(list_products.get(i));
                    }
                }
                // The limit is checked after each item, so with max "2" the loop stops as soon as
                // two matches are collected; which ones depends on org.json key order.
                if (list_products_result.size() == Integer.parseInt(maxList)) {
                    break;
                }
            }

            if (list_products_result.size() > 0) {
                llGoodsRecommend.setVisibility(View.VISIBLE);
                rvCommend.setLayoutManager(new LinearLayoutManager(this));

                //商品列表无图背景
                String noImgUrl = SkbApp.style.iconStr(iconListNoimg);
                // As with the pager, the adapter is attached only after the list placeholder image
                // loads.
                Glide.with(this)
                        .load(noImgUrl)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                NoImgDrawable = DrawableUtil.bitmap2drawable(resource);
                                listAdapter = new ProductListAdapter(ShopProductActivity.this, NoImgDrawable);
                                rvCommend.setAdapter(listAdapter);
                                listAdapter.addAll(list_products_result);
                                listAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        // Opens the tapped product by passing
                                        // {"constructParam":{"no":...}} built by genParam.
                                        JSONObject options = genParam(list_products_result.get(position).getNo());
                                        String param = CommonUtil.genClickEventJson(productUniteKey, options, "");
                                        Pdu.cmd.run(ShopProductActivity.this, productCmdType, param);
                                    }
                                });

                                listAdapter.setOnItemCartListener(new ProductListAdapter.OnItemCartListener() {
                                    @Override
                                    public void onItemCart(View view, int position,boolean isCheck) {
                                        // isCheck true adds the item and shows the returned total;
                                        // false deletes it and hides the badge when the returned
                                        // total is zero.
                                        if (isCheck){
                                            int num = ShoppingcartUtil.getInstance().add(list_products_result.get(position).getNo());
                                            if (tvCarNum.getVisibility() == View.GONE) {
                                                tvCarNum.setVisibility(View.VISIBLE);
                                            }
                                            tvCarNum.setText(String.valueOf(num));
                                            Animation anim = AnimationUtils.loadAnimation(ShopProductActivity.this, R.anim.car_num_scale_in);
                                            tvCarNum.startAnimation(anim);
                                            Alert.open(add_label);
                                        }else {
                                            int num = ShoppingcartUtil.getInstance().delete(list_products_result.get(position).getNo());
                                            if (num == 0) {
                                                tvCarNum.setVisibility(View.GONE);
                                            } else {
                                                tvCarNum.setText(String.valueOf(num));
                                            }
                                            Animation anim = AnimationUtils.loadAnimation(ShopProductActivity.this, R.anim.car_num_scale_in);
                                            tvCarNum.startAnimation(anim);
                                            Alert.open(added_label);
                                        }

                                    }
                                });
                            }
                        });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getUnitData(JSONObject unitObj) {
        // All reads go through dotted paths into the unit configuration; a path with no value
        // yields whatever JsonUtil.getJsonData returns for it.
        btnLeftCmdType = JsonUtil.getJsonData(unitObj, "data.topbar.btn_left.cmd_click.cmdType");//关闭动作
        iconBack = JsonUtil.getJsonData(unitObj, "data.topbar.btn_left.icon");//返回图标
        btnRightCmdType = JsonUtil.getJsonData(unitObj, "data.topbar.btn_right.cmd_click.cmdType");//购物车动作
        btnRightParam = JsonUtil.getJsonData(unitObj, "data.topbar.btn_right.cmd_click.param");
        iconCart = JsonUtil.getJsonData(unitObj, "data.topbar.btn_right.icon");//购物车图标

        //轮播图无图背景
        iconNoImg = JsonUtil.getJsonData(unitObj, "data.area_img.noimg");

        iconListNoimg = JsonUtil.getJsonData(unitObj, "data.area_related_recommendation.noimg");
        productCmdType = JsonUtil.getJsonData(unitObj, "data.area_related_recommendation.cmd_product_click.cmdType");
        productUniteKey = JsonUtil.getJsonData(unitObj, "data.area_related_recommendation.cmd_product_click.param.unitKey");

        currency = JsonUtil.getJsonData(unitObj, "data.area_info.currency");
        iconPrompt = JsonUtil.getJsonData(unitObj, "data.area_info.prompt.icon_prompt");//购买提示图标
        iconPromptBg = JsonUtil.getJsonData(unitObj, "data.area_info.prompt.icon_backgroud");//购买提示背景
        iconCoupon = JsonUtil.getJsonData(unitObj, "data.area_info.tags.coupon.icon");
        coupon = JsonUtil.getJsonData(unitObj, "data.area_info.tags.coupon.label");
        iconCoupons = JsonUtil.getJsonData(unitObj, "data.area_info.coupons.icon");
        coupontext = JsonUtil.getJsonData(unitObj, "data.area_info.coupons.text");
        String shareIcon = JsonUtil.getJsonData(unitObj, "data.area_info.btn_share.icon");
        // The share icon is resolved and bound here, not in bindData, so this method also touches
        // views.
        shareIcon = SkbApp.style.iconStr(shareIcon);
        CommonUtil.bindImgWithColor(shareIcon, Style.gray2, ivShare);

        combo = JsonUtil.getJsonData(unitObj, "data.area_products.label");
        comboHeji = JsonUtil.getJsonData(unitObj, "data.area_products.text1");
        comboTocan = JsonUtil.getJsonData(unitObj, "data.area_products.text2");
        area_introduce = JsonUtil.getJsonData(unitObj, "data.area_introduce.label");

        maxList = JsonUtil.getJsonData(unitObj, "data.area_related_recommendation.max");
        referral_teacher_text = JsonUtil.getJsonData(unitObj, "data.area_related_recommendation.label");
        // These hold configured icon names; initProductRelevant replaces them with resolved
        // strings.
        add_shoppingcart = JsonUtil.getJsonData(unitObj, "data.area_related_recommendation.btn.icon_add");//购物车加状态
        added_shoppingcart = JsonUtil.getJsonData(unitObj, "data.area_related_recommendation.btn.icon_added");//购物车已加入状态
        add_label = JsonUtil.getJsonData(unitObj, "data.area_related_recommendation.btn.text_added");//加入购物车
        added_label = JsonUtil.getJsonData(unitObj, "data.area_related_recommendation.btn.text_delete");//取消加入购物车

        iconMarkLeft = JsonUtil.getJsonData(unitObj, "data.area_referral_teacher.icon_mark_left");//左引号图标
        iconMarkRight = JsonUtil.getJsonData(unitObj, "data.area_referral_teacher.icon_mark_right");//右引号图标
        iconReferralTeacher = JsonUtil.getJsonData(unitObj, "data.area_referral_teacher.icon_referral_teacher");//老师左上角推荐图标

        //推荐老师不为空显示
        if (teacherObj != null) {
            teacherName = teacherObj.getJSONObject(bean.getReferral_teacher()).getString("name");//老师姓名
            teacherTitle = teacherObj.getJSONObject(bean.getReferral_teacher()).getString("title");//老师职称
            teacherIv = teacherObj.getJSONObject(bean.getReferral_teacher()).getString("portrait");
        }

        join_add = JsonUtil.getJsonData(unitObj, "data.area_btn.btn_left.label_add");
        join_added = JsonUtil.getJsonData(unitObj, "data.area_btn.btn_left.label_added");
        buy_label = JsonUtil.getJsonData(unitObj, "data.area_btn.btn_right.label");
        buyCmdType = JsonUtil.getJsonData(unitObj, "data.area_btn.btn_right.cmd_click.cmdType");//购买动作
        unitKey = JsonUtil.getJsonData(unitObj, "data.area_btn.btn_right.cmd_click.param.unitKey");//点击购买unitKey
        action = JsonUtil.getJsonData(unitObj, "data.area_btn.btn_right.cmd_click.param.options.constructParam.action");

        // The options are re-parsed from the configuration on each call, so the product is
        // appended to a fresh array every time.
        String op = JsonUtil.getJsonData(unitObj, "data.area_btn.btn_right.cmd_click.param.options");//点击购买options
        options = JsonUtil.toJSONObject(op);
        if (options != null) {
            // Adds a cart entry with count 1 for this product to the configured products array and
            // writes the array back under constructParam.
            JSONArray optinsArr = options.getJSONObject("constructParam").getJSONArray("products");
            CartBean cart = new CartBean();
            cart.count = 1;
            cart.no = bean.getNo();
            optinsArr.add(cart);
            options.getJSONObject("constructParam").put("products", optinsArr);
        }
    }

    /**
     * Applies fixed colors and sizes before any data is bound; it needs the sp values set first in
     * initView.
     */
    private void init() {
        llGoodDetail.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray3);

        llView.setBackgroundColor(Style.gray4);
        vRecommend.setBackgroundColor(Style.gray4);
        vCombo.setBackgroundColor(Style.themeA1);
        vGoodsRecommend.setBackgroundColor(Style.themeA1);
        vIntroduction.setBackgroundColor(Style.themeA1);

        tvGoodsName.setTextColor(Style.black1);
        tvGoodsName.setTextSize(sp32);

        tvGoodsRecommend.setTextColor(Style.gray2);
        tvGoodsRecommend.setTextSize(sp24);

        tvPrice.setTextColor(Style.themeA1);
        tvPrice.setTextSize(sp32);
        tvOldPrice.setTextColor(Style.gray2);
        tvOldPrice.setTextSize(sp24);
        // The strike-through flag is added to the existing paint flags.
        tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //删除线

        tvCoupon.setTextColor(Style.themeA5);
        tvCoupon.setTextSize(sp22);

        tvTeacherName.setTextColor(Style.gray1);
        tvTeacherName.setTextSize(sp32);
        tvTeacherJob.setTextColor(Style.gray3);
        tvTeacherJob.setTextSize(sp24);
        tvTeacherCommend.setTextColor(Style.gray1);
        tvTeacherCommend.setTextSize(sp30);

        tvCombo.setTextColor(Style.black1);
        tvCombo.setTextSize(sp30);
        tvComboPriceLabel.setTextColor(Style.gray3);
        tvComboOldPrice.setTextColor(Style.gray3);
        // The strike-through flag is added to the existing paint flags.
        tvComboOldPrice.getPaint().setFlags(tvComboOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //删除线
        tvComboPrice.setTextColor(Style.themeA1);

        tvIntroduction.setTextColor(Style.black1);
        tvIntroduction.setTextSize(sp30);

        tvGoodsRecommend.setTextColor(Style.black1);
        tvGoodsRecommend.setTextSize(sp30);

        tvJoinCart.setTextSize(sp30);
        tvJoinCart.setBackgroundColor(Style.white1);

        tvBuy.setTextColor(Style.white1);
        tvBuy.setBackgroundColor(Style.themeA1);

        //购物车数量显示
        int sum = ShoppingcartUtil.getInstance().gettotalcount();
        if (sum != 0) {
            tvCarNum.setText(String.valueOf(sum));
            tvCarNum.setVisibility(View.VISIBLE);
        } else {
            tvCarNum.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the activity's own views after super.onCreate; initView binds again against the
        // given view.
        ButterKnife.bind(this);
    }

    /**
     * Builds {"constructParam":{"no":no}} for opening another product page.
     */
    private JSONObject genParam(String no) {
        Map<String, Object> map = new HashMap<>();
        map.put("no", no);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("constructParam", new JSONObject(map));
        return jsonObject;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back only does what the configured left-button
        // command does.
        Pdu.cmd.run(this, btnLeftCmdType, null);
    }

}
