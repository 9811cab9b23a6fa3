/*
 * Screen for reporting an error in one question. initData takes the question id and a JSON
 * description of the screen, and initView fills in the title, back icon, submit text, checkable
 * reasons and feedback hint from it. Submit starts disabled and is enabled whenever at least one
 * reason is checked or the feedback box holds text; the checkbox listener and the text watcher
 * keep this in sync. Pressing Submit sends the checked reason types and the text through the
 * submit_correction API. The response callback then shows the server's message and closes the
 * screen on success.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.page;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.exer_doexercise.adapter.CorrectionAdapter;
import cn.net.elvitor.doctor.units.exer_doexercise.model.CorrectionBean;
import cn.net.elvitor.doctor.units.exer_doexercise.viewholder.CorrectionViewHolder;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 纠错
 */
public class ErrorCorrectionActivity extends BaseActivity implements ApiCallBack, CorrectionViewHolder.CheckedChangedListener, TextWatcher {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.stl_middle)
    SmartTabLayout stlMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.erv_checkbox)
    EasyRecyclerView ervCheckbox;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.activity_error_correction)
    LinearLayout activityErrorCorrection;
    /**
     * Holds the CorrectionBean rows; their isChecked flags are what both the enable check and the
     * submit step read.
     */
    private CorrectionAdapter correctionAdapter;
    private String qId;
    /**
     * Raw JSON from the correction extra, with keys topbar (title, btn_left.icon, btn_right.text),
     * area_list and area_text.text.
     */
    private String correctionData;

    @Override
    public void initData(Bundle extra) {
        // extra is dereferenced directly, so the activity has to be started with an extras bundle.
        qId = extra.getString("qId");
        correctionData = extra.getString("correction");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_error_correction;
    }

    @Override
    public void initView(Bundle saves, View contentView) {
        ButterKnife.bind(this, contentView);
        //--------------------------------设置统一颜色或大小--------------------------------//
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityErrorCorrection.setBackgroundColor(Style.white1);
        barLayout.setBackgroundColor(Style.white1);
        //顶部标题字体选择器
        ColorStateList colorStateList = DrawableUtil.createColorStateList(Style.themeA1, Style.gray3, Style.gray3);
        tvTopbarRight.setTextColor(colorStateList);
        tvTopbarTitle.setTextColor(Style.gray1);

        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, DensityUtil.dp2px(this, 1));
        ervCheckbox.addItemDecoration(itemDecoration);

        //--------------------------------设置顶部标题栏按钮属性--------------------------------//
        ivTopbarRight.setVisibility(View.GONE);
        tvTopbarRight.setVisibility(View.VISIBLE);
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
        tvTopbarRight.setTextSize(SkbApp.style.fontsize(32, false));
        // Submit begins disabled; the container and its label are always enabled or disabled
        // together.
        llTopbarRight.setEnabled(false);
        tvTopbarRight.setEnabled(false);

        //--------------------------------设置ERV--------------------------------//
        ervCheckbox.setLayoutManager(new LinearLayoutManager(this));
        // Only the first initView creates the adapter; if it already exists, the list is just
        // refreshed.
        if (correctionAdapter == null) {
            correctionAdapter = new CorrectionAdapter(this);
            ervCheckbox.setAdapter(correctionAdapter);
        } else {
            correctionAdapter.notifyDataSetChanged();
        }
        // Registered on every initView so checkbox changes in the rows reach onCheckedChanged.
        correctionAdapter.setCheckedChangedListener(this);
        //--------------------------------设置数据--------------------------------//
        JSONObject correctionJsonObj = JsonUtil.toJSONObject(correctionData);
        // When the correction JSON yields no object, the title, reasons and hint stay unset.
        if (correctionJsonObj != null) {
            // topbar with btn_left and btn_right, and area_text, are read as required keys here;
            // only area_list is optional.
            JSONObject topbarJsonObj = correctionJsonObj.getJSONObject("topbar");
            String title = topbarJsonObj.getString("title");
            tvTopbarTitle.setText(title);
            String leftIcon = topbarJsonObj.getJSONObject("btn_left")
                    .getString("icon");
            leftIcon = SkbApp.style.iconStr(leftIcon);
            CommonUtil.bindImgWithColor(leftIcon, Style.gray2, ivTopbarLeft);
            String rightText = topbarJsonObj.getJSONObject("btn_right")
                    .getString("text");
            tvTopbarRight.setText(rightText);
            JSONArray area_list = correctionJsonObj.getJSONArray("area_list");
            if (area_list != null) {
                // Each area_list element maps onto CorrectionBean's type, text and isChecked
                // fields, and the new list replaces any rows already shown.
                List<CorrectionBean> correctionBeanList = area_list.toJavaList(CorrectionBean.class);
                correctionAdapter.clear();
                correctionAdapter.addAll(correctionBeanList);
            }
            String areaText = correctionJsonObj.getJSONObject("area_text")
                    .getString("text");
            etFeedback.setHint(areaText);
        }
        DensityUtil.dp2px(this, 5);

        //--------------------------------添加监听--------------------------------//
        etFeedback.addTextChangedListener(this);
    }

    @Override
    public void doBusiness() {

    }

    @OnClick({R.id.ll_topbar_Left, R.id.ll_topbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                finish();
                break;
            case R.id.ll_topbar_right:
                // Checked types are collected in row order and joined with commas. With types 2
                // and 5 checked, the builder holds 2,5; with none checked, type is an empty
                // string.
                List<CorrectionBean> allData = correctionAdapter.getAllData();
                StringBuilder builder = new StringBuilder();
                List<Integer> temp = new ArrayList<>();
                //校验勾选结果
                for (int i = 0; i < allData.size(); i++) {
                    CorrectionBean bean = allData.get(i);
                    if (bean.isChecked) {
                        temp.add(bean.type);
                    }
                }
                for (int i = 0; i < temp.size(); i++) {
                    Integer integer = temp.get(i);
                    builder.append(integer).append(",");
                }
                //去除最后一个","
                if (temp.size() > 0) {
                    builder.setLength(builder.length() - 1);
                }

                String type = builder.toString();
                // Payload: the question id as qid, the comma list as type, and the raw feedback
                // text as content.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("qid", qId);
                jsonObject.put("type", type);
                jsonObject.put("content", etFeedback.getText().toString());
                //上传结构
                String param = jsonObject.toJSONString();
                Api api = new Api(unit.unitKey, "submit_correction", param, this,
                        this);
                // loading starts before the request and is finished in both onResponse and
                // onError.
                loading.start();
                api.request();
                break;
        }
    }

    /**
     * Back closes the screen directly, the same as the left top-bar button.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onConstructUnitData(String data, boolean h5_result, String data_type) {
    }

    /**
     * Reads rt.s as the success flag and rt.d.msg as the message. The message is shown either way,
     * but the screen closes only when s is true, so a failed submit keeps the user's input for
     * another try.
     */
    @Override
    public void onResponse(String result, boolean whether_cache) {
        loading.finish();
        JSONObject jsonObj = JsonUtil.toJSONObject(result);
        JSONObject rtObj = jsonObj.getJSONObject("rt");
        boolean success = rtObj.getBooleanValue("s");
        JSONObject dObj = rtObj.getJSONObject("d");
        String message = dObj.getString("msg");
        Alert.open(message);
        if (success) {
            finish();
        }
    }

    /**
     * On error the raw result string is shown and the screen stays open.
     */
    @Override
    public void onError(String result) {
        loading.finish();
        Alert.open(result);
    }

    @Override
    public void reload(String unitData) {

    }

    /**
     * buttonView and isChecked are ignored; the rows' isChecked flags are scanned instead, which
     * lets onTextChanged call this with null as a recheck. Submit is enabled if any row is checked
     * or, failing that, if the feedback box has text.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        List<CorrectionBean> allData = correctionAdapter.getAllData();
        boolean tempResult = false;
        //校验勾选结果
        for (int i = 0; i < allData.size(); i++) {
            CorrectionBean bean = allData.get(i);
            if (bean.isChecked) {
                tempResult = true;
                break;
            }
        }
        if (tempResult) {
            llTopbarRight.setEnabled(true);
            tvTopbarRight.setEnabled(true);

        } else {
            //校验输入框结果
            if (etFeedback.getText().length() > 0) {
                llTopbarRight.setEnabled(true);
                tvTopbarRight.setEnabled(true);
            } else {
                llTopbarRight.setEnabled(false);
                tvTopbarRight.setEnabled(false);
            }
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Non-empty text enables Submit. Empty text falls back to the checked reasons.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (etFeedback.getText().length() > 0) {
            llTopbarRight.setEnabled(true);
            tvTopbarRight.setEnabled(true);
        } else {
            // The null and false arguments are unused, since onCheckedChanged reads only the rows
            // and the text.
            onCheckedChanged(null, false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
