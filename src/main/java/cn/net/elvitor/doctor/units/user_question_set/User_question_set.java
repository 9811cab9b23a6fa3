/*
 * Describes the question-set unit to the BaseUnit framework: a fixed configuration, the page to
 * open, and how the unit is passed between components. getMainPage reads the set number "no" from
 * constructParam and checks ownership through CommonUtil.checkVirtualGoods. It writes the result
 * back as "type" and returns either the detail page or the shopping-guide page. The Parcelable
 * methods write and read the same eight fields in the same order.
 */
package cn.net.elvitor.doctor.units.user_question_set;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.net.elvitor.doctor.pdu.utils.BaseUnit;
import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionSetDetailActivity;
import cn.net.elvitor.doctor.units.user_question_set.page.UserQuestionSetShoppingGuideActivity;
import cn.net.elvitor.doctor.utils.CommonUtil;
import cn.net.elvitor.doctor.utils.JsonUtil;

import com.alibaba.fastjson.JSONObject;

/**
 * 文件名：User_question_set
 * 描述：题集相关功能实现逻辑
 */
public class User_question_set extends BaseUnit implements Parcelable {

    /**
     * constructParam and unitDataUpdatdPack are left unset here; getMainPage reads constructParam
     * only when it holds text.
     */
    public User_question_set() {
        //当前Unit所在容器的标识
        containerKey = null;
        //当前Unit是否是根级容器
        rootstack = false;
        //当前UNIT显示时是否加载动画
        animat = true;
        //当前UNIT的构建方式
        construct = "Local";
        //当前UNIT的构建模式
        constructMode = "Async";
        //当前UNIT的唯一标识
        unitKey = "user_question_set";
    }

    /**
     * 获取当前Unit的主页Activity类型
     *
     * @return 若拥有 constructParam 中 no 对应的题集则返回详情页 否则返回引导页
     */
    @Override
    public Class<?> getMainPage() {

        //当前展示页面的状态，true 则表示拥有此商品，直接展示当前题集的详情，false 则表示未拥有此商品，直接展示引导页
        boolean isQualified = false;

        // JSON 解析当前的 constructParam，获取 key 为 no 的 value
        // 此处获取的 no 只用于验证当前题集的权限
        if (!TextUtils.isEmpty(constructParam)) {

            JSONObject constructParamJsonObj = JsonUtil.toJSONObject(constructParam);

            // The fastjson getString call returns null when the key is missing, and that null is
            // passed on to the ownership check unchanged.
            String no = constructParamJsonObj.getString("no");
            isQualified = CommonUtil.checkVirtualGoods("question_set", no);

            // 将当前状态存放进 constructParam
            constructParamJsonObj.put("type", isQualified);

            // constructParam is rewritten with the result, so {"no":"5"} becomes an object holding
            // both "no":"5" and "type":true when the set is owned.
            constructParam = constructParamJsonObj.toJSONString();
        }

        // A null or empty constructParam skips the check, leaves isQualified false, and leads to
        // the shopping-guide page.
        return isQualified ? UserQuestionSetDetailActivity.class : UserQuestionSetShoppingGuideActivity.class;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly; booleans
        // are stored as a byte of 1 or 0.
        dest.writeString(this.unitKey);
        dest.writeString(this.containerKey);
        dest.writeByte(this.rootstack ? (byte) 1 : (byte) 0);
        dest.writeByte(this.animat ? (byte) 1 : (byte) 0);
        dest.writeString(this.construct);
        dest.writeString(this.constructParam);
        dest.writeString(this.constructMode);
        dest.writeString(this.unitDataUpdatdPack);
    }

    public static final Parcelable.Creator<User_question_set> CREATOR = new Parcelable.Creator<User_question_set>() {
        @Override
        public User_question_set createFromParcel(Parcel source) {
            return new User_question_set(source);
        }

        @Override
        public User_question_set[] newArray(int size) {
            return new User_question_set[size];
        }
    };

    protected User_question_set(Parcel in) {
        this.unitKey = in.readString();
        this.containerKey = in.readString();
        // Any nonzero byte reads back as true.
        this.rootstack = in.readByte() != 0;
        this.animat = in.readByte() != 0;
        this.construct = in.readString();
        this.constructParam = in.readString();
        this.constructMode = in.readString();
        this.unitDataUpdatdPack = in.readString();
    }
}
