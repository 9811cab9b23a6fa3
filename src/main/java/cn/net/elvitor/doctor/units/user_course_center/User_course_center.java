/*
 * Describes the user course center unit. The constructor fills in the inherited BaseUnit settings:
 * target container "main", root stack, push animation, and server-side asynchronous construction.
 * The unit is Parcelable, so it can travel in a Bundle or Intent and be rebuilt with the same
 * settings. getMainPage names MainPage as its page class.
 */
package cn.net.elvitor.doctor.units.user_course_center;

import android.os.Parcel;
import android.os.Parcelable;

import cn.net.elvitor.doctor.container.MainPage;
import cn.net.elvitor.doctor.pdu.utils.BaseUnit;

public class User_course_center extends BaseUnit implements Parcelable {
    public User_course_center() {

        this.containerKey = "main";//运行单元将要被压入的容器
        this.rootstack = true;//设为“true”,容器启动后即将本单元压入其根记忆栈，否则压入容器的“当前记忆栈”
        this.animat = true;//单元将要被压入container时，是否执行从下向上推入（弹出）的动画
        this.construct = "Server";//构造方式
        this.constructMode = "Async";
        //构建方式：GET——阻塞构建，ASYNC——异步构建，SERVER——服务器构建（将构建工作委托给服务器进行）
        this.unitKey = "user_course_center";//运行单元的key
    }


    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the read order in the Parcel constructor; each boolean is
        // stored as one byte, 1 or 0.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        // constructParam and unitDataUpdatdPack are written even though this class's constructor
        // never sets them, so they carry whatever values the inherited fields hold.
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    /**
     * Used only by CREATOR to rebuild a unit from a Parcel.
     */
    protected User_course_center(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }

    public static final Parcelable.Creator<User_course_center> CREATOR =
            new Parcelable.Creator<User_course_center>() {
                @Override
                public User_course_center createFromParcel(Parcel source) {
                    return new User_course_center(source);
                }

                @Override
                public User_course_center[] newArray(int size) {
                    return new User_course_center[size];
                }
            };

    @Override
    public Class<?> getMainPage() {
        return MainPage.class;
    }
}
