/*
 * Callback contract that delivers a loaded meeting or an error text.
 */
package com.obsania.userapp.activity.module.vms.approvemeeting.mvp;

public interface ApproveMeetingView {

    void onMeetingForApprove(MeetingForApprove meetingForApprove);

    void onFail(String errMsg);
}
