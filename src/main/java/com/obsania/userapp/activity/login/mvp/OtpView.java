/*
 * Marks a view that needs only the last-campus callbacks of LoginBaseView.
 */
package com.obsania.userapp.activity.login.mvp;

public interface OtpView extends LoginBaseView {
}
