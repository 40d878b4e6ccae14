/*
 * Gson model pairing one role of the user with the campus ids it covers. It is Serializable, so it
 * can travel in a Bundle or Intent extra along with the object holding it.
 */
package com.obsania.userapp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Role of the user and the campuses it applies to.
 */
public class AdvanceRoles implements Serializable {
    @SerializedName("role")
    @Expose
    private String role;
    /**
     * Campus ids as the server sent them; null when the key is missing, because Gson leaves unset
     * fields null.
     */
    @SerializedName("campusIds")
    @Expose
    private List<Integer> campusIds;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public List<Integer> getCampusIds() {
        return campusIds;
    }

    public void setCampusIds(List<Integer> campusIds) {
        this.campusIds = campusIds;
    }
}
