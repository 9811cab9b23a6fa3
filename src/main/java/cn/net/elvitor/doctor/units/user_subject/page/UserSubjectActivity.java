/*
 * Lets the user choose a subject group, optional extend filters and then a subject, and sends that
 * choice to the server. doBusiness and reload call constructUnitData, whose server result reaches
 * onConstructUnitData. That method reads the unit JSON and the Pdu.dp store, builds the group,
 * extend and subject models, and creates the two list adapters. Every later pick goes through
 * refreshSubExAndSub or refreshSub and then the generate methods before the adapters are refilled.
 * subExKeys, subExSubtitle, subjectgroupKey and subjectKey are the selection state that all of
 * these methods share. Picking a leaf subject calls submitSubject, which posts the choice and runs
 * the command the server sends back.
 */
package cn.net.elvitor.doctor.units.user_subject.page;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import cn.net.elvitor.doctor.model.SubjectBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.utils.Tool;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.user_subject.adapter.SubjectAdapter;
import cn.net.elvitor.doctor.units.user_subject.adapter.SubjectExtendAdapter;
import cn.net.elvitor.doctor.units.user_subject.adapter.SubjectGroupAdapter;
import cn.net.elvitor.doctor.units.user_subject.model.SubjectExtendLevel0Item;
import cn.net.elvitor.doctor.units.user_subject.model.SubjectExtendLevel1Item;
import cn.net.elvitor.doctor.units.user_subject.model.SubjectExtendModel;
import cn.net.elvitor.doctor.units.user_subject.model.SubjectGroupModel;
import cn.net.elvitor.doctor.units.user_subject.model.SubjectLevel0Item;
import cn.net.elvitor.doctor.units.user_subject.model.SubjectLevel1Item;
import cn.net.elvitor.doctor.units.user_subject.model.SubjectModel;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSubjectActivity extends BaseActivity {
    @BindView(R.id.underline)
    View underline;
    @BindView(R.id.rv_subject_extand)
    RecyclerView rvSubjectExtand;
    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.tv_data_null)
    TextView tvDataNull;
    @BindView(R.id.rv_subject)
    RecyclerView rvSubject;
    @BindView(R.id.ll_subject_bottom)
    LinearLayout llSubjectBottom;
    @BindView(R.id.ll_bottom_area)
    LinearLayout llBottomArea;
    @BindView(R.id.iv_place)
    ImageView ivPlace;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.activity_user_subject)
    LinearLayout activityUserSubject;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    /**
     * Full-screen popup that holds the subject group list; it opens just below barLayout from
     * onClick or onWindowFocusChanged.
     */
    private PopupWindow popupWindow;
    private EasyRecyclerView rvSubjectGroup;
    private SubjectGroupAdapter subjectGroupAdapter;
    private SubjectAdapter subjectAdapter;
    private SubjectExtendAdapter subjectExtendAdapter;


    /**
     * Command pair that the left top-bar button and the back key run.
     */
    private String btn_left_cmdType;
    private String btn_left_param;

    /**
     * Command pair that the bottom area bar runs when tapped.
     */
    private String area_box_cmdType;
    private String area_box_param;

    /**
     * Key of the chosen subject. generateSubjectData marks the matching rows as selected, and
     * submitSubject sends it.
     */
    private String subjectKey;

    /**
     * Group currently being browsed. subjectgroupKey_orgin keeps the group saved in the user
     * setting, so the saved extend choices are restored only when the user comes back to that
     * group.
     */
    private String subjectgroupKey;
    private String subjectgroupKey_orgin;
    /**
     * Raw JSON maps from the data store, keyed by group key, that hold each group's extend
     * categories (subject_extend) and subjects (subject).
     */
    private String subject_extend;
    private String subject;
    private String nextaction;
    /**
     * Raw user setting JSON. Its subject_extend array fills subExKeys in initSubExKeys.
     */
    private String setting;
    private String lable_no_extend;
    /**
     * Index of the selected row in the group adapter, kept so that the row can be unmarked when
     * another group is picked.
     */
    private int sujectGroupPosition = 0;
    /**
     * Index of the level-0 subject that holds the selected child, or -1 when none does.
     * generateSubjectData sets it, and it is read right after to expand that parent.
     */
    private int subGroupExpandPos = 0;

    /**
     * Stays false until onConstructUnitData has bound server data. This keeps onWindowFocusChanged
     * from opening the group popup too early.
     */
    private boolean dataIsBinded = false;

    /**
     * Area key as it was when the screen opened. The left button compares it with the current key
     * to tell if the area changed here.
     */
    private String tempAreaKey;

    /**
     * Parsed progress per subject key. Each value is a JSONObject whose "done" field feeds the
     * percentage in generateSubjectData.
     */
    private Map<String, Object> subject_process_map;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Snapshot of the area setting taken before the area bar can change it.
        String curAreaKey = Pdu.dp.get("p.user.setting.area");
        tempAreaKey = curAreaKey;
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_user_subject;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this, view);
        dataIsBinded = false;
        ivTopbarMiddle.setVisibility(View.VISIBLE);
        barLayout.setBackgroundColor(Style.white1);
        activityUserSubject.setBackgroundColor(Style.gray5);
        llSubjectBottom.setBackgroundColor(Style.gray6);
        topbarUnderline.setBackgroundColor(Style.gray4);
        this.tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        View subjectView = View.inflate(this, R.layout.popupwindow_subject, null);
        rvSubjectGroup = (EasyRecyclerView) subjectView.findViewById(R.id.rv_subject_group);
        rvSubjectGroup.setLayoutManager(new LinearLayoutManager(this));
        // The group adapter is only created here. If it already exists, it is just refreshed.
        if (subjectGroupAdapter == null) {
            subjectGroupAdapter = new SubjectGroupAdapter(this);
            rvSubjectGroup.setAdapter(subjectGroupAdapter);
        } else {
            subjectGroupAdapter.notifyDataSetChanged();
        }

        subjectGroupAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                LogUtil.i("subjectGroup当前位置是：" + position);
                // Closes the list and resets the arrow. The middle toggle is enabled again because
                // the automatic popup in onWindowFocusChanged disables it.
                popupWindow.dismiss();


                ivTopbarMiddle.setImageDrawable(getResources()
                        .getDrawable(R.drawable.arrow_b));
                if (!flTopbarMiddle.isEnabled()) {
                    flTopbarMiddle.setEnabled(true);
                }

                List<SubjectGroupModel.SubjectgroupBean> allData = subjectGroupAdapter.getAllData();
                String name = allData.get(position).name;
                tvTopbarTitle.setText(name);
                // Unmarks the old row and marks the new one, with a partial refresh of each, then
                // stores the new position and key.
                allData.get(sujectGroupPosition).isSelected = false;
                subjectGroupAdapter.notifyItemChanged(sujectGroupPosition);
                allData.get(position).isSelected = true;
                sujectGroupPosition = position;
                subjectGroupAdapter.notifyItemChanged(sujectGroupPosition);
                subjectgroupKey = allData.get(position).key;
                // A new group starts with no extend choices. Every slot is cleared and gets the
                // "no extend" label.
                for (int i = 0; i < subExKeys.length; i++) {
                    subExKeys[i] = "";
                    subExSubtitle[i] = lable_no_extend;
                }

                // Only when the user comes back to the group saved in the setting are the saved
                // extend keys and their labels restored.
                if (subjectgroupKey_orgin.equals(subjectgroupKey)) {
                    initSubExKeys();
                    setSubExSubtitle();
                }
                // Models must be rebuilt before the lists are made, because both generate methods
                // read subjectExtendModel and subjectModel. The adapters used below are created in
                // onConstructUnitData, so this listener relies on that having run.
                refreshSubExAndSub();

                //加载教材类型
                ArrayList<MultiItemEntity> subjectExtandList = generateSubjectExtandData();
                subjectExtendAdapter.setNewData(subjectExtandList);
                subjectExtendAdapter.notifyDataSetChanged();

                //加载教材

                ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                subjectAdapter.setNewData(subjectList);
                subjectAdapter.notifyDataSetChanged();

                // subGroupExpandPos was just recomputed by generateSubjectData, so the parent of
                // the selected child opens again.
                if (subGroupExpandPos != -1) {
                    subjectAdapter.expand(subGroupExpandPos);
                }


            }
        });
        popupWindow = new PopupWindow(subjectView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置背景颜色变暗
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));


        // Both lists are vertical and have no overscroll glow.
        rvSubjectExtand.setLayoutManager(new LinearLayoutManager(this));
        rvSubjectExtand.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvSubject.setLayoutManager(new LinearLayoutManager(this));
        rvSubject.setOverScrollMode(View.OVER_SCROLL_NEVER);

    }


    @Override
    public void doBusiness() {
        constructUnitData();
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        if (isServer) {
            LogUtil.e("UserSubjectActivity  curUnitData:" + curUnitData);
            JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
            area_box_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_box.cmd_click.cmdType");
            area_box_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.area_box.cmd_click.param");
            btn_left_cmdType = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.cmdType");
            btn_left_param = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.cmd_click.param");
            nextaction = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.nextaction");
            lable_no_extend = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.text.lable_no_extend");
            // Each extend slot starts with the "no extend" label until setSubExSubtitle finds a
            // matching option.
            for (int i = 0; i < subExSubtitle.length; i++) {
                subExSubtitle[i] = lable_no_extend;
            }


            String subjectgroup = Pdu.dp.get("p.subjectgroup");
            subject_extend = Pdu.dp.get("p.subject_extend");
            String subject = Pdu.dp.get("p.user.process.exercise.chapter.subject");
            // The progress map stays as it was when no progress data is stored, and then
            // generateSubjectData reports 0 for every subject.
            if (!TextUtils.isEmpty(subject)) {
                subject_process_map = JsonUtil.toJSONObject(subject, Map.class);
            }
            setting = Pdu.dp.get("p.user.setting");
            initSubExKeys();
            subjectKey = Pdu.dp.get("p.user.setting.subject");
            this.subject = Pdu.dp.get("p.subject");
            subjectgroupKey_orgin = Pdu.dp.get("p.user.setting.subjectgroup");
            subjectgroupKey = subjectgroupKey_orgin;
            subjectGroupModel = JsonUtil.toJSONObject(subjectgroup, SubjectGroupModel.class);
            if (subjectGroupModel != null && subjectGroupModel.subjectgroup != null) {

                // With exactly one group, that group is chosen even if the setting names none. For
                // example, a single group "g1" makes subjectgroupKey "g1" whatever the saved key
                // is.
                if (subjectGroupModel.subjectgroup.size() == 1) {
                    subjectgroupKey = subjectGroupModel.subjectgroup.get(0).key;
                }


                // Marks only the row whose key equals the chosen group and records its index for
                // the popup list.
                for (int i = 0; i < subjectGroupModel.subjectgroup.size(); i++) {
                    SubjectGroupModel.SubjectgroupBean subjectgroupBean = subjectGroupModel.subjectgroup.get(i);
                    if (subjectgroupKey.equals(subjectgroupBean.key)) {
                        subjectgroupBean.isSelected = true;
                        sujectGroupPosition = i;
                    } else {
                        subjectgroupBean.isSelected = false;
                    }
                }

            }
            // No group chosen: the title shows the "no group" text. The lists are built only when
            // there is at most one group. With more groups, onWindowFocusChanged opens the popup
            // so the user picks one first.
            if (TextUtils.isEmpty(subjectgroupKey)) {
                String title_no_subjectgroup = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.text.title_no_subjectgroup");

                tvTopbarTitle.setText(title_no_subjectgroup);

                if (subjectGroupModel != null && subjectGroupModel.subjectgroup != null && subjectGroupModel.subjectgroup.size() <= 1) {
                    refreshSubExAndSub();
                }


            } else {
                if (subjectGroupModel != null) {
                    // The title shows the name of the group whose key matches. If several match,
                    // the last one wins.
                    for (SubjectGroupModel.SubjectgroupBean subjectgroupBean : subjectGroupModel.subjectgroup) {
                        if (subjectgroupKey.equals(subjectgroupBean.key)) {
                            tvTopbarTitle.setText(subjectgroupBean.name);
                        }
                    }
                }
                refreshSubExAndSub();

            }

            String btn_left = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left");
            // With no left button config, the button is hidden but still takes its space, because
            // it is INVISIBLE rather than GONE.
            if (TextUtils.isEmpty(btn_left)) {
                this.llTopbarLeft.setVisibility(View.INVISIBLE);

            } else {
                this.llTopbarLeft.setVisibility(View.VISIBLE);

                String btn_left_icon = JsonUtil.getJsonData(pbUnitDataJsonObj, "data.topbar.btn_left.icon");
                btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
                // The icon is loaded as a bitmap so it can be tinted gray2 before it is shown.
                Glide.with(SkbApp.getmContext()).load(btn_left_icon).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(bitmap);

                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                        ivTopbarLeft.setImageDrawable(tint_drawable);
                    }
                });
            }


            this.ivTopbarMiddle.setImageDrawable(getResources()
                    .getDrawable(R.drawable.arrow_b));

            // The group list is refilled from scratch, so a reload does not add duplicate rows.
            subjectGroupAdapter.clear();
            if (subjectGroupModel != null) {
                subjectGroupAdapter.addAll(subjectGroupModel.subjectgroup);
            }
            //加载教材类型
            ArrayList<MultiItemEntity> subjectExtandList = generateSubjectExtandData();
            subjectExtendAdapter = new SubjectExtendAdapter(subjectExtandList); //分组类型
            subjectExtendAdapter.setActivity(this);
            subjectExtendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // parentPosition is the index of the extend category in the model list, set in
                    // generateSubjectExtandData. The chosen option key goes into that slot of
                    // subExKeys.
                    SubjectExtendLevel1Item item = (SubjectExtendLevel1Item) adapter.getItem(position);
                    int parentPosition = item.optionsBean.parentPosition;
                    String key = item.optionsBean.key;
                    LogUtil.d("parentPosition=" + parentPosition + ",position=" + position + ",key=" + key);
                    subExKeys[parentPosition] = key;
                    // Order matters here: labels first, then the extend list (which reads the
                    // labels), then refreshSub filters the subjects, and last the subject list is
                    // rebuilt from that filtered model.
                    setSubExSubtitle();
                    ArrayList<MultiItemEntity> subjectExtandList = generateSubjectExtandData();
                    subjectExtendAdapter.setNewData(subjectExtandList);
                    subjectExtendAdapter.notifyDataSetChanged();

                    refreshSub(subExKeys);

                    //加载教材
                    ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                    subjectAdapter.setNewData(subjectList);
                    subjectAdapter.notifyDataSetChanged();

                }
            });
            rvSubjectExtand.setAdapter(subjectExtendAdapter);

            //加载教材
            ArrayList<MultiItemEntity> subjectList = generateSubjectData();
            subjectAdapter = new SubjectAdapter(subjectList);
            subjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Type 1 rows are treated as SubjectLevel1Item children and type 0 rows as
                    // SubjectLevel0Item parents, as the casts below assume.
                    int itemViewType = adapter.getItemViewType(position);
                    LogUtil.e("点击父item,itemViewType=" + itemViewType);
                    switch (itemViewType) {
                        case 1:
                            // Tapping a child chooses it and submits it at once.
                            SubjectLevel1Item item = (SubjectLevel1Item) adapter.getItem(position);
                            int parentPosition = item.childSubjectBean.parentPosition;
                            String key = item.childSubjectBean.key;
                            subjectKey = key;
                            LogUtil.d("parentPosition=" + parentPosition + ",position=" + position + ",subjectKey=" + subjectKey);
                            submitSubject();
                            break;
                        case 0:
                            SubjectLevel0Item subjectLevel0Item = (SubjectLevel0Item) adapter.getItem(position);
                            int pos = adapter.getParentPosition(subjectLevel0Item);
                            // A parent with children only opens or closes. A parent with no
                            // children is a leaf, so it is chosen, the list is rebuilt to show the
                            // mark, and the choice is submitted.
                            if (subjectLevel0Item.getSubItems() != null && subjectLevel0Item.getSubItems().size() > 0) {
                                if (subjectLevel0Item.isExpanded()) {
                                    adapter.collapse(pos, false);
                                } else {
                                    adapter.expand(pos, false);
                                }
                            } else {
                                subjectKey = subjectLevel0Item.subjectBean.key;
                                LogUtil.d("pos=" + pos + ",position=" + position + ",subjectKey=" + subjectKey);
                                //加载教材
                                ArrayList<MultiItemEntity> subjectList = generateSubjectData();
                                subjectAdapter.setNewData(subjectList);
                                subjectAdapter.notifyDataSetChanged();
                                submitSubject();
                            }
                            break;
                    }
                }
            });
            // Opens the parent of the saved subject before the adapter is attached.
            if (subGroupExpandPos != -1) {
                subjectAdapter.expand(subGroupExpandPos);
            }
            rvSubject.setAdapter(subjectAdapter);


            underline.setBackgroundColor(Style.gray4);


            String place_icon_url = SkbApp.style.icon("place");
            Glide.with(SkbApp.getmContext()).load(place_icon_url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    Drawable drawable = DrawableUtil.bitmap2drawable(bitmap);
                    Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.gray2);
                    ivPlace.setImageDrawable(tint_drawable);
                }
            });

            // The first area entry is dropped, and the rest form a breadcrumb: labels with a 16dp
            // arrow between neighbours and 5dp margins on each side. For example, three remaining
            // areas give five views: label, arrow, label, arrow, label.
            List<Tool.AreaGroup> currentAreaGroup = Tool.getCurAreaGroup();
            if (currentAreaGroup.size() > 0) {
                currentAreaGroup.remove(0);
            }
            llBottomArea.removeAllViews();
            for (int i = 0; i < currentAreaGroup.size(); i++) {
                Tool.AreaGroup areaGroup = currentAreaGroup.get(i);
                TextView tv_area_name = new TextView(this);
                tv_area_name.setText(areaGroup.getLabel());
                tv_area_name.setTextSize(SkbApp.style.fontsize(30, false));
                tv_area_name.setTextColor(Style.gray2);
                llBottomArea.addView(tv_area_name);
                if (i != currentAreaGroup.size() - 1) {
                    ImageView iv_arrow_space = new ImageView(this);
                    int length = DensityUtil.dp2px(this, 16);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, length);
                    params.leftMargin = DensityUtil.dp2px(this, 5);
                    params.rightMargin = DensityUtil.dp2px(this, 5);
                    iv_arrow_space.setLayoutParams(params);
                    iv_arrow_space.setImageResource(R.drawable.arrow_r);
                    llBottomArea.addView(iv_arrow_space);
                }
            }

            // Set only after all views are bound, then any pending passive command runs.
            dataIsBinded = true;
            passivecmd();

        }
    }

    /**
     * Posts the current group, subject, all extend keys and nextaction to the unit's "submit"
     * action, with the loading view shown. The field names are used exactly as the request map
     * spells them.
     */
    private void submitSubject() {
        Map<String, Object> map = new HashMap<>();
        map.put("subjectgroup", subjectgroupKey);
        map.put("subejct", subjectKey);
        map.put("subejct_extend", subExKeys);
        map.put("nextaction", nextaction);
        JSONObject jsonObject = new JSONObject(map);
        loading.start();
        Api api = new Api(unit.unitKey, "submit", jsonObject.toJSONString(), new ApiCallBack() {
            @Override
            public void onResponse(String success_result, boolean dp_isupdated) {
                // finish() is guarded so that a failure while closing the loading view does not
                // stop the response from being handled.
                try {
                    if (loading.isShow()) loading.finish();
                } catch (Exception e) {
                    LogUtil.e("user Subject loading.finish error");
                }
                JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
                String status = JsonUtil.getJsonData(jsonObject, "rt.s");
                // Only a string status of "true" counts as success. The cmd_next from the response
                // then runs, and on any other status the user stays on this screen.
                if ("true".equals(status)) {
                    LogUtil.e("选择科目成功,success_result=" + success_result);
                    String cmmType = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.cmdType");
                    String param = JsonUtil.getJsonData(jsonObject, "rt.d.cmd_next.param");
                    Pdu.cmd.run(UserSubjectActivity.this, cmmType, param);
                } else {
                    LogUtil.e("选择科目失败,success_result=" + success_result);
                }
            }

            @Override
            public void onError(String failed_result) {
                loading.finish();
                LogUtil.e("选择科目失败,failed_result=" + failed_result);

            }
        }, this);

        api.request();

    }

    private void initSubExKeys() {
        // Copies entry i of the setting's subject_extend array into slot i. Slots past the end of
        // the array keep their values, and nothing is copied when the setting or the array is
        // missing.
        JSONObject setting_jsonobject = JsonUtil.toJSONObject(setting);
        if (setting_jsonobject != null) {
            JSONArray jsonArray = setting_jsonobject.getJSONArray("subject_extend");
            for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                subExKeys[i] = jsonArray.getString(i);
            }
        }
    }

    /**
     * A subtitle changes only when an option key matches the chosen key. Otherwise it keeps its
     * earlier value, normally lable_no_extend from the last reset. A null subExKeys[i] matches
     * no option.
     */
    private void setSubExSubtitle() {
        if (subjectExtendModel == null || subjectExtendModel.subject_extend == null) {
        } else {
            for (int i = 0; i < subjectExtendModel.subject_extend.size(); i++) {
                SubjectExtendModel.SubjectExtendBean subjectExtendBean = subjectExtendModel.subject_extend.get(i);
                // The category index i is also the index into subExKeys, the same index that
                // parentPosition holds for option clicks.
                for (int j = 0; j < subjectExtendBean.options.size(); j++) {
                    SubjectExtendModel.SubjectExtendBean.OptionsBean optionsBean = subjectExtendBean.options.get(j);
                    LogUtil.i("j=" + j + ",subExKeys[i]=" + subExKeys[i] + ",optionsBean.key=" + optionsBean.key);
                    if (subExKeys[i] != null && subExKeys[i].equals(optionsBean.key)) {
                        subExSubtitle[i] = optionsBean.label;
                    }
                }
            }
        }
    }

    /**
     * Keeps, in order, only the subjects whose area equals the key of any current area group.
     * Subjects with an empty area are dropped. For example, areas [a, b] and subjects with areas
     * a, c and empty keep only the first subject. Nothing is filtered when there are no area
     * groups or no subjects.
     */
    private void initAreaSub(SubjectModel subjectModel) {
        List<Tool.AreaGroup> currentAreaGroup = Tool.getCurAreaGroup();
        if (currentAreaGroup.size() > 0 && subjectModel.subject != null && subjectModel.subject.size() > 0) {
            List<SubjectBean> newList = new ArrayList<>();
            for (int i = 0; i < subjectModel.subject.size(); i++) {
                for (Tool.AreaGroup areaKey : currentAreaGroup) {
                    SubjectBean subjectBean = subjectModel.subject.get(i);
                    if (subjectBean.area == null || TextUtils.isEmpty(subjectBean.area)) {

                    } else {
                        if (areaKey.getKey().equals(subjectBean.area)) {
                            newList.add(subjectBean);
                            break;
                        }
                    }
                }
            }
            subjectModel.subject.clear();
            subjectModel.subject.addAll(newList);
        }

    }

    /**
     * Picks this group's entry from the extend map and wraps it as {"subject_extend": ...} so that
     * it parses into SubjectExtendModel. With no map, the wrapper is empty and the model has no
     * categories. The labels and the subject model are then rebuilt from the new model.
     */
    private void refreshSubExAndSub() {
        //subExtend
        Map<String, Object> subject_extend_map = JsonUtil.toJSONObject(subject_extend, Map.class);
        Map<String, Object> map = new HashMap<>();
        if (subject_extend_map != null) {
            map.put("subject_extend", subject_extend_map.get(subjectgroupKey));
        }
        JSONObject jsonObject = new JSONObject(map);
        String json = jsonObject.toJSONString();
        subjectExtendModel = JsonUtil.toJSONObject(json, SubjectExtendModel.class);
        setSubExSubtitle();
        //sub
        refreshSub(subExKeys);
    }

    /**
     * Builds {"subject": subjects of the current group} from the raw map, parses it into a model,
     * and applies the area filter.
     */
    private SubjectModel genSubjectModel() {
        //subject
        Map<String, Object> subject_map = JsonUtil.toJSONObject(subject, Map.class);
        Map<String, Object> subjectWrapper = new HashMap<>();

        subjectWrapper.put("subject", subject_map.get(subjectgroupKey));
        JSONObject subjectWrapperJson = new JSONObject(subjectWrapper);
        String json = subjectWrapperJson.toJSONString();
        SubjectModel subjectModel = JsonUtil.toJSONObject(json, SubjectModel.class);
        //按区域筛选科目
        initAreaSub(subjectModel);
        return subjectModel;
    }

    /**
     * Filters a fresh subject model by the chosen extend keys. For each category, fieldorder
     * indexes both the key array and each subject's extend list. Because option clicks store keys
     * by the category's list index, both indexes must agree for a choice to filter.
     */
    private void refreshSub(String[] key) {
        //每次生成新的subjectModel父子item都是新对象
        subjectModel = genSubjectModel();
        if (subjectExtendModel == null || subjectExtendModel.subject_extend == null) {
        } else {

            for (int i = 0; i < subjectExtendModel.subject_extend.size(); i++) {
                SubjectExtendModel.SubjectExtendBean subjectExtendBean = subjectExtendModel.subject_extend.get(i);
                int fieldorder = subjectExtendBean.fieldorder;

                for (int j = 0; j < subjectModel.subject.size(); j++) {
                    // An empty chosen key means no filter for this category, so the whole pass is
                    // skipped.
                    if (TextUtils.isEmpty(key[fieldorder])) {
                        break;
                    } else {
                        SubjectBean subjectBean = subjectModel.subject.get(j);
                        // A subject with an empty value at this position is kept whatever is
                        // chosen. For example, with key "b": a subject with "b" is kept, one with
                        // "c" is removed, and one with "" is kept.
                        if (TextUtils.isEmpty(subjectBean.extend.get(fieldorder))) {
                        } else {
                            if (!key[fieldorder].equals(subjectBean.extend.get(fieldorder))) {
                                // j-- makes up for the removal, so the next subject, now at index
                                // j, is not skipped.
                                subjectModel.subject.remove(j--);
                            } else {
                                if (subjectBean.child == null) {
                                } else {
                                    for (int k = 0; k < subjectBean.child.size(); k++) {
                                        SubjectBean childSubjectBean = subjectBean.child.get(k);
                                        // In a matching parent, only children whose value equals
                                        // the key stay. A child with an empty value does not equal
                                        // a non-empty key, so it is removed too.
                                        if (!key[fieldorder].equals(childSubjectBean.extend.get(fieldorder))) {
                                            subjectBean.child.remove(k--);
                                        }
                                    }


                                }
                            }

                        }
                    }

                }


            }
            // The empty-state label is only updated when extend categories exist. Otherwise it
            // keeps its old visibility.
            if (subjectModel.subject.size() > 0) {
                this.tvDataNull.setVisibility(View.GONE);
            } else {
                this.tvDataNull.setVisibility(View.VISIBLE);
            }
        }


    }

    private ArrayList<MultiItemEntity> generateSubjectData() {
        // Reset first, so -1 remains when no child matches subjectKey.
        subGroupExpandPos = -1;
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        if (subjectModel == null || subjectModel.subject == null) {
        } else {
            int lv0Count = subjectModel.subject.size();

            for (int i = 0; i < lv0Count; i++) {
                SubjectBean subjectBean = subjectModel.subject.get(i);
                if (subjectKey.equals(subjectBean.key)) {
                    subjectBean.isSelected = true;
                } else {
                    subjectBean.isSelected = false;
                }
                if (subject_process_map == null) {
                    subjectBean.process = 0;
                } else {
                    JSONObject subject_process_value = (JSONObject) subject_process_map.get(subjectBean.key);
                    if (subject_process_value != null) {
                        int done = subject_process_value.getIntValue("done");
                        // Rounds done/questiontotal to a whole percent by adding 0.5 before
                        // truncating. For example, 1 of 3 gives 33.3 + 0.5, which is 33, and 2 of
                        // 3 gives 66.7 + 0.5, which is 67.
                        subjectBean.process = (int) (done * 1.0f / subjectBean.questiontotal * 100 + 0.5f);
                    } else {
                        subjectBean.process = 0;
                    }
                }

                SubjectLevel0Item lv0 = new SubjectLevel0Item(subjectBean);
                for (int j = 0; j < subjectBean.child.size(); j++) {
                    SubjectBean childSubjectBean = subjectBean.child.get(j);
                    // Each child records its parent's index, which the child-click log reads. The
                    // last child is flagged, and a selected child makes its parent the one to
                    // expand. If several match, the last match wins.
                    childSubjectBean.parentPosition = i;
                    if (j == subjectBean.child.size() - 1) {
                        childSubjectBean.isLastIndex = true;
                    } else {
                        childSubjectBean.isLastIndex = false;
                    }
                    if (subjectKey.equals(childSubjectBean.key)) {
                        childSubjectBean.isSelected = true;
                        subGroupExpandPos = i;
                    } else {
                        childSubjectBean.isSelected = false;
                    }

                    if (subject_process_map == null) {
                        childSubjectBean.process = 0;
                    } else {
                        JSONObject subject_process_child_value = (JSONObject) subject_process_map.get(childSubjectBean.key);
                        if (subject_process_child_value != null) {
                            int done = subject_process_child_value.getIntValue("done");
                            childSubjectBean.process = (int) (done * 1.0f / childSubjectBean.questiontotal * 100 + 0.5f);
                        } else {
                            childSubjectBean.process = 0;
                        }
                    }
                    SubjectLevel1Item lv1 = new SubjectLevel1Item(childSubjectBean);
                    lv0.addSubItem(lv1);
                }
                res.add(lv0);
            }
        }

        return res;
    }

    /**
     * Builds the two-level extend list. Categories with no options are not shown, but the loop
     * index i is still used for the label, the option parentPosition and the subExKeys lookup.
     * This keeps every index in line with subExKeys even when a category is skipped.
     */
    private ArrayList<MultiItemEntity> generateSubjectExtandData() {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        if (subjectExtendModel == null || subjectExtendModel.subject_extend == null) {
        } else {
            int lv0Count = subjectExtendModel.subject_extend.size();
            for (int i = 0; i < lv0Count; i++) {
                SubjectExtendModel.SubjectExtendBean subjectExtendBean = subjectExtendModel.subject_extend.get(i);
                if (subjectExtendBean.options.size() > 0) {
                    subjectExtendBean.subTitle = subExSubtitle[i];
                    SubjectExtendLevel0Item lv0 = new SubjectExtendLevel0Item(subjectExtendBean);
                    for (int j = 0; j < subjectExtendBean.options.size(); j++) {
                        SubjectExtendModel.SubjectExtendBean.OptionsBean optionsBean = subjectExtendBean.options.get(j);
                        optionsBean.parentPosition = i;
                        if (subExKeys[i] != null && subExKeys[i].equals(optionsBean.key)) {
                            optionsBean.isSelected = true;
                        } else {
                            optionsBean.isSelected = false;
                        }
                        SubjectExtendLevel1Item lv1 = new SubjectExtendLevel1Item(optionsBean);
                        lv0.addSubItem(lv1);
                    }
                    res.add(lv0);
                }
            }
        }
        return res;
    }


    @OnClick({R.id.ll_topbar_Left,
            R.id.ll_subject_bottom, R.id.fl_topbar_middle})
    public void onClick(View view) {
        switch (view.getId()) {
            // If the area is unchanged, the left command runs with its own param. If the area bar
            // changed the area, the same command type runs with a generated "reload" click event
            // instead.
            case R.id.ll_topbar_Left:


                String currentAreaKey = Pdu.dp.get("p.user.setting.area");
                if (tempAreaKey.equals(currentAreaKey)) {
                    Pdu.cmd.run(UserSubjectActivity.this, btn_left_cmdType, btn_left_param);
                } else {
                    String param = CommonUtil.genClickEventJson("", null, "reload");
                    Pdu.cmd.run(UserSubjectActivity.this, btn_left_cmdType, param);

                }
                break;
            case R.id.ll_subject_bottom:
                Pdu.cmd.run(UserSubjectActivity.this, area_box_cmdType, area_box_param);
                break;
            case R.id.fl_topbar_middle:
                // Toggles the group popup and flips the arrow between down (arrow_b) and up
                // (arrow_t). The popup opens one pixel below the top bar.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    this.ivTopbarMiddle.setImageDrawable(getResources()
                            .getDrawable(R.drawable.arrow_b));
                } else {
                    popupWindow.showAsDropDown(barLayout, 0, 1);
                    this.ivTopbarMiddle.setImageDrawable(getResources()
                            .getDrawable(R.drawable.arrow_t));
                }
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing is dismissed so its window does not stay attached after the
        // activity is gone.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {

            // When focus returns, no group is chosen, data is bound and there are several groups,
            // the popup opens by itself. The middle toggle stays disabled until a group is picked
            // in the list.
            if (TextUtils.isEmpty(subjectgroupKey) && dataIsBinded) {
                if (subjectGroupModel != null && subjectGroupModel.subjectgroup.size() > 1 && !popupWindow.isShowing()) {
                    flTopbarMiddle.setEnabled(false);
                    popupWindow.showAsDropDown(barLayout, 0, 1);
                    this.ivTopbarMiddle.setImageDrawable(getResources()
                            .getDrawable(R.drawable.arrow_t));
                }
            }
        }


    }

    @Override
    public void reload(String passiveParam) {
        LogUtil.e("当前是" + this.getClass().getName());
        // Runs the whole build again, which ends in onConstructUnitData and new adapters.
        constructUnitData();
    }

    @Override
    public void onBackPressed() {
        // Unlike the left button, the back key always runs the left command with its own param and
        // does not check for an area change.
        Pdu.cmd.run(UserSubjectActivity.this, btn_left_cmdType, btn_left_param);
    }

    private SubjectGroupModel subjectGroupModel;
    private SubjectModel subjectModel;
    private SubjectExtendModel subjectExtendModel;
    /**
     * One slot per extend category, indexed like the category list. An empty or null slot means no
     * choice. subExSubtitle holds the header label for each slot and has the same length.
     */
    private String[] subExKeys = new String[5];
    private String[] subExSubtitle = new String[subExKeys.length];
}
