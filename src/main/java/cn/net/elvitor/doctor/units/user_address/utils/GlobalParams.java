/*
 * Holds a single static, mutable flag that turns debug mode on.
 */
package cn.net.elvitor.doctor.units.user_address.utils;

/**
 * Summary: 全局参数管理
 */
public class GlobalParams {

    public static boolean isDebug = true;   // 是否开启调试模式
}
