package com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model;

import java.io.Serializable;

/**
 * Schedule override entry of an HVAC zone control; no caller reads its contents.
 */
public class ScheduleOverride implements Serializable {
}
