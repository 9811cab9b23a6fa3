/*
 * Shows a course's on-demand video list in an expandable list with pull-to-refresh, loaded from
 * the server through the "get_vod_list" API call. newInstance stores three strings as arguments
 * and onCreate reads them back. onAttach keeps the host as a UserCourseDetailActivity.
 * onCreateView inflates and binds the layout once, then starts the first refresh. Each successful
 * response becomes a list of UserCourseVodBean. The first response creates the adapter and later
 * ones replace its data. The response's is_cache flag shows or hides the host activity's llCache
 * bar.
 */
package cn.net.elvitor.doctor.units.user_course.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.user_course.adapter.UserCourseVodExpandListAdapter;
import cn.net.elvitor.doctor.units.user_course.model.UserCourseVodBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserCourseVodListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    private View view;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private static final String ARG_PARAM3 = "param3";
    private String mParam1;
    private String mParam2;

    @BindView(R.id.elv_vod)
    ExpandableListView elvVod;
    @BindView(R.id.srl_vod)
    SwipeRefreshLayout srlVod;

    private UserCourseVodExpandListAdapter adapter;
    private UserCourseDetailActivity activity;
    private String mParam3;
    /**
     * Last "is_cache" value from the server, where "1" shows the cache bar; it reaches the adapter
     * only when the adapter is first created, not on later refreshes.
     */
    String is_cache;
    public UserCourseVodListFragment() {
    }

    /**
     * Values go into the argument Bundle rather than fields, so they survive when the system
     * recreates the fragment through the empty constructor.
     */
    public static UserCourseVodListFragment newInstance(String param1, String param2,String param3) {
        UserCourseVodListFragment fragment = new UserCourseVodListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3,param3);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        // 若view已经存在，则不再创建与绑定
        if (view == null) {
            // The inflated view is kept in a field, so returning from the back stack reuses the
            // same list and adapter instead of reloading; a reused view is detached from its old
            // parent first because a view can have only one parent.
            view = inflater.inflate(R.layout.fragment_user_course_vod, null);
            ButterKnife.bind(this, view);
            initData();
            initView();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                LogUtil.e("loadingPage已经不为空了: parent: " + view.getParent().getClass().getSimpleName());
            }
            CommonUtil.removewSelfFromParent(view);
        }
        // Binding again after reuse points elvVod and srlVod back at the cached view's children.
        ButterKnife.bind(this, view);


        return view;
    }



    private void initView() {
        srlVod.setOnRefreshListener(this);
        // Runs the first load as soon as the views are bound, with the spinner showing.
        refreshList();
    }

    private void initData() {
    }

    /**
     * 主动下拉刷新，或者刷新本地缓存列表
     */
    @Override
    public void onRefresh() {
        // Request body is the JSON object {"no": param2}; param1 is passed to Api as its first
        // argument.
        Map<String, Object> map = new HashMap<>();
        map.put("no",mParam2);
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(mParam1, "get_vod_list", param, new ApiCallBack() {

            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                // The spinner is stopped before any parsing, so it clears on every response,
                // including blank or failed ones.
                srlVod.setRefreshing(false);

                // A blank body or one without "rt" leaves the current list unchanged.
                if (TextUtils.isEmpty(success_result) || !success_result.contains("rt")) {
                }else{
                    JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
                    boolean  s = rt.getBooleanValue("s");
                    // When "s" is false the data is ignored and the old list stays.
                    if(s){
                        JSONArray listsJsonArr = rt.getJSONObject("d").getJSONArray("vod_data");
                        is_cache = rt.getJSONObject("d").getString("is_cache");
                        List<UserCourseVodBean> userCourseVodBeanList = listsJsonArr.toJavaList(UserCourseVodBean.class);
                        // The adapter is created and attached once; later refreshes only hand it
                        // the new list.
                        if (adapter == null) {
                            adapter = new UserCourseVodExpandListAdapter(userCourseVodBeanList,activity,mParam3,is_cache);
                            elvVod.setAdapter(adapter);
                        } else {
                            adapter.setNewData(userCourseVodBeanList);
                        }
                        // A missing is_cache leaves llCache's visibility as it was.
                        if(is_cache != null){
                            if(is_cache.equals("1")){
                                activity.llCache.setVisibility(View.VISIBLE);
                            }else{
                                activity.llCache.setVisibility(View.GONE);
                            }
                        }

                    }
                }
            }
            @Override
            public void onError(String failed_result) {
                srlVod.setRefreshing(false);
            }

        },activity);
        api.request();

    }


    public void refreshList() {
        // srlVod is null until onCreateView binds it, so calling this earlier sends the request
        // without showing the spinner.
        if (srlVod != null) {
            srlVod.setRefreshing(true);
        }
        onRefresh();
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = (UserCourseDetailActivity) context;


    }

}
