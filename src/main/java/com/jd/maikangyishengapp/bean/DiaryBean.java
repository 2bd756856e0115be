/*
 * One diary entry: its id, day number, date, text and image, and counters for browsing, comments
 * and praise. It also holds bpraise, the author's id, name, image and level, a follow flag and a
 * project id. Fields mix primitives, a boxed Boolean and Strings, and that mix decides what an
 * unset field reads as.
 */
package com.jd.maikangyishengapp.bean;

// 会员的治疗日记
public class DiaryBean {
    private String id;
    /**
     * days, browse_num, comment, praise and memberLevel are ints, so when unset they read 0, never
     * null.
     */
    private int days;
    private String date;
    private String texts;
    private String img;
    private int browse_num;
    /**
     * comment is an int count here, not the text of a comment.
     */
    private int comment;
    private int praise;
    /**
     * bpraise is a primitive boolean that reads false when unset; its getter is named getBpraise,
     * not isBpraise.
     */
    private boolean bpraise;
    private String memberId;
    private String memberName;
    private String memberImg;
    private int memberLevel;
    /**
     * follow is a boxed Boolean, so it is null until set, and unboxing it in a condition would
     * throw NullPointerException; check it for null first.
     */
    private Boolean follow;
    private String projectId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTexts() {
        return texts;
    }

    public void setTexts(String texts) {
        this.texts = texts;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getBrowse_num() {
        return browse_num;
    }

    public void setBrowse_num(int browse_num) {
        this.browse_num = browse_num;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public boolean getBpraise() {
        return bpraise;
    }

    public void setBpraise(boolean bpraise) {
        this.bpraise = bpraise;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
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

    public int getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public Boolean getFollow() {
        return follow;
    }

    public void setFollow(Boolean follow) {
        this.follow = follow;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
