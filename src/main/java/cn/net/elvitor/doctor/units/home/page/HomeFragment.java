/*
 * The home tab fragment. When its view is created it reads the block list from Pdu.dp and then
 * requests unit data. onConstructUnitData fills the top bar and builds a HomeAdapter over the
 * block list on its first call, and after that only refreshes the adapter. As the page scrolls
 * toward the measured height of fl, the top bar fades in and its swap button is enabled. The
 * static Adavertis.banner is paused when the fragment pauses or is hidden, and cleared on destroy.
 */
package cn.net.elvitor.doctor.units.home.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.SubjectBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.base.BaseMainFragment;
import cn.net.elvitor.doctor.units.home.adapter.HomeAdapter;
import cn.net.elvitor.doctor.units.home.blocks.Adavertis;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.widgets.ObservableScrollView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class HomeFragment extends BaseMainFragment {


    @BindView(R.id.tv_label)
    TextView tvLabel;
    @BindView(R.id.tv_replace)
    TextView tvReplace;
    @BindView(R.id.iv_replace)
    ImageView ivReplace;
    @BindView(R.id.rl_replace)
    FrameLayout rlReplace;
    @BindView(R.id.fl)
    RelativeLayout fl;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.scroll_view)
    ObservableScrollView scrollView;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;

    private View view;
    private HomeAdapter adapter;
    /**
     * The height of fl in pixels, measured once after layout. It is 0 until that measurement
     * happens.
     */
    int height = 0;
    SubjectBean subjectBean = null;
    private JSONArray blockArray;
    private String rightTopCmdType;
    private String rightTopCmdParam;
    /**
     * Prefix for the JSON paths of the top bar's right button. The label, icon and click command
     * are read by appending to it.
     */
    private String rightJson = "data.topbar.right.btn.";
    /**
     * True from the first construction in onActivityCreated until the next pause or hide. While it
     * is true, reload does nothing.
     */
    boolean isFirst = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, null);
        ButterKnife.bind(this, view);
        initData();
        initView();
        return view;
    }

    private void initData() {
        // This array is passed to the HomeAdapter built in onConstructUnitData.
        blockArray = Pdu.dp.getJsonArray("c.other.block_list");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible reloads from LOCAL. Becoming hidden pauses the shared banner and clears
        // isFirst, so a later reload is allowed.
        if (!hidden) {
            constructUnitData(LOCAL);
        } else {
            if (Adavertis.banner != null)
                Adavertis.banner.pause();
            isFirst = false;
        }
    }

    private void initView() {
        // The top bar starts fully transparent and its swap area starts unclickable. The scroll
        // listener raises both together.
        rl.setAlpha(0);
        rlReplace.setClickable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The list does not handle nested scrolling itself; the offsets reported by scrollView
        // drive the fade instead.
        recyclerView.setNestedScrollingEnabled(false);
        tvLabel.setTextColor(Style.black1);
        tvReplace.setTextColor(Style.themeA1);
        tvCourseName.setTextColor(Style.gray2);
        tvTitle.setTextColor(Style.gray2);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String s = Pdu.dp.get("p");
        Log.e("TAG", "initView: " + s);

        // The listener removes itself on the first layout pass, so height is taken only once.
        // Before it fires, height is 0.
        ViewTreeObserver vto = fl.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = fl.getHeight();
            }
        });
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Alpha follows scroll: with height 200, y = 50 gives 0.25. The button becomes
                // clickable past 0.5. Beyond height, alpha is 1 and the button is clickable.
                if (y <= height) {
                    float scale = (float) y / height;
                    rl.setAlpha(scale);
                    if (scale > 0.5) {
                        rlReplace.setClickable(true);
                    } else {
                        rlReplace.setClickable(false);
                    }
                } else if (y > height) {
                    rl.setAlpha(1);
                    rlReplace.setClickable(true);
                }
            }

        });

        // Construction starts here only while subjectBean is still null, that is, before
        // onConstructUnitData has stored a subject. isFirst is set first so that reload will not
        // repeat the construction.
        if (subjectBean == null) {
            isFirst = true;
            constructUnitData();
        }

    }

    @Override
    public void onConstructUnitData(final String pb_unitData, boolean isServer, String result) {

        // Refreshed on every construction so the titles follow the current subject. If no subject
        // is returned, the views keep their old text.
        subjectBean = CommonUtil.getSubject();

        if (subjectBean != null) {
            tvTitle.setText(subjectBean.name);
            tvCourseName.setText(subjectBean.name);
        }


        // The top bar and the adapter are set up only on the first call. Later calls just notify
        // the existing adapter, so the top bar texts and the right button command keep their first
        // values.
        if (adapter == null) {
            JSONObject pbObject = JsonUtil.toJSONObject(pb_unitData);
            tvLabel.setText(JsonUtil.getJsonData(pbObject, "data.topbar.title"));
            tvReplace.setText(JsonUtil.getJsonData(pbObject, rightJson + "label"));
            String icon = JsonUtil.getJsonData(pbObject, rightJson + "icon");
            icon = SkbApp.style.iconStr(icon);
            CommonUtil.bindImgWithColor(icon, Style.gray2, ivReplace);
            rightTopCmdType = JsonUtil.getJsonData(pbObject, rightJson + "cmd_click.cmdType");
            rightTopCmdParam = JsonUtil.getJsonData(pbObject, rightJson + "cmd_click.param");

            String blocks_config = JsonUtil.getJsonData(pbObject, "data.blocks_config");
            // Clears the static previous banner before the new adapter is built.
            Adavertis.oldBanner = null;

            adapter = new HomeAdapter(activity, blockArray);
            adapter.setKey(activity.baseUnit.unitKey, blocks_config, recyclerView);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        activity.passivecmd();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing isFirst here lets reload construct data again once the fragment returns.
        isFirst = false;
        if (Adavertis.banner != null)
            Adavertis.banner.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (Adavertis.banner != null) {
            Adavertis.banner.pause();
            // Nulling the static field means later checks in this class see no banner to pause.
            Adavertis.banner = null;
        }
    }

    @Override
    public void reload(String options) {
        // Skipped while isFirst still flags the initial construction.
        if (!isFirst)
            constructUnitData(LOCAL);
    }

    @OnClick({R.id.tv_replace, R.id.rl_replace})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_replace:
            // The label and its container run the same command taken from the unit data. Until
            // onConstructUnitData has run, the stored type and param are null.
            case R.id.rl_replace:
                //点击了切换
                Pdu.cmd.run(getActivity(), rightTopCmdType, rightTopCmdParam);
                break;
        }
    }
}
