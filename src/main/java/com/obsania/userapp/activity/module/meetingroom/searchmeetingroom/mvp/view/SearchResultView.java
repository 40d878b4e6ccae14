/*
 * Callbacks the search presenter drives: renderList gets a non-null body, onFailure all other
 * outcomes.
 */
package com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.view;

import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.model.SearchMeetingRoomResponse;

public interface SearchResultView {

    void renderList(SearchMeetingRoomResponse response);

    void onFailure();
}
