package com.obsania.userapp.activity.module.ticket.create.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reference to a service or sub-service by id, sent in ticket requests.
 */
public class ServiceSubserviceId {
    @SerializedName("id")
    @Expose
    private String id;

    public ServiceSubserviceId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
