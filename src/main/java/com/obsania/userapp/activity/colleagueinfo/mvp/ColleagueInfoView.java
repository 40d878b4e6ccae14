/*
 * Receives the desk-location outcome: a non-empty list on success, or a message on error or
 * failure.
 */
package com.obsania.userapp.activity.colleagueinfo.mvp;

import com.obsania.userapp.model.DeskLocateModel;

import java.util.List;

public interface ColleagueInfoView {
    void getDeskLocationSuccess(List<DeskLocateModel> deskLocateModelList);

    void getDeskLocationError(String errorMsg);

    void getDeskLocationFailure(String t);

}
