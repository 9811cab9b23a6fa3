/*
 * Renders the usable-coupons tab inside MyCouponActivity. On first view creation it takes the
 * host's unitObject, sets the redeem text, header label and icons from config paths, adds an empty
 * view built from the host's noitem, and fills a RecyclerView from MyCouponModel.getData. Tapping
 * an item opens the coupon_details unit with that item's JSON, and the adapter's disc callback
 * posts the coupon id to the submit_experience API, reloading this tab and the host's other tab on
 * success. getData re-reads the model and swaps the adapter data, for use by the host after a
 * redeem or refresh. The redeem button starts ConvertCouponActivity through the host, so the host
 * receives its result.
 */
package cn.net.elvitor.doctor.units.coupon_my.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.units.coupon_my.adapter.MyCouponAdapter;
import cn.net.elvitor.doctor.units.coupon_my.model.MyCouponModel;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;
import cn.net.elvitor.doctor.utils.RecyclerViewNoBugLinearLayoutManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Des:可用
 */

public class UsableFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.fl_no_item)
    FrameLayout flNoItem;
    Unbinder unbinder;
    JSONObject jsonObject;
    MyCouponAdapter adapter;
    @BindView(R.id.tv_convert_conpon)
    TextView tvConvertConpon;
    private String mParam1;
    private String mParam2;
    private String mParam3;
    private View view;
    MyCouponModel model;
    private MyCouponActivity activity;

    public UsableFragment() {
        // Required empty public constructor
    }


    /**
     * Arguments are stored in the Bundle so they are restored with the fragment; onCreate reads
     * them back into mParam1 to mParam3.
     */
    public static UsableFragment newInstance(String param1, String param2, String param3) {
        UsableFragment fragment = new UsableFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across calls, so initView runs only on the first inflation and
        // a reused view is bound again. A View can have only one parent, so a reused view is
        // detached from its old container before it is returned.
        if (view == null) {
            //如果没有对应因子的view，就进行内存分配
            view = inflater.inflate(R.layout.fragment_my_coupon_usable, null);
             unbinder = ButterKnife.bind(this, view);
            /**
             * 读取jsonObject
             */
            initData();
            /**
             * 界面渲染
             */

            initView();
        } else {

            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                LogUtil.e("loadingPage已经不为空了: parent: " + view.getParent().getClass()
                        .getSimpleName());
            }
            CommonUtil.removewSelfFromParent(view);
            // onDestroyView unbinds, which clears the bound fields, so a reused view must be bound
            // again before getData or the click handler touch the list and labels.
            unbinder = ButterKnife.bind(this, view);
        }
        return view;

    }

    private void initData() {
        // Relies on onAttach having set activity and on the host having parsed unitObject before
        // the pager created this fragment.
        jsonObject = activity.unitObject;
    }

    private void initView() {
        String textTemp = "data.pages.main.area_redeem.text";
        String text = JsonUtil.getJsonData(jsonObject, textTemp);
        tvConvertConpon.setText(text);
        String nameTemp = "data.pages.main.area_list.usable.text";
        String name = JsonUtil.getJsonData(jsonObject, nameTemp);
        tvName.setText(name);
        String iconTemp1 = "data.pages.main.area_list.usable.icon1";
        String icon1 = JsonUtil.getJsonData(jsonObject, iconTemp1);
        icon1 = SkbApp.style.iconStr(icon1);
        String iconTemp2 = "data.pages.main.area_list.usable.icon2";
        String icon2 = JsonUtil.getJsonData(jsonObject, iconTemp2);
        icon2 = SkbApp.style.iconStr(icon2);
        CommonUtil.bindImgWithColor(icon1, Style.themeA1, ivLeft);
        CommonUtil.bindImgWithColor(icon2, Style.gray2, ivRight);

        // The empty view is built from the host's noitem text and added once, since initView runs
        // only for a newly inflated view; setNoitem only toggles its container.
        View view = CommonUtil.getEmptyView(activity.noitem);
        flNoItem.addView(view);
        // Creating a LayoutManager  避免BUG
        rv.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(activity));
        // model is created lazily here and in getData, whichever runs first, and kept for later
        // reloads.
        if (model == null) {
            model = new MyCouponModel();
        }
        final JSONArray dataArray = model.getData();
        adapter = new MyCouponAdapter(activity, dataArray);
        rv.setAdapter(adapter);
        // The click looks up the item by position in dataArray and passes its JSON string, wrapped
        // by genParam, as the construct parameter of the coupon_details unit.
        adapter.setOnItemClickListener(new MyCouponAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                JSONObject itemJson = dataArray.getJSONObject(position);
                JSONObject jsonObject = genParam(itemJson.toJSONString());
                String data = CommonUtil.genClickEventJson("coupon_details", jsonObject,
                        "");
                Pdu.cmd.run(activity, "openUnit", data);
            }
        });
        // The adapter reports a coupon id through this callback, and that id is posted to the
        // submit_experience API.
        adapter.setOnItemDiscListener(new MyCouponAdapter.OnItemDiscListener() {
            @Override
            public void onItemDisc(String curid) {
                submit_experience(curid);
            }
        });
        setNoitem(dataArray);
    }

    /**
     * A list with one or more items hides the empty view; for zero items the empty view is shown.
     */
    private void setNoitem(JSONArray dataArray) {
        if (dataArray.size() > 0) {
            flNoItem.setVisibility(View.GONE);
        } else {
            flNoItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires initView to have run, since adapter is created there; calling this before the view
     * exists throws. For example, three returned coupons replace the list and hide the empty view.
     */
    public void getData() {
        if (model == null) {
            model = new MyCouponModel();
        }
        final JSONArray dataArray = model.getData();
        adapter.setData(dataArray);
        setNoitem(dataArray);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MyCouponActivity or this cast throws; initData, the redeem button and
        // the API callbacks all use it.
        activity = (MyCouponActivity) context;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bind done in each onCreateView, including the bind for a reused view.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_convert_conpon)
    public void onViewClicked() {
        Intent intent = new Intent(activity,ConvertCouponActivity.class);
        // Starting through the host sends the result to MyCouponActivity.onActivityResult with
        // request code 1, which reloads this tab when the result code is 2.
        intent.putExtra("unit",activity.unit);
        activity.startActivityForResult(intent,1);
    }
    private void submit_experience(String curid) {
        final Map<String, Object> map = new HashMap<>();
        map.put("curid", curid);
        // The request body is a one-key JSON object such as {"curid":"12"}.
        String reqParam = new JSONObject(map).toJSONString();

        Api api = new Api(activity.unit.unitKey, "submit_experience", reqParam,

                new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean DP_isUpdated) {

                        // Both callbacks stop the loading indicator, which is started right after
                        // the request is issued.
                        activity.loading.finish();
                        LogUtil.e("提交答案结果：" + success_result);
                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        if (jsonObject == null) {
                            Alert.open("服务器忙");
                        } else {
                            // The reply is read as rt.s for success and rt.d.msg for the text, and
                            // the text is shown whether or not s is true; for
                            // {"rt":{"s":true,"d":{"msg":"ok"}}} it shows ok and reloads both
                            // tabs.
                            JSONObject rt = jsonObject.getJSONObject("rt");
                            JSONObject data = rt.getJSONObject("d");
                            String pathMsg = "msg";
                            String msg = data.getString(pathMsg);
                            Alert.open(msg);
                            boolean s = rt.getBooleanValue("s");
                            if(s){
                                getData();
                                activity.refreshUseFragment();
                            }

                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        activity.loading.finish();
                        Alert.open(failed_result);
                    }


                },activity);
        api.request();
        activity.loading.start();
    }
    /**
     * Wraps the item string as {"constructParam":{"content":"<item json>"}}; content holds the
     * JSON as a string, not as a nested object.
     */
    private JSONObject genParam(String data) {
        final Map<String, Object> map = new HashMap<>();
        map.put("content", data);

        JSONObject sendToJson = new JSONObject();
        sendToJson.put("constructParam", new JSONObject(map));
        return sendToJson;
    }
}
