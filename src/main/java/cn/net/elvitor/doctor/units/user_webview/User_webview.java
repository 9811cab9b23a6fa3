/*
 * Describes the web-view unit and lets it travel between Android components as a Parcelable. The
 * constructor sets fixed launch settings and the unit key, and getMainPage names the activity that
 * shows the unit. writeToParcel and the Parcel constructor copy the same eight fields, so the two
 * must keep the same order and the same types.
 */
package cn.net.elvitor.doctor.units.user_webview;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.user_webview.page.UserWebviewActivity;

public class User_webview extends BaseUnit implements Parcelable {
    public User_webview(){
        // constructParam and unitDataUpdatdPack are not set here; the caller supplies them before
        // the unit is parcelled or opened.
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Local";
        this.constructMode = "Async";

        this.unitKey = "user_webview";
    }

    @Override
    public void open(String options, Activity source){
        super.open(options, source);
    }

    /**
     * 返回 unit 的 main activity
     */
    @Override
    public Class<?> getMainPage() {
        return UserWebviewActivity.class;
    }

    /**
     * The framework uses this to rebuild instances; createFromParcel hands the parcel to the
     * protected constructor below.
     */
    public static final Creator<User_webview> CREATOR = new Creator<User_webview>() {
        @Override
        public User_webview createFromParcel(Parcel source) {
            return new User_webview(source);
        }

        @Override
        public User_webview[] newArray(int size) {
            return new User_webview[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout. Each boolean is stored as a single byte,
        // 1 for true and 0 for false.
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
     * Reads the fields back in exactly the order writeToParcel wrote them; any nonzero byte reads
     * as true.
     */
    protected User_webview(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();

    }
}
