package cn.net.elvitor.doctor.units.user_address.widget;

/**
 * Summary: 城市选择，回调接口
 */
public interface OnAddressSelectedListener {
    /**
     * 选中地址，数据返回
     * @param province 返回省份 或 为Null
     * @param city 返回城市 或 为Null
     * @param district 返回区县 或 为Null
     * @param street 返回街道 或 为Null
     */
    void onAddressSelected(String province, String city, String district, String street);
}
