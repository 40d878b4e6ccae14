/*
 * Callbacks for the last-campus lookup that LoginBasePresenter makes.
 */
package com.obsania.userapp.activity.login.mvp;

public interface LoginBaseView {

    void getCurrentCampusSuccess(CurrentCampusModel campusModel);

    void getCurrentCampusFailure(String message);

}
