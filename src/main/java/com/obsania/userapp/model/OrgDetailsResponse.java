/*
 * Carries an organisation's settings as parsed by Gson: an id, a name, a logo id, Boolean switches
 * and string settings, each bound to the JSON key in its @SerializedName. Its getters and setters
 * pass values through unchanged and apply no defaults, so every absent key surfaces as null. It
 * implements Serializable, and each field is an Integer, String or Boolean, all of which are
 * serializable, so an instance can be written as a whole with Java serialization.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class structure, so adding or
 * removing members makes instances serialized under the old structure unreadable.
 */
public class OrgDetailsResponse implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("logoId")
    @Expose
    private Integer logoId;
    /**
     * The Boolean getters here return null when the key is missing, so unboxing one in a condition
     * such as if (r.getOtpEmail()) throws NullPointerException in that case.
     */
    @SerializedName("otpEmail")
    @Expose
    private Boolean otpEmail;
    @SerializedName("otpSms")
    @Expose
    private Boolean otpSms;
    @SerializedName("ssoAuth")
    @Expose
    private String ssoAuth;
    @SerializedName("ssoDomain")
    @Expose
    private String ssoDomain;
    @SerializedName("calendarService")
    @Expose
    private String calendarService;


    @SerializedName("userMgmt")
    @Expose
    private String userMgmt;

    @SerializedName("teamMgmt")
    @Expose
    private String teamMgmt;

    @SerializedName("userTeamMgmt")
    @Expose
    private String userTeamMgmt;
    /**
     * Stored exactly as received; nothing here checks or parses the string as a URL.
     */
    @SerializedName("cmUrl")
    @Expose
    private String cmUrl;


    /**
     * Kept as a nullable Boolean, so callers see three distinct states: absent, true and false.
     */
    @SerializedName("userProfileChange")
    @Expose
    private Boolean userProfileChange;


    @SerializedName("mobileTheme")
    @Expose
    private String mobileTheme;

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

    public Integer getLogoId() {
        return logoId;
    }

    public void setLogoId(Integer logoId) {
        this.logoId = logoId;
    }

    public Boolean getOtpEmail() {
        return otpEmail;
    }

    public void setOtpEmail(Boolean otpEmail) {
        this.otpEmail = otpEmail;
    }

    public Boolean getOtpSms() {
        return otpSms;
    }

    public void setOtpSms(Boolean otpSms) {
        this.otpSms = otpSms;
    }

    public String getSsoAuth() {
        return ssoAuth;
    }

    public void setSsoAuth(String ssoAuth) {
        this.ssoAuth = ssoAuth;
    }

    public String getSsoDomain() {
        return ssoDomain;
    }

    public void setSsoDomain(String ssoDomain) {
        this.ssoDomain = ssoDomain;
    }

    public String getCalendarService() {
        return calendarService;
    }

    public void setCalendarService(String calendarService) {
        this.calendarService = calendarService;
    }

    public String getUserMgmt() {
        return userMgmt;
    }

    public void setUserMgmt(String userMgmt) {
        this.userMgmt = userMgmt;
    }

    public String getTeamMgmt() {
        return teamMgmt;
    }

    public void setTeamMgmt(String teamMgmt) {
        this.teamMgmt = teamMgmt;
    }

    public String getUserTeamMgmt() {
        return userTeamMgmt;
    }

    public void setUserTeamMgmt(String userTeamMgmt) {
        this.userTeamMgmt = userTeamMgmt;
    }

    public String getCmUrl() {
        return cmUrl;
    }

    public void setCmUrl(String cmUrl) {
        this.cmUrl = cmUrl;
    }

    public Boolean getUserProfileChange() {
        return userProfileChange;
    }

    public void setUserProfileChange(Boolean userProfileChange) {
        this.userProfileChange = userProfileChange;
    }

    public String getMobileTheme() {
        return mobileTheme;
    }

    public void setMobileTheme(String mobileTheme) {
        this.mobileTheme = mobileTheme;
    }
}
