/*
 * Shows the user's saved addresses, read from the data pool key p.user.address, and lets the user
 * pick one or go on to edit. initData turns the unit's constructParam into an object that decides
 * select mode and names the address to mark. onConstructUnitData then fills the top bar from the
 * unit's data.pages.list, builds the adapter and calls showList, which rereads the pool. showList
 * runs again when the edit page returns RESULT_OK and whenever reload is called, so changes made
 * elsewhere appear. Back runs the top bar's configured command instead of the default finish.
 */
package cn.net.elvitor.doctor.units.user_address.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.AddressBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.user_address.viewholder.AddressViewHolder;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;

/**
 * The user's addresses (p.user.address). In select mode (constructParam.action "select") a tap
 * closes the page and hands the address to the page below through reload; the address given in
 * constructParam is marked. The add button and each row's edit button open AddressEditActivity.
 */
public class AddressListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for AddressEditActivity; onActivityResult refreshes the list only for this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_EDIT = 15;

    private EasyRecyclerView ervAddress;
    private TextView tvTitle;
    private TextView tvAdd;
    private ImageView ivBack;
    private RecyclerArrayAdapter<AddressBean> adapter;
    /**
     * Never null once initData has run, so the getString calls in same and in the click handler
     * always have an object to read.
     */
    private JSONObject constructParam;
    /**
     * Set in onConstructUnitData and read by onBackPressed, so the back command depends on the
     * unit data having arrived.
     */
    private JSONObject page;
    /**
     * The same rows the adapter holds; a click position indexes straight into it.
     */
    private List<AddressBean> list;

    @Override
    public void initData(Bundle extras) {
        constructParam = JsonUtil.toJSONObject(unit.constructParam);
        // A null result becomes an empty object, so select mode is off and no row is marked.
        if (constructParam == null) {
            constructParam = new JSONObject();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_address_list;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ervAddress = (EasyRecyclerView) view.findViewById(R.id.erv_address);
        tvTitle = (TextView) view.findViewById(R.id.tv_topbar_title);
        tvAdd = (TextView) view.findViewById(R.id.tv_add);
        ivBack = (ImageView) view.findViewById(R.id.iv_topbar_left);
        view.findViewById(R.id.ll_topbar_Left).setOnClickListener(this);
        tvAdd.setOnClickListener(this);
        tvAdd.setBackgroundColor(Style.themeA1);
        ervAddress.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
        JSONObject unitObj = JsonUtil.toJSONObject(unitData);
        page = unitObj.getJSONObject("data").getJSONObject("pages").getJSONObject("list");
        // The whole edit page config goes to every row's view holder together with the erv icon
        // config.
        final String editData = JsonUtil.getJsonData(unitObj, "data.pages.edit");
        final String ervIconData = JsonUtil.getJsonData(page, "erv");
        tvTitle.setText(JsonUtil.getJsonData(page, "topbar.title"));
        tvAdd.setText(JsonUtil.getJsonData(page, "btn_add.label"));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(page, "topbar.btn_left.icon")), Style.gray2, ivBack);
        ervAddress.setEmptyView(CommonUtil.getEmptyView(page.getString("noitem")));
        // A new adapter is built and set each time unit data arrives.
        adapter = new RecyclerArrayAdapter<AddressBean>(this) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new AddressViewHolder(parent, ervIconData, editData);
            }
        };
        adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Outside select mode a row tap does nothing; editing goes only through the row's
                // own button.
                if ("select".equals(constructParam.getString("action"))) {
                    AddressBean chosen = list.get(position);
                    // Cleared before serialising, so the options sent back carry select false
                    // whatever this list showed.
                    chosen.select = false;
                    JSONObject param = new JSONObject();
                    param.put("action", "reload");
                    param.put("options", JSON.toJSON(chosen));
                    Pdu.cmd.run(AddressListActivity.this, "closeUnit", param.toJSONString());
                }
            }
        });
        ervAddress.setAdapter(adapter);
        showList();
    }

    private void showList() {
        // Read afresh from the pool on every call, so an address saved by the edit page shows
        // without a restart.
        list = JsonUtil.toJSONArray(Pdu.dp.get("p.user.address"), AddressBean.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        // Marks rows equal to the opener's address, for example consignee, phone and address all
        // equal gives true, a different phone gives false; duplicate addresses are all marked.
        for (AddressBean bean : list) {
            bean.select = same(bean);
        }
        adapter.clear();
        adapter.addAll(list);
    }

    /**
     * Whether the address is the one the opener handed in.
     */
    private boolean same(AddressBean bean) {
        // All three fields must match exactly through String.equals, so case and spacing count.
        return bean.consignee.equals(constructParam.getString("consignee")) && bean.phone.equals(constructParam.getString("phone"))
                && bean.address.equals(constructParam.getString("address"));
    }

    @Override
    public void onClick(View v) {
        // Only the top-bar left area and tvAdd have this listener, so every other click is the add
        // button.
        if (v.getId() == R.id.ll_topbar_Left) {
            onBackPressed();
        } else {
            Intent intent = new Intent(this, AddressEditActivity.class);
            intent.putExtra("unit", unit);
            intent.putExtra("type", 1);
            startActivityForResult(intent, REQUEST_EDIT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit leaves the rows as they are.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            showList();
        }
    }

    @Override
    public void reload(String options) {
        // options is ignored; the list is simply reread from the pool.
        showList();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity closes only if the configured command closes it.
        Pdu.cmd.run(this, JsonUtil.getJsonData(page, "topbar.btn_left.cmd_click.cmdType"),
                JsonUtil.getJsonData(page, "topbar.btn_left.cmd_click.param"));
    }
}
