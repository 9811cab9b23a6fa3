/*
 * A base page for books of points, such as favourites or wrong questions. initData reads the type
 * from the unit's constructParam, and initView binds and styles the top bar, subject bar and list
 * and adds an empty-state text. doBusiness then constructs the unit data, and onConstructUnitData
 * keeps the commands for back, the subject switch and opening a point. It also fills the list
 * through PointExpandListAdapter, with this page as its Rows. Subclasses supply the label, the
 * root view, count and create, and call openPoint from their rows.
 */
package cn.net.elvitor.doctor.ui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import butterknife.ButterKnife;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.PointBean;
import cn.net.elvitor.doctor.model.SubjectBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.adapter.PointExpandListAdapter;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;

/**
 * A book page (favourites, wrong questions): the chapters of the current subject whose points count
 * (the subclass's Rows), under a top bar and a subject switch bar; a row opens its questions through
 * data.cmd_click (openPoint). The bound fields are public because each page's _ViewBinding, in the
 * page's own package, sets them.
 */
public abstract class PointBookActivity extends BaseActivity implements PointExpandListAdapter.Rows {
    public ImageView ivTopbarLeft;
    public LinearLayout llTopbarLeft;
    public TextView tvTopbarTitle;
    public ImageView ivTopbarMiddle;
    public LinearLayout llMiddleType1;
    public LinearLayout llMiddleType2;
    public FrameLayout flTopbarMiddle;
    public ImageView ivTopbarRight;
    public TextView tvTopbarRight;
    public LinearLayout llTopbarRight;
    public View topbarUnderline;
    public RelativeLayout barLayout;
    public TextView chapterLabel;
    public TextView chapterSublabel;
    public LinearLayout llHeaderContainer;
    public View spaceBlockTopline;
    public View spaceBlock;
    public View spaceBlockUnderline;
    public ExpandableListView expandListView;
    public FrameLayout elvContainer;

    /**
     * Passed to each adapter built in onConstructUnitData.
     */
    private final String label;
    /**
     * The command fields stay null until onConstructUnitData runs; onClick and onBackPressed hand
     * them to Pdu.cmd.run.
     */
    private String btnLeftCmdType;
    private String btnLeftParam;
    private String subjectCmdType;
    private String subjectParam;
    private String openParam;
    private String openCmdType;
    private TextView tvEmpty;
    /** constructParam.type (the wrong book's pending or consolidated), "" when none. */
    protected String type;

    /**
     * label: the word the group rows show with their count.
     */
    protected PointBookActivity(String label) {
        this.label = label;
    }

    /**
     * The layout's root view.
     */
    protected abstract View pageRoot();

    @Override
    public void initData(Bundle extras) {
        // Read before the views exist; subclasses use it when counting or opening points.
        type = JsonUtil.getJsonData(JsonUtil.toJSONObject(unit.constructParam), "type");
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {
        // Binding must come first, because the styling below uses the bound fields.
        ButterKnife.bind(this, contentView);
        pageRoot().setBackgroundColor(Style.white1);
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
        // The empty text sits in elvContainer, and the list shows it whenever its adapter has no
        // groups.
        tvEmpty = new TextView(this);
        tvEmpty.setTextColor(Style.gray3);
        // Padding is in pixels.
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
        // All reads below are relative to the data object of the unit data.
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
        // The subject bar shows the current subject's name, or empty text when none is set.
        SubjectBean subject = CommonUtil.getSubject();
        chapterSublabel.setText(subject == null ? "" : subject.name);
        // Set before the adapter, so the empty view already has its text when no point counts.
        tvEmpty.setText(JsonUtil.getJsonData(data, "noitem"));
        // A fresh adapter and point tree are built on each construct, so a reload picks up changed
        // counts.
        expandListView.setAdapter(new PointExpandListAdapter(this, PointExpandListAdapter.loadPoints(), label, this));
    }

    /**
     * Opens the point's questions: data.cmd_click with constructParam point and the given filter (e.g. favorited 1).
     */
    protected void openPoint(PointBean point, String filter, String value) {
        // Writes the point key into options.constructParam.point of the data.cmd_click param, then
        // adds the filter; for example, filter favorited with value 1 sets
        // options.constructParam.favorited to 1.
        String param = Pdu.dp.updateNode(openParam, "options.constructParam.point", point.key);
        param = Pdu.dp.updateNode(param, "options.constructParam." + filter, value);
        Pdu.cmd.run(this, openCmdType, param);
    }

    @Override
    public void reload(String options) {
        // Rebuilds from the local unit data, refreshing the titles and the list.
        constructUnitData(LOCAL);
    }

    /**
     * Only the top bar's left button and the subject header are handled; other ids do nothing.
     */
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
        // Back runs the same command as the left button instead of the default finish.
        Pdu.cmd.run(this, btnLeftCmdType, btnLeftParam);
    }
}
