/*
 * Lists live sessions with pull-to-refresh and routes each tap by the item's live_status.
 * newInstance packs three strings into the arguments and onCreate reads them back; the first
 * onCreateView binds views and runs initView, which reads two click commands and a style from the
 * third string's JSON, installs the adapter and starts a load. Each load posts get_live_list with
 * mParam2 under no and replaces the rows on success.
 */
package cn.net.elvitor.doctor.units.user_course.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.units.download_my.util.CacheVideoUtil;
import cn.net.elvitor.doctor.units.user_course.adapter.UserCourseLiveAdapter;
import cn.net.elvitor.doctor.units.user_course.model.UserCourseLiveBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCourseLiveListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnItemClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    /**
     * Kept across onCreateView calls so inflation, binding and initView happen once per fragment
     * instance.
     */
    private View view; // 记录view
    private String mParam1; // url
    private String mParam2; // 房间id
    private String mParam3; // live_cmd_click
    private UserCourseDetailActivity activity;
    private UserCourseLiveAdapter adapter;
    /**
     * Filled in initView; liveParam and vodParam are rewritten with each tapped item's id.
     */
    private String liveCmdType;
    private String liveParam;
    private String vodCmdType;
    private String vodParam;
    /**
     * Holds the last is_cache from the server; only "1" shows the activity's cache bar.
     */
    String is_cache;//是否展示下载按钮
    public UserCourseLiveListFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments survive fragment re-creation, which is why the framework needs the empty
     * constructor above.
     */
    public static UserCourseLiveListFragment newInstance(String url, String id, String param) {
        UserCourseLiveListFragment fragment = new UserCourseLiveListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, url);
        args.putString(ARG_PARAM2, id);
        args.putString(ARG_PARAM3, param);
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
        if(view == null) {
            view = inflater.inflate(R.layout.fragment_user_course_live, null);
            ButterKnife.bind(this, view);
            initData();
            initView();
        } else {
            // 父容器如果不为空就移除
            ViewGroup parent = (ViewGroup) view.getParent();
            if(parent !=null){
                LogUtil.e("loadingPage已经不为空了: " + "parent: " + view.getParent().getClass().getSimpleName());
            }
            // A view that still has a parent cannot be added to a new container, so the cached
            // view is handed to removewSelfFromParent before it is returned.
            CommonUtil.removewSelfFromParent(view);
        }
        return view;
    }
    private void initData() {

    }

    @BindView(R.id.erv_live)
    EasyRecyclerView ervLive;
    private void initView() {
        ervLive.setLayoutManager(new LinearLayoutManager(activity));
        // The four command strings and the adapter style all come from the JSON in the third
        // newInstance argument.
        JSONObject mParam3JsonObj = JsonUtil.toJSONObject(mParam3);
        liveCmdType = JsonUtil.getJsonData(mParam3JsonObj, "live_cmd_click.cmdType");
        liveParam = JsonUtil.getJsonData(mParam3JsonObj, "live_cmd_click.param");
        vodCmdType = JsonUtil.getJsonData(mParam3JsonObj, "vod_cmd_click.cmdType");
        vodParam = JsonUtil.getJsonData(mParam3JsonObj, "vod_cmd_click.param");
        String styleArr = JsonUtil.getJsonData(mParam3JsonObj, "style");
        adapter = new UserCourseLiveAdapter(activity, styleArr);
        ervLive.setAdapter(adapter);
        ervLive.setRefreshListener(this);
        adapter.setOnItemClickListener(this);
        // Runs after the adapter exists, so the response callback has an adapter to fill.
        refreshList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException unless the host is UserCourseDetailActivity, whose llCache the
        // load callback may show.
        activity = (UserCourseDetailActivity) context;
    }

    @Override
    public void onRefresh() {
        // The body carries one key, e.g. {"no":"12"} when mParam2 is "12".
        Map<String, Object> map = new HashMap<>();
        map.put("no", mParam2);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(mParam1, "get_live_list", param, new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                if(jsonObject != null) {
                    // A successful reply has rt.s true and its data under rt.d: is_cache plus the
                    // live_data array mapped onto UserCourseLiveBean.
                    JSONObject rt = jsonObject.getJSONObject("rt");
                    boolean s = rt.getBooleanValue("s");
                    if(s) {
                        is_cache = rt.getJSONObject("d").getString("is_cache");
                        JSONArray listsJsonArr = rt.getJSONObject("d").getJSONArray("live_data");
                        List<UserCourseLiveBean> userCourseLiveBeanList = listsJsonArr.toJavaList(UserCourseLiveBean.class);
                        adapter.clear();
                        adapter.addAll(userCourseLiveBeanList);
                        // The bar is only ever shown here; nothing in this class hides it again.
                        if(is_cache!=null&&is_cache.equals("1")){
                            activity.llCache.setVisibility(View.VISIBLE);
                        }
                    } else if(ervLive != null) {
                        ervLive.setRefreshing(false);
                    }
                }
            }

            @Override
            public void onError(String failed_result) {
                // A failed request only stops the spinner and leaves the current rows in place.
                if(ervLive != null) {
                    ervLive.setRefreshing(false);
                }
            }
        },activity);
        api.request();
    }

    public void refreshList() {
        if(ervLive != null) {
            ervLive.setRefreshing(true);
        }
        onRefresh();
    }

    @Override
    public void onItemClick(int position) {
        // A negative position is clamped to the first row, e.g. -1 becomes 0.
        if(position < 0) position = 0;
        UserCourseLiveBean item = adapter.getItem(position);
        // 0 and 2 only show an alert, 1 runs the live command, 3 runs the replay command; any
        // other status does nothing.
        switch (item.live_status) {
            case 0: // 未开播
                Alert.open("直播未开始");
                break;
            case 1: // 直播中
                // The result is stored back, so the next tap edits a string already carrying the
                // previous id and overwrites it.
                liveParam = Pdu.dp.updateNode(liveParam, "options.constructParam.id", item.id);
                Pdu.cmd.run(activity, liveCmdType, liveParam);
                break;
            case 2: // 直播结束
                Alert.open("直播已结束");
                break;
            case 3: // 回放
                vodParam = Pdu.dp.updateNode(vodParam, "options.constructParam.id", item.id);
                // If the local video cache has this id, open is set to local; otherwise open is
                // reset to empty so an earlier tap's value does not carry over.
                if(CacheVideoUtil.getInstance().getVideoById(item.id)!=null) {
                    vodParam = Pdu.dp.updateNode(vodParam, "options.constructParam.open", "local");
                }else{
                    vodParam = Pdu.dp.updateNode(vodParam, "options.constructParam.open", "");
                }
                Pdu.cmd.run(activity, vodCmdType, vodParam);
                break;
        }
    }
}
