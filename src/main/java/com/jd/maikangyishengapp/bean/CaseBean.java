/*
 * Plain holder for one case: the order's id and date plus the member's name, image and gender, all
 * as Strings.
 */
package com.jd.maikangyishengapp.bean;

// 我的案例：推成案例的订单
public class CaseBean {
    private String orderId;
    /**
     * orderDate is kept as text, and nothing here parses it or sorts by it.
     */
    private String orderDate;
    private String memberName;
    private String memberImg;
    /**
     * memberGender is a String, so it holds whatever value was set; nothing maps it to a fixed
     * set.
     */
    private String memberGender;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberImg() {
        return memberImg;
    }

    public void setMemberImg(String memberImg) {
        this.memberImg = memberImg;
    }

    public String getMemberGender() {
        return memberGender;
    }

    public void setMemberGender(String memberGender) {
        this.memberGender = memberGender;
    }
}
