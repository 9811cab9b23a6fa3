package cn.net.elvitor.doctor.units.user_favorite.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import butterknife.ButterKnife;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.PointBean;
import cn.net.elvitor.doctor.model.SubjectBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.adapter.PointExpandListAdapter;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.ui.adapter.UserNoteChapterAdapter;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;

/**
 * The favourites: the chapters of the current subject holding starred questions, each point with
 * its count; the point's icon opens them (data.cmd_click with constructParam point and
 * favorited 1).
 */
public class UserFavoriteActivity extends BaseActivity {
    ImageView ivTopbarLeft;
    LinearLayout llTopbarLeft;
    TextView tvTopbarTitle;
    ImageView ivTopbarMiddle;
    LinearLayout llMiddleType1;
    LinearLayout llMiddleType2;
    FrameLayout flTopbarMiddle;
    ImageView ivTopbarRight;
    TextView tvTopbarRight;
    LinearLayout llTopbarRight;
    View topbarUnderline;
    RelativeLayout barLayout;
    TextView chapterLabel;
    TextView chapterSublabel;
    LinearLayout llHeaderContainer;
    View spaceBlockTopline;
    View spaceBlock;
    View spaceBlockUnderline;
    ExpandableListView expandListView;
    LinearLayout activityUserFavorite;
    FrameLayout elvContainer;

    private String btnLeftCmdType;
    private String btnLeftParam;
    private String subjectCmdType;
    private String subjectParam;
    private String openParam;
    private String openCmdType;
    private TextView tvEmpty;

    @Override
    public void initData(Bundle extras) {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_favorite;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        ButterKnife.bind(this, contentView);
        activityUserFavorite.setBackgroundColor(Style.white1);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarTitle.setTextColor(Style.gray1);
        chapterLabel.setTextSize(SkbApp.style.fontsize(30, false));
        chapterLabel.setTextColor(Style.gray2);
        chapterSublabel.setTextSize(SkbApp.style.fontsize(28, false));
        chapterSublabel.setTextColor(Style.gray1);
        spaceBlockTopline.setBackgroundColor(Style.gray4);
        spaceBlock.setBackgroundColor(Style.gray5);
        spaceBlockUnderline.setBackgroundColor(Style.gray4);
        tvEmpty = new TextView(this);
        tvEmpty.setTextColor(Style.gray3);
        tvEmpty.setPadding(0, 120, 0, 0);
        tvEmpty.setGravity(android.view.Gravity.CENTER_HORIZONTAL);
        elvContainer.addView(tvEmpty);
        expandListView.setEmptyView(tvEmpty);
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String unitData, boolean isServer, String serverResData) {
        JSONObject data = JsonUtil.toJSONObject(unitData).getJSONObject("data");
        tvTopbarTitle.setText(JsonUtil.getJsonData(data, "topbar.title"));
        CommonUtil.bindImgWithColor(SkbApp.style.iconStr(JsonUtil.getJsonData(data, "topbar.btn_left.icon")), Style.gray2, ivTopbarLeft);
        btnLeftCmdType = JsonUtil.getJsonData(data, "topbar.btn_left.cmd_click.cmdType");
        btnLeftParam = JsonUtil.getJsonData(data, "topbar.btn_left.cmd_click.param");
        subjectCmdType = JsonUtil.getJsonData(data, "subjectswitchbar.cmd_click.cmdType");
        subjectParam = JsonUtil.getJsonData(data, "subjectswitchbar.cmd_click.param");
        openCmdType = JsonUtil.getJsonData(data, "cmd_click.cmdType");
        openParam = JsonUtil.getJsonData(data, "cmd_click.param");
        chapterLabel.setText(JsonUtil.getJsonData(data, "subjectswitchbar.label"));
        SubjectBean subject = CommonUtil.getSubject();
        chapterSublabel.setText(subject == null ? "" : subject.name);
        tvEmpty.setText(JsonUtil.getJsonData(data, "noitem"));
        expandListView.setAdapter(new PointExpandListAdapter(this, PointExpandListAdapter.loadPoints(), "收藏", new PointExpandListAdapter.Rows() {
            @Override
            public int count(PointBean point) {
                return point.comprehensive.allFavorited;
            }

            @Override
            public RecyclerArrayAdapter<PointBean> create(final PointBean group) {
                final UserNoteChapterAdapter adapter = new UserNoteChapterAdapter(UserFavoriteActivity.this, "favorited");
                adapter.setErvRightOnItemClickListener(new UserNoteChapterAdapter.ErvRightOnItemClickListener() {
                    @Override
                    public void rightIconItemERVOnClick(View v, int position) {
                        String param = Pdu.dp.updateNode(openParam, "options.constructParam.point", adapter.getItem(position).key);
                        param = Pdu.dp.updateNode(param, "options.constructParam.favorited", "1");
                        Pdu.cmd.run(UserFavoriteActivity.this, openCmdType, param);
                    }
                });
                return adapter;
            }
        }));
    }

    @Override
    public void reload(String options) {
        constructUnitData(LOCAL);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btnLeftCmdType, btnLeftParam);
                break;
            case R.id.ll_header_container:
                Pdu.cmd.run(this, subjectCmdType, subjectParam);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, btnLeftCmdType, btnLeftParam);
    }
}
