package cn.net.elvitor.doctor.pdu.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.container.MainPage;
import cn.net.elvitor.doctor.pdu.widget.Loading;
import cn.net.elvitor.doctor.utils.JsonUtil;
import cn.net.liantigou.pdu.Pdu;
import cn.net.liantigou.pdu.api.Api;
import cn.net.liantigou.pdu.api.ApiCallBack;

/**
 * A feature of the app, keyed by unitKey. Pdu.cmd builds it by name from the openUnit command and
 * opens it; it travels to its page as the Parcelable extra "unit".
 */
public abstract class BaseUnit implements Parcelable {
    public static final String LOCAL = "Local";
    public static final String SERVER = "Server";

    public String unitKey;
    /**
     * "main" puts the unit's page into the main container.
     */
    public String containerKey;
    /**
     * The unit's page becomes the root of the page stack.
     */
    public boolean rootstack;
    /**
     * The page slides in when it opens.
     */
    public boolean animat;
    /**
     * "Local" or "Server": where the unit data comes from.
     */
    public String construct;
    /**
     * The opener's options.constructParam, as JSON text.
     */
    public String constructParam;
    /**
     * "Sync" waits for the server; "Async" shows local data first.
     */
    public String constructMode;
    /**
     * The opener's options.unitData: a JSON array of {k, v} patches to the unit data.
     */
    public String unitDataUpdatdPack;

    public BaseUnit() {
    }

    protected BaseUnit(Parcel in) {
    }

    protected abstract Class<?> getMainPage();

    /**
     * Makes the unit of the key: the class units.<key>.<Key>.
     */
    public static BaseUnit create(String unitKey) throws Exception {
        String name = "cn.net.elvitor.doctor.units." + unitKey + "."
                + Character.toUpperCase(unitKey.charAt(0)) + unitKey.substring(1);
        return (BaseUnit) Class.forName(name).newInstance();
    }

    /**
     * Takes constructParam, construct and unitData from the options, then starts the main page
     * with this unit as the extra "unit".
     */
    protected void open(String options, Activity activity) {
        JSONObject o = JsonUtil.toJSONObject(options);
        if (o != null) {
            JSONObject param = o.getJSONObject("constructParam");
            if (param != null) {
                constructParam = param.toJSONString();
            }
            if (!TextUtils.isEmpty(o.getString("construct"))) {
                construct = o.getString("construct");
            }
            JSONArray unitData = o.getJSONArray("unitData");
            if (unitData != null) {
                unitDataUpdatdPack = unitData.toJSONString();
            }
        }
        Intent intent = new Intent(activity, getMainPage());
        intent.putExtra("unit", this);
        if ("main".equals(containerKey) && MainPage.instance != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        } else if (rootstack) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
        if (animat) {
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.activity_stay);
        }
    }

    /**
     * The unit data kept in the pool (u.<unitKey>) with the opener's patches applied; "" when the
     * pool has none and there are no patches.
     */
    public String localUnitData() {
        String data = Pdu.dp.get("u." + unitKey);
        JSONArray patches = JsonUtil.toJSONArray(unitDataUpdatdPack);
        if (patches != null) {
            for (int i = 0; i < patches.size(); i++) {
                JSONObject patch = patches.getJSONObject(i);
                data = Pdu.dp.updateNode(data, patch.getString("k"), patch.get("v"));
            }
        }
        return data;
    }

    /**
     * Builds the unit data from the given source (LOCAL, SERVER, or null for the unit's own
     * construct) and hands it to the page. A server build asks the unit's "construct" api; Async
     * first delivers the local data when there is some, Sync shows the loading dialog until the
     * reply. A failed request goes to the page's failInfo.
     */
    public void construct(String source, final UnitPage page, final Loading loading) {
        if (source == null) {
            source = construct;
        }
        if (!SERVER.equals(source)) {
            page.onConstructUnitData(localUnitData(), false, "");
            return;
        }
        final boolean sync = "Sync".equals(constructMode);
        if (sync) {
            loading.start();
        } else {
            String local = localUnitData();
            if (!TextUtils.isEmpty(local)) {
                page.onConstructUnitData(local, false, "");
            }
        }
        new Api(unitKey, "construct", constructParam == null ? "" : constructParam, new ApiCallBack() {
            @Override
            public void onResponse(String result, boolean dpUpdated) {
                if (sync) {
                    loading.finish();
                }
                page.onConstructUnitData(localUnitData(), true, result);
            }

            @Override
            public void onError(String error) {
                if (sync) {
                    loading.finish();
                }
                page.failInfo(error);
            }
        }).request();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
