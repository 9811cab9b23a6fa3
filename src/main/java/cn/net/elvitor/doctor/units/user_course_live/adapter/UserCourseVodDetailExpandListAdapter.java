/*
 * Feeds a two-level course video list to an ExpandableListView: each group is a
 * UserCourseVodDetailBean, and its child list holds ChildBean entries. A group of type 1 is drawn
 * as a playable entry with a progress ring, a cache label and a play button. Any other type is
 * drawn as a header showing an add or subtract circle for its collapsed or expanded state. The
 * constructor reads an icon URL and two subtitle texts from a JSON string once, and every row
 * reuses them. Play button taps on either level go to an optional PlayBtnListener, together with
 * the row positions and the row's current cache label.
 */
package cn.net.elvitor.doctor.units.user_course_live.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.liantigou.pdu.Pdu;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.model.UserCourseVodDetailBean;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.download_my.util.CacheVideoUtil;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.widgets.DonutProgress;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.List;

public class UserCourseVodDetailExpandListAdapter extends BaseExpandableListAdapter {

    /**
     * Held by reference, not copied; setNewData replaces it as a whole, and it may be null.
     */
    private List<UserCourseVodDetailBean> list;
    private Activity activity;
    /**
     * Parsed once from the vod JSON: iconUrl is the play button image, text1 is the subtitle when
     * progress is 0, and text2 is the prefix of the percentage otherwise.
     */
    private String iconUrl, text1, text2;
    /**
     * Stays null until setPlayBtnListener is called; taps are ignored while it is null.
     */
    private PlayBtnListener playBtnListener;

    public UserCourseVodDetailExpandListAdapter(List<UserCourseVodDetailBean> list, Activity activity, String vod) {
        this.list = list;
        this.activity = activity;

        JSONObject vodJsonObj = JsonUtil.toJSONObject(vod);
        iconUrl = JsonUtil.getJsonData(vodJsonObj, "icon");
        // The raw icon value is passed through the app style's iconStr before Glide loads it in
        // each row.
        iconUrl = SkbApp.style.iconStr(iconUrl);
        text1 = JsonUtil.getJsonData(vodJsonObj, "text1");
        text2 = JsonUtil.getJsonData(vodJsonObj, "text2");
    }

    //将字符串更新给参数
    private String genParam(String param, String id) {
        return Pdu.dp.updateNode(param, "options.constructParam.id", id);
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the view stays empty until setNewData supplies
        // data.
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition must index an existing group; a group whose child list is null reports no
        // children.
        List<UserCourseVodDetailBean.ChildBean> child = list.get(groupPosition).child;
        return child == null ? 0 : child.size();
    }

