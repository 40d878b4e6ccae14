/*
 * Callback contract through which TicketsPresenter delivers ticket results or failure.
 */
package com.obsania.userapp.activity.module.ticket.home.mvp;

public interface TicketsView {
    void handleAllTicketsResponse(CreatedTicketsResponse response);
    void onApiFail();
}
