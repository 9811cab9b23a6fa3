/*
 * Shows one order's details: the order number, time, status and amount, the consignee and
 * deliveries, the products and prompt texts. initData creates the progress dialog and empty lists.
 * initView binds the views, shows the dialog and applies colours and sizes. When
 * onConstructUnitData reports a finished remote load, bindLocalData first fills the labels from
 * the unit config and stores currency, address text and the area sections. setData then fills the
 * order values, and it depends on those stored fields. Both the back key and the top-left icon run
 * the command type read from the config.
 */
package cn.net.elvitor.doctor.units.user_order_details.page;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import cn.net.elvitor.doctor.pdu.widget.Paste;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.user_order_details.adapter.DeliveryAdapter;
import cn.net.elvitor.doctor.units.user_order_details.adapter.ProductsAdapter;
import cn.net.elvitor.doctor.units.user_order_details.adapter.PromptAdapter;
import cn.net.elvitor.doctor.units.user_order_details.model.DeliveryBean;
import cn.net.elvitor.doctor.units.user_order_details.model.ProductsBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class UserOrderDetailsActivity extends BaseActivity {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.tv_order_info)
    TextView tvOrderInfo;
    @BindView(R.id.v_order_info)
    View vOrderInfo;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_user_address)
    TextView tvUserAddress;
    @BindView(R.id.v_user_info)
    View vUserInfo;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_no)
    TextView tvOrderNo;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.ll_order_info)
    LinearLayout llOrderInfo;
    @BindView(R.id.ll_express_info)
    LinearLayout llExpressInfo;
    @BindView(R.id.ll_products)
    LinearLayout llProducts;
    @BindView(R.id.tv_order_money)
    TextView tvOrderMoney;
    @BindView(R.id.rv_products)
    RecyclerView rvProducts;
    @BindView(R.id.tv_express_info)
    TextView tvExpressInfo;
    @BindView(R.id.rv_express)
    RecyclerView rvExpress;
    @BindView(R.id.tv_products_info)
    TextView tvProductsInfo;
    @BindView(R.id.v_products_info)
    View vProductsInfo;
    @BindView(R.id.tv_prompt_label)
    TextView tvPromptLabel;
    @BindView(R.id.rv_prompt)
    RecyclerView rvPrompt;
    @BindView(R.id.v_prompt)
    View vPrompt;
    @BindView(R.id.tv_order_no_label)
    TextView tvOrderNoLabel;
    @BindView(R.id.tv_order_time_label)
    TextView tvOrderTimeLabel;
    @BindView(R.id.tv_order_money_label)
    TextView tvOrderMoneyLabel;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    /**
     * Read from data.topbar.btn_left.cmd_click.cmdType in bindLocalData and null before then; both
     * onViewClicked and onBackPressed run it.
     */
    private String cmdtype;
    /**
     * Not cancellable; shown in initView and dismissed at the end of setData or when the reference
     * data is missing or unsuccessful.
     */
    private ProgressDialog progressDialog;
    private Paste paste;
    /**
     * Set in bindLocalData and prefixed to the amount in setData, so it must be loaded first.
     */
    private String currency;
    /**
     * Starts as an empty list; setData replaces it with the parsed express.delivery array, and the
     * item click listener reads it when a row is tapped.
     */
    private List<DeliveryBean> list_delivery;
    private List<ProductsBean> list_prodicts;
    /**
     * text_address and the two area strings come from the unit config in bindLocalData; the area
     * strings are handed to the adapters in setData.
     */
    private String text_address;
    private String area_express;
    private String area_products;

    @Override
    public void initData(Bundle arg) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);//进度条不可取消
        progressDialog.setCanceledOnTouchOutside(false);//点击进度条外拒绝取消
        list_delivery=new ArrayList<>();
        list_prodicts=new ArrayList<>();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_order_detail;
    }

    @Override
    public void initView(Bundle state, View view) {
        // Fills every @BindView field; init() and all later view access depend on this having run.
        ButterKnife.bind(this, view);
        paste = new Paste(this);
        // Stays visible until setData finishes or a failure branch in onConstructUnitData
        // dismisses it.
        progressDialog.show();
        init();
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void reload(String fragid) {

    }

    @Override
    public void onConstructUnitData(String pbUnitDataJson, boolean remoteFinsh, String refData) {
        if (remoteFinsh) {
            JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pbUnitDataJson);
            bindLocalData(pbUnitDataJsonObj);
            JSONObject refDataJsonObj = JsonUtil.toJSONObject(refData);
            if (refDataJsonObj != null) {
                JSONObject ref_rt = refDataJsonObj.getJSONObject("rt");
                // fastjson's getBooleanValue yields false for a missing key, so a response without
                // "s" takes the failure branch.
                boolean s = ref_rt.getBooleanValue("s");
                if (s) {//请求成功
                    JSONObject ref_d = ref_rt.getJSONObject("d");
                    setData(ref_d);
                } else {
                    progressDialog.dismiss();
                }
            }else{
                progressDialog.dismiss();
            }
            // Runs after both success and failure once the remote load has finished.
            passivecmd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.iv_topbar_left)
    public void onViewClicked() {
        // Runs the same configured command as onBackPressed; cmdtype is still null if the config
        // has not been bound yet.
        Pdu.cmd.run(this,cmdtype,null);
    }

    /**
     * The amount shows with currency in front, e.g. currency "¥" and amount "12.50" give "¥12.50".
     * The express block, including making llExpressInfo visible, runs only when the order has an
     * "express" object. Products are parsed in every case.
     */
    private void setData(JSONObject refdObj) {
        tvOrderNo.setText(refdObj.getString("no"));
        tvOrderTime.setText(refdObj.getString("time"));
        tvStatus.setText(refdObj.getString("status"));
        tvOrderMoney.setText(currency+refdObj.getString("amount"));
        if(refdObj.getJSONObject("express")!=null){
            llExpressInfo.setVisibility(View.VISIBLE);
            tvUserName.setText(JsonUtil.getJsonData(refdObj,"express.consignee"));
            tvUserPhone.setText(JsonUtil.getJsonData(refdObj,"express.phone"));
            // Joins the configured address label and the address with a full-width colon.
            tvUserAddress.setText(text_address+"："+JsonUtil.getJsonData(refdObj,"express.address"));
            // Replaces the field with a new list, and the adapter gets that same list, so click
            // positions map directly onto it.
            list_delivery =JsonUtil.toJSONArray(JsonUtil.getJsonData(refdObj,"express.delivery"),DeliveryBean.class);
            rvExpress.setLayoutManager(new LinearLayoutManager(this));
            DeliveryAdapter adapter=new DeliveryAdapter(this,list_delivery,area_express);
            rvExpress.setAdapter(adapter);
            adapter.setOnItemClickListener(new DeliveryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Passes the tapped delivery's logistics_order to paste.open.
                    paste.open(list_delivery.get(position).logistics_order);
                }
            });
        }
        list_prodicts=JsonUtil.toJSONArray(JsonUtil.getJsonData(refdObj,"products"),ProductsBean.class);
        rvProducts.setLayoutManager(new LinearLayoutManager(this));
        ProductsAdapter adapter=new ProductsAdapter(this,list_prodicts,area_products);
        rvProducts.setAdapter(adapter);
        // Dismissed only after both lists are bound, so the dialog covers the whole fill.
        progressDialog.dismiss();
    }

    /**
     * Every field label gets a full-width colon appended, e.g. "Order No" becomes "Order No：". The
     * top-left icon name is resolved through style.iconStr and tinted gray2. The prompt text is
     * parsed as a JSON array and given to PromptAdapter.
     */
    private void bindLocalData(JSONObject pbUnitDataJsonObj) {
        tvTopbarTitle.setText(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.title"));
        String btn_left_icon_str=JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
        String btn_left_uri=SkbApp.style.iconStr(btn_left_icon_str);
        CommonUtil.bindImgWithColor(btn_left_uri, Style.gray2,ivTopbarLeft);
        cmdtype = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");

        tvOrderInfo.setText(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_info.label"));
        tvOrderMoneyLabel.setText(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_info.text_amount")+"：");
        tvOrderNoLabel.setText(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_info.text_no")+"：");
        tvOrderTimeLabel.setText(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_info.text_time")+"：");
        tvExpressInfo.setText(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_express.label"));

        tvProductsInfo.setText(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_products.label"));

        tvPromptLabel.setText(JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_prompt.label"));
        String text_prompt=JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_prompt.text");
        JSONArray json_prompt=JsonUtil.toJSONArray(text_prompt);
        rvPrompt.setLayoutManager(new LinearLayoutManager(this));
        PromptAdapter adapter=new PromptAdapter(this,json_prompt);
        rvPrompt.setAdapter(adapter);
        currency = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_products.currency");
        // The area_express and area_products sections are stored whole and passed as-is to the
        // delivery and product adapters in setData.
        area_express = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_express");
        text_address = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_express.text_address");
        area_products = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_products");
    }

    /**
     * Needs the views bound by ButterKnife, so it is called after bind in initView.
     */
    private void init() {
        llView.setBackgroundColor(Style.gray5);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray5);
        tvTopbarTitle.setTextColor(Style.black1);
        tvExpressInfo.setTextColor(Style.black1);
        tvProductsInfo.setTextColor(Style.black1);
        tvPromptLabel.setTextColor(Style.black1);
        tvUserName.setTextColor(Style.black1);
        tvUserPhone.setTextColor(Style.black1);
        tvOrderTime.setTextColor(Style.gray1);
        tvOrderNo.setTextColor(Style.gray1);
        tvOrderTimeLabel.setTextColor(Style.gray2);
        tvOrderNoLabel.setTextColor(Style.gray2);
        tvOrderMoneyLabel.setTextColor(Style.gray2);
        tvUserAddress.setTextColor(Style.gray2);
        tvStatus.setTextColor(Style.themeA1);
        tvOrderMoney.setTextColor(Style.themeA1);
        vOrderInfo.setBackgroundColor(Style.themeA1);
        vProductsInfo.setBackgroundColor(Style.themeA1);
        vPrompt.setBackgroundColor(Style.themeA1);

        // The title uses size 32; the section headers and the user name use 30, all scaled through
        // style.fontsize.
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(32,false));
        tvOrderInfo.setTextSize(SkbApp.style.fontsize(30,false));
        tvExpressInfo.setTextSize(SkbApp.style.fontsize(30,false));
        tvProductsInfo.setTextSize(SkbApp.style.fontsize(30,false));
        tvPromptLabel.setTextSize(SkbApp.style.fontsize(30,false));
        tvUserName.setTextSize(SkbApp.style.fontsize(30,false));
    }
    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, cmdtype,null);
    }
}
