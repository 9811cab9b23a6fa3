/*
 * Lists the courses the user owns, read from the data pool rather than from unit data. initData
 * reads the mycourse page JSON and the liveArr course numbers from intent extras; initView binds
 * views, caches the back and list-click commands from mycourse, adds the empty view and sets up
 * the adapter. doBusiness and reload both call showCourses, which resolves each owned course id to
 * p.course.<id> and shows the empty view when nothing is left. A tap puts the course number into
 * the list command and runs it, and back runs the top bar's command.
 */
package cn.net.elvitor.doctor.units.user_course_center.page;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.CourseBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.adapter.UserCourseCenterAdapter;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The courses the user holds (p.user.virtual_goods.course), built from the course center's
 * data.pages.mycourse (extra "mycourse"); courses in "liveArr" show the live label. A tap opens the
 * course through area_list.cmd_listclick with constructParam.no.
 */
public class MyCourseActivity extends BaseActivity {
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.erv_course)
    RecyclerView ervCourse;
    @BindView(R.id.fl)
    FrameLayout fl;
    private UserCourseCenterAdapter adapter;
    /**
     * Replaced by showCourses; the click handler indexes into it, so it must be the list last
     * given to the adapter.
     */
    private List<CourseBean> courses = new ArrayList<>();
    private JSONObject mycourse;
    /**
     * Course numbers to flag as live; only read, so the fixed-size list from Arrays.asList is
     * enough.
     */
    private List<String> live;
    /**
     * Read once from mycourse in initView and reused for every tap and back press.
     */
    private String backCmdType, backParam, listCmdType, listParam;

    @Override
    public void initData(Bundle extras) {
        mycourse = JsonUtil.toJSONObject(extras.getString("mycourse"));
        // A missing extra becomes an empty object, so every later path read from it finds nothing
        // instead of failing on null.
        if (mycourse == null) {
            mycourse = new JSONObject();
        }
        String[] liveArr = extras.getStringArray("liveArr");
        live = liveArr == null ? new ArrayList<String>() : Arrays.asList(liveArr);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_course;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        barLayout.setBackgroundColor(Style.white1);
        tvTopbarTitle.setText(JsonUtil.getJsonData(mycourse, "topbar.title"));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(mycourse, "topbar.btn_left.icon")),
                Style.gray2, ivTopbarLeft);
        backCmdType = JsonUtil.getJsonData(mycourse, "topbar.btn_left.cmd_click.cmdType");
        backParam = JsonUtil.getJsonData(mycourse, "topbar.btn_left.cmd_click.param");
        listCmdType = JsonUtil.getJsonData(mycourse, "area_list.cmd_listclick.cmdType");
        listParam = JsonUtil.getJsonData(mycourse, "area_list.cmd_listclick.param");
        // The empty view stays inside fl; showCourses only toggles fl's visibility.
        fl.addView(CommonUtil.getEmptyView(JsonUtil.getJsonData(mycourse, "area_list.noitem")));
        ervCourse.setLayoutManager(new LinearLayoutManager(this));
        ervCourse.addItemDecoration(new SpaceDecoration(DensityUtil.dp2px(this, 12f)));
        adapter = new UserCourseCenterAdapter(this);
        ervCourse.setAdapter(adapter);
        adapter.setOnItemClickListener(new UserCourseCenterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The stored template is overwritten each tap, so each run carries only the tapped
                // course's no; for example a tap on course "7" sets options.constructParam.no to
                // "7".
                listParam = Pdu.dp.updateNode(listParam, "options.constructParam.no", courses.get(position).no);
                Pdu.cmd.run(MyCourseActivity.this, listCmdType, listParam);
            }
        });
    }

    @Override
    public void doBusiness() {
        showCourses();
    }

    private void showCourses() {
        courses = new ArrayList<>();
        JSONArray owned = Pdu.dp.getJsonArray("p.user.virtual_goods.course");
        // A null owned list leaves courses empty, so the empty view shows.
        for (int i = 0; owned != null && i < owned.size(); i++) {
            CourseBean bean = JsonUtil.toJSONObject(Pdu.dp.getJsonObject("p.course." + owned.getString(i)), CourseBean.class);
            // An owned id with no course entry in the pool is skipped.
            if (bean == null) {
                continue;
            }
            // Every row gets status 4 and the same status text and live label from area_list.
            bean.status = 4;
            bean.statusText = JsonUtil.getJsonData(mycourse, "area_list.status_text");
            bean.liveLabel = JsonUtil.getJsonData(mycourse, "area_list.live.label");
            // A course is live only if its no matches an entry of liveArr exactly.
            bean.isLive = live.contains(bean.no);
            courses.add(bean);
        }
        adapter.setData(courses);
        // fl, holding the empty view, is visible only when no course is listed.
        fl.setVisibility(courses.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Left empty because doBusiness builds the list from the pool without requesting unit data.
     */
    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
    }

    /**
     * A course page above closed with "reload": the list is read again.
     */
    @Override
    public void reload(String options) {
        showCourses();
    }

    @OnClick(R.id.ll_topbar_Left)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity closes only if the configured command closes it.
        Pdu.cmd.run(this, backCmdType, backParam);
    }
}
