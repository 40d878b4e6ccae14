/*
 * Describes one light entry as read from JSON, and LightControl keeps a list of these in its
 * lights field. Gson fills each field from the key in its @SerializedName, and the accessors only
 * store and return values, with no checks. The numeric fields hold raw Integer values rather than
 * linked objects, so nothing here looks anything up from them.
 */
package com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Lights implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("floor")
    @Expose
    private Integer floor;
    @SerializedName("svg")
    @Expose
    private String svg;
    /**
     * A primitive boolean, so it reads as false when the key is absent and can never be null.
     */
    @SerializedName("lightGroup")
    @Expose
    private boolean lightGroup;
    /**
     * active is an Integer code here, not a boolean, and this class gives its values no meaning.
     */
    @SerializedName("active")
    @Expose
    private Integer active;
    @SerializedName("lightUtility")
    @Expose
    private Integer lightUtility;
    /**
     * These Integers stay null when their keys are absent, and assigning a getter's result to an
     * int in that case throws NullPointerException.
     */
    @SerializedName("lightControlTemplate")
    @Expose
    private Integer lightControlTemplate;
    @SerializedName("daliMqttDevice")
    @Expose
    private Integer daliMqttDevice;
    @SerializedName("channelOne")
    @Expose
    private Integer channelOne;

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

    public Integer getFloor() {
        return floor;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    public String getSvg() {
        return svg;
    }

    public void setSvg(String svg) {
        this.svg = svg;
    }

    public boolean isLightGroup() {
        return lightGroup;
    }

    public void setLightGroup(boolean lightGroup) {
        this.lightGroup = lightGroup;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getLightUtility() {
        return lightUtility;
    }

    public void setLightUtility(Integer lightUtility) {
        this.lightUtility = lightUtility;
    }

    public Integer getLightControlTemplate() {
        return lightControlTemplate;
    }

    public void setLightControlTemplate(Integer lightControlTemplate) {
        this.lightControlTemplate = lightControlTemplate;
    }

    public Integer getDaliMqttDevice() {
        return daliMqttDevice;
    }

    public void setDaliMqttDevice(Integer daliMqttDevice) {
        this.daliMqttDevice = daliMqttDevice;
    }

    public Integer getChannelOne() {
        return channelOne;
    }

    public void setChannelOne(Integer channelOne) {
        this.channelOne = channelOne;
    }

}
