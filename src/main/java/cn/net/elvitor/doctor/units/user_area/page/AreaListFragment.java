/*
 * Shows a list of area groups in a vertical EasyRecyclerView with thin dividers between rows.
 * setArealistBean must be called before the view is created, because onCreateView adds that list
 * to the adapter. Each AreaViewHolder2 the adapter builds gets the host activity's top-bar right
 * TextView and the adapter itself.
 */
package cn.net.elvitor.doctor.units.user_area.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.units.user_area.model.GroupsBean;
import cn.net.elvitor.doctor.units.user_area.viewholder.AreaViewHolder2;
import cn.net.elvitor.doctor.utils.DensityUtil;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.List;

public class AreaListFragment extends Fragment {
    @BindView(R.id.rv_area_2)
    EasyRecyclerView rvArea2;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    private List<GroupsBean> arealistBean;
    private RecyclerArrayAdapter<GroupsBean> adapter;
    private TextView titleRight;    //右上角按钮

    /**
     * Stores only the reference, and the list is read once in initData.
     */
    public void setArealistBean(List<GroupsBean> arealistBean) {
        this.arealistBean = arealistBean;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_area_list, container, false);
        // Binding must happen before initView, because initView uses rvArea2 and flContainer.
        ButterKnife.bind(this, view);
        initView();
        // Runs after initView, which creates the adapter that initData fills.
        initData();
        return view;
    }

    private void initData() {
        adapter.addAll(this.arealistBean);
    }

    private void initView() {
        //顶部栏右侧
        titleRight = (TextView)getActivity().findViewById(R.id.tv_topbar_right);

        flContainer.setBackgroundColor(Style.gray5);
        //area2
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvArea2.setLayoutManager(layoutManager);
        //divider
        DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, DensityUtil.dp2px(getActivity(), 0.5f), 0 , 0);
        itemDecoration.setDrawLastItem(false);
        rvArea2.addItemDecoration(itemDecoration);

        adapter = new RecyclerArrayAdapter<GroupsBean>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                AreaViewHolder2 areaViewHolder2 = new AreaViewHolder2(parent);
                areaViewHolder2.setTitleRight(titleRight);
                // Inside the anonymous class, adapter refers to the fragment's field. The field is
                // already assigned by the time the view asks for holders.
                areaViewHolder2.setAdapter(adapter);
                return areaViewHolder2;
            }
        };
        rvArea2.setAdapterWithProgress(adapter);
    }
}
