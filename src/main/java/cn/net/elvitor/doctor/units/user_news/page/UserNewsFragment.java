/*
 * Shows the user's news as a pull-to-refresh list that pages. onCreateView binds the views, and
 * initView sets up colours, the adapter and paging before starting a first refresh.
 * onActivityCreated asks for the unit data, and its callback onConstructUnitData fills the top
 * bar, the empty view and the row-click command. getNewsList sends "up" to reload from the start
 * or "down" to fetch items after the last one shown, keyed by last_id. The response either
 * replaces or extends the adapter's items.
 */
package cn.net.elvitor.doctor.units.user_news.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.net.elvitor.doctor.ui.base.BaseMainFragment;
import cn.net.elvitor.doctor.units.user_news.adapter.UserNewsAdapter;
import cn.net.elvitor.doctor.units.user_news.model.UserNewsBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserNewsFragment extends BaseMainFragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnItemClickListener {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.erv_news)
    EasyRecyclerView ervNews;
    @BindView(R.id.fragment_user_news)
    LinearLayout fragmentUserNews;

    private UserNewsAdapter userNewsAdapter;

    /**
     * The left top-bar button's icon and command come from the unit data and are filled in
     * onConstructUnitData.
     */
    private String btnLeftIcon;
    private String btnLeftCmdType;
    private String btnLeftParam;
    private String topbarTitle;
    /**
     * The row-click command is set by onConstructUnitData. Until that callback runs, both values
     * are null when onItemClick uses them.
     */
    private String listParam;
    private String listCmdType;
    /**
     * Paging cursor holding the id of the last loaded item. An empty value means start from the
     * first page.
     */
    private String last_id = "";


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_news, null);
        // Binding must come before initView, because initView uses the bound views.
        ButterKnife.bind(this, view);

        initData();
        initView();
        return view;
    }

    private void initData() {

    }

    private void initView() {
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);

        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));

        fragmentUserNews.setBackgroundColor(Style.gray5);

        ervNews.setLayoutManager(new LinearLayoutManager(activity));
        // Rows are separated by 10dp gaps in gray5, with no gap after the last row.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray5, DensityUtil.dp2px(activity, 10));
        itemDecoration.setDrawLastItem(false);
        ervNews.addItemDecoration(itemDecoration);

        ervNews.setRefreshListener(this);
        // The spinner shows at once and stops only in the callbacks of an "up" request.
        ervNews.setRefreshing(true);

        userNewsAdapter = new UserNewsAdapter(activity);
        ervNews.setAdapter(userNewsAdapter);
        // When the load-more footer comes into view, it asks for the next page with "down".
        userNewsAdapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getNewsList("down");
            }
        });
        userNewsAdapter.setNoMore(R.layout.view_nomore);
        userNewsAdapter.setOnItemClickListener(this);

        // The first page loads here without any pull. Every refresh, including this one, also
        // calls activity.passivecmd.
        onRefresh();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String pb_unitData, boolean isServer, String result) {
        JSONObject pbUnitDataJsonObj=JsonUtil.toJSONObject(pb_unitData);

        //emptyview
        String noitem= JsonUtil.getJsonData(pbUnitDataJsonObj,"data.list.noitem");
        View emptyView= CommonUtil.getEmptyView(noitem);
        ervNews.setEmptyView(emptyView);

        listCmdType=JsonUtil.getJsonData(pbUnitDataJsonObj,"data.list.cmd_listclick.cmdType");
        listParam=JsonUtil.getJsonData(pbUnitDataJsonObj,"data.list.cmd_listclick.param");

        String topData = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar");
        JSONObject topObj = JsonUtil.toJSONObject(topData);

        btnLeftCmdType = JsonUtil.getJsonData(topObj, "btn_left.cmd_click.cmdType");
        btnLeftParam = JsonUtil.getJsonData(topObj, "btn_left.cmd_click.param");
        btnLeftIcon = JsonUtil.getJsonData(topObj, "btn_left.icon");
        // The raw icon name is turned into its icon string by the app style before it is bound.
        btnLeftIcon = SkbApp.style.iconStr(btnLeftIcon);

        topbarTitle = JsonUtil.getJsonData(topObj, "title");

        // A failure to tint the icon is only logged. The button is still shown and the title still
        // set.
        try{
            CommonUtil.bindImgWithColor(btnLeftIcon,Style.gray2, ivTopbarLeft);
        }catch (Exception e){
            LogUtil.e("usernews color显示失败");
        }
        llTopbarLeft.setVisibility(View.VISIBLE);
        tvTopbarTitle.setText(topbarTitle);
    }

    @Override
    public void reload(String options) {
        Log.e("TAG", "reload:3 " );
        // Rebuilds the unit data from LOCAL. The news list itself is not requested again.
        constructUnitData(LOCAL);
    }




    @Override
    public void onRefresh() {
        getNewsList("up");
        activity.passivecmd();
    }

    private void getNewsList(String type) {
        LogUtil.e("type="+type);
        // For "down" with items present, the cursor becomes the last item's id. With an empty
        // adapter it keeps its old value. Any other type clears it. Example: items with ids a, b,
        // c give the params {"last_id":"c","type":"down"}.
        if ("down".equals(type)) {
            int count = userNewsAdapter.getCount();
            if (count > 0) {
                last_id= userNewsAdapter.getItem(count-1).id;
            }
        } else {
            last_id = "";
        }

        Map<String, Object> map = new HashMap<>();
        // An empty cursor is sent as null rather than as an empty string.
        map.put("last_id", TextUtils.isEmpty(last_id) ? null : last_id);
        map.put("type", type);
        String param = new JSONObject(map).toJSONString();

        // The request goes out under the hosting unit's key with the action get_news_list.
        Api api = new Api(
                activity.baseUnit.unitKey,
                "get_news_list",
                param,
                new ApiCallBack() {
                    @Override
                    public void onResponse(String success_result, boolean dp_isupdated) {
                        LogUtil.e(success_result);
                        // A refresh clears the list before the body is parsed, so even a failed or
                        // unreadable response leaves the list empty.
                        if ("up".equals(type)) {
                            ervNews.setRefreshing(false);
                            userNewsAdapter.clear();
                        }
                        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                        if (jsonObject!=null){
                            // The reply is expected to hold rt.s as the success flag and rt.d as
                            // the payload. On success, d.data is appended as items. Otherwise
                            // d.msg is shown and paging pauses.
                            JSONObject rt = jsonObject.getJSONObject("rt");
                            boolean s = rt.getBooleanValue("s");
                            JSONObject d = rt.getJSONObject("d");
                            if (s) {
                                JSONArray jsonArray = d.getJSONArray("data");
                                List<UserNewsBean> beanList = jsonArray.toJavaList(UserNewsBean.class);
                                userNewsAdapter.addAll(beanList);
                            } else {
                                userNewsAdapter.pauseMore();
                                String msg = d.getString("msg");
                                Alert.open(msg);
                            }
                        }else {
                            // A body that is not JSON also pauses paging, so the footer stops
                            // asking for more.
                            userNewsAdapter.pauseMore();
                        }
                    }

                    @Override
                    public void onError(String failed_result) {
                        LogUtil.e(failed_result);
                        Alert.open(failed_result);
                        // On failure the list is kept. A refresh has its spinner stopped, and a
                        // next page pauses further paging.
                        if ("up".equals(type)) {
                            ervNews.setRefreshing(false);
                        } else {
                            userNewsAdapter.pauseMore();
                        }
                    }
                }
                ,activity
        );
        api.request();
    }

    @Override
    public void onItemClick(int position) {
        UserNewsBean bean = userNewsAdapter.getItem(position);

        // Takes the list-click param and sets options.constructParam.wv in it to the item's wv as
        // JSON. The command runs with this updated param.
        String update = Pdu.dp.updateNode(listParam, "options.constructParam.wv",JSONObject.toJSONString(bean.wv));
        Pdu.cmd.run(activity,listCmdType, update);
    }


    /**
     * Runs the left-button command taken from the unit data. Clicks reach it through the debounced
     * listener set in the view binding.
     */
    @OnClick(R.id.ll_topbar_Left)
    public void onViewClicked() {
        Pdu.cmd.run(getActivity(),btnLeftCmdType,btnLeftParam);
    }
}
