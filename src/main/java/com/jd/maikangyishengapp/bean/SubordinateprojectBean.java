/*
 * Data holder for one add-on project shown in the edit list: nine string fields, each with a plain
 * getter and setter and no checks.
 */
package com.jd.maikangyishengapp.bean;

/**
 * 附加项目：编辑界面列表中的一项
 */
public class SubordinateprojectBean {
    private String id;
    private String name;
    private String project_id;
    /**
     * Prices are kept as text, not numbers, so they must be parsed before any arithmetic;
     * AbStrUtil.isNumber can test whether a value such as "12.5" parses.
     */
    private String price;
    /**
     * price, pricemax and oldPrice are set independently; nothing here checks their order or
     * format.
     */
    private String pricemax;
    private String oldPrice;
    private String introduce;
    /**
     * images and coverimg are separate strings; setting one leaves the other unchanged.
     */
    private String images;
    private String coverimg;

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

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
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
}
