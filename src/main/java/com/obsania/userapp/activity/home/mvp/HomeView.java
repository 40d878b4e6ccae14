/*
 * Callbacks through which HomePresenter sends results to the home screen: tiles and row count,
 * organisation details, cafeteria list and status, desk status, session expiry, and errors. All of
 * them are called from Retrofit response callbacks.
 */
package com.obsania.userapp.activity.home.mvp;

import com.obsania.userapp.activity.home.mvp.model.LicenseModel;
import com.obsania.userapp.activity.home.mvp.model.RecyclerModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.CafeteriaModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.SeatStatus;
import com.obsania.userapp.model.DeskStatus;
import com.obsania.userapp.model.OrgDetailsResponse;
import com.obsania.userapp.model.UserProfileResponse;

import java.util.List;

public interface HomeView {
    void licenseAndUserDetailsOnSuccess(LicenseModel response, UserProfileResponse body, List<RecyclerModel> recyclerData, int rowCount, boolean visitorSeatBooking, boolean visitorSelfRegistration);

    /**
     * b is true for a network failure and false for an HTTP error or an unusable response body.
     */
    void onError(boolean b);

    void onOrgDetailsSuccess(OrgDetailsResponse body);

    void renderCafeteriaList(List<CafeteriaModel> body);

    /**
     * b is true when the seat status carries an id, meaning a booking exists.
     */
    void renderCafeteriaStatus(SeatStatus body, boolean b, boolean isForStatusFragment);


    /**
     * b is true only when the list holds exactly one entry with a non-null id.
     */
    void renderDeskStatus(List<DeskStatus> body, boolean b, boolean isForStatusFragment);

    void onSessionExpired();
}
