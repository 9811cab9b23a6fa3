/*
 * Plain holder that pairs a k value with a display label, both as Strings.
 */
package cn.net.elvitor.doctor.units.user_wallet.model;

public class UserWalletSwitchBean {
    public String k;
    public String label;

}
