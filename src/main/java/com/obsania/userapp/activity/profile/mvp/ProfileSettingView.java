/*
 * Adds success, error and failure callbacks for loading the profile, saving user fields and saving
 * the image to the inherited org-details callbacks.
 */
package com.obsania.userapp.activity.profile.mvp;

import com.obsania.userapp.model.UserProfileModel;

public interface ProfileSettingView extends BaseProfileView {

    void userProfileInfoSuccess(UserProfileModel userProfile);

    void userProfileInfoError(String message);

    void userProfileInfoFailure(String message);

    void saveUserSuccess(String message);

    void saveUserError(String message);

    void saveUserFailure(String message);


    void saveProfileImageSuccess(String message);

    void saveProfileImageError(String message);

    void saveProfileImageFailure(String message);
}
