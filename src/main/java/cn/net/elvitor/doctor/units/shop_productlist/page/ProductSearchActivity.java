/*
 * Runs a product search screen over a catalog held in the app's data store, with its labels,
 * icons, hot-search tags and history all read from the unit's JSON configuration. doBusiness
 * creates the two product lists and then calls constructUnitData; onConstructUnitData wires the
 * result list, the hot and history tag panels, and loads every product into list_products. A
 * search comes from the keyboard's search action or a tag tap and goes to getResult. getResult
 * filters list_products into list_products_result, records the term in the locally stored history,
 * and swaps the tag panel for the result list. Searches depend on listAdapter, historyAdapter and
 * list_products, so onConstructUnitData must have run first.
 */
package cn.net.elvitor.doctor.units.shop_productlist.page;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.shop_productlist.adapter.ProductListAdapter;
import cn.net.elvitor.doctor.units.shop_productlist.adapter.TagsAdapter;
import cn.net.elvitor.doctor.units.shop_productlist.model.ProductListBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.ShoppingcartUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ProductSearchActivity extends BaseActivity implements TextView.OnEditorActionListener, View.OnTouchListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.recyclerView)
    EasyRecyclerView recyclerView;

    /**
     * Full catalog parsed in initProductData; each search filters it but never changes it.
     */
    private List<ProductListBean> list_products;
    /**
     * Matches from the latest search, in the order the adapter shows them, so the item positions
     * passed to the cart and click callbacks index this list.
     */
    private List<ProductListBean> list_products_result;

    private String currency;
    private String noimg;
    private String productCmdType;
    private String productUniteKey;
    private String noitem;
    private String text_added,text_delete,add_shoppingcart,added_shoppingcart;
    private JSONArray hotArray;
    private TagsAdapter hotAdapter;
    private String hintStr;//搜索框提示字
    @BindView(R.id.ll_view)
    LinearLayout llView;
    @BindView(R.id.view)
    View View;

    Drawable NoImgDrawable;
    @BindView(R.id.tv_search_lable)
    TextView tvSearchLable;
    @BindView(R.id.tv_history_lable)
    TextView tvHistoryLable;
    @BindView(R.id.flow_hot)
    TagFlowLayout flowHot;
    @BindView(R.id.flow_history)
    TagFlowLayout flowHistory;
    private TagsAdapter historyAdapter;
    private List<String> list_history;

    private ProductListAdapter listAdapter;
    private ProductListBean bean;

    /**
     * Scaled font sizes taken from the app style in initView; sp24 is used for the input text and
     * sp28 for the two section labels.
     */
    private int sp24;
    private int sp28;
    @BindView(R.id.iv_clear)
    ImageView ivClear;
    /**
     * Corner radius for the rounded grey background of the search box.
     */
    int roundRadius = 60;
    /**
     * Path prefix shared by the top-bar lookups (back icon, search icon, reset icon, placeholder).
     */
    private String topbarStr = "data.pages.search.topbar";

    @Override
    public int bindLayout() {
        return R.layout.activity_product_search;
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must come first because every styled view below is a ButterKnife field.
        ButterKnife.bind(this, contentView);

        sp24 = SkbApp.style.fontsize(24, false);
        sp28 = SkbApp.style.fontsize(28, false);

        tvSearchLable.setTextSize(sp28);
        tvSearchLable.setTextColor(Style.black1);
        tvHistoryLable.setTextSize(sp28);
        tvHistoryLable.setTextColor(Style.black1);
        etSearch.setTextSize(sp24);
        etSearch.setTextColor(Style.gray1);
        etSearch.setHintTextColor(Style.gray2);
        View.setBackgroundColor(Style.gray4);
        // The result list starts hidden so that the hot and history tag panel shows until a search
        // is made.
        recyclerView.setVisibility(View.GONE);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Style.gray4);
        gd.setCornerRadius(roundRadius);
        llSearch.setBackground(gd);
        etSearch.setOnEditorActionListener(this);
        etSearch.setOnTouchListener(this);
        // Makes sure the local history entry exists before initHistoryAdapter reads it.
        creatHistorySearchLocal();

    }

    /**
     * Creates listAdapter, which getResult needs, so this runs at the start of
     * onConstructUnitData. The no-image path, click command and cart texts come from the "main"
     * page config, while the empty-result text comes from the "search" page.
     */
    private void initRecyclerView(JSONObject pbUnitDataJsonObj) {
        noimg = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.noimg");
        productCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.cmd_product_click.cmdType");
        productUniteKey = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.cmd_product_click.param.unitKey");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new ProductListAdapter(this, NoImgDrawable);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemCartListener(new ProductListAdapter.OnItemCartListener() {
            @Override
            public void onItemCart(View view, int position, boolean isCheck) {
                if (isCheck) {
                    ShoppingcartUtil.getInstance().add(list_products_result.get(position).getNo());
                    Alert.open(text_added);
                } else {
                    ShoppingcartUtil.getInstance().delete(list_products_result.get(position).getNo());
                    Alert.open(text_delete);
                }
            }
        });
        listAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                JSONObject options = genParam(list_products_result.get(position).getNo());
                String param = CommonUtil.genClickEventJson(productUniteKey, options, "");
                Pdu.cmd.run(ProductSearchActivity.this, productCmdType, param);
            }
        });
        noitem = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.search.area_products_list.noitem");
        text_added = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.btn.text_added");
        text_delete = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.main.area_products_list.btn.text_delete");
        View emptyView = CommonUtil.getEmptyView(noitem);
        recyclerView.setEmptyView(emptyView);
    }

    @Override
    public void doBusiness() {
        list_products = new ArrayList<>();
        list_products_result = new ArrayList<>();
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        initRecyclerView(pbUnitDataJsonObj);
        String icon_back = JsonUtil.getJsonData(pbUnitDataJsonObj, topbarStr + ".btn_left.icon");
        icon_back = SkbApp.style.iconStr(icon_back);
        String icon_search = JsonUtil.getJsonData(pbUnitDataJsonObj, topbarStr + ".input_search.icon_search");
        icon_search = SkbApp.style.iconStr(icon_search);
        String icon_delete = JsonUtil.getJsonData(pbUnitDataJsonObj, topbarStr + ".input_search.icon_reset");
        icon_delete = SkbApp.style.iconStr(icon_delete);
        CommonUtil.bindImgWithColor(icon_back, Style.gray2, ivBack);
        CommonUtil.bindImgWithColor(icon_search, Style.gray2, ivTopbarLeft);
        CommonUtil.bindImgWithColor(icon_delete, Style.gray2, ivDelete);
        hintStr = JsonUtil.getJsonData(pbUnitDataJsonObj, topbarStr + ".input_search.placeholder");
        etSearch.setHint(hintStr);

        JSONObject hotObj = pbUnitDataJsonObj.getJSONObject("data").getJSONObject("pages").getJSONObject("search").getJSONObject("area_host");
        String hotLable = hotObj.getString("label");
        tvSearchLable.setText(hotLable);
        hotArray = hotObj.getJSONArray("key_list");
        initHotAdapter(hotArray);

        JSONObject historyObj = pbUnitDataJsonObj.getJSONObject("data").getJSONObject("pages").getJSONObject("search").getJSONObject("area_history");
        String historyLable = historyObj.getString("label");
        String clearIcon = historyObj.getJSONObject("btn_right").getString("icon");
        clearIcon = SkbApp.style.iconStr(clearIcon);
        CommonUtil.bindImgWithColor(clearIcon, Style.gray2, ivClear);
        tvHistoryLable.setText(historyLable);
        initHistoryAdapter();
        initProductData(pbUnitDataJsonObj);
    }

    /**
     * Copies the stored history into list_history, the list the adapter shows. getHistoryDp and
     * the clear button edit this same list in place and then tell the adapter it changed.
     */
    private void initHistoryAdapter() {
        final JSONArray array = getHistoryArr();
        list_history = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list_history.add(array.getString(i));
        }
        historyAdapter = new TagsAdapter(list_history, this);
        flowHistory.setAdapter(historyAdapter);
        flowHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                etSearch.setText(list_history.get(position));
                getResult(etSearch.getText().toString());
                return true;
            }
        });
    }

    /**
     * Hot tags are fixed for the screen's lifetime; the final local list is captured by the click
     * listener to map a tap position back to its term.
     */
    private void initHotAdapter(JSONArray array) {
        final List<String> list_hot = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list_hot.add(array.getString(i));
        }
        hotAdapter = new TagsAdapter(list_hot, this);
        flowHot.setAdapter(hotAdapter);
        flowHot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                etSearch.setText(list_hot.get(position));
                getResult(etSearch.getText().toString());
                return true;
            }
        });


    }

    /**
     * Reads the whole store.products object from the "p" data store. Each value is a JSON string
     * parsed into a ProductListBean, and the cart icons and currency from this page's config are
     * copied onto it before it is added. A JSONException is only logged, so list_products keeps
     * whatever was added before the failure.
     */
    private void initProductData(JSONObject pbUnitDataJsonObj) {
        currency = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.search.area_products_list.currency");

        add_shoppingcart = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.search.area_products_list.btn.icon_add");
        add_shoppingcart = SkbApp.style.iconStr(add_shoppingcart);
        added_shoppingcart = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pages.search.area_products_list.btn.icon_added");
        added_shoppingcart = SkbApp.style.iconStr(added_shoppingcart);

        String products = JsonUtil.getJsonData(Pdu.dp.getJsonObject("p"), "store.products");
        org.json.JSONObject productsObJ = null;
        try {
            productsObJ = new org.json.JSONObject(products);
            Iterator<String> sIterator = productsObJ.keys();
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                String value = productsObJ.getString(key);
                bean = JsonUtil.toJSONObject(value, ProductListBean.class);
                bean.add_shoppingcart = add_shoppingcart;
                bean.added_shoppingcart = added_shoppingcart;
                bean.currency = currency;
                list_products.add(bean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the cursor, stores the term in history, and rebuilds the result list. A product
     * matches when its name or its keywords contain the term. The check is case-sensitive and a
     * product is added once even if both match: with term "tea", a product named "Green Tea" with
     * keywords "tea,drink" fails on the name but is added through its keywords.
     */
    private void getResult(final String keys) {
        etSearch.setCursorVisible(false);
        getHistoryDp(keys);
        list_products_result.clear();
        for (int i = 0; i < list_products.size(); i++) {
            if (list_products.get(i).getName().contains(keys)) {
                list_products_result.add(list_products.get(i));
            } else if (list_products.get(i).getKeywords().contains(keys)) {
                list_products_result.add(list_products.get(i));
            }
        }
        // The adapter is cleared on every search, so an empty result never leaves the previous
        // matches on screen.
        listAdapter.clear();
        if (list_products_result.size() > 0) {
            listAdapter.addAll(list_products_result);
            // The placeholder image is fetched again on each successful search; once loaded it
            // replaces the drawable given to the adapter at creation.
            final String noImgUrl = SkbApp.style.iconStr(noimg);
            Glide.with(this).load(noImgUrl)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)

                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            NoImgDrawable = DrawableUtil.bitmap2drawable(resource);
                            // The adapter is refilled at once above; the no-image drawable is
                            // applied here once the bitmap has loaded.
                            listAdapter.setData(NoImgDrawable);
                            listAdapter.notifyDataSetChanged();
                        }
                    });

        } else {
            // With no matches the empty view built from the configured noitem text is shown
            // instead of rows.
            recyclerView.showEmpty();
        }
        // Both outcomes end with the result area visible and the tag panel hidden; the reset icon
        // in onViewClicked reverses this.
        recyclerView.setVisibility(View.VISIBLE);
        llView.setVisibility(View.GONE);
    }


    /**
     * A new term goes to the front and the stored list is cut to at most nine. For example, nine
     * saved terms plus "milk" gives ten, and the loop copies only the first nine, so the oldest is
     * dropped. A term already present leaves the order and list_history unchanged and the array is
     * written back as read.
     */
    private void getHistoryDp(final String keys) {
        JSONArray labelArray = getHistoryArr();
        JSONArray setDpArray = new JSONArray();
        if (!labelArray.contains(keys)) {
            labelArray.add(0, keys);
            list_history.clear();
            for (int i = 0; i < (labelArray.size() < 9 ? labelArray.size() : 9); i++) {
                setDpArray.add(labelArray.get(i));
                list_history.add(labelArray.getString(i));
            }
            historyAdapter.notifyDataChanged();
        } else {
            setDpArray = labelArray;
        }
        String setDpJson = setDpArray.toJSONString();
        // The history is kept as a JSON array string under the unit's local key, the same key
        // getHistoryArr and the clear button use.
        Pdu.dp.set("l." + unit.unitKey + ".history.label", setDpJson);
    }

    private JSONArray getHistoryArr() {
        JSONArray labelArray = Pdu.dp.getJsonArray("l." + unit.unitKey + ".history.label");
        return labelArray;
    }


    @OnClick({R.id.iv_clear, R.id.ll_topbar_Left, R.id.iv_delete})
    public void onViewClicked(View view) {
        // Clear writes an empty array to the stored history and empties the shown tags. Back
        // closes the screen with a fade. Reset empties the input and brings the tag panel back.
        switch (view.getId()) {
            case R.id.iv_clear:
                Pdu.dp.set("l." + unit.unitKey + ".history.label", "[]");

                list_history.clear();
                historyAdapter.notifyDataChanged();
                break;
            case R.id.ll_topbar_Left:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.iv_delete:
                etSearch.setText("");
                etSearch.setHint(hintStr);
                etSearch.setCursorVisible(false);
                recyclerView.setVisibility(View.GONE);
                llView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; it returns true even for blank input so the key does
        // nothing else, and a blank term never reaches getResult or the history.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String input = etSearch.getText().toString();
            if (!TextUtils.isEmpty(input)) {
                getResult(input);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @Override
    public void reload(String pbUnitDataStr) {

    }

    /**
     * Creates the local history entry as {"label": []} when either the history object or its label
     * array reads as empty, so getHistoryArr has an array to read. Both branches do the same
     * write.
     */
    private void creatHistorySearchLocal() {
        JSONObject lJsonObj = Pdu.dp.getJsonObject("l");
        if (JsonUtil.getJsonData(lJsonObj, unit.unitKey + ".history").equals("")) {
            String historyeue = Pdu.dp.newLocalQueue(unit.unitKey, "history");
            Map<String, Object> map = new HashMap<>();
            map.put("label", new JSONArray());
            Pdu.dp.set(historyeue, new JSONObject(map));
        } else if (JsonUtil.getJsonData(lJsonObj, unit.unitKey + ".history.label").equals("")) {
            String historyeue = Pdu.dp.newLocalQueue(unit.unitKey, "history");
            Map<String, Object> map = new HashMap<>();
            map.put("label", new JSONArray());
            Pdu.dp.set(historyeue, new JSONObject(map));
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Shows the cursor on touch-down after getResult or the reset icon hid it; returning false
        // lets the EditText still handle the touch itself.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            etSearch.setCursorVisible(true);
        }
        return false;

    }

    /**
     * Wraps the product number as {"constructParam":{"no":no}} for the product-click command.
     */
    private JSONObject genParam(String no) {
        Map<String, Object> map = new HashMap<>();
        map.put("no", no);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("constructParam", new JSONObject(map));
        return jsonObject;
    }
}
