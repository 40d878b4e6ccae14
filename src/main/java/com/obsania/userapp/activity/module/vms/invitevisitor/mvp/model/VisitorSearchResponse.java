/*
 * One search hit, which Gson maps to a numeric id and the two name parts.
 */
package com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Visitor found by a visitor search.
 */
public class VisitorSearchResponse {
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * The first and last names come as separate keys; a caller builds any full name itself, and
     * either part may be null.
     */
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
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
}
