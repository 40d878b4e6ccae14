/*
 * Receives password change results as user-facing message strings.
 */
package com.obsania.userapp.activity.profile.mvp;

public interface PasswordView {

    void changePasswordSuccess(String message);

    void changePasswordError(String message);

    void changePasswordFailure(String message);
}
