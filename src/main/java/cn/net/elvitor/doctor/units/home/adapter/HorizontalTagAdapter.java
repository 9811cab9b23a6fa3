/*
 * Shows a horizontal row of menu entries, each an icon loaded from a URL above a name, with every
 * item given the same width worked out once from the screen width. The constructor fixes that
 * width, onBindViewHolder applies it and wires the tap to the listener, and setData swaps the list
 * and redraws all items.
 */
package cn.net.elvitor.doctor.units.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.home.model.HomeMenuNewBean;
import cn.net.elvitor.doctor.utils.DensityUtil;
import cn.net.elvitor.doctor.utils.ScreenUtils;

import com.squareup.picasso.Picasso;

import java.util.List;

public class HorizontalTagAdapter extends RecyclerView.Adapter<HorizontalTagAdapter.ViewHolder> {

    private Activity activity;
    private List<HomeMenuNewBean> list;
    private LayoutInflater mInflater;
    private int itemWidth;

    /**
     * The list must not be null, since its size is read here to pick the width.
     */
    public HorizontalTagAdapter(Context context, List<HomeMenuNewBean> mGridData_all, boolean isOver) {
        activity = (Activity) context;
        list = mGridData_all;
        mInflater = LayoutInflater.from(context);

        // With more than five entries and isOver set the width is screen/5.5, otherwise screen/5.
        // For a 1080 px screen: seven entries with isOver give 196, four entries give 216 either
        // way.
        int screenWidth = ScreenUtils.getScreenWidth();
        itemWidth = isOver ? (int) (screenWidth / 5.5f) : screenWidth / 5;
        itemWidth = list.size() > 5 ? itemWidth : (screenWidth / 5);

    }

    private static final String TAG = "HorizontalTagAdapter";

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = View.inflate(viewGroup.getContext(), R.layout.item_grid_menu, null);
        ViewHolder holder = new ViewHolder(view);

        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        HomeMenuNewBean bean = list.get(position);


        // A new LayoutParams is set on every bind so recycled views get the current itemWidth.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.width = itemWidth;
        viewHolder.ll_container.setLayoutParams(params);

        String text = bean.getName();
        String icon = bean.getIcon();


        viewHolder.mTextView.setText(text);
        viewHolder.mTextView.setTextColor(Style.gray1);
        viewHolder.mTextView.setTextSize(SkbApp.style.fontsize(24, false));

        Picasso.with(activity).load(icon).into(viewHolder.img_item);
        ViewGroup.LayoutParams para;
        para = viewHolder.img_item.getLayoutParams();
        // The icon is forced to 38 dp square whatever the image size.
        para.height = DensityUtil.dp2px(activity.getApplicationContext(), 38);
        para.width = DensityUtil.dp2px(activity.getApplicationContext(), 38);
        viewHolder.img_item.setLayoutParams(para);

        viewHolder.ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setOnItemClickLitener must be called before any item is tapped, since the
                // listener is used without a check; position is the one captured when this row was
                // bound.
                mOnItemClickLitener.onItemClick(view, position);
            }
        });
    }


    public void setData(List<HomeMenuNewBean> mGridData_all) {
        list = mGridData_all;
        // The width computed in the constructor is kept, even if the new list has a different
        // size.
        notifyDataSetChanged();
    }

    public List<HomeMenuNewBean> getList() {
        return list;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public ImageView img_item;
        public LinearLayout ll_container;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextView = (TextView) itemView.findViewById(R.id.text_item);
            img_item = (ImageView) itemView.findViewById(R.id.img_item);
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);

        }
    }


    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }


}
