/*
 * Shows each element of a JSONArray as one row of gray text in a RecyclerView, using the
 * item_prompt layout. The row count follows the array size, and each row's text is that element
 * converted to a string.
 */
package cn.net.elvitor.doctor.units.user_order_details.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.Style;

import com.alibaba.fastjson.JSONArray;

/**
 * 订单详情页各种提示 Adapter
 *
 */

public class PromptAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;

    /**
     * Source of the rows; null gives an empty list.
     */
    private JSONArray js;

    private LayoutInflater mLayoutInflater;

    /**
     * Holds the most recently bound holder; it is only read inside onBindViewHolder.
     */
    private ListViewHolder holder;

    public PromptAdapter(Context con, JSONArray js) {
        this.mContext = con;
        this.js = js;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the row's layout params apply, while attachToRoot is false
        // because RecyclerView adds the view itself.
        View view = mLayoutInflater.inflate(R.layout.item_prompt, parent, false);
        return new ListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
                holder = (ListViewHolder) vh;
                holder.customText.setTextColor(Style.gray2);
                // Row n shows element n as a string, so position 0 shows the array's first entry.
                holder.customText.setText(js.getString(position));
    }

    @Override
    public int getItemCount() {
        return js != null ? js.size() : 0;
    }


    class ListViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv)
        TextView customText;

        public ListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
