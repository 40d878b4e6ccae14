/*
 * Callbacks through which BookMeetingPresenter reports booking and edit outcomes; a failed booking
 * may carry a null status model.
 */
package com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp;

import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;

public interface BookMeetingView {

    void onMeetingBookSuccess();

    void onEditMeetingSuccess();

    void onMeetingBookFail(DefaultStatusModel status);

    void onEditMeetingFail(String message);
}
