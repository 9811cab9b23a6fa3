/*
 * Shows a first-launch screen: four swipeable pictures with one indicator dot per page, plus a
 * button hidden behind a loading spinner until unit data arrives. doBusiness starts crash
 * reporting, stores the launch time and asks for unit data. onConstructUnitData then labels the
 * button from that data, records a server clock offset, and either opens an upgrade confirm or
 * runs the next command. cmdType and param are shared between the data callbacks and the button
 * click. The click retries loading when there is no server update stamp and otherwise runs the
 * stored command.
 */
package cn.net.elvitor.doctor.units.startup_first.page;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.pdu.widget.Confirm;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.startup_first.adapter.ViewPagerAdapter;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.SharedPreferencesHelper;
import cn.net.elvitor.doctor.widgets.StateButton;

import com.alibaba.fastjson.JSONObject;
import com.jaeger.library.StatusBarUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.List;

public class StartupFirstActivity extends BaseActivity {
    @BindView(R.id.vp_startup_first)
    ViewPager vpStartupFirst;
    @BindView(R.id.btn_go_now)
    StateButton btnGoNow;
    @BindView(R.id.pb_loading)
    ProgressBar pbLoading;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.log_dians)
    LinearLayout logDians;

    /**
     * One indicator dot per page, indexed like the ViewPager position; onPageSelected uses its
     * size to find the last page.
     */
    private List<ImageView> list_dians = new ArrayList<>();
    /**
     * Next command and its parameter, filled by setData2view and possibly overwritten by
     * onConstructUnitData; onClick passes them to Pdu.cmd.run.
     */
    private String cmdType;
    private String param;
    private SharedPreferencesHelper sp;

    @Override
    public void initData(Bundle bundle) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//取消状态栏
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_startup_first;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        btnGoNow.setVisibility(View.GONE);//第一次进来的时候隐藏
        pbLoading.setVisibility(View.VISIBLE);//显示加载动画
        //实例化所有viewPager
        final List<View> listItem = new ArrayList<>();
        int[] imageids = new int[]{
                R.drawable.log1,
                R.drawable.log2,
                R.drawable.log3,
                R.drawable.log4};
        for (int i = 0; i < imageids.length; i++) {
            View imageview = View.inflate(this, R.layout.item_log_viewpager_item, null);
            ImageView log = (ImageView) imageview.findViewById(R.id.log_image);
            // inSampleSize 2 decodes each picture at half width and half height, a quarter of the
            // pixels, so 1080x1920 becomes 540x960. This keeps four full-screen bitmaps small in
            // memory.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;//采样率
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), imageids[i], options);
            log.setImageBitmap(bitmap);
            listItem.add(imageview);
        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(listItem);
        vpStartupFirst.setAdapter(viewPagerAdapter);
        vpStartupFirst.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // flContainer is visible only on the last page; with four dots that is position 3.
                if (position == list_dians.size() - 1) {
                    flContainer.setVisibility(View.VISIBLE);
                } else {
                    flContainer.setVisibility(View.INVISIBLE);
                }
                // Every dot is repainted so that only the selected position uses dot_select.
                for (int i = 0; i < list_dians.size(); i++) {
                    if (i == position) {
                        list_dians.get(i).setImageResource(R.drawable.dot_select);
                    } else {
                        list_dians.get(i).setImageResource(R.drawable.dot_default);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Dots are built only when there is more than one page; the first starts selected to match
        // the pager's initial position 0.
        if (listItem.size() > 1) {
            for (int i = 0; i < listItem.size(); i++) {
                ImageView imageview_dians = new ImageView(this);//动态生成小点
                // Padding is in pixels, 20 on each side, spacing the dots apart.
                imageview_dians.setPadding(20, 0, 20, 0);
                if (i == 0) {
                    imageview_dians.setImageResource(R.drawable.dot_select);
                } else {
                    imageview_dians.setImageResource(R.drawable.dot_default);
                }
                logDians.addView(imageview_dians);
                list_dians.add(imageview_dians);
            }
        }
    }

    @Override
    public void doBusiness() {
        Bugly.init(this,"YOUR_BUGLY_APP_ID", false);

        sp = new SharedPreferencesHelper(this, "common");
        // Launch time in whole seconds since the epoch, stored under "reboot" in the "common"
        // preferences.
        sp.put("reboot", System.currentTimeMillis() / 1000);
        // The button click calls this again to retry when no server stamp is available.
        constructUnitData();
    }

    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTranslucent(this, 0);
    }

    @Override
    public void onConstructUnitData(String pb_unitData, boolean isServer, String httpResult) {
        Log.e("TAG","进来了吗0");
        // Button text and colours are applied on every call, but everything below needs a
        // server-built result.
        setData2view(pb_unitData);
        if (!isServer) {
            return;
        }
        // The update stamp is read from Pdu's stored "c" data, not from httpResult, and is in
        // seconds, hence the multiply by 1000 below.
        String server_updated = JsonUtil.getJsonData(JsonUtil.toJSONObject(Pdu.dp.get("c")), "dpstatus.updated");
        btnGoNow.setVisibility(View.VISIBLE);//显示按钮
        pbLoading.setVisibility(View.INVISIBLE);//隐藏加载动画
        if (!TextUtils.isEmpty(server_updated)) {
            // Stores server time minus device uptime in milliseconds, so adding elapsedRealtime
            // later yields server time. For example, stamp 1000 s with uptime 200000 ms stores
            // 1000000 - 200000 = 800000.
            sp.put("serverTime", (Long.parseLong(server_updated) * 1000L) - SystemClock.elapsedRealtime());
            JSONObject httpResultJsonObj = JsonUtil.toJSONObject(httpResult);
            if (httpResultJsonObj == null) {
                return;
            } else {
                JSONObject rtJsonObj = httpResultJsonObj.getJSONObject("rt");
                if (rtJsonObj == null) {
                    return;
                }
                // An upgrade block takes precedence: its title, text and button array go to
                // Confirm, and no next command runs.
                JSONObject upgradeJsonObj = rtJsonObj.getJSONObject("upgrade");
                if (upgradeJsonObj != null) {
                    final String btns = upgradeJsonObj.getJSONArray("btns").toJSONString();
                    final String msg = upgradeJsonObj.getString("text");
                    String title = upgradeJsonObj.getString("title");
                    Confirm.open(this, title, msg, btns);
                } else {
                    JSONObject paramsObj = rtJsonObj.getJSONObject("cmd_next");
                    cmdType = paramsObj.getString("cmdType");
                    param = paramsObj.getJSONObject("param").toJSONString();
                    // openUnit is not run here; it waits for the button click, which runs the
                    // stored cmdType and param. Any other command runs at once.
                    if (!"openUnit".equals(cmdType)) {
                        Pdu.cmd.run(this, cmdType, param);
                    }
                }
            }
        } else {
            // Without a server stamp a busy message is shown, and the button stays visible so
            // onClick can retry.
            Alert.open("服务器忙");
            btnGoNow.setVisibility(View.VISIBLE);//显示按钮
            pbLoading.setVisibility(View.INVISIBLE);//隐藏加载动画
        }
    }

    @Override
    public void failInfo(String message) {
        // On failure only the button comes back, so a tap can retry through onClick.
        btnGoNow.setVisibility(View.VISIBLE);//显示按钮
        pbLoading.setVisibility(View.INVISIBLE);//隐藏加载动画
    }

    @Override
    public void reload(String message) {

    }

    /**
     * 向View中添加数据
     *
     * @param pb_unitData
     */
    private void setData2view(String pb_unitData) {
        // Non-empty data sets the label and theme colours from the server. Empty data falls back
        // to a local retry label with accent and grey colours.
        if (!TextUtils.isEmpty(pb_unitData)) {
            //用request的数据替换
            Log.e("TAG","进来了吗1-1");
            // SkbApp.style is reset before this data's values are applied to the button.
            SkbApp.style.reset();
            JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(pb_unitData);
            // Paths are dot-separated keys into the nested JSON, for example data, then cmd_next,
            // then cmdType.
            cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.cmd_next.cmdType");
            param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.cmd_next.param");
            String btn_next = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.btn_next.text");
            btnGoNow.setText(btn_next);//按钮文本
            btnGoNow.setStateStrokeColor(Style.themeA1, Style.gray3, Style.gray3);//边框颜色
            btnGoNow.setStateTextColor(Style.themeA1, Style.gray3, Style.gray3);//文本颜色
        } else {
            Log.e("TAG","进来了吗1-2");
            //用本地默认的数据替换
            String btn_next = "点击重试";
            btnGoNow.setText(btn_next);//按钮文本
            btnGoNow.setTextSize(16);
            btnGoNow.setStateStrokeColor(ContextCompat.getColor(this, R.color.colorAccent), Color.parseColor("#cccccc"), Color.parseColor("#cccccc"));//边框颜色
            btnGoNow.setStateTextColor(ContextCompat.getColor(this, R.color.colorAccent), Color.parseColor("#cccccc"), Color.parseColor("#cccccc"));//文本颜色
        }
    }

    @OnClick(R.id.btn_go_now)
    public void onClick() {
        // An empty or "0" stamp means there is no usable server response yet, so the click reloads
        // instead of running a command.
        String updated = Pdu.dp.get("c.dpstatus.updated");
        if (TextUtils.isEmpty(updated) || "0".equals(updated)) {
            //显示服务器忙加载页面，从新发起请求
            btnGoNow.setVisibility(View.GONE);//隐藏按钮
            pbLoading.setVisibility(View.VISIBLE);//显示加载动画
            constructUnitData();
        } else {
            //执行命令
            Pdu.cmd.run(this, cmdType, param);
        }
    }

    /**
     * The argument is cast to StartupFirstActivity, so it must be one. The method starts the
     * upgrade check, then shows the loading indicator keyed "f2".
     */
    public void upgrade(Activity activity) {
        StartupFirstActivity startupFirstActivity = (StartupFirstActivity) activity;
        Beta.checkUpgrade();//调用建议使用的更新入口
        startupFirstActivity.loading.start("f2", "正在下载更新，请稍候");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the "f2" indicator when the screen pauses, so it does not stay on screen.
        if(loading.isShow()){
            loading.finish("f2");
        }
    }
}
