/*
 * Renders one live-lesson row in a timeline-style list. The style JSON array passed to the
 * constructor is indexed by the lesson's live_status and supplies that state's colors, icon and
 * status text. The constructor fixes line colors and font sizes once per holder. setData shows the
 * connector lines based on the row's position, then fills in the text, colors, status line and
 * cache label.
 */
package cn.net.elvitor.doctor.units.user_course.viewholder;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.download_my.util.CacheVideoUtil;
import cn.net.elvitor.doctor.units.user_course.model.UserCourseLiveBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;

public class UserCourseLiveViewHolder extends BaseViewHolder<UserCourseLiveBean> {

    private final ImageView ivIcon;
    private final TextView tvTime;
    private final TextView tvTitle;
    private final TextView tvStatus;
    private final TextView tv_cache;
    private final View topLine;
    private final View bottomLine;
    private final View underline;

    /**
     * Parsed once per holder; entry i holds the style for live_status i.
     */
    private final JSONArray styleJsonArr;
    private String iconColor;

    public UserCourseLiveViewHolder(ViewGroup parent, String styleArr) {
        super(parent, R.layout.item_user_course_live);
        styleJsonArr = JsonUtil.toJSONArray(styleArr);
        ivIcon = $(R.id.iv_icon);
        tvTime = $(R.id.tv_time);
        tvTitle = $(R.id.tv_title);
        tvStatus = $(R.id.tv_status);
        tv_cache = $(R.id.tv_cache);
        topLine = $(R.id.top_line);
        bottomLine = $(R.id.bottom_line);
        underline = $(R.id.underline);

        //线条颜色和textview字体颜色前期配置管理
        topLine.setBackgroundColor(Style.gray4);
        bottomLine.setBackgroundColor(Style.gray4);
        underline.setBackgroundColor(Style.gray4);
        tv_cache.setTextColor(Style.themeA1);
        //字号前期配置管理
        tvTime.setTextSize(SkbApp.style.fontsize(24, false));
        tvTitle.setTextSize(SkbApp.style.fontsize(30, false));
        tvStatus.setTextSize(SkbApp.style.fontsize(24, false));
        tv_cache.setTextSize(SkbApp.style.fontsize(24, false));
    }

    @Override
    public void setData(UserCourseLiveBean data) {
        super.setData(data);
        int pos = getAdapterPosition();
        // Connector lines depend on the row's place in the list: with 3 rows, row 0 hides its top
        // line, row 2 hides its bottom line and row 1 shows both; a single row hides both.
        int count = getOwnerAdapter().getItemCount();
        if (count >= 2) {
            if (pos == 0) {
                topLine.setVisibility(View.INVISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            } else if (pos == count - 1) {
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.INVISIBLE);
            } else {
                topLine.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.VISIBLE);
            }

        } else {
            topLine.setVisibility(View.INVISIBLE);
            bottomLine.setVisibility(View.INVISIBLE);
        }
        // live_status is used directly as the array index, so a status outside the array's range
        // fails here.
        JSONObject styleJsonObj = styleJsonArr.getJSONObject(data.live_status);
        String color1 = styleJsonObj.getString("color1");
        // Each color passes through Pdu.dp.str before Color.parseColor, which throws
        // IllegalArgumentException on any string it cannot parse.
        color1 = Pdu.dp.str(color1);
        String color2 = styleJsonObj.getString("color2");
        color2 = Pdu.dp.str(color2);
        String color3 = styleJsonObj.getString("color3");
        color3 = Pdu.dp.str(color3);
        iconColor = styleJsonObj.getString("icon_color");
        iconColor = Pdu.dp.str(iconColor);

        String icon = styleJsonObj.getString("icon");
        icon = SkbApp.style.iconStr(icon);

        CommonUtil.bindImgWithColor(icon, Color.parseColor(iconColor), ivIcon);
        tvTime.setTextColor(Color.parseColor(color1));
        tvTitle.setTextColor(Color.parseColor(color2));
        tvStatus.setTextColor(Color.parseColor(color3));
        tvTime.setText(data.time);
        tvTitle.setText(data.title);
        // Status 3 shows vod_time followed by text1 if there is no progress yet; otherwise it
        // shows text2 and the percentage, for example vod_lastaction 40 gives "<vod_time>
        // <text2>:40%".
        if (3 == data.live_status) {
            String text1 = styleJsonObj.getString("text1");
            String text2 = styleJsonObj.getString("text2");
            if (data.vod_lastaction > 0) {
                tvStatus.setText(data.vod_time + "  " + text2+":"+data.vod_lastaction + "%");
            }else{
                tvStatus.setText(data.vod_time + "  " + text1);
            }
        } else {
            String text1 = styleJsonObj.getString("text1");
            tvStatus.setText(text1);
        }

        // Only a check result of 2 shows the 已缓存 label; any other result clears the text, which
        // also removes a label left behind by a recycled row.
        if(CacheVideoUtil.getInstance().checkVideoCache(data.folder) == 2){
            tv_cache.setText("已缓存");
        }else{
            tv_cache.setText("");
        }

    }

}
