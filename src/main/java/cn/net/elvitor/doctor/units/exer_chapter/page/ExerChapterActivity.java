/*
 * Shows the current subject's tree of knowledge points in an expandable list and lets the user act
 * on a point from a bottom popup. onConstructUnitData parses the unit JSON it is given into
 * command types, params and popup buttons. trimData then builds a KonwledgeModel from stored point
 * data: it filters top-level points by area, merges per-point progress counts, rolls them up the
 * tree, and marks points listed in the user's unlock array. Tapping a point stores its key in
 * pointKey, writes it into doexerParam and opens the popup. Reset requests, and unlock requests
 * that arrive as BlockEvents, go to the server, and on success the list is rebuilt or refreshed.
 */
package cn.net.elvitor.doctor.units.exer_chapter.page;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.KonwledgeModel;
import cn.net.elvitor.doctor.model.PointBean;
import cn.net.elvitor.doctor.model.PopOptionsBtnBean;
import cn.net.elvitor.doctor.model.SubjectBean;
import cn.net.elvitor.doctor.pdu.utils.BaseUnitActivity;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.utils.Tool;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.pdu.widget.Confirm;
import cn.net.elvitor.doctor.ui.adapter.PopOptionsAdapter;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.exer_chapter.adapter.ExerChapterExpandListAdapter;
import cn.net.elvitor.doctor.units.exer_chapter.model.BlockEvent;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.ScreenUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Acts as its own listener for group and child taps in the list and for taps on popup option rows.
 */
public class ExerChapterActivity extends BaseActivity implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener, RecyclerArrayAdapter.OnItemClickListener {

