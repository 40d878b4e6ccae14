/*
 * Gson model for the attendance report body: the per-day entries plus totals for minutes, days and
 * present days.
 */
package com.obsania.userapp.activity.module.attendance.mvp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AttendanceResponce {
    /**
     * Stays null when the key is absent, which the presenter treats as a failed call. The
     * presenter also inserts placeholders into this list directly, so it must be mutable.
     */
    @SerializedName("attendanceReportResponses")
    @Expose
    private List<AttendanceReportResponse> attendanceReportResponses = null;
    /**
     * Boxed Integer, so a missing key leaves null rather than zero.
     */
    @SerializedName("totalMinutes")
    @Expose
    private Integer totalMinutes;
    @SerializedName("totalDays")
    @Expose
    private Integer totalDays;
    @SerializedName("presentDays")
    @Expose
    private Integer presentDays;
    public List<AttendanceReportResponse> getAttendanceReportResponses() {
        return attendanceReportResponses;
    }

    public void setAttendanceReportResponses(List<AttendanceReportResponse> attendanceReportResponses) {
        this.attendanceReportResponses = attendanceReportResponses;
    }

    public Integer getTotalMinutes() {
        return totalMinutes;
    }

    public void setTotalMinutes(Integer totalMinutes) {
        this.totalMinutes = totalMinutes;
    }

    public Integer getTotalDays() {
        return totalDays;
    }

    public void setTotalDays(Integer totalDays) {
        this.totalDays = totalDays;
    }

    public Integer getPresentDays() {
        return presentDays;
    }

    public void setPresentDays(Integer presentDays) {
        this.presentDays = presentDays;
    }

}
