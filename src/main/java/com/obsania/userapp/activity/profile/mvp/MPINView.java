/*
 * Callbacks that receive MPIN change results as user-facing message strings.
 */
package com.obsania.userapp.activity.profile.mvp;

public interface MPINView {

    void setMpinSuccess(String message);

    void setMpinError(String message);

    void setMpinFailure(String message);
}
