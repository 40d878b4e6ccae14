/*
 * Receives the outcome of a user and visitor search: the matched list, an error message, or a
 * failure message.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp;

import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.UserVisitorModel;

import java.util.List;

public interface SearchUserVisitorView {

    void getUserVisitorSuccess(List<UserVisitorModel> deskDetailsModelList);
    void getUserVisitorError(String error);
    void getUserVisitorFailure(String failure);
}
