/*
 * Callbacks a view implements to receive the outcome of saving a visitor meet.
 */
package com.obsania.userapp.activity.module.vms.createmeet.fragments.mvp;

import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.VisitorMeetResponse;

public interface SelfRegistrationFragmentView {

    void renderResponse(VisitorMeetResponse response);
    void onFail();
}
