/*
 * Lets the user edit the note for one question and submit it to the server. initData reads the
 * question id and any existing note text from the launch bundle, and initView styles the top bar
 * and preloads the editor with that text. Tapping the right top-bar button posts the trimmed text
 * through Api, with this activity as the callback. On success the returned note object goes back
 * to the caller with result code 8. On failure an alert is shown and the screen stays open.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.page;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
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
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WriteNoteActivity extends BaseActivity implements ApiCallBack {

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.et_note)
    EditText etNote;
    @BindView(R.id.activity_write_note)
    LinearLayout activityWriteNote;


    /**
     * noteContent prefills the editor, qId is sent back as q_id on save, and back_url is the icon
     * drawn in the left top-bar button.
     */
    private String noteContent;
    private String qId;
    private String back_url;

    @Override
    public void initData(Bundle bundle) {
        qId = bundle.getString("qId");
        noteContent = bundle.getString("noteContent");
        back_url =SkbApp.style.icon("back");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_write_note;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        ButterKnife.bind(this,view);
        //背景颜色
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityWriteNote.setBackgroundColor(Style.gray5);
        barLayout.setBackgroundColor(Style.white1);
        etNote.setBackgroundColor(Style.white1);
        etNote.setTextColor(Style.gray1);
        etNote.setHintTextColor(Style.gray2);



        // The right slot shows the text save button instead of an icon.
        ivTopbarRight.setVisibility(View.GONE);
        tvTopbarRight.setVisibility(View.VISIBLE);


        //大小
        tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36,false));
        tvTopbarRight.setTextSize(SkbApp.style.fontsize(32,false));
        //颜色
        ColorStateList tvTopbarRightColor = DrawableUtil.createColorStateList(Style.themeA1,Style.gray3,Style.gray3);
        // The text color comes from a state list built from the theme color and gray3, so the save
        // label can change color with the view's state.
        tvTopbarRight.setTextColor(tvTopbarRightColor);
        tvTopbarTitle.setTextColor(Style.gray1);



        // Focus is requested before the text is set; when noteContent is absent the editor stays
        // empty and only the hint shows.
        etNote.requestFocus();
        etNote.setText(noteContent);
        etNote.setHint("请添加您的笔记");

        CommonUtil.bindImgWithColor(back_url,Style.gray2,ivTopbarLeft);

        tvTopbarTitle.setText("编写笔记");

        tvTopbarRight.setText("保存");

    }


    @Override
    public void doBusiness() {

    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {

    }

    @Override
    public void reload(String options) {

    }

    @OnClick({R.id.ll_topbar_Left,  R.id.ll_topbar_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_topbar_Left:
                // Closes without calling setResult, so the caller gets a cancelled result and
                // keeps its old note.
                finish();
                break;
            case R.id.ll_topbar_right:
                // The trimmed text is sent as it is; an empty or all-space note is still
                // submitted, as an empty content string.
                String etNoteText = etNote.getText().toString().trim();


                Map<String, Object> paramMap = new HashMap<>();
                paramMap.put("q_id", qId);
                paramMap.put("content", etNoteText);
                // The map becomes a JSON object string, for example {"q_id":"12","content":"abc"},
                // with keys in the map's iteration order.
                String param = new JSONObject(paramMap).toJSONString();
                Api api = new Api(unit.unitKey, "submit_note", param, this, this);
                // The loading indicator started here is stopped by onResponse or onError,
                // whichever runs.
                loading.start();
                api.request();


                break;

        }
    }

    @Override
    public void onResponse(String success_result, boolean isUpdated) {
        if (loading!=null){
            loading.finish();
        }

        LogUtil.i("提交笔记success_result="+success_result);
        // The reply is read as rt.s for the success flag and, on success, rt.d.self for the saved
        // note.
        JSONObject jsonObject = JsonUtil.toJSONObject(success_result);
        JSONObject rt = jsonObject.getJSONObject("rt");
        boolean s = rt.getBooleanValue("s");
        if (s){
            // Reusing the launching Intent keeps its original extras next to the new self JSON
            // string, and result code 8 tells the caller that a note was saved.
            Intent data = getIntent();
            JSONObject dd = rt.getJSONObject("d");
            JSONObject self = dd.getJSONObject("self");
            data.putExtra("self",self.toJSONString());
            setResult(8,data);
            finish();
        }else {
            // A false flag keeps the activity open, so the user can retry with the same text.
            Alert.open("提交失败");
        }

    }

    @Override
    public void onError(String failed_result) {
        loading.finish();
        LogUtil.i("提交笔记failed_result="+failed_result);
        // The raw failure text is shown to the user unchanged.
        Alert.open(failed_result);
    }

    @Override
    public void onBackPressed() {
        // Same as the left button: closes with no result.
        finish();
    }
}
