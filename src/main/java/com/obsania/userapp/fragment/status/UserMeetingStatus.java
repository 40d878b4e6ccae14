/*
 * Holds one meeting-room booking as Gson maps it from JSON through the SerializedName keys, plus
 * helpers that turn its server date strings into display text. startDate and endDate are expected
 * in the "yyyy-MM-dd HH:mm:ss Z" pattern. Every helper parses them with sdfServerTime and
 * reformats them with a device-locale formatter, so the output also uses the device time zone. The
 * helpers never throw: missing dates or parse failures give null. The nested Attendee type derives
 * initials from a full name. Being Serializable lets a whole instance travel as an Intent extra,
 * as the meetings adapter does.
 */
package com.obsania.userapp.fragment.status;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements StatusModel so instances can sit in the status screen's mixed list next to desk
 * bookings and orders.
 */
public class UserMeetingStatus implements Serializable, StatusModel {

    @SerializedName("controls")
    @Expose
    private Boolean controls;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("roomEventId")
    @Expose
    private String roomEventId;
    @SerializedName("organizer")
    @Expose
    private String organizer;
    @SerializedName("roomId")
    @Expose
    private Integer roomId;
    @SerializedName("roomEventSubject")
    @Expose
    private String roomEventSubject;
    @SerializedName("organizerEventSubject")
    @Expose
    private String organizerEventSubject;
    @SerializedName("startDate")
    @Expose
    private String startDate;
    @SerializedName("endDate")
    @Expose
    private String endDate;
    @SerializedName("eventUid")
    @Expose
    private String eventUid;
    @SerializedName("etype")
    @Expose
    private String etype;
    @SerializedName("roomEventStatus")
    @Expose
    private String roomEventStatus;
    @SerializedName("lastModifiedDate")
    @Expose
    private String lastModifiedDate;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("attendees")
    @Expose
    private List<Attendee> attendees = null;
    @SerializedName("roomName")
    @Expose
    private String roomName;
    @SerializedName("campusName")
    @Expose
    private String campusName;
    @SerializedName("buildingName")
    @Expose
    private String buildingName;
    @SerializedName("floorName")
    @Expose
    private String floorName;
    @SerializedName("noOfPax")
    @Expose
    private Integer noOfPax;
    @SerializedName("amentityNames")
    @Expose
    private List<String> amentityNames = null;
    @SerializedName("organizerFirstName")
    @Expose
    private String organizerFirstName;
    @SerializedName("organizerLastName")
    @Expose
    private String organizerLastName;
    @SerializedName("isOrganizer")
    @Expose
    private Boolean isOrganizer;
    @SerializedName("pantry")
    @Expose
    private Boolean pantry;
    /**
     * Gson fills an object built by the no-argument constructor, so when the JSON lacks this key
     * the empty-string default survives. An explicit JSON null still replaces it.
     */
    @SerializedName("hangoutLink")
    @Expose
    private String hangoutLink = "";
    /**
     * Same absent-key default as hangoutLink.
     */
    @SerializedName("externalIds")
    @Expose
    private String externalIds = "";
    /**
     * Absent-key default of zero, kept the same way as hangoutLink's.
     */
    @SerializedName("verificationCode")
    @Expose
    private Integer verificationCode = 0;
    private final String TAG = UserMeetingStatus.class.getSimpleName();
    /**
     * Each instance has its own formatters, all using the device locale, so month names and the
     * AM/PM marker follow the device language.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    /**
     * Parses the server form, where Z reads a numeric offset such as +0530. Parsed instants are
     * therefore absolute, and later formatting converts them to the device time zone.
     */
    private SimpleDateFormat sdfServerTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());
    private SimpleDateFormat sdfFor12Hours = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    private SimpleDateFormat sdfFor12HoursWithoutAMPM = new SimpleDateFormat("hh:mm", Locale.getDefault());

    public String getHangoutLink() {
        return hangoutLink;
    }

    public void setHangoutLink(String hangoutLink) {
        this.hangoutLink = hangoutLink;
    }

    public String getExternalIds() {
        return externalIds;
    }

    public void setExternalIds(String externalIds) {
        this.externalIds = externalIds;
    }

    public Integer getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(Integer verificationCode) {
        this.verificationCode = verificationCode;
    }

    public Boolean getControls() {
        return controls;
    }

    public void setControls(Boolean controls) {
        this.controls = controls;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRoomEventId() {
        return roomEventId;
    }

    public void setRoomEventId(String roomEventId) {
        this.roomEventId = roomEventId;
    }

    public String getOrganizer() {
        return organizer;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public Integer getRoomId() {
        return roomId;
    }

    public void setRoomId(Integer roomId) {
        this.roomId = roomId;
    }

    public String getRoomEventSubject() {
        return roomEventSubject;
    }

    public void setRoomEventSubject(String roomEventSubject) {
        this.roomEventSubject = roomEventSubject;
    }

    public String getOrganizerEventSubject() {
        return organizerEventSubject;
    }

    public void setOrganizerEventSubject(String organizerEventSubject) {
        this.organizerEventSubject = organizerEventSubject;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEventUid() {
        return eventUid;
    }

    public void setEventUid(String eventUid) {
        this.eventUid = eventUid;
    }

    public String getEtype() {
        return etype;
    }

    public void setEtype(String etype) {
        this.etype = etype;
    }

    public String getRoomEventStatus() {
        return roomEventStatus;
    }

    public void setRoomEventStatus(String roomEventStatus) {
        this.roomEventStatus = roomEventStatus;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(String lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Attendee> getAttendees() {
        return attendees;
    }

    public void setAttendees(List<Attendee> attendees) {
        this.attendees = attendees;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getCampusName() {
        return campusName;
    }

    public void setCampusName(String campusName) {
        this.campusName = campusName;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public Integer getNoOfPax() {
        return noOfPax;
    }

    public void setNoOfPax(Integer noOfPax) {
        this.noOfPax = noOfPax;
    }

    public List<String> getAmentityNames() {
        return amentityNames;
    }

    public void setAmentityNames(List<String> amentityNames) {
        this.amentityNames = amentityNames;
    }

    public String getOrganizerFirstName() {
        return organizerFirstName;
    }

    public void setOrganizerFirstName(String organizerFirstName) {
        this.organizerFirstName = organizerFirstName;
    }

    public String getOrganizerLastName() {
        return organizerLastName;
    }

    public void setOrganizerLastName(String organizerLastName) {
        this.organizerLastName = organizerLastName;
    }

    public Boolean getIsOrganizer() {
        return isOrganizer;
    }

    public void setIsOrganizer(Boolean isOrganizer) {
        this.isOrganizer = isOrganizer;
    }

    public Boolean getPantry() {
        return pantry;
    }

    public void setPantry(Boolean pantry) {
        this.pantry = pantry;
    }

    /**
     * Start date reformatted as day, abbreviated month and year in the device zone, so a start
     * near midnight at the server's offset can fall on a different day locally. Returns null when
     * startDate is null or empty or fails to parse. Any exception is logged, not thrown.
     */
    public String getFormatedDate() {
        String formattedStringDate = null;

        try {
            if (startDate != null && !startDate.isEmpty()) {
                formattedStringDate = sdf.format(sdfServerTime.parse(startDate));
            }
        } catch (Exception e) {
            Log.e(TAG, "getFormatedDate() " + e.getMessage());
        }

        return formattedStringDate;
    }

    /**
     * Start and end times in 12-hour form joined by " - ", e.g. 09:05 and 10:30 give "09:05 AM -
     * 10:30 AM" in an English locale. Needs both dates non-empty. Otherwise, or on any parse
     * error, it logs and returns null.
     */
    public String getFormattedTime() {
        String sdfFormattedTime = null;

        try {
            if (startDate != null && !startDate.isEmpty() && endDate != null && !endDate.isEmpty()) {
                sdfFormattedTime = sdfFor12Hours.format(sdfServerTime.parse(startDate))
                        + " - " + sdfFor12Hours.format(sdfServerTime.parse(endDate));
            }
        } catch (Exception e) {
            Log.e(TAG, "getFormattedDuration() " + e.getMessage());
        }

        return sdfFormattedTime;
    }

    /**
     * Length from start to end as hours and minutes, after moving the start's seconds down to the
     * previous 0 or 30 mark. Minutes wrap at 60 and hours at 24, so 26 hours gives "2 Hrs".
     * Returns null when a date is missing or fails to parse, or when both parts are zero or
     * negative, e.g. a span under a minute or exactly 24 hours.
     */
    public String getFormattedTimeDifference() {
        String sdfDuration = null;

        try {
            if (startDate != null && !startDate.isEmpty() && endDate != null && !endDate.isEmpty()) {
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTime(sdfServerTime.parse(startDate));
                Calendar calendar2 = Calendar.getInstance();
                calendar2.setTime(sdfServerTime.parse(endDate));

                //Round the seconds down to the previous 30-second mark
                //First start date
                int modulo = calendar1.get(Calendar.SECOND) % 30;
                // SECOND % 30 is always 0 to 29, so the first branch runs and the seconds drop by
                // that amount: 40 becomes 30, and 12 becomes 0.
                calendar1.add(Calendar.SECOND, (modulo < 30) ? (-modulo) : (30 - modulo));

                //Now end date, offset taken from the already rounded start date
                modulo = calendar1.get(Calendar.SECOND) % 30;
                calendar2.add(Calendar.SECOND, (modulo < 30) ? (-modulo) : (30 - modulo));

                Date d1 = calendar1.getTime();
                Date d2 = calendar2.getTime();

                //in milliseconds
                long diff = d2.getTime() - d1.getTime();

                // Worked example: a start of 09:00:40 rounds to 09:00:30. With an end of 10:45:10
                // the difference is 104 min 40 s, so diffMinutes is 104 % 60 = 44 and diffHours is
                // 1, giving "1 Hrs 44 Mins".
                long diffMinutes = diff / (60 * 1000) % 60;
                long diffHours = diff / (60 * 60 * 1000) % 24;

                // Zero parts are left out of the text: exactly two hours gives "2 Hrs", and 45
                // minutes gives "45 Mins".
                if (diffHours > 0 && diffMinutes > 0) {
                    sdfDuration = diffHours + " Hrs " + diffMinutes + " Mins";
                } else if (diffHours > 0) {
                    sdfDuration = diffHours + " Hrs";
                } else if (diffMinutes > 0) {
                    sdfDuration = diffMinutes + " Mins";
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getFormattedDuration() " + e.getMessage());
        }

        return sdfDuration;
    }

    /**
     * Length rounded to the nearest minute. Hours are not wrapped at 24, so 25 h 10 min gives "25
     * Hrs 10 Mins". When there is at least one hour, minutes are always shown, for example "2 Hrs
     * 0 Mins". Under an hour gives "45 Mins". Returns null only when either date is missing or on
     * a ParseException.
     */
    public String getDuration() {
        // Only null is checked here. An empty string reaches parse and ends in a ParseException,
        // so it also yields null.
        if (startDate == null || endDate == null) {
            return null;
        }
        String duration = null;
        try {
            Date date1 = sdfServerTime.parse(startDate);
            Date date2 = sdfServerTime.parse(endDate);
            // Converts milliseconds to fractional minutes, then applies Math.round: a span of 89
            // min 30 s is 89.5, which rounds to 90, so hours is 1 and minutes is 30.
            float fTime = (date2.getTime() - date1.getTime()) / (float) (60 * 1000);
            int tMin = Math.round(fTime);
            Log.e(TAG, "total Miniutes : " + fTime);
            Log.e(TAG, "round of minutes : " + tMin);
            int hours = tMin / 60;
            int minutes = tMin % 60;
            if (hours > 0) {
                duration = hours + " Hrs " + minutes + " Mins";
            } else {
                duration = minutes + " Mins";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return duration;
    }

    /**
     * Attendee entry of a meeting. It is an inner, non-static class, so serializing it also
     * carries its enclosing UserMeetingStatus.
     */
    public class Attendee implements Serializable {

        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("attendee")
        @Expose
        private String attendee;
        @SerializedName("fullName")
        @Expose
        private String fullName;
        @SerializedName("userId")
        @Expose
        private Integer userId;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getAttendee() {
            return attendee;
        }

        public void setAttendee(String attendee) {
            this.attendee = attendee;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        /**
         * Returns the uppercased first letters of the first two space-separated words joined by a
         * space, e.g. "ab cd ef" gives "A C". A name without spaces gives one letter. A null or
         * empty name, a leading space, or a name whose only space is trailing throws inside the
         * try and returns the empty string.
         */
        public String getInitials() {
            String initials = "";
            try {
                if (fullName.contains(" ")) {
                    String[] matches = fullName.split(" ");
                    initials = matches[0].toUpperCase().charAt(0) + " " + matches[1].toUpperCase().charAt(0);
                } else {
                    initials = "" + fullName.toUpperCase().charAt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return initials;
        }

    }
}
