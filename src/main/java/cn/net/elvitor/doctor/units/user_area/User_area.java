/*
 * Describes the user_area unit, which opens UserAreaActivity. Its configuration can be carried in
 * an Intent or Bundle through Parcelable. The default constructor sets fixed values, and the
 * Parcel constructor restores the eight fields in the order writeToParcel wrote them.
 */
package cn.net.elvitor.doctor.units.user_area;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.user_area.page.UserAreaActivity;

public class User_area extends BaseUnit implements Parcelable {

    public User_area(){
        // The container key stays null unless the unit is rebuilt from a Parcel that has one.
        containerKey = null;
        rootstack = false;
        animat = true;
        construct = "Server";
        constructMode = "Sync";
        unitKey = "user_area";
    }

    //返回当前单元的Activitiy类
    @Override
    public Class<?> getMainPage() {
        return UserAreaActivity.class;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in User_area(Parcel) must match this write order exactly, or fields come
        // back shifted.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // A boolean is written as one byte. false becomes 0, and reading back with != 0 restores
        // false.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    protected User_area(Parcel in) {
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
     * Android needs this public static CREATOR to rebuild the object and arrays of it from a
     * Parcel.
     */
    public static final Creator<User_area> CREATOR = new Creator<User_area>() {
        @Override
        public User_area createFromParcel(Parcel source) {
            return new User_area(source);
        }

        @Override
        public User_area[] newArray(int size) {
            return new User_area[size];
        }
    };
}
