/*
 * Renders a two-level expandable subject list through BaseMultiItemQuickAdapter: each item's type
 * picks a layout, and convert fills the recycled view for that item. Level-0 rows show a subject's
 * name, subtitle and progress donut. When the subject has children, the donut is hidden and the
 * dot shows the tinted round_sub or round_add drawable, depending on whether the row is expanded.
 * Level-1 rows show a child subject with its own donut and a connecting line that stops at the
 * last child. Colours come from Style and text sizes from SkbApp.style.
 */
package cn.net.elvitor.doctor.units.user_subject.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_subject.model.SubjectLevel0Item;
import cn.net.elvitor.doctor.units.user_subject.model.SubjectLevel1Item;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.widgets.DonutProgress;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SubjectAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private static final String TAG = SubjectAdapter.class.getSimpleName();


    /**
     * Registers one layout for each type constant. Items in data are expected to report one of
     * these two constants as their item type, since convert fills only rows of these types.
     */
    public SubjectAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_subject_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_subject_lv1);
    }

    /**
     * These are the values that items report as their type. They also decide which cast convert
     * applies.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
        // The holder's view type is the item's type, so the casts below assume level-0 rows hold
        // SubjectLevel0Item and level-1 rows hold SubjectLevel1Item. A mismatched item would throw
        // ClassCastException.
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final SubjectLevel0Item lv0 = (SubjectLevel0Item) item;
                // A selected subject's title gets the theme colour, and any other title gets
                // gray1.
                helper.setBackgroundColor(R.id.fl_container, Style.white1)
                        .setText(R.id.title, lv0.subjectBean.name)
                        .setTextColor(R.id.title, lv0.subjectBean.isSelected ? Style.themeA1 : Style.gray1)

                        .setText(R.id.subtitle, lv0.subjectBean.subtitle)
                        .setTextColor(R.id.subtitle, Style.gray3)
                ;

                TextView item1_title = helper.getView(R.id.title);
                // SkbApp.style.fontsize maps the numbers 30, 24, 20 and 14 to the text sizes used
                // on this row. Every call here passes false as the second argument.
                item1_title.setTextSize(SkbApp.style.fontsize(30, false));
                TextView item1_subtitle = helper.getView(R.id.subtitle);
                item1_subtitle.setTextSize(SkbApp.style.fontsize(24, false));

                DonutProgress donut_process = helper.getView(R.id.donut_process);
                donut_process.setProgress(lv0.subjectBean.process);
                donut_process.setTextSize(SkbApp.style.fontsize(20, false));
                donut_process.setSuffixTextSize(SkbApp.style.fontsize(14, false));

                donut_process.setTextColor(Style.themeA1);
                donut_process.setFinishedStrokeColor(Style.themeA1);
                donut_process.setUnfinishedStrokeColor(Style.gray3);

                View top_line = helper.getView(R.id.top_line);
                View bottom_line = helper.getView(R.id.bottom_line);
                ImageView iv_dot = helper.getView(R.id.iv_dot);

                // The top connector is hidden on every level-0 row.
                top_line.setVisibility(View.INVISIBLE);
                // A null list and an empty list both count as a leaf subject, which shows its own
                // progress instead of an expand icon.
                if(lv0.getSubItems()!=null && lv0.getSubItems().size()>0){
                    donut_process.setVisibility(View.INVISIBLE);

                    // A recycled holder may have shown either state before, so each branch sets
                    // both the icon and the bottom line.
                    if (lv0.isExpanded()) {
                        // The drawable is loaded through the app context with no theme and tinted
                        // with themeA1 before it is displayed.
                        Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_sub, null);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                        iv_dot.setImageDrawable(tint_drawable);

                        // While a row is expanded, its bottom line stays visible so it joins the
                        // child rows below.
                        bottom_line.setVisibility(View.VISIBLE);
                    } else {
                        Drawable drawable1 = ResourcesCompat.getDrawable(SkbApp.getmContext().getResources(), R.drawable.round_add, null);
                        Drawable tint_drawable = DrawableUtil.tintDrawable(drawable1, Style.themeA1);
                        iv_dot.setImageDrawable(tint_drawable);

                        bottom_line.setVisibility(View.INVISIBLE);
                    }
                }else{
                    donut_process.setVisibility(View.VISIBLE);

                    bottom_line.setVisibility(View.INVISIBLE);
                    // A leaf row gets a plain round dot, theme-coloured when selected and gray1
                    // otherwise, with 3dp converted to pixels for the screen density.
                    Drawable drawable = DrawableUtil.genRoundDrawable(lv0.subjectBean.isSelected?Style.themeA1:Style.gray1, DensityUtil.dp2px(SkbApp.getmContext(), 3f));//圆角
                    iv_dot.setImageDrawable(drawable);
                }
                break;
            case TYPE_LEVEL_1:
                // Child rows use a gray6 background and a dot that is always theme-coloured,
                // unlike level-0 rows.
                final SubjectLevel1Item lv1 = (SubjectLevel1Item) item;
                helper.setBackgroundColor(R.id.fl_container, Style.gray6)
                        .setText(R.id.subtitle, lv1.childSubjectBean.subtitle)
                        .setTextColor(R.id.subtitle, Style.gray3)

                        .setTextColor(R.id.title, lv1.childSubjectBean.isSelected ? Style.themeA1 : Style.gray1)
                        .setBackgroundColor(R.id.underline, Style.gray4)
                        .setText(R.id.title, lv1.childSubjectBean.name)
                ;

                View underline = helper.getView(R.id.underline);
                View bottom_line2 = helper.getView(R.id.bottom_line);
                ImageView iv_dot2 = helper.getView(R.id.iv_dot);

                Drawable drawable = DrawableUtil.genRoundDrawable(Style.themeA1, DensityUtil.dp2px(SkbApp.getmContext(), 3f));//圆角
                iv_dot2.setImageDrawable(drawable);

                DonutProgress donut_process2 = helper.getView(R.id.donut_process);
                // Unlike level-0 rows, no text sizes are set on this donut; only the progress
                // value and the colours are applied.
                donut_process2.setProgress(lv1.childSubjectBean.process);

                donut_process2.setTextColor(Style.themeA1);
                donut_process2.setFinishedStrokeColor(Style.themeA1);
                donut_process2.setUnfinishedStrokeColor(Style.gray3);

                // isLastIndex hides both the connector and the divider, so the line ends at the
                // final child. The else branch restores them on recycled rows.
                if(lv1.childSubjectBean.isLastIndex){
                    bottom_line2.setVisibility(View.INVISIBLE);
                    underline.setVisibility(View.INVISIBLE);
                }else{
                    bottom_line2.setVisibility(View.VISIBLE);
                    underline.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

}
