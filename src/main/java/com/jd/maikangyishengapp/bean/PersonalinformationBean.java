/*
 * Holds a user's profile as eleven private String fields with plain getters and setters, none of
 * which checks or converts a value. Counts and flags are kept as text too, so callers parse them
 * when they need numbers.
 */
package com.jd.maikangyishengapp.bean;

/**个人资料*/
public class PersonalinformationBean {
    private String img;
    /**
     * isAuthentication is a String, not a boolean, so compare it as text; it is null until set.
     */
    private String isAuthentication;
    private String name;
    private String age;
    private String sex;
    private String goodatDetails;
    /**
     * goodatids and goodAtnames are two single Strings set independently; this class does not keep
     * them matched or split them into lists.
     */
    private String goodatids;
    private String goodAtnames;
    private String region_name;
    /**
     * followCount and fansCount are text; to add one follower a caller would parse, say, "41" to
     * 41, add 1 and set "42".
     */
    private String followCount;
    private String fansCount;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getIsAuthentication() {
        return isAuthentication;
    }

    public void setIsAuthentication(String isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getGoodatDetails() {
        return goodatDetails;
    }

    public void setGoodatDetails(String goodatDetails) {
        this.goodatDetails = goodatDetails;
    }

    public String getGoodatids() {
        return goodatids;
    }

    public void setGoodatids(String goodatids) {
        this.goodatids = goodatids;
    }

    public String getGoodAtnames() {
        return goodAtnames;
    }

    public void setGoodAtnames(String goodAtnames) {
        this.goodAtnames = goodAtnames;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }
}
