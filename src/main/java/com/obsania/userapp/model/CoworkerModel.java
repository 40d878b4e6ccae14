/*
 * Gson model of a person picked from a search, used for colleagues and visitors alike, with an
 * optional desk choice and visitor item mapping requests. getDisplayNameOrFName picks the best
 * name from the stored fields, and getInitials and toString both build on it, so its rules decide
 * every text this object shows. The class is Serializable and can go in an Intent extra, but that
 * only works if its list and the mapping request type are serializable too.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model.VisitorInstancesResponse.VisitorInstanceItemMappingRequest;

import java.io.Serializable;
import java.util.List;

/**
 * Colleague or visitor found by search; authtype is null for visitors. Desk fields hold the desk
 * picked for a group booking.
 */
public class CoworkerModel implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("authtype")
    @Expose
    private Integer authtype;
    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("secondaryContact")
    @Expose
    private String secondaryContact;
    @SerializedName("vip")
    @Expose
    private Integer vip;
    @SerializedName("visitorId")
    @Expose
    private Integer visitorId;
    @SerializedName("deskId")
    @Expose
    private Integer deskId;
    @SerializedName("deskName")
    @Expose
    private String deskName;
    @SerializedName("floorId")
    @Expose
    private Integer floorId;
    @SerializedName("floorName")
    @Expose
    private String floorName;
    @SerializedName("buildingName")
    @Expose
    private String buildingName;
    /**
     * Item mapping requests attached to a visitor; null until they are set or sent by the server.
     */
    @SerializedName("visitorInstanceItemMappingRequests")
    @Expose
    private List<VisitorInstanceItemMappingRequest> visitorInstanceItemMappingRequests;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getAuthtype() {
        return authtype;
    }

    public void setAuthtype(Integer authtype) {
        this.authtype = authtype;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSecondaryContact() {
        return secondaryContact;
    }

    public Integer getVip() {
        return vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public Integer getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(Integer visitorId) {
        this.visitorId = visitorId;
    }

    public Integer getDeskId() {
        return deskId;
    }

    public void setDeskId(Integer deskId) {
        this.deskId = deskId;
    }

    public String getDeskName() {
        return deskName;
    }

    public void setDeskName(String deskName) {
        this.deskName = deskName;
    }

    public Integer getFloorId() {
        return floorId;
    }

    public void setFloorId(Integer floorId) {
        this.floorId = floorId;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public List<VisitorInstanceItemMappingRequest> getVisitorInstanceItemMappingRequests() {
        return visitorInstanceItemMappingRequests;
    }

    public void setVisitorInstanceItemMappingRequests(
            List<VisitorInstanceItemMappingRequest> visitorInstanceItemMappingRequests) {
        this.visitorInstanceItemMappingRequests = visitorInstanceItemMappingRequests;
    }

    /**
     * Picks a name in this order: a non-empty displayName; else firstName and lastName joined by a
     * space when both are non-empty; else firstName alone; else the fixed text Unknown Name. A
     * lastName with no firstName is never used. Example: displayName empty, firstName Ana and
     * lastName null give Ana.
     */
    public String getDisplayNameOrFName() {
        if (displayName != null && !displayName.isEmpty()) {
            return displayName;
        } else if (firstName != null && !firstName.isEmpty()
                && lastName != null && !lastName.isEmpty()) {
            return firstName + " " + lastName;
        } else if (firstName != null && !firstName.isEmpty()) {
            return firstName;
        }
        return "Unknown Name";
    }

    public String getInitials() {
        // Splits the trimmed name on runs of whitespace. The chosen name is never empty, but a
        // displayName of only spaces passes the isEmpty check, trims to an empty string and splits
        // into one empty part, which the check below turns into an empty result.
        String[] names = getDisplayNameOrFName().trim().split("\\s+");
        if (names.length == 0 || names[0].isEmpty()) {
            return "";
        }
        // Takes the first letters of the first two words, upper-cased and joined by a space. Ana
        // maria lopez gives A M, the fallback Unknown Name gives U N, and a single word gives one
        // letter.
        String initials = names[0].substring(0, 1).toUpperCase();
        if (names.length > 1) {
            initials = initials + " " + names[1].substring(0, 1).toUpperCase();
        }
        return initials;
    }

    @Override
    public String toString() {
        // Same text as getDisplayNameOrFName, so anywhere the object is turned into text shows the
        // chosen name.
        return getDisplayNameOrFName();
    }
}
