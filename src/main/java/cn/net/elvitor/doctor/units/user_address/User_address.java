/*
 * Describes the user_address unit: built "Local" in "Async" mode, not a stack root, animated.
 * getMainPage parses constructParam as JSON and picks the edit page when its type is 1, otherwise
 * the list page. Parcel writing and reading first run the base class's part, then handle the same
 * eight fields in the same order.
 */
package cn.net.elvitor.doctor.units.user_address;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.user_address.page.AddressEditActivity;
import cn.net.elvitor.doctor.units.user_address.page.AddressListActivity;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

public class User_address extends BaseUnit {

    public User_address() {
        this.containerKey = null;
        this.rootstack = false;
        this.animat = true;
        this.construct = "Local";
        this.constructMode = "Async";
        this.unitKey = "user_address";
    }

    @Override
    protected Class<?> getMainPage() {
        JSONObject jsonObject = JsonUtil.toJSONObject(constructParam);
        // constructParam must hold a JSON object before this runs. getIntValue gives 0 for a
        // missing type, so {"type":1} opens AddressEditActivity, while {} or {"type":2} opens
        // AddressListActivity.
        return jsonObject.getIntValue("type") == 1 ? AddressEditActivity.class : AddressListActivity.class;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, and User_address(Parcel) calls super(in) first too, so both sides
        // stay aligned.
        super.writeToParcel(dest, flags);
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
     * Reads the fields back in exactly the order writeToParcel wrote them; a nonzero byte becomes
     * true.
     */
    protected User_address(Parcel in) {
        super(in);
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
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<User_address> CREATOR = new Parcelable.Creator<User_address>() {
        @Override
        public User_address createFromParcel(Parcel source) {
            return new User_address(source);
        }

        @Override
        public User_address[] newArray(int size) {
            return new User_address[size];
        }
    };
}
