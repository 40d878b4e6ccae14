/*
 * Holds the sign-in settings the app reads from a JSON reply: Google and Outlook OAuth parameters,
 * SSO fields, whether password sign-in and OTP apply, the organisation's name, and push-messaging
 * keys. Gson fills the private fields by the keys in @SerializedName. The getters and setters only
 * read and write those fields, with no checks or defaults of their own, so every value reaches
 * callers exactly as the server sent it.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthConfigResponse {

    @SerializedName("googleAppId")
    @Expose
    private String googleAppId;
    @SerializedName("googleAuthEndpoint")
    @Expose
    private String googleAuthEndpoint;
    @SerializedName("googleAuthScopes")
    @Expose
    private String googleAuthScopes;
    @SerializedName("googleRedirectUrl")
    @Expose
    private String googleRedirectUrl;
    /**
     * The JSON key is "name" but the field is orgName. Renaming the field keeps the mapping, while
     * changing the annotation string drops it.
     */
    @SerializedName("name")
    @Expose
    private String orgName;
    /**
     * A primitive boolean, so when the key is absent or null in the JSON it stays false. Callers
     * cannot tell "not sent" from "not allowed".
     */
    @SerializedName("allowWithPassword")
    @Expose
    private boolean allowWithPassword;
    /**
     * Boxed, unlike allowWithPassword, so it is null when the reply leaves it out. Unboxing that
     * null, as in if (getOtpRequired()), throws a NullPointerException.
     */
    @SerializedName("otpRequired")
    @Expose
    private Boolean otpRequired;
    /**
     * The SSO strings are stored as received. Nothing here checks whether they are empty or well
     * formed.
     */
    @SerializedName("ssoAuth")
    @Expose
    private String ssoAuth;

    @SerializedName("ssoDomain")
    @Expose
    private String ssoDomain;

    @SerializedName("outlookAppId")
    @Expose
    private String outlookAppId;

    @SerializedName("outlookRedirectUrl")
    @Expose
    private String outlookRedirectUrl;

    @SerializedName("outlookAuthEndpoint")
    @Expose
    private String outlookAuthEndpoint;

    @SerializedName("outlookAuthScopes")
    @Expose
    private String outlookAuthScopes;

    /**
     * Both messaging values are kept as plain strings. Nothing in this class checks that they are
     * present before use.
     */
    @SerializedName("fcmPublicVapidKey")
    @Expose
    private String fcmPublicVapidKey;

    @SerializedName("fcmProjectSenderId")
    @Expose
    private String fcmProjectSenderId;

    /**
     * Returns null when the reply had no otpRequired key.
     */
    public Boolean getOtpRequired() {
        return otpRequired;
    }

    public void setOtpRequired(Boolean otpRequired) {
        this.otpRequired = otpRequired;
    }

    public String getSsoAuth() {
        return ssoAuth;
    }

    public void setSsoAuth(String ssoAuth) {
        this.ssoAuth=ssoAuth;
    }

    public String getSsoDomain() {
        return ssoDomain;
    }

    public void setSsoDomain(String ssoDomain) {
        this.ssoDomain=ssoDomain;
    }

    public String getOutlookAppId() {
        return outlookAppId;
    }

    public void setOutlookAppId(String outlookAppId) {
        this.outlookAppId = outlookAppId;
    }

    public String getOutlookRedirectUrl() {
        return outlookRedirectUrl;
    }

    public void setOutlookRedirectUrl(String outlookRedirectUrl) {
        this.outlookRedirectUrl = outlookRedirectUrl;
    }

    public String getOutlookAuthEndpoint() {
        return outlookAuthEndpoint;
    }

    public void setOutlookAuthEndpoint(String outlookAuthEndpoint) {
        this.outlookAuthEndpoint = outlookAuthEndpoint;
    }

    public String getOutlookAuthScopes() {
        return outlookAuthScopes;
    }

    public void setOutlookAuthScopes(String outlookAuthScopes) {
        this.outlookAuthScopes = outlookAuthScopes;
    }

    public String getFcmPublicVapidKey() {
        return fcmPublicVapidKey;
    }

    public void setFcmPublicVapidKey(String fcmPublicVapidKey) {
        this.fcmPublicVapidKey = fcmPublicVapidKey;
    }

    public String getFcmProjectSenderId() {
        return fcmProjectSenderId;
    }

    public void setFcmProjectSenderId(String fcmProjectSenderId) {
        this.fcmProjectSenderId = fcmProjectSenderId;
    }



    public String getGoogleAppId() {
        return googleAppId;
    }

    public void setGoogleAppId(String googleAppId) {
        this.googleAppId = googleAppId;
    }

    public String getGoogleAuthEndpoint() {
        return googleAuthEndpoint;
    }

    public void setGoogleAuthEndpoint(String googleAuthEndpoint) {
        this.googleAuthEndpoint = googleAuthEndpoint;
    }

    public String getGoogleAuthScopes() {
        return googleAuthScopes;
    }

    public void setGoogleAuthScopes(String googleAuthScopes) {
        this.googleAuthScopes = googleAuthScopes;
    }

    public String getGoogleRedirectUrl() {
        return googleRedirectUrl;
    }

    public void setGoogleRedirectUrl(String googleRedirectUrl) {
        this.googleRedirectUrl = googleRedirectUrl;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * Reports false both for an explicit false and for a missing key, for the reason given at the
     * field.
     */
    public boolean isAllowWithPassword() {
        return allowWithPassword;
    }

    public void setAllowWithPassword(boolean allowWithPassword) {
        this.allowWithPassword = allowWithPassword;
    }


}
