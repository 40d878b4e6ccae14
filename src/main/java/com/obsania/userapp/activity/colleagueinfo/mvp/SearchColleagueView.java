/*
 * Receives search results: the coworker list on success, which may be empty, or a message on error
 * or failure.
 */
package com.obsania.userapp.activity.colleagueinfo.mvp;

import com.obsania.userapp.model.CoworkerModel;

import java.util.List;

public interface SearchColleagueView {
    void getCoworkerSuccess(List<CoworkerModel> coworkerModelList);

    void getCoworkerError(String errorMsg);

    void getCoworkerFailure(String t);

}
