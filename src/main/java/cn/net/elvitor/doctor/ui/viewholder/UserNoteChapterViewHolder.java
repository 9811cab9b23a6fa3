/*
 * Shows one chapter row with the chapter name, a count chosen by the key k, a themed dot,
 * connector lines and a right-hand icon. The constructor fixes k and picks the icon from it once.
 * setData then takes the matching count from data.comprehensive, restyles the views and hides the
 * lower connector and the underline for end nodes. Clicks on the count area are forwarded with the
 * adapter position to the listener, which is read at click time and so may be set after
 * construction.
 */
package cn.net.elvitor.doctor.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.PointBean;
import cn.net.elvitor.doctor.pdu.utils.BaseUnitActivity;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserNoteChapterViewHolder extends BaseViewHolder<PointBean> {

    private final TextView tv_count;
    private final TextView title;
    private final View bottom_line;
    private View top_line;
    private final LinearLayout ll_container;
    private final ImageView iv_dot;
    private final View underline;
    private final ImageView iv_icon;
    private final LinearLayout ll_note_count_area;
    private PointBean data;
    private BaseUnitActivity activity;
    /**
     * Selects which count and which icon the row shows; the handled values are "mynote",
     * "updnote", "wrong" and "favorited".
     */
    private String k;
    private String showlist_url;
    private ERVRightOnItemClickListener ervRightOnItemClickListener;

    public UserNoteChapterViewHolder(ViewGroup parent, Context context, String k) {
        super(parent, R.layout.item_qv_lv1);
        // The Context passed in must be a BaseUnitActivity, or this cast throws
        // ClassCastException.
        activity = (BaseUnitActivity) context;
        this.k = k;
        tv_count = $(R.id.tv_count);
        title = $(R.id.title);
        bottom_line = $(R.id.bottom_line);
        top_line = $(R.id.top_line);
        ll_container = $(R.id.ll_container);
        iv_dot = $(R.id.iv_dot);
        underline = $(R.id.underline);
        iv_icon = $(R.id.iv_icon);
        ll_note_count_area = (LinearLayout) $(R.id.ll_note_count_area);

        //右侧icon点击事件监听
        ll_note_count_area.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Null until setErvRightOnItemClickListener is called; until then, clicks do
                // nothing.
                if (ervRightOnItemClickListener != null) {
                    ervRightOnItemClickListener.rightIconItemERVOnClick(v, getAdapterPosition());
                }
            }
        });

        //设置icon显示的图标
        switch (k) {
            case "mynote":
                showlist_url = SkbApp.style.icon("showlist");
                break;
            case "updnote":
                showlist_url = SkbApp.style.icon("showlist");
                break;
            case "wrong":
                //错题列表不显示icon
                break;
            case "favorited":
                showlist_url = SkbApp.style.icon("doexercise");
                break;
        }
    }

    @Override
    public void setData(PointBean data) {
        this.data = data;
        title.setText(data.name);
        switch (k) {
            case "mynote":
                // Counts become text by appending an empty string, e.g. 5 becomes "5". A key
                // outside the four cases leaves tv_count unchanged.
                tv_count.setText(data.comprehensive.allNoted + "");
                break;
            case "updnote":
                tv_count.setText(data.comprehensive.allUpdnoted + "");
                break;
            case "wrong":
                tv_count.setText(data.comprehensive.allWrong + "");
                break;
            case "favorited":
                tv_count.setText(data.comprehensive.allFavorited + "");
                break;
        }
        //设置相关控件的颜色样式
        Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3f));
        iv_dot.setImageDrawable(drawable);
        ll_container.setBackgroundColor(Style.gray6);
        title.setTextSize(SkbApp.style.fontsize(30, false));
        title.setTextColor(Style.gray1);
        tv_count.setTextColor(Style.themeA1);
        tv_count.setTextSize(SkbApp.style.fontsize(24, false));
        underline.setBackgroundColor(Style.gray4);
        bottom_line.setBackgroundColor(Style.themeA1);
        top_line.setBackgroundColor(Style.themeA1);

        //单独设置icon颜色
        CommonUtil.bindImgWithColor(showlist_url, Style.themeA1, iv_icon);

        //末端节点隐藏连接线和下划线
        if (data.isEnd) {
            bottom_line.setVisibility(View.INVISIBLE);
            underline.setVisibility(View.INVISIBLE);
        } else {
            bottom_line.setVisibility(View.VISIBLE);
            underline.setVisibility(View.VISIBLE);
        }
    }

    public void setErvRightOnItemClickListener(ERVRightOnItemClickListener ervRightOnItemClickListener) {
        this.ervRightOnItemClickListener = ervRightOnItemClickListener;
    }

    public interface ERVRightOnItemClickListener {
        void rightIconItemERVOnClick(View view, int position);
    }

}
