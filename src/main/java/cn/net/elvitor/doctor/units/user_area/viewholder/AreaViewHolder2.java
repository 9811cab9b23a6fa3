/*
 * Renders one GroupsBean as an optional title above a tag cloud of its area labels, and keeps the
 * screen's choice in static fields: UserAreaActivity.curAreaKey and selectedNum, plus
 * SkbApp.area3_lastPosition, the list row that last held a selection. setAdapter and setTitleRight
 * must be called before setData, because binding and tapping both use the outer adapter and may
 * enable titleRight. On bind, the tag whose key matches curAreaKey is preselected. On tap, the row
 * that held the earlier selection is refreshed and the stored key is updated.
 */
package cn.net.elvitor.doctor.units.user_area.viewholder;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_area.model.GroupsBean;
import cn.net.elvitor.doctor.units.user_area.page.UserAreaActivity;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.LogUtil;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.Set;

public class AreaViewHolder2 extends BaseViewHolder<GroupsBean> {

    private TagFlowLayout id_flowlayout;
    private TextView tv_title_area_2;
    private RecyclerArrayAdapter<GroupsBean> adapter;
    private TagAdapter<String> mAdapter;
    private TextView titleRight;

    public void setTitleRight(TextView titleRight) {
        this.titleRight = titleRight;
    }

    public AreaViewHolder2(ViewGroup parent) {
        super(parent, R.layout.item_area_2);
        tv_title_area_2 = $(R.id.tv_title_area_2);
        id_flowlayout = $(R.id.id_flowlayout);
    }


    /**
     * @param groupsBean 当前Item关联的数据
     */
    @Override
    public void setData(final GroupsBean groupsBean) {
        Log.i("ViewHolder", "position" + getDataPosition());
        // A missing or empty label hides the title with GONE, so it takes no space.
        if (groupsBean.label != null && !TextUtils.isEmpty(groupsBean.label)){
            tv_title_area_2.setText(groupsBean.label);
            tv_title_area_2.setVisibility(View.VISIBLE);
        }else {
            tv_title_area_2.setVisibility(View.GONE);
        }
        tv_title_area_2.setTextColor(Style.gray2);
        tv_title_area_2.setTextSize(SkbApp.style.fontsize(28, false));
        final LayoutInflater mInflater = LayoutInflater.from(SkbApp.getmContext());
        String[] mVals = genTextArray(groupsBean);
        // A new TagAdapter is made on every bind, so the tag views are rebuilt from this group's
        // labels. mAdapter is kept so that the preselection below can be applied to it.
        id_flowlayout.setAdapter(mAdapter = new TagAdapter<String>(mVals) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_flowlayout_tv,
                        id_flowlayout, false);
                tv.setText(s);
                tv.setTextSize(SkbApp.style.fontsize(28, false));
                // The colour list gives the tag text one colour when unchecked and another when
                // checked, so the text colour follows the tag's selection.
                ColorStateList colorStateList=DrawableUtil.createColorStateListChecked(Style.gray1,Style.themeA1);
                tv.setTextColor(colorStateList);
                return tv;
            }
        });
        // Example: areas keyed a, b, c with curAreaKey "b" give index 1, so tag 1 is selected and
        // selectedNum becomes 1. If no key matches, the result is -1 and nothing is preselected.
        int index =getAreaIndex(groupsBean,UserAreaActivity.curAreaKey);
        if (index != -1) {
            UserAreaActivity.selectedNum=1;
            mAdapter.setSelectedList(index);
        }
        Set<Integer> selectedList = id_flowlayout.getSelectedList();
        // This bind only ever enables the title button and never disables it.
        if (selectedList.size()>0){
            titleRight.setEnabled(true);
        }

        id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // pos is this group's row in the outer list. Notifying the old row makes it
                // rebind. curAreaKey is updated below when a tag is selected, so in that case the
                // old row's rebind finds no matching key and shows no selection.
                int pos = adapter.getPosition(groupsBean);
                LogUtil.e("pos=" + pos + ",last_position=" + SkbApp.area3_lastPosition);
                if (SkbApp.area3_lastPosition != pos&&SkbApp.area3_lastPosition != -1) {
                    adapter.notifyItemChanged(SkbApp.area3_lastPosition);
                }
                SkbApp.area3_lastPosition = pos;
                Set<Integer> selectedList = id_flowlayout.getSelectedList();
                // selectedNum mirrors how many tags in this row are currently selected.
                UserAreaActivity.selectedNum = selectedList.size();
                if (UserAreaActivity.selectedNum > 0) {
                    titleRight.setEnabled(true);
                    // The key is taken by the tapped tag's position, which lines up with areas
                    // because genTextArray builds the labels in the same index order.
                    UserAreaActivity.curAreaKey = groupsBean.areas.get(position).key;
                } else {
                    // "-1" marks that no area is chosen. The title button is disabled only when
                    // cityKey is also "-1", so a chosen city alone keeps it enabled.
                    UserAreaActivity.curAreaKey = "-1";
                    if ("-1".equals(UserAreaActivity.cityKey)) {
                        titleRight.setEnabled(false);
                    }
                }
                return true;
            }
        });
    }

    /**
     * Copies each area label in list order, so a tag's position indexes straight into
     * groupsBean.areas. An empty areas list gives an empty array.
     */
    private String[] genTextArray(GroupsBean groupsBean) {
        String[] mVals = new String[groupsBean.areas.size()];
        for (int i = 0; i < groupsBean.areas.size(); i++) {
            mVals[i] = groupsBean.areas.get(i).label;
        }
        return mVals;
    }

    public void setAdapter(RecyclerArrayAdapter<GroupsBean> adapter) {
        this.adapter = adapter;
    }

    /**
     * Returns the index of the first area whose key equals currentAreaKey, or -1 if none does. On
     * a match it also stores this group's outer row in SkbApp.area3_lastPosition, so adapter must
     * already be set. currentAreaKey must be non-null because equals is called on it.
     */
    private int getAreaIndex(GroupsBean groupsBean,String currentAreaKey){
        int result=-1;
        for (int i=0;i<groupsBean.areas.size();i++){
            GroupsBean.AreasBean areasBean=groupsBean.areas.get(i);
            if (currentAreaKey.equals(areasBean.key)) {
                result=i;
                SkbApp.area3_lastPosition = adapter.getPosition(groupsBean);
                break;
            }
        }
        return result;
    }

}
