/*
 * Hosts the my-coupons screen as a title bar over a tab strip and a ViewPager of coupon lists.
 * doBusiness calls constructUnitData, and onConstructUnitData parses the unit JSON into
 * unitObject, fills the title bar and noitem, then attaches the pager adapter. The page fragments
 * read unitObject and noitem from this activity, so both are set before the adapter is created.
 * reload and onActivityResult refresh the tabs by calling getData on the fragments at pager
 * positions 0 and 1.
 */
package cn.net.elvitor.doctor.units.coupon_my.page;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.coupon_my.adapter.MyCouponPagerAdapter;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Des: 我的优惠券的主Activity
 */

public class MyCouponActivity extends BaseActivity {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.stl_label)
    SmartTabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    public JSONObject unitObject;

    private String backIcon;
    private String backCmd;
    private String backParam;
    MyCouponPagerAdapter adapter;
    public String noitem;

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);

        /**========================初始化标题栏========================*/
        tvTopbarTitle.setText("我的优惠券");
        tvTopbarTitle.setTextColor(Style.black1);

        stlLabel.setBackgroundColor(Style.white1);

        // Both states get gray1, so tab text does not change color on selection; only the
        // indicator, colored themeA1, marks the selected tab.
        ColorStateList colorStateList = DrawableUtil.createColorStateListSelected(Style.gray1, Style.gray1);
        stlLabel.setDefaultTabTextColor(colorStateList);
        stlLabel.setSelectedIndicatorColors(Style.themeA1);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_coupon;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

        unitObject = JsonUtil.toJSONObject(curUnitData);
        String topbarPath = "data.pages.main.topbar.";
        String title = JsonUtil.getJsonData(unitObject, topbarPath + "title");
        //左侧按钮
        backIcon = JsonUtil.getJsonData(unitObject, topbarPath + "btn_left.icon");
        backIcon = SkbApp.style.iconStr(backIcon);
        backCmd = JsonUtil.getJsonData(unitObject, topbarPath + "btn_left.cmd_click.cmdType");
        backParam = JsonUtil.getJsonData(unitObject, topbarPath + "btn_left.cmd_click.param");

        // The title from the config replaces the fixed title set in initView.
        tvTopbarTitle.setText(title);
        CommonUtil.bindImgWithColor(backIcon, Style.gray2, ivTopbarLeft);
        noitem = JsonUtil.getJsonData(unitObject, "data.pages.main.area_list.noitem");
        adapter = new MyCouponPagerAdapter(getSupportFragmentManager());
        vpContent.setAdapter(adapter);
        stlLabel.setViewPager(vpContent);

    }

    @Override
    public void reload(String options) {
        JSONObject result = JsonUtil.toJSONObject(options);
        if (result != null) {
            String refresh = result.getString("refresh");
            // Only a refresh value of exactly "success" refreshes both tabs. A missing key gives
            // null, which equals rejects without throwing, and options that do not parse leave
            // result null and do nothing.
            if ("success".equals(refresh)) {
                refreshUsableFragment();
                refreshUseFragment();
            }
        }

    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @OnClick(R.id.iv_topbar_left)
    public void onViewClicked() {
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one UsableFragment uses when it starts ConvertCouponActivity
        // through this activity, so the result arrives here; with result code 2 only the usable
        // tab is reloaded.
        if(requestCode==1 && resultCode ==2){
            refreshUsableFragment();
        }
    }
    /**
     * Position 0 must hold a UsableFragment or the cast throws; adapter is set only in
     * onConstructUnitData, so calling this earlier fails.
     */
    public void refreshUsableFragment(){
        UsableFragment uf= (UsableFragment) adapter.getItem(0);
        uf.getData();
    }
    /**
     * Position 1 is cast to DisableFragment; the same precondition on adapter holds as in
     * refreshUsableFragment.
     */
    public void refreshUseFragment(){
        DisableFragment df= (DisableFragment) adapter.getItem(1);
        df.getData();
    }
}
