/*
 * Shows a two-pane area picker. The left list holds top-level cities and the right pane holds an
 * AreaListFragment with the chosen city's groups, while a "recent" row can show a sticky group set
 * instead. The unit JSON fills the topbar and the list. A saved area preselects its city; with no
 * saved area, a single Baidu location fix picks one. The choice is kept in the static curAreaKey,
 * cityKey and selectedNum, and the right topbar button submits it to the user_area/submit API.
 */
package cn.net.elvitor.doctor.units.user_area.page;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.user_area.model.AreaListBean;
import cn.net.elvitor.doctor.units.user_area.model.GroupsBean;
import cn.net.elvitor.doctor.units.user_area.model.StickyAreaBean;
import cn.net.elvitor.doctor.units.user_area.viewholder.AreaViewHolder1;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.DrawableUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.List;

/**
 * Setup runs in order: initView wires views and the adapter, doBusiness sets location options
 * before building unit data, and onConstructUnitData then fills the topbar and the list.
 */
public class UserAreaActivity extends BaseActivity {
   @BindView(R.id.iv_topbar_left)
   ImageView ivBack;
   @BindView(R.id.ll_topbar_Left)
   LinearLayout   linearLeft;
   @BindView(R.id.tv_topbar_title)
   TextView       tvTopbarTitle;
   @BindView(R.id.tv_topbar_right)
   TextView       titleRight;
   @BindView(R.id.ll_topbar_right)
   LinearLayout   linearRight;
   @BindView(R.id.bar_layout)
   RelativeLayout titleBg;
   @BindView(R.id.rv_area1)
   EasyRecyclerView rvArea1;
   @BindView(R.id.activity_user_area)
   LinearLayout     activityUserArea;
   @BindView(R.id.fl_list_right)
   FrameLayout      fl_list_right;
   @BindView(R.id.fl_list_left)
   LinearLayout flListLeft;
   @BindView(R.id.tv_recently)
   TextView tvRecently;
   @BindView(R.id.recentyl_underline)
   View recentylUnderline;
   @BindView(R.id.topbar_underline)
   View topbarUnderline;
   @BindView(R.id.iv_topbar_right)
   ImageView      ivTopbarRight;

   /**
    * Holds the same AreaListBean objects as areaListBeen once addAll has run, so isSelected flags
    * set through either one show in the list.
    */
   private RecyclerArrayAdapter<AreaListBean> adapter;
   private List<AreaListBean>                 areaListBeen;//区域列表
   private LinearLayoutManager layoutManager;
   private StickyAreaBean      stickyAreaBean;
   /**
    * Index of the highlighted row in the left list. It stays 0 until a saved area, a location
    * result or a click changes it, so the first click clears row 0's flag.
    */
   private int tempPosition = 0;//记录item的位置，在单击item时更改
   private String nextaction;

   /**
    * Created in initView and stopped after the first location result and again in onDestroy.
    */
   public LocationClient     mLocationClient = null;
   private MyLocationListener myLocationListener;
   /**
    * Static, so the value outlives this screen and is readable from elsewhere. setCurrentFragment
    * rewrites it on each pane change.
    */
   public static String curAreaKey = "-1"; //当前的地区key ,用来返回用户选择的地区,
   public static String cityKey = "-1"; //当前城市的ID key。
   /**
    * This class only writes 0 here. sendReqSelectArea sends curAreaKey only when the value is
    * above 0, and otherwise sends cityKey.
    */
   public static int selectedNum = -1;//标记选中第几排的地区列表，做为是否显示当前城市的附属标记
   private String btn_left_cmdType, btn_left_param;//topbar返回时执行的回退命令所需参数
   @Override
   public int bindLayout() {
      return R.layout.activity_user_area;
   }

