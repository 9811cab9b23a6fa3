/*
 * Plain data holder for one order's number, time, status, amount and products, with a getter and
 * setter for each field. Every value, the amount included, is kept as a string, so no number
 * parsing happens here. ProductsBean holds one product's picture and name, which
 * OrderGalleryAdapter shows.
 */
package cn.net.elvitor.doctor.units.user_order.model;

import java.util.List;

/**
 * One order of the order list, with its products.
 */
public class UserOrderListBean {

    private String no;
    private String time;
    private String status;
    private String amount;
    /**
     * Null until setProducts is called.
     */
    private List<ProductsBean> products;

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    /**
     * A static nested class, so a product needs no enclosing order and can be built on its own.
     */
    public static class ProductsBean {

        private String img;
        private String name;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
