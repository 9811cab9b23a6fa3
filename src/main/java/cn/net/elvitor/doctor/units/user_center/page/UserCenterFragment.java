/*
 * Builds the user center tab from the unit's data.pages: the main page supplies the title and the
 * grouped btnlist rows, and the other sub-pages are forwarded as raw JSON strings to the pages a
 * row opens. onCreateView styles the bar and sets up the list and adapter, onActivityCreated asks
 * for unit data, and onConstructUnitData flattens the groups into the adapter. The same rebuild
 * runs from local data on reload and each time the tab becomes visible again. onItemClick
 * dispatches on the row's type: portrait and setting open local activities, anything else runs its
 * own command.
 */
package cn.net.elvitor.doctor.units.user_center.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.base.BaseMainFragment;
import cn.net.elvitor.doctor.units.user_center.adapter.UserCenterBtnAdapter;
import cn.net.elvitor.doctor.units.user_center.model.UserCenterBtnBean;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;

/**
 * The "my" tab: the rows of data.pages.main; the portrait row opens the profile page and the
 * setting row the settings page, other rows run their cmd_click.
 */
public class UserCenterFragment extends BaseMainFragment implements RecyclerArrayAdapter.OnItemClickListener {

    private TextView tvTopbarTitle;
    private UserCenterBtnAdapter btnAdapter;
    /**
     * The whole data.pages object, kept so onItemClick can pass sub-pages such as userinfo and
     * setting to the pages it opens.
     */
    private JSONObject pages;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center, null);
        view.findViewById(R.id.bar_layout).setBackgroundColor(Style.white1);
        view.findViewById(R.id.topbar_underline).setBackgroundColor(Style.gray4);
        view.setBackgroundColor(Style.gray6);
        tvTopbarTitle = (TextView) view.findViewById(R.id.tv_topbar_title);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        EasyRecyclerView ervBtn = (EasyRecyclerView) view.findViewById(R.id.erv_btn);
        ervBtn.setLayoutManager(new LinearLayoutManager(activity));
        btnAdapter = new UserCenterBtnAdapter(activity);
        ervBtn.setAdapter(btnAdapter);
        btnAdapter.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requested here because the views from onCreateView, which the callback fills, exist by
        // now.
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
        pages = JsonUtil.toJSONObject(JsonUtil.getJsonData(JsonUtil.toJSONObject(unitData), "data.pages"));
        JSONObject main = pages == null ? null : pages.getJSONObject("main");
        // Missing pages or main leaves the current rows untouched.
        if (main == null) {
            return;
        }
        tvTopbarTitle.setText(JsonUtil.getJsonData(main, "topbar.title"));
        // Groups of rows, a blank line between groups; the last row of a group gets its underline.
        JSONArray groups = main.getJSONArray("btnlist");
        ArrayList<Object> rows = new ArrayList<>();
        // Example: groups [[a,b],[c]] become rows a, b with isEnd, "", c with isEnd; the "" spacer
        // goes only between groups, never after the last.
        for (int i = 0; groups != null && i < groups.size(); i++) {
            JSONArray group = groups.getJSONArray(i);
            for (int j = 0; j < group.size(); j++) {
                UserCenterBtnBean bean = group.getJSONObject(j).toJavaObject(UserCenterBtnBean.class);
                bean.label = Pdu.dp.str(bean.label);
                bean.isEnd = j == group.size() - 1;
                rows.add(bean);
            }
            if (i < groups.size() - 1) {
                rows.add("");
            }
        }
        // Clearing first makes each rebuild replace the rows rather than append a second copy.
        btnAdapter.clear();
        btnAdapter.addAll(rows);
    }

    @Override
    public void reload(String options) {
        // options is ignored; the rows are rebuilt as on first load, passing LOCAL.
        constructUnitData(LOCAL);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shown again by its tab: the rows are rebuilt from the pool, which may have changed.
        if (!hidden) {
            constructUnitData(LOCAL);
        }
    }

    @Override
    public void onItemClick(int position) {
        Object item = btnAdapter.getItem(position);
        // Spacer strings between groups are not clickable.
        if (!(item instanceof UserCenterBtnBean)) {
            return;
        }
        UserCenterBtnBean bean = (UserCenterBtnBean) item;
        if ("portrait".equals(bean.type)) {
            Intent intent = new Intent(activity, UserCenterInfoActivity.class);
            intent.putExtra("unit", baseUnit);
            // Each sub-page travels as its JSON string so the next activity can parse only what it
            // needs.
            intent.putExtra("pages_userinfo", pages.getString("userinfo"));
            intent.putExtra("pages_userinfo_nickname", pages.getString("userinfo_nickname"));
            intent.putExtra("pages_userinfo_mobile", pages.getString("userinfo_mobile"));
            intent.putExtra("pages_userinfo_password", pages.getString("userinfo_password"));
            startActivity(intent);
        } else if ("setting".equals(bean.type)) {
            Intent intent = new Intent(activity, UserCenterSettingActivity.class);
            intent.putExtra("unit", baseUnit);
            intent.putExtra("pages_setting", pages.getString("setting"));
            startActivity(intent);
        } else if (bean.cmd_click != null) {
            // A null param is sent as an empty string rather than the text "null".
            Pdu.cmd.run(activity, bean.cmd_click.cmdType,
                    bean.cmd_click.param == null ? "" : bean.cmd_click.param.toString());
        }
    }
}
