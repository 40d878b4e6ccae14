/*
 * Callbacks the attendance presenter uses to deliver a loaded report or a failure.
 */
package com.obsania.userapp.activity.module.attendance.mvp;

import com.obsania.userapp.activity.module.attendance.mvp.model.AttendanceResponce;

public interface AttendanceView {
    void renderAttendance(AttendanceResponce responce);

    void onApiFail();
}
