package com.obsania.userapp.activity.module.cafeteria.selectcafeteria.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply to the enclosed area filter: the cafeterias of the campus.
 */
public class Cafetoria {

    @SerializedName("area")
    @Expose
    private List<Area> area;

    public List<Area> getArea() {
        return area;
    }

    public void setArea(List<Area> area) {
        this.area = area;
    }
}
