/*
 * Defines the user_feedback unit. The constructor fixes its settings: no container key, rootstack
 * false, animat true, construct "Local", mode "Async". getMainPage names UserFeedbackActivity as
 * the page to show. Because the unit is Parcelable, writeToParcel writes eight fields, and the
 * protected constructor reads them back in the same order so CREATOR can rebuild the unit from a
 * Parcel.
 */
package cn.net.elvitor.doctor.units.user_feedback;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.user_feedback.page.UserFeedbackActivity;

public class User_feedback extends BaseUnit implements Parcelable {

    public User_feedback() {
        containerKey = null;
        rootstack = false;
        animat = true;
        // Unit 的构造模式
        construct = "Local";
        constructMode = "Async";
        unitKey = "user_feedback";
    }

    @Override
    public void open(String paramesString, Activity activity) {
        super.open(paramesString, activity);
    }

    @Override
    public Class<?> getMainPage() {
        return UserFeedbackActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor. Booleans go out as one
        // byte, 1 for true and 0 for false.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any nonzero byte becomes true.
     */
    protected User_feedback(Parcel in) {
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
     * Parcelable requires this factory to rebuild units and arrays of units from a Parcel.
     */
    public static final Creator<User_feedback> CREATOR = new Creator<User_feedback>() {
        @Override
        public User_feedback createFromParcel(Parcel source) {
            return new User_feedback(source);
        }

        @Override
        public User_feedback[] newArray(int size) {
            return new User_feedback[size];
        }
    };
}
