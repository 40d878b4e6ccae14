package com.obsania.userapp.fragment.profile.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Checksum reply for the profile image of a user: it changes when the picture changes.
 */
public class ProfileImageChecksum {
    @SerializedName("checksum")
    @Expose
    private String checksum;

    public String getChecksum() {
        return checksum;
    }
}
