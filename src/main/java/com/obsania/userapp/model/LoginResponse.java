package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the form login: the login outcome and, on failure, the reason.
 */
public class LoginResponse {
    @SerializedName("login")
    @Expose
    private String login;
    @SerializedName("reason")
    @Expose
    private String reason;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
