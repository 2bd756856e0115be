/*
 * Holds one group member as seven String fields, each read and written only through its own plain
 * getter and setter pair, with no checks or conversion. Fields start null and stay null until set.
 */
package com.jd.maikangyishengapp.bean;

//群组成员
public class GroupmemberBean {
    /**
     * Fields have package access, so other classes in this package can read or change them
     * directly, bypassing the setters.
     */
    String id;
    String ryid;
    String memberId;
    String memberType;
    String memberRyid;
    String name;
    String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRyid() {
        return ryid;
    }

    public void setRyid(String ryid) {
        this.ryid = ryid;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getMemberRyid() {
        return memberRyid;
    }

    public void setMemberRyid(String memberRyid) {
        this.memberRyid = memberRyid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
