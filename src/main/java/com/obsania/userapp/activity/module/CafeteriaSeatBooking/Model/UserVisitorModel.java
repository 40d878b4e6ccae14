/*
 * Holds a user or visitor record that Gson fills from JSON by the @SerializedName keys. It adds
 * helpers that derive display text from the name fields. getInitials feeds the avatar placeholder
 * in the participant list, getDisplayNameOrFName picks a readable label with fallbacks, and
 * toString yields fullName. It implements Serializable, so instances can be written with Java
 * serialization.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserVisitorModel implements Serializable {

    /**
     * The participant adapter requires this to be non-null and narrows it with intValue() to build
     * photo URLs.
     */
    @SerializedName("id")
    @Expose
    private Long id;
    /**
     * The adapter treats null here as a visitor and uses the visitor photo URL. Any non-null value
     * selects the profile photo URL.
     */
    @SerializedName("authtype")
    @Expose
    private Integer authtype;
    @SerializedName("beaconUid")
    @Expose
    private String beaconUid;
    /**
     * This is the only input to getInitials and the value returned by toString.
     */
    @SerializedName("fullName")
    @Expose
    private String fullName;

    /**
     * mobile and mobileno map to separate JSON keys and are stored independently.
     */
    @SerializedName("mobile")
    @Expose
    private String mobile;
    @SerializedName("active")
    @Expose
    private Integer active;
    @SerializedName("employeePermission")
    @Expose
    private Integer employeePermission;
    @SerializedName("lastLocationCampus")
    @Expose
    private Integer lastLocationCampus;
    @SerializedName("failedMpinAttempts")
    @Expose
    private Integer failedMpinAttempts;
    @SerializedName("failedPasswordAttempts")
    @Expose
    private Integer failedPasswordAttempts;
    @SerializedName("privilege")
    @Expose
    private Integer privilege;
    @SerializedName("managedByUserId")
    @Expose
    private Integer managedByUserId;
    @SerializedName("allowPassword")
    @Expose
    private Boolean allowPassword;
    @SerializedName("passChanged")
    @Expose
    private Boolean passChanged;
    @SerializedName("defaultShareRoomControl")
    @Expose
    private Boolean defaultShareRoomControl;
    /**
     * getDisplayNameOrFName prefers this value whenever it is non-null and non-empty.
     */
    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("mobileno")
    @Expose
    private String mobileno;
    @SerializedName("extension")
    @Expose
    private String extension;
    @SerializedName("displayNameHi")
    @Expose
    private String displayNameHi;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * firstName is used for display only when lastName is also non-null and non-empty.
     */
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getAuthtype() {
        return authtype;
    }

    public void setAuthtype(Integer authtype) {
        this.authtype = authtype;
    }

    public Integer getActive() {
        return active;
    }

    public void setActive(Integer active) {
        this.active = active;
    }

    public Integer getEmployeePermission() {
        return employeePermission;
    }

    public void setEmployeePermission(Integer employeePermission) {
        this.employeePermission = employeePermission;
    }

    public Integer getLastLocationCampus() {
        return lastLocationCampus;
    }

    public void setLastLocationCampus(Integer lastLocationCampus) {
        this.lastLocationCampus = lastLocationCampus;
    }

    public Integer getFailedMpinAttempts() {
        return failedMpinAttempts;
    }

    public void setFailedMpinAttempts(Integer failedMpinAttempts) {
        this.failedMpinAttempts = failedMpinAttempts;
    }

    public Integer getFailedPasswordAttempts() {
        return failedPasswordAttempts;
    }

    public void setFailedPasswordAttempts(Integer failedPasswordAttempts) {
        this.failedPasswordAttempts = failedPasswordAttempts;
    }

    public Integer getPrivilege() {
        return privilege;
    }

    public void setPrivilege(Integer privilege) {
        this.privilege = privilege;
    }

    public Integer getManagedByUserId() {
        return managedByUserId;
    }

    public void setManagedByUserId(Integer managedByUserId) {
        this.managedByUserId = managedByUserId;
    }

    public Boolean getAllowPassword() {
        return allowPassword;
    }

    public void setAllowPassword(Boolean allowPassword) {
        this.allowPassword = allowPassword;
    }

    public Boolean getPassChanged() {
        return passChanged;
    }

    public void setPassChanged(Boolean passChanged) {
        this.passChanged = passChanged;
    }

    public Boolean getDefaultShareRoomControl() {
        return defaultShareRoomControl;
    }

    public void setDefaultShareRoomControl(Boolean defaultShareRoomControl) {
        this.defaultShareRoomControl = defaultShareRoomControl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getDisplayNameHi() {
        return displayNameHi;
    }

    public void setDisplayNameHi(String displayNameHi) {
        this.displayNameHi = displayNameHi;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getBeaconUid() {
        return beaconUid;
    }

    public void setBeaconUid(String beaconUid) {
        this.beaconUid = beaconUid;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns "" whenever any step fails, because nameinitials is assigned only after the whole
     * expression succeeds.
     */
    public String getInitials() {

        String nameinitials = "";
        // A null fullName throws here or on contains and is caught, giving "". An empty name fails
        // at charAt(0) the same way.
        try {
            String fullname = getFullName();
            // Only the first two space-separated words count: "Mary Ann Lee" gives "M A".
            if (fullname.contains(" ")) {
                String[] names = fullname.split(" ");
                // A space is placed between the letters, so "John Smith" gives "J S". A leading
                // space, as in " Bob", makes names[0] empty and fails at charAt. A trailing one,
                // as in "Bob ", leaves a single element after split, so names[1] is out of bounds.
                // Both cases return "".
                nameinitials = names[0].toUpperCase().charAt(0) + " " + names[1].toUpperCase().charAt(0);
            } else {
                // A single word yields one uppercase letter: "ana" gives "A".
                nameinitials = nameinitials + fullname.toUpperCase().charAt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return nameinitials;
    }
    /**
     * Never returns null. A non-empty displayName wins. Otherwise firstName and lastName joined by
     * a space are used, but only when both are non-empty. Anything else gives "Unknown Name":
     * displayName "" with firstName "Ana" and a null lastName falls through to that fallback.
     */
    public String getDisplayNameOrFName(){

        String displayName = null;

        if(this.displayName !=null && !"".equals(this.displayName)){
            displayName = this.displayName;
        }else if(this.firstName !=null && !"".equals(this.firstName)
                && this.lastName !=null && !"".equals(this.lastName)){
            displayName = this.firstName + " " + this.lastName;
        }else{
            displayName ="Unknown Name";
        }

        return displayName;

    }
    /**
     * Any code that renders the object as text gets fullName. This can be null, which string
     * concatenation prints as "null".
     */
    @Override
    public String toString() {
        return this.fullName;
    }
}
