/*
 * Callbacks the visitor management presenter uses to hand over a meeting list, a visitor instance
 * list, or a failure from any fetch.
 */
package com.obsania.userapp.activity.module.vms.vistormamagement.mvp;

import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model.VisitorInstancesResponse;

public interface VisitorManagementView {
    void renderList(VisitorMeetingListResponse visitorMeetingListResponse);
    void renderHasToApproveList(VisitorInstancesResponse visitorInstancesResponse);
    void onMeetingListfail();
}
