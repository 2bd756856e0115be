/*
 * Holds one order: ids and dates, counts and status as ints, refund details, member details and
 * the optional case and diary list. Every member is a private field with a plain getter and setter
 * that store and return values without checking them. Types differ by field, so unset Strings, the
 * diary list and follow read null while the int fields read 0.
 */
package com.jd.maikangyishengapp.bean;

import java.util.List;

// 会诊订单（预约、客户、回访），get_DIARY 时带病例状态和日记列表
public class OrderBean {
    private String orderId;
    private String orderNumber;
    private String orderDate;
    private String paymentDate;
    /**
     * number is a primitive int, so 0 means either a real zero or never set; the class cannot tell
     * them apart.
     */
    private int number;
    /**
     * orderStauts keeps the status as an int code; this class holds no mapping from codes to
     * meanings.
     */
    private int orderStauts;
    /**
     * refundAmount is text, so it must be parsed before use in sums; for example "12.50" would
     * need new BigDecimal("12.50").
     */
    private String refundAmount;
    private String refundReason;
    private String refundData;
    private String refundApprovalData;
    /**
     * diarynum is a separate int from diaryList; nothing here keeps it equal to the list's size.
     */
    private int diarynum;
    private String memberid;
    private String memberName;
    private String memberImg;
    private String memberGender;
    private String memberRegion;
    private String memberRyid;
    /**
     * follow is a Boolean object rather than boolean, so it can be null; unboxing a null follow,
     * as in if (order.getFollow()), throws NullPointerException, so check for null first.
     */
    private Boolean follow;
    private String bcase;
    private List<DiaryBean> diaryList;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getOrderStauts() {
        return orderStauts;
    }

    public void setOrderStauts(int orderStauts) {
        this.orderStauts = orderStauts;
    }

    public String getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(String refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getRefundData() {
        return refundData;
    }

    public void setRefundData(String refundData) {
        this.refundData = refundData;
    }

    public String getRefundApprovalData() {
        return refundApprovalData;
    }

    public void setRefundApprovalData(String refundApprovalData) {
        this.refundApprovalData = refundApprovalData;
    }

    public int getDiarynum() {
        return diarynum;
    }

    public void setDiarynum(int diarynum) {
        this.diarynum = diarynum;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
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

    public String getMemberRegion() {
        return memberRegion;
    }

    public void setMemberRegion(String memberRegion) {
        this.memberRegion = memberRegion;
    }

    public String getMemberRyid() {
        return memberRyid;
    }

    public void setMemberRyid(String memberRyid) {
        this.memberRyid = memberRyid;
    }

    public Boolean getFollow() {
        return follow;
    }

    public void setFollow(Boolean follow) {
        this.follow = follow;
    }

    public String getBcase() {
        return bcase;
    }

    public void setBcase(String bcase) {
        this.bcase = bcase;
    }

    /**
     * Returns the list object held, not a copy, or null when no list was set; changes made through
     * it change this order.
     */
    public List<DiaryBean> getDiaryList() {
        return diaryList;
    }

    public void setDiaryList(List<DiaryBean> diaryList) {
        this.diaryList = diaryList;
    }
}
