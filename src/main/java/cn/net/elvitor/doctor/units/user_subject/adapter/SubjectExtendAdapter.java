/*
 * Shows a two-level list of extra subject fields. Each level-0 row is a field with a subtitle and
 * an arrow, and each level-1 row is one option, marked with a tinted checkmark when selected.
 * Tapping a level-0 row toggles it between expanded and collapsed through the base adapter's
 * expand and collapse. The constructor picks a layout for each item type and convert fills each
 * recycled view. The checkmark icon is looked up once per adapter from SkbApp.style.
 */
package cn.net.elvitor.doctor.units.user_subject.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_subject.model.SubjectExtendLevel0Item;
import cn.net.elvitor.doctor.units.user_subject.model.SubjectExtendLevel1Item;
import cn.net.elvitor.doctor.units.user_subject.page.UserSubjectActivity;
import cn.net.elvitor.doctor.utils.CommonUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class SubjectExtendAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private static final String TAG = SubjectExtendAdapter.class.getSimpleName();


    public SubjectExtendAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_subject_extend_lv0);
        addItemType(TYPE_LEVEL_1, R.layout.item_subject_extend_lv1);
        // This runs after the field initializer for checkmark_icon, because instance initializers
        // execute right after super(data). The icon looked up here therefore replaces the empty
        // default.
        checkmark_icon = SkbApp.style.icon("checkmark");
    }

    private String checkmark_icon = "";

    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;


    private UserSubjectActivity activity;
    public void setActivity(UserSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final SubjectExtendLevel0Item lv0 = (SubjectExtendLevel0Item) item;
                helper.setBackgroundColor(R.id.fl_container, Style.white1)
                        .setText(R.id.title, lv0.subjectExtendBean.fieldname)
                        .setTextColor(R.id.title, Style.gray2)

                        .setText(R.id.subtitle, lv0.subjectExtendBean.subTitle)
                        .setTextColor(R.id.subtitle, Style.gray1)

                        .setImageResource(R.id.iv, lv0.isExpanded() ?  R.drawable.arrow_b : R.drawable.arrow_r)
                ;

                TextView item1_title = helper.getView(R.id.title);
                item1_title.setTextSize(SkbApp.style.fontsize(30, false));
                TextView item1_subtitle = helper.getView(R.id.subtitle);
                item1_subtitle.setTextSize(SkbApp.style.fontsize(28, false));

                // A new listener is attached on every bind and replaces the old one on a recycled
                // row, so it always refers to the current lv0. The position is read when the click
                // happens, because expand and collapse insert and remove child rows and shift
                // positions.
                helper.itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int pos = helper.getAdapterPosition();
                        Log.d(TAG, "Level 0 item pos: " + pos);
                        // The choice depends on lv0's current expanded state, so each tap flips
                        // it.
                        if (lv0.isExpanded()) {
                            collapse(pos,false);
                        } else {
                            expand(pos,false);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                final SubjectExtendLevel1Item lv1 = (SubjectExtendLevel1Item) item;
                helper.setBackgroundColor(R.id.fl_container, Style.gray6)
                        .setText(R.id.title, lv1.optionsBean.label)
                        .setTextColor(R.id.title,  lv1.optionsBean.isSelected ? Style.themeA1 : Style.gray1)
                        .setBackgroundColor(R.id.underline, Style.gray4)
                ;

                TextView item2_title = helper.getView(R.id.title);
                item2_title.setTextSize(SkbApp.style.fontsize(28, false));

                ImageView iv_checkmark = helper.getView(R.id.iv_checkmark);
                // Both branches run so a recycled row does not keep a previous option's checkmark.
                // GONE, rather than INVISIBLE, means an unselected option's checkmark takes no
                // space.
                if(lv1.optionsBean.isSelected){
                    iv_checkmark.setVisibility(View.VISIBLE);
                    CommonUtil.bindImgWithColor(checkmark_icon,Style.themeA1,iv_checkmark);
                }else{
                    iv_checkmark.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

}
