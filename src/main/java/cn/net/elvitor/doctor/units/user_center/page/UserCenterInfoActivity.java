/*
 * Shows the user-info page: a page-config JSON string fills the top bar and a grouped list of
 * buttons. A tap on a button opens the nickname, mobile or password sub-page, or starts the
 * portrait flow. The portrait flow is a chain of activity results: a chooser dialog starts the
 * camera or gallery, either result goes to the crop action at 200 by 200, and the cropped bitmap
 * is written to a JPEG file. That file is uploaded to COS, and the returned URL is submitted
 * through a "submit_userinfo" Api call. The back key and the top-bar left button run the same
 * configured command.
 */
package cn.net.elvitor.doctor.units.user_center.page;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;
import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.SkbApp;
import cn.net.elvitor.doctor.pdu.utils.BaseUnitActivity;
import cn.net.elvitor.doctor.pdu.utils.Style;
import cn.net.elvitor.doctor.pdu.widget.Alert;
import cn.net.elvitor.doctor.ui.base.BaseActivity;
import cn.net.elvitor.doctor.units.user_center.adapter.UserCenterInfoBtnAdapter;
import cn.net.elvitor.doctor.units.user_center.model.UserCenterBtnBean;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.elvitor.doctor.utils.LogUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.common.Region;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.qcloud.core.auth.ShortTimeCredentialProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Implements the adapter's item-click listener so onItemClick receives positions in the mixed list
 * built by setPageData.
 */
public class UserCenterInfoActivity extends BaseActivity implements RecyclerArrayAdapter.OnItemClickListener{



    /**
     * Holds both UserCenterBtnBean items and empty-string group separators, so positions do not
     * map one-to-one to buttons.
     */
    private UserCenterInfoBtnAdapter btnAdapter;
    /**
     * Text size from SkbApp.style.fontsize(36, false); it is computed in initData and applied to
     * the title in initView.
     */
    private int sp36;
    /**
     * Command param and type of the left top-bar button, set by setPageData; onClick and
     * onBackPressed both pass them to Pdu.cmd.run, so they are null until a page config has been
     * applied.
     */
    private String topbar_btn_left_param;
    private String topbar_btn_left_cmdType;

    @BindView(R.id.iv_topbar_left)
    ImageView ivTopbarLeft;
    @BindView(R.id.ll_topbar_Left)
    LinearLayout llTopbarLeft;
    @BindView(R.id.tv_topbar_title)
    TextView tvTopbarTitle;
    @BindView(R.id.iv_topbar_middle)
    ImageView ivTopbarMiddle;
    @BindView(R.id.ll_middle_type1)
    LinearLayout llMiddleType1;
    @BindView(R.id.ll_middle_type2)
    LinearLayout llMiddleType2;
    @BindView(R.id.fl_topbar_middle)
    FrameLayout flTopbarMiddle;
    @BindView(R.id.iv_topbar_right)
    ImageView ivTopbarRight;
    @BindView(R.id.tv_topbar_right)
    TextView tvTopbarRight;
    @BindView(R.id.ll_topbar_right)
    LinearLayout llTopbarRight;
    @BindView(R.id.topbar_underline)
    View topbarUnderline;
    @BindView(R.id.bar_layout)
    RelativeLayout barLayout;
    @BindView(R.id.erv_btn)
    EasyRecyclerView ervBtn;
    @BindView(R.id.activity_user_center_data)
    LinearLayout activityUserCenterData;

