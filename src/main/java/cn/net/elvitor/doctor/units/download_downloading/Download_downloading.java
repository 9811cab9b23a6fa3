/*
 * Describes the download-in-progress unit and opens its page. The no-argument constructor fixes
 * the unit's settings. open copies any constructParam from the unit JSON, then parcels the whole
 * object into an Intent under the key "unit" and starts DownLoaddingActivity for a result with a
 * bottom slide-in animation. The Parcel constructor and writeToParcel carry the same eight fields
 * in the same order, which is what lets the page rebuild an equal object.
 */
package cn.net.elvitor.doctor.units.download_downloading;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.R;
import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.download_downloading.page.DownLoaddingActivity;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * Unit构造类
 *
 **/
public class Download_downloading extends BaseUnit implements Parcelable {

    /**
     * Settings for a unit built in code. constructParam and unitDataUpdatdPack are not set here;
     * open or the Parcel constructor fills them.
     */
    public Download_downloading() {
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Local";
        this.constructMode = "Sync";
        this.unitKey = "download_downloading";
    }

    @Override
    protected Class<?> getMainPage() {
        return DownLoaddingActivity.class;
    }

    /**
     * 打开当前Unit
     *
     **/
    @Override
    protected void open(String unit, Activity activity) {
        // Only a non-null constructParam replaces the stored one. When the key is missing, the
        // previous value stays and is the one that gets parcelled.
        JSONObject constructParam = JsonUtil.getJSONObject(JsonUtil.toJSONObject(unit), "constructParam");
        if (constructParam != null) {
            this.constructParam = constructParam.toJSONString();
        }
        Intent i = new Intent(activity, getMainPage());
        Bundle b = new Bundle();
        // The page gets the unit back through writeToParcel and the Parcel constructor below, so
        // only the eight fields written there reach it.
        b.putParcelable("unit", this);
        i.putExtras(b);
        // Request code 1 is the code the calling activity sees in onActivityResult for this page.
        activity.startActivityForResult(i, 1);
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.activity_stay);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The two booleans travel as
     * one byte each, and any nonzero byte reads as true. Changing the order on only one side
     * shifts every later field into the wrong member.
     */
    protected Download_downloading(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    public static final Creator<Download_downloading> CREATOR = new Creator<Download_downloading>() {
        @Override
        public Download_downloading createFromParcel(Parcel in) {
            return new Download_downloading(in);
        }

        @Override
        public Download_downloading[] newArray(int size) {
            return new Download_downloading[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte((byte) (this.rootstack ? 0x01 : 0x00));
        dest.writeByte((byte) (this.animat ? 0x01 : 0x00));
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }
}
