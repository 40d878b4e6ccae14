/*
 * Callbacks through which booking presenters return desk statuses or error messages.
 */
package com.obsania.userapp.activity.module.deskbooking.mvp;

import com.obsania.userapp.model.DeskStatus;

import java.util.List;

public interface BaseBookingView {

    void onError(String errorString, boolean isException);

    void deskStatusSuccess(List<DeskStatus> deskStatuses);

}
