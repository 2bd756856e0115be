/*
 * Holds one followed member as plain strings plus a follow flag. It has one getter and one setter
 * per field and no logic between them.
 */
package com.jd.maikangyishengapp.bean;

//关注成员实体
public class FollowBean {
    /**
     * The fields have package access, so code in the bean package can read or write them without
     * the accessors.
     */
    String memberid;
    String headimg;
    String membername;
    String membersex;
    String regionname;
    String hobby;
    /**
     * A boxed Boolean that stays null until setbFollow runs. Unboxing it into a boolean before
     * then throws NullPointerException.
     */
    Boolean bFollow;

    public Boolean getbFollow() {
        return bFollow;
    }

    public void setbFollow(Boolean bFollow) {
        this.bFollow = bFollow;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getMemberid() {
        return memberid;
    }

    public void setMemberid(String memberid) {
        this.memberid = memberid;
    }

    public String getMembersex() {
        return membersex;
    }

    public void setMembersex(String membersex) {
        this.membersex = membersex;
    }

    public String getMembername() {
        return membername;
    }

    public void setMembername(String membername) {
        this.membername = membername;
    }

    public String getRegionname() {
        return regionname;
    }

    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

}
