package cn.net.elvitor.doctor.utils;

import com.alibaba.fastjson.JSONObject;

import cn.net.liantigou.pdu.Pdu;

/**
 * The shopping cart, kept in the pool under l.shoppingcart as {productNo: count}.
 */
public class ShoppingcartUtil {
    private static final String PATH = "l.shoppingcart";
    private static final ShoppingcartUtil INSTANCE = new ShoppingcartUtil();

    public static ShoppingcartUtil getInstance() {
        return INSTANCE;
    }

    private JSONObject cart() {
        JSONObject cart = Pdu.dp.getJsonObject(PATH);
        return cart == null ? new JSONObject() : cart;
    }

    /**
     * Adds one of the product; returns the new total count.
     */
    public synchronized int add(String no) {
        JSONObject cart = cart();
        cart.put(no, cart.getIntValue(no) + 1);
        Pdu.dp.set(PATH, cart);
        return gettotalcount();
    }

    /**
     * Takes the product out of the cart; returns the remaining total count.
     */
    public synchronized int delete(String no) {
        JSONObject cart = cart();
        cart.remove(no);
        Pdu.dp.set(PATH, cart);
        return gettotalcount();
    }

    /**
     * Takes one of the product away (the product leaves the cart at 0); returns the new total count.
     */
    public synchronized int reduce(String no) {
        JSONObject cart = cart();
        int count = cart.getIntValue(no) - 1;
        if (count > 0) {
            cart.put(no, count);
        } else {
            cart.remove(no);
        }
        Pdu.dp.set(PATH, cart);
        return gettotalcount();
    }

    public synchronized int getitemcount(String no) {
        return cart().getIntValue(no);
    }

    public synchronized int gettotalcount() {
        int total = 0;
        JSONObject cart = cart();
        for (String no : cart.keySet()) {
            total += cart.getIntValue(no);
        }
        return total;
    }
}
