/*
 * Holds one video payment order's orderid, orderno and price as package-access Strings with plain
 * accessors; price stays text and needs parsing before any arithmetic.
 */
package com.jd.maikangyishengapp.bean;

//视频支付订单
public class PayinfoBean {
    String orderid;
    String orderno;
    String price;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
