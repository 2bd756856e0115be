/*
 * A region with a String id, a name and its child regions, typed as CityziBean, the second-level
 * type.
 */
package com.jd.maikangyishengapp.bean;

import java.util.List;

public class CityBean {
    private String id;
    private String name;
    /**
     * Null until setChildRegions runs; the list reference is stored, not copied.
     */
    private List<CityziBean> childRegions;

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

    public List<CityziBean> getChildRegions() {
        return childRegions;
    }

    public void setChildRegions(List<CityziBean> childRegions) {
        this.childRegions = childRegions;
    }
}
