/*
 * Shows the shopping cart kept in the data pool under l.shoppingcart, matched against the
 * catalogue at p.store.products, and lets the user change counts, remove rows, open a product or
 * buy everything. doBusiness asks for the unit data. onConstructUnitData then reads labels, icons
 * and commands from it, builds the adapter, wires the row listeners and calls refresh. Each cart
 * change goes through ShoppingcartUtil and is followed by refresh, which rebuilds list and the
 * total from the pool. The row listeners and the buy button both read list. unitObj, currency and
 * the icons must be set before refresh runs, so the adapter is created only once the unit data has
 * arrived.
 */
package cn.net.elvitor.doctor.units.shop_cart.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.CartBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.shop_cart.adapter.ShopCartAdapter;
import cn.net.elvitor.doctor.units.shop_productlist.model.ProductListBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.ShoppingcartUtil;
import cn.net.liantigou.pdu.Pdu;

/**
 * The cart (l.shoppingcart): each product of p.store.products in it with its count; plus, minus
 * (not below 1), delete, open a product, and buy all of them through the unit data's buy command.
 */
public class ShopCartActivity extends BaseActivity implements View.OnClickListener {
    private EasyRecyclerView ervCart;
    private TextView tvTitle;
    private TextView tvTotal;
    private TextView tvBuy;
    private ImageView ivBack;
    private ShopCartAdapter adapter;
    /**
     * Rows currently shown, rebuilt by refresh. The positions passed by the adapter listeners
     * index into it, so it must stay in the same order as the adapter's items.
     */
    private final List<ProductListBean> list = new ArrayList<>();

    /**
     * Parsed unit data, null until onConstructUnitData runs. refresh, the buy button and
     * onBackPressed read their texts and commands from it.
     */
    private JSONObject unitObj;
    /**
     * Currency prefix, copied into each row and placed before the total.
     */
    private String currency;
    /**
     * Resolved icon strings for the plus and minus buttons, copied into each row bean by refresh.
     */
    private String iconAdd;
    private String iconReduce;

