/*
 * Turns each search key into a TextView tag for a flow layout, coloured gray1.
 */
package cn.net.elvitor.doctor.units.shop_productlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.util.List;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.Style;

/**
 * The search keys (hot or history) as tags of a TagFlowLayout.
 */
public class TagsAdapter extends TagAdapter<String> {
    /**
     * Used only to get a LayoutInflater for each tag.
     */
    private final Context context;

    public TagsAdapter(List<String> datas, Context context) {
        super(datas);
        this.context = context;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // Inflated with attachToRoot false, since the flow layout adds the returned view itself.
        TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_flowlayout_tv, parent, false);
        tv.setText(s);
        tv.setTextColor(Style.gray1);
        return tv;
    }
}
