/*
 * Holds a user's personal and shift details as parsed by Gson, mostly as strings bound to the JSON
 * keys in their @SerializedName. Dates and shift times stay as raw strings, and nothing here
 * parses or checks their format. Getters return values unchanged, except the single Boolean, which
 * reads a missing value as false. Unlike OrgDetailsResponse and UserProfileResponse, it does not
 * implement Serializable, so Java serialization of an instance throws NotSerializableException.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfileModel {

    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    /**
     * Kept as the raw JSON string; callers that need a date must parse it themselves, using
     * whatever format the sender uses.
     */
    @SerializedName("dob")
    @Expose
    private String dob;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("managerName")
    @Expose
    private String managerName;

    @SerializedName("empCode")
    @Expose
    private String empCode;
    @SerializedName("userShiftName")
    @Expose
    private String userShiftName;
    /**
     * The JSON key is all lowercase, unlike the camel-case keys around it, so a rename of the
     * field must keep this exact key or Gson will stop filling it.
     */
    @SerializedName("manageremail")
    @Expose
    private String manageremail;
    @SerializedName("anniversaryDate")
    @Expose
    private String anniversaryDate;
    /**
     * These two keys are also lowercase, and Gson matches keys case-sensitively, so a key spelled
     * "startShift" would leave the field null.
     */
    @SerializedName("startshift")
    @Expose
    private String startshift;
    @SerializedName("endshift")
    @Expose
    private String endshift;
    @SerializedName("defaultShareRoomControl")
    @Expose
    private Boolean defaultShareRoomControl;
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

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getUserShiftName() {
        return userShiftName;
    }

    public void setUserShiftName(String userShiftName) {
        this.userShiftName = userShiftName;
    }

    public String getStartshift() {
        return startshift;
    }

    public void setStartshift(String startshift) {
        this.startshift = startshift;
    }

    public String getEndshift() {
        return endshift;
    }

    public void setEndshift(String endshift) {
        this.endshift = endshift;
    }
    public String getAnniversaryDate() {
        return anniversaryDate;
    }

    public void setAnniversaryDate(String anniversaryDate) {
        this.anniversaryDate = anniversaryDate;
    }

    public String getManageremail() {
        return manageremail;
    }

    public void setManageremail(String manageremail) {
        this.manageremail = manageremail;
    }

    /**
     * A missing or null value reads as false, so the result can be unboxed directly; passing null
     * to the setter gives the same result.
     */
    public Boolean getDefaultShareRoomControl() {
        return (defaultShareRoomControl == null) ? false : defaultShareRoomControl;
    }

    public void setDefaultShareRoomControl(Boolean defaultShareRoomControl) {
        this.defaultShareRoomControl = defaultShareRoomControl;
    }
}
