/*
 * Shows either a remote page or an HTML string in a web view, under a topbar whose title follows
 * the page. initData turns the unit's construct parameter into a WebviewBean and cno. initView
 * binds the views, sets up zoom and the title and load listeners, then loads the content.
 * onConstructUnitData later supplies the topbar icons and the command used for leaving. The left
 * button, the back key and onBackPressed all step back in web history first and otherwise run that
 * command; the right button builds a share request for news pages. onDestroy tears the web view
 * down before the base class finishes.
 */
package cn.net.elvitor.doctor.units.user_webview.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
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
import cn.net.elvitor.doctor.pdu.utils.URLActionWebView;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.user_webview.model.WebviewBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.umeng.socialize.UMShareAPI;

/**
 * 网页浏览
 */

public class UserWebviewActivity extends BaseActivity {
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.url_action_web_view)
    URLActionWebView urlActionWebView;
    @BindView(R.id.activity_user_webview)
    LinearLayout activityUserWebview;

    /**
     * Page model parsed in initData and read by initView, the load listener and the right-button
     * handler.
     */
    private WebviewBean wv;

    /**
     * The command type and parameter run when there is no web history left; both stay null until
     * onConstructUnitData assigns them.
     */
    private String topbarCmdType;
    private String topbarParam;

    public String cno = "";

    @Override
    public void initData(Bundle bundle) {
        // constructParam must be non-null. A nested object sent as an escaped string is parsed
        // into a real object: {"wv":"{\"model\":\"url\"}"} becomes {"wv":{"model":"url"}}.
        JSONObject unitParamObj = JsonUtil.toJSONObject(unit.constructParam);
        if (unitParamObj.get("wv") instanceof String) {
            unitParamObj.put("wv", JsonUtil.toJSONObject(unitParamObj.getString("wv")));
        }
        // The whole normalised object is mapped, so the bean's wv property is filled from the
        // nested "wv" object produced above.
        wv = JsonUtil.toJSONObject(unitParamObj, WebviewBean.class);
        // cno is read from the same normalised object as wv.
        cno = JsonUtil.getJsonData(unitParamObj, "cno");

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_webview;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        ButterKnife.bind(this, rootView);

        barLayout.setBackgroundColor(Style.white1);
        activityUserWebview.setBackgroundColor(Style.gray5);
        topbarUnderline.setBackgroundColor(Style.gray4);

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));

        // The share button starts hidden; onPageFinished shows it only for news URLs.
        llTopbarRight.setVisibility(View.INVISIBLE);
        //title
        WebChromeClient wcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                tvTopbarTitle.setText(s);
            }
        };
        WebSettings settings = urlActionWebView.getSettings();
        //设置webview支持缩放
        settings.setSupportZoom(true);
        //设置使用内置缩放机制
        settings.setBuiltInZoomControls(true);
        //设置不使用缩放控制条
        settings.setDisplayZoomControls(false);
        urlActionWebView.setWebChromeClient(wcc);
        // While a page loads the title reads "加载中"; the chrome client's onReceivedTitle replaces
        // it with the page's own title.
        urlActionWebView.setLoadListener(new URLActionWebView.LoadListener() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                tvTopbarTitle.setText("加载中");
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                // Visibility is decided only when there is no back entry, so pages reached by
                // following links inside the view keep whatever state the first page set. The test
                // uses the configured wv URL, not the finished page's URL s.
                if (urlActionWebView == null || !urlActionWebView.canGoBack()) {
                    if (wv.getWv().getUrl() != null && wv.getWv().getUrl().contains("news")) {
                        llTopbarRight.setVisibility(View.VISIBLE);
                    } else {
                        llTopbarRight.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        LogUtil.e(wv.toString());
        // Nothing is loaded when the model is missing or empty. "url" loads the configured
        // address, "html" loads the HTML string with no base URL, and any other model loads
        // nothing.
        if (wv.getWv() != null && !TextUtils.isEmpty(wv.getWv().getModel())) {
            if (wv.getWv().getModel().equals("url")) {
                // A coupon URL gets "&clientcode=" plus the client code appended, for example
                // "...?type=coupon" becomes "...?type=coupon&clientcode=<code>". The result is
                // stored back in wv, so later news checks see the extended URL.
                if (wv.getWv().getUrl().contains("type=coupon")) {
                    wv.getWv().setUrl(wv.getWv().getUrl() + "&clientcode=" + CommonUtil.getclientcode(this));
                }
                urlActionWebView.loadUrl(wv.getWv().getUrl());
            } else if (wv.getWv().getModel().equals("html")) {
                urlActionWebView.loadDataWithBaseURL(null, wv.getWv().getHtml(), "text/html", "utf-8", null);
            }
        }
        passivecmd();


    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // Values are read by dotted paths into the unit data; both topbar icons are resolved
        // through the style's icon lookup and tinted gray2.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        //左上角
        String btnLeftIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
        btnLeftIcon = SkbApp.style.iconStr(btnLeftIcon);
        CommonUtil.bindImgWithColor(btnLeftIcon, Style.gray2, ivTopbarLeft);


        String btnRightIcon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_right.icon");
        btnRightIcon = SkbApp.style.iconStr(btnRightIcon);
        CommonUtil.bindImgWithColor(btnRightIcon, Style.gray2, ivTopbarRight);

        // Stored for the left button, the back key and onBackPressed, which run this command when
        // the web view cannot go back.
        topbarCmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.cmd_click.cmdType");
        topbarParam = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.cmd_click.param");
    }

    @Override
    public void reload(String options) {

    }


    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_topbar_Left:
                // Web history takes priority; the topbar command runs only at the first page or
                // after the view has been destroyed.
                if (urlActionWebView != null && urlActionWebView.canGoBack()) {
                    urlActionWebView.goBack();
                } else {
                    Pdu.cmd.run(this, topbarCmdType, topbarParam);
                }
                break;
            case R.id.ll_topbar_right:
                String no = "";
                // For news URLs, the share number is the text after the first "=" in the last
                // "&"-separated segment that contains "wb_no". For example "news?a=1&wb_no=42"
                // gives "42". If no segment matches, the number stays empty.
                if (wv.getWv().getUrl().contains("news")) {
                    String[] str = wv.getWv().getUrl().split("&");
                    for (int i = 0; i < str.length; i++) {
                        if (str[i].contains("wb_no")) {
                            no = str[i].split("=")[1];
                        }
                    }
                    // Share text comes from the share_news config entry. "[title]" in its content
                    // is replaced by the current topbar title. If the entry is absent, clicking
                    // does nothing.
                    JSONObject share_news = Pdu.dp.getJsonObject("c.other.share_config.share_news");
                    if (share_news != null) {
                        String title = share_news.getString("title");
                        String content = share_news.getString("content");
                        content = content.replace("[title]", tvTopbarTitle.getText().toString());

                        String cmdType = "openWidget";

                        JSONObject js2 = new JSONObject();
                        js2.put("title", title);
                        js2.put("description", content);
                        js2.put("thumbUrl", share_news.getString("img"));
                        js2.put("shareUrl", CommonUtil.spellShareUrl(this, share_news.getString("url"), no));

                        // Wraps the share options for the share_page widget and runs them as an
                        // openWidget command.
                        JSONObject js = new JSONObject();
                        js.put("widget", "share_page");
                        js.put("options", js2);
                        Pdu.cmd.run(this, cmdType, js.toJSONString());
                    }
                } else {
                    Pdu.cmd.run(this, topbarCmdType, topbarParam);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Blanks the page, clears the cache, form data and history, and pauses the view. It then
        // detaches the view from its parent and destroys it. Setting the field to null makes the
        // null checks in the listeners and the key handler skip the view afterwards.
        if (urlActionWebView != null) {
            urlActionWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            urlActionWebView.clearCache(true);
            urlActionWebView.clearFormData();
            urlActionWebView.clearHistory();
            urlActionWebView.onPause();
            ((ViewGroup) urlActionWebView.getParent()).removeView(urlActionWebView);
            urlActionWebView.destroy();
            urlActionWebView = null;
        }

        super.onDestroy();
        // Releases the share API's hold on this activity after the base class has finished
        // destroying it.
        UMShareAPI.get(this).release();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here: it steps back in web history, or else runs the
        // topbar command, and never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (urlActionWebView != null && urlActionWebView.canGoBack()) {
                urlActionWebView.goBack();
            } else {
                Pdu.cmd.run(this, topbarCmdType, topbarParam);

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        super.onActivityResult(requestCode, resultCode, data);
        // Every result is also passed to the share API for this activity, so share flows started
        // from the right button receive their results.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {

        // Same rule as the left button and the back key: go back in web history first, otherwise
        // run the topbar command.
        if (urlActionWebView.canGoBack()) {
            urlActionWebView.goBack();
        } else {
            Pdu.cmd.run(this, topbarCmdType, topbarParam);
        }



    }


    public void update_dp(Activity activity) {

        // The argument is cast to this activity type, so callers must pass a UserWebviewActivity.
        // A successful response only logs the API name, and errors are ignored.
        UserWebviewActivity mActivity = (UserWebviewActivity) activity;
        Api api = new Api("update_dp", "", "", new ApiCallBack() {
            @Override
            public void onResponse(String apiName, boolean success) {
                String aa = apiName;
                LogUtil.e(aa);

            }

            @Override
            public void onError(String errorStr) {

            }
        },mActivity);
        api.request();
    }

}
