/*
 * Extends the org-details callbacks with success, error and failure results for loading user
 * details and for logout; logout success carries no data.
 */
package com.obsania.userapp.activity.profile.mvp;

import com.obsania.userapp.model.UserProfileResponse;

public interface ProfileView extends BaseProfileView{

    void userDetailsSuccess(UserProfileResponse userDetails);


    void userDetailsError(String message);

    void userDetailsFailure(String message);

    void logoutSuccess();

    void logoutError(String message);

    void logoutFailure(String message);
}
