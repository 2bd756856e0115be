/*
 * Holds one address: contact name, phone, address text and a region given both as id and as name.
 * Every field is a String with plain accessors and no validation, so a field stays null until it
 * is set.
 */
package com.jd.maikangyishengapp.bean;

public class AddressBean {
    private String id;
    private String username;
    private String phone;
    private String address;
    /**
     * region_id and region_name are set separately, and nothing here keeps them in step.
     */
    private String region_id;
    private String region_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }
}
