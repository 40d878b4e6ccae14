/*
 * Callbacks for SearchDeskPresenter's coworker search and desk-location lookup, each with success,
 * error for bad or missing replies, and failure for network exceptions.
 */
package com.obsania.userapp.activity.module.deskbooking.mvp;

import com.obsania.userapp.model.CoworkerModel;
import com.obsania.userapp.model.DeskLocateModel;

import java.util.List;

public interface SearchDeskView {
    void getUserVisitorSuccess(List<CoworkerModel> coworkerModels);

    void getUserVisitorError(String msg);

    void getUserVisitorFailure(String msg);

    void getDeskLocationSuccess(List<DeskLocateModel> locateModels);

    void getDeskLocationError(String msg);

    void getDeskLocationFailure(String msg);
}
