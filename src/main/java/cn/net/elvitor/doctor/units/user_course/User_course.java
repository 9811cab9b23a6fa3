/*
 * Represents the user-course unit and chooses which page to open for it. getMainPage reads the
 * "no" field from the JSON in constructParam and asks CommonUtil.checkVirtualGoods about it under
 * "course". It writes that boolean back into constructParam as "type" and returns the detail
 * activity when true, the shopping-guide activity otherwise. The unit travels between components
 * as a Parcelable, with writeToParcel and the Parcel constructor kept in the same field order.
 */
package cn.net.elvitor.doctor.units.user_course;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseDetailActivity;
import cn.net.elvitor.doctor.units.user_course.page.UserCourseShoppingGuideActivity;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

public class User_course extends BaseUnit implements Parcelable {

    /**
     * Default settings for a freshly created unit; the Parcel constructor overwrites every one of
     * these fields, and constructParam is left for the caller to fill.
     */
    public User_course() {
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Local";
        constructMode = "Async";
        unitKey = "user_course";
    }

    @Override
    public void open(String params, Activity activity) {
        super.open(params, activity);
    }

    @Override
    public Class<?> getMainPage() {
        // Stays false when constructParam is null or empty, so in that case the shopping-guide
        // page is returned and constructParam is left untouched.
        boolean res = false;
        if(!TextUtils.isEmpty(constructParam)){
            JSONObject obj = JsonUtil.toJSONObject(constructParam);
            String virtul_no = obj.getString("no");
            res = CommonUtil.checkVirtualGoods("course", virtul_no);

            // Every call replaces constructParam with the re-serialised JSON carrying the latest
            // check result under "type".
            obj.put("type", res);
            constructParam = obj.toJSONString();
        }
        return res ?
                UserCourseDetailActivity.class :
                UserCourseShoppingGuideActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor must read back
        // identically; booleans go out as a single byte, 1 or 0.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected User_course(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        // Any non-zero byte restores as true, matching the 1/0 encoding used when writing.
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR so the platform can rebuild instances through the
     * Parcel constructor.
     */
    public static final Creator<User_course> CREATOR = new Creator<User_course>() {
        @Override
        public User_course createFromParcel(Parcel source) {
            return new User_course(source);
        }

        @Override
        public User_course[] newArray(int size) {
            return new User_course[size];
        }
    };
}