    @Override
    public UserCourseVodDetailBean getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public UserCourseVodDetailBean.ChildBean getChild(int groupPosition, int childPosition) {
        List<UserCourseVodDetailBean.ChildBean> child = list.get(groupPosition).child;
        // Null only for a group without a child list, which getChildrenCount reports as empty, so
        // the list view does not ask for its children.
        return child == null ? null : child.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Builds a group row. Row views are recycled between groups of different types, so each branch
     * below sets the visibility of the dots, the play button and both lines itself; otherwise a
     * state would carry over from whichever row last used the view.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view;
        final ViewHolder holder;
        // First use inflates item_vod_lv0 and stores the looked-up views in a ViewHolder tag, so
        // later binds of the same view skip findViewById.
        if (convertView == null) {
            view = View.inflate(activity, R.layout.item_vod_lv0, null);
            holder = new ViewHolder();
            holder.tv_title = view.findViewById(R.id.tv_title);
            holder.tv_subtitle = view.findViewById(R.id.tv_subtitle);
            holder.tv_cache = view.findViewById(R.id.tv_cache);
            holder.iv_dot = view.findViewById(R.id.iv_dot);
            holder.iv_dot2 = view.findViewById(R.id.iv_dot2);
            holder.ll_dot = view.findViewById(R.id.ll_dot);
            holder.bottom_line = view.findViewById(R.id.bottom_line);
            holder.iv_doexercise = view.findViewById(R.id.iv_doexercise);
            holder.donut_process = view.findViewById(R.id.donut_process);
            holder.fl_exercise = view.findViewById(R.id.fl_exercise);
            holder.underline = view.findViewById(R.id.underline);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        //数据获取
        final UserCourseVodDetailBean vodBean = getGroup(groupPosition);
        // Text sizes and colours come from the app's shared style and are set again on every bind.
        holder.tv_title.setTextSize(SkbApp.style.fontsize(30,false));
        holder.tv_title.setText(vodBean.name);
        holder.tv_subtitle.setTextColor(Style.gray2);
        holder.tv_subtitle.setTextSize(SkbApp.style.fontsize(24,false));
        holder.tv_cache.setTextColor(Style.themeA1);
        holder.tv_cache.setTextSize(SkbApp.style.fontsize(24,false));
        holder.underline.setBackgroundColor(Style.gray4);

        // Type 1 groups are played directly from the group row; any other type is a header that
        // expands to its children.
        if (vodBean.type == 1) {
            //是否缓存
            if (CacheVideoUtil.getInstance().checkVideoCache(String.valueOf(vodBean.folder))==2){
                // Only cache status 2 shows the cached label; every other status clears it, which
                // matters on a recycled view. The label text is also what the play listener
                // receives.
                holder.tv_cache.setText("已缓存");
            }else{
                holder.tv_cache.setText("");
            }

            holder.iv_dot2.setVisibility(View.VISIBLE);
            holder.ll_dot.setVisibility(View.INVISIBLE);
            // Example: with process 0 the subtitle is time, two spaces and text1; with process 45
            // it becomes time, two spaces, a colon, text2 and 45%.
            String text = vodBean.process == 0 ? text1 : (":" + text2 + vodBean.process + "%");
            holder.tv_subtitle.setText(vodBean.time + "  " + text);
            holder.fl_exercise.setVisibility(View.VISIBLE);
            // A round drawable in the theme colour, its size argument of 3dp converted to pixels
            // for the current screen.
            Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
            holder.iv_dot2.setImageDrawable(drawable);
            holder.bottom_line.setVisibility(View.INVISIBLE);
            holder.underline.setVisibility(View.VISIBLE);

            //播放进度
            holder.donut_process.setProgress(vodBean.process);
            holder.donut_process.setFinishedStrokeColor(Style.themeA1);
            //加载图片
            Glide.with(SkbApp.getmContext())
                    .load(iconUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // Glide loads the shared icon asynchronously; when it arrives, it is
                            // tinted gray2 if this entry's play button is used and the theme
                            // colour otherwise.
                            Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                            Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, vodBean.btnPlayIsUsed ? Style.gray2 : Style.themeA1);
                            holder.iv_doexercise.setImageDrawable(tint_drawable);
                        }
                    });
            // A used play button is disabled, and the title turns the theme colour instead of
            // gray1.
            holder.fl_exercise.setEnabled(!vodBean.btnPlayIsUsed);
            if (vodBean.btnPlayIsUsed) {
                holder.tv_title.setTextColor(Style.themeA1);
            } else {
                holder.tv_title.setTextColor(Style.gray1);
            }

