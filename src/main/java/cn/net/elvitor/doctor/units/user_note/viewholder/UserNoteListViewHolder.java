/*
 * Binds one UserNoteListBean to a row inflated from item_user_note_list. The constructor looks up
 * every child view once and applies fixed colours and font sizes from Style and SkbApp.style. That
 * leaves setData, which the adapter calls each time a row is shown or reused, to set only texts,
 * visibility and images. setData also reads the holder's adapter position to decide whether the
 * top divider is drawn.
 */
package cn.net.elvitor.doctor.units.user_note.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.adapter.GlideCircleTransform;
import cn.net.elvitor.doctor.units.user_note.model.UserNoteListBean;
import cn.net.elvitor.doctor.utils.CommonUtil;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserNoteListViewHolder extends BaseViewHolder<UserNoteListBean> {

    private final TextView tv_question_content;
    private final LinearLayout ll_item_user_note_list;
    private ImageView iv_user_head;
    private TextView tv_user_nick_name;
    private LinearLayout ll_thumbsup_container;
    private ImageView iv_thumbsup;
    private TextView tv_note_time;
    private TextView tv_note_content;
    private final View tv_question_underline_top;
    private final View tv_question_underline;
    private final View tv_question_underline_bottom;
    private TextView tv_thumbsup_sum;
    private LinearLayout ll_note;

    public UserNoteListViewHolder(ViewGroup parent){
        // The super constructor inflates item_user_note_list into parent, and the $() lookups
        // below search that inflated row.
        super(parent,R.layout.item_user_note_list);

        tv_question_content = $(R.id.tv_question_content);
        ll_item_user_note_list = $(R.id.ll_item_user_note_list);
        ll_note = $(R.id.ll_note);
        iv_user_head = $(R.id.iv_user_head);
        tv_user_nick_name = $(R.id.tv_user_nick_name);
        ll_thumbsup_container = $(R.id.ll_thumbsup_container);
        iv_thumbsup = $(R.id.iv_thumbsup);
        tv_thumbsup_sum = $(R.id.tv_thumbsup_sum);
        tv_note_time = $(R.id.tv_note_time);
        tv_note_content = $(R.id.tv_note_content);
        tv_question_underline_top = $(R.id.tv_question_underline_top);
        tv_question_underline = $(R.id.tv_question_underline);
        tv_question_underline_bottom = $(R.id.tv_question_underline_bottom);

        tv_question_underline_top.setBackgroundColor(Style.gray4);
        tv_question_underline.setBackgroundColor(Style.gray4);
        tv_question_underline_bottom.setBackgroundColor(Style.gray4);

        ll_item_user_note_list.setBackgroundColor(Style.white1);
        ll_note.setBackgroundColor(Style.white1);

        tv_note_content.setTextColor(Style.gray1);
        tv_user_nick_name.setTextColor(Style.black1);
        tv_note_time.setTextColor(Style.gray3);

        // Sizes go through SkbApp.style.fontsize as design numbers instead of raw values: 30 for
        // the note body, 28 for the nickname and 24 for time, count and question.
        tv_user_nick_name.setTextSize(SkbApp.style.fontsize(28, false));
        tv_note_time.setTextSize(SkbApp.style.fontsize(24, false));
        tv_thumbsup_sum.setTextSize(SkbApp.style.fontsize(24, false));
        tv_note_content.setTextSize(SkbApp.style.fontsize(30, false));
        tv_question_content.setTextSize(SkbApp.style.fontsize(24, false));

        tv_question_content.setTextColor(Style.gray3);
    }

    @Override
    public void setData(UserNoteListBean data) {

        // Row 0 hides the top divider and every other row shows it. Both branches are needed
        // because holders are recycled: a holder first bound at row 0 and later reused at row 5
        // would otherwise keep the divider hidden.
        if (getAdapterPosition() == 0) {
            tv_question_underline_top.setVisibility(View.GONE);
        } else {
            tv_question_underline_top.setVisibility(View.VISIBLE);
        }

        tv_question_content.setText(data.qc);
        tv_user_nick_name.setText(data.n);
        // Concatenating with an empty string makes sure setText gets text; if up is an int,
        // passing it directly would pick the resource-id overload of setText instead.
        tv_thumbsup_sum.setText(data.up+"");
        tv_note_time.setText(data.d);
        tv_note_content.setText(data.nc);
        String headUrl = data.p;
        // p is loaded into iv_user_head with GlideCircleTransform, so the picture is cropped
        // round. A new into() on the same view replaces the earlier Glide request, which keeps
        // recycled rows from showing a previous row's image.
        Glide.with(SkbApp.getmContext()).load(headUrl).transform(new GlideCircleTransform(iv_user_head.getContext())).into(iv_user_head);

        // The like area and time are made visible on every bind so that a recycled row never keeps
        // an earlier hidden state.
        ll_thumbsup_container.setVisibility(View.VISIBLE);
        tv_note_time.setVisibility(View.VISIBLE);
        tv_note_time.setText(data.d);
        tv_note_content.setText(data.nc);
        tv_thumbsup_sum.setText(data.up+"");
        tv_thumbsup_sum.setTextColor(Style.gray2);
        // The thumbs-up icon is found by name through SkbApp.style.icon and tinted gray2 by
        // CommonUtil.bindImgWithColor, the same colour as the count beside it.
        String thumbsup_url = SkbApp.style.icon("thumbsup");
        CommonUtil.bindImgWithColor(thumbsup_url, Style.gray2, iv_thumbsup);
    }
}
