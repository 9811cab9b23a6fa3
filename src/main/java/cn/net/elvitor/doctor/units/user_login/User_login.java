/*
 * Describes the login unit to the unit framework. The constructor fixes its settings: built on the
 * server asynchronously, not the root of the page stack, animated, and keyed "user_login".
 * getMainPage names UserLoginActivity as its screen. The Parcelable members move the unit between
 * Android components by writing and reading eight fields in one fixed order.
 */
package cn.net.elvitor.doctor.units.user_login;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.user_login.page.UserLoginActivity;

/**
 登录系统单元
 */

public class User_login extends BaseUnit implements Parcelable  {
    public User_login(){
        /* 发布表单参数的 目标容器key */
        containerKey = null;
        /* 是否是页面栈的根页面 */
        rootstack = false;
        /* 是否支持过渡动画效果 */
        animat = true;
        /* 是否在本地构建/刷新页面 */
        construct = "Server";
        constructMode = "Async";
        unitKey = "user_login";
    }

    /* 该单元的主页面 */
    @Override
    public Class<?> getMainPage() {
        return UserLoginActivity.class;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format. The Parcel constructor below reads the
        // same eight values in the same sequence, so adding or reordering a field means changing
        // both places together.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Each boolean goes into the parcel as a single byte, 1 or 0, and is read back as "not
        // zero".
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * Rebuilds a unit from a parcel written by writeToParcel; CREATOR is its only caller here.
     */
    protected User_login(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild User_login objects from a Parcel.
     */
    public static final Creator<User_login> CREATOR = new Creator<User_login>() {
        @Override
        public User_login createFromParcel(Parcel source) {
            return new User_login(source);
        }

        @Override
        public User_login[] newArray(int size) {
            return new User_login[size];
        }
    };
}
