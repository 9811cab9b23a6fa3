/*
 * Shows one paged list of wallet records for a single record type inside the wallet detail pager.
 * newInstance stores the type as an argument and onCreate reads it back. Once the host activity
 * exists, the list, its divider, empty view and load-more footer are set up, and then the first
 * get_recordlist request goes out through Api. Each successful response appends records and stores
 * the returned lastid, which the next load-more request sends back as its cursor.
 */
package cn.net.elvitor.doctor.units.user_wallet.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_wallet.adapter.UserWalletDetailRecordAdapter;
import cn.net.elvitor.doctor.units.user_wallet.model.UserWalletDetailRecordBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserWalletDetailRecordFragment extends Fragment implements ApiCallBack {

    private static final String ARG_PARAM1 = "param1";
    @BindView(R.id.erv_record)
    EasyRecyclerView ervRecord;

    /**
     * Record type, sent as the type field of every request.
     */
    private String mParam1;
    private UserWalletDetailActivity activity;
    private UserWalletDetailRecordAdapter adapter;
    /**
     * Paging cursor from the last successful response; an empty value means no page has been
     * loaded yet.
     */
    private String lastid = "";
    /**
     * True until the first successful response, which is the only one that decides whether to show
     * the empty view.
     */
    private boolean isFirst = true;

    public static UserWalletDetailRecordFragment newInstance(String param1) {
        UserWalletDetailRecordFragment fragment = new UserWalletDetailRecordFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_wallet_detail_record, null);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be UserWalletDetailActivity or this cast fails. initView runs before
        // initData so that the adapter exists before any response tries to add to it.
        activity = (UserWalletDetailActivity) getActivity();
        initView();
        initData();
    }

    private void initData() {
        loadListData();
    }

    private void loadListData() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", mParam1);
        // An empty cursor is mapped to null, which fastjson leaves out of the serialized object by
        // default, so the first page request carries only the type.
        map.put("lastid", TextUtils.isEmpty(lastid) ? null : lastid);
        String param = new JSONObject(map).toJSONString();
        // The fragment is its own callback, so the reply arrives in onResponse or onError; the
        // unit key comes from the host activity's unit.
        Api api = new Api(activity.unit.unitKey, "get_recordlist", param, this, activity);
        api.request();
    }

    private void initView() {
        int dp12 = DensityUtil.dp2px(getContext(), 12);
        // Rows are separated by a 0.5dp gray divider inset 12dp from both sides.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, DensityUtil.dp2px(getContext(), 0.5f), dp12, dp12);
        ervRecord.addItemDecoration(itemDecoration);
        ervRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        // Reads the host's noitem, which setPageData assigns before the pager gets its adapter.
        View emptyView = CommonUtil.getEmptyView(activity.noitem);
        ervRecord.setEmptyView(emptyView);
        adapter = new UserWalletDetailRecordAdapter(getContext());
        ervRecord.setAdapter(adapter);
        // Reaching the footer requests the next page using the stored lastid.
        adapter.setMore(R.layout.view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadListData();
            }
        });
        adapter.setNoMore(R.layout.view_nomore);
    }


    @Override
    public void onResponse(String success_result, boolean dp_isupdated) {
        // The reply wraps everything in rt; when the s flag is false, the list and the cursor are
        // left unchanged.
        JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
        boolean s = rt.getBooleanValue("s");
        if (s) {
            JSONObject d = rt.getJSONObject("d");
            lastid = d.getString("lastid");
            JSONArray list_data = d.getJSONArray("list_data");
            List<UserWalletDetailRecordBean> list = new ArrayList<>();
            for (int i = 0; i < list_data.size(); i++) {
                String strData = list_data.getJSONObject(i).toJSONString();
                UserWalletDetailRecordBean bean = JsonUtil.toJSONObject(strData, UserWalletDetailRecordBean.class);
                list.add(bean);
            }
            adapter.addAll(list);
            // Only the first page can trigger the empty view; later empty pages simply add no
            // rows.
            if (isFirst) {
                isFirst = false;
                if (list.size() == 0) {
                    ervRecord.showEmpty();
                }
            }
            // The host's passivecmd is called after every successful page, not only the first.
            activity.passivecmd();
        }
    }

    @Override
    public void onError(String failed_result) {
        // A failed request pauses the load-more footer instead of adding rows, and leaves lastid
        // as it was, so a retry asks for the same page.
        adapter.pauseMore();
    }
}
