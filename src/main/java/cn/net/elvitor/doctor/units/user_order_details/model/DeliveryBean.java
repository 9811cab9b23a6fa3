/*
 * Holds one delivery entry's logistics name and logistics order, parsed from order JSON.
 */
package cn.net.elvitor.doctor.units.user_order_details.model;

public class DeliveryBean {
    public String logistics;
    public String logistics_order;

}
