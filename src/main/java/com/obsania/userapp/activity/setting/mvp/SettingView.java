/*
 * Callbacks a settings presenter uses to report success or failure.
 */
package com.obsania.userapp.activity.setting.mvp;

public interface SettingView {

    void onSuccess(String message);

    void onApiFail(String message);
}
