/*
 * Drives a checkout screen that either tops up a balance or buys products, chosen by the "action"
 * value in the unit's construct parameters. Server unit data arrives in onConstructUnitData, which
 * stores command strings and result-dialog text in fields and builds the address, explanation,
 * payment-method and product areas from the "areas" array. Tapping pay checks the address and
 * amount, then runs a server-supplied command. prepared_pay and buy are public, take the activity
 * as an argument and read its fields to send the order request. The prepared_pay flow launches
 * WeChat or Alipay and polls check_pay_result every 5 seconds with the order number in `no`; the
 * poll, the WeChat broadcast and the Alipay callback all feed payResultHandle, which shows one
 * result dialog per attempt.
 */
package cn.net.elvitor.doctor.units.user_transaction.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.AddressBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.pdu.widget.Confirm;
import cn.net.elvitor.doctor.ui.adapter.RotateTransformation;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.coupon_my.model.MyCouponModel;
import cn.net.elvitor.doctor.units.user_transaction.adapter.UserTransactionAdapter;
import cn.net.elvitor.doctor.units.user_transaction.model.AlipayResult;
import cn.net.elvitor.doctor.units.user_transaction.model.UserTransactionAreaBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.EasyShapeUtils;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;
import cn.net.elvitor.doctor.widgets.MyDividLine;
import cn.net.elvitor.doctor.widgets.edittext.MaterialEditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserTransactionActivity extends BaseActivity {
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_price_label)
    TextView tvPriceLabel;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.ll_chongzhi)
    LinearLayout llChongzhi;
    @BindView(R.id.tv_coupon_value)
    TextView tvCouponValue;

    @BindView(R.id.tv_transaction_title)
    TextView tvTransactionTitle;
    @BindView(R.id.erv_transaction)
    EasyRecyclerView ervTransaction;
    @BindView(R.id.ll_area_transaction)
    LinearLayout llAreaTransaction;
    @BindView(R.id.tv_address_label)
    TextView tvAddressLabel;
    @BindView(R.id.iv_address_back)
    ImageView ivAddressBack;
    @BindView(R.id.ll_area_address)
    LinearLayout llAreaAddress;

    @BindView(R.id.ll_view)
    LinearLayout llView;
    @BindView(R.id.tv_payment_title)
    TextView tvPaymentTitle;
    @BindView(R.id.tv_amount_unit)
    TextView tvAmountUnit;
    @BindView(R.id.met_amount_default)
    MaterialEditText etAmountDefault;
    @BindView(R.id.tv_amount_default)
    TextView tvAmountDefault;
    @BindView(R.id.tv_payment_label)
    TextView tvPaymentLabel;
    @BindView(R.id.iv_alipay_left)
    ImageView ivAlipayLeft;
    @BindView(R.id.tv_alipay)
    TextView tvAlipay;
    @BindView(R.id.iv_alipay_right)
    ImageView ivAlipayRight;
    @BindView(R.id.iv_wx_left)
    ImageView ivWxLeft;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.iv_wx_right)
    ImageView ivWxRight;
    @BindView(R.id.ll_area_payment_oap)
    LinearLayout llAreaPaymentOap;

    @BindView(R.id.tv_explain_title)
    TextView tvExplainTitle;
    @BindView(R.id.tv_explain_content)
    TextView tvExplainContent;
    @BindView(R.id.ll_area_explain)
    LinearLayout llAreaExplain;
    @BindView(R.id.activity_user_transcation)
    LinearLayout activityUserTranscation;

    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.ll_alipay)
    LinearLayout llAlipay;
    @BindView(R.id.tv_user_name_phone)
    TextView tvUserNamePhone;
    @BindView(R.id.tv_user_address)
    TextView tvUserAddress;
    private UserTransactionAdapter adapter;
    List<AddressBean> addressBeen;
    /**
     * Icon strings resolved once in initData; selectPayWay draws them, tinted, beside the chosen
     * and the unchosen payment method.
     */
    private String xuanzhong;
    private String no_xuanzhong;

    /**
     * Raw JSON string of the server's "parameter" object. prepared_pay and buy parse it again on
     * every call before adding fields, so the stored string stays the same across attempts.
     */
    private String parameter;
    private String balance_useable;
    private String voucher_useable;
    /**
     * Title and button definitions for the result dialog; payResultHandle opens the success pair
     * or the failed pair.
     */
    private String failed_title;
    private String failed_btns;
    private String success_title;
    private String success_btns;
    /**
     * Command type and parameter pairs handed to Pdu.cmd.run. The top-bar pair serves both the
     * back arrow and the hardware back key.
     */
    private String topbar_btn_left_cmdType;
    private String topbar_btn_left_param;
    /**
     * Set by the "recharge" branch of onConstructUnitData, or by bindTransactionData, which picks
     * between the buy and recharge_buy commands.
     */
    private String btn_pay_cmdType;
    private String btn_pay_param;
    private String addressCmdType;
    private String addressParam;
    /**
     * Currently chosen payment method. selectPayWay overwrites it, and prepared_pay acts only on
     * "weixin" and "alipay".
     */
    private String paymentMethodDefault = "";//默认没有支付方式
    /**
     * Parsed from the amount field on each pay tap and sent as "amount" when the reason is
     * recharge.
     */
    private float inputAmount = 0;
    /**
     * Lower bound from amount_mini; it stays 0 when the server omits it. The check is inclusive:
     * with a minimum of 10, an input of 10 passes and 5 shows the alert.
     */
    private float amount_min = 0;
    /**
     * Button texts text1, text2 and text3. moneyType is the prefix put in front of every price
     * shown, for example moneyType + "50".
     */
    private String needPay;
    private String balancePay;
    private String moneyType;
    private IWXAPI msgApi;
    /**
     * Order number returned by prepared_pay; checkPayResult sends it as {"no": ...} on every poll.
     */
    private String no;
    /**
     * Guards the result dialog. It is cleared on each pay tap and set by the first payResultHandle
     * call, so a later poll tick or callback for the same attempt shows nothing.
     */
    private boolean isAlreadyShowPayResult = false;
    private String icBackUrl;
    @BindView(R.id.iv_dashed)
    MyDividLine ivDashed;
    /**
     * JSON of the chosen AddressBean, sent as address_data. It stays null until bindAddressData
     * runs, which does not happen when no saved address is marked default.
     */
    private String addressData;
    /**
     * JSON array string of the selected coupons returned by SelectCouponActivity. It is parsed
     * with JsonUtil.toJSONArray before being sent.
     */
    public String coupons = "";
    /**
     * Active polling subscription from createIntervalTask. It is unsubscribed on a final status,
     * on cancel and in onDestroy.
     */
    private Subscriber<Long> subscriber;
    private String action;
    /**
     * Products from the area_transaction entry; both the coupon eligibility check and
     * SelectCouponActivity read them.
     */
    private JSONArray products;
    private JSONObject moneysObject;
    private String couponPageData;
    /**
     * Kept after loading so onActivityResult can call bindTransactionData again with a new payable
     * amount.
     */
    private JSONObject btnJsonObject;

    @Override
    public void initData(Bundle savedInstanceState) {
        xuanzhong = SkbApp.style.icon("xuanzhong");
        no_xuanzhong = SkbApp.style.icon("no_xuanzhong");
        icBackUrl = SkbApp.style.icon("back");
        // The action chosen here decides, in onConstructUnitData, whether the page behaves as a
        // recharge or as a transaction.
        action = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "action");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_transaction;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        // Rounds the corners of the main panel by 3 dp and fills it white.
        EasyShapeUtils.setShapeCorner_Color(llView, Style.white1, DensityUtil.dp2px(this, 3));
        // A layout manager that refuses vertical scrolling, so the product list does not scroll on
        // its own.
        ervTransaction.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new UserTransactionAdapter(this);
        ervTransaction.setAdapter(adapter);
        // A coupon-row tap opens SelectCouponActivity with request code 1. onActivityResult reacts
        // only to that code with result code 2. The tap relies on products having been set by the
        // area_transaction branch.
        adapter.setOnItemCouponListener(new UserTransactionAdapter.OnItemCouponListener() {
            @Override
            public void onItemDisc(String curid) {
                Intent intent = new Intent(UserTransactionActivity.this, SelectCouponActivity.class);
                intent.putExtra("products", products.toJSONString());
                intent.putExtra("unit", unit);
                intent.putExtra("coupon", couponPageData);
                intent.putExtra("coupons", coupons);
                startActivityForResult(intent, 1);

            }
        });
        // The WeChat API is created and registered with the app id here, so msgApi.sendReq in
        // prepared_pay can use it.
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        //注册广播接收者
        registorPayBroadCast();

        etAmountDefault.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the typed amount into the price line. For example, typing "50" shows
                // moneyType + "50".
                tvPrice.setText(moneyType + s.toString());
            }
        });

    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }


    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        if (isServer) {
            loading.finish();

            JSONObject jsonObject = JsonUtil.toJSONObject(serverResData);
            if (jsonObject == null) {
                Alert.open("服务器忙");
                finish();
            } else {
                JSONObject rt = jsonObject.getJSONObject("rt");
                boolean s = rt.getBooleanValue("s");
                if (s) {
                    // The d object carries page (layout texts and commands), options, parameter
                    // and pay_result, each as nested JSON.
                    JSONObject rt_unit_data = rt.getJSONObject("d");
                    String page = JsonUtil.getJsonData(rt_unit_data, "page");
                    JSONObject pageJsonObj = JsonUtil.toJSONObject(page);
                    //balance_useable
                    balance_useable = JsonUtil.getJsonData(rt_unit_data, "options.balance_useable");
                    //voucher_useable
                    voucher_useable = JsonUtil.getJsonData(rt_unit_data, "options.voucher_useable");
                    //parameter
                    parameter = JsonUtil.getJsonData(rt_unit_data, "parameter");
                    JSONObject parameterJsonObj = JsonUtil.toJSONObject(parameter);

                    //failed_title
                    String pay_result = JsonUtil.getJsonData(rt_unit_data, "pay_result");
                    JSONObject payResultJsonObj = JsonUtil.toJSONObject(pay_result);
                    // JsonUtil.getJsonData takes a dotted path, so "failed.title" reads the title
                    // inside the failed object.
                    failed_title = JsonUtil.getJsonData(payResultJsonObj, "failed.title");
                    //failed_btns
                    failed_btns = JsonUtil.getJsonData(payResultJsonObj, "failed.btns");
                    //success_title
                    success_title = JsonUtil.getJsonData(payResultJsonObj, "success.title");
                    //success_btns
                    success_btns = JsonUtil.getJsonData(payResultJsonObj, "success.btns");


                    topbar_btn_left_cmdType = JsonUtil.getJsonData(pageJsonObj, "topbar.btn_left.cmd_click.cmdType");
                    topbar_btn_left_param = JsonUtil.getJsonData(pageJsonObj, "topbar.btn_left.cmd_click.param");

                    String topbar_title = JsonUtil.getJsonData(pageJsonObj, "topbar.title");
                    tvTopbarTitle.setText(topbar_title);

                    String btn_left_icon = JsonUtil.getJsonData(pageJsonObj, "topbar.btn_left.icon");
                    // Turns the icon name from the page data into a loadable icon string, then
                    // draws it tinted gray.
                    btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
                    CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);

                    btnJsonObject = JSON.parseObject(JsonUtil.getJsonData(pageJsonObj, "btn"));
                    moneysObject = JSON.parseObject(JsonUtil.getJsonData(pageJsonObj, "moneys"));
                    couponPageData = JsonUtil.getJsonData(pageJsonObj, "coupon");

                    //付款按钮文字
                    needPay = JsonUtil.getJsonData(btnJsonObject, "text1");
                    balancePay = JsonUtil.getJsonData(btnJsonObject, "text2");
                    // moneyType has to be read before setAreasUIData runs, because the
                    // area_payment_oap branch writes moneyType + amount_default into the price
                    // line.
                    moneyType = JsonUtil.getJsonData(btnJsonObject, "text3");

                    String areas = JsonUtil.getJsonData(pageJsonObj, "areas");
                    setAreasUIData(areas);
                    // "recharge" uses the recharge button command and hides the balance line.
                    // "transaction" picks the button through bindTransactionData and shows the
                    // balance to be used. Any other action leaves the pay command unset.
                    switch (action) {
                        case "recharge":
                            String btn_pay_label = JsonUtil.getJsonData(btnJsonObject, "recharge.label");
                            btn_pay_cmdType = JsonUtil.getJsonData(btnJsonObject, "recharge.cmd_click.cmdType");
                            btn_pay_param = JsonUtil.getJsonData(btnJsonObject, "recharge.cmd_click.param");
                            tvPay.setText(btn_pay_label);
                            tvCouponValue.setVisibility(View.INVISIBLE);
                            llChongzhi.setVisibility(View.VISIBLE);
                            break;
                        case "transaction":
                            //以上是公共部分，以下按不同情况进行分别处理
                            //判断是否够钱购买
                            String cost_payment = JsonUtil.getJsonData(moneysObject, "cost_payment");
                            bindTransactionData(btnJsonObject, cost_payment);
                            tvCouponValue.setVisibility(View.VISIBLE);
                            String needMoney = JsonUtil.getJsonData(moneysObject, "cost_balance");
                            tvCouponValue.setText(balancePay + "\t" + moneyType + needMoney);
                            break;
                    }
                    tvPriceLabel.setText(needPay);
                    // The price line is filled from cost_payment only if it is still empty. An
                    // amount already written by area_payment_oap or by the text watcher is kept.
                    String needMoney = JsonUtil.getJsonData(moneysObject, "cost_payment");
                    if (tvPrice.getText().toString().equals(""))
                        tvPrice.setText(moneyType + needMoney);
                    // A transaction with nothing left to pay externally hides the payment-method
                    // area and its dashed divider.
                    if (needMoney.equals("0") && action.equals("transaction")) {
                        llAreaPaymentOap.setVisibility(View.GONE);
                        ivDashed.setVisibility(View.GONE);
                    } else {
                        llAreaPaymentOap.setVisibility(View.VISIBLE);
                        ivDashed.setVisibility(View.VISIBLE);
                    }

                }
                passivecmd();
            }
        }
    }

    /**
     * Each array entry names its area in "key". Only the four handled keys change the UI, and
     * unknown keys are skipped.
     */
    private void setAreasUIData(String areas) {
        JSONArray jsonArray = JsonUtil.toJSONArray(areas);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject pageDataJsonObj = jsonArray.getJSONObject(i);
            String pageKey = pageDataJsonObj.getString("key");
            switch (pageKey) {
                case "area_address":
                    llAreaAddress.setVisibility(View.VISIBLE);
                    JSONObject areaAddressJsonObj = pageDataJsonObj.getJSONObject("area_address");
                    String areatitle = areaAddressJsonObj.getString("areatitle");
                    tvAddressLabel.setText(areatitle);
                    addressCmdType = JsonUtil.getJsonData(areaAddressJsonObj, "cmd_click.cmdType");
                    addressParam = JsonUtil.getJsonData(areaAddressJsonObj, "cmd_click.param");
                    // The back icon is loaded, turned 180 degrees and tinted gray2, then shown at
                    // the end of the address row.
                    Glide.with(this).load(icBackUrl).asBitmap().transform(new RotateTransformation(this, 180)).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                            ivAddressBack.setImageDrawable(tint_drawable);
                        }
                    });
                    // Saved addresses are read from the shared data pool. The address command is
                    // always opened with action "select"; its type is 2 when addresses exist and 1
                    // when there are none.
                    String publicPool = Pdu.dp.get("p.user.address");
                    addressBeen = JsonUtil.toJSONArray(publicPool, AddressBean.class);
                    addressParam = Pdu.dp.updateNode(addressParam, "options.constructParam.action", "select");
                    if (addressBeen.size() > 0) {
                        addressParam = Pdu.dp.updateNode(addressParam, "options.constructParam.type", 2);
                        boolean flag = false;
                        // The first address with defaultX equal to 1 is bound and the search
                        // stops. If none is marked, the area's own text1 and text2 are shown
                        // instead, and an empty text1 hides the name and phone line.
                        for (int j = 0; j < addressBeen.size(); j++) {
                            AddressBean addressBean = addressBeen.get(j);
                            if (addressBean.defaultX == 1) {
                                flag = true;
                                bindAddressData(addressBean);
                                break;
                            }
                        }
                        if (!flag) {
                            String text1 = areaAddressJsonObj.getString("text1");
                            if (TextUtils.isEmpty(text1))
                                tvUserNamePhone.setVisibility(View.GONE);
                            else tvUserNamePhone.setVisibility(View.VISIBLE);
                            tvUserNamePhone.setText(text1);
                            String text2 = areaAddressJsonObj.getString("text2");
                            tvUserAddress.setText(text2);
                        }
                    } else {
                        String text1 = areaAddressJsonObj.getString("text1");
                        if (TextUtils.isEmpty(text1))
                            tvUserNamePhone.setVisibility(View.GONE);
                        else tvUserNamePhone.setVisibility(View.VISIBLE);
                        tvUserNamePhone.setText(text1);
                        String text2 = areaAddressJsonObj.getString("text2");
                        tvUserAddress.setText(text2);
                        addressParam = Pdu.dp.updateNode(addressParam, "options.constructParam.type", 1);
                    }
                    break;

                case "area_explain":
                    llAreaExplain.setVisibility(View.VISIBLE);
                    String explainTitle = pageDataJsonObj.getString("title");
                    tvExplainTitle.setText(explainTitle);
                    JSONArray explainJsonArr = pageDataJsonObj.getJSONArray("content");
                    // Joins the content lines with newlines and no trailing newline. For example,
                    // ["a","b"] becomes "a\nb" and an empty array gives "".
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < explainJsonArr.size(); j++) {
                        String str = explainJsonArr.getString(j);
                        sb.append(str);
                        if (j < explainJsonArr.size() - 1) sb.append('\n');
                    }
                    tvExplainContent.setText(sb.toString());
                    break;
                case "area_payment_oap":
                    llAreaPaymentOap.setVisibility(View.VISIBLE);
                    JSONObject areaAmountJsonObj = pageDataJsonObj.getJSONObject("area_amount");
                    areatitle = areaAmountJsonObj.getString("areatitle");
                    String amount_default = areaAmountJsonObj.getString("amount_default");
                    String amount_mini = areaAmountJsonObj.getString("amount_mini");
                    // amount_min changes only when amount_mini is non-empty. Float.parseFloat
                    // throws on non-numeric text.
                    if (!TextUtils.isEmpty(amount_mini))
                        amount_min = Float.parseFloat(amount_mini);
                    String currency = areaAmountJsonObj.getString("currency");
                    boolean changeable = areaAmountJsonObj.getBooleanValue("changeable");
                    tvPaymentTitle.setText(areatitle);
                    tvAmountUnit.setText(currency);//单位

                    // The edit field is filled even when it is hidden, because the pay tap always
                    // reads the amount from it.
                    etAmountDefault.setText(amount_default);
                    tvPrice.setText(moneyType + amount_default);
                    // changeable decides whether the user may edit the amount or only sees it as
                    // fixed text.
                    if (changeable) {
                        etAmountDefault.setVisibility(View.VISIBLE);
                        tvAmountDefault.setVisibility(View.INVISIBLE);
                    } else {
                        tvAmountDefault.setText(amount_default);
                        etAmountDefault.setVisibility(View.INVISIBLE);
                        tvAmountDefault.setVisibility(View.VISIBLE);
                    }

                    JSONObject areaPaymentmethodJsonObj = pageDataJsonObj.getJSONObject("area_paymentmethod");
                    String areatitle2 = areaPaymentmethodJsonObj.getString("areatitle");
                    paymentMethodDefault = areaPaymentmethodJsonObj.getString("default");
                    JSONObject listJsonObj = areaPaymentmethodJsonObj.getJSONObject("list");
                    JSONObject alipayJsonObj = listJsonObj.getJSONObject("alipay");
                    // Each of alipay and weixin in "list" is optional. A missing entry hides its
                    // row, and a present one gets its icon and label.
                    if (alipayJsonObj != null) {
                        llAlipay.setVisibility(View.VISIBLE);
                        String alipay_icon = alipayJsonObj.getString("icon");
                        alipay_icon = SkbApp.style.iconStr(alipay_icon);
                        String alipay_label = alipayJsonObj.getString("label");
                        Glide.with(SkbApp.getmContext()).load(alipay_icon).into(ivAlipayLeft);
                        tvAlipay.setText(alipay_label);
                    } else llAlipay.setVisibility(View.GONE);
                    JSONObject weixinJsonObj = listJsonObj.getJSONObject("weixin");
                    if (weixinJsonObj != null) {
                        llWx.setVisibility(View.VISIBLE);
                        String wechat_icon = weixinJsonObj.getString("icon");
                        wechat_icon = SkbApp.style.iconStr(wechat_icon);
                        String wechat_label = weixinJsonObj.getString("label");
                        Glide.with(SkbApp.getmContext()).load(wechat_icon).into(ivWxLeft);
                        tvWx.setText(wechat_label);
                    } else llWx.setVisibility(View.GONE);
                    tvPaymentLabel.setText(areatitle2);
                    // Marks the server's default method; an unknown value is stored but draws no
                    // selection icons.
                    selectPayWay(paymentMethodDefault);
                    break;
                case "area_transaction":
                    llAreaTransaction.setVisibility(View.VISIBLE);
                    String transaction_areatitle = pageDataJsonObj.getString("areatitle");
                    tvTransactionTitle.setText(transaction_areatitle);
                    products = pageDataJsonObj.getJSONArray("products");
                    final JSONObject money = pageDataJsonObj.getJSONObject("money");
                    final JSONObject coupon = pageDataJsonObj.getJSONObject("coupon");

                    // The product list is built on an io thread, and the adapter is cleared and
                    // refilled on the main thread.
                    Observable.create(new Observable.OnSubscribe<List<Object>>() {
                        @Override
                        public void call(Subscriber<? super List<Object>> subscriber) {
                            List<Object> list = genTransactionAreaList(products, money, coupon);//充值/购买列表
                            subscriber.onNext(list);
                        }
                    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<List<Object>>() {
                                @Override
                                public void call(List<Object> objects) {
                                    adapter.clear();
                                    adapter.addAll(objects);
                                }
                            });
                    break;
            }
        }
    }

    /**
     * A cost_payment above zero means part of the price must still be paid externally, so the
     * recharge_buy command is used; zero or less uses buy. For example, "0" gives buy and "12.5"
     * gives recharge_buy. Float.parseFloat throws on null or non-numeric text.
     */
    private void bindTransactionData(JSONObject btnJsonObj, String cost_payment) {
        boolean canBuy = Float.parseFloat(cost_payment) > 0 ? false : true;//能够购买
        if (canBuy) {
            String btn_pay_label;
            btn_pay_label = JsonUtil.getJsonData(btnJsonObj, "buy.label");
            btn_pay_cmdType = JsonUtil.getJsonData(btnJsonObj, "buy.cmd_click.cmdType");
            btn_pay_param = JsonUtil.getJsonData(btnJsonObj, "buy.cmd_click.param");
            tvPay.setText(btn_pay_label);
        } else {
            String btn_pay_label;
            btn_pay_label = JsonUtil.getJsonData(btnJsonObj, "recharge_buy.label");
            btn_pay_cmdType = JsonUtil.getJsonData(btnJsonObj, "recharge_buy.cmd_click.cmdType");
            btn_pay_param = JsonUtil.getJsonData(btnJsonObj, "recharge_buy.cmd_click.param");
            tvPay.setText(btn_pay_label);
        }
    }

    /**
     * Shows the address as consignee, two spaces, then phone, and as text with commas removed
     * followed by address. For example, text "A,B" and address "C" give "ABC". The same four
     * fields are written into options.constructParam, so the address command opens with the
     * current choice, and the type is set to 2.
     */
    private void bindAddressData(AddressBean addressBean) {
        addressParam = Pdu.dp.updateNode(addressParam, "options.constructParam.type", 2);
        addressData = JSON.toJSONString(addressBean);
        tvUserNamePhone.setVisibility(View.VISIBLE);
        tvUserNamePhone.setText(addressBean.consignee + "  " + addressBean.phone);
        tvUserAddress.setText(addressBean.text.replace(",", "") + addressBean.address);
        JSONObject addressParamJsonObj = JsonUtil.toJSONObject(addressParam);
        JSONObject jsonObject = addressParamJsonObj.getJSONObject("options").getJSONObject("constructParam");
        jsonObject.put("consignee", addressBean.consignee);
        jsonObject.put("phone", addressBean.phone);
        jsonObject.put("text", addressBean.text);
        jsonObject.put("address", addressBean.address);
        addressParam = addressParamJsonObj.toJSONString();
    }

    /**
     * Stores the method first. Only "weixin" and "alipay" change the icons; any other value leaves
     * them as they were.
     */
    private void selectPayWay(String s) {
        paymentMethodDefault = s;
        switch (s) {
            case "weixin":
                CommonUtil.bindImgWithColor(xuanzhong, Style.themeA1, ivWxRight);
                CommonUtil.bindImgWithColor(no_xuanzhong, Style.gray2, ivAlipayRight);
                break;
            case "alipay":
                CommonUtil.bindImgWithColor(xuanzhong, Style.themeA1, ivAlipayRight);
                CommonUtil.bindImgWithColor(no_xuanzhong, Style.gray2, ivWxRight);
                break;
        }
    }

    /**
     * The list holds one bean per product, then an empty-string separator, then the money row
     * typed "money", then the coupon row. Two products therefore give five items. The string
     * separator is why onActivityResult skips "" before casting.
     */
    private List<Object> genTransactionAreaList(JSONArray products, JSONObject money, JSONObject coupon) {
        List<Object> allData = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            String data = products.getJSONObject(i).toJSONString();
            UserTransactionAreaBean bean = JsonUtil.toJSONObject(data, UserTransactionAreaBean.class);
            allData.add(bean);
        }
        allData.add("");
        UserTransactionAreaBean bean = JsonUtil.toJSONObject(money, UserTransactionAreaBean.class);
        bean.type = "money";
        allData.add(bean);

        checkCoupon(allData, coupon, products);
        return allData;
    }

    /**
     * The coupon row is marked usable when getAddArray finds at least one qualifying coupon.
     */
    private void checkCoupon(List<Object> allData, JSONObject coupon, JSONArray products) {
        UserTransactionAreaBean bean = JsonUtil.toJSONObject(coupon, UserTransactionAreaBean.class);
        bean.type = "coupon";
        MyCouponModel model = new MyCouponModel();
        boolean flag = getAddArray(model, products);
        if (flag) {
            bean.canCoupon = true;
        } else {
            bean.canCoupon = false;
        }
        allData.add(bean);
    }

    /**
     * MyCouponModel sorts the pooled user coupons into add and noAdd arrays for each product.
     * amount sums the "amount" of products that productCanUseCoupon accepts. The result is true if
     * either array holds a non-cash coupon, or a cash coupon whose preq is at most amount. For
     * example, eligible products of 30 and 20 give 50: a cash coupon with preq 60 fails, while one
     * with preq 50 passes.
     */
    private boolean getAddArray(MyCouponModel model, JSONArray productsArray) {
        boolean canCoupon = false;
        JSONArray addArray = new JSONArray();
        JSONArray noAddArray = new JSONArray();
        model.setAddArray(addArray);
        model.setNoAddArray(noAddArray);
        JSONArray allDataArray = Pdu.dp.getJsonArray("p.user.coupon");
        double amount = 0;
        for (int i = 0; i < productsArray.size(); i++) {
            String no = productsArray.getJSONObject(i).getString("no");
            JSONArray coupontagArray = productsArray.getJSONObject(i).getJSONArray("coupon_tag");
            model.getDataByIsAdd(allDataArray, no, coupontagArray);
        }
        // Reads the arrays back from the model after the per-product calls have filled them.
        addArray = model.getAddArray();
        noAddArray = model.getNoAddArray();
        JSONArray totalArray = model.getTotalArray();
        for (int i = 0; i < productsArray.size(); i++) {
            String no = productsArray.getJSONObject(i).getString("no");
            JSONArray coupontagArray = productsArray.getJSONObject(i).getJSONArray("coupon_tag");
            if (model.productCanUseCoupon(totalArray, no, coupontagArray)) {
                amount += productsArray.getJSONObject(i).getDouble("amount");
            }
        }

        for (int i = 0; i < addArray.size(); i++) {
            Float preq = addArray.getJSONObject(i).getFloatValue("preq");
            if (!addArray.getJSONObject(i).getString("type").equals("cash")) {
                canCoupon = true;
                break;
            } else {
                if (amount >= preq) {
                    canCoupon = true;
                    break;
                }
            }
        }
        // This second scan still runs after the first one succeeds, but it can only turn the
        // result true, never false.
        for (int i = 0; i < noAddArray.size(); i++) {
            Float preq = noAddArray.getJSONObject(i).getFloatValue("preq");
            if (!noAddArray.getJSONObject(i).getString("type").equals("cash")) {
                canCoupon = true;
                break;
            } else {
                if (amount >= preq) {
                    canCoupon = true;
                    break;
                }
            }
        }
        return canCoupon;
    }

    @Override
    public void reload(String reload) {
        AddressBean addressBean = JsonUtil.toJSONObject(reload, AddressBean.class);
        if (addressBean != null) bindAddressData(addressBean);
    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_area_address, R.id.ll_wx, R.id.ll_alipay, R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
                break;
            case R.id.ll_area_address:
                Pdu.cmd.run(this, addressCmdType, addressParam);
                break;
            case R.id.ll_wx:
                selectPayWay("weixin");
                break;
            case R.id.ll_alipay:
                selectPayWay("alipay");
                break;
            case R.id.tv_pay:
                // An address is required only while the address area is visible. After that come
                // the amount check, the WeChat-installed check (for weixin only) and the minimum
                // check.
                if (llAreaAddress.getVisibility() == View.VISIBLE &&
                        (tvUserAddress.getText().toString().equals("") || tvUserNamePhone.getText().toString().equals(""))) {
                    Alert.open("请填写收货地址");
                } else {
                    String tempAmountText = etAmountDefault.getText().toString().trim();
                    if (TextUtils.isEmpty(tempAmountText)) {
                        Alert.open("金额不能为空");
                        return;
                    }
                    inputAmount = Float.parseFloat(tempAmountText);
                    if (paymentMethodDefault.equals("weixin")) {
                        if (!CommonUtil.isWeChatAppInstalled(this)) {
                            Alert.open("请先安装微信");
                            // break leaves the switch, so no order is started without WeChat.
                            break;
                        }
                    }
                    if (amount_min <= inputAmount) {
                        // Cleared before each attempt so that this attempt's result dialog can be
                        // shown.
                        isAlreadyShowPayResult = false;
                        Pdu.cmd.run(this, btn_pay_cmdType, btn_pay_param);
                    } else Alert.open("充值金额不能低于" + amount_min + "元");
                }
                break;
        }
    }

    /**
     * 准备支付
     */
    public void prepared_pay(Activity activity) {
        UserTransactionActivity mActivity = (UserTransactionActivity) activity;
        // Fields are read from the passed activity, not from this. recharge adds the amount and
        // the method. transaction adds the method, address_data and the parsed coupon array.
        JSONObject parameterJsonObj = JsonUtil.toJSONObject(mActivity.parameter);
        String reason = parameterJsonObj.getString("reason");
        switch (reason) {
            case "recharge":
                parameterJsonObj.put("amount", mActivity.inputAmount);
                parameterJsonObj.put("paymentmethod", mActivity.paymentMethodDefault);
                break;
            case "transaction":
                parameterJsonObj.put("paymentmethod", mActivity.paymentMethodDefault);
                parameterJsonObj.put("address_data", mActivity.addressData);
                parameterJsonObj.put("coupons", JsonUtil.toJSONArray(mActivity.coupons));
                break;
        }
        String param = parameterJsonObj.toJSONString();
        mActivity.loading.start();
        // Requests "prepared_pay" on the unit. In each handled method case, the returned order
        // number is stored and polling starts before the payment app is launched, so the result
        // can still be found if no app callback arrives.
        Api api = new Api(mActivity.unit.unitKey, "prepared_pay", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                LogUtil.e("success_result=" + success_result);
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject == null) {
                    mActivity.loading.finish();
                } else {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    if (rt != null) {
                        JSONObject d = rt.getJSONObject("d");
                        mActivity.loading.finish();
                    }
                    boolean s = rt.getBooleanValue("s");
                    if (s) {
                        // weixin builds a PayReq from the create_data fields and sends it through
                        // msgApi. alipay treats create_data as the order string and runs
                        // PayTask.payV2 on an io thread, since that call blocks until the payment
                        // screen returns.
                        switch (mActivity.paymentMethodDefault) {
                            case "weixin":
                                JSONObject d = rt.getJSONObject("d");
                                JSONObject create_data = d.getJSONObject("create_data");
                                mActivity.no = d.getString("no");
                                mActivity.createIntervalTask();
                                PayReq req = new PayReq();
                                req.appId = create_data.getString("appid");
                                req.partnerId = create_data.getString("partnerid");
                                req.prepayId = create_data.getString("prepayid");
                                req.nonceStr = create_data.getString("noncestr");
                                req.timeStamp = create_data.getString("timestamp");
                                req.packageValue = create_data.getString("package");
                                req.sign = create_data.getString("paysign");
                                Alert.open("正在调起支付，请稍后...");
                                mActivity.msgApi.sendReq(req);
                                break;
                            case "alipay":
                                final JSONObject d2 = rt.getJSONObject("d");
                                final String orderInfo = d2.getString("create_data");
                                mActivity.no = d2.getString("no");
                                mActivity.createIntervalTask();
                                Observable.create(new Observable.OnSubscribe<AlipayResult>() {
                                    @Override
                                    public void call(Subscriber<? super AlipayResult> subscriber) {
                                        PayTask alipay = new PayTask(mActivity);
                                        Map<String, String> result = alipay.payV2(orderInfo, true);
                                        subscriber.onNext(new AlipayResult(result));
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<AlipayResult>() {
                                            @Override
                                            public void call(AlipayResult alipayResult) {
                                                String resultInfo = alipayResult.getResult();// 同步返回需要验证的信息
                                                /**
                                                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                                                 */
                                                String resultStatus = alipayResult.getResultStatus();
                                                // The code treats status "6001" as a user cancel: it
                                                // stops polling and ends the loading state. Any
                                                // other status triggers an immediate result check.
                                                if (TextUtils.equals(resultStatus, "6001")) {
                                                    Alert.open("用户取消");
                                                    mActivity.subscriber.unsubscribe();
                                                    mActivity.loading.finish();
                                                } else {
                                                    mActivity.checkPayResult();
                                                }
                                            }
                                        });

                                break;
                        }
                    } else {
                        // s false shows an order-creation failure and ends the loading state
                        // without starting a poll.
                        Alert.open("创建订单失败");
                        mActivity.loading.finish();
                    }
                }
            }

            @Override
            public void onError(String failed_result) {
                Alert.open(failed_result);
                mActivity.loading.finish();
            }
        }, activity);
        api.request();
    }

    /**
     * Buys without an external payment. It adds address_data and coupons to the parameter and
     * requests "buy". s true or false goes straight to payResultHandle, and an unparseable reply
     * shows the busy alert.
     */
    public void buy(Activity activity) {
        final UserTransactionActivity mActivity = (UserTransactionActivity) activity;
        JSONObject parameterJsonObj = JsonUtil.toJSONObject(mActivity.parameter);
        parameterJsonObj.put("address_data", mActivity.addressData);
        parameterJsonObj.put("coupons", JsonUtil.toJSONArray(mActivity.coupons));
        String param = parameterJsonObj.toJSONString();

        Api api = new Api(mActivity.unit.unitKey, "buy", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                Log.e("TAG", "onResponse: " + success_result);
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject == null) {
                    mActivity.loading.finish();
                    Alert.open("服务器忙");
                } else {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    if (s) {
                        mActivity.payResultHandle(true);
                    } else mActivity.payResultHandle(false);
                }
            }

            @Override
            public void onError(String failed_result) {
                mActivity.loading.finish();
                Alert.open(failed_result);
            }
        }, activity);
        mActivity.loading.start();
        api.request();
    }

    /**
     * Polls check_pay_result on every tick, about every 5 seconds. Observable.interval waits one
     * full period before its first tick.
     */
    private void createIntervalTask() {
        Observable<Long> observable = interval();
        subscriber = new Subscriber<Long>() {
            @Override
            public void onCompleted() {
                LogUtil.d("onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d("onError:" + e.getMessage());
            }

            @Override
            public void onNext(Long aLong) {
                LogUtil.d("interval:" + aLong);
                checkPayResult();
            }
        };
        observable.subscribe(subscriber);
    }

    private void registorPayBroadCast() {
        if (mPayBroadCastRecevier == null) {
            mPayBroadCastRecevier = new PayBroadCastRecevier();
            // Listens for broadcasts with the action "WXPayCallBack", which PayBroadCastRecevier
            // handles.
            IntentFilter intentFilter = new IntentFilter("WXPayCallBack");
            registerReceiver(mPayBroadCastRecevier, intentFilter);
        }
    }

    /**
     * Status 1 stops polling and reports success. Status 3, or s false, stops polling and reports
     * failure. Statuses 2 and 4 leave the poll running for the next tick. onError only shows an
     * alert and does not stop polling.
     */
    private void checkPayResult() {
        Map<String, Object> map = new HashMap<>();
        map.put("no", no);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(unit.unitKey, "check_pay_result", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                LogUtil.d("success_result:" + success_result);
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject == null) {
                    if (subscriber != null && !subscriber.isUnsubscribed())
                        subscriber.unsubscribe();
                    loading.finish();
                    Alert.open("服务器忙");
                } else {
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    if (s) {
                        JSONObject d = rt.getJSONObject("d");
                        int status = d.getIntValue("status");
                        switch (status) {
                            case 1:
                                if (subscriber != null && !subscriber.isUnsubscribed())
                                    subscriber.unsubscribe();
                                payResultHandle(true);
                                break;
                            case 2:
                                break;
                            case 3:
                                if (subscriber != null && !subscriber.isUnsubscribed())
                                    subscriber.unsubscribe();
                                payResultHandle(false);
                                break;
                            case 4:
                                break;
                        }
                    } else {
                        if (subscriber != null && !subscriber.isUnsubscribed())
                            subscriber.unsubscribe();
                        payResultHandle(false);
                    }
                }
            }

            @Override
            public void onError(String failed_result) {
                Alert.open(failed_result);
            }
        }, this);
        api.request();
    }

    @Override
    protected void onDestroy() {
        // The receiver and the poll are released before super.onDestroy, so neither calls into the
        // activity after it is gone.
        if (mPayBroadCastRecevier != null) {//取消广播接收者
            unregisterReceiver(mPayBroadCastRecevier);
        }
        if (subscriber != null && !subscriber.isUnsubscribed()) {
            subscriber.unsubscribe();
        }
        super.onDestroy();
    }

    private Observable<Long> interval() {
        // Ticks are moved to the main thread, so checkPayResult and the UI updates it causes run
        // there.
        return Observable.interval(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only the first call after a pay tap ends the loading state and opens the Confirm dialog;
     * later calls do nothing until isAlreadyShowPayResult is cleared again.
     */
    private void payResultHandle(boolean result) {
        synchronized (this) {
            if (!isAlreadyShowPayResult) {
                isAlreadyShowPayResult = true;
                loading.finish();
                if (result) Confirm.open(this, success_title, "", success_btns);
                else Confirm.open(this, failed_title, "", failed_btns);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key runs the same server command as the top-bar back arrow instead of
        // the default finish.
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }

    PayBroadCastRecevier mPayBroadCastRecevier;

    class PayBroadCastRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The code extra defaults to -1 when absent. Both -1 and 0 trigger an immediate result
            // check. -2 stops polling, ends loading and shows a cancel alert. Any other code is
            // ignored.
            int code = intent.getIntExtra("code", -1);
            switch (code) {
                case -1:
                case 0:
                    checkPayResult();
                    break;
                case -2:
                    loading.finish();
                    if (subscriber != null && !subscriber.isUnsubscribed())
                        subscriber.unsubscribe();
                    Alert.open("取消支付");
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from SelectCouponActivity (request 1) with result code 2 is handled. The
        // extras carry the new coupon, payment and balance amounts and the selected coupons.
        if (requestCode == 1 && resultCode == 2) {
            String cost_coupons = data.getStringExtra("cost_coupons");
            String cost_payment = data.getStringExtra("cost_payment");
            String cost_balance = data.getStringExtra("cost_balance");
            coupons = data.getStringExtra("coupons");
            tvPrice.setText(moneyType + cost_payment);
            // A payable amount of "0" hides the payment-method area, as in onConstructUnitData.
            if (cost_payment.equals("0")) {
                llAreaPaymentOap.setVisibility(View.GONE);
                ivDashed.setVisibility(View.GONE);
            } else {
                llAreaPaymentOap.setVisibility(View.VISIBLE);
                ivDashed.setVisibility(View.VISIBLE);
            }
            tvCouponValue.setText(balancePay + "\t" + moneyType + cost_balance);
            List<Object> allData = adapter.getAllData();
            // Finds the coupon row, skipping the empty-string separator. Its text is cleared when
            // cost_coupons is "0" and no coupon is selected; otherwise it shows "-" +
            // cost_coupons, for example "-5".
            for (int i = 0; i < allData.size(); i++) {
                if (!allData.get(i).toString().equals("")) {
                    UserTransactionAreaBean bean = (UserTransactionAreaBean) allData.get(i);
                    if (bean.type.equals("coupon")) {
                        if (cost_coupons.equals("0") && JsonUtil.toJSONArray(coupons).size() == 0) {
                            bean.couponMoney = "";
                            adapter.notifyItemChanged(i);
                            break;
                        } else {
                            bean.couponMoney = "-" + cost_coupons;
                            adapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
            // The new payable amount may switch the pay button between the buy and recharge_buy
            // commands.
            bindTransactionData(btnJsonObject, cost_payment);
        }
    }
}
