/*
 * Shows the user's orders as tabs over a ViewPager. doBusiness starts unit construction, and
 * onConstructUnitData handles the first server result by reading the title, back icon, back
 * command and tab names, then calling getListData(false). That request builds UserOrderPageAdapter
 * from the returned data and ties the TabLayout to the ViewPager. Later refreshes through
 * getRefreshList send the same request but post the raw result as a RefreshMsgEvent instead of
 * rebuilding the pages. The top-bar back button and the system back key both run the command type
 * taken from the unit data.
 */
package cn.net.elvitor.doctor.units.user_order.page;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.user_order.adapter.UserOrderPageAdapter;
import cn.net.elvitor.doctor.units.user_order.model.RefreshMsgEvent;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的订单
 */
public class UserOrderActivity extends BaseActivity{
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.stl_label)
    TabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    /**
     * Tab titles in area_menu order, filled in onConstructUnitData and handed to the page adapter.
     */
    private List<String> list_menu;
    /**
     * The area_list section of the unit data, kept as a JSON string for the page adapter.
     */
    private String areaList;
    private UserOrderPageAdapter pagerAdapter;
    /**
     * 返回按钮点击行为
     */
    private String BackcmdType;

    @Override
    public void initData(Bundle bundle) {
        // Created here so that onConstructUnitData has a list to append menu titles to.
        list_menu=new ArrayList<>();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_order;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);

        // loading.finish is called on every request outcome except a successful refresh, so the
        // indicator stays up until the first order request ends.
        loading.start();

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));


        tvTopbarTitle.setTextColor(Style.black1);

        llView.setBackgroundColor(Style.gray4);
        barLayout.setBackgroundColor(Style.white1);
        stlLabel.setBackgroundColor(Style.white1);
        //设置滑动模式
        stlLabel.setTabMode(TabLayout.MODE_FIXED);

        // Unselected tabs use gray1 and the selected tab uses themeA1, the same colour as the
        // indicator line.
        ColorStateList colorStateListSelected = DrawableUtil.createColorStateListSelected(Style.gray1, Style.themeA1);

        stlLabel.setSelectedTabIndicatorColor(Style.themeA1);
        //设置未选择Tab的文字和选中Tab的文字颜色
        stlLabel.setTabTextColors(colorStateListSelected);
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Setup runs only for server data and only while pagerAdapter is still null, so callbacks
        // after the pages exist are ignored.
        if(pagerAdapter == null && isServer) {
            JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);

            // Paths are dotted keys read by JsonUtil.getJsonData; for example,
            // data.topbar.btn_left.cmd_click.cmdType gives the back command.
            areaList = JsonUtil.getJsonData(pbUnitDataJsonObj, "data" + "." + "area_list");

            String title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data" + "." + "topbar" + "." + "title");
            String left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data" + "." + "topbar" + "." + "btn_left" + "."+"icon");

            BackcmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data" + "." + "topbar" + "." + "btn_left" + "." + "cmd_click" + "." + "cmdType");

            tvTopbarTitle.setText(title);
            String leftUrl = SkbApp.style.iconStr(left_icon);
            CommonUtil.bindImgWithColor(leftUrl, Style.gray2, ivTopbarLeft);

            // Each entry of area_menu becomes one tab title, so four entries give four tabs.
            JSONArray menuArr = JsonUtil.toJSONArray(JsonUtil.getJsonData(pbUnitDataJsonObj, "data" + "." + "area_menu"));
            for (int i = 0; i < menuArr.size(); i++) {
                list_menu.add(menuArr.getString(i));
            }
            //加载数据
            getListData(false);
        }
    }

    @Override
    public void reload(String options) {

    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void getRefreshList(){
        getListData(true);
    }

    public void getListData(final boolean isRefresh) {
        // Every request sends status "0" and an empty last_no, so a refresh asks for the same list
        // as the first load.
        String status="0";
        String last_no="";
        Map<String, Object> map = new HashMap<>();
        map.put("last_no",last_no);
        map.put("status",status);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(unit.unitKey, "get_order_list", param, new ApiCallBack() {
            @Override
            public void onResponse(final String success_result, boolean dp_isupdated) {
                LogUtil.e(success_result);

                final JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if (jsonObject != null) {
                    // In the response, rt.s is the success flag and rt.d holds the order data
                    // given to the page adapter.
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    if (s){
                        // The first load builds the pages. A refresh posts the whole response on
                        // EventBus to RefreshMsgEvent subscribers and leaves the existing adapter
                        // in place.
                        if (!isRefresh){
                            loading.finish();
                            JSONArray d = rt.getJSONArray("d");

                            pagerAdapter = new UserOrderPageAdapter(getSupportFragmentManager(), list_menu, areaList,d);
                            //给ViewPager设置适配器
                            vpContent.setAdapter(pagerAdapter);
                            //设置ViewPager和TabLayout关联
                            stlLabel.setupWithViewPager(vpContent);

                            // A limit of tab count minus one keeps every tab's page alive: with 3
                            // tabs the limit is 2, so all three stay attached. With one tab the
                            // value is 0, which ViewPager raises to its default of 1.
                            vpContent.setOffscreenPageLimit(list_menu.size() - 1);

                        }else {
                            EventBus.getDefault().post(
                                    new RefreshMsgEvent(success_result));
                        }
                    }else {
                        loading.finish();
                    }
                    // passivecmd runs after every response that parses as JSON, whether rt.s is
                    // true or false.
                    passivecmd();
                } else {
                    loading.finish();
                    // When toJSONObject gives null, the 服务器忙 alert is shown and the activity
                    // closes.
                    Alert.open("服务器忙");
                    finish();
                }
            }

            @Override
            public void onError(String failed_result) {
                LogUtil.e(failed_result);
                loading.finish();
            }
        }, this);
        api.request();
    }

    @OnClick(R.id.ll_topbar_Left)
    public void onViewClicked() {
                // Runs the command type read from btn_left.cmd_click in the unit data.
                Pdu.cmd.run(this, BackcmdType, null);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same command as the top-bar button instead of the default back
        // handling.
        Pdu.cmd.run(this, BackcmdType, null);
    }
}
