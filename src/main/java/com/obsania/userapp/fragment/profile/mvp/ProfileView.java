/*
 * Callbacks the profile presenter uses to report logout, checksum and failure outcomes.
 */
package com.obsania.userapp.fragment.profile.mvp;

public interface ProfileView {

    void logoutSuccess();

    void onFail(boolean isNetworkFailure);

    void onProfileImageChecksum(ProfileImageChecksum profileImageChecksum);

}
