/*
 * Callbacks the presenter fires once per request: parsed visitor instances on success, otherwise
 * onFailure.
 */
package com.obsania.userapp.activity.module.vms.invitevisitor.mvp;

import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model.VisitorInstancesResponse;

public interface InviteVisitorFragmentView {
    void renderVisitorInstances(VisitorInstancesResponse visitorInstances);

    void onFailure();

}
