/*
 * Lists the coupons whose status is not usable. It reuses the usable tab's layout, hides the
 * redeem button and the parent view of tv_name, and fills the empty view from the activity's
 * noitem. getData rereads the list from its own MyCouponModel on each call, so it can be called
 * again to refresh. It does nothing until onCreateView has built the adapter.
 */
package cn.net.elvitor.doctor.units.coupon_my.page;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.units.coupon_my.adapter.MyCouponAdapter;
import cn.net.elvitor.doctor.units.coupon_my.model.MyCouponModel;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.RecyclerViewNoBugLinearLayoutManager;

/**
 * The used and expired coupons (the twin of UsableFragment, without redeem and use).
 */
public class DisableFragment extends Fragment {
    private MyCouponActivity activity;
    private MyCouponAdapter adapter;
    private FrameLayout flNoItem;
    private final MyCouponModel model = new MyCouponModel();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment needs MyCouponActivity as its host, and the cast fails for any other host.
        activity = (MyCouponActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_coupon_usable, container, false);
        view.findViewById(R.id.tv_convert_conpon).setVisibility(View.GONE);
        ((View) view.findViewById(R.id.tv_name).getParent()).setVisibility(View.GONE);
        flNoItem = (FrameLayout) view.findViewById(R.id.fl_no_item);
        flNoItem.addView(CommonUtil.getEmptyView(activity.noitem));
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(activity));
        // Starts empty, and the getData call below supplies the rows.
        adapter = new MyCouponAdapter(activity, new JSONArray());
        rv.setAdapter(adapter);
        getData();
        return view;
    }

    /**
     * Reloads the list from the pool (once the view is made).
     */
    public void getData() {
        if (adapter == null) {
            return;
        }
        JSONArray data = model.getDisableData();
        adapter.setData(data);
        // The empty view shows only when there are no used or expired coupons.
        flNoItem.setVisibility(data.size() > 0 ? View.GONE : View.VISIBLE);
    }
}
