package cn.net.elvitor.doctor.model;

/**
 * One product entry of a purchase's products list.
 */
public class CartBean {

    public int count;
    public String no;
}
