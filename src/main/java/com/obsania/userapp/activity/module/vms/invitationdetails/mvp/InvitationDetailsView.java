/*
 * Callbacks the invitation details presenter uses to return results: one per successful request,
 * plus a failure signal shared by both.
 */
package com.obsania.userapp.activity.module.vms.invitationdetails.mvp;

import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.VisitorMeetResponse;

public interface InvitationDetailsView {

    void onInvitationCancel(CancelInvitationDetailsResponse response);

    void onSaveVisitorMeet(VisitorMeetResponse response);

    void onFailure();

}
