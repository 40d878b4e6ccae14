package com.obsania.userapp.activity.module.ticket.edit.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reference to a user by id, sent as the assignee in ticket update requests.
 */
public class User {
    @SerializedName("id")
    @Expose
    private String id;

    public User(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
