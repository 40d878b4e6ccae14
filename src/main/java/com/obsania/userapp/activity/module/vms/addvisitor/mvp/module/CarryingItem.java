/*
 * Serializable id and name pair mapped from JSON by Gson; FacilityItem in createmeet has the same
 * two keys but is a separate type.
 */
package com.obsania.userapp.activity.module.vms.addvisitor.mvp.module;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Item a visitor may carry into the facility.
 */
public class CarryingItem implements Serializable {
    /**
     * Boxed, so it is null rather than 0 when the key is absent.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
