/*
 * Gson model of one day's attendance record: the date and weekday as text, present and holiday
 * flags with the holiday's name, check-in and check-out times as text, and the minutes counted. No
 * value is parsed or computed here, so any time arithmetic belongs to callers.
 */
package com.obsania.userapp.activity.module.attendance.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Attendance of one day: presence, holiday, check-in and check-out times and minutes worked.
 */
public class AttendanceReportResponse {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("dateOfWeek")
    @Expose
    private String dateOfWeek;
    /**
     * Boxed Booleans are null when the key is missing; an if on getPresent() or getHoliday()
     * unboxes them and throws NullPointerException in that case, so comparing with Boolean.TRUE
     * avoids it.
     */
    @SerializedName("present")
    @Expose
    private Boolean present;
    @SerializedName("holiday")
    @Expose
    private Boolean holiday;
    @SerializedName("holidayName")
    @Expose
    private String holidayName;
    /**
     * Kept as received text, so comparing or formatting them needs parsing by the caller.
     */
    @SerializedName("startTime")
    @Expose
    private String startTime;
    @SerializedName("endTime")
    @Expose
    private String endTime;
    /**
     * Boxed for the same reason; a missing value reads as null rather than 0.
     */
    @SerializedName("minutes")
    @Expose
    private Integer minutes;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateOfWeek() {
        return dateOfWeek;
    }

    public void setDateOfWeek(String dateOfWeek) {
        this.dateOfWeek = dateOfWeek;
    }

    public Boolean getPresent() {
        return present;
    }

    public void setPresent(Boolean present) {
        this.present = present;
    }

    public Boolean getHoliday() {
        return holiday;
    }

    public void setHoliday(Boolean holiday) {
        this.holiday = holiday;
    }

    public String getHolidayName() {
        return holidayName;
    }

    public void setHolidayName(String holidayName) {
        this.holidayName = holidayName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Integer getMinutes() {
        return minutes;
    }

    public void setMinutes(Integer minutes) {
        this.minutes = minutes;
    }
}
