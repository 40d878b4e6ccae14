package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to logout; the logout field is "SUCCESS" when the session ended.
 */
public class LogoutResponse {
    @SerializedName("logout")
    @Expose
    private String logout;

    public String getLogout() {
        return logout;
    }

    public void setLogout(String logout) {
        this.logout = logout;
    }
}