    /**
     * Nothing is taken from the launch extras; all configuration comes from the unit data.
     */
    @Override
    public void initData(Bundle extras) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_shop_cart;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ervCart = (EasyRecyclerView) view.findViewById(R.id.erv_cart);
        tvTitle = (TextView) view.findViewById(R.id.tv_topbar_title);
        tvTotal = (TextView) view.findViewById(R.id.tv_total);
        tvBuy = (TextView) view.findViewById(R.id.tv_buy);
        ivBack = (ImageView) view.findViewById(R.id.iv_topbar_left);
        view.findViewById(R.id.ll_topbar_Left).setOnClickListener(this);
        tvBuy.setOnClickListener(this);
        tvBuy.setBackgroundColor(Style.themeA1);
        tvTotal.setTextColor(Style.themeA1);
        ervCart.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void doBusiness() {
        // The rest of the setup waits for onConstructUnitData, which receives the built unit data.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
        unitObj = JsonUtil.toJSONObject(unitData);
        tvTitle.setText(JsonUtil.getJsonData(unitObj, "data.topbar.title"));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(unitObj, "data.topbar.btn_left.icon")), Style.gray2, ivBack);
        tvBuy.setText(JsonUtil.getJsonData(unitObj, "data.btn_buy.label"));
        currency = JsonUtil.getJsonData(unitObj, "data.currency");
        iconAdd = SkbApp.style.iconStr(JsonUtil.getJsonData(unitObj, "data.icon_add"));
        iconReduce = SkbApp.style.iconStr(JsonUtil.getJsonData(unitObj, "data.icon_reduce"));
        // Shown by the recycler view whenever refresh leaves the adapter with no rows.
        ervCart.setEmptyView(CommonUtil.getEmptyView(JsonUtil.getJsonData(unitObj, "data.noitem")));

        adapter = new ShopCartAdapter(this, JsonUtil.getJsonData(unitObj, "data.noimg"));
        adapter.setOnItemAddListener(new ShopCartAdapter.OnItemAddListener() {
            @Override
            public void onItemAdd(View view, int position, int count) {
                // Each listener acts on the product number at the given position and then calls
                // refresh. The counts and the total are therefore read back from the pool rather
                // than patched in place.
                ShoppingcartUtil.getInstance().add(list.get(position).getNo());
                refresh();
            }
        });
        adapter.setOnItemRedeceListener(new ShopCartAdapter.OnItemRedeceListener() {
            @Override
            public void onItemRedece(View view, int position, int count) {
                // At a count of 1 the minus press is ignored, so a row leaves the cart only
                // through delete. For example, count 2 becomes 1, and the next press does nothing.
                if (count > 1) {
                    ShoppingcartUtil.getInstance().reduce(list.get(position).getNo());
                    refresh();
                }
            }
        });
        adapter.setOnItemDeleteListener(new ShopCartAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(View view, int position) {
                ShoppingcartUtil.getInstance().delete(list.get(position).getNo());
                refresh();
            }
        });
        adapter.setOnClickListener(new ShopCartAdapter.OnClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The product number is sent as constructParam.no in the options of the
                // data.cmd_product_click command, with an empty action.
                JSONObject param = new JSONObject();
                param.put("no", list.get(position).getNo());
                JSONObject options = new JSONObject();
                options.put("constructParam", param);
                Pdu.cmd.run(ShopCartActivity.this, JsonUtil.getJsonData(unitObj, "data.cmd_product_click.cmdType"),
                        CommonUtil.genClickEventJson(JsonUtil.getJsonData(unitObj, "data.cmd_product_click.param.unitKey"), options, ""));
            }
        });
        ervCart.setAdapter(adapter);
        // First fill of the rows and the total.
        refresh();
    }

    /**
     * Rebuilds the rows and the total from the cart.
     */
    private void refresh() {
        list.clear();
        // Both objects are read fresh from the pool on every call, so changes made through
        // ShoppingcartUtil show up here.
        JSONObject products = Pdu.dp.getJsonObject("p.store.products");
        JSONObject cart = Pdu.dp.getJsonObject("l.shoppingcart");
        float total = 0;
        // If either object is missing, the cart shows as empty with a total of 0.00.
        if (cart != null && products != null) {
            // Rows follow the key order of the cart object. A cart entry whose number is not in
            // the catalogue is skipped and adds nothing to the total.
            for (String no : cart.keySet()) {
                JSONObject product = products.getJSONObject(no);
                if (product == null) {
                    continue;
                }
                ProductListBean bean = product.toJavaObject(ProductListBean.class);
                bean.count = cart.getIntValue(no);
                bean.currency = currency;
                bean.addNum = iconAdd;
                bean.redeceNum = iconReduce;
                list.add(bean);
                // The line amount is price times count, summed as a float. For example, amount
                // "12.50" with count 3 adds 37.5.
                total += Float.parseFloat(bean.getAmount()) * bean.count;
            }
        }
        // The adapter is cleared and refilled from list, so adapter data positions equal list
        // indexes.
        adapter.clear();
        adapter.addAll(list);
        // The total is formatted to two decimals: 37.5 shows as the text_total label, then the
        // currency, then 37.50.
        tvTotal.setText(JsonUtil.getJsonData(unitObj, "data.text_total") + currency + new DecimalFormat("0.00").format(total));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_topbar_Left:
                onBackPressed();
                break;
            case R.id.tv_buy:
                // A buy on an empty cart is ignored.
                if (list.isEmpty()) {
                    return;
                }
                // The products go into the buy command's constructParam, as the product page does.
                JSONObject options = JsonUtil.toJSONObject(JsonUtil.getJsonData(unitObj, "data.btn_buy.cmd_click.param.options"));
                // Each row becomes a CartBean that carries only its number and count.
                JSONArray products = new JSONArray();
                for (ProductListBean bean : list) {
                    CartBean cart = new CartBean();
                    cart.no = bean.getNo();
                    cart.count = bean.count;
                    products.add(cart);
                }
                // The configured options must already contain a constructParam object; the
                // products array is put into it.
                options.getJSONObject("constructParam").put("products", products);
                Pdu.cmd.run(this, JsonUtil.getJsonData(unitObj, "data.btn_buy.cmd_click.cmdType"),
                        CommonUtil.genClickEventJson(JsonUtil.getJsonData(unitObj, "data.btn_buy.cmd_click.param.unitKey"), options,
                                JsonUtil.getJsonData(unitObj, "data.btn_buy.cmd_click.param.action")));
                break;
        }
    }

    @Override
    public void reload(String options) {
        // A reload re-reads the cart from the pool, picking up any change made since the last
        // refresh.
        refresh();
    }

    @Override
    public void onBackPressed() {
        // Back, from the system or from the top bar, runs the top bar's left-button command
        // instead of finishing the activity directly.
        Pdu.cmd.run(this, JsonUtil.getJsonData(unitObj, "data.topbar.btn_left.cmd_click.cmdType"),
                JsonUtil.getJsonData(unitObj, "data.topbar.btn_left.cmd_click.param"));
    }
}
