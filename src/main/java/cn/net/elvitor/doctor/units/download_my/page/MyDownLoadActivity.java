/*
 * Shows the user's downloaded content as tabbed pages in a ViewPager, with a top bar and a count
 * panel. The top bar's title, icon, commands and panel label all come from the unit JSON read in
 * onConstructUnitData. initData must count the records whose cache value is 1 and initView must
 * bind the views before that method runs. A DownSuccessEvent from EventBus updates the panel, and
 * both that event and a matching activity result make every page fragment reload through getData.
 * After the tabs are built, reflex narrows each tab to its text width so the indicator line
 * matches the text.
 */
package cn.net.elvitor.doctor.units.download_my.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.download_downloading.model.DownSuccessEvent;
import cn.net.elvitor.doctor.units.download_my.adapter.MyDownPagerAdapter;
import cn.net.elvitor.doctor.units.download_my.util.CacheVideoUtil;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyDownLoadActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.ll_cache)
    LinearLayout llCache;
    @BindView(R.id.stl_label)
    TabLayout stlLabel;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.tv_cacheing)
    TextView tvCacheing;
    @BindView(R.id.tv_cache_num)
    TextView tvCacheNum;
    /**
     * onActivityResult compares this with the incoming request code, alongside
     * DownLoadActivity.RESULT_CODE, before it reloads the pages.
     */
    public static int REQUEST_CODE = 1;
    /**
     * 返回事件
     */
    private String BackCmdType;
    private String BackParam;
    /**
     * 缓存详情页面事件
     */
    private String cacheCmdType;
    /**
     * The command for the count panel; onViewClicked rewrites this param before running it.
     */
    private String cacheParam;
    private String cacheingLabel;
    //存储在缓存中视频的详情
    private JSONArray cacheingArray;
    /**
     * Set once in initData and read only in onConstructUnitData; later counts come from
     * DownSuccessEvent messages instead.
     */
    private int cacheingNum = 0;
    MyDownPagerAdapter adapter;
    /**
     * These three public fields are filled in onConstructUnitData. The course command comes from
     * the "downloaded" page's top bar and the rest from the "main" page.
     */
    public String courseCmdType;
    public String courseParam;
    public String noItem;

    @Override
    public void initData(Bundle extras) {
        // This takes one snapshot, so the count shown at start reflects the stored records at the
        // time the screen is created.
        cacheingArray = CacheVideoUtil.getInstance().getVideoStatus(1);
        cacheingNum = cacheingArray.size();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_down_load;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        // EventBus throws if the same subscriber registers twice, so the guard keeps a repeated
        // initView from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        stlLabel.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Selected and unselected tabs use the same text colour, so only the indicator marks the
        // current tab.
        stlLabel.setTabTextColors(Style.gray1, Style.gray1);
        stlLabel.setSelectedTabIndicatorColor(Style.themeA1);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void reload(String id) {

    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject jsonObj = JsonUtil.toJSONObject(curUnitData);
        String mainpage = "data.pages.downloaded.";
        courseCmdType = JsonUtil.getJsonData(jsonObj,mainpage+"topbar.btn_right.cmd_click.cmdType");
        courseParam = JsonUtil.getJsonData(jsonObj,mainpage + "topbar.btn_right.cmd_click.param");

        noItem = JsonUtil.getJsonData(jsonObj,"data.pages.main.area_lists.nolist");
        String main_top = "data.pages.main.topbar.";
        String title = JsonUtil.getJsonData(jsonObj, main_top + "title");
        tvLabel.setText(title);
        String leftIcon = JsonUtil.getJsonData(jsonObj, main_top + "btn_left.icon");
        leftIcon = SkbApp.style.iconStr(leftIcon);
        CommonUtil.bindImgWithColor(leftIcon, Style.gray2, ivBack);
        BackCmdType = JsonUtil.getJsonData(jsonObj, main_top + "btn_left.cmd_click.cmdType");
        BackParam = JsonUtil.getJsonData(jsonObj, main_top + "btn_left.cmd_click.param");

        cacheingLabel = JsonUtil.getJsonData(jsonObj, main_top + "btn_right.text");
        cacheCmdType = JsonUtil.getJsonData(jsonObj, main_top + "btn_right.cmd_click.cmdType");
        cacheParam = JsonUtil.getJsonData(jsonObj, main_top + "btn_right.cmd_click.param");
        // The panel is made visible only for a count above zero; otherwise it keeps the layout's
        // visibility until onEvent shows or hides it.
        if (cacheingNum > 0) {
            tvCacheing.setText(cacheingLabel);
            tvCacheing.setTextColor(Style.themeA1);
            tvCacheNum.setText(String.valueOf(cacheingNum));
            llCache.setVisibility(View.VISIBLE);
        }
        // The download_type value from the data store is passed to the adapter when it builds the
        // pages.
        String download_type = Pdu.dp.get("c.other.download_type");
        adapter = new MyDownPagerAdapter(getSupportFragmentManager(),download_type);
        vpContent.setAdapter(adapter);
        // This creates the tabs from the adapter's pages, so the width change in reflex has to run
        // after it.
        stlLabel.setupWithViewPager(vpContent);
        //反射
        stlLabel.post(new Runnable() {
            @Override
            public void run() {
                reflex(stlLabel);
            }
        });
    }

    @OnClick({R.id.fl_back, R.id.ll_cache})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_back:
                Pdu.cmd.run(this, BackCmdType, BackParam);
                break;
            case R.id.ll_cache:
                // The "options.constructParam.type" node is set to "gm" and stored back in the
                // field, so repeated clicks send the same param.
                cacheParam = Pdu.dp.updateNode(cacheParam,"options.constructParam.type","gm");
                Pdu.cmd.run(this, cacheCmdType, cacheParam);
                break;
        }
    }

    @Subscribe
    public void onEvent(DownSuccessEvent event) {
        String num = event.getMessage();
        // The message is a count as text: "0" hides the panel, and any other value is shown as the
        // count.
        if (!num.equals("0")) {
            tvCacheing.setText(cacheingLabel);
            tvCacheing.setTextColor(Style.themeA1);
            tvCacheNum.setText(num);
            llCache.setVisibility(View.VISIBLE);
        } else {
            llCache.setVisibility(View.GONE);
        }
        // cacheingArray is refreshed here, but the number shown comes from the event.
        cacheingArray = CacheVideoUtil.getInstance().getVideoStatus(1);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each page's fragment is obtained through the adapter and asked to reload its list.
            MyDownFragment myDownFragment = (MyDownFragment) adapter.instantiateItem(vpContent, i);
            myDownFragment.getData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pages reload only for results of requests made with REQUEST_CODE that return
        // DownLoadActivity.RESULT_CODE.
        if (requestCode == REQUEST_CODE && resultCode == DownLoadActivity.RESULT_CODE) {
            for (int i = 0; i < adapter.getCount(); i++) {
                MyDownFragment myDownFragment = (MyDownFragment) adapter.instantiateItem(vpContent, i);
                myDownFragment.getData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This balances the registration in initView so the bus stops delivering events to this
        // closed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key runs the same configured command as the back button; super is not called,
        // so that command decides whether the screen closes.
        Pdu.cmd.run(this, BackCmdType, BackParam);

    }

    /**
     * The indicator line follows each tab view's width. Tab padding is removed, each width is set
     * to its text width, and the spacing is moved into a right margin.
     */
    public void reflex(final TabLayout tabLayout) {
        //了解源码得知 线的宽度是根据 tabView的宽度来设置的
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    int dp10 = DensityUtil.dp2px(tabLayout.getContext(), 10);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性  tab的字数不固定一定用反射取mTextView
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = 0;
                        width = mTextView.getWidth();
                        // Before layout getWidth returns 0. measure(0, 0) passes UNSPECIFIED
                        // specs, so getMeasuredWidth gives the text's natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab右间距为20dp  注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Example: a 120px text with dp10 = 30px at density 3 makes the tab 120px
                        // wide with a 60px gap after it. A margin is used because padding would
                        // widen the indicator.
                        params.width = width;
                        params.leftMargin = 0;
                        params.rightMargin = dp10 * 2;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
