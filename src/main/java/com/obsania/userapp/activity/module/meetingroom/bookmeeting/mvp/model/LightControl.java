/*
 * Describes one light zone as read from JSON: its identity and placement, a lightGroup flag, the
 * Lights it contains, its scene list and a block of switching and slider options. That block uses
 * the nested Control class declared here, not the package's top-level Control. Gson fills fields
 * from their @SerializedName keys, and the accessors only store and return values. toString gives
 * the text label for a zone, falling back to "All Lights".
 */
package com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LightControl implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("floor")
    @Expose
    private Integer floor;
    @SerializedName("profile")
    @Expose
    private Integer profile;
    @SerializedName("svg")
    @Expose
    private String svg;
    /**
     * A primitive boolean, so a missing key reads as false and the value is never null, unlike the
     * boxed flags in the top-level Control.
     */
    @SerializedName("lightGroup")
    @Expose
    private boolean lightGroup;
    /**
     * Both lists default to null, and an absent key leaves them null rather than empty, so callers
     * must check before iterating.
     */
    @SerializedName("lights")
    @Expose
    private List<Lights> lights = null;
    @SerializedName("lightZoneScenes")
    @Expose
    private List<LightZoneScenes> lightZoneScenes = null;
    /**
     * Inside this class the name Control resolves to the nested class below, which shadows the
     * package's top-level Control. The "control" object is therefore read with the nested class's
     * keys.
     */
    @SerializedName("control")
    @Expose
    private Control control;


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

    public Integer getProfile() {
        return profile;
    }

    public void setProfile(Integer profile) {
        this.profile = profile;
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

    public List<Lights> getLights() {
        return lights;
    }

    public void setLights(List<Lights> lights) {
        this.lights = lights;
    }

    public List<LightZoneScenes> getLightZoneScenes() {
        return lightZoneScenes;
    }

    public void setLightZoneScenes(List<LightZoneScenes> lightZoneScenes) {
        this.lightZoneScenes = lightZoneScenes;
    }

    /**
     * Returns the nested LightControl.Control type, so code that expects the top-level Control
     * will not compile against it.
     */
    public Control getControl() {
        return control;
    }

    public void setControl(Control control) {
        this.control = control;
    }


    /**
     * A non-static inner class, so each instance holds a reference to an enclosing LightControl.
     * Creating one outside this class needs lightControl.new Control(), and Java serialization
     * writes the enclosing object along with it.
     */
    public class Control implements Serializable {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * allOn, allOff, slider, occBaseControl and accessBaseControl are primitive booleans here,
         * so each reads as false when its key is absent.
         */
        @SerializedName("allOn")
        @Expose
        private boolean allOn;
        @SerializedName("allOff")
        @Expose
        private boolean allOff;
        @SerializedName("slider")
        @Expose
        private boolean slider;
        /**
         * Nothing here checks that sliderMin is below sliderMax or that sliderInterval is
         * positive. The values are stored as sent, and each is null if its key is absent.
         */
        @SerializedName("sliderMin")
        @Expose
        private Integer sliderMin;
        @SerializedName("sliderMax")
        @Expose
        private Integer sliderMax;
        @SerializedName("sliderInterval")
        @Expose
        private Integer sliderInterval;
        @SerializedName("occBaseControl")
        @Expose
        private boolean occBaseControl;
        @SerializedName("accessBaseControl")
        @Expose
        private boolean accessBaseControl;
        /**
         * Both times are raw Integers with no unit fixed in this class, and each is null when its
         * key is absent.
         */
        @SerializedName("defaultOverrideTime")
        @Expose
        private Integer defaultOverrideTime;
        @SerializedName("noccDelayTime")
        @Expose
        private Integer noccDelayTime;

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

        public boolean isAllOn() {
            return allOn;
        }

        public void setAllOn(boolean allOn) {
            this.allOn = allOn;
        }

        public boolean isAllOff() {
            return allOff;
        }

        public void setAllOff(boolean allOff) {
            this.allOff = allOff;
        }

        public boolean isSlider() {
            return slider;
        }

        public void setSlider(boolean slider) {
            this.slider = slider;
        }

        public Integer getSliderMin() {
            return sliderMin;
        }

        public void setSliderMin(Integer sliderMin) {
            this.sliderMin = sliderMin;
        }

        public Integer getSliderMax() {
            return sliderMax;
        }

        public void setSliderMax(Integer sliderMax) {
            this.sliderMax = sliderMax;
        }

        public Integer getSliderInterval() {
            return sliderInterval;
        }

        public void setSliderInterval(Integer sliderInterval) {
            this.sliderInterval = sliderInterval;
        }

        public boolean isOccBaseControl() {
            return occBaseControl;
        }

        public void setOccBaseControl(boolean occBaseControl) {
            this.occBaseControl = occBaseControl;
        }

        public boolean isAccessBaseControl() {
            return accessBaseControl;
        }

        public void setAccessBaseControl(boolean accessBaseControl) {
            this.accessBaseControl = accessBaseControl;
        }

        public Integer getDefaultOverrideTime() {
            return defaultOverrideTime;
        }

        public void setDefaultOverrideTime(Integer defaultOverrideTime) {
            this.defaultOverrideTime = defaultOverrideTime;
        }

        public Integer getNoccDelayTime() {
            return noccDelayTime;
        }

        public void setNoccDelayTime(Integer noccDelayTime) {
            this.noccDelayTime = noccDelayTime;
        }

    }

    /**
     * This follows the same rule as HvacControl.toString: id is only read when name is non-empty,
     * and it must then be non-null. The fallback is only returned, so with id -1 and name
     * "Desk", this returns "All Lights" while getName() still returns "Desk".
     */
    @Override
    public String toString() {
        if (name == null || name.isEmpty() || id.equals(-1)) return "All Lights";
        return name;
    }

}