    @BindView(R.id.exer_chapter_container)
    LinearLayout exerChapterContainer;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.chapter_label)
    TextView chapterLabel;
    @BindView(R.id.chapter_sublabel)
    TextView chapterSublabel;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.blank_line_topline)
    View spaceBlockTopline;
    @BindView(R.id.blank_line)
    View spaceBlock;
    @BindView(R.id.blank_line_underline)
    View spaceBlockUnderline;
    @BindView(R.id.ll_header_container)
    LinearLayout llHeaderContainer;
    @BindView(R.id.expand_list_view)
    ExpandableListView expandListView;
    /**
     * Title of the options popup; it is set to the tapped point's name each time the popup opens.
     */
    private TextView tvPopTitle;
    private ExerChapterExpandListAdapter mExpandAdapter;
    /**
     * Read once in initData and used in initView to size the popup's button list, so initData has
     * to run first.
     */
    private int screenHeight;
    private PopOptionsAdapter popOptionsAdapter;
    private PopupWindow popupWindow;
    private String btn_left_cmdType;
    private String btn_left_param;
    private String subjectswitchbar_cmdType;
    private String subjectswitchbar_param;
    private String confirmTitle;
    private String confirmBtns;
    private String doexerCmdType;
    private String doexerParam;
    /**
     * Key of the point most recently tapped in the list; postRestData sends it as the point to
     * reset, so it must be set by a tap before reset is confirmed.
     */
    private String pointKey;
    /**
     * Shared between onConstructUnitData, which replaces it, and the unlock callback, which flips
     * lock flags on its top-level points and pushes it back into the adapter.
     */
    KonwledgeModel konwledgeModel;
    private String lockCmdType;
    private String lockParam;

    @Override
    public void initData(Bundle bundle) {
        screenHeight = ScreenUtils.getScreenHeight();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_exer_chapter;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        // Registration lets onEvent receive BlockEvents; onDestroy unregisters it, and the two
        // calls must stay paired.
        EventBus.getDefault().register(this);
        exerChapterContainer.setBackgroundColor(Style.white1);
        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        llHeaderContainer.setBackgroundColor(Style.white1);
        //主科目标签
        chapterLabel.setTextSize(SkbApp.style.fontsize(30, false));
        chapterLabel.setTextColor(Style.gray2);
        //主科目子标签
        chapterSublabel.setTextSize(SkbApp.style.fontsize(28, false));
        chapterSublabel.setTextColor(Style.gray1);
        //标题字号
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        //头部与内容空白分割线
        spaceBlockTopline.setBackgroundColor(Style.gray4);
        spaceBlock.setBackgroundColor(Style.gray5);
        spaceBlockUnderline.setBackgroundColor(Style.gray4);
        expandListView.setOnGroupClickListener(this);
        expandListView.setOnChildClickListener(this);
        // The popup view is inflated once per activity and reused; only its title and adapter
        // contents change later.
        View viewPopExerOptions = View.inflate(this, R.layout.view_pop_exer_options, null);
        LinearLayout llTitleContainer = (LinearLayout) viewPopExerOptions.findViewById(R.id.ll_title_container);

        tvPopTitle = (TextView) viewPopExerOptions.findViewById(R.id.tv_pop_title);
        EasyRecyclerView ervBtn = (EasyRecyclerView) viewPopExerOptions.findViewById(R.id.erv_btn);
        llTitleContainer.setBackgroundColor(Style.white1);
        tvPopTitle.setTextColor(Style.gray2);
        tvPopTitle.setTextSize(SkbApp.style.fontsize(28, false));
        ervBtn.setLayoutManager(new LinearLayoutManager(this));
        // The option list gets a fixed height of 15% of the screen; for a 1920 px screen that is
        // (int)(1920 * 0.15f) = 288 px. If screenHeight were still 0 here, the list would have no
        // height.
        ervBtn.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.15f)));
        // Dividers are gray4, 1 unit thick and inset 44dp from the left edge.
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, 1, DensityUtil.dp2px(this, 44.0f), 0);
        ervBtn.addItemDecoration(itemDecoration);
        // On the first call the adapter is always null, so a new one is created and attached; the
        // else branch only refreshes an existing adapter.
        if (popOptionsAdapter == null) {
            popOptionsAdapter = new PopOptionsAdapter(this);
            ervBtn.setAdapter(popOptionsAdapter);
        } else {
            popOptionsAdapter.notifyDataSetChanged();
        }
        popOptionsAdapter.setOnItemClickListener(this);

        popupWindow = new PopupWindow(viewPopExerOptions, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The translucent background, together with focusable and outside-touchable, lets a tap
        // outside the popup or the back key close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.setting_anim);
        // Restores full window opacity whenever the popup closes, undoing the 0.5 dimming that
        // showPopWin applies after its delay.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = ExerChapterActivity.this.getWindow().getAttributes();
                params.alpha = 1f;
                ExerChapterActivity.this.getWindow().setAttributes(params);
            }
        });
    }

    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        // If the unit JSON fails to parse, the confirm dialog fields stay as they were, and the
        // later getJsonData calls receive a null object.
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        if (pbUnitDataJsonObj != null) {
            JSONObject dataJsonObj = pbUnitDataJsonObj.getJSONObject("data");
            JSONObject confirmJsonObj = dataJsonObj.getJSONObject("confirm");
            confirmTitle = confirmJsonObj.getString("title");
            confirmBtns = confirmJsonObj.getJSONArray("btns").toJSONString();
        }
        // Each command type and param pair is kept as a string and handed unchanged to Pdu.cmd.run
        // when the matching view is tapped.
        btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
        btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");
        subjectswitchbar_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.subjectswitchbar.cmd_click.cmdType");
        subjectswitchbar_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.subjectswitchbar.cmd_click.param");
        //区域二级
        String btn_doexercise = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pointlist.btn_doexercise");
        String btn_block = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pointlist.btn_lock");
        // doexerParam keeps the param object as a JSON string so that later taps can overwrite its
        // options.constructParam.point node with the tapped point's key.
        JSONObject btnDoexerciseJsonObj = JsonUtil.toJSONObject(btn_doexercise);
        if (btnDoexerciseJsonObj != null) {
            JSONObject cmd_click = btnDoexerciseJsonObj.getJSONObject("cmd_click");
            doexerCmdType = cmd_click.getString("cmdType");
            JSONObject param = cmd_click.getJSONObject("param");
            if (param != null) {
                doexerParam = param.toJSONString();
            }
        }
        // The lock button command is parsed into lockCmdType and lockParam; the raw btn_block
        // string is also given to the list adapter.
        JSONObject lockObject = JsonUtil.toJSONObject(btn_block);
        if (lockObject != null) {
            lockCmdType = JsonUtil.getJsonData(lockObject, "cmd_click.cmdType");
            lockParam = JsonUtil.getJsonData(lockObject, "cmd_click.param");
        }
        String btn_list = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.pointlist.btn_list");
        // Each entry becomes a popup row; its type field decides in onItemClick whether the row
        // starts an exercise or asks to reset data.
        List<PopOptionsBtnBean> btnBeanList = JsonUtil.toJSONArray(btn_list, PopOptionsBtnBean.class);
        popOptionsAdapter.clear();
        popOptionsAdapter.addAll(btnBeanList);

        //顶部区标题
        String title = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.title");
        String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
        // The configured icon value is converted by iconStr before being drawn in gray2 on the
        // left topbar button.
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon, Style.gray2, ivTopbarLeft);
        tvTopbarTitle.setText(title);
        //解析数据
        String label = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.subjectswitchbar.label");
        chapterLabel.setText(label);
        // Without a current subject or subject key, konwledgeModel keeps its previous value (null
        // on the first load), and the adapter is still created or refreshed with it.
        SubjectBean currentSubject = CommonUtil.getSubject();
        if (currentSubject != null) {
            chapterSublabel.setText(currentSubject.name);
            //处理数据
            if (currentSubject.key != null) {
                konwledgeModel = trimData(currentSubject);
                // Keys in this array are matched against top-level point keys only; a matching
                // point gets lock = true, which is what lets onGroupClick act on it. For example,
                // an array ["k1"] with points k1 and k2 marks only k1.
                JSONArray lockArray = Pdu.dp.getJsonArray("p.user.unlock.point");
                if (lockArray != null && konwledgeModel.point != null) {
                    for (int i = 0; i < lockArray.size(); i++) {
                        for (int j = 0; j < konwledgeModel.point.size(); j++) {
                            if (lockArray.getString(i).equals(konwledgeModel.point.get(j).key)) {
                                konwledgeModel.point.get(j).lock = true;
                            }
                        }
                    }
                }
            }
        }
        // The adapter is created once with the button configs; later loads only swap in the new
        // model and notify, so changes to btn_doexercise or btn_block after the first load do not
        // reach it.
        if (mExpandAdapter == null) {
            mExpandAdapter = new ExerChapterExpandListAdapter(this, konwledgeModel, btn_doexercise, btn_block);
            expandListView.setAdapter(mExpandAdapter);
        } else {
            mExpandAdapter.setNewData(konwledgeModel);
            mExpandAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the model in three steps on the same object: load the subject's points, drop points
     * outside the current area, then fill in progress counts and totals from the stored chapter
     * progress.
     */
    private KonwledgeModel trimData(SubjectBean currentSubject) {
        KonwledgeModel konwledges = getKonwledges(currentSubject.key);
        screenKonwledges(konwledges);
        String process_point = Pdu.dp.get("p.user.process.exercise.chapter.point");
        KonwledgeModel konwledgeModel = statisticalKonwledges(konwledges, process_point);
        return konwledgeModel;
    }

    /**
     * Takes the subject's entry from the stored point map, wraps it as {"point": ...} and
     * round-trips it through JSON so it deserializes into KonwledgeModel.point.
     */
    private KonwledgeModel getKonwledges(String subjectKey) {
        String point = Pdu.dp.get("p.point");
        Map<String, Object> subject_map = JsonUtil.toJSONObject(point, Map.class);
        Map<String, Object> map = new HashMap<>();
        map.put("point", subject_map.get(subjectKey));
        JSONObject jsonObject1 = new JSONObject(map);
        String s1 = jsonObject1.toJSONString();
        KonwledgeModel konwledgeModel = JsonUtil.toJSONObject(s1, KonwledgeModel.class);
        return konwledgeModel;
    }

    /**
     * 根据当前地区过滤数据
     *
     * @param konwledgeModel
     */
    private void screenKonwledges(KonwledgeModel konwledgeModel) {
        // With no current area groups, the list is left unfiltered.
        List<Tool.AreaGroup> currentAreaGroup = Tool.getCurAreaGroup();
        if (currentAreaGroup.size() > 0) {
            if (konwledgeModel.point != null && konwledgeModel.point.size() > 0) {
                List<PointBean> newList = new ArrayList<>();
                for (int i = 0; i < konwledgeModel.point.size(); i++) {
                    PointBean pointBean = konwledgeModel.point.get(i);
                    for (Tool.AreaGroup areaKey : currentAreaGroup) {
                        // Only top-level points are filtered, and a point with an empty area is
                        // always dropped. For example, with area groups whose keys are a and b,
                        // points with areas a, c and empty keep only the first.
                        if (!TextUtils.isEmpty(pointBean.area)) {
                            if (areaKey.getKey().equals(pointBean.area)) {
                                newList.add(pointBean);
                                break;
                            }
                        }
                    }
                }
                // The filtered result is copied back into the same list instance rather than
                // replacing the field.
                konwledgeModel.point.clear();
                konwledgeModel.point.addAll(newList);
            }
        }

    }

    /**
     * 根据进度对数据做统计处理
     *
     * @param konwledgeModel
     * @return
     */
    private KonwledgeModel statisticalKonwledges(KonwledgeModel konwledgeModel, String processPointData) {
        // An empty or missing point list is returned unchanged. Stored progress data triggers a
        // merge; without it, every reachable count is zeroed.
        if (konwledgeModel.point != null && konwledgeModel.point.size() != 0) {
            if (!TextUtils.isEmpty(processPointData)) {
                Map<String, Object> process_map = JsonUtil.toJSONObject(processPointData, Map.class);
                konwledgeModel.point = setKonwledgeData(konwledgeModel.point, process_map);
            } else {
                setKonwledgeInitData(konwledgeModel.point);
            }
        }
        return konwledgeModel;

    }

    /**
     * 遍历目录结构对数据进行设置，改变内存中的值
     *
     * @param child
     * @param process_map
     */
    private List<PointBean> setKonwledgeData(List<PointBean> child, Map<String, Object> process_map) {
        // Recursive walk: for every node, own counts come from process_map by key, and
        // comprehensive holds the node's own counts plus the totals of all nodes below it.
        for (PointBean pointBean : child) {
            Object tempObj = process_map.get(pointBean.key);
            if (tempObj != null) { // 本层有数据
                JSONObject entityData = (JSONObject) tempObj;
                pointBean.consolidate = entityData.getIntValue("consolidate");
                pointBean.done = entityData.getIntValue("done");
                pointBean.wrong = entityData.getIntValue("wrong");
            }
            // A node that already has a comprehensive keeps it, and its children are not visited.
            if (pointBean.comprehensive == null) {
                if (pointBean.child != null) { // 有数据
                    PointBean.Comprehensive comprehensive = new PointBean.Comprehensive();
                    List<PointBean> subChild = setKonwledgeData(pointBean.child, process_map);   // 递归到下层 拿出结果 在次求和
                    for (PointBean lastPointBean : subChild) {
                        // After the recursive call every child has a non-null comprehensive,
                        // either one it already had or one set below, so these sums are safe to
                        // read. For example, children with allDone 3 and 5 and a parent with done
                        // 2 give the parent allDone 10.
                        comprehensive.allConsolidate += lastPointBean.comprehensive.allConsolidate;
                        comprehensive.allDone += lastPointBean.comprehensive.allDone;
                        comprehensive.allWrong += lastPointBean.comprehensive.allWrong;
                    }
                    // 本层的综合加上下层综合的结果 再加上本层自己的值
                    pointBean.comprehensive = new PointBean.Comprehensive();
                    pointBean.comprehensive.allConsolidate = comprehensive.allConsolidate + pointBean.consolidate;
                    pointBean.comprehensive.allDone = comprehensive.allDone + pointBean.done;
                    pointBean.comprehensive.allWrong = comprehensive.allWrong + pointBean.wrong;
                } else {
                    // For a leaf, the totals equal its own counts.
                    pointBean.comprehensive = new PointBean.Comprehensive();
                    pointBean.comprehensive.allConsolidate = pointBean.consolidate;
                    pointBean.comprehensive.allDone = pointBean.done;
                    pointBean.comprehensive.allWrong = pointBean.wrong;
                }
            }
        }
        return child;
    }

    /*
     * 遍历目录结构对数据进行设置，改变内存中的值
     */
    private void setKonwledgeInitData(List<PointBean> child) {
        // Zeroes own counts on every node in this list, but descends into children only when the
        // node had no comprehensive yet, so children under a prebuilt comprehensive keep their
        // counts.
        for (PointBean pointBean : child) {
            pointBean.consolidate = 0;
            pointBean.done = 0;
            pointBean.wrong = 0;
            if (pointBean.comprehensive == null) {
                pointBean.comprehensive = new PointBean.Comprehensive();
                if (pointBean.child != null) { // 有数据
                    setKonwledgeInitData(pointBean.child);   // 递归到下层
                }
            }
        }
    }


    @Override
    public void reload(String options) {
        // Rebuilds the page from the LOCAL source; the options argument is ignored.
        constructUnitData(LOCAL);
    }

    @OnClick({R.id.ll_header_container, R.id.ll_topbar_Left})
    public void onClick(View view) {
        // The header row runs the subject switch command, and the left topbar button runs the same
        // command as the back key.
        switch (view.getId()) {
            case R.id.ll_header_container:
                Pdu.cmd.run(this, subjectswitchbar_cmdType, subjectswitchbar_param);
                break;
            case R.id.ll_topbar_Left:
                Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called, so the back key only does what the configured left-button command
        // does.
        Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true tells ExpandableListView the tap was handled, so it does not expand or
        // collapse. Groups whose lock is false therefore ignore taps.
        boolean b = true;//true:展开关闭不执行  false:展开关闭执行
        int childrenCount = mExpandAdapter.getChildrenCount(groupPosition);
        PointBean group = mExpandAdapter.getGroup(groupPosition);
        // A group with lock true expands or collapses normally if it has children. Without
        // children it is treated like a leaf: its key and name go to the popup, and its key goes
        // into the exercise param.
        if (group.lock) {
            if (childrenCount > 0) {
                b = false;//展开关闭执行
            } else {
                if (group != null) {
                    pointKey = group.key;
                    tvPopTitle.setText(group.name);
                    showPopWin();
                    // The popup opens before doexerParam is updated, but the param is only read
                    // when an option row is tapped, by which time it holds this key.
                    doexerParam = Pdu.dp.updateNode(doexerParam, "options.constructParam.point", group.key);
                }
            }
        }
        return b;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // A child tap always opens the popup for that child, with no lock check, and always
        // reports the tap as handled.
        PointBean child = mExpandAdapter.getChild(groupPosition, childPosition);
        if (child != null) {
            pointKey = child.key;
            tvPopTitle.setText(child.name);
            showPopWin();
            // Overwrites the point node inside the stored JSON string so the next doexercise
            // command targets this child.
            doexerParam = Pdu.dp.updateNode(doexerParam, "options.constructParam.point", child.key);
        }
        return true;
    }

    private void showPopWin() {
        // Acts as a toggle: if the popup is already showing, this call only closes it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(exerChapterContainer, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            // Waits 300 ms before dimming the window to half opacity, and dims only if the popup
            // is still open by then, so a quick dismiss does not leave the screen dimmed.
            Observable.timer(300, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    if (popupWindow.isShowing()) {
                        WindowManager.LayoutParams params = ExerChapterActivity.this.getWindow().getAttributes();
                        params.alpha = 0.5f;
                        ExerChapterActivity.this.getWindow().setAttributes(params);
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(int position) {
        PopOptionsBtnBean item = popOptionsAdapter.getItem(position);
        // Row types other than doexercise and reset_data do nothing.
        switch (item.type) {
            case "doexercise":
                Pdu.cmd.run(this, doexerCmdType, doexerParam);
                popupWindow.dismiss();
                break;
            case "reset_data":
                // Opens the confirm dialog with the title and buttons read from the unit data; the
                // popup stays open until postRestData closes it.
                Confirm.open(this, confirmTitle, "", confirmBtns);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a still-open popup so it does not outlive its window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    public void reset_data(Activity activity) {
        // The Activity argument must be an ExerChapterActivity, otherwise the cast throws
        // ClassCastException.
        ExerChapterActivity exerChapterActivity = (ExerChapterActivity) activity;
        exerChapterActivity.postRestData();
    }

    private void postRestData() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // The request body is {"point": pointKey}, the key of the last point tapped in the list.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("point", pointKey);
        loading.start();
        // The loading indicator started above is finished in both callbacks, so it cannot stay on
        // after either a response or an error.
        Api api = new Api(unit.unitKey, "reset_data", jsonObject.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                loading.finish();
                JSONObject resultJsonObj = JsonUtil.toJSONObject(success_result);
                if (resultJsonObj != null) {
                    // The response is read as rt.s for success and rt.d.msg for the message. The
                    // message is always shown, and the page reloads from LOCAL only when s is
                    // true. Unparseable text shows a fixed busy alert.
                    JSONObject rt = resultJsonObj.getJSONObject("rt");
                    String msg = rt.getJSONObject("d").getString("msg");
                    boolean s = rt.getBooleanValue("s");
                    Alert.open(msg);
                    if (s) {
                        constructUnitData(BaseUnitActivity.LOCAL);
                    }
                } else {
                    Alert.open("服务器忙");
                }
            }

            @Override
            public void onError(String failed_result) {
                loading.finish();
                Alert.open(failed_result);
            }
        });
        api.request();
    }

    @Subscribe
    public void onEvent(BlockEvent event) {
        // The event's message is used as the point number for the unlock request.
        String cno = event.getMessage();
        unlock(cno);
    }

    private void unlock(String cno) {
        Map<String, Object> map = new HashMap<>();
        // The request body is {"no": cno, "type": "unlock_point"}, sent to the unit's unlock
        // endpoint with no loading indicator.
        map.put("no", cno);
        map.put("type", "unlock_point");
        String param = new JSONObject(map).toJSONString();
        Api api = new Api(unit.unitKey, "unlock", param,
                new ApiCallBack() {
                    @Override
                    public void onResponse(String s, boolean b) {
                        Log.e("TAG", "onResponse: " + s);
                        JSONObject resultJsonObj = JsonUtil.toJSONObject(s);
                        if (resultJsonObj != null) {
                            // Same rt.s and rt.d.msg response shape as the reset request; the
                            // message is shown whether or not the request succeeded.
                            JSONObject rt = resultJsonObj.getJSONObject("rt");
                            String msg = rt.getJSONObject("d").getString("msg");
                            boolean ss = rt.getBooleanValue("s");
                            Alert.open(msg);
                            if (ss) {
                                // On success only top-level points whose key equals cno get lock =
                                // true, and the model is pushed back into the adapter without a
                                // full reload.
                                for (int i = 0; i < konwledgeModel.point.size(); i++) {
                                    if (konwledgeModel.point.get(i).key.equals(cno)) {
                                        konwledgeModel.point.get(i).lock = true;
                                    }
                                }
                                mExpandAdapter.setNewData(konwledgeModel);
                                mExpandAdapter.notifyDataSetChanged();
                            }
                        } else {
                            Alert.open("服务器忙");
                        }
                    }

                    @Override
                    public void onError(String s) {
                        Alert.open(s);
                    }
                });
        api.request();
    }
}