    /**
     * Page-config JSON strings; initData takes them from the launch bundle, and
     * onConstructUnitData replaces the last three but not this one, because it reads userinfo into
     * a local of the same name.
     */
    private String pages_userinfo;
    private String pages_userinfo_mobile;
    private String pages_userinfo_nickname;
    private String pages_userinfo_password;
    /**
     * Copies the four configs out of the launch bundle and sets imageDownLoadPath, replacing the
     * field's empty-string initializer that the camera and save paths would otherwise use.
     */
    @Override
    public void initData(Bundle bundle) {
        sp36 = SkbApp.style.fontsize(36, false);

        pages_userinfo = bundle.getString("pages_userinfo");
        pages_userinfo_mobile = bundle.getString("pages_userinfo_mobile");
        pages_userinfo_nickname = bundle.getString("pages_userinfo_nickname");
        pages_userinfo_password = bundle.getString("pages_userinfo_password");
        imageDownLoadPath = SkbApp.imageDownPath;
    }
    /**
     * Kept as a field so the menu list's click listener can dismiss it after any choice.
     */
    protected AlertDialog menuDialog;            //照片选择dialog
    /*
     * 定义常量
     */
    protected static final int IMG_ITEM_CAMERA = 110;// 拍照
    protected static final int IMG_ITEM_PICTURE = 111;// 本地图库选取

    /**
     * Layout whose views the generated UserCenterInfoActivity_ViewBinding looks up when
     * ButterKnife.bind runs.
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_user_center_info;
    }

    /**
     * Binds views, styles the bar and sets up the button list; this must run before setPageData,
     * which writes to tvTopbarTitle and btnAdapter.
     */
    @Override
    public void  initView(Bundle savedInstanceState, View view){
        ButterKnife.bind( this,view);

        tvTopbarTitle.setTextSize(sp36);

        barLayout.setBackgroundColor(Style.white1);
        topbarUnderline.setBackgroundColor(Style.gray4);
        activityUserCenterData.setBackgroundColor(Style.white1);

        ervBtn.setLayoutManager(new LinearLayoutManager(this));
        btnAdapter = new UserCenterInfoBtnAdapter(this);
        ervBtn.setAdapter(btnAdapter);
        btnAdapter.setOnItemClickListener(this);



    }

    /**
     * First render, using the userinfo config that came in the launch bundle.
     */
    @Override
    public void doBusiness() {
        setPageData(pages_userinfo);
    }

    @Override
    public void onConstructUnitData(String curUnitData, boolean isServer, String serverResData) {
        JSONObject pbUnitDataJsonObj = JsonUtil.toJSONObject(curUnitData);
        String pages_userinfo = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.pages.userinfo");
        pages_userinfo_nickname = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.pages.userinfo_nickname");
        pages_userinfo_mobile = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.pages.userinfo_mobile");
        pages_userinfo_password = JsonUtil.getJsonData(pbUnitDataJsonObj,"data.pages.userinfo_password");
        setPageData(pages_userinfo);
    }

    /**
     * Each JsonUtil.getJsonData call resolves a dotted path such as "topbar.btn_left.icon" inside
     * the config, and the button list is rebuilt from "btnlist".
     */
    private void setPageData(String pages_userinfo) {
        JSONObject pagesUserinfoJsonObj = JsonUtil.toJSONObject(pages_userinfo);
        topbar_btn_left_cmdType = JsonUtil.getJsonData(pagesUserinfoJsonObj,"topbar.btn_left.cmd_click.cmdType");
        topbar_btn_left_param = JsonUtil.getJsonData(pagesUserinfoJsonObj,"topbar.btn_left.cmd_click.param");


        String topbar_title = JsonUtil.getJsonData(pagesUserinfoJsonObj,"topbar.title");
        tvTopbarTitle.setText(topbar_title);

        String btn_left_icon = JsonUtil.getJsonData(pagesUserinfoJsonObj,"topbar.btn_left.icon");
        btn_left_icon = SkbApp.style.iconStr(btn_left_icon);
        CommonUtil.bindImgWithColor(btn_left_icon,Style.gray2,ivTopbarLeft);


        String btnlist = JsonUtil.getJsonData(pagesUserinfoJsonObj,"btnlist");

        JSONArray btnlistJsonArray =  JsonUtil.toJSONArray(btnlist);

        // Raw list because it mixes UserCenterBtnBean items with "" separators for the adapter.
        ArrayList arrAll = new ArrayList();

        // btnlist is an array of groups, each an array of button objects; [[a,b],[c]] becomes a,
        // b, "", c, with c marked isEnd.
        for (int i=0;i<btnlistJsonArray.size();i++){

            JSONArray btnlistChildJsonArray =  btnlistJsonArray.getJSONArray(i);
            for (int j=0;j<btnlistChildJsonArray.size();j++){
                String btnJsonStr = btnlistChildJsonArray.getJSONObject(j).toJSONString();
                UserCenterBtnBean userCenterBtnBean = JsonUtil.toJSONObject(btnJsonStr, UserCenterBtnBean.class);
                // Only the last button of the last group gets isEnd = true; every other bean keeps
                // its default.
                if (i==btnlistJsonArray.size()-1 && j==btnlistChildJsonArray.size()-1){
                    userCenterBtnBean.isEnd = true;
                }
                arrAll.add(userCenterBtnBean);
            }

            // 分组之间插入空白分隔项
            if (i < btnlistJsonArray.size()-1) {
                arrAll.add("");
            }


        }
        // Clearing first makes a reload replace the list instead of appending a second copy.
        btnAdapter.clear();
        btnAdapter.addAll(arrAll);


    }

