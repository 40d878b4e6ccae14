/*
 * Gson fills an attendee's id, email, names and sharing flag. getDisplayNameOrFName then chooses a
 * name to show, and getInitials derives up to two letters from that chosen name. Neither method
 * reads fullName.
 */
package com.obsania.userapp.activity.module.meetingroom.meetingroomcontrol.accontrolsharing.mvp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Attendee of a meeting room event, with whether room control is shared with them.
 */
public class MeetingRoomAttendee {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("displayName")
    @Expose
    private String displayName;
    @SerializedName("fullName")
    @Expose
    private String fullName;
    @SerializedName("roomControlShared")
    @Expose
    private Boolean roomControlShared;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public Boolean getRoomControlShared() {
        return roomControlShared;
    }

    public void setRoomControlShared(Boolean roomControlShared) {
        this.roomControlShared = roomControlShared;
    }

    /**
     * Builds initials from the chosen name. A name with a space gives the first letters of the
     * first two words, upper-cased and joined by a space: "ada lovelace" gives "A L", and the
     * fallback name gives "U N". A single word gives one letter. An empty word, such as one caused
     * by a leading space, makes charAt or the array index throw; the exception is caught and "" is
     * returned.
     */
    public String getInitials() {
        String initials = "";
        try {
            // Never null, because getDisplayNameOrFName always ends in a fixed fallback string.
            String name = getDisplayNameOrFName();
            if (name.contains(" ")) {
                String[] names = name.split(" ");
                initials = names[0].toUpperCase().charAt(0) + " " + names[1].toUpperCase().charAt(0);
            } else {
                initials = initials + name.toUpperCase().charAt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return initials;
    }

    /**
     * Prefers a non-empty displayName. Otherwise it uses "first last" only when both parts are
     * non-empty, so a first name alone still falls through to "Unknown Name".
     */
    public String getDisplayNameOrFName() {
        if (displayName != null && !"".equals(displayName)) {
            return displayName;
        } else if (firstName != null && !"".equals(firstName) && lastName != null && !"".equals(lastName)) {
            return firstName + " " + lastName;
        }
        return "Unknown Name";
    }
}
