/*
 * One group with id, name, image, creator, an int isCreateUser and a member count, held with plain
 * accessors and no checks.
 */
package com.jd.maikangyishengapp.bean;

//群组（技术联盟）
public class GroupBean {
    String id;
    String name;
    String image;
    String createUser;
    /**
     * An int rather than a boolean, so it reads 0 when unset; its values come from whatever sets
     * it.
     */
    int isCreateUser;
    /**
     * memberNumber is a String and has to be parsed before use as a number.
     */
    String memberNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public int getIsCreateUser() {
        return isCreateUser;
    }

    public void setIsCreateUser(int isCreateUser) {
        this.isCreateUser = isCreateUser;
    }

    public String getMemberNumber() {
        return memberNumber;
    }

    public void setMemberNumber(String memberNumber) {
        this.memberNumber = memberNumber;
    }
}
