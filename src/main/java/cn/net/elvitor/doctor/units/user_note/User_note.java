/*
 * Describes the notes unit: its constructor fills fixed defaults, with key "user_note", local
 * construction in sync mode, animation on and not a root stack entry. getMainPage names
 * UserNoteActivity as the screen to open. The Parcelable methods let the unit travel in an Intent
 * or Bundle by writing eight fields in one order and reading them back in the same order.
 */
package cn.net.elvitor.doctor.units.user_note;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.user_note.page.UserNoteActivity;

public class User_note extends BaseUnit implements Parcelable {

    public User_note() {
        // A null containerKey is written and read back as null by the parcel string calls.
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Local";
        this.constructMode = "Sync";
        this.unitKey = "user_note";
    }

    @Override
    public Class<?> getMainPage() {
        return UserNoteActivity.class;
    }

    @Override
    public void open(String options, Activity activity) {
        // Only delegates to the base class; any opening behaviour comes from there.
        super.open(options, activity);
    }


    @Override
    public int describeContents() {
        // Zero means no file descriptors are carried in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        // Booleans travel as one byte each, 1 for true and 0 for false.
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * Reads must mirror writeToParcel field for field. Adding or reordering a field in one method
     * without the other shifts every later value.
     */
    protected User_note(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        // Any nonzero byte reads back as true, so 1 gives true and 0 gives false.
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    /**
     * Android requires this static CREATOR to rebuild User_note objects and arrays from a parcel.
     */
    public static final Creator<User_note> CREATOR = new Creator<User_note>() {
        @Override
        public User_note createFromParcel(Parcel source) {
            return new User_note(source);
        }

        @Override
        public User_note[] newArray(int size) {
            return new User_note[size];
        }
    };
}