    @Override
    public void reload(String options) {
        constructUnitData(LOCAL);
    }


    @OnClick({R.id.ll_topbar_Left})
    public void onClick() {
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }


    @Override
    public void onItemClick(int position) {
        Object item = btnAdapter.getItem(position);
        if (item instanceof UserCenterBtnBean) {
            UserCenterBtnBean userCenterBtnBean = (UserCenterBtnBean) item;
            if (userCenterBtnBean.type != null && !"normal".equals(userCenterBtnBean.type)){
                switch (userCenterBtnBean.type){
                    case "portrait":
                        getImg();
                        break;
                    case "nickname":
                        Intent intent_nickname = new Intent(UserCenterInfoActivity.this, UserCenterInfoNicknameActivity.class);
                        // Each sub-page gets the unit and its own page config and is started with
                        // request code 1, which onActivityResult passes only to super.
                        intent_nickname.putExtra("unit",unit);
                        intent_nickname.putExtra("pages_userinfo_nickname",pages_userinfo_nickname);
                        startActivityForResult(intent_nickname, 1);
                        break;
                    case "mobile":
                        Intent intent_mobile = new Intent(UserCenterInfoActivity.this, UserCenterInfoMobileActivity.class);
                        intent_mobile.putExtra("unit",unit);
                        intent_mobile.putExtra("pages_userinfo_mobile",pages_userinfo_mobile);
                        startActivityForResult(intent_mobile, 1);
                        break;
                    case "password":
                        Intent intent_password = new Intent(UserCenterInfoActivity.this, UserCenterInfoPasswordActivity.class);
                        intent_password.putExtra("unit",unit);
                        intent_password.putExtra("pages_userinfo_password",pages_userinfo_password);
                        startActivityForResult(intent_password, 1);
                        break;
                }
            }
        }
    }

    /**
     * Positions 0 and 1 of this list match the camera and gallery cases in getImg; the third,
     * cancel, falls to default and only closes the dialog.
     */
    protected String[] menu_name_array = {"拍照", "从图库选择", "取消"};

    protected static final int IMG_ITEM_CANCEL = 112;// 取消

