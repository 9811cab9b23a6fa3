/*
 * Shows one note under an exercise question inside a RecyclerArrayAdapter row, and handles the
 * note's two actions: liking another user's note and editing the user's own note. setData fills
 * the row from a NoteBean and decides which of the two actions is enabled. A like click sends a
 * "submit_praise" request whose callback updates the liked bean and refreshes only that row. A
 * click on the content opens WriteNoteActivity for a result. The hosting context must be a
 * BaseUnitActivity, because both the request and the editor launch use its unit.
 */
package cn.net.elvitor.doctor.units.exer_doexercise.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.BaseUnitActivity;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.adapter.GlideCircleTransform;
import cn.net.elvitor.doctor.units.exer_doexercise.model.NoteBean;
import cn.net.elvitor.doctor.units.exer_doexercise.page.WriteNoteActivity;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.HashMap;
import java.util.Map;

public class ExerNoteViewHolder extends BaseViewHolder<NoteBean> {
    private LinearLayout ll_note;
    private ImageView iv_user_head;
    private TextView tv_user_nick_name;
    private LinearLayout ll_thumbsup_container;
    private ImageView iv_thumbsup;
    private TextView tv_thumbsup_sum;
    private TextView tv_note_time;
    private TextView tv_note_content;
    private View note_underline;

    /**
     * qId, the adapter and the placeholder text are fixed for the holder's life; data is replaced
     * on every setData, so click handlers always act on the note bound most recently.
     */
    private String qId;
    private NoteBean data;
    private RecyclerArrayAdapter exerNoteAdapter;
    private String notearea_text_noselfnote;
    private BaseUnitActivity activity;

    public ExerNoteViewHolder(ViewGroup parent, String qId, RecyclerArrayAdapter exerNoteAdapter, String notearea_text_noselfnote) {
        super(parent, R.layout.item_note);
        // Throws ClassCastException if the row is inflated in a context that is not a
        // BaseUnitActivity.
        this.activity = (BaseUnitActivity) getContext();
        this.qId = qId;
        this.exerNoteAdapter = exerNoteAdapter;
        this.notearea_text_noselfnote = notearea_text_noselfnote;
        ll_note = (LinearLayout) $(R.id.ll_note);
        iv_user_head = (ImageView) $(R.id.iv_user_head);
        tv_user_nick_name = (TextView) $(R.id.tv_user_nick_name);
        ll_thumbsup_container = (LinearLayout) $(R.id.ll_thumbsup_container);
        iv_thumbsup = (ImageView) $(R.id.iv_thumbsup);
        tv_thumbsup_sum = (TextView) $(R.id.tv_thumbsup_sum);
        tv_note_time = (TextView) $(R.id.tv_note_time);
        tv_note_content = (TextView) $(R.id.tv_note_content);
        note_underline = $(R.id.note_underline);

        // Font sizes do not depend on the note, so they are set once here rather than on every
        // bind.
        tv_user_nick_name.setTextSize(SkbApp.style.fontsize(28, false));
        tv_note_time.setTextSize(SkbApp.style.fontsize(24, false));
        tv_thumbsup_sum.setTextSize(SkbApp.style.fontsize(24, false));
        tv_note_content.setTextSize(SkbApp.style.fontsize(30, false));

        // A single listener serves both views and tells them apart by view id in onClick.
        NoteChildWidgetOnClickListener noteChildWidgetOnclick = new NoteChildWidgetOnClickListener();
        ll_thumbsup_container.setOnClickListener(noteChildWidgetOnclick);
        tv_note_content.setOnClickListener(noteChildWidgetOnclick);
    }

