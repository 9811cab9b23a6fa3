/*
 * Holds one ordered product's display fields, all strings, parsed from order JSON.
 */
package cn.net.elvitor.doctor.units.user_order_details.model;

public class ProductsBean {
    public String amount;
    public String count;
    public String img;
    public String name;
    public String express;
}