    private String imageDownLoadPath = "";
    /**
     * Set when the camera intent is built and read back in onActivityResult, so it must hold the
     * path between those two calls.
     */
    private String camera_path = "";
    /**
     * Shows an AlertDialog and then installs the custom chooser layout on its window, filling its
     * list from menu_name_array.
     */
    protected void getImg() {
        AlertDialog.Builder settingDialog = new AlertDialog.Builder(this);
        menuDialog=settingDialog.create();
        menuDialog.show();

        Window window = menuDialog.getWindow();
        window.setContentView(R.layout.dialog_image_select);


        ListView menu_list=(ListView) window.findViewById(R.id.menu_listview);

        menu_list.setAdapter(getMenuAdapter(menu_name_array));
        menu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position){
                    case 0://Camera

                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        //下列语句作用是存储当前拍照获取的图片
                        camera_path = imageDownLoadPath + "/" + System.currentTimeMillis() + ".jpg";
                        // With EXTRA_OUTPUT the camera writes to this file, which is why the
                        // camera result branch reopens camera_path instead of reading the returned
                        // intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(camera_path)));

                        startActivityForResult(intent, IMG_ITEM_CAMERA);
                        break;
                    case 1://PICTURE
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(pickIntent, IMG_ITEM_PICTURE);
                        break;
                    default:break;
                }
                // Runs after every choice, including cancel, so the dialog closes whichever row
                // was tapped.
                if(menuDialog.isShowing()){
                    menuDialog.dismiss();
                }
            }
        });
        menuDialog.show();

    }

    // 适配Menu内容
    protected SimpleAdapter getMenuAdapter(String[] menuNameArray) {
        ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < menuNameArray.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemText", menuNameArray[i]);
            data.add(map);
        }
        SimpleAdapter simperAdapter = new SimpleAdapter(this, data,
                R.layout.dialog_image_select_item, new String[] { "itemText" },
                new int[] { R.id.item_text });
        return simperAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode==IMG_ITEM_CAMERA && resultCode == RESULT_OK){
            startPhotoZoom(Uri.fromFile(new File(camera_path)), 200);

        }else if (PHOTO_REQUEST_CUT == requestCode) {// 得到从裁剪界面传回来的图片
            if (data != null) {
                setPicToView(data);
            }

        }else if(IMG_ITEM_PICTURE == requestCode&&data!=null){
            // The gallery returns the chosen image's content URI in the intent data.
            startPhotoZoom(data.getData(), 200);
        }
    }

    /**
     * Request code of the crop step, distinct from 110, 111 and 1 so onActivityResult can tell the
     * results apart.
     */
    private static final int PHOTO_REQUEST_CUT = 3;// 裁剪结果

    /**
     * 裁剪图片尺寸
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 保存裁剪后的图片数据
     */
    private void setPicToView(Intent picdata) {
        Bundle bundle = picdata.getExtras();
        if (bundle != null) {
            Bitmap photo = bundle.getParcelable("data"); // 取出裁剪的图片数据
            if (photo != null) {
                File file = set(photo);
                //上传图片
                if (file != null) {
                    uploadFile_oss(file);
                }
            }

        }
    }

    /**
     * Makes sure the directory exists, writes the bitmap as JPEG at quality 100 under a
     * millisecond-timestamp name, and returns null on any write error so the caller skips the
     * upload; the stream is closed in finally on both paths.
     */
    public File set(Bitmap mBitmap){

        File dirFile = new File(imageDownLoadPath);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }

        File imgFile = new File(imageDownLoadPath + System.currentTimeMillis() +".jpg");
        FileOutputStream bitmapWtriter = null;


        try {
            bitmapWtriter = new FileOutputStream(imgFile);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bitmapWtriter);
            bitmapWtriter.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bitmapWtriter != null) {
                try {
                    bitmapWtriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imgFile;
    }


    //上传至腾讯云COS
    public void uploadFile_oss(File file){

        String appid = Pdu.dp.get("c.other.cos.appid");
        String region = Region.AP_Chengdu.getRegion();
        String secretId = Pdu.dp.get("c.other.cos.secret_id");
        String secretKey = Pdu.dp.get("c.other.cos.secret_key");
        // Both this credential duration and the request sign duration below are 600.
        long keyDuration = 600;
        CosXmlServiceConfig cosXmlServiceConfig = new CosXmlServiceConfig.Builder()
                .setAppidAndRegion(appid, region)
                .setDebuggable(true)
                .builder();

        ShortTimeCredentialProvider localCredentialProvider = new ShortTimeCredentialProvider(secretId, secretKey,
                keyDuration);

        Context context = getApplicationContext();
        CosXmlService cosXmlService = new CosXmlService(context, cosXmlServiceConfig, localCredentialProvider);


        String bucket = Pdu.dp.get("c.other.cos.bucket") ;

        // 指定文件上传到 COS 上的路径，即对象键
        String uuid = UUID.randomUUID().toString().replace("-","").substring(0,25);
        // The object key is the fixed prefix plus a 25-character random id and ".png"; it does not
        // reuse the local file name.
        String cosPath = "app/ytk.doctor/user/photo/"+uuid+".png";
        String srcPath = file.getPath();

        long signDuration = 600;
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath, srcPath);
        putObjectRequest.setSign(signDuration, null, null);


        //设置进度监听
        putObjectRequest.setProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long progress, long max) {
                // Percentage for the log, e.g. 512 of 2048 bytes gives 25.
                float result = (float) (progress * 100.0/max);
                Log.w("TEST", "progress =" + (long)result + "%");
            }
        });



        cosXmlService.putObjectAsync(putObjectRequest, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                loading.finish();
                //上传成功以后要上传对应服务器
                if (result != null) {
                    String source_url = "";
                    if (!result.accessUrl.contains("://")) {    //不含协议头 则加上https
                        source_url = "https://" + result.accessUrl;

                    } else {    //已有协议头
                        source_url = result.accessUrl;
                    }
                    // Final copy so the anonymous Runnable can capture the URL.
                    final String finalSource_url = source_url;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //透传的参数
                            Map<String, Object> paramMap = new HashMap<>();
                            // Builds the param {"data":{"portrait":{"v":url}}} sent as
                            // "submit_userinfo" for this unit.
                            Map<String, Object> pagesMap = new HashMap<>();
                            Map<String, Object> valueMap = new HashMap<>();
                            valueMap.put("v", finalSource_url);
                            pagesMap.put("portrait", new JSONObject(valueMap));

                            paramMap.put("data", new JSONObject(pagesMap));

                            String param = new JSONObject(paramMap).toJSONString();
                            Api api = new Api(unit.unitKey, "submit_userinfo", param,
                                    new ApiCallBack() {
                                        @Override
                                        public void onResponse(String success_result, boolean dp_isupdated) {
                                            LogUtil.i("上传服务器成功success=" + success_result);

                                            // The reply carries a success flag at rt.s and a
                                            // message at rt.d.msg; a missing message is only
                                            // logged, and the flag is still checked.
                                            JSONObject rt = JsonUtil.toJSONObject(success_result).getJSONObject("rt");
                                            boolean success = rt.getBooleanValue("s");

                                            try{
                                                JSONObject d =  rt.getJSONObject("d");
                                                String msg = d.getString("msg");
                                                Alert.open(msg);

                                            }catch (Exception e){
                                                LogUtil.e("UserCenterInfoActivity error");
                                            }

                                            if (success)   {
                                                try {
                                                    // Pauses the callback thread for 500 ms and then
                                                    // rebuilds unit data from LOCAL so the page shows
                                                    // the new portrait.
                                                    Thread.sleep(500);

                                                    constructUnitData(BaseUnitActivity.LOCAL);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(String failed_result) {
                                            LogUtil.i("上传服务器失败failed_result=" + failed_result);
                                        }
                                    });
                            api.request();

                        }
                    });

                }
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // Logs whichever exception is non-null, client first; the user only sees a generic
                // alert.
                Log.w("TEST",clientException!= null ? clientException.toString() : serviceException.toString());
                loading.finish();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Alert.open("上传失败");
                    }
                });
            }
        });

    }


    @Override
    public void onBackPressed() {
        Pdu.cmd.run(this, topbar_btn_left_cmdType, topbar_btn_left_param);
    }
}
