/*
 * Holds the set of options one HVAC control profile allows, as read from JSON: weekday flags,
 * state, mode, fan speed and swing choices, temperature limits and a list of schedule overrides.
 * Gson fills each field from the key named in its @SerializedName, and the accessors only store
 * and return values, with no checks or defaults. HvacControl keeps one of these in its control
 * field, so Java serialization of an HvacControl writes this object too.
 */
package com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field changes it, and objects written before such a change then fail to
 * read back.
 */
public class Control implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * All flags here are boxed Boolean, so a key missing from the JSON leaves null. Code such as
     * if (c.getOccBaseControl()) unboxes and throws NullPointerException in that case, while
     * Boolean.TRUE.equals(...) reads null as false.
     */
    @SerializedName("occBaseControl")
    @Expose
    private Boolean occBaseControl;
    @SerializedName("accessBaseControl")
    @Expose
    private Boolean accessBaseControl;
    /**
     * The seven day flags are independent, and nothing here requires any of them to be true, so
     * all false or all null is stored as given.
     */
    @SerializedName("monday")
    @Expose
    private Boolean monday;
    @SerializedName("tuesday")
    @Expose
    private Boolean tuesday;
    @SerializedName("wednesday")
    @Expose
    private Boolean wednesday;
    @SerializedName("thursday")
    @Expose
    private Boolean thursday;
    @SerializedName("friday")
    @Expose
    private Boolean friday;
    @SerializedName("saturday")
    @Expose
    private Boolean saturday;
    @SerializedName("sunday")
    @Expose
    private Boolean sunday;
    /**
     * The state, mode and speed options are each a group of separate flags rather than one value.
     * Several flags in a group can be true at once, and this class does not pick between them.
     */
    @SerializedName("stateOn")
    @Expose
    private Boolean stateOn;
    @SerializedName("stateOff")
    @Expose
    private Boolean stateOff;
    @SerializedName("stateNoAction")
    @Expose
    private Boolean stateNoAction;
    @SerializedName("stateAuto")
    @Expose
    private Boolean stateAuto;
    @SerializedName("modeAuto")
    @Expose
    private Boolean modeAuto;
    @SerializedName("modeFan")
    @Expose
    private Boolean modeFan;
    @SerializedName("modeCool")
    @Expose
    private Boolean modeCool;
    @SerializedName("modeHeat")
    @Expose
    private Boolean modeHeat;
    @SerializedName("modeDry")
    @Expose
    private Boolean modeDry;
    @SerializedName("speedAuto")
    @Expose
    private Boolean speedAuto;
    @SerializedName("speedVeryLow")
    @Expose
    private Boolean speedVeryLow;
    @SerializedName("speedLow")
    @Expose
    private Boolean speedLow;
    @SerializedName("speedMedium")
    @Expose
    private Boolean speedMedium;
    @SerializedName("speedHigh")
    @Expose
    private Boolean speedHigh;
    @SerializedName("speedVeryHigh")
    @Expose
    private Boolean speedVeryHigh;
    /**
     * temperatureAllowDecimal is only stored; no rounding or decimal handling of any temperature
     * happens in this class.
     */
    @SerializedName("temperatureChange")
    @Expose
    private Boolean temperatureChange;
    @SerializedName("temperatureAllowDecimal")
    @Expose
    private Boolean temperatureAllowDecimal;
    /**
     * The explicit null equals the default, so a response without this key yields null rather than
     * an empty list, and callers must check before iterating. Java serialization of a non-empty
     * list also needs ScheduleOverride to be Serializable.
     */
    @SerializedName("scheduleOverrides")
    @Expose
    private List<ScheduleOverride> scheduleOverrides = null;
    @SerializedName("swingAuto")
    @Expose
    private Boolean swingAuto;
    /**
     * The JSON key is matched exactly as written, so this string must keep its spelling for the
     * value to be read. The Java names can change freely.
     */
    @SerializedName("swingHorizontol")
    @Expose
    private Boolean swingHorizontol;
    @SerializedName("swingVertical")
    @Expose
    private Boolean swingVertical;
    /**
     * The swing options are also independent flags, and no field records which one is chosen.
     */
    @SerializedName("swing30")
    @Expose
    private Boolean swing30;
    @SerializedName("swing45")
    @Expose
    private Boolean swing45;
    @SerializedName("swing60")
    @Expose
    private Boolean swing60;
    /**
     * The limits are whole numbers and are not checked. Nothing here makes temperatureMin at most
     * temperatureMax, and JSON with only "temperatureMin": 16 gives a null temperatureMax.
     */
    @SerializedName("temperatureMax")
    @Expose
    private Integer temperatureMax;
    @SerializedName("temperatureMin")
    @Expose
    private Integer temperatureMin;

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

    public Boolean getOccBaseControl() {
        return occBaseControl;
    }

    public void setOccBaseControl(Boolean occBaseControl) {
        this.occBaseControl = occBaseControl;
    }

    public Boolean getAccessBaseControl() {
        return accessBaseControl;
    }

    public void setAccessBaseControl(Boolean accessBaseControl) {
        this.accessBaseControl = accessBaseControl;
    }

    public Boolean getMonday() {
        return monday;
    }

    public void setMonday(Boolean monday) {
        this.monday = monday;
    }

    public Boolean getTuesday() {
        return tuesday;
    }

    public void setTuesday(Boolean tuesday) {
        this.tuesday = tuesday;
    }

    public Boolean getWednesday() {
        return wednesday;
    }

    public void setWednesday(Boolean wednesday) {
        this.wednesday = wednesday;
    }

    public Boolean getThursday() {
        return thursday;
    }

    public void setThursday(Boolean thursday) {
        this.thursday = thursday;
    }

    public Boolean getFriday() {
        return friday;
    }

    public void setFriday(Boolean friday) {
        this.friday = friday;
    }

    public Boolean getSaturday() {
        return saturday;
    }

    public void setSaturday(Boolean saturday) {
        this.saturday = saturday;
    }

    public Boolean getSunday() {
        return sunday;
    }

    public void setSunday(Boolean sunday) {
        this.sunday = sunday;
    }

    public Boolean getStateOn() {
        return stateOn;
    }

    public void setStateOn(Boolean stateOn) {
        this.stateOn = stateOn;
    }

    public Boolean getStateOff() {
        return stateOff;
    }

    public void setStateOff(Boolean stateOff) {
        this.stateOff = stateOff;
    }

    public Boolean getStateNoAction() {
        return stateNoAction;
    }

    public void setStateNoAction(Boolean stateNoAction) {
        this.stateNoAction = stateNoAction;
    }

    public Boolean getStateAuto() {
        return stateAuto;
    }

    public void setStateAuto(Boolean stateAuto) {
        this.stateAuto = stateAuto;
    }

    public Boolean getModeAuto() {
        return modeAuto;
    }

    public void setModeAuto(Boolean modeAuto) {
        this.modeAuto = modeAuto;
    }

    public Boolean getModeFan() {
        return modeFan;
    }

    public void setModeFan(Boolean modeFan) {
        this.modeFan = modeFan;
    }

    public Boolean getModeCool() {
        return modeCool;
    }

    public void setModeCool(Boolean modeCool) {
        this.modeCool = modeCool;
    }

    public Boolean getModeHeat() {
        return modeHeat;
    }

    public void setModeHeat(Boolean modeHeat) {
        this.modeHeat = modeHeat;
    }

    public Boolean getModeDry() {
        return modeDry;
    }

    public void setModeDry(Boolean modeDry) {
        this.modeDry = modeDry;
    }

    public Boolean getSpeedAuto() {
        return speedAuto;
    }

    public void setSpeedAuto(Boolean speedAuto) {
        this.speedAuto = speedAuto;
    }

    public Boolean getSpeedVeryLow() {
        return speedVeryLow;
    }

    public void setSpeedVeryLow(Boolean speedVeryLow) {
        this.speedVeryLow = speedVeryLow;
    }

    public Boolean getSpeedLow() {
        return speedLow;
    }

    public void setSpeedLow(Boolean speedLow) {
        this.speedLow = speedLow;
    }

    public Boolean getSpeedMedium() {
        return speedMedium;
    }

    public void setSpeedMedium(Boolean speedMedium) {
        this.speedMedium = speedMedium;
    }

    public Boolean getSpeedHigh() {
        return speedHigh;
    }

    public void setSpeedHigh(Boolean speedHigh) {
        this.speedHigh = speedHigh;
    }

    public Boolean getSpeedVeryHigh() {
        return speedVeryHigh;
    }

    public void setSpeedVeryHigh(Boolean speedVeryHigh) {
        this.speedVeryHigh = speedVeryHigh;
    }


    public Boolean getTemperatureChange() {
        return temperatureChange;
    }

    public void setTemperatureChange(Boolean temperatureChange) {
        this.temperatureChange = temperatureChange;
    }

    public Boolean getTemperatureAllowDecimal() {
        return temperatureAllowDecimal;
    }

    public void setTemperatureAllowDecimal(Boolean temperatureAllowDecimal) {
        this.temperatureAllowDecimal = temperatureAllowDecimal;
    }

    /**
     * Returns the held list itself, not a copy, so adding to or removing from it changes this
     * Control.
     */
    public List<ScheduleOverride> getScheduleOverrides() {
        return scheduleOverrides;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show
     * through this object.
     */
    public void setScheduleOverrides(List<ScheduleOverride> scheduleOverrides) {
        this.scheduleOverrides = scheduleOverrides;
    }

    public Boolean getSwingAuto() {
        return swingAuto;
    }

    public void setSwingAuto(Boolean swingAuto) {
        this.swingAuto = swingAuto;
    }

    public Boolean getSwingHorizontol() {
        return swingHorizontol;
    }

    public void setSwingHorizontol(Boolean swingHorizontol) {
        this.swingHorizontol = swingHorizontol;
    }

    public Boolean getSwingVertical() {
        return swingVertical;
    }

    public void setSwingVertical(Boolean swingVertical) {
        this.swingVertical = swingVertical;
    }

    public Boolean getSwing30() {
        return swing30;
    }

    public void setSwing30(Boolean swing30) {
        this.swing30 = swing30;
    }

    public Boolean getSwing45() {
        return swing45;
    }

    public void setSwing45(Boolean swing45) {
        this.swing45 = swing45;
    }

    public Boolean getSwing60() {
        return swing60;
    }

    public void setSwing60(Boolean swing60) {
        this.swing60 = swing60;
    }

    public Integer getTemperatureMax() {
        return temperatureMax;
    }

    public void setTemperatureMax(Integer temperatureMax) {
        this.temperatureMax = temperatureMax;
    }

    public Integer getTemperatureMin() {
        return temperatureMin;
    }

    public void setTemperatureMin(Integer temperatureMin) {
        this.temperatureMin = temperatureMin;
    }

}