   @Override
   public void initView(Bundle savedInstanceState, View rootView) {
      ButterKnife.bind(this, rootView);
      // The application context is used so the location client does not hold this activity.
      mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
      //声明定位回调监听器
      if (myLocationListener == null) {
         myLocationListener = new MyLocationListener();
      }
      mLocationClient.registerLocationListener(myLocationListener);    //注册监听函数
      tvTopbarTitle.setVisibility(View.VISIBLE);//标题
      linearRight.setVisibility(View.VISIBLE);
      titleRight.setVisibility(View.VISIBLE);
      ivTopbarRight.setVisibility(View.GONE);
      //初始化
      layoutManager = new LinearLayoutManager(UserAreaActivity.this);
      rvArea1.setLayoutManager(layoutManager);
      // Every row uses AreaViewHolder1, whatever the view type.
      adapter = new RecyclerArrayAdapter<AreaListBean>(this) {
         @Override
         public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new AreaViewHolder1(parent);
         }
      };
      // The progress view stays up until data is added, which with no saved area happens only
      // after the location result.
      rvArea1.setAdapterWithProgress(adapter);
      adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
         @Override
         public void onItemClick(int position) {
            //当前位置较近的位置被单击，当前地址变为other,设置背景色为白色，字体色为gay1
            selectedNum = 0;
            tvRecently.setTextColor(Style.gray1);
            tvRecently.setBackgroundColor(Style.white1);

            List<AreaListBean> area = adapter.getAllData();
            AreaListBean arealistBean = adapter.getItem(position);
            // curAreaKey is passed through unchanged, so only cityKey changes: it becomes the
            // clicked city's key, which is what gets submitted while selectedNum is 0.
            setCurrentFragment(arealistBean.groups, curAreaKey, position);
            //先取消已经选中的item
            area.get(tempPosition).isSelected = false;
            adapter.notifyItemChanged(tempPosition);
            tempPosition = position;//保存选中的位置
            //选中Item
            area.get(tempPosition).isSelected = true;
            adapter.notifyItemChanged(tempPosition);
            // The select button is disabled while the recent group is shown and is re-enabled once
            // a real city is picked.
            titleRight.setEnabled(true);
         }
      });

      flListLeft.setBackgroundColor(Style.white1);
      titleBg.setBackgroundColor(Style.white1);
      tvTopbarTitle.setTextColor(Style.gray1);
      tvTopbarTitle.setTextSize(SkbApp.style.fontsize(36, false));
      titleRight.setTextSize(SkbApp.style.fontsize(32, false));
      tvRecently.setTextSize(SkbApp.style.fontsize(28, false));
      recentylUnderline.setBackgroundColor(Style.gray4);
      topbarUnderline.setBackgroundColor(Style.gray4);
      //设置分割线
      DividerDecoration itemDecoration = new DividerDecoration(Style.gray4, 1, 0, 0);//线的颜色，线的高度，顶部距离，底部距离
      itemDecoration.setDrawLastItem(false);
      rvArea1.addItemDecoration(itemDecoration);
      //选择键的状态
      ColorStateList colorStateList = DrawableUtil.createColorStateList(Style.themeA1, Style.gray3, Style.gray3);
      titleRight.setTextColor(colorStateList);
      // Submitting is wired here, not through @OnClick, so the button's enabled state alone
      // decides whether it can send.
      titleRight.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            sendReqSelectArea();
         }
      });
   }

   @Override
   public void doBusiness() {
      // The location options must be set before unit data is built, because genAreaListBean starts
      // the client when no area is saved.
      initLocation();
      constructUnitData();
   }

   /**
    * 设置FragmentLayout ,根据获取Fragment并显示地区列表，
    *
    * @param areaKey 地区key
    * @param cityPos 城市位置
    */
   private void setCurrentFragment(List<GroupsBean> item, String areaKey, int cityPos) {
      // A new fragment is made on every call and replaces whatever is in fl_list_right.
      AreaListFragment arealistFragment = new AreaListFragment();
      arealistFragment.setArealistBean(item);
      curAreaKey = areaKey;//地区key
      //城市key
      if (cityPos != -1) {
         // cityPos indexes areaListBeen, so it must be a valid row. A value of -1 marks the recent
         // group, which has no city.
         cityKey = areaListBeen.get(cityPos).key;
      } else {
         cityKey = "-1"; /*如果没有选择，默认传递-1 数据*/
      }
      // commitAllowingStateLoss lets this run from a location callback even after the activity
      // state is saved, at the cost of losing the change if state is restored.
      getSupportFragmentManager().beginTransaction().replace(R.id.fl_list_right, arealistFragment).commitAllowingStateLoss();
   }

   @Override
   public void initData(Bundle savedInstanceState) {

   }

   @Override
   public void onConstructUnitData(String pb_unitData, boolean isBigdata, String bigdata) {
      // Reads the topbar settings from dotted paths in the unit JSON. The list itself is parsed
      // again in genAreaListBean from the same string.
      JSONObject pbUnitData = JsonUtil.toJSONObject(pb_unitData);
      nextaction = JsonUtil.getJsonData(pbUnitData,"data.nextaction");
      /*topbar 一层一层读取下级配置文件*/
      btn_left_cmdType = JsonUtil.getJsonData(pbUnitData, "data.topbar.btn_left.cmd_click.cmdType");
      btn_left_param = JsonUtil.getJsonData(pbUnitData, "data.topbar.btn_left.cmd_click.param");
      String title = JsonUtil.getJsonData(pbUnitData, "data.topbar.title");
      String text_right = JsonUtil.getJsonData(pbUnitData, "data.topbar.btn_right.text");
      String btnLeftStr = JsonUtil.getJsonData(pbUnitData, "data.topbar.btn_left");
      /*返回键*/
      if (TextUtils.isEmpty(btnLeftStr)) {
         linearLeft.setVisibility(View.INVISIBLE);
      } else {
         linearLeft.setVisibility(View.VISIBLE);
         String back_icon = JsonUtil.getJsonData(pbUnitData, "data.topbar.btn_left.icon");
         String iconStr = SkbApp.style.iconStr(back_icon);
         CommonUtil.bindImgWithColor(iconStr, Style.gray2, ivBack);
      }
      tvTopbarTitle.setText(title);
      titleRight.setText(text_right);

      // stickyAreaBean is set only inside genAreaListBean, so the recent-row check must come after
      // this call.
      genAreaListBean(pb_unitData);
      if (stickyAreaBean == null) {
         tvRecently.setVisibility(View.GONE);
         recentylUnderline.setVisibility(View.GONE);
      } else {
         tvRecently.setVisibility(View.VISIBLE);
         recentylUnderline.setVisibility(View.VISIBLE);
         tvRecently.setText(stickyAreaBean.label);
      }
   }

   @Override
   public void reload(String bigdata) {
      LogUtil.e("当前是"+this.getClass().getName());

   }

   @OnClick({R.id.ll_topbar_Left, R.id.tv_recently})
   public void onClick(View view) {
      switch (view.getId()) {
         case R.id.ll_topbar_Left:
            // Runs whatever back command the unit config supplied. Both values are null if that
            // config was absent.
            Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);
            break;
         case R.id.tv_recently:
            selectedNum = 0;
            // The adapter can still be empty here when the location result has not arrived, so the
            // size check keeps get(tempPosition) from failing.
            List<AreaListBean> area1 = adapter.getAllData();
            if (area1.size() > 0) {
               area1.get(tempPosition).isSelected = false;
               adapter.notifyItemChanged(tempPosition);
            }
            //更具数据显示右边的控件
            setCurrentFragment(stickyAreaBean.groups, curAreaKey, -1);
            //改变颜色
            tvRecently.setTextColor(Style.themeA1);
            tvRecently.setBackgroundColor(Style.gray5);
            // While the recent group is shown, the select button is disabled until a city row is
            // clicked again.
            titleRight.setEnabled(false);
            break;
      }
   }

   /*选中地区，上送选择的区域*/
   private void sendReqSelectArea() {
      JSONObject p = new JSONObject();
      // For example, with selectedNum at 0 after a city click, cityKey (the city's own key) is
      // sent, not the area key.
      p.put("area", selectedNum > 0 ? curAreaKey : cityKey);
      p.put("nextaction",nextaction);
      // The loading view is closed in both onResponse and onError, so it cannot stay open after a
      // reply.
      loading.start();
      ApiCallBack callBack = new ApiCallBack() {
         @Override
         public void onResponse(String success_result, boolean isCache) {
            loading.finish();
            LogUtil.e("设置地区成功,success_result="+success_result);
            JSONObject pbUnitData = JsonUtil.toJSONObject(success_result);
            String s =  JsonUtil.getJsonData(pbUnitData,"rt.s");
            // The follow-up command runs only when rt.s is the string "true". Other replies are
            // logged and the screen stays as it is.
            if("true".equals(s)){
               String cmdType = JsonUtil.getJsonData(pbUnitData,"rt.d.cmd_next.cmdType");
               String pcmd = JsonUtil.getJsonData(pbUnitData,"rt.d.cmd_next.param");
               Pdu.cmd.run(UserAreaActivity.this,cmdType,pcmd);
            }
         }

         @Override
         public void onError(String failed_result) {
            loading.finish();
            LogUtil.e("设置地区失败,failed_result="+failed_result);
         }
      };
      Api api = new Api("user_area","submit",p.toString(),callBack,this);
      api.request(); //发送http请求
   }

   /**
    * 解析地区列表数据；已保存地区时直接选中对应城市，否则启动定位
    */
   private void genAreaListBean(String pb_unitData) {
      JSONObject pbUnitData = JsonUtil.toJSONObject(pb_unitData);
      String data = JsonUtil.getJsonData(pbUnitData,"data");
      String stick = JsonUtil.getJsonData(pbUnitData,"data.stick");
      String p_user_setting_area = Pdu.dp.get("p.user.setting.area");/*地区内容*/
      try {
         JSONObject dataJsonObj = JsonUtil.toJSONObject(data);
         JSONArray arealist = dataJsonObj.getJSONArray("arealist");/*库级地区列表*/
         // Replaces the list wholesale on each call, and the flags are reset to false below
         // whatever the JSON held.
         areaListBeen = arealist.toJavaList(AreaListBean.class);
         stickyAreaBean = JsonUtil.toJSONObject(stick,StickyAreaBean.class);/*最近的地区*/
         for (AreaListBean areaListBean : areaListBeen) {
            areaListBean.isSelected = false;
         }
         // A saved area wins over location: its city is selected at once and the location client
         // is never started.
         if (!TextUtils.isEmpty(p_user_setting_area)) {
            // getCurrentCityIndex returns 0 when the key matches nothing, so an unknown saved key
            // selects the first city while the key itself is still passed to the fragment.
            tempPosition = getCurrentCityIndex(p_user_setting_area);
            areaListBeen.get(tempPosition).isSelected = true;
            adapter.clear();
            adapter.addAll(areaListBeen);
            setCurrentFragment(areaListBeen.get(tempPosition).groups, p_user_setting_area, tempPosition);
         } else {
            mLocationClient.start();
         }
      } catch (Exception e) {
         LogUtil.e("地区 error");
         e.printStackTrace();
      }
   }

   /**
    * 按照地区key定位当前城市的下标,用于显示
    */
   private int getCurrentCityIndex(String keyStr) {
      // Checks each city's own key first, then every area key in its groups, and returns the first
      // city that contains the key. For example, a key found in city 3's groups returns 3.
      int cityIndex = 0;
      boolean isStop = false;
      for (int i = 0; i < areaListBeen.size() && !isStop; i++) {
         AreaListBean areaBean = this.areaListBeen.get(i);
         if (keyStr.equals(areaBean.key)) {
            //如果存在一级地区定位一级地区；
            isStop = true;
            cityIndex = i;
            break;
         } else {
            // Cities with null groups skip this inner search, and isStop ends the group loop once
            // an area matches.
            for (int j = 0; areaBean.groups != null && j < areaBean.groups.size() && !isStop; j++) {
               GroupsBean groupsBean = areaBean.groups.get(j);
               for (int k = 0; k < groupsBean.areas.size(); k++) {
                  GroupsBean.AreasBean areasBean = groupsBean.areas.get(k);
                  if (keyStr.equals(areasBean.key)) { /*如果存在，定位二级*/
                     isStop = true;
                     cityIndex = i;
                     break;
                  }
               }
            }
         }
      }
      return cityIndex;
   }

   /**
    * Matches the location address text against each area's andkey first. Only when no area matches
    * does it try the cities' own andkey, and the chosen city is then selected on the UI thread.
    */
   private void location2City(String addrStr) {
      int cityIndex = -1;
      String findedAreaKey = "";
      for (int i = 0; i < areaListBeen.size(); i++) {
         AreaListBean areaBean = this.areaListBeen.get(i);
         for (int j = 0; areaBean.groups != null && j < areaBean.groups.size(); j++) {
            GroupsBean groupsBean = areaBean.groups.get(j);
            for (int k = 0; k < groupsBean.areas.size(); k++) {
               GroupsBean.AreasBean areasBean = groupsBean.areas.get(k);
               if (addrStr.contains(areasBean.andkey)) {
                  cityIndex = i;
                  findedAreaKey = areasBean.key;
                  LogUtil.i("二级地区定位结果："+"cityIndex="+cityIndex+",areaKey="+findedAreaKey);
                  break;
               }
            }
         }
      }
      // The city-level pass runs only when the area pass found nothing usable. A match here uses
      // the city's own key as the area key.
      if (cityIndex == -1 || TextUtils.isEmpty(findedAreaKey)) {
         for (int i = 0; i < areaListBeen.size(); i++) {
            AreaListBean areaBean = this.areaListBeen.get(i);
            if (addrStr.contains(areaBean.andkey)) {
               cityIndex = i;
               findedAreaKey = areaBean.key;
               LogUtil.i("一级地区定位结果："+"cityIndex="+cityIndex+",areaKey="+findedAreaKey);
               break;
            }
         }
      }
      if (cityIndex != -1 && !TextUtils.isEmpty(findedAreaKey)) {
         final int finalCityIndex = cityIndex;
         final String finalAreaKey = findedAreaKey;
         // The location listener gives results asynchronously, so all list and fragment updates
         // are posted to the UI thread.
         runOnUiThread(new Runnable() {
            @Override
            public void run() {
               // areaListBeen is checked again inside the Runnable because it is read later, when
               // the Runnable runs.
               if (areaListBeen != null && areaListBeen.size() > 0) {
                  areaListBeen.get(finalCityIndex).isSelected = true;
                  tempPosition = finalCityIndex;
                  adapter.clear();
                  adapter.addAll(areaListBeen);
                  setCurrentFragment(areaListBeen.get(finalCityIndex).groups, finalAreaKey, finalCityIndex);
               }
            }
         });
      } else {
         // No match was found: the list is shown unselected, then the recent group is shown if it
         // exists, otherwise the first city is selected with its own key as the area key.
         runOnUiThread(new Runnable() {
            @Override
            public void run() {
               adapter.clear();
               adapter.addAll(areaListBeen);
               List<AreaListBean> all = adapter.getAllData();
               // Guards tempPosition against a list shorter than the stale index.
               if (tempPosition < all.size()) {
                  all.get(tempPosition).isSelected = false;
                  adapter.notifyItemChanged(tempPosition);
               }
               if (stickyAreaBean != null) {
                  setCurrentFragment(stickyAreaBean.groups, curAreaKey, -1);
                  tvRecently.setTextColor(Style.themeA1);
                  tvRecently.setBackgroundColor(Style.gray5);
                  titleRight.setEnabled(false);
               } else {
                  if (areaListBeen.size() > 0) {
                     areaListBeen.get(0).isSelected = true;
                     adapter.clear();
                     adapter.addAll(areaListBeen);
                     AreaListBean arealistBean = areaListBeen.get(0);
                     setCurrentFragment(arealistBean.groups, arealistBean.key, 0);
                  }
               }
            }
         });
      }
   }

   /**
    * 初始化百度地图
    */
   private void initLocation() {
      LocationClientOption option = new LocationClientOption();
      // These options are applied once, and genAreaListBean starts the client later if needed.
      option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
      option.setCoorType("bd09ll");//设置返回的定位结果坐标系
      option.setIsNeedAddress(true);//需要地址信息
      option.setOpenGps(true);//使用gps
      option.setIgnoreKillProcess(false);
      option.setEnableSimulateGps(false);
      mLocationClient.setLocOption(option);
   }


   /*实现BDLocationListener接口,BDLocationListener为结果监听接口，异步获取定位结果*/
   public class MyLocationListener implements BDLocationListener {
      @Override
      public void onReceiveLocation(BDLocation location) {
         // Results arriving after the activity has started finishing are ignored, so no views or
         // fragments are touched then.
         if (!isFinishing()) {
            //获取定位类型、定位错误等相关信息
            StringBuffer sb = new StringBuffer(256);
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            // A network fix, or a GPS fix with an address, is matched by its address; otherwise the
            // list falls back as for an address that matches no city.
            if (location.getLocType() == BDLocation.TypeNetWorkLocation
                  || (location.getLocType() == BDLocation.TypeGpsLocation && location.getAddrStr() != null)) {//通过网络定位
               sb.append("\naddr : ");
               sb.append(location.getAddrStr());
               // location2City runs before stop here, while in the failure branch stop comes
               // first. Either way the client is stopped after this one result, so the lookup is a
               // single fix.
               location2City(location.getAddrStr());
               //获取定位描述信息
               sb.append("\ndescribe : ");
               sb.append("网络定位成功");
               LogUtil.e("网络定位成功");
               mLocationClient.stop();
            } else {
               sb.append("\ndescribe : ");
               sb.append("网络定位失败");
               LogUtil.e("网络定位失败");
               mLocationClient.stop();
               location2City("");
            }
            LogUtil.i("BaiduLocationApiDem" + sb.toString());
         }
      }

      @Override
      public void onConnectHotSpotMessage(String s, int i) {
      }
   }

   @Override
   public void onBackPressed() {
      // Back is handled by the configured topbar command, not by finishing the activity directly.
      Pdu.cmd.run(this, btn_left_cmdType, btn_left_param);

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Stops any location request still running, so no late callback arrives for a destroyed
      // screen.
      mLocationClient.stop();//停止定位
   }


}
