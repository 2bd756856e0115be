/*
 * Holds one project record as eighteen private String fields with plain getters and setters. The
 * same shape serves both uses, so fields a given use never sets stay null. Prices, flags and id
 * lists all stay text, and no method checks, converts or links them.
 */
package com.jd.maikangyishengapp.bean;

/**
 * 医生的项目（/api/projects/）或一个附加项目（/api/projects/projectSlave/{id}）
 */
public class ProjectBean {
    private String id;
    private String name;
    /**
     * price and pricemax are stored independently; nothing here requires price to be at most
     * pricemax, so a caller showing a range such as 100 to 300 must parse and check both itself.
     */
    private String price;
    private String pricemax;
    /**
     * oldPrice and advancePrice are further separate amounts, each set on its own and never
     * derived from price.
     */
    private String oldPrice;
    private String advancePrice;
    private String introduce;
    /**
     * images and coverimg are separate Strings; coverimg is not taken from images here.
     */
    private String images;
    private String coverimg;
    private String hospital_name;
    private String hospital_address;
    private String subscribe;
    private String pro_service;
    /**
     * isAllowable is a String flag, so compare it as text; it is null until set.
     */
    private String isAllowable;
    /**
     * probook_id and probook_name are set separately, so nothing keeps the name matching the id.
     */
    private String probook_id;
    private String probook_name;
    /**
     * slave_ids and slave_names are each one String; the class never splits them, so pairing an id
     * with its name is left to the caller.
     */
    private String slave_ids;
    private String slave_names;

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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPricemax() {
        return pricemax;
    }

    public void setPricemax(String pricemax) {
        this.pricemax = pricemax;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getAdvancePrice() {
        return advancePrice;
    }

    public void setAdvancePrice(String advancePrice) {
        this.advancePrice = advancePrice;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getCoverimg() {
        return coverimg;
    }

    public void setCoverimg(String coverimg) {
        this.coverimg = coverimg;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getHospital_address() {
        return hospital_address;
    }

    public void setHospital_address(String hospital_address) {
        this.hospital_address = hospital_address;
    }

    public String getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(String subscribe) {
        this.subscribe = subscribe;
    }

    public String getPro_service() {
        return pro_service;
    }

    public void setPro_service(String pro_service) {
        this.pro_service = pro_service;
    }

    public String getIsAllowable() {
        return isAllowable;
    }

    public void setIsAllowable(String isAllowable) {
        this.isAllowable = isAllowable;
    }

    public String getProbook_id() {
        return probook_id;
    }

    public void setProbook_id(String probook_id) {
        this.probook_id = probook_id;
    }

    public String getProbook_name() {
        return probook_name;
    }

    public void setProbook_name(String probook_name) {
        this.probook_name = probook_name;
    }

    public String getSlave_ids() {
        return slave_ids;
    }

    public void setSlave_ids(String slave_ids) {
        this.slave_ids = slave_ids;
    }

    public String getSlave_names() {
        return slave_names;
    }

    public void setSlave_names(String slave_names) {
        this.slave_names = slave_names;
    }
}
