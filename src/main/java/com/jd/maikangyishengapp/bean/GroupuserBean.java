/*
 * Carries one invitable person as seven String fields behind plain getters and setters that store
 * and return values unchanged. Nothing is validated, so any field may be null or empty.
 */
package com.jd.maikangyishengapp.bean;

//可邀请入群的医生或会员
public class GroupuserBean {
    String id;
    /**
     * type is kept as free text; the class never restricts or checks its values, so any comparison
     * against expected codes happens in the caller.
     */
    String type;
    String ryid;
    String name;
    String img;
    String hospitalName;
    String regionName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRyid() {
        return ryid;
    }

    public void setRyid(String ryid) {
        this.ryid = ryid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
