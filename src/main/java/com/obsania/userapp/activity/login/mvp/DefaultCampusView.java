/*
 * Receives the results of DefaultCampusPresenter, with one method for each outcome of listing and
 * setting a campus.
 */
package com.obsania.userapp.activity.login.mvp;

import com.obsania.userapp.model.Campus;

import java.util.List;

public interface DefaultCampusView {

    void getCampusSuccess(List<Campus> list);

    void getCampusFail(String message);

    void setCampusSuccess(Campus campus);

    void setCampusFail(String message);


}