            // A new listener on every bind captures this row's groupPosition, so a recycled view
            // never reports the position it had before.
            holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playBtnListener != null){
                        playBtnListener.groupClick(groupPosition,holder.tv_cache.getText().toString());
                    }
                }
            });

        } else {
            // Header branch: hides the play-entry dot and button that a recycled type-1 view may
            // still show, and shows the expand circle instead.
            holder.iv_dot2.setVisibility(View.INVISIBLE);
            holder.ll_dot.setVisibility(View.VISIBLE);
            holder.tv_title.setTextColor(Style.gray1);

            // Headers show number_text in place of time and progress.
            holder.tv_subtitle.setText(vodBean.number_text);
            holder.fl_exercise.setVisibility(View.INVISIBLE);
            if (isExpanded) {
                //展开时显示带减号的圆圈和底线，隐藏分割线
                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.bottom_line.setBackgroundColor(Style.themeA1);
                holder.bottom_line.setVisibility(View.VISIBLE);
                holder.underline.setVisibility(View.GONE);
            } else {
                //收起时显示带加号的圆圈和分割线，隐藏底线
                Drawable drawable = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, Style.themeA1);
                holder.iv_dot.setImageDrawable(tint_drawable);
                holder.bottom_line.setVisibility(View.INVISIBLE);
                holder.underline.setVisibility(View.VISIBLE);
            }
        }

        return view;
    }

    /**
     * Builds a child row from item_vod_lv1 with the same recycling pattern as group rows; children
     * are always drawn as playable entries.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view;
        final ChildViewHolder holder;
        if (convertView == null) {
            view = View.inflate(activity, R.layout.item_vod_lv1, null);
            holder = new ChildViewHolder();
            holder.tv_title = view.findViewById(R.id.tv_title);
            holder.tv_subtitle = view.findViewById(R.id.tv_subtitle);
            holder.tv_cache = view.findViewById(R.id.tv_cache);
            holder.bottom_line = view.findViewById(R.id.bottom_line);
            holder.top_line = view.findViewById(R.id.top_line);
            holder.ll_container = view.findViewById(R.id.fl_container);
            holder.iv_dot = view.findViewById(R.id.iv_dot);
            holder.iv_doexercise = view.findViewById(R.id.iv_doexercise);
            holder.donut_process = view.findViewById(R.id.donut_process);
            holder.fl_exercise = view.findViewById(R.id.fl_exercise);
            holder.underline = view.findViewById(R.id.underline);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChildViewHolder) convertView.getTag();
        }

        //数据获取
        final UserCourseVodDetailBean.ChildBean childBean = getChild(groupPosition, childPosition);

        holder.tv_title.setText(childBean.name);
        holder.tv_title.setTextSize(SkbApp.style.fontsize(30,false));
        //圆点和上方的线为主题色，背景为灰色
        holder.ll_container.setBackgroundColor(Style.gray6);
        // The same 3dp round theme-colour dot as type-1 groups.
        Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3));
        holder.iv_dot.setImageDrawable(drawable);
        holder.top_line.setBackgroundColor(Style.themeA1);

        // The same subtitle rule as groups: process 0 gives text1, and anything else gives a
        // colon, text2 and the percentage.
        String text = childBean.process == 0 ? text1 : (":" + text2 + childBean.process + "%");
        holder.tv_subtitle.setText(childBean.time + "  " + text);
        holder.tv_subtitle.setTextColor(Style.gray2);
        holder.tv_subtitle.setTextSize(SkbApp.style.fontsize(24,false));
        holder.underline.setBackgroundColor(Style.gray4);
        holder.tv_cache.setTextColor(Style.themeA1);
        holder.tv_cache.setTextSize(SkbApp.style.fontsize(24,false));

        //是否缓存
        if (CacheVideoUtil.getInstance().checkVideoCache(String.valueOf(childBean.folder))==2){
            // Status 2 alone shows the cached label; the text is read back when the play button is
            // tapped.
            holder.tv_cache.setText("已缓存");
        }else{
            holder.tv_cache.setText("");
        }

        //播放进度
        holder.donut_process.setProgress(childBean.process);
        holder.donut_process.setFinishedStrokeColor(Style.themeA1);

        //图片加载
        Glide.with(SkbApp.getmContext())
                .load(iconUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    // The icon tint follows childBean.btnPlayIsUsed: gray2 when used, the theme
                    // colour otherwise.
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        Drawable drawable = DrawableUtil.bitmap2drawable(resource);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable, childBean.btnPlayIsUsed ? Style.gray2 : Style.themeA1);
                        holder.iv_doexercise.setImageDrawable(tint_drawable);
                    }
                });
        //若是最后一个child，则隐藏底线和分割线
        if (isLastChild) {
            holder.bottom_line.setVisibility(View.INVISIBLE);
            holder.underline.setVisibility(View.INVISIBLE);
        } else {
            holder.bottom_line.setVisibility(View.VISIBLE);
            holder.bottom_line.setBackgroundColor(Style.themeA1);
            holder.underline.setVisibility(View.VISIBLE);
        }

        // As in group rows, a used play button is disabled and the title switches to the theme
        // colour.
        holder.fl_exercise.setEnabled(!childBean.btnPlayIsUsed);
        if (childBean.btnPlayIsUsed) {
            holder.tv_title.setTextColor(Style.themeA1);
        } else {
            holder.tv_title.setTextColor(Style.gray1);
        }

        // Reports both positions plus the cache label text, captured afresh on each bind because
        // views are recycled.
        holder.fl_exercise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playBtnListener != null){
                    playBtnListener.childClick(groupPosition,childPosition,holder.tv_cache.getText().toString());
                }
            }
        });
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Views of a child row, looked up once per inflated item_vod_lv1 and kept in the view's tag.
     */
    static class ChildViewHolder {
        FrameLayout fl_exercise;
        LinearLayout ll_container;
        TextView tv_title, tv_subtitle,tv_cache;
        View bottom_line, top_line;
        ImageView iv_dot, iv_doexercise;
        DonutProgress donut_process;
        View underline;
    }

    /**
     * Views of a group row from item_vod_lv0; iv_dot2 and ll_dot are the two dot styles the group
     * branches switch between.
     */
    static class ViewHolder {
        TextView tv_title, tv_subtitle,tv_cache;
        View bottom_line;
        ImageView iv_dot, iv_doexercise, iv_dot2;
        LinearLayout ll_dot;
        DonutProgress donut_process;
        FrameLayout fl_exercise;
        View underline;
    }

    /**
     * Swaps in the new list by reference and redraws all rows; null leaves zero groups.
     */
    public void setNewData(List<UserCourseVodDetailBean> newData) {
        list = newData;
        notifyDataSetChanged();
    }

    public void setPlayBtnListener(PlayBtnListener playBtnListener) {
        this.playBtnListener = playBtnListener;
    }

    /**
     * Receives play button taps; cacheStr is the row's cache label text at tap time, which is the
     * cached label for status 2 and empty otherwise.
     */
    public interface PlayBtnListener{
        void groupClick(int groupPosition,String cacheStr);
        void childClick(int groupPosition, int childPosition,String cacheStr);
    }
}