    @Override
    public void setData(NoteBean data) {
        this.data = data;
        // A disabled view does not fire clicks, so only one action is live per row: other users'
        // notes can be liked, and the user's own note can be edited.
        if (!data.isSelf) {//他人的笔记
            tv_note_content.setEnabled(false);//不可编辑笔记
            ll_thumbsup_container.setEnabled(true);//可点赞
        } else {
            tv_note_content.setEnabled(true);//可编辑笔记
            ll_thumbsup_container.setEnabled(false);
        }
        // Colours are reset on every bind because a recycled holder may still carry the grey
        // placeholder colour from an earlier empty note.
        ll_note.setBackgroundColor(Style.white1);
        tv_note_content.setTextColor(Style.gray2);
        tv_user_nick_name.setTextColor(Style.black1);
        tv_note_time.setTextColor(Style.gray3);
        if (data.isEnd) {
            note_underline.setVisibility(View.GONE);
        } else {
            note_underline.setVisibility(View.VISIBLE);
            note_underline.setBackgroundColor(Style.gray4);
        }
        tv_user_nick_name.setText(data.n);
        // Concatenating with an empty string makes a String, so setText does not treat the number
        // as a resource id.
        tv_thumbsup_sum.setText(data.up + "");
        tv_note_time.setText(data.d);
        tv_note_content.setText(data.c);
        String headImgUrl;
        // Without a picture URL, the style's default head icon is loaded instead.
        if (TextUtils.isEmpty(data.p)) {
            headImgUrl = SkbApp.style.icon("kongtouxiang");
        } else {
            headImgUrl = data.p;
        }
        // Loads through the application context and crops the image to a circle.
        Glide.with(SkbApp.getmContext()).load(headImgUrl).transform(new GlideCircleTransform(iv_user_head.getContext()))
                .into(iv_user_head);
        //id为空时表示没有笔记，显示无笔记提示
        if (!TextUtils.isEmpty(data.id)) {
            // Visibility and text are restored here because the empty-note branch below hides
            // them, and this holder may be reused after such a bind.
            tv_note_content.setTextColor(Style.gray2);
            ll_thumbsup_container.setVisibility(View.VISIBLE);
            tv_note_time.setVisibility(View.VISIBLE);
            tv_note_time.setText(data.d);
            tv_note_content.setText(data.c);
            tv_thumbsup_sum.setText(data.up + "");
            if (data.upd) {//已经点过赞了，按钮高亮显示
                tv_thumbsup_sum.setTextColor(Style.yellow1);
                String thumbsup_active_url = SkbApp.style.icon("thumbsup_active");
                CommonUtil.bindImgWithColor(thumbsup_active_url, Style.yellow1, iv_thumbsup);
            } else {
                tv_thumbsup_sum.setTextColor(Style.gray2);
                String thumbsup_url = SkbApp.style.icon("thumbsup");
                CommonUtil.bindImgWithColor(thumbsup_url, Style.gray2, iv_thumbsup);
            }
        } else {
            // INVISIBLE rather than GONE keeps the space, so an empty-note row keeps the same
            // layout as a filled one.
            ll_thumbsup_container.setVisibility(View.INVISIBLE);
            tv_note_time.setVisibility(View.INVISIBLE);
            tv_note_content.setText(notearea_text_noselfnote);
            tv_note_content.setTextColor(Style.gray4);
        }
    }


    /**
     * Instances play two roles. The one made in the constructor handles clicks. Each like click
     * creates another instance that acts only as the ApiCallBack for that request.
     */
    private class NoteChildWidgetOnClickListener implements View.OnClickListener, ApiCallBack {
        /**
         * Set only on callback instances; it is the note that was liked, not whatever the holder
         * shows when the reply arrives.
         */
        private NoteBean praisedNote;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_thumbsup_container:
                    Map<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put("q_id", qId);
                    paramMap.put("n_id", data.id);
                    String param = new JSONObject(paramMap).toJSONString();
                    // The bean is captured now, so a reply that comes after the holder has been
                    // rebound to another note still updates the note that was liked.
                    NoteChildWidgetOnClickListener praiseCallBack = new NoteChildWidgetOnClickListener();
                    praiseCallBack.praisedNote = data;
                    Api api = new Api(activity.unit.unitKey, "submit_praise", param, praiseCallBack, activity);
                    api.request();
                    break;
                case R.id.tv_note_content:
                    // With no id the content view shows the placeholder text, so an empty string
                    // is sent to the editor instead of that text.
                    String s = TextUtils.isEmpty(data.id) ? "" : tv_note_content.getText().toString().trim();
                    openWriteNoteActivity(qId, s);
                    break;


            }
        }

        @Override
        public void onResponse(String success_result, boolean dp_isupdated) {
            // Expects a reply shaped like {"rt":{"s":true,"d":{"up":5,"upd":true}}}. When s is
            // false, nothing changes.
            JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
            boolean s = rt.getBooleanValue("s");
            if (s) {
                JSONObject d = rt.getJSONObject("d");
                int up = d.getIntValue("up");
                boolean upd = d.getBooleanValue("upd");
                praisedNote.up = up;
                praisedNote.upd = upd;
                // getPosition counts only data items, while notifyItemChanged needs the
                // RecyclerView position, which includes headers. For example, item 2 with 1 header
                // refreshes row 3. A negative position means the bean is no longer in the adapter.
                int position = exerNoteAdapter.getPosition(praisedNote);
                if (position >= 0) {
                    exerNoteAdapter.notifyItemChanged(position + exerNoteAdapter.getHeaderCount());
                }
            }
        }

        @Override
        public void onError(String failed_result) {
            // A failed like is only logged; the count and icon keep their current state.
            LogUtil.e("点赞failed_result=" + failed_result);
        }
    }


    private void openWriteNoteActivity(String qId, String noteContent) {
        Intent writeNoteIntent = new Intent(activity, WriteNoteActivity.class);
        writeNoteIntent.putExtra("unit", activity.unit);
        writeNoteIntent.putExtra("qId", qId);
        writeNoteIntent.putExtra("noteContent", noteContent);
        // The hosting activity receives the editor's result in onActivityResult under request code
        // 7.
        activity.startActivityForResult(writeNoteIntent, 7);
    }
}
