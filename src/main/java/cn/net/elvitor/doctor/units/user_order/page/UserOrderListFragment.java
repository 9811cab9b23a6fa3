/*
 * Shows one tab of a user order list inside a UserOrderActivity, seeded from JSON passed in as
 * arguments and then kept current by refresh and paging. Pull-to-refresh only calls the activity's
 * getRefreshList. A RefreshMsgEvent received over EventBus is handled as a refresh response,
 * replacing the rows with the index-th inner array of its data. Load-more calls the
 * "get_order_list" API itself with the last order number and the tab index, then appends the
 * returned rows. Tapping a row runs the configured click command for that order's number. EventBus
 * registration lasts from view creation to view destruction.
 */
package cn.net.elvitor.doctor.units.user_order.page;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.ui.base.BaseFragment;
import cn.net.elvitor.doctor.units.user_order.adapter.UserOrderListAdapter;
import cn.net.elvitor.doctor.units.user_order.model.RefreshMsgEvent;
import cn.net.elvitor.doctor.units.user_order.model.UserOrderListBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单列表页面
 *
 */

public class UserOrderListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.rv_area_2)
    EasyRecyclerView recyclerView;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    /**
     * Bundle keys for areaListStr, index and listDataStr, in that order, shared by newInstance and
     * onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";

    /**
     * Area config JSON, read for the click command type, the click unit key and the empty-view
     * text under "noitem".
     */
    private String areaListStr;
    private List<UserOrderListBean> list;
    private UserOrderListAdapter adapter;
    private View view;
    /**
     * Tab position: sent as the "status" string on load-more and used to pick the matching inner
     * array on refresh.
     */
    private int index;
    private String listCmdType;
    private String listUnitKey;
    /**
     * Set in onAttach and used as the context for views, API calls and commands; the cast throws
     * ClassCastException if the host is any other activity.
     */
    private UserOrderActivity activity;
    private UserOrderListBean bean;
    private String listDataStr;
    private View noitemView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param areaListStr Parameter 1.
     * @return A new instance of fragment UserOrderListFragment.
     */
    public static UserOrderListFragment newInstance(String areaListStr, int index, String listDataStr) {
        UserOrderListFragment fragment = new UserOrderListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, areaListStr);
        args.putInt(ARG_PARAM2, index);
        args.putString(ARG_PARAM3, listDataStr);
        fragment.setArguments(args);
        return fragment;
    }

    public UserOrderListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            areaListStr = getArguments().getString(ARG_PARAM1);
            index = getArguments().getInt(ARG_PARAM2);
            listDataStr = getArguments().getString(ARG_PARAM3);

            // Dotted paths walk nested objects, so the config is expected to look like
            // {"cmd_click":{"cmdType":...,"param":{"unitKey":...}}}; both values feed the row
            // click handler.
            listCmdType = JsonUtil.getJsonData(JsonUtil.toJSONObject(areaListStr), "cmd_click.cmdType");
            listUnitKey = JsonUtil.getJsonData(JsonUtil.toJSONObject(areaListStr), "cmd_click.param.unitKey");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_area_list, null);
        ButterKnife.bind(this, view);

        initView();

        return view;
    }

    private void initView() {
        // The guard matters because the view can be rebuilt while the fragment lives on, and
        // EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        list = new ArrayList<UserOrderListBean>();

        String noitem = JsonUtil.getJsonData(JsonUtil.toJSONObject(areaListStr), "noitem");
        noitemView = CommonUtil.getEmptyView(noitem);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView and onAttach, so the bound views and the activity are both
        // available here.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setRefreshListener(this);
        // Divider of color gray5, 10dp high, no side padding; setDrawLastItem also puts the gap
        // under the final row.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray5, DensityUtil.dp2px(activity, 10), 0, 0);
        itemDecoration.setDrawLastItem(true);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new UserOrderListAdapter((activity), areaListStr);
        recyclerView.setAdapter(adapter);
        // When the list is scrolled to its end, the footer triggers onLoadMore, which takes the
        // "down" path of getNewsList.
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                getNewsList("down");
            }
        });
        // This footer appears once stopMore is called, when a response fails or cannot be parsed.
        adapter.setNoMore(R.layout.view_nomore);
        // Initial rows come from the arguments, not the network; if there are none, the "noitem"
        // view is shown instead.
        list = JsonUtil.toJSONArray(listDataStr, UserOrderListBean.class);
        if (list.size() > 0) {
            adapter.addAll(list);
            recyclerView.setRefreshing(false);
        } else {
            recyclerView.setEmptyView(noitemView);
            recyclerView.showEmpty();
        }

        adapter.setOnItemClickListener(new UserOrderListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                UserOrderListBean bean = adapter.getItem(position);
                // The tapped order's number is wrapped as {"constructParam":{"no":...}} before
                // being packed into the click event.
                JSONObject options = genParam(bean.getNo());
                String param = CommonUtil.genClickEventJson(listUnitKey, options, "");
                Pdu.cmd.run((activity), listCmdType, param);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (UserOrderActivity) context;
    }

    @Override
    public void onRefresh() {
        getNewsList("up");
    }

    /**
     * "up" means refresh, anything else means load-more. For load-more with 20 rows on tab 2, the
     * request body is {"last_no":<no of row 20>,"status":"2"}; with no rows, last_no stays "".
     */
    private void getNewsList(final String type) {
        String last_no = "";
        if (type.equals("up")) {
            activity.getRefreshList();

        } else {
            String status = String.valueOf(index);
            int count = adapter.getCount();
            if (count > 0) {
                last_no = adapter.getItem(count - 1).getNo();
            }
            Map<String, Object> map = new HashMap<>();
            map.put("last_no", last_no);
            map.put("status", status);
            String param = new JSONObject(map).toJSONString();

            // Sent under the hosting unit's key. On success the reply goes to setData with the
            // same type, and on error the alert is shown and the matching spinner or footer is
            // released.
            Api api = new Api(activity.unit.unitKey, "get_order_list", param, new ApiCallBack() {
                @Override
                public void onResponse(String success_result, boolean dp_isupdated) {
                    LogUtil.e(success_result);
                    setData(type, success_result);
                }

                @Override
                public void onError(String failed_result) {
                    LogUtil.e(failed_result);
                    Alert.open(failed_result);
                    // On error, a refresh stops its spinner and a load-more pauses its footer.
                    if ("up".equals(type)) {
                        recyclerView.setRefreshing(false);
                    } else {
                        adapter.pauseMore();
                    }
                }
            }, (activity));
            api.request();
        }
    }

    /**
     * Expects {"rt":{"s":bool,"d":[...]}}. For "up", d holds one array per tab; for load-more, d
     * is itself the page of rows. A false s or unparsable text ends paging through stopMore.
     */
    private void setData(String type, String success_result) {
        if ("up".equals(type)) {
            recyclerView.setRefreshing(false);
        }
        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
        if (jsonObject != null) {
            JSONObject rt = jsonObject.getJSONObject("rt");
            boolean s = rt.getBooleanValue("s");
            if (s) {
                String result = null;
                if ("up".equals(type)) {
                    JSONArray d = rt.getJSONArray("d");
                    // With index 1, the second inner array is taken as this tab's rows.
                    JSONArray e = d.getJSONArray(index);
                    result = e.toJSONString();
                    recyclerView.setRefreshing(false);
                    // The adapter is cleared before addAll so a refresh replaces the rows rather
                    // than appending to them.
                    adapter.clear();

                } else {
                    JSONArray d = rt.getJSONArray("d");
                    result = d.toJSONString();
                }
                list = JsonUtil.toJSONArray(result, UserOrderListBean.class);
                adapter.addAll(list);
            } else {

                adapter.stopMore();
            }
        } else {
            adapter.stopMore();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initView, so no events reach a destroyed view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEvent(RefreshMsgEvent event) {
        recyclerView.setRefreshing(false);
        setData("up", event.getMessage());
    }

    /**
     * For order number "123", this returns {"constructParam":{"no":"123"}}.
     */
    private JSONObject genParam(String no) {
        Map<String, Object> map = new HashMap<>();
        map.put("no", no);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("constructParam", new JSONObject(map));

        return jsonObject;
    }
}
